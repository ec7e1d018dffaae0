// Stand-in for the WCH BLE OTA library's manager (cn.wch.otalib, not served; OtaBleManager extends it).
// It connects with Android's own GATT client, finds the OTA characteristic, and flashes an image with
// its own small command set, one notification answering each write:
//   INFO 01 -> 01 00 chip image size(4)      ERASE 02 addr(4) size(4) -> 02 00
//   PROGRAM 03 addr(4) data(<=15) -> 03 00   VERIFY 04 addr(4) data(<=15) -> 04 00|01   END 05 -> 05 00
// The image is sent as the file's bytes, in order, 15 bytes a write.
package app.ota;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ble.BleClient;
import callback.BleConnectionListener;
import callback.OtaUpgradeListener;
import cn.wch.otalib.entry.ChipType;
import otaentity.ChipImageInfo;

public class BleBaseManager {
    public static final UUID OTA_SERVICE = UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb");
    public static final UUID OTA_CHARACTERISTIC = UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb");
    public static final byte CMD_INFO = 1, CMD_ERASE = 2, CMD_PROGRAM = 3, CMD_VERIFY = 4, CMD_END = 5;
    public static final int CHUNK = 15;
    private static final long REPLY_TIMEOUT_MS = 3000;
    private static final long CONNECT_TIMEOUT_MS = 10000;

    private static BleBaseManager sInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedBlockingQueue<byte[]> otaReplies = new LinkedBlockingQueue<>();
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic otaCharacteristic;
    private BleConnectionListener connectionListener;
    private String address;
    private volatile boolean connected;
    private boolean notifyEnabled = true;

    protected BleBaseManager() {
        sInstance = this;
    }

    public static synchronized BleBaseManager getInstance() {
        if (sInstance == null) new BleBaseManager();
        return sInstance;
    }

    private final Runnable connectTimeout = () -> {
        if (!connected) {
            disconnect(true);
            if (connectionListener != null) connectionListener.onConnectTimeout(address);
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                handler.removeCallbacks(connectTimeout);
                connected = true;
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connected = false;
                if (connectionListener != null) connectionListener.onDisconnect(address, g.getDevice(), status);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS || !discoverCharacteristics(g.getServices())) {
                if (connectionListener != null) connectionListener.onInvalidDevice(address);
                return;
            }
            if (notifyEnabled) enableNotify();
            if (connectionListener != null) connectionListener.onConnected(address);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            BleClient.getInstance().onNotify(characteristic.getUuid().toString(), value);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            onCharacteristicChanged(g, characteristic, characteristic.getValue());
        }
    };

    public void connect(String mac, BleConnectionListener listener) {
        addConnectionListener(mac, listener);
    }

    @SuppressWarnings("MissingPermission")
    public void addConnectionListener(String mac, BleConnectionListener listener) {
        disconnect(true);
        connectionListener = listener;
        address = mac;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            listener.onInvalidDevice(mac);
            return;
        }
        listener.onConnecting(mac);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        gatt = device.connectGatt(null, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        BleClient.getInstance().setGatt(gatt);
        handler.postDelayed(connectTimeout, CONNECT_TIMEOUT_MS);
    }

    public boolean discoverCharacteristics(List<BluetoothGattService> gattServices) {
        otaCharacteristic = null;
        for (BluetoothGattService service : gattServices) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(OTA_CHARACTERISTIC);
            if (characteristic != null) otaCharacteristic = characteristic;
        }
        return otaCharacteristic != null;
    }

    public void enableNotify() {
        if (otaCharacteristic != null) {
            BleClient.getInstance().enableNotification(otaCharacteristic, (uuid, data) -> otaReplies.offer(data));
        }
    }

    public void setNotifyEnabled(boolean enabled) {
        notifyEnabled = enabled;
        if (enabled && connected) enableNotify();
    }

    @SuppressWarnings("MissingPermission")
    public boolean write(BluetoothGattCharacteristic characteristic, byte[] data, int length) {
        if (gatt == null || characteristic == null || !connected) return false;
        byte[] value = Arrays.copyOf(data, length);
        return gatt.writeCharacteristic(characteristic, value, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT)
                == BluetoothStatusCodes.SUCCESS;
    }

    // One OTA command and the notification answering it; a missing or refusing answer throws.
    private byte[] request(byte[] command, String step) throws IOException, InterruptedException {
        otaReplies.clear();
        if (!write(otaCharacteristic, command, command.length)) throw new IOException(step + ": 写入失败");
        byte[] reply = otaReplies.poll(REPLY_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        if (reply == null || reply.length < 2 || reply[0] != command[0]) throw new IOException(step + ": 设备无应答");
        if (reply[1] != 0) throw new IOException(step + ": 设备返回错误 " + reply[1]);
        return reply;
    }

    public ChipImageInfo readChipInfo() throws IOException, InterruptedException {
        byte[] reply = request(new byte[]{CMD_INFO}, "读取芯片信息");
        if (reply.length < 8) throw new IOException("读取芯片信息: 应答过短");
        return new ChipImageInfo(ChipType.fromCode(reply[2] & 0xff), reply[3] & 0xff, ByteBuffer.wrap(reply, 4, 4).getInt());
    }

    public ChipImageInfo chipInfo() throws IOException, InterruptedException {
        return readChipInfo();
    }

    private static byte[] command(byte cmd, int address, byte[] data, int from, int to) {
        return ByteBuffer.allocate(5 + to - from).put(cmd).putInt(address).put(data, from, to - from).array();
    }

    public void upgrade(int eraseAddress, File file, ChipImageInfo info, OtaUpgradeListener listener) {
        try {
            byte[] image = Files.readAllBytes(file.toPath());
            if (image.length == 0 || image.length > info.maxSize()) {
                listener.onError("升级文件大小不符: " + image.length);
                return;
            }
            int total = (image.length + CHUNK - 1) / CHUNK;
            listener.onFileVerifyStart();
            request(ByteBuffer.allocate(9).put(CMD_ERASE).putInt(eraseAddress).putInt(image.length).array(), "擦除");
            listener.onFileVerifyFinished();
            listener.onUpgradeStart();
            for (int i = 0; i < total; i++) {
                int from = i * CHUNK;
                request(command(CMD_PROGRAM, eraseAddress + from, image, from, Math.min(image.length, from + CHUNK)), "写入");
                listener.onUpgradeProgress(i + 1, total);
            }
            listener.onUpgradeFinished();
            listener.onVerifyStart();
            for (int i = 0; i < total; i++) {
                int from = i * CHUNK;
                request(command(CMD_VERIFY, eraseAddress + from, image, from, Math.min(image.length, from + CHUNK)), "校验");
                listener.onVerifyProgress(i + 1, total);
            }
            listener.onVerifyFinished();
            request(new byte[]{CMD_END}, "结束");
            listener.onEnd();
        } catch (Exception e) {
            listener.onError(e.getMessage());
        }
    }

    public void upgradeFirmware(int eraseAddress, File file, ChipImageInfo info, OtaUpgradeListener listener) {
        upgrade(eraseAddress, file, info, listener);
    }

    public void startUpgrade(int eraseAddress, File file, ChipImageInfo info, OtaUpgradeListener listener) {
        upgrade(eraseAddress, file, info, listener);
    }

    @SuppressWarnings("MissingPermission")
    public void disconnect(boolean force) {
        handler.removeCallbacks(connectTimeout);
        BluetoothGatt current = gatt;
        if (current != null) {
            current.disconnect();
            if (force) current.close();
            gatt = null;
        }
        connected = false;
    }

    public void release(boolean force) {
        disconnect(force);
    }
}
