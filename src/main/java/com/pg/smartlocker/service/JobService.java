/*
 * Runs the app's background cloud jobs one at a time off the main thread (a JobIntentService, so it
 * also works while the app is in the background):
 * - push: after a login it registers this phone for push and uploads the FCM token; "check token"
 *   uploads the token again when it changed or the last upload failed; "sign out" removes the
 *   registration of the signed-out account;
 * - sensors: uploads the stored fingerprint/card names of each lock;
 * - records: uploads the unlock records of a lock that were read over Bluetooth and are not on the
 *   server yet, then marks them uploaded.
 * The many static starters are the names the callers use for these jobs.
 */
package com.pg.smartlocker.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.pg.common.util.LogUtils;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.data.api.network.BaseResponseBean;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.request.HistoryUploadRequest;
import com.pg.smartlocker.data.api.network.request.UploadSensorRequest;
import com.pg.smartlocker.data.api.network.request.UserAccount;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.LockerRecordBean;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.cache.dao.LockerRecordDao;
import com.pg.smartlocker.data.cache.dao.UserAccountDao;
import com.pg.smartlocker.data.config.LockerConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every starter builds an Intent whose action names the job, and enqueues it. JobIntentService
 * then runs the enqueued intents one after another on a background thread in onHandleWork, so each
 * network call can block until its first response arrives.
 */
public class JobService extends JobIntentService {

    /**
     * Every enqueue uses this one id, the single job id JobIntentService expects for this service
     * class.
     */
    private static final int JOB_ID = 1001;

    public static final String ACTION_CHECK_TOKEN = "com.pingenie.push.action.notification.check.token";
    public static final String ACTION_SIGN_OUT = "com.pingenie.push.action.notification.check.token.signout";
    public static final String ACTION_REGISTER_PUSH = "com.pingenie.pro.push.action.login.register.push.service";
    public static final String ACTION_UPLOAD_SENSOR = "com.pingenie.push.action.upload.sensor";
    public static final String ACTION_UPLOAD_RECORDS = "com.pg.smartlocker.action.upload.records";

    private static final String EXTRA_DATA = "extra_data";
    private static final String EXTRA_UUID = "extra_uuid";

    /**
     * enqueueAction, both startAction forms and startWithAction all reach startWithActionAndData,
     * so they differ only in the data they pass.
     */
    public static void enqueueAction(String action) {
        startWithActionAndData(action, null);
    }

    public static void startAction(String action) {
        startWithActionAndData(action, null);
    }

    public static void startWithAction(String action) {
        startWithActionAndData(action, null);
    }

    public static void startAction(String action, String data) {
        startWithActionAndData(action, data);
    }

    public static void startWithActionAndData(String action, String data) {
        Intent intent = new Intent(action);
        // The extra is set only for non-null data. Without it, signOut receives null and returns.
        if (data != null) {
            intent.putExtra(EXTRA_DATA, data);
        }
        enqueue(intent);
    }

    /** Uploads the lock's records that are not on the server yet. */
    public static void startUpload(BluetoothBean bean) {
        // A missing lock or an empty uuid enqueues nothing.
        if (bean == null || TextUtils.isEmpty(bean.getUuid())) {
            return;
        }
        Intent intent = new Intent(ACTION_UPLOAD_RECORDS);
        intent.putExtra(EXTRA_UUID, bean.getUuid());
        enqueue(intent);
    }

    /**
     * start, startSyncRecord, syncRecords and startJob all enqueue the same record upload as
     * startUpload.
     */
    public static void start(BluetoothBean bean) {
        startUpload(bean);
    }

    public static void startSyncRecord(BluetoothBean bean) {
        startUpload(bean);
    }

    public static void syncRecords(BluetoothBean bean) {
        startUpload(bean);
    }

    public static void startJob(BluetoothBean bean) {
        startUpload(bean);
    }

    private static void enqueue(Intent intent) {
        // The application context from PGApp is used, so callers need no context of their own to
        // enqueue.
        Context context = PGApp.getContext();
        enqueueWork(context, JobService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String action = intent.getAction();
        // An intent without an action is dropped. An unknown action falls to the empty default
        // case.
        if (action == null) {
            return;
        }
        // The catch takes any exception, including an error signal that toBlocking().first()
        // rethrows, so one failed job never stops the jobs queued after it.
        try {
            switch (action) {
                case ACTION_REGISTER_PUSH:
                    registerPush();
                    break;
                case ACTION_CHECK_TOKEN:
                    checkToken();
                    break;
                case ACTION_SIGN_OUT:
                    signOut(intent.getStringExtra(EXTRA_DATA));
                    break;
                case ACTION_UPLOAD_SENSOR:
                    uploadSensors();
                    break;
                case ACTION_UPLOAD_RECORDS:
                    uploadRecords(intent.getStringExtra(EXTRA_UUID));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // A failed job is retried by the next start of the same action.
            LogUtils.i("JobService", action + " failed: " + e);
        }
    }

    private void registerPush() {
        // Registration must finish before the token goes up. If it fails, the exception skips
        // uploadToken.
        PGNetManager.getInstance().registrations().toBlocking().first();
        uploadToken();
    }

    private void checkToken() {
        String token = LockerConfig.getFcmToken();
        // Without a signed-in email or an FCM token there is nothing to upload.
        if (TextUtils.isEmpty(LockerConfig.getUserEmail()) || TextUtils.isEmpty(token)) {
            return;
        }
        // The token goes up when the last upload failed or when it differs from the last one
        // uploaded. Example: current token "B" and last "A" gives an upload, and matching tokens
        // with no failure give none.
        if (LockerConfig.isUploadTokenFailure() || !token.equals(LockerConfig.getLastFcmToken())) {
            uploadToken();
        }
    }

    private void uploadToken() {
        String account = LockerConfig.getUserEmail();
        if (TextUtils.isEmpty(account)) {
            return;
        }
        BaseResponseBean response = PGNetManager.getInstance().uploadUserToken(account, "").toBlocking().first();
        boolean uploaded = response != null && response.isSucess();
        // The failure flag is written after each upload that gets an answer, so checkToken retries
        // after a refused upload. The last token is saved only on success, so a changed token
        // keeps differing until it gets through. If the call throws, neither value changes.
        LockerConfig.setUploadTokenFailure(!uploaded);
        if (uploaded) {
            LockerConfig.saveLastFcmToken();
        }
    }

    private void signOut(String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        // The account comes from the intent's data, not from LockerConfig's stored email.
        PGNetManager.getInstance().unRegistrations(null, account).toBlocking().first();
    }

    private void uploadSensors() {
        if (TextUtils.isEmpty(LockerConfig.getUserEmail())) {
            return;
        }
        // A LinkedHashMap groups accounts by lock uuid in order of first appearance, giving one
        // request per lock. Example: accounts for locks A, B, A give two requests, A with two
        // accounts and B with one.
        Map<String, List<UserAccount>> byLock = new LinkedHashMap<>();
        for (UserAccount account : UserAccountDao.getInstance().getAll()) {
            // Accounts without a lock uuid are left out of every request.
            if (TextUtils.isEmpty(account.getUuid())) {
                continue;
            }
            List<UserAccount> list = byLock.get(account.getUuid());
            if (list == null) {
                list = new ArrayList<>();
                byLock.put(account.getUuid(), list);
            }
            list.add(account);
        }
        // Each lock's request waits in turn. If one throws, the loop ends and the locks after it
        // are not uploaded in this run.
        for (Map.Entry<String, List<UserAccount>> entry : byLock.entrySet()) {
            PGNetManager.getInstance()
                    .uploadSensorInfo(new UploadSensorRequest(entry.getKey(), entry.getValue()))
                    .toBlocking().first();
        }
    }

    private void uploadRecords(String uuid) {
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(LockerConfig.getUserEmail())) {
            return;
        }
        List<LockerRecordBean> records = LockerRecordDao.getInstance().queryNotUploadedRecords(uuid);
        if (records == null || records.isEmpty()) {
            return;
        }
        // Locks set not to back up names upload the records without them.
        BluetoothBean lock = LockerManager.getInstance().getLockByUuid(uuid);
        // A lock that is not found keeps its names. Only a lock found with isNotBackupName true
        // has them blanked.
        boolean withNames = lock == null || !lock.isNotBackupName();
        HistoryUploadRequest request = new HistoryUploadRequest();
        request.setID(uuid);
        for (LockerRecordBean record : records) {
            request.addOpenLock(new HistoryUploadRequest.OpenLock(record.getIntPwdId(), record.getOpenType(),
                    record.getLongOpenDate(), withNames ? record.getUserName() : "", record.getLockId(), 0));
        }
        BaseResponseBean response = PGNetManager.getInstance().upldlkevent(request).toBlocking().first();
        // Records are marked only after a successful answer. Otherwise they stay not uploaded and
        // go out again on the next startUpload for this lock.
        if (response != null && response.isSucess()) {
            LockerRecordDao.getInstance().markRecordsUploaded(records);
        }
    }
}
