/*
 * Keeps one shared BLE manager for OTA updates that, after service discovery, picks the
 * characteristic with UUID 0000FFE1 for writes and 0000FFE2 for notifications. Call
 * discoverCharacteristics first, because enableNotify and writeData use the fields it fills.
 * Incoming notifications are only logged.
 */
package app.ota;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

import ble.BleClient;
import listener.BleNotifyListener;

public class OtaBleManager extends BleBaseManager {

    public static volatile OtaBleManager instance;

    public BluetoothGattCharacteristic writeCharacteristic;
    public BluetoothGattCharacteristic notifyCharacteristic;

    /**
     * Double-checked locking: the volatile field lets the unlocked null check see a fully built
     * instance, so the lock is taken only on first use.
     */
    public static OtaBleManager getInstance() {
        if (instance == null) {
            synchronized (BleBaseManager.class) {
                if (instance == null) {
                    instance = new OtaBleManager();
                }
            }
        }
        return instance;
    }


    @Override
    public boolean discoverCharacteristics(List<BluetoothGattService> gattServices) {
        boolean discovered = super.discoverCharacteristics(gattServices);
        // Cleared before scanning so a UUID missing from this discovery leaves null rather than a
        // characteristic from an earlier scan.
        writeCharacteristic = null;
        notifyCharacteristic = null;

        for (BluetoothGattService gattService : gattServices) {
            List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();
            for (BluetoothGattCharacteristic gattCharacteristic : characteristics) {
                String uuid = gattCharacteristic.getUuid().toString();
                // The comparison ignores case, so the UUID string's case does not matter; if
                // several match, the last one wins.
                if (uuid.equalsIgnoreCase("0000FFE1-0000-1000-8000-00805F9B34FB")) {
                    writeCharacteristic = gattCharacteristic;
                }
                if (uuid.equalsIgnoreCase("0000FFE2-0000-1000-8000-00805F9B34FB")) {
                    notifyCharacteristic = gattCharacteristic;
                }
            }
        }
        return discovered;
    }

    @Override
    public void enableNotify() {
        super.enableNotify();
        // Without discovery of the notify UUID, only the superclass setup runs.
        if (notifyCharacteristic != null) {
            try {
                BleClient.getInstance().enableNotification(notifyCharacteristic, new BleNotifyListener() {
                    @Override
                    public void onNotify(String characteristicUUID, byte[] data) {

                        Log.w("SampleOTA", characteristicUUID + Arrays.toString(data));
                    }
                });
            } catch (Exception ex) {
                Log.e("SampleOTA", ex.getMessage(), ex);
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sends the whole array; a null array throws at datas.length.
     */
    public void writeData(byte[] datas) {
        write(writeCharacteristic,datas,datas.length);
    }
}
