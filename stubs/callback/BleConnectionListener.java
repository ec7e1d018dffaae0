// Stand-in for the WCH BLE OTA library's connection callback (not served).
package callback;

import android.bluetooth.BluetoothDevice;

public interface BleConnectionListener {
    void onConnecting(String address);

    void onConnected(String address);

    void onDisconnect(String address, BluetoothDevice device, int status);

    void onConnectTimeout(String address);

    void onInvalidDevice(String address);
}
