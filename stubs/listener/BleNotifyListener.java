// Stand-in for the WCH BLE library's notification callback (not served).
package listener;

public interface BleNotifyListener {
    void onNotify(String characteristicUUID, byte[] data);
}
