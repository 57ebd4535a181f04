package com.pg.smartlocker.data.api.network;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import com.quarinor.smartlock.pro.R;
import com.pg.common.DES3Utils;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.data.api.network.bean.ActiveUser;
import com.pg.smartlocker.data.api.network.request.AcceptInviteRequest;
import com.pg.smartlocker.data.api.network.request.AccountActivateRequest;
import com.pg.smartlocker.data.api.network.request.AccountBackupRequest;
import com.pg.smartlocker.data.api.network.request.AccountQueryProRequest;
import com.pg.smartlocker.data.api.network.request.AccountQueryRequest;
import com.pg.smartlocker.data.api.network.request.Action;
import com.pg.smartlocker.data.api.network.request.ActiveAccessUserRequest;
import com.pg.smartlocker.data.api.network.request.ActiveSubAdminRequest;
import com.pg.smartlocker.data.api.network.request.AddDeliveryAddressRequest;
import com.pg.smartlocker.data.api.network.request.AddDoorSensorRequest;
import com.pg.smartlocker.data.api.network.request.AddHubReq;
import com.pg.smartlocker.data.api.network.request.AddStaffRequest;
import com.pg.smartlocker.data.api.network.request.AssignSeamDeviceRoomRequest;
import com.pg.smartlocker.data.api.network.request.AsyncAddlkReq;
import com.pg.smartlocker.data.api.network.request.BaseRequest;
import com.pg.smartlocker.data.api.network.request.BillingCheckRequest;
import com.pg.smartlocker.data.api.network.request.BindAlexaRequest;
import com.pg.smartlocker.data.api.network.request.CommonBaseRequest;
import com.pg.smartlocker.data.api.network.request.DeviceRoom;
import com.pg.smartlocker.data.api.network.request.Header;
import com.pg.smartlocker.data.api.network.request.NameSpace;
import com.pg.smartlocker.data.api.network.request.NewFeatureRequest;
import com.pg.smartlocker.data.api.network.request.PostBody;
import com.pg.smartlocker.data.api.network.request.SendDataReq;
import com.pg.smartlocker.data.api.network.request.UploadFingerprintCodeRequest;
import com.pg.smartlocker.data.api.network.request.UploadPwdDataRequest;
import com.pg.smartlocker.data.api.network.request.UserAccount;
import com.pg.smartlocker.data.api.network.request.UserAccountRequest;
import com.pg.smartlocker.data.api.network.request.WorkSpaceAddLockRequest;
import com.pg.smartlocker.data.api.network.request.WorkSpaceSendDataRequest;
import com.pg.smartlocker.data.api.network.response.AccountActivateBean;
import com.pg.smartlocker.data.api.network.response.AccountBackupResponse;
import com.pg.smartlocker.data.api.network.response.AddDeliveryAddressResponse;
import com.pg.smartlocker.data.api.network.response.AddDoorSensorResponse;
import com.pg.smartlocker.data.api.network.response.AddHubBean;
import com.pg.smartlocker.data.api.network.response.AddStaffResponse;
import com.pg.smartlocker.data.api.network.response.AssignSeamDeviceRoomResponse;
import com.pg.smartlocker.data.api.network.response.BillingCheckResponse;
import com.pg.smartlocker.data.api.network.response.BindAlexaResponse;
import com.pg.smartlocker.data.api.network.response.ResponseData;
import com.pg.smartlocker.data.bean.BackupLockBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.HubBaseResponseBean;
import com.pg.smartlocker.data.bean.NewFeature;
import com.pg.smartlocker.data.bean.UserInfoBean;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.PgConfig;
import com.pg.smartlocker.utils.AppUtils;
import com.pg.smartlocker.utils.DeviceUtils;
import com.pg.smartlocker.utils.FileUtils;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.smartlocker.utils.StringUtils;
import com.pg.smartlocker.utils.WorkSpaceUtil;
import com.pg.smartlocker.utils.language.LanguageManager;
import com.pg.smartlocker.utils.rsa.RSAUtils;
import com.pg.smartlocker.utils.rxjava.RxUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class PGNetManager {

    private final NetService netService = RetrofitServiceManager.getInstance().create(NetService.class);

    private PGNetManager() {
    }

    public static PGNetManager getInstance() {
        return Instance.get();
    }

    public static void get(String url, Callback callback) {
        OkHttpUtils.get().url(url).build().execute(callback);
    }

    public static void uploadFeedback(File file, String feedback, Callback callback) {
        Map<String, String> params = new HashMap<>(14);
        params.put("deviceId", LockerManager.getInstance().getDeviceId());
        params.put("os", "android");
        params.put("osVer", Build.VERSION.RELEASE + "");
        params.put("version", AppUtils.getVersionName(PGApp.getContext()) + "");
        params.put("deviceType", Build.MODEL);
        params.put("model", "PGD728");
        params.put("fwVer", LockerManager.getInstance().getFirmwareVersion());
        params.put("infoType", "Suggestion");
        params.put("info", feedback);
        params.put("contact", LockerConfig.getAccount());
        LogUtils.logDebug(R.string.loogger_api_feedback, DES3Utils.encryptForLog(params.toString()));
        LogUtils.logInfo(R.string.log_api_feedback);
        String url = PgConfig.getFeedbackUrl() + "feedback";
        OkHttpUtils.post().url(url).addFile("picture", FileUtils.getFileName(file.getAbsolutePath()), file).params(params)
                .build().execute(callback);
    }

    private boolean isLock(int mAction) {
        return mAction == 19 || mAction == 37
                || mAction == 21;
    }

    private boolean isUnlock(int mAction) {
        return mAction == 18 || mAction == 36
                || mAction == 20;
    }

    private boolean isWorkSpace() { //工作模式
        return WorkSpaceUtil.INSTANCE.isWorkSpaceMode();
    }

    private Observable<ResponseData<NewFeature>> newFeature(String showTime, String name) {
        final String mLocale = LanguageManager.getLocale();
        PostBody postBody = new PostBody();
        postBody.setLocale(mLocale);
        Header header = new Header(NameSpace.NEW_FEATURE, Action.TIP);
        NewFeatureRequest request = new NewFeatureRequest(showTime, name);
        BaseRequest base = new CommonBaseRequest<>(header, request);
        postBody.setPara(DES3Utils.encrypt(base.getJsonString(), LockerConfig.getDesKey()));
        LogUtils.logDebug(R.string.loogger_api_new_feature, base.encrypt());
        LogUtils.logInfo(R.string.log_api_new_feature);
        return netService.newFeature(PgConfig.getNewFeatureUrl(), postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Picks the work space request when in work space mode, otherwise the normal one.
     */
    private <T> Observable<T> executeRequest(Observable<T> workSpaceObservable, Observable<T> normalObservable,
            Class<T> clazz) {
        return (isWorkSpace() ? workSpaceObservable : normalObservable).compose(RxUtil.applySchedulers());
    }

    private AccountQueryRequest getAccountQueryRequest() {
        AccountQueryRequest request = new AccountQueryRequest();
        return AppUtils.isProApp() ? new AccountQueryProRequest() : request;
    }

    public Observable<BaseResponseBean> acceptInvite(String account, String deviceId, String code) {
        BaseRequest request = new AcceptInviteRequest(account, deviceId, code);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDesKey()));
        LogUtils.logDebug(R.string.loogger_api_admin_acu_accept, request.encrypt());
        LogUtils.logInfo(R.string.log_api_admin_acu_accept);
        return netService.acceptInvite(postBody).compose(RxUtil.applySchedulers());
    }

    public Observable<AccountActivateBean> activateAccount(String account, String password, String token,
            String firstName, String lastName) {
        final String mLocale = LanguageManager.getLocale();
        String country = LanguageManager.getCountry(PGApp.getContext());
        AccountActivateRequest request = new AccountActivateRequest();
        request.setAcct(account);
        request.setPw(SHA256Util.hash(password));
        request.setFn(firstName);
        request.setLn(lastName);
        PostBody postBody = new PostBody();
        postBody.setPara(RSAUtils.encrypt(request.getJsonString()));
        postBody.setTk(token);
        postBody.setDvid(DeviceUtils.getDeviceId(PGApp.getContext()));
        postBody.setRid1(LockerConfig.getRid1());
        postBody.setRid2(LockerConfig.getRid2());
        postBody.setCtry(country);
        postBody.setLocale(mLocale);
        LogUtils.logDebug(R.string.loogger_api_actac, request.encrypt());
        LogUtils.logInfo(R.string.log_api_actac);
        return netService.activateAccount(postBody).map(new Func1<AccountActivateBean, AccountActivateBean>() {
            @Override
            public AccountActivateBean call(AccountActivateBean bean) {
                // store the authorization and the decrypted key
                LockerConfig.saveAuthorization(bean.getAuthorization());
                bean.setKey(RSAUtils.decrypt(bean.getKey()));
                LockerConfig.saveKey(bean.getKey());
                return bean;
            }
        }).compose(RxUtil.applySchedulers());
    }

    public Observable<BaseResponseBean> activeAccessUserFromGuest(BluetoothBean bean, List<ActiveUser> users) {
        BaseRequest request = new ActiveAccessUserRequest(bean.getUuid(), bean.isLongTerm(), users);
        PostBody postBody = new PostBody();
        postBody.setPara(RSAUtils.encrypt(request.getJsonString()));
        LogUtils.logDebug(R.string.loogger_api_medium_pw_active, request.encrypt());
        LogUtils.logInfo(R.string.log_api_medium_pw_active);
        return netService.activeAccessUserFromGuest(postBody).compose(RxUtil.applySchedulers());
    }

    public Observable<BaseResponseBean> activeAccessUserToLock(BluetoothBean bean, List<ActiveUser> users) {
        BaseRequest request = new ActiveAccessUserRequest(bean.getUuid(), bean.isLongTerm(), users);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDesKey()));
        LogUtils.logDebug(R.string.loogger_api_medium_pw_active, request.encrypt());
        LogUtils.logInfo(R.string.log_api_medium_pw_active);
        return (isWorkSpace() ? netService.workSpaceActiveAccessUserToLock(postBody)
                : netService.activeAccessUserToLock(postBody)).compose(RxUtil.applySchedulers());
    }

    public Observable<BaseResponseBean> activeAccessUserToLock1(BluetoothBean bean, List<ActiveUser> users) {
        BaseRequest request = new ActiveAccessUserRequest(bean.getUuid(), bean.isLongTerm(), users);
        long pmcId = LockerConfig.getLockPmcId(bean.getUuid());
        PostBody postBody = new PostBody();
        if (pmcId > 0L) {
            postBody.setPmcId("" + pmcId);
        } else {
            postBody.setPmcId(null);
        }
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDesKey()));
        LogUtils.logDebug(R.string.loogger_api_medium_pw_active, request.encrypt());
        LogUtils.logInfo(R.string.log_api_medium_pw_active);
        // a lock bound to a work space goes through the work space api
        return (pmcId > 0L ? netService.workSpaceActiveAccessUserToLock(postBody)
                : netService.activeAccessUserToLock(postBody)).compose(RxUtil.applySchedulers());
    }

    public Observable<BaseResponseBean> activeSubAdmin(String deviceId, boolean active) {
        BaseRequest request = ActiveSubAdminRequest.Companion.create(deviceId, active);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDesKey()));
        LogUtils.logDebug(R.string.loogger_api_adm_dv_active_val, request.encrypt());
        LogUtils.logInfo(R.string.log_api_adm_dv_active_val);
        return netService.activeSubAdmin(postBody).compose(RxUtil.applySchedulers());
    }

    public Observable<AddDeliveryAddressResponse> addDeliveryAddress(AddDeliveryAddressRequest request) {
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDesKey()));
        LogUtils.logDebug("add Delivery Address:" + request.encrypt());
        return netService.addDeliveryAddress(postBody).compose(RxUtil.applySchedulers());
    }

    public Observable<AddDoorSensorResponse> addDoorSensor(String hubId, String deviceId, String hmc, String mdna) {
        AddDoorSensorRequest request = new AddDoorSensorRequest();
        request.setAcct(LockerConfig.getAccount());
        request.setHubid(hubId);
        request.setDv(deviceId);
        request.setHmc(hmc);
        request.setMdna(mdna);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDesKey()));
        LogUtils.logDebug(R.string.loogger_hub_add, request.encrypt());
        LogUtils.logInfo(R.string.log_hub_add);
        return (isWorkSpace() ? netService.workSpaceAddDoorSensor(postBody) : netService.addDoorSensor(postBody))
                .compose(RxUtil.applySchedulers());
    }

    public Observable<AddHubBean> addHubMq(String hubId, String uuid) {
        AddHubReq req = new AddHubReq();
        req.setAcct(LockerConfig.getAccount());
        req.setUuid(uuid);
        req.setHubid(hubId);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(req.getJsonString(), LockerConfig.getDesKey()));
        return (isWorkSpace() ? netService.workSpaceAddHubMq(postBody) : netService.addHubMq(postBody))
                .compose(RxUtil.applySchedulers());
    }

    public Observable<AddStaffResponse> addStaffs(UserInfoBean userInfo, String groupId, String zone, String phoneNum) {
        PostBody postBody = new PostBody();
        AddStaffRequest request = new AddStaffRequest(userInfo.getAccount(), userInfo.getPassword(),
                userInfo.getFirstName(), userInfo.getLastName(), userInfo.getDeptNo(), userInfo.getJobNo(),
                userInfo.getUnlimitedNo(), userInfo.getUserNo(), userInfo.getAccount(), userInfo.getUnlockingMode(),
                groupId);
        request.setZone(zone);
        request.setPhoneNum(phoneNum);
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDesKey()));
        return netService.addStaff(postBody).compose(RxUtil.applySchedulers());
    }

    public Observable<BaseResponseBean> applyLockUpgrade(int lockType) {
        String lockModelName = BluetoothBean.getLockModelName(lockType);
        PostBody postBody = new PostBody();
        postBody.setMod(lockModelName);
        LogUtils.logDebug(R.string.loogger_api_apply_lock_upgrade, postBody.getJsonString());
        LogUtils.logInfo(R.string.log_api_apply_lock_upgrade);
        return netService.applyLockUpgrade(postBody).compose(RxUtil.applySchedulers());
    }

    public Observable<AssignSeamDeviceRoomResponse> assignSeamDeviceRoom(List<DeviceRoom> deviceRooms) {
        long id = LockerConfig.getPmcId();
        // -1 means no id is set
        Long pmcId = id == -1L ? null : id;
        BaseRequest request = new AssignSeamDeviceRoomRequest(pmcId, deviceRooms);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDesKey()));
        LogUtils.logDebug("assignSeamDeviceRoom:" + request.encrypt());
        return netService.assignSeamDeviceRoom(postBody).compose(RxUtil.applySchedulers());
    }

    public Observable<HubBaseResponseBean> asyncSend(String deviceId, String cmd, String mdna, int mAction) {
        PostBody postBody = new PostBody();
        if (isWorkSpace()) {
            WorkSpaceSendDataRequest request = new WorkSpaceSendDataRequest(deviceId, cmd);
            request.setAsync(true);
            request.setFromDevice(mdna);
            if (isUnlock(mAction) || isLock(mAction)) {
                if (isUnlock(mAction)) {
                    request.setDirective("unlock");
                } else {
                    request.setDirective("lock");
                }
            }
            postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDesKey()));
        } else {
            SendDataReq req = new SendDataReq();
            req.setAcct(LockerConfig.getAccount());
            req.setDv(deviceId);
            req.setCmd(cmd);
            req.setMdna(mdna);
            if (isUnlock(mAction) || isLock(mAction)) {
                if (isUnlock(mAction)) {
                    req.setDirective("unlock");
                } else {
                    req.setDirective("lock");
                }
            }
            postBody.setPara(DES3Utils.encrypt(req.getJsonString(), LockerConfig.getDesKey()));
            LogUtils.logDebug(R.string.loogger_api_asyncsend, req.encrypt());
        }
        LogUtils.logInfo(R.string.log_api_asyncaddlk);
        return (isWorkSpace() ? netService.workSpaceAsyncSend(postBody) : netService.asyncSend(postBody))
                .compose(RxUtil.applySchedulers());
    }

    public Observable<HubBaseResponseBean> asyncaddlk(String account, String unused, String hubId, String deviceId,
            String cmd, String lockMac, String mdna) {
        PostBody postBody = new PostBody();
        if (isWorkSpace()) {
            WorkSpaceAddLockRequest request = new WorkSpaceAddLockRequest(hubId, deviceId, lockMac, cmd);
            request.setMdna(mdna);
            request.setSkipConnLock(true);
            postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDesKey()));
            LogUtils.logDebug(R.string.loogger_api_asyncaddlk, request.encrypt());
        } else {
            AsyncAddlkReq req = new AsyncAddlkReq();
            req.setAcct(account);
            req.setHubid(hubId);
            req.setDv(deviceId);
            req.setLockmac(lockMac);
            req.setCmd(cmd);
            req.setMdna(mdna);
            req.setSkipConnLock(true);
            postBody.setPara(DES3Utils.encrypt(req.getJsonString(), LockerConfig.getDesKey()));
            LogUtils.logDebug(R.string.loogger_api_asyncaddlk, req.encrypt());
        }
        LogUtils.logInfo(R.string.log_api_asyncaddlk);
        return (isWorkSpace() ? netService.workSpaceAddLock(postBody) : netService.asyncAddlk(postBody))
                .compose(RxUtil.applySchedulers());
    }

    public Observable<AccountBackupResponse> backupAccount(BackupLockBean bean) {
        String lockType = bean.getLockType();
        if (StringUtils.isNumeric(lockType) && !bean.isLongTerm()) {
            String lockModelName = BluetoothBean.getLockModelName(Integer.parseInt(lockType));
            if (TextUtils.isEmpty(lockModelName)) {
                return Observable.empty();
            }
            AccountBackupRequest request = new AccountBackupRequest();
            request.setAcct(LockerConfig.getAccount());
            bean.setLockType(lockModelName);
            request.setBackupLock(bean);
            PostBody postBody = new PostBody();
            WorkSpaceUtil workSpaceUtil = WorkSpaceUtil.INSTANCE;
            if (workSpaceUtil.isPmcAdmin() || workSpaceUtil.isPmcStaff()) {
                postBody.setPmcId("" + workSpaceUtil.getPmcId());
                postBody.setAppType("QUARINOR");
                if (AppUtils.isProApp()) {
                    postBody.setAppType("QUARINOR_PRO");
                }
            }
            postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDesKey()));
            LogUtils.logDebug(R.string.logger_backup_lock_data, request.encrypt());
            LogUtils.logInfo(R.string.log_api_backup_lock_data);
            return netService.backupAccount(postBody).compose(RxUtil.applySchedulers());
        }
        return Observable.empty();
    }

    public Observable<BaseResponseBean> backupUserName(String deviceId, List<UserAccount> userAccounts,
            UploadPwdDataRequest pwdData) {
        UserAccountRequest request = new UserAccountRequest();
        request.setAcct(LockerConfig.getAccount());
        request.setDv(deviceId);
        request.setUsrarr(userAccounts);
        request.setPwData(pwdData);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDesKey()));
        LogUtils.logDebug(R.string.loogger_api_save, request.encrypt());
        LogUtils.logInfo(R.string.log_api_save);
        return (isWorkSpace() ? netService.workSpaceBackupUserName(postBody) : netService.backupUserName(postBody))
                .compose(RxUtil.applySchedulers());
    }

    public Observable<BaseResponseBean> batchUpdateFpCodes(UploadFingerprintCodeRequest request) {
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDesKey()));
        LogUtils.logDebug(R.string.loogger_api_get_batch_update_fpcodes, request.encrypt());
        LogUtils.logInfo(R.string.log_api_get_batch_update_fpcodes);
        return netService.batchUpdateFpCodes(postBody).compose(RxUtil.applySchedulers());
    }

    public Observable<BillingCheckResponse> billingCheck(String purchaseData) {
        String url = PgConfig.getPaymentUrl() + "iap/google/check";
        String encoded = "";
        try {
            encoded = new String(Base64.encode(purchaseData.getBytes(), Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (Exception e) {
        }
        BillingCheckRequest request = new BillingCheckRequest(encoded);
        return netService.billingCheck(url, request).compose(RxUtil.applySchedulers());
    }

    public Observable<BindAlexaResponse> bindAlexa(String code, String state) {
        String alexaCode = code == null ? "" : code;
        BindAlexaRequest request = new BindAlexaRequest(alexaCode, state);
        return netService.bindAlexa(PgConfig.getAlexaUrl() + "ass/alexa/bind", request)
                .compose(RxUtil.applySchedulers());
    }
}
