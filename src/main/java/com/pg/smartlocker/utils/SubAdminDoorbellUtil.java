/*
 * Adds a key to a camera-equipped lock over the camera's P2P link. It connects through
 * CameraManager, queries the lock status, then writes either an access-user record or a guest
 * password to the lock, checks that the lock echoed back the same values, reports to the server
 * and saves the lock locally. All steps share the singleton's fields (tempKey, lockUuid, invite,
 * callback), which startDoorbellFlow overwrites, so one flow at a time can use them. Each step
 * starts the next from its async callback. The callback hears onStart first, onFinish on most end
 * paths, and onSuccess only after a successful local save.
 */
package com.pg.smartlocker.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quarinor.smartlock.pro.R;
import com.pg.camera.sdk.CameraManager;
import com.pg.camera.sdk.bean.HostDevBean;
import com.pg.camera.sdk.exception.CameraException;
import com.pg.camera.sdk.listener.ConnectListener;
import com.pg.common.util.LogUtils;
import com.pg.common.util.TimeUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.quarinor.key.KeyManager;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.access.AccessUser115CmdReq;
import com.pg.smartlocker.data.api.network.BaseResponseBean;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.bean.ActiveUser;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.Invite;
import com.pg.smartlocker.data.bean.TempKey;
import com.pg.smartlocker.data.bean.cmd.AccessUser115CmdRes;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.AccessUser115Cmd;
import com.pg.smartlocker.data.ble.cmd.QueryLockStatusCmd;
import com.pg.smartlocker.data.ble.cmd.SetGuestPwdCmd;
import com.pg.smartlocker.data.cache.dao.OACDao;
import com.pg.smartlocker.data.cache.dao.OMKRecordDao;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.LockerConfig;

import java.util.ArrayList;
import java.util.List;

public class SubAdminDoorbellUtil {
    /**
     * Receives every camera connect failure before connectCamera decides whether to retry.
     */
    public final P2pTimeOutUtil p2pTimeOutUtil = new P2pTimeOutUtil();
    /**
     * Holds the lockName argument of startDoorbellFlow and is passed on to uploadSubAdmin and
     * saveTempLockerBean.
     */
    public String lockUuid;
    public TempKey tempKey;
    public Invite invite;
    public addCallback callback;

    /**
     * Progress hooks for one flow: onStart when it begins, onFinish when it stops on most success
     * or failure paths, and onSuccess right after onFinish once the lock data is saved.
     */
    public interface addCallback {
        void onStart();

        void onFinish();

        void onSuccess();
    }

    public static final SubAdminDoorbellUtil INSTANCE = new SubAdminDoorbellUtil();

    public static SubAdminDoorbellUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the invite that acceptInvite reads on the access-user path; calling
     * startDoorbellFlow directly leaves any earlier invite in place.
     */
    public void startWithInvite(Activity activity, TempKey tempKey, String lockName, Invite invite, addCallback callback) {
        this.invite = invite;
        startDoorbellFlow(activity, tempKey, lockName, callback);
    }

    /**
     * A null tempKey returns before onStart, so the caller gets no callback at all; tempKey is
     * assigned before buildBluetoothBean because that method reads it.
     */
    public void startDoorbellFlow(Activity activity, TempKey tempKey, String lockName, addCallback callback) {
        if (tempKey == null) {
            return;
        }
        this.callback = callback;
        if (callback != null) {
            callback.onStart();
        }
        this.tempKey = tempKey;
        this.lockUuid = lockName;
        BluetoothBean bean = buildBluetoothBean();
        // Hands the decrypted camera id and password from the bean to CameraManager; this must
        // happen before connect.
        CameraManager.getInstance().setDeviceInfo(bean.getAipnDid(), bean.getAipnPassword(), bean.getAipnName(), bean.getAipnType());
        connectCamera(activity, bean);
    }

    public final void connectCamera(Activity activity, BluetoothBean bluetoothBean) {
        CameraManager.getInstance().connect(PGApp.getContext(), new ConnectListener() {
            @Override
            public void onStatusChanged(int code) {
            }

            @Override
            public void onConnected(HostDevBean hostDevBean) {
                // Waits 500 ms on the app handler before the first lock query, which then goes
                // through CmdManager with the same bean.
                PGApp.getHandler().postDelayed(() -> queryLockStatus(bluetoothBean), 500);
            }

            @Override
            public void onFailure(CameraException e) {
                // Every failure goes to p2pTimeOutUtil first; any code other than 14 then
                // reconnects with a new listener, so reconnecting repeats until a connect succeeds
                // or a failure with code 14 arrives.
                p2pTimeOutUtil.handleConnectFailure(activity, bluetoothBean.getUuid(), e);
                if (e.getCode() != 9) {
                    e.getCode();
                }
                if (e.getCode() != 14) {
                    connectCamera(activity, bluetoothBean);
                }
            }
        });
    }

    /**
     * Tells the server the invite is accepted and then saves the lock locally on both success and
     * error; it dereferences invite, so invite must be non-null here.
     */
    public final void acceptInvite(BluetoothBean bean) {
        PGNetManager.getInstance().acceptInvite(tempKey.getId(), invite.getToken(), invite.getMessageId()).subscribe(new BaseSubscriber<BaseResponseBean>() {
            @Override public void onNext(BaseResponseBean response) { super.onNext(response); saveLockData(bean); }
            @Override public void onError(Throwable e) { super.onError(e); saveLockData(bean); }
        });
    }

    /**
     * Sends the user confirmed by the lock to the server as a one-element list and moves on to
     * acceptInvite on both success and error, so a server failure does not stop the flow.
     */
    public final void activateAccessUser(ActiveUser activeUser, BluetoothBean bluetoothBean) {
        List<ActiveUser> list = new ArrayList<>();
        list.add(activeUser);
        PGNetManager.getInstance().activeAccessUserToLock1(bluetoothBean, list).subscribe(new BaseSubscriber<BaseResponseBean>() {
            @Override public void onNext(BaseResponseBean response) { super.onNext(response); acceptInvite(bluetoothBean); }
            @Override public void onError(Throwable e) { super.onError(e); acceptInvite(bluetoothBean); }
        });
    }

    /**
     * Combines the user, password and admin ids the lock returned with the temp key and its
     * extended key, each serialized as JSON.
     */
    public final ActiveUser buildActiveUser(AccessUser115CmdRes cmd) {
        String tempKeyJson = tempKey.getJsonString();
        String ext = tempKey.getExtendTempKey().getJsonString();
        return ActiveUser.Companion.createActiveUser(cmd.getUserId(), cmd.getPwdId(), cmd.getAdminUserId(), tempKeyJson, ext);
    }

    /**
     * Builds the bean that every command in the flow uses; the camera id and password are stored
     * encrypted in the temp key and decrypted here. Where a field is set twice the later call
     * wins, so the bean leaves with lock type "35" and long-term guest false until
     * handleLockStatusResponse replaces the lock type.
     */
    public final BluetoothBean buildBluetoothBean() {
        BluetoothBean bluetoothBean = new BluetoothBean();
        bluetoothBean.setLockType(String.valueOf(tempKey.getLockType()));
        bluetoothBean.setUuid(tempKey.getId());
        bluetoothBean.setGuestKey(tempKey.getKey());
        bluetoothBean.setAesKey(tempKey.getAesKey());
        bluetoothBean.setLongTermGuest(tempKey.isByLongTerm());
        bluetoothBean.setTimeZone(tempKey.getTz());
        bluetoothBean.setUuid(tempKey.getId());
        bluetoothBean.setGuestKey(tempKey.getKey());
        bluetoothBean.setAesKey(tempKey.getAesKey());
        bluetoothBean.setLongTermGuest(false);
        bluetoothBean.setNotBackupName(tempKey.isNotBackupName());
        bluetoothBean.setAipnDid(KeyManager.getInstance().decryptString(tempKey.getAipnDid()));
        bluetoothBean.setAipnPassword(KeyManager.getInstance().decryptString(tempKey.getAipnPassword()));
        bluetoothBean.setAipnType("03");
        bluetoothBean.setLockType(String.valueOf(35));
        bluetoothBean.setBleName(tempKey.getNa());
        bluetoothBean.setGatewayVersion(tempKey.getGwVersion());
        return bluetoothBean;
    }

    /**
     * Checks the given key without reading the singleton's fields: needs network, a camera lock
     * type, a long-term key, and a non-empty camera id and password (still in their encrypted
     * form).
     */
    public boolean isDoorbellAvailable(Context context, TempKey tempKey) {
        boolean hasNetwork = NetworkUtil.isNetworkAvailable(context.getApplicationContext());
        return hasNetwork && tempKey != null
                && BluetoothBean.isAllCameraLock(tempKey.getLockType())
                && tempKey.isLongTerm()
                && !TextUtils.isEmpty(tempKey.getAipnDid())
                && !TextUtils.isEmpty(tempKey.getAipnPassword());
    }

    /**
     * Parses the lock's reply into cmd. On success the version and lock type reported by the lock
     * replace the bean's, and isSupportAccessUser on those values picks the access-user command or
     * the guest password command. On failure the flow ends with onFinish and a toast.
     */
    public final void handleLockStatusResponse(byte[] reply, QueryLockStatusCmd cmd, BluetoothBean bluetoothBean) {
        cmd.receCmd(reply);
        if (cmd.isSucess()) {
            bluetoothBean.setVersion(cmd.getFormatVer());
            bluetoothBean.setLockType(cmd.getLockType());
            if (bluetoothBean.isSupportAccessUser()) sendAccessUserCmd(bluetoothBean);
            else setGuestPassword(bluetoothBean);
        } else {
            if (callback != null) callback.onFinish();
            UIUtil.showToast(R.string.set_failure);
        }
    }

    /**
     * A version stored in the temp key is copied onto the bean so isSupportAesEncrypt can choose
     * the encrypted query; without a version the plain query is always used.
     */
    public final void queryLockStatus(BluetoothBean bluetoothBean) {
        LogUtils.i("samLin", "查询锁状态时:" + tempKey.toString());
        QueryLockStatusCmd cmd = new QueryLockStatusCmd();
        if (!TextUtils.isEmpty(tempKey.getVersion())) {
            bluetoothBean.setVersion(tempKey.getVersion());
            if (bluetoothBean.isSupportAesEncrypt()) sendEncryptedStatusQuery(cmd, bluetoothBean);
            else sendPlainStatusQuery(cmd, bluetoothBean);
        } else sendPlainStatusQuery(cmd, bluetoothBean);
    }

    /**
     * Writes the key to the lock as an access user, with the validity window sent as the start
     * string followed by the end string.
     */
    public final void sendAccessUserCmd(BluetoothBean bluetoothBean) {
        long fotmatBt = tempKey.getFotmatBt();
        long fotmatEt = tempKey.getFotmatEt();
        // For US keys the window is widened by one hour on each side, e.g. 08:00 to 18:00 becomes
        // 07:00 to 19:00; an unlimited window, both times zero, is left unshifted for the zero check below.
        if (tempKey.isUS() && !(fotmatBt == 0 && fotmatEt == 0)) { fotmatBt -= 3600000L; fotmatEt += 3600000L; }
        String startDate;
        String endDate;
        // When both times are zero the fixed "FFFFFFFFFF" string is sent for start and for end
        // instead of formatted times.
        if (fotmatBt == 0 && fotmatEt == 0) {
            startDate = "FFFFFFFFFF";
            endDate = "FFFFFFFFFF";
        } else {
            startDate = DataUtils.convertTime(TimeUtils.getNum10StringByLong(fotmatBt, tempKey.getTz()));
            endDate = DataUtils.convertTime(TimeUtils.getNum10StringByLong(fotmatEt, tempKey.getTz()));
        }
        String formatTime = startDate + endDate;
        int temppwdid = 0;
        // A missing or non-numeric pwdid leaves the password id at 0.
        try { temppwdid = Integer.parseInt(tempKey.getPwdid()); } catch (Exception ignored) { }
        AccessUser115CmdReq req = new AccessUser115CmdReq(bluetoothBean, tempKey.getUserType(), temppwdid,
                tempKey.getUserId(), tempKey.getAdminID(), formatTime, tempKey.getPwd(), tempKey.getOdt());
        AccessUser115Cmd cmd = new AccessUser115Cmd();
        CmdManager.getInstance().sendCmd(bluetoothBean, cmd.getData(req), 3, new CmdManager.CmdListener() {
            @Override
            public void onFailure(CmdException e, int from) {
                if (callback != null) callback.onFinish();
                AnalyticsManager.getInstance().logError(e.getErrorCode() + "", e.toString());
            }

            @Override
            public void onSuccess(byte[] reply, int from, CmdArgs cmdArgs) {
                cmd.receCmd(reply);
                AccessUser115CmdRes res = cmd.getAccessUser115CmdRes();
                // A success flag alone is not enough: the password echoed by the lock (case
                // ignored), the password id, the start and the end must all match what was sent
                // before the user is registered with the server. Any mismatch ends the flow with
                // onFinish.
                if (res != null) {
                    boolean consistentPwd = res.getPassword().equalsIgnoreCase(req.getPassword());
                    boolean validDate = consistentPwd && res.getPwdId() == req.getPwdId();
                    boolean validTime = validDate && res.getStartDate().equalsIgnoreCase(startDate)
                            && res.getEndDate().equalsIgnoreCase(endDate);
                    if (cmd.isSucess() && validTime) {
                        ActiveUser activeUser = buildActiveUser(res);
                        activateAccessUser(activeUser, bluetoothBean);
                    } else if (callback != null) {
                        callback.onFinish();
                    }
                }
            }
        });
    }

    /**
     * Used after the guest password path: it uploads the sub-admin and saves locally only when the
     * upload succeeds; an upload failure just reports onFinish.
     */
    public final void uploadKeyToServer(BluetoothBean bean) {
        SubAdminUtil.INSTANCE.uploadSubAdmin(lockUuid, tempKey, new SubAdminUtil.UploadCallback() {
            @Override
            public void onSuccess() {
                saveLockData(bean);
            }

            @Override public void onFailure() { if (callback != null) callback.onFinish(); }
        });
    }

    /**
     * Encrypted status query built from the bean; a null bean returns without sending. A send
     * failure only shows a toast and does not call the callback.
     */
    public final void sendEncryptedStatusQuery(QueryLockStatusCmd cmd, BluetoothBean bean) {
        if (bean == null) return;
        BleData data = cmd.getData(bean);
        CmdManager.getInstance().sendCmd(bean, data, 38, new CmdManager.CmdListener() {
            @Override public void onFailure(CmdException e, int from) { UIUtil.showToast(R.string.try_again); }
            @Override public void onSuccess(byte[] reply, int from, CmdArgs cmdArgs) { handleLockStatusResponse(reply, cmd, bean); }
        });
    }

    /**
     * Last step of both paths. After a successful local save it clears the last-host choice and
     * first-use guide flags, marks the OAC and OMK records of long-term keys, broadcasts actions
     * that close the onboarding screens and refresh the main screen, then calls onFinish before
     * onSuccess. A failed save only logs and shows a toast.
     */
    public final void saveLockData(BluetoothBean bluetoothBean) {
        if (MyTempLockerUtil.INSTANCE.saveTempLockerBean(bluetoothBean, tempKey, lockUuid)) {
            LockerConfig.setLastChooseHost(false);
            LogUtils.logDebug(R.string.logger_save_lock_data_success);
            if (LockerConfig.first_use_guest_guide()) LockerConfig.setFirstUseGuestGuide(false);
            if (tempKey.isLongTerm()) {
                OACDao.getInstance().updateByLockId(tempKey.getId(), true);
                OMKRecordDao.getInstance().updateByLockId(tempKey.getId(), true);
            }
            IntentConfig.sendBroadcast("action_finish_begin_activity");
            IntentConfig.sendBroadcast("action_finish_Guest_GuideActivity");
            IntentConfig.sendBroadcast("action_refresh_main_activity");
            if (callback != null) { callback.onFinish(); callback.onSuccess(); }
        } else {
            LogUtils.logDebug(R.string.logger_save_lock_data_fail);
            UIUtil.showToast(R.string.set_failure);
        }
    }

    /**
     * Plain status query built from the raw key, with the key's time zone set before sending;
     * replies go to the same handler as the encrypted query.
     */
    public final void sendPlainStatusQuery(QueryLockStatusCmd cmd, BluetoothBean bean) {
        BleData data = cmd.getData(tempKey.getKey(), 2);
        cmd.setTimeZone(tempKey.getTz());
        CmdManager.getInstance().sendCmd(bean, data, 38, new CmdManager.CmdListener() {
            @Override public void onFailure(CmdException e, int from) { UIUtil.showToast(R.string.try_again); }
            @Override public void onSuccess(byte[] reply, int from, CmdArgs cmdArgs) { handleLockStatusResponse(reply, cmd, bean); }
        });
    }

    /**
     * Used when the lock does not support access users. It picks one of three encodings from
     * isByLongTerm and isLongTerm: long-term but not by long term, neither, or by long term.
     */
    public final void setGuestPassword(BluetoothBean bluetoothBean) {
        if (bluetoothBean == null) return;
        SetGuestPwdCmd setGuestPwdCmd = new SetGuestPwdCmd();
        long bt = tempKey.getFotmatBt();
        long et = tempKey.getFotmatEt();
        // Applies the same one-hour widening for US keys, but has no zero case, so both times are
        // always formatted.
        if (tempKey.isUS()) { bt -= 3600000L; et += 3600000L; }
        String startTime = TimeUtils.getNum10StringByLong(bt, tempKey.getTz());
        String endTime = TimeUtils.getNum10StringByLong(et, tempKey.getTz());
        BleData data;
        if (!tempKey.isByLongTerm() && tempKey.isLongTerm()) {
            data = setGuestPwdCmd.getDataForLongTerm(bluetoothBean, tempKey.getPwd(),
                    tempKey.getPwdid(), startTime, endTime, tempKey.getUn());
            LogUtils.i("sam", "AddTempLockActivity 锁主人设置长租客 start:" + startTime
                    + "  end:" + endTime + "  bt:" + bt + "  et:" + et);
        } else if (!tempKey.isByLongTerm()) {
            data = setGuestPwdCmd.getData(bluetoothBean, tempKey.getPwd(),
                    tempKey.getPwdid(), startTime, endTime, tempKey.getUn());
            LogUtils.i("sam", "锁主人设置临时用户");
        } else {
            data = setGuestPwdCmd.getLongTermData(bluetoothBean, tempKey.getPwd(),
                    tempKey.getPwdid(), startTime, endTime, tempKey.getUn());
            LogUtils.i("sam", "长租客设置临时用户");
        }
        CmdManager.getInstance().sendCmd(bluetoothBean, data, 3, new CmdManager.CmdListener() {
            @Override
            public void onFailure(CmdException e, int from) {
                if (callback != null) callback.onFinish();
                AnalyticsManager.getInstance().logError(e.getErrorCode() + "", e.toString());
            }

            @Override
            public void onSuccess(byte[] reply, int from, CmdArgs cmdArgs) {
                setGuestPwdCmd.receCmd(reply);
                // The reply is accepted only if the lock echoes the same start and end strings,
                // the getSixPwd value equals the key's password, and the password id matches. Only
                // then does the flow upload to the server; otherwise it ends with onFinish.
                boolean consistentTime = startTime.equalsIgnoreCase(setGuestPwdCmd.getStartTime())
                        && endTime.equalsIgnoreCase(setGuestPwdCmd.getEndTime());
                boolean consistentPwd = consistentTime && setGuestPwdCmd.getSixPwd().equals(tempKey.getPwd());
                boolean consistentPwdId = consistentPwd && setGuestPwdCmd.getPwdId().equals(tempKey.getPwdid());
                if (setGuestPwdCmd.isSucess() && consistentPwdId) {
                    uploadKeyToServer(bluetoothBean);
                } else if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }
}
