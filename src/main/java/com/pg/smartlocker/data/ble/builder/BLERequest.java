/*
 * The queue of frames going to locks over BLE. One request runs at a time: connect to the lock
 * (or reuse the link), enable notifications on BLEConfig.NOTIFY_UUID, write the frame to
 * BLEConfig.WRITE_UUID, and join the notified packets until a whole frame (its length is in the
 * header) has come. A frame answering the request's command ends it; any other frame goes to the
 * request's other listener and to CmdManager's push listener, or, when none is set, to the last
 * finished request of the same command (a lock that first answered "wait"). No answer within the
 * timeout ends it with a "Receive Timeout" failure. Everything runs on the main thread.
 */
package com.pg.smartlocker.data.ble.builder;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.exception.OtherException;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.ble.BLEConfig;
import com.pg.smartlocker.data.ble.cmd.Cmd;
import com.pg.smartlocker.data.ble.callback.IBleDisConnectedListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BLERequest {
    /**
     * Counted from each write to the lock, not from enqueueing, and started again for every retry.
     */
    public static final long REPLY_TIMEOUT = 10000L;

    private static final BLERequest INSTANCE = new BLERequest();

    /**
     * Every public entry point posts to this main-thread handler, so changes to the queue and to
     * current happen one at a time and in the order they were posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Deque<CmdManager.Request> queue = new ArrayDeque<>();
    /**
     * Notified bytes not yet forming a whole frame; emptied at each write so the tail of an
     * earlier reply cannot sit in front of the new one.
     */
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    /** Per lock, the link (its device) whose notifications are on; a link made anew needs them again. */
    private final Map<String, BleDevice> notifying = new HashMap<>();
    /**
     * The request waiting for its answer; while it is set, next() starts nothing else.
     */
    private CmdManager.Request current;
    /**
     * The last request that got its answer, kept so that a later frame of the same command can
     * still reach it.
     */
    private CmdManager.Request lastDone;
    /**
     * Goes through fail(), so a timed-out request with retries left goes back to the front of the
     * queue.
     */
    private final Runnable timeout = () -> fail(CmdManager.ERROR_TIMEOUT, "Receive Timeout", new OtherException("Receive Timeout"));

    public static BLERequest getInstance() {
        return INSTANCE;
    }

    void enqueue(CmdManager.Request request) {
        handler.post(() -> {
            // A priority request goes ahead of the waiting ones but never stops the running one;
            // priority requests added later run first, e.g. B then C (both priority) queued behind
            // A run as C, B, A.
            if (request.priority > 0) {
                queue.addFirst(request);
            } else {
                queue.addLast(request);
            }
            next();
        });
    }

    /** Ends the running and waiting requests; each listener gets a -9999 failure. */
    public void cancelAll() {
        handler.post(() -> {
            List<CmdManager.Request> all = new ArrayList<>(queue);
            queue.clear();
            if (current != null) {
                // The running request is failed first, before the waiting ones in queue order.
                all.add(0, current);
                current = null;
                handler.removeCallbacks(timeout);
            }
            for (CmdManager.Request request : all) {
                request.fail(new CmdException(CmdManager.ERROR_CANCELLED, "Cancelled"));
            }
        });
    }

    /** Drops the running and waiting requests without calling their listeners. */
    public void clear() {
        handler.post(() -> {
            queue.clear();
            // Callbacks of BLE operations still pending find current no longer equal to their
            // request and do nothing.
            current = null;
            handler.removeCallbacks(timeout);
        });
    }

    /** Drops every request and every lock link at once. */
    public void fastDisconnect() {
        // Posted before the disconnect below, so the requests are dropped before the links go;
        // forgetting notifying makes the next link enable notifications again.
        clear();
        handler.post(() -> {
            notifying.clear();
            BleManager.getInstance().disconnectAllDevice();
        });
    }

    private void next() {
        if (current != null || queue.isEmpty()) {
            return;
        }
        current = queue.pollFirst();
        // Marks when the request starts, not when it was queued.
        current.startTime = System.currentTimeMillis();
        if (!BleManager.getInstance().isBlueEnable()) {
            // fail() never retries this code, so the request fails at once and next() moves on to
            // the following one.
            fail(CmdManager.ERROR_BLUETOOTH_OFF, "Bluetooth is off", null);
            return;
        }
        String mac = current.mac == null ? "" : current.mac.toUpperCase();
        if (!BleManager.getInstance().isConnected(mac)) {
            connect(current, mac);
        } else {
            // linked by someone else (a pairing screen) or linked anew: its notifications are missing
            BleDevice device = findDevice(mac);
            // Compared by identity: notifications were enabled on one BleDevice object, and a
            // different object for the same mac, such as one linked anew, needs them enabled again
            // before writing.
            if (device != null && notifying.get(mac) == device) {
                write(current, device);
            } else if (device == null) {
                connect(current, mac);
            } else {
                enableNotify(current, device);
            }
        }
    }

    private BleDevice findDevice(String mac) {
        for (BleDevice device : BleManager.getInstance().getAllConnectedDevice()) {
            // Matched ignoring case; null when no connected device has this mac.
            if (mac.equalsIgnoreCase(device.getMac())) {
                return device;
            }
        }
        return null;
    }

    private void connect(CmdManager.Request request, String mac) {
        BleManager.getInstance().connect(mac, new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                // The request may have been cancelled, cleared or timed out meanwhile; then a late
                // failure must not end whatever request runs now.
                if (current == request) {
                    fail(CmdManager.ERROR_CONNECT, "Connect failed", exception);
                }
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                enableNotify(request, bleDevice);
            }

            @Override
            public void onDisConnected(boolean isActive, BleDevice device, BluetoothGatt gatt, int status) {
                // A lost link loses its notifications, so the next request on this mac enables
                // them again.
                notifying.remove(device.getMac());
                // The listener is that of the request that made the link, which may not be the one
                // running now.
                IBleDisConnectedListener listener = request.disConnectedListener;
                if (listener != null) {
                    listener.onDisConnected(isActive, device, gatt, status);
                }
                // Fails the running request only when it targets the lock whose link dropped,
                // whichever request made that link.
                if (current != null && device.getMac().equalsIgnoreCase(current.mac)) {
                    fail(CmdManager.ERROR_DISCONNECTED, "Disconnected", new OtherException("Disconnected"));
                }
            }
        });
    }

    private void enableNotify(CmdManager.Request request, BleDevice device) {
        BleManager.getInstance().notify(device, BLEConfig.SERVICE_UUID.toString(), BLEConfig.NOTIFY_UUID.toString(),
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        // Recorded even when the request is no longer running, so the next request
                        // on this link can write straight away.
                        notifying.put(device.getMac(), device);
                        if (current == request) {
                            write(request, device);
                        }
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        if (current == request) {
                            fail(CmdManager.ERROR_CONNECT, "Notify failed", exception);
                        }
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        // Every notification of this link is fed to the frame joiner, whichever
                        // request enabled it.
                        onPacket(data);
                    }
                });
    }

    private void write(CmdManager.Request request, BleDevice device) {
        if (device == null) {
            fail(CmdManager.ERROR_CONNECT, "Not connected", null);
            return;
        }
        received.reset();
        // Removing first leaves only one timeout pending.
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, REPLY_TIMEOUT);
        LogUtils.logDebug("ble write " + Cmd.toHex(request.data.getData()));
        BleManager.getInstance().write(device, BLEConfig.SERVICE_UUID.toString(), BLEConfig.WRITE_UUID.toString(),
                request.data.getData(), new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        // Qualified because the callback's parameter named current hides the
                        // field.
                        if (BLERequest.this.current == request) {
                            fail(CmdManager.ERROR_WRITE, "Write failed", exception);
                        }
                    }
                });
    }

    /** Joins packets into frames; bytes before a frame start are dropped. */
    private void onPacket(byte[] packet) {
        received.write(packet, 0, packet.length);
        byte[] buffer = received.toByteArray();
        int start = 0;
        // Four bytes are needed to read the two magic bytes and the big-endian length that follows
        // them; e.g. bytes 00 then MAGIC_0 MAGIC_1 00 0A: the 00 is skipped, and the length is
        // 0x000A = 10 bytes for the whole frame.
        while (buffer.length - start >= 4) {
            if (buffer[start] != Cmd.MAGIC_0 || buffer[start + 1] != Cmd.MAGIC_1) {
                start++;
                continue;
            }
            int length = ((buffer[start + 2] & 0xFF) << 8) | (buffer[start + 3] & 0xFF);
            // A length too short to hold the header and one more byte cannot be a frame, so these
            // magic bytes are treated as a false start.
            if (length < Cmd.HEADER_LENGTH + 1) {
                start++;
                continue;
            }
            if (buffer.length - start < length) {
                // The frame has not fully arrived; its bytes are kept for the next packet.
                break;
            }
            byte[] frame = new byte[length];
            System.arraycopy(buffer, start, frame, 0, length);
            start += length;
            onFrame(frame);
        }
        // Keeps only the unconsumed tail, a partial frame or up to three unchecked bytes; skipped
        // bytes are dropped for good.
        received.reset();
        received.write(buffer, start, buffer.length - start);
    }

    private void onFrame(byte[] frame) {
        LogUtils.logDebug("ble receive " + Cmd.toHex(frame));
        CmdManager.Request request = current;
        // An answering frame ends the request, stops its timeout and lets the next request start.
        if (request != null && request.answers(frame)) {
            current = null;
            lastDone = request;
            handler.removeCallbacks(timeout);
            request.succeed(frame, CmdManager.CHANNEL_BLE);
            next();
            return;
        }
        if (request != null && request.otherListener != null) {
            request.otherListener.onReceive(frame);
        }
        // Pushes are offered to CmdManager first; only an unclaimed frame that answers lastDone
        // goes to it, and that request's succeed then runs again with the new frame.
        if (!CmdManager.getInstance().onPush(frame, CmdManager.CHANNEL_BLE)
                && lastDone != null && lastDone.answers(frame)) {
            // a later reply of a command that first answered "wait"
            lastDone.succeed(frame, CmdManager.CHANNEL_BLE);
        }
    }

    private void fail(int code, String message, BleException bleException) {
        CmdManager.Request request = current;
        current = null;
        handler.removeCallbacks(timeout);
        if (request != null) {
            // A retry goes to the front of the queue, so it runs before anything else waiting;
            // with retries 2 a request is tried up to three times.
            if (request.retries > 0 && code != CmdManager.ERROR_BLUETOOTH_OFF) {
                request.retries--;
                queue.addFirst(request);
            } else {
                // When a BleException is given, the CmdException is built from it rather than from
                // code and message.
                request.fail(bleException == null ? new CmdException(code, message) : new CmdException(bleException));
            }
        }
        // Runs after a requeue too, so a retry starts at once.
        next();
    }
}
