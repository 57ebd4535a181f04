/*
 * Installs a shared temporary key on a lock once the scanner reports the lock's MAC. The key, user
 * type, token and OMK come from the launching intent, and onMacReady picks a route by lock
 * capability. E-badge locks are saved locally with no lock command, and access-user locks go
 * through ActivationAccessUserViewModel. Older locks get a status query, then a family save or a
 * guest or periodic password write over BLE, and the lock's echo of that write is compared with
 * the key before saveLockData stores it. Status-query failures retry up to five attempts, failed
 * check-in uploads are handed to JobScheduler, and the callbacks share state through the fields.
 */
package com.pg.smartlocker.ui.activity.bind;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.clj.fastble.BleManager;
import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.common.util.TimeUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.common.Callback;
import com.pg.smartlocker.common.OACManager;
import com.pg.smartlocker.common.OMKManager;
import com.pg.smartlocker.data.CmdException;
import com.pg.smartlocker.data.ResponseThrowable;
import com.pg.smartlocker.data.access.AccessUser115CmdReq;
import com.pg.smartlocker.data.access.UserType;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.GetSystemTimeBean;
import com.pg.smartlocker.data.api.network.response.RptchkinBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.Resource;
import com.pg.smartlocker.data.bean.TempKey;
import com.pg.smartlocker.data.bean.WeekBean;
import com.pg.smartlocker.data.bean.cmd.CmdArgs;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.ble.builder.CmdManager;
import com.pg.smartlocker.data.ble.cmd.QueryLockStatusCmd;
import com.pg.smartlocker.data.ble.cmd.SetGuestPwdCmd;
import com.pg.smartlocker.data.ble.cmd.SetPeriodicPwdCmd;
import com.pg.smartlocker.data.cache.dao.OACDao;
import com.pg.smartlocker.data.cache.dao.OMKRecordDao;
import com.pg.smartlocker.data.config.IntentConfig;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.service.JobSchedulerService;
import com.pg.smartlocker.ui.access.viewmodel.ActivationAccessUserViewModel;
import com.pg.smartlocker.ui.activity.MainActivity;
import com.pg.smartlocker.utils.DataUtils;
import com.pg.smartlocker.utils.MyTempLockerUtil;
import com.pg.smartlocker.utils.NetworkUtil;
import com.pg.smartlocker.utils.StringUtils;
import com.pg.smartlocker.utils.SubAdminUtil;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.view.SwipeRefreshView;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import rx.Observer;

/**
 * 将临时钥匙（家人、短租客、临时密码）添加到门锁
 */
public class AddTempLockActivity extends ScanAndConnectActivity {
    /**
     * Intent extra key for the serialized TempKey; readIntentExtras also reads the literal keys
     * "key_token" and "key_omk".
     */
    public static String TEMP_KEY_EXTRA = "temp_key";
    //密码用户类型
    public static String USER_TYPE_EXTRA = "user_type";

    //临时钥匙
    public TempKey tempKey2;

    //用户类型
    public int userType;
    //连接锁MAC
    public String mac;
    //设置短租客钥匙

    public SetGuestPwdCmd guestPwdCmd;
    //设置周期性密码
    public SetPeriodicPwdCmd periodicPwdCmd;
    /**
     * Account token passed on to local saving, sub-admin upload, access-user activation and
     * check-in reports.
     */
    public String token;
    //是否更新时间
    public boolean addTime;
    /**
     * Filled only by a successful fetchSystemTime response; stays empty if the request fails or is
     * never made.
     */
    public String formattedSystemTime = "";
    //系统时间的时间戳 long类型
    public long systemTimeMillis = System.currentTimeMillis();
    public String omk;
    /**
     * Created lazily by queryLockStatus and reused across retries. saveLockData reads its lock
     * type, so every path that reaches saveLockData must have gone through queryLockStatus first.
     */
    public QueryLockStatusCmd queryLockStatusCmd;
    /**
     * Attempt counter for the status query: starts at 1, is reset in onMacReady and is raised by
     * retryConnect up to 5.
     */
    public int retryCount2 = 1;
    public String description = "";

    /**
     * Entry point once the lock's MAC is known; nothing happens without a temp key. The bean from
     * buildBluetoothBean decides the route, and each special route returns early so the
     * status-query path below runs only for the remaining locks.
     */
    @Override
    public void onMacReady(String mac) {
        super.onMacReady(mac);
        this.mac = mac;
        if (tempKey2 != null) {
            // Reset so each new MAC gets the full five status-query attempts.
            retryCount2 = 1;
            BluetoothBean bluetoothBean = MyTempLockerUtil.INSTANCE.buildBluetoothBean(mac,tempKey2);
            // Locks with the new e-badge support that receive e-badge keys skip all BLE commands
            // and are only stored locally.
            if (bluetoothBean.isSupportNewEBadge() && tempKey2.isEBadge()) {
                // An owner-issued long-term key (not one generated by a long-term user) must reach
                // the server first. Saving runs only in the upload's success callback, so a failed
                // upload leaves nothing saved.
                if (tempKey2.isLongTerm() && !tempKey2.isByLongTerm()) {
                    uploadOacThenRun(() -> saveLockAfterUpload(bluetoothBean));
                } else {
                    saveLockAndFinish(bluetoothBean);
                }
                return;
            }
            // Access-user locks get one combined command instead of the query-then-write sequence
            // below.
            if (bluetoothBean.isSupportAccessUser()) {
                addAccessUser(mac);
                return;
            }

            // Family keys always query with time sync on, whatever addTime holds.
            if (userType == 0) {// 家人
                LogUtils.logDebug(R.string.logger_add_family);

                showLoading();// 显示进度条
                queryLockStatus(userType, true);
            } else if (userType == 1 || userType == 2) {// 短租客 或临时密码
                if (userType == 1) {
                    LogUtils.logDebug(R.string.logger_add_guest);
                }else {
                    LogUtils.logDebug(R.string.logger_add_omk);
                }
                showLoading();
                // addTime is true only if fetchSystemTimeIfNeeded saw a guest key and a network,
                // and a failed time request turns it back to false. Temp passwords (type 2) never
                // set it, so they query with false.
                queryLockStatus(userType, addTime);
            }
        }
    }

    /**
     * Whether the key's code must be set at its lock before it opens it (BluetoothBean
     * isNeedActiveGuest: not a new e-badge, staff or family key), the key judged with its master
     * code as StaffUtil.isStaffKey judges it.
     */
    public static boolean isCodeNeeded(TempKey key) {
        BluetoothBean bean = MyTempLockerUtil.INSTANCE.buildBluetoothBean("", key);
        bean.setMasterCode(key.getMasterCode());
        return bean.isNeedActiveGuest();
    }

    /**
     * Both bounds zero marks a key with no time window; getAccessCode returns its all-F code for
     * this case before looking at the type.
     */
    public final boolean isZeroTimeRange(long begin, long end) {
        return begin == 0 && end == 0;
    }
    /**
     * Each extra is read only when present, so absent extras keep the field defaults: userType 0
     * and null key, token and OMK.
     */
    private void readIntentExtras() {
        if (getIntent() == null)
            return;
        if (getIntent().hasExtra(TEMP_KEY_EXTRA)) {
            tempKey2 = (TempKey) getIntent().getSerializableExtra(TEMP_KEY_EXTRA);
        }
        if (getIntent().hasExtra(USER_TYPE_EXTRA)) {
            userType = getIntent().getIntExtra(USER_TYPE_EXTRA, 0);
        }
        if (getIntent().hasExtra("key_token")) {
            token = getIntent().getStringExtra("key_token");
        }
        if (getIntent().hasExtra("key_omk")) {
            omk = getIntent().getStringExtra("key_omk");
        }
    }
    // 请求系统时间
    public void fetchSystemTime(String tz) {
        // Asynchronous, so results land in the fields later. A response without success is routed
        // to onError, which only clears addTime so later status queries skip the time update.
        PGNetManager.getInstance().getSystemTime(tz)
                .subscribe(new BaseSubscriber<GetSystemTimeBean>() {
                    @Override
                    public void onNext(GetSystemTimeBean bean) {
                        super.onNext(bean);
                        if (bean.isSucess()) {
                            formattedSystemTime = bean.getStFormat(tz);
                            systemTimeMillis = bean.getSt();
                        } else {
                            onError(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        addTime = false;//设置为false,不发系统时间
                    }
                });
    }
    /**
     * Clears the last-chosen-host flag, broadcasts close actions for the begin and guest-guide
     * screens and a refresh for the main screen, then opens the main screen. There is no finish()
     * call here; onInitialize registers this activity for the guest-guide action it broadcasts.
     */
    public final void finishAndReturnToMain() {
        LockerConfig.setLastChooseHost(false);
        IntentConfig.sendBroadcast("action_finish_begin_activity");
        IntentConfig.sendBroadcast("action_finish_Guest_GuideActivity");
        IntentConfig.sendBroadcast("action_refresh_main_activity");
        MainActivity.startMainActivity(AddTempLockActivity.this);
    }
    /**
     * Only guest keys (userType 1) ask for server time, and only with a network; otherwise addTime
     * keeps its current value.
     */
    public final void fetchSystemTimeIfNeeded() {
        if (tempKey2 != null && userType == 1) {
            if (NetworkUtil.isNetworkAvailable(this)) {
                addTime = true;
                fetchSystemTime(tempKey2.getTz());
            }
        }
    }
    /**
     * 拼接开锁码
     */
    public final String getAccessCode(UserType userType) {
        // Builds the access code for the access-user command from the key's window and its own
        // user type. Permanent types give the FE pattern. Periodic types give the weekday mask as
        // two hex digits, the encoded start and end hour-minute strings and ten zeros. Any other
        // type gives the encoded pair of ten-digit start and end times.
        long bt = tempKey2.getFotmatBt();
        long et = tempKey2.getFotmatEt();

        if(isZeroTimeRange(bt,et)){
            return "FFFFFFFFFFFFFFFFFFFF";
        }
        if (userType.isPermanent()) {
            return "FEFEFEFEFEFEFEFEFEFE";
        } else if (userType.isPeriodic()) {
            final String hours = getFormattedTimeRange();
            // %02x gives two lowercase hex digits, for example week data 5 becomes "05" and 31
            // becomes "1f".
            final String weekDay = String.format("%02x", tempKey2.getWeekData() );
            return weekDay + DataUtils.encode(hours) + "0000000000";
        } else {
            // US keys are widened by one hour on each side, so 10:00 to 12:00 becomes 09:00 to
            // 13:00; setGuestPassword applies the same shift.
            if (tempKey2.isUS()) {
                bt = bt - 60 * 60 * 1000;
                et = et + 60 * 60 * 1000;
            }
            String contact = TimeUtils.getNum10StringByLong(bt, tempKey2.getTz())
                    + TimeUtils.getNum10StringByLong(et, tempKey2.getTz());
            return DataUtils.encode(contact);
        }
    }
    /**
     * Shows a progress view while the sub-admin upload runs. The callback runs only on success,
     * and a failure just closes the progress views without a message.
     */
    public final void uploadOacThenRun(final Callback callback) {
        // 长租客钥匙，上传成功后执行回调
        SwipeRefreshView.getInstance().show(this);
        SubAdminUtil.INSTANCE.uploadSubAdmin(token, tempKey2, new SubAdminUtil.UploadCallback() {
            @Override
            public void onFailure() {
                SwipeRefreshView.getInstance().dismiss();
                hideLoading();// 关闭进度条
            }

            @Override
            public void onSuccess() {
                SwipeRefreshView.getInstance().dismiss();
                hideLoading();// 关闭进度条
                callback.call();
            }
        });
    }


    /**
     * Used as the success step of uploadOacThenRun; it only delegates to saveLockAndFinish.
     */
    public final void saveLockAfterUpload(BluetoothBean bluetoothBean) {
        saveLockAndFinish(bluetoothBean);
    }

    /**
     * Returns to the main screen whatever saveTempLockerBean reports, whereas saveLockData shows a
     * failure toast and stays when the save returns false.
     */
    public final void saveLockAndFinish(BluetoothBean bluetoothBean) {
        MyTempLockerUtil.INSTANCE.saveTempLockerBean(bluetoothBean, tempKey2, token);
        finishAndReturnToMain();
    }

    /**
     * Reports a check-in with a timestamp taken in the lock's time zone. bt and et are read only
     * for temp passwords (userType 2), where server success leads to verifyGuestPassword and the O
     * key-type event. An error or unsuccessful reply sends the same fields to scheduleAddGuestJob
     * for a background retry, while a null reply is ignored.
     */
    public final void uploadCheckIn(final BluetoothBean bluetoothBean, final String token, final String name, final String uuid, final String pwid, final String bt, final String et) {
        final long timeStamp = TimeUtils.getTimestamp(bluetoothBean.getTimeZone());

        PGNetManager.getInstance().rptchkin(token, name, uuid, pwid, timeStamp)
                .subscribe(new Observer<RptchkinBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.logDebug(R.string.logger_upload_check_in_fail, e.getMessage());
                        scheduleAddGuestJob(token, name, uuid, pwid, timeStamp);
                    }

                    @Override
                    public void onNext(RptchkinBean data) {
                        if (data == null) {
                            return;
                        }
                        LogUtils.logDebug(R.string.logger_upload_check_in, data.getErrorInfo());

                        if (data.isSucess()) {
                            if (userType == 2) {
                                verifyGuestPassword(bluetoothBean, bt, et);
                                AnalyticsManager.getInstance().logKeyType("O");
                            }
                        } else {
                            scheduleAddGuestJob(token, name, uuid, pwid, timeStamp);
                        }
                    }
                });
    }

    /**
     * Joins the start and end hour-minute strings of the key's window in its time zone; used only
     * for the periodic access code.
     */
    public final String getFormattedTimeRange() {
        long bt = tempKey2.getFotmatBt();
        long et = tempKey2.getFotmatEt();
        String start = TimeUtils.getHourMinutes(bt, tempKey2.getTz());
        String end = TimeUtils.getHourMinutes(et, tempKey2.getTz());
        return start + end;
    }
    /**
     * Job ids for scheduleAddGuestJob. Post-increment gives each job from this activity instance a
     * new id starting at 0, so a later job does not replace a pending earlier one with the same
     * id.
     */
    public int jobId2 = 0;
    /**
     * Posted to the app handler with zero delay, so the job is built after the current callback
     * returns. The override deadline of 1000 ms lets the system start JobSchedulerService within
     * about a second. The bundle carries the action string and every check-in field, including the
     * original timestamp.
     */
    public final void scheduleAddGuestJob(String token, String name, String uuid, final String pwid, long timeStamp) {

        PGApp.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ComponentName serviceComponent = new ComponentName(AddTempLockActivity.this, JobSchedulerService.class);
                JobInfo.Builder builder = new JobInfo.Builder(jobId2++, serviceComponent);
                builder.setOverrideDeadline(1000);
                PersistableBundle bundle = new PersistableBundle();
                bundle.putString("action", "com.pingenie.action.add.guest");
                bundle.putString("token", token);
                bundle.putString("name", name);
                bundle.putString("uuid", uuid);
                bundle.putString("pwid", pwid);
                bundle.putLong("timeStamp", timeStamp);
                builder.setExtras(bundle);
                JobScheduler ts = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
                ts.schedule(builder.build());
            }
        }, 0);
    }

    /**
     * Maps view-model states to the UI. Loading shows progress, Success returns to the main
     * screen, and any other state hides progress. Server errors 909, 951, 961 and 962 get their
     * own toast, and other server codes show nothing. Non-server errors and states that are not
     * Error show the generic failure toast.
     */
    public final void handleAccessUserResult(Resource result) {
        if (result instanceof Resource.Loading) {
            showLoading();
        } else if (result instanceof Resource.Success) {
            hideLoading();
            finishAndReturnToMain();
        } else {
            hideLoading();
            if (result instanceof Resource.Error) {
                final Resource.Error errorResult = (Resource.Error) result;
                if (errorResult.getThrowable() instanceof ResponseThrowable) {
                    final ResponseThrowable responseThrowable = (ResponseThrowable) errorResult.getThrowable();
                    switch (responseThrowable.getCode()) {
                        case "909":
                            UIUtil.showToast(R.string.sub_admin_check_in_909);
                            break;
                        case "951":
                            UIUtil.showToast(R.string.sub_admin_has_same_account);
                            break;
                        case "961":
                        case "962":
                            UIUtil.showToast(R.string.code_error_delete_pwd_926);
                            break;
                        default:
                            break;
                    }
                } else {
                    UIUtil.showToast(R.string.set_failure);
                }
            } else {
                UIUtil.showToast(R.string.set_failure);
            }
        }
    }

    /**
     * Kotlin Lazy, so the view model is resolved only when addAccessUser first calls getValue.
     */
    public Lazy<ActivationAccessUserViewModel> activationViewModel = KoinJavaComponent.inject(ActivationAccessUserViewModel.class);
    /**
     * Assembles one AccessUser115CmdReq from the key and hands it to the view model with the key
     * and token; the results it emits go to handleAccessUserResult.
     */
    public final void addAccessUser(String macAddress) {
        BluetoothBean bean = MyTempLockerUtil.INSTANCE.buildBluetoothBean(macAddress,tempKey2);
        int type = tempKey2.getUserType();
        // A pwdid that is not numeric leaves the id at 0.
        int pwdID = 0;
        if (StringUtils.isNumeric(tempKey2.getPwdid())) {
            final String pwdIdStr = tempKey2.getPwdid();
            pwdID = Integer.parseInt(pwdIdStr);
        }
        long uuID = tempKey2.getUserId();
        long oaid = tempKey2.getAdminID();

        // The access code follows the key's own user type, not the userType intent extra.
        String oak = getAccessCode(UserType.fromValue(type));

        String pwd = tempKey2.getPwd();

        int odt = tempKey2.getOdt();
        AccessUser115CmdReq cmd = new AccessUser115CmdReq(bean, type, pwdID, uuID, oaid, oak, pwd, odt);

        activationViewModel.getValue().activate(cmd, tempKey2, token)
                .observe(this, this::handleAccessUserResult);
    }
    /**
     * Type 0 stores the key at once and logs key type F. Types 1 and 2 write a password: a
     * periodic one when the key's week data is above zero, otherwise a one-off guest window.
     */
    public final void dispatchLockOperation(BluetoothBean bluetoothBean, int userType) {
        switch (userType) {
            case 0:
                //家人钥匙
                hideLoading();
                saveLockData(bluetoothBean, tempKey2);
                AnalyticsManager.getInstance().logKeyType("F");
                break;
            case 1:
            case 2:
                if (tempKey2.getWeekData() > 0) {
                    //周期性密码
                    WeekBean weekBean = new WeekBean();
                    weekBean.setWeekBean(tempKey2.getWeekData());
                    setPeriodicPassword(bluetoothBean, weekBean);
                } else {
                    //短租客钥匙
                    setGuestPassword(bluetoothBean);
                }
                break;

        }
    }

    /**
     * Parses the lock's reply into the reused command. On success it builds a fresh bean from the
     * reported version and lock type plus the key's id, guest key, AES key and flags, then
     * dispatches by type. An unsuccessful reply ends with a toast and no retry, unlike a transport
     * failure.
     */
    public final void handleQueryResult(byte[] resp, QueryLockStatusCmd cmd, int userType) {
        cmd.receCmd(resp);
        if (cmd.isSucess()) {
            BluetoothBean bluetoothBean = new BluetoothBean();
            bluetoothBean.setVersion(cmd.getFormatVer());
            bluetoothBean.setLockType(cmd.getLockType());
            bluetoothBean.setUuid(tempKey2.getId());
            bluetoothBean.setGuestKey(tempKey2.getKey());
            bluetoothBean.setAesKey(tempKey2.getAesKey());
            bluetoothBean.setLongTermGuest(tempKey2.isByLongTerm());
            bluetoothBean.setNotBackupName(tempKey2.isNotBackupName());
            bluetoothBean.setLongTermGuest(tempKey2.isLongTerm());
            dispatchLockOperation(bluetoothBean, userType);
        } else {
            hideLoading();// 关闭进度条
            UIUtil.showToast(R.string.set_failure);
        }
    }

    /**
     * Plain query path, built from the key's guest key; the time zone is set on the command before
     * the reply arrives. A transport failure goes to retryConnect with the addTime passed in.
     */
    public final void sendQueryLockStatusDirect(QueryLockStatusCmd queryLockStatusCmd, int userType, boolean addTime) {
        final BleData cmd1 = queryLockStatusCmd.getData(tempKey2.getKey(), 2);
        queryLockStatusCmd.setTimeZone(tempKey2.getTz());
        CmdManager.getInstance().sendCmdByMac(mac, cmd1, 38, new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] resp, final int dataType, CmdArgs cmdArgs) {
                handleQueryResult(resp, queryLockStatusCmd, userType);
            }

            @Override
            public void onFailure(CmdException e, final int errorCode) {
                retryConnect(userType, addTime);
            }
        });
    }

    /**
     * Chooses the query path. With a known key version the bean is built from the key so AES
     * support can be checked; without a version or without AES the plain path is used. Each retry
     * re-enters here and reuses the same command with the addTime it carries.
     */
    public final void queryLockStatus(int userType, boolean addTime) {
        if(queryLockStatusCmd == null){
            queryLockStatusCmd = new QueryLockStatusCmd();
        }
        LogUtils.logDebug(R.string.logger_reconnect, retryCount2);
        queryLockStatusCmd.setAddTime(addTime);
        if (tempKey2 != null && !TextUtils.isEmpty(tempKey2.getVersion())) {
            BluetoothBean bluetoothBean = new BluetoothBean();
            bluetoothBean.setLockType(String.valueOf(tempKey2.getLockType()));
            bluetoothBean.setVersion(tempKey2.getVersion());
            bluetoothBean.setUuid(tempKey2.getId());
            bluetoothBean.setGuestKey(tempKey2.getKey());
            bluetoothBean.setAesKey(tempKey2.getAesKey());
            bluetoothBean.setLongTermGuest(tempKey2.isByLongTerm());
            bluetoothBean.setTimeZone(tempKey2.getTz());
            if (bluetoothBean.isSupportAesEncrypt()) {
                sendQueryCmdWithAes(queryLockStatusCmd, bluetoothBean, userType);
                return;
            }
        }
        sendQueryLockStatusDirect(queryLockStatusCmd, userType, addTime);
    }

    /**
     * AES query path; its reply is handled like the plain path. On failure it retries with the
     * activity's addTime field rather than a parameter, so a time request that has cleared the
     * field changes the retry.
     */
    public final void sendQueryCmdWithAes(QueryLockStatusCmd queryLockStatusCmd, BluetoothBean bluetoothBean, int userType) {
        if (bluetoothBean == null) {
            return;
        }

        final BleData request = queryLockStatusCmd.getData(bluetoothBean);

        final CmdManager instance = CmdManager.getInstance();
        instance.sendCmdByMac(mac, request, 38, new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] response, final int dataType, CmdArgs cmdArgs) {
                handleQueryResult(response, queryLockStatusCmd, userType);
            }

            @Override
            public void onFailure(CmdException error, final int errorCode) {
                retryConnect(userType, addTime);
            }
        });
    }

    /**
     * Limits the final failure report to once for each run of attempts.
     */
    public boolean isFailureReported = false;
    /**
     * Synchronized because both query paths call it from their failure callbacks. With retryCount2
     * starting at 1, failures at counts 1 to 4 schedule a new query 600 ms later, giving five
     * attempts in all. The fifth failure hides progress, shows a toast and logs the analytics
     * event.
     */
    public final synchronized void retryConnect(final int userType, final boolean addTime){
        BleManager.getInstance().disconnectAllDevice();
        if (retryCount2 < 5) {
            isFailureReported = false;
            retryCount2++;
            PGApp.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryLockStatus(userType, addTime);
                }
            }, 600);
        } else {
            if (!isFailureReported) {
                isFailureReported = true;
                hideLoading();// 关闭进度条
                UIUtil.showToast(R.string.set_failure);
                AnalyticsManager.getInstance().logEvent("S_AddMaster", "Add", "N");
            }
        }
    }

    /**
     * 设置短租客密码
     * @param bluetoothBean
     */
    public final void setGuestPassword(BluetoothBean bluetoothBean) {
        // Writes a one-off guest window with a command object created once and reused. One of
        // three builders is picked by key origin: an owner-issued long-term key, a key generated
        // by a long-term user, or an ordinary guest key. All three get the same password, id,
        // window and name.
        if (bluetoothBean == null) {
            return;
        }
        if (guestPwdCmd == null) {
            guestPwdCmd = new SetGuestPwdCmd();
        }
        long bt = tempKey2.getFotmatBt();
        long et = tempKey2.getFotmatEt();
        // Same one-hour widening as getAccessCode; begin and end computed here are also what
        // verifyGuestPassword compares against.
        if (tempKey2.isUS()) {
            bt = bt - 60 * 60 * 1000;
            et = et + 60 * 60 * 1000;
        }
        final String begin = TimeUtils.getNum10StringByLong(bt, tempKey2.getTz());// 开始时间
        final String end = TimeUtils.getNum10StringByLong(et, tempKey2.getTz());// 结束时间

        final BleData request;

        if (!tempKey2.isByLongTerm() && tempKey2.isLongTerm()) {
            // 长租客钥匙
            LogUtils.i("jdoe", "长租客绑定:" + bluetoothBean);
            request = guestPwdCmd.getDataForLongTerm(bluetoothBean,
                            tempKey2.getPwd(), tempKey2.getPwdid(),
                            begin, end, tempKey2.getUn());
            LogUtils.i("jdoe", "AddTempLockActivity 锁主人设置长租客 start:"+begin+"  end:"+end+"  bt:"+bt+"  et:"+et);
        } else if (tempKey2.isByLongTerm()) {
            // 长租客生成的临时钥匙
            request = guestPwdCmd.getLongTermData(bluetoothBean,
                            tempKey2.getPwd(), tempKey2.getPwdid(),
                            begin, end, tempKey2.getUn());
            LogUtils.i("jdoe", "长租客设置临时用户");
        } else {
            request = guestPwdCmd.getData(bluetoothBean,
                            tempKey2.getPwd(), tempKey2.getPwdid(),
                            begin, end, tempKey2.getUn());
            LogUtils.i("jdoe", "锁主人设置临时用户");
        }

        final CmdManager instance = CmdManager.getInstance();

        instance.sendCmdByMac(mac, request, 3, new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] response, int dataType, CmdArgs cmdArgs) {
                // The reply is parsed into guestPwdCmd so its echoed fields can be checked. An
                // unsuccessful reply only hides progress and shows nothing.
                guestPwdCmd.receCmd(response);
                hideLoading();// 关闭进度条
                if (guestPwdCmd.isSucess()) {// 设置成功
                    // 校验是否正确，再存储临时钥匙
                    if (userType == 2) {
                        // Type 2 keys register the OMK and upload a check-in first, and only a
                        // successful upload reaches verifyGuestPassword. Other types verify at
                        // once.
                        OMKManager.getInstance().registerOmk(bluetoothBean, new OACManager.OnListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onSuccess() {
                                String name;
                                // bluetoothBean comes from handleQueryResult, which copies the
                                // not-backup-name flag from the key, so the name is blanked
                                // whenever the key asks for it.
                                if (bluetoothBean.isNotBackupName()) {
                                    name = "";
                                } else {
                                    name = tempKey2.getUn();
                                }
                                uploadCheckIn(bluetoothBean, token, name, tempKey2.getId(), tempKey2.getPwdid(), begin, end);
                            }

                            @Override
                            public void onError() {
                                AnalyticsManager.getInstance().logError("-1", "omk 错误回调");
                            }
                        });
                    } else {
                        verifyGuestPassword(bluetoothBean, begin, end);
                    }
                }
            }

            @Override
            public void onFailure(CmdException error, int errorCode) {
                // A transport failure only hides progress and logs; unlike the status query there
                // is no retry.
                hideLoading();// 关闭进度条
                AnalyticsManager.getInstance().logError("" + error.getCode(), error.toString());
            }
        });
    }

    /**
     * 校验密码是否设置成功
     * @param bluetoothBean
     * @param begin
     * @param end
     */
    public final void verifyGuestPassword(BluetoothBean bluetoothBean, String begin, String end) {
        // Compares the window, password and password id echoed by the lock with what was sent, and
        // saves only on a full match. The "" + form turns a null on the key side into the text
        // "null" instead of throwing. A mismatch just closes the refresh view.
        hideLoading();// 关闭进度条
        LogUtils.i("jdoe", guestPwdCmd.getStartTime()+"  start:" + begin +"  :"+guestPwdCmd.getEndTime()+ "   end:"+end+"   "+guestPwdCmd.getPwdId()+"   "+tempKey2.getPwdid());
        if (guestPwdCmd.getStartTime().equals("" + begin) &&
                guestPwdCmd.getEndTime().equals("" + end) &&
                guestPwdCmd.getSixPwd().equals("" + tempKey2.getPwd()) &&
                guestPwdCmd.getPwdId().equals("" + tempKey2.getPwdid())) {

            saveLockData(bluetoothBean, tempKey2);
        } else {
            LogUtils.i("jdoe", "setGuestPwdCmd:" + guestPwdCmd.toString() + " \n tempKey:" + tempKey2.toString());
            SwipeRefreshView.getInstance().dismiss();
        }
    }

    /**
     * 设置周期性密码
     * @param bluetoothBean
     */
    public final void setPeriodicPassword(BluetoothBean bluetoothBean, WeekBean weekBean) {
        // Writes a recurring password. Begin and end use the periodic formats in the key's time
        // zone without the US widening, and keys generated by a long-term user use the sub-admin
        // builder. The weekday set arrives in weekBean, built from the key's week data by
        // dispatchLockOperation.
        long bt = tempKey2.getFotmatBt();
        long et = tempKey2.getFotmatEt();
        LogUtils.i("jdoe", "周期密码时间: bt:" + bt + "    et:" + et);
        final String begin = TimeUtils.getFormatPeriodicTime(bt, tempKey2.getTz());// 开始时间
        final String end = TimeUtils.getFormatPeriodicEndTime(et, tempKey2.getTz());// 结束时间
        LogUtils.i("jdoe", "设到锁里的时间:" + begin + "   - " + end);
        if (periodicPwdCmd == null) {
            periodicPwdCmd = new SetPeriodicPwdCmd();
        }
        LogUtils.logInfo("设置的周期密码时间段(" + begin + " - " + end + ")");
        final BleData request;
        if (tempKey2.isByLongTerm()) {
            request = periodicPwdCmd.getSubAdminData(bluetoothBean,
                            tempKey2.getPwd(), tempKey2.getPwdid(), weekBean,
                            begin, end, tempKey2.getUn());
            LogUtils.i("jdoe", "长租客设置临时用户");
        } else {
            request = periodicPwdCmd.getData(bluetoothBean,
                            tempKey2.getPwd(), tempKey2.getPwdid(), weekBean,
                            begin, end, tempKey2.getUn());
            LogUtils.i("jdoe", "锁主人设置临时用户");
        }
        final CmdManager instance = CmdManager.getInstance();

        instance.sendCmdByMac(mac, request, 41, new CmdManager.CmdListener() {
            @Override
            public void onSuccess(byte[] response, int dataType, CmdArgs cmdArgs) {
                // The parsed reply goes to verifyPeriodicPassword; an unsuccessful reply only logs
                // its error code and info.
                periodicPwdCmd.receCmd(response);
                hideLoading();// 关闭进度条
                if (periodicPwdCmd.isSucess()) {
                    verifyPeriodicPassword(bluetoothBean, begin, end);
                } else {
                    LogUtils.i("jdoe", "设置周期密码错误:" + periodicPwdCmd.getErrorInfo());
                    // 设置失败
                    AnalyticsManager.getInstance().logError("" + periodicPwdCmd.getErrorCode(), periodicPwdCmd.getErrorInfo());
                }
            }

            @Override
            public void onFailure(CmdException error, int errorCode) {
                // A transport failure hides progress and logs; there is no retry.
                hideLoading();// 关闭进度条
                AnalyticsManager.getInstance().logError("" + error.getCode(), error.toString());
                LogUtils.i("jdoe", "设置周期密码失败:" + error);
            }
        });
    }
    /**
     * 校验密码是否设置成功
     * @param bluetoothBean
     * @param begin
     * @param end
     */
    public final void verifyPeriodicPassword(BluetoothBean bluetoothBean, String begin, String end) {

        // Same read-back check as for guest passwords, but it matches the weekday mask instead of
        // the password. A match saves and logs key type P, and a mismatch logs the full command
        // and key to analytics.
        hideLoading();// 关闭进度条
        if (periodicPwdCmd.getStartTime().equals("" + begin) &&
                periodicPwdCmd.getEndTime().equals("" + end) &&
                periodicPwdCmd.getPwdId().equals("" + tempKey2.getPwdid()) &&
                periodicPwdCmd.getWeekBean().getWeekData() == tempKey2.getWeekData()) {
            saveLockData(bluetoothBean, tempKey2);
            // P:周期性密码
            AnalyticsManager.getInstance().logKeyType("P");
        } else {
            LogUtils.i("jdoe", "setGuestPwdCmd:" + periodicPwdCmd.toString() + " \n tempKey:" + tempKey2.toString());
            AnalyticsManager.getInstance().logError("-1", "setGuestPwdCmd:" + periodicPwdCmd.toString() + " \n tempKey:" + tempKey2.toString());
            SwipeRefreshView.getInstance().dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 保存临时钥匙的内容，如果是短租客，就上传签到信息
     * @param bluetoothBean
     * @param tempKey2
     */
    public final void saveLockData(BluetoothBean bluetoothBean, TempKey tempKey2) {
        // Stamps the connected MAC and the last status query's lock type onto the bean, so
        // queryLockStatusCmd must already exist. The tempKey2 parameter shadows the field, and
        // every caller here passes the field. A failed save shows a toast and stays on this
        // screen; in both cases the refresh view is closed at the end.
        bluetoothBean.setMac(mac);
        bluetoothBean.setLockType(queryLockStatusCmd.getLockType());

        if (MyTempLockerUtil.INSTANCE.saveTempLockerBean(bluetoothBean, tempKey2, token)) {// 保存成功
            LogUtils.logDebug(R.string.logger_save_lock_data_success);

            // Short-term guest keys report a check-in. Long-term guest keys were already uploaded,
            // so they only mark their local OAC and OMK records as synced.
            if (userType == 1) {// 短租客密码
                if (!tempKey2.isLongTerm()) {
                    String guestName;
                    if (tempKey2.isNotBackupName()) {
                        guestName = "";
                    } else {
                        guestName = tempKey2.getUn();
                    }
                    // bt and et are null here, which is harmless because uploadCheckIn reads them
                    // only for userType 2.
                    uploadCheckIn(bluetoothBean, token, guestName, tempKey2.getId(), tempKey2.getPwdid(), null, null);
                } else {
                    // 更新开锁权限为已同步
                    OACDao.getInstance().updateSynced(tempKey2.getId(), true);
                    // 更新omk为已同步
                    OMKRecordDao.getInstance().updateSynced(tempKey2.getId(), true);
                }
            }
            if (LockerConfig.first_use_guest_guide()) {
                LockerConfig.setFirstUseGuestGuide(false);
            }
            finishAndReturnToMain();
        } else {
            LogUtils.logDebug(R.string.logger_save_lock_data_fail);

            UIUtil.showToast(R.string.set_failure);
        }
        SwipeRefreshView.getInstance().dismiss();
    }

    @Override
    public void onInitialize(Context context) {
        // Extras are read before setTempKey and the parent scan so the scanner already has the
        // key. The time request starts last and is asynchronous, so addTime can still change after
        // scanning begins.
        readIntentExtras();
        setTempKey(tempKey2);

        super.onInitialize(context);

        // Registered for the same action that finishAndReturnToMain broadcasts.
        registerFinishReceiver("action_finish_Guest_GuideActivity");
        fetchSystemTimeIfNeeded();
    }
}
