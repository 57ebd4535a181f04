/*
 * Stand-in for FastBle's com.clj.fastble.BleManager (FastBle is not served here): a small BLE
 * central over android.bluetooth with the members the app calls. It scans with the LE scanner
 * (service UUID filters by the system, name/MAC rules here), connects with connectGatt and
 * discovers services before reporting success (a link not made within the library's connect
 * time-out, 10 s, is dropped and fails with a TimeoutException), enables notifications through
 * the CCCD, writes data in packets of at most 20 bytes one after another, and reads a
 * characteristic. Callbacks come on the main thread.
 */
package com.clj.fastble;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.exception.GattException;
import com.clj.fastble.exception.OtherException;
import com.clj.fastble.exception.TimeoutException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

@SuppressLint("MissingPermission")
public class BleManager {
    public static final int PACKET_SIZE = 20;
    /** FastBle's default connect time-out (the app sets none). */
    public static final long CONNECT_OVER_TIME = 10_000;
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final BleManager INSTANCE = new BleManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Connection> connections = new ConcurrentHashMap<>();
    private Context context;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private ScanCallback activeScan;
    /** The app that started the running scan (this BleManager outlives an app on the test host). */
    private Context scanApp;
    private BleScanCallback activeScanCallback;
    private final Map<String, BleDevice> scanResults = new LinkedHashMap<>();
    private final Runnable scanTimeout = this::cancelScan;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app.getApplicationContext();
    }

    /**
     * Unlike FastBle, which takes its adapter in init and has none before that, a missing init
     * here is filled in from the process's Application on first use.
     */
    private Context context() {
        if (context == null) {
            context = currentApp();
        }
        return context;
    }

    /** The process-wide Application, the one init would be given. */
    private static Context currentApp() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return ((Application) app).getApplicationContext();
        } catch (Exception e) {
            throw new IllegalStateException("BleManager.init was not called", e);
        }
    }

    public BluetoothAdapter getBluetoothAdapter() {
        BluetoothManager manager = (BluetoothManager) context().getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    // ---- scan ----

    /**
     * As FastBle's BleScanner: while a scan of this app runs, another is refused
     * (onScanStarted(false)) and the running one goes on.
     */
    public void scan(final BleScanCallback callback) {
        Context app = currentApp();
        if (activeScan != null && app == scanApp) {
            handler.post(() -> callback.onScanStarted(false));
            return;
        }
        BluetoothLeScanner scanner = isBlueEnable() ? getBluetoothAdapter().getBluetoothLeScanner() : null;
        if (scanner == null) {
            handler.post(() -> callback.onScanStarted(false));
            return;
        }
        final BleScanRuleConfig rule = scanRule;
        List<ScanFilter> filters = null;
        if (rule.getServiceUuids() != null && rule.getServiceUuids().length > 0) {
            filters = new ArrayList<>();
            for (UUID uuid : rule.getServiceUuids()) {
                filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build());
            }
        }
        synchronized (scanResults) {
            scanResults.clear();
        }
        activeScanCallback = callback;
        scanApp = app;
        activeScan = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                handler.post(() -> onFound(this, rule, result));
            }

            @Override
            public void onScanFailed(int errorCode) {
                handler.post(() -> {
                    if (activeScan == this) {
                        activeScan = null;
                        activeScanCallback = null;
                        callback.onScanStarted(false);
                    }
                });
            }
        };
        handler.post(() -> callback.onScanStarted(true));
        try {
            scanner.startScan(filters, new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), activeScan);
        } catch (SecurityException e) {
            activeScan = null;
            activeScanCallback = null;
            handler.post(() -> callback.onScanFinished(new ArrayList<>()));
            return;
        }
        if (rule.getScanTimeOut() > 0) {
            handler.postDelayed(scanTimeout, rule.getScanTimeOut());
        }
    }

    private void onFound(ScanCallback source, BleScanRuleConfig rule, ScanResult result) {
        if (activeScan != source) {
            return;
        }
        BluetoothDevice device = result.getDevice();
        String name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
        if (!rule.matches(name != null ? name : safeName(device), device.getAddress())) {
            return;
        }
        BleDevice bleDevice = new BleDevice(device, name, result.getRssi(),
                result.getScanRecord() != null ? result.getScanRecord().getBytes() : null);
        BleScanCallback callback = activeScanCallback;
        boolean isNew;
        synchronized (scanResults) {
            isNew = scanResults.put(device.getAddress(), bleDevice) == null;
        }
        if (isNew) {
            callback.onScanning(bleDevice);
        }
    }

    private static String safeName(BluetoothDevice device) {
        try {
            return device.getName();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** Stops a running scan; its callback gets onScanFinished with every device found. */
    public void cancelScan() {
        handler.removeCallbacks(scanTimeout);
        ScanCallback scan = activeScan;
        BleScanCallback callback = activeScanCallback;
        activeScan = null;
        activeScanCallback = null;
        if (scan == null) {
            return;
        }
        try {
            BluetoothLeScanner scanner = getBluetoothAdapter().getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(scan);
            }
        } catch (Exception ignored) {
            // the adapter went off: the scan is stopped anyway
        }
        List<BleDevice> found;
        synchronized (scanResults) {
            found = new ArrayList<>(scanResults.values());
        }
        handler.post(() -> callback.onScanFinished(found));
    }

    // ---- connect ----

    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        BluetoothAdapter adapter = getBluetoothAdapter();
        // A malformed or lower-case address fails here through onConnectFail. FastBle hands the
        // string straight to getRemoteDevice, which throws IllegalArgumentException for any
        // address that is not upper-case, colon-separated hex.
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac == null ? "" : mac.toUpperCase())) {
            handler.post(() -> callback.onConnectFail(null, new OtherException("Not Found Device Exception Occurred!")));
            return null;
        }
        return connect(new BleDevice(adapter.getRemoteDevice(mac.toUpperCase())), callback);
    }

    public BluetoothGatt connect(BleDevice bleDevice, BleGattCallback callback) {
        if (!isBlueEnable()) {
            handler.post(() -> callback.onConnectFail(bleDevice, new OtherException("BlueTooth not enable!")));
            return null;
        }
        Connection old = connections.remove(bleDevice.getMac());
        if (old != null) {
            old.close();
        }
        Connection connection = new Connection(bleDevice, callback);
        connections.put(bleDevice.getMac(), connection);
        handler.post(callback::onStartConnect);
        handler.postDelayed(connection.connectTimeout, CONNECT_OVER_TIME);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                connection.gatt = bleDevice.getDevice().connectGatt(context(), false, connection, BluetoothDevice.TRANSPORT_LE);
            } else {
                connection.gatt = bleDevice.getDevice().connectGatt(context(), false, connection);
            }
        } catch (SecurityException e) {
            handler.removeCallbacks(connection.connectTimeout);
            connections.remove(bleDevice.getMac());
            handler.post(() -> callback.onConnectFail(bleDevice, new OtherException("No Permission")));
            return null;
        }
        return connection.gatt;
    }

    public boolean isConnected(String mac) {
        Connection connection = mac == null ? null : connections.get(mac.toUpperCase());
        return connection != null && connection.connected;
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> list = new ArrayList<>();
        for (Connection connection : connections.values()) {
            if (connection.connected) {
                list.add(connection.device);
            }
        }
        return list;
    }

    public void disconnect(BleDevice bleDevice) {
        Connection connection = bleDevice == null ? null : connections.get(bleDevice.getMac());
        if (connection != null) {
            connection.disconnect();
        }
    }

    public void disconnectAllDevice() {
        for (Connection connection : new ArrayList<>(connections.values())) {
            connection.disconnect();
        }
    }

    /** Stops the scan and drops every connection without calling their callbacks. */
    public void destroy() {
        cancelScan();
        for (Connection connection : new ArrayList<>(connections.values())) {
            connection.gattCallback = null;
            connection.close();
        }
        connections.clear();
    }

    // ---- notify / write / read ----

    public void notify(BleDevice bleDevice, String serviceUuid, String notifyUuid, BleNotifyCallback callback) {
        // No operate time-out is set here for notify, read or write. FastBle fails such an
        // operation with a TimeoutException when no GATT answer comes within its operate time-out,
        // 5 s by default. Here the callback hears back only when the stack answers.
        Connection connection = connections.get(bleDevice.getMac());
        BluetoothGattCharacteristic ch = connection == null ? null : connection.characteristic(serviceUuid, notifyUuid);
        if (ch == null) {
            handler.post(() -> callback.onNotifyFailure(new OtherException("this characteristic not support notify!")));
            return;
        }
        connection.notifyCallbacks.put(ch.getUuid(), callback);
        BluetoothGattDescriptor descriptor = ch.getDescriptor(CLIENT_CONFIG);
        if (!connection.gatt.setCharacteristicNotification(ch, true)) {
            connection.notifyCallbacks.remove(ch.getUuid());
            handler.post(() -> callback.onNotifyFailure(new OtherException("gatt setCharacteristicNotification fail")));
            return;
        }
        if (descriptor == null) {
            handler.post(callback::onNotifySuccess);
            return;
        }
        connection.pendingNotify = callback;
        boolean started;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            started = connection.gatt.writeDescriptor(descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) == BluetoothGatt.GATT_SUCCESS;
        } else {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            started = connection.gatt.writeDescriptor(descriptor);
        }
        if (!started && connection.pendingNotify == callback) {
            connection.pendingNotify = null;
            handler.post(() -> callback.onNotifyFailure(new OtherException("gatt writeDescriptor fail")));
        }
    }

    public void write(BleDevice bleDevice, String serviceUuid, String writeUuid, byte[] data, BleWriteCallback callback) {
        Connection connection = connections.get(bleDevice.getMac());
        BluetoothGattCharacteristic ch = connection == null ? null : connection.characteristic(serviceUuid, writeUuid);
        if (ch == null || data == null || data.length == 0) {
            handler.post(() -> callback.onWriteFailure(new OtherException(ch == null
                    ? "this characteristic not support write!" : "the data to be written is empty")));
            return;
        }
        List<byte[]> packets = new ArrayList<>();
        for (int i = 0; i < data.length; i += PACKET_SIZE) {
            packets.add(Arrays.copyOfRange(data, i, Math.min(data.length, i + PACKET_SIZE)));
        }
        connection.startWrite(ch, packets, callback);
    }

    public void read(BleDevice bleDevice, String serviceUuid, String readUuid, BleReadCallback callback) {
        Connection connection = connections.get(bleDevice.getMac());
        BluetoothGattCharacteristic ch = connection == null ? null : connection.characteristic(serviceUuid, readUuid);
        if (ch == null) {
            handler.post(() -> callback.onReadFailure(new OtherException("this characteristic not support read!")));
            return;
        }
        connection.pendingRead = callback;
        if (!connection.gatt.readCharacteristic(ch)) {
            connection.pendingRead = null;
            handler.post(() -> callback.onReadFailure(new OtherException("gatt readCharacteristic fail")));
        }
    }

    /** One device's GATT link and the operations waiting on it. */
    private class Connection extends BluetoothGattCallback {
        final BleDevice device;
        BleGattCallback gattCallback;
        BluetoothGatt gatt;
        volatile boolean connected;
        boolean activeDisconnect;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new ConcurrentHashMap<>();
        BleNotifyCallback pendingNotify;
        BleReadCallback pendingRead;
        private List<byte[]> writePackets;
        private int writeIndex;
        private BluetoothGattCharacteristic writeCh;
        private BleWriteCallback writeCallback;

        Connection(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.gattCallback = callback;
        }

        BluetoothGattCharacteristic characteristic(String serviceUuid, String chUuid) {
            if (gatt == null || !connected) {
                return null;
            }
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
            return service == null ? null : service.getCharacteristic(UUID.fromString(chUuid));
        }

        void disconnect() {
            activeDisconnect = true;
            if (gatt != null) {
                gatt.disconnect();
            }
            if (!connected) {
                finish(BluetoothGatt.GATT_SUCCESS);
            }
        }

        void close() {
            handler.removeCallbacks(connectTimeout);
            connected = false;
            if (gatt != null) {
                gatt.close();
            }
        }

        final Runnable connectTimeout = this::timeOut;

        /** The link not made in time: dropped, and the connect fails as the library's does. */
        private void timeOut() {
            BleGattCallback callback = gattCallback;
            gattCallback = null;
            close();
            connections.remove(device.getMac(), this);
            if (callback != null) {
                handler.post(() -> callback.onConnectFail(device, new TimeoutException()));
            }
        }

        private void finish(int status) {
            boolean wasConnected = connected;
            close();
            connections.remove(device.getMac(), this);
            device.setConnected(false);
            BleGattCallback callback = gattCallback;
            gattCallback = null;
            if (callback == null) {
                return;
            }
            if (wasConnected || activeDisconnect) {
                handler.post(() -> callback.onDisConnected(activeDisconnect, device, gatt, status));
            } else {
                handler.post(() -> callback.onConnectFail(device, new GattException(status)));
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                gatt = g;
                if (!g.discoverServices()) {
                    finish(status);
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                finish(status);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                g.disconnect();
                finish(status);
                return;
            }
            connected = true;
            handler.removeCallbacks(connectTimeout);
            device.setConnected(true);
            BleGattCallback callback = gattCallback;
            if (callback != null) {
                handler.post(() -> callback.onConnectSuccess(device, g, status));
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            BleNotifyCallback callback = pendingNotify;
            pendingNotify = null;
            if (callback == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                handler.post(callback::onNotifySuccess);
            } else {
                notifyCallbacks.remove(descriptor.getCharacteristic().getUuid());
                handler.post(() -> callback.onNotifyFailure(new GattException(status)));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value) {
            BleNotifyCallback callback = notifyCallbacks.get(ch.getUuid());
            if (callback != null) {
                byte[] copy = value.clone();
                handler.post(() -> callback.onCharacteristicChanged(copy));
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
            onCharacteristicChanged(g, ch, ch.getValue());
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value, int status) {
            BleReadCallback callback = pendingRead;
            pendingRead = null;
            if (callback == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                handler.post(() -> callback.onReadSuccess(value));
            } else {
                handler.post(() -> callback.onReadFailure(new GattException(status)));
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            onCharacteristicRead(g, ch, ch.getValue(), status);
        }

        synchronized void startWrite(BluetoothGattCharacteristic ch, List<byte[]> packets, BleWriteCallback callback) {
            writeCh = ch;
            writePackets = packets;
            writeIndex = 0;
            writeCallback = callback;
            writeNext();
        }

        @SuppressWarnings("deprecation")
        private void writeNext() {
            byte[] packet = writePackets.get(writeIndex);
            boolean started;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                started = gatt.writeCharacteristic(writeCh, packet, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT) == BluetoothGatt.GATT_SUCCESS;
            } else {
                writeCh.setValue(packet);
                writeCh.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                started = gatt.writeCharacteristic(writeCh);
            }
            if (!started) {
                failWrite(new OtherException("gatt writeCharacteristic fail"));
            }
        }

        private void failWrite(BleException exception) {
            BleWriteCallback callback = writeCallback;
            writeCallback = null;
            if (callback != null) {
                handler.post(() -> callback.onWriteFailure(exception));
            }
        }

        @Override
        public synchronized void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            BleWriteCallback callback = writeCallback;
            if (callback == null || writePackets == null) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                failWrite(new GattException(status));
                return;
            }
            byte[] written = writePackets.get(writeIndex);
            int current = ++writeIndex;
            int total = writePackets.size();
            handler.post(() -> callback.onWriteSuccess(current, total, written));
            if (current < total) {
                writeNext();
            } else {
                writeCallback = null;
            }
        }
    }
}
