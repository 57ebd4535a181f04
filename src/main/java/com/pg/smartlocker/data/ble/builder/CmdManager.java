/*
 * Sends a command frame to a lock and reports its reply frame. Over BLE the frame goes through
 * BLERequest; a lock in remote (hub) mode that is not linked over BLE is reached through
 * HubBleBuilder unless the caller asks for BLE only. Listeners are called on the main thread:
 * onSuccess with the whole reply frame, the channel it came on (1 BLE, 2 hub) and the CmdArgs, or
 * onFailure with a CmdException (-9999 when the request was cancelled) and the channel it went on.
 * The many send methods are the forms the screens call; they differ in transport choice, retries
 * and extra listeners.
 */
package com.pg.smartlocker.data.ble.builder;

import com.clj.fastble.BleManager;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.callback.IBleDisConnectedListener;
import com.pg.smartlocker.data.ble.callback.IBleMulListener;
import com.pg.smartlocker.data.ble.callback.IBleOtherListener;
import com.pg.smartlocker.data.ble.cmd.Cmd;

import java.util.Locale;

public class CmdManager {
    public static final int CHANNEL_BLE = 1;
    public static final int CHANNEL_HUB = 2;

    public static final int ERROR_CANCELLED = -9999;
    public static final int ERROR_BLUETOOTH_OFF = 14;
    public static final int ERROR_CONNECT = 15;
    public static final int ERROR_WRITE = 16;
    public static final int ERROR_TIMEOUT = 17;
    public static final int ERROR_DISCONNECTED = 18;
    public static final int ERROR_HUB = 19;

    private static final CmdManager INSTANCE = new CmdManager();

    private CmdMulListener cmdMulListener;

    public interface CmdListener {
        void onSuccess(byte[] data, int from, CmdArgs args);

        void onFailure(CmdException exception, int from);
    }

    /** Gets the frames a lock sends on its own (not answering a request). */
    public interface CmdMulListener {
        void onCmdReceived(byte[] data, int from);
    }

    /** A listener that is handed the reply as a BleData. */
    public abstract static class BleCallback implements CmdListener {
        public abstract void onResponse(BleData bleData);

        @Override
        public void onSuccess(byte[] data, int from, CmdArgs args) {
            onResponse(new BleData(String.format("%02X", data[7] & 0xFF), data[4], data));
        }

        @Override
        public void onFailure(CmdException exception, int from) {
        }
    }

    /** One frame to send and who to tell. */
    static class Request {
        String mac;
        BluetoothBean bean;
        BleData data;
        int event;
        int retries;
        int priority;
        boolean onlyBle = true;
        int channel = CHANNEL_BLE;
        CmdListener listener;
        IBleMulListener mulListener;
        IBleOtherListener otherListener;
        IBleDisConnectedListener disConnectedListener;
        long startTime;

        /** A reply or error reply for the command this frame carries. */
        boolean answers(byte[] frame) {
            byte[] sent = data.getData();
            return frame.length > 7 && frame[7] == sent[7]
                    && (frame[6] == Cmd.DIRECTION_REPLY || frame[6] == Cmd.DIRECTION_ERROR);
        }

        void succeed(byte[] frame, int channel) {
            if (mulListener != null) {
                mulListener.onSuccess(frame);
            }
            if (listener != null) {
                listener.onSuccess(frame, channel, new CmdArgs(event, channel, System.currentTimeMillis() - startTime));
            }
        }

        void fail(CmdException exception) {
            exception.setRequest(data);
            if (listener != null) {
                listener.onFailure(exception, channel);
            }
        }
    }

    public static CmdManager getInstance() {
        return INSTANCE;
    }

    public void setCmdMulListener(CmdMulListener listener) {
        cmdMulListener = listener;
    }

    /** Gives a frame the lock sent on its own to the push listener; false when none is set. */
    boolean onPush(byte[] frame, int channel) {
        CmdMulListener listener = cmdMulListener;
        if (listener != null) {
            listener.onCmdReceived(frame, channel);
        }
        return listener != null;
    }

    private void execute(Request request) {
        if (request.data == null) {
            request.fail(new CmdException(ERROR_WRITE, "No data"));
            return;
        }
        BluetoothBean bean = request.bean;
        if (!request.onlyBle && bean != null && bean.isRemoteControl()
                && !BleManager.getInstance().isConnected(request.mac == null ? null : request.mac.toUpperCase(Locale.US))) {
            request.channel = CHANNEL_HUB;
            HubBleBuilder.getInstance().send(request);
        } else {
            BLERequest.getInstance().enqueue(request);
        }
    }

    private static Request request(BluetoothBean bean, BleData data, int event, boolean onlyBle, CmdListener listener) {
        Request request = new Request();
        request.bean = bean;
        request.mac = bean == null ? null : bean.getMac();
        request.data = data;
        request.event = event;
        request.onlyBle = onlyBle;
        request.listener = listener;
        return request;
    }

    /** BLE, or the hub for a lock in remote mode. */
    public void sendCmd(BluetoothBean bean, BleData data, int event, CmdListener listener) {
        execute(request(bean, data, event, false, listener));
    }

    public void sendCmd(BluetoothBean bean, BleData data, int event, boolean onlyBle, CmdListener listener) {
        execute(request(bean, data, event, onlyBle, listener));
    }

    public void send(BluetoothBean bean, BleData data, int event, CmdListener listener) {
        sendCmd(bean, data, event, listener);
    }

    public void sendCommand(BluetoothBean bean, BleData data, int event, CmdListener listener) {
        sendCmd(bean, data, event, listener);
    }

    public void sendCmdNoBleOnly(BluetoothBean bean, BleData data, int event, CmdListener listener) {
        sendCmd(bean, data, event, false, listener);
    }

    public void sendCmdWithBle(BluetoothBean bean, BleData data, int event, boolean isBle, CmdListener listener) {
        sendCmd(bean, data, event, isBle, listener);
    }

    public void sendCmdWithMode(BluetoothBean bean, BleData data, int event, boolean forceBle, CmdListener listener) {
        sendCmd(bean, data, event, forceBle, listener);
    }

    public void sendPwdCmd(BluetoothBean bean, BleData data, int event, boolean onlyBle, CmdListener listener) {
        sendCmd(bean, data, event, onlyBle, listener);
    }

    /** BLE only; used while binding, before the lock is stored. */
    public void writeCmd(BluetoothBean bean, BleData data, int event, CmdListener listener) {
        sendCmd(bean, data, event, true, listener);
    }

    public void sendCmdByMac(String mac, BleData data, int event, CmdListener listener) {
        Request request = request(null, data, event, true, listener);
        request.mac = mac;
        execute(request);
    }

    /** Tries again up to count more times when the send fails. */
    public void sendCmdWithCount(BluetoothBean bean, BleData data, int count, int event, CmdListener listener) {
        Request request = request(bean, data, event, false, listener);
        request.retries = count;
        execute(request);
    }

    /** A priority above 0 goes before the waiting requests. */
    public void sendCmdWithPriority(BluetoothBean bean, BleData data, int priority, int event, boolean onlyBle, CmdListener listener) {
        Request request = request(bean, data, event, onlyBle, listener);
        request.priority = priority;
        execute(request);
    }

    /** Sends alongside others: it goes before the waiting requests. */
    public void sendParallelCmd(BluetoothBean bean, BleData data, int event, CmdListener listener) {
        sendCmdWithPriority(bean, data, 1, event, false, listener);
    }

    public void sendParallelCmdWithCount(BluetoothBean bean, BleData data, int count, int event, CmdListener listener) {
        Request request = request(bean, data, event, false, listener);
        request.retries = count;
        request.priority = 1;
        execute(request);
    }

    /** mulListener also gets the reply frame; count is the number of retries. */
    public void sendCmdWithStatus(BluetoothBean bean, IBleMulListener mulListener, BleData data, int count, int event,
                                  boolean onlyBle, CmdListener listener) {
        Request request = request(bean, data, event, onlyBle, listener);
        request.mulListener = mulListener;
        request.retries = count;
        execute(request);
    }

    public void sendQueryCmd(BluetoothBean bean, IBleMulListener mulListener, BleData data, int count, int event,
                             boolean onlyBle, CmdListener listener, IBleDisConnectedListener disConnectedListener,
                             IBleOtherListener otherListener) {
        Request request = request(bean, data, event, onlyBle, listener);
        request.mulListener = mulListener;
        request.retries = count;
        request.disConnectedListener = disConnectedListener;
        request.otherListener = otherListener;
        execute(request);
    }

    /** disConnectedListener hears when the link this send opens drops. */
    public void sendUnlockCmd(BluetoothBean bean, BleData data, int event, CmdListener listener,
                              IBleDisConnectedListener disConnectedListener) {
        Request request = request(bean, data, event, false, listener);
        request.disConnectedListener = disConnectedListener;
        execute(request);
    }
}
