/*
 * Runs the lock-status query (QueryLockStatusCmd) before a lock operation: the query opens the BLE
 * session, checks the master code and refreshes the lock's state, and the caller's next step runs
 * only when it succeeds. waitForConnection does the same, but a lock reached through its hub (remote
 * mode, no BLE link) has no session to open: it is ready at once and the caller's command goes to
 * the hub. One shared instance; each running query's caller gets its reply (two screens may ask
 * about one lock at once), and stop() drops them so a late reply reaches no destroyed screen.
 */
package com.pg.smartlocker.data.config;

import android.app.Dialog;

import com.clj.fastble.BleManager;
import com.pg.common.util.LogUtils;
import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.QueryLockStatusCmd;
import com.pg.smartlocker.utils.UIUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class QueryLockStatusHelper {

    /** Command code the status query is sent with. */
    private static final int CMD_QUERY_STATUS = 22;

    public interface LockStatusCallBack {
        void onSuccess();

        default void onFailure(CmdException e) {
        }
    }

    /** A LockStatusCallBack that only cares about the lock being reachable. */
    public interface ConnectCallBack extends LockStatusCallBack {
        void onConnected();

        @Override
        default void onSuccess() {
            onConnected();
        }
    }

    /** Gets the parsed query itself: onQueryReady on success, onQueryResult with the error code otherwise. */
    public interface BleCallBack {
        void onQueryResult(QueryLockStatusCmd cmd, int errorCode, String error);

        void onQueryReady(QueryLockStatusCmd cmd);
    }

    private static volatile QueryLockStatusHelper instance;

    /** A progress dialog a screen may park here while the query runs; the screen dismisses it. */
    public Dialog dialog;

    /** The callers whose query is still running. */
    private final Set<Object> pending = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

    public static QueryLockStatusHelper getInstance() {
        if (instance == null) {
            synchronized (QueryLockStatusHelper.class) {
                if (instance == null) {
                    instance = new QueryLockStatusHelper();
                }
            }
        }
        return instance;
    }

    public void setListener(LockStatusCallBack listener) {
        if (listener != null) {
            pending.add(listener);
        }
    }

    public void removeCallback(Object callback) {
        pending.remove(callback);
    }

    public void stop() {
        pending.clear();
    }

    public void queryLockStatus(BluetoothBean bluetoothBean, LockStatusCallBack callBack) {
        start(bluetoothBean, callBack);
    }

    public void queryLockStatus(BluetoothBean bluetoothBean, BleCallBack callBack) {
        start(bluetoothBean, callBack);
    }

    /** The same query under the names its callers give it (a settings read, a link, a lock found by a scan). */
    public void query(BluetoothBean bluetoothBean, LockStatusCallBack callBack) {
        start(bluetoothBean, callBack);
    }

    /** As queryThen: a failed check says "Try again." and posts QueryFailedEvent, then tells callBack. */
    public void checkLockStatus(BluetoothBean bluetoothBean, LockStatusCallBack callBack) {
        start(bluetoothBean, thenRun(bluetoothBean, callBack));
    }

    public void connect(BluetoothBean bluetoothBean, ConnectCallBack callBack) {
        start(bluetoothBean, callBack);
    }

    public void queryLockStatic(BluetoothBean bluetoothBean, LockStatusCallBack callBack) {
        start(bluetoothBean, callBack);
    }

    public void queryLockStatusAfterScan(BluetoothBean bluetoothBean, LockStatusCallBack callBack) {
        start(bluetoothBean, callBack);
    }

    /** The parsed query to the caller, which switches the lock from it. */
    public void queryLockStatusAndSwitch(BluetoothBean bluetoothBean, BleCallBack callBack) {
        start(bluetoothBean, callBack);
    }

    public void waitForConnection(BluetoothBean bluetoothBean, LockStatusCallBack callBack) {
        if (bluetoothBean != null && bluetoothBean.isRemoteControl()
                && !BleManager.getInstance().isConnected(bluetoothBean.getMac())) {
            callBack.onSuccess();
            return;
        }
        start(bluetoothBean, callBack);
    }

    /** Runs next once the query succeeds; a failed query says "Try again." and posts QueryFailedEvent. */
    public void queryThen(BluetoothBean bluetoothBean, Runnable next) {
        start(bluetoothBean, thenRun(bluetoothBean, next::run));
    }

    /** As queryThen, through waitForConnection (a lock in remote mode is ready at once). */
    public void runWhenReady(BluetoothBean bluetoothBean, Runnable next) {
        waitForConnection(bluetoothBean, thenRun(bluetoothBean, next::run));
    }

    private LockStatusCallBack thenRun(BluetoothBean bluetoothBean, LockStatusCallBack next) {
        return new LockStatusCallBack() {
            @Override
            public void onSuccess() {
                next.onSuccess();
            }

            @Override
            public void onFailure(CmdException e) {
                UIUtil.showToast(R.string.try_again);
                EventBus.getDefault().post(new QueryFailedEvent(bluetoothBean));
                next.onFailure(e);
            }
        };
    }

    /**
     * A query of queryThen, runWhenReady or checkLockStatus failed (the lock out of reach, for
     * one): the screen waiting on it for this lock (uuid) closes its loading and shows the lock's
     * stored state.
     */
    public static class QueryFailedEvent {
        public final String uuid;

        QueryFailedEvent(BluetoothBean bluetoothBean) {
            uuid = bluetoothBean == null ? null : bluetoothBean.getUuid();
        }
    }

    private void start(BluetoothBean bluetoothBean, Object callBack) {
        pending.add(callBack);
        if (bluetoothBean == null) {
            deliverFailure(callBack, null, new CmdException(-1, "bluetoothBean is null"));
            return;
        }
        QueryLockStatusCmd cmd = new QueryLockStatusCmd();
        BleData data = cmd.getData(bluetoothBean);
        CmdManager.getInstance().sendCmd(bluetoothBean, data, CMD_QUERY_STATUS, new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] bytes, int from, CmdArgs args) {
                cmd.receCmd(bytes);
                if (cmd.isSucess()) {
                    deliverSuccess(callBack, cmd);
                } else {
                    deliverFailure(callBack, cmd, new CmdException(cmd.getErrorCode(), cmd.getErrorInfo()));
                }
            }

            @Override
            public void onFailure(CmdException exception, int from) {
                deliverFailure(callBack, cmd, exception);
            }
        });
    }

    private void deliverSuccess(Object callBack, QueryLockStatusCmd cmd) {
        if (!pending.remove(callBack)) {
            return;
        }
        if (callBack instanceof BleCallBack) {
            ((BleCallBack) callBack).onQueryReady(cmd);
        } else if (callBack instanceof LockStatusCallBack) {
            ((LockStatusCallBack) callBack).onSuccess();
        }
    }

    private void deliverFailure(Object callBack, QueryLockStatusCmd cmd, CmdException exception) {
        LogUtils.logDebug("queryLockStatus failed: " + exception);
        if (!pending.remove(callBack)) {
            return;
        }
        if (callBack instanceof BleCallBack) {
            ((BleCallBack) callBack).onQueryResult(cmd == null ? new QueryLockStatusCmd() : cmd,
                    exception.getErrorCode(), exception.getErrorMessage());
        } else if (callBack instanceof LockStatusCallBack) {
            ((LockStatusCallBack) callBack).onFailure(exception);
        }
    }
}
