// Stand-in for the WCH BLE library's host client (cn.wch.blelib, not served): holds the current GATT
// link of the OTA manager, switches notifications on and hands each notification to the listener of
// its characteristic.
package ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import listener.BleNotifyListener;

public class BleClient {
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static BleClient instance;

    private BluetoothGatt gatt;
    private final Map<String, BleNotifyListener> listeners = new ConcurrentHashMap<>();

    public static synchronized BleClient getInstance() {
        if (instance == null) instance = new BleClient();
        return instance;
    }

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
        listeners.clear();
    }

    public void enableNotification(BluetoothGattCharacteristic characteristic, BleNotifyListener listener) {
        if (gatt == null) throw new IllegalStateException("no connection");
        gatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor cccd = characteristic.getDescriptor(CCCD);
        if (cccd != null) gatt.writeDescriptor(cccd, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        listeners.put(characteristic.getUuid().toString(), listener);
    }

    public void onNotify(String uuid, byte[] data) {
        BleNotifyListener listener = listeners.get(uuid);
        if (listener != null) listener.onNotify(uuid, data);
    }
}
