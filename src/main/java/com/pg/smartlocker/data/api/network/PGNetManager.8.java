package com.pg.smartlocker.data.api.network;
import com.quarinor.smartlock.pro.R;
import com.pg.common.DES3Utils;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.common.AccountUserRole;
import com.pg.smartlocker.data.access.AccessUser;
import com.pg.smartlocker.data.access.UserSensor;
import com.pg.smartlocker.data.api.network.request.Action;
import com.pg.smartlocker.data.api.network.request.AdReportRequest;
import com.pg.smartlocker.data.api.network.request.BaseRequest;
import com.pg.smartlocker.data.api.network.request.Channel;
import com.pg.smartlocker.data.api.network.request.CommonBaseRequest;
import com.pg.smartlocker.data.api.network.request.EndLeaseRequest;
import com.pg.smartlocker.data.api.network.request.GroupSettingRequest;
import com.pg.smartlocker.data.api.network.request.Header;
import com.pg.smartlocker.data.api.network.request.HubStatusReq;
import com.pg.smartlocker.data.api.network.request.NameSpace;
import com.pg.smartlocker.data.api.network.request.NewFeatureReportRequest;
import com.pg.smartlocker.data.api.network.request.NewUserCardRequest;
import com.pg.smartlocker.data.api.network.request.NewUserFingerprintRequest;
import com.pg.smartlocker.data.api.network.request.PostBody;
import com.pg.smartlocker.data.api.network.request.ProductCheckRequest;
import com.pg.smartlocker.data.api.network.request.PushChannelRequest;
import com.pg.smartlocker.data.api.network.request.PushUnlockRequest;
import com.pg.smartlocker.data.api.network.request.RefreshDataRequest;
import com.pg.smartlocker.data.api.network.request.RegistrationsRequest;
import com.pg.smartlocker.data.api.network.request.RemoveDoorSensorRequest;
import com.pg.smartlocker.data.api.network.request.RemoveHouseRequest;
import com.pg.smartlocker.data.api.network.request.ReportPushRequest;
import com.pg.smartlocker.data.api.network.request.ResetNewPasswordRequest;
import com.pg.smartlocker.data.api.network.request.ResetPasswordRequest;
import com.pg.smartlocker.data.api.network.request.RetryRemoteCopyTaskRequest;
import com.pg.smartlocker.data.api.network.request.RptchkinRequest;
import com.pg.smartlocker.data.api.network.request.SaveDetailsRequest;
import com.pg.smartlocker.data.api.network.request.SaveMobilRequest;
import com.pg.smartlocker.data.api.network.request.ScanLockReq;
import com.pg.smartlocker.data.api.network.request.SecurityIssueNewPwdRequest;
import com.pg.smartlocker.data.api.network.request.SecurityIssueRequest;
import com.pg.smartlocker.data.api.network.request.SyncSendDataReq;
import com.pg.smartlocker.data.api.network.request.UserAccountRequest;
import com.pg.smartlocker.data.api.network.request.WorkSpaceSendDataRequest;
import com.pg.smartlocker.data.api.network.response.AccountQueryBean;
import com.pg.smartlocker.data.api.network.response.CopyAccessCodeTaskResponse;
import com.pg.smartlocker.data.api.network.response.GroupSettingResponse;
import com.pg.smartlocker.data.api.network.response.ProductCheckResponse;
import com.pg.smartlocker.data.api.network.response.PushChannelResponse;
import com.pg.smartlocker.data.api.network.response.PushRegistrationResponse;
import com.pg.smartlocker.data.api.network.response.PushUnlockResponse;
import com.pg.smartlocker.data.api.network.response.RefreshGuestDataResponse;
import com.pg.smartlocker.data.api.network.response.ReportPushResponse;
import com.pg.smartlocker.data.api.network.response.ResetNewPasswordBean;
import com.pg.smartlocker.data.api.network.response.ResetPasswordBean;
import com.pg.smartlocker.data.api.network.response.RptchkinBean;
import com.pg.smartlocker.data.api.network.response.SaveAccessUserCardResponse;
import com.pg.smartlocker.data.api.network.response.SaveAccessUserFingerprintResponse;
import com.pg.smartlocker.data.api.network.response.SaveDetailsResponse;
import com.pg.smartlocker.data.api.network.response.SaveMobileBean;
import com.pg.smartlocker.data.api.network.response.SyncSendDataResponse;
import com.pg.smartlocker.data.bean.HubBaseResponseBean;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.PgConfig;
import com.pg.smartlocker.utils.HmacUtil;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.smartlocker.utils.language.LanguageManager;
import com.pg.smartlocker.utils.rsa.RSAUtils;
import com.pg.smartlocker.utils.rxjava.RxUtil;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Net manager
 *
 */
public class PGNetManager {
    private final NetService netService = RetrofitServiceManager.getInstance().create(NetService.class);

    public Observable<ProductCheckResponse> productCheck(String puid, List<String> plans) {
        ProductCheckRequest request = new ProductCheckRequest(puid, plans);
        LogUtils.logDebug("subscriptions/product/check:" + request.encrypt());
        String url = PgConfig.getPayApiUrl() + "subscriptions/product/check";
        Observable<ProductCheckResponse> observable = netService.productCheck(url, request);
        return observable.a(RxUtil.applySchedulers());
    }

    public Observable<PushChannelResponse> pushChannel(ArrayList<Channel> channelList) {
        PushChannelRequest request = new PushChannelRequest(channelList, LockerConfig.getOrCreateUuid(), "ANDROID");
        LogUtils.pushLog("推送channel:" + request.getJsonString());
        String url = PgConfig.getMppsApiUrl() + "channel";
        Observable<PushChannelResponse> observable = netService.pushChannel(url, request);
        return observable.a(RxUtil.applySchedulers());
    }

    public Observable<PushUnlockResponse> pushUnlock(String taskId, String name, boolean isVoice) {
        PushUnlockRequest request = new PushUnlockRequest(taskId, isVoice, name);
        PostBody postBody = new PostBody();
        postBody.setPara(RSAUtils.encrypt(request.getJsonString()));
        LogUtils.logDebug("请求推送:" + request.encrypt());

        Observable<PushUnlockResponse> observable = netService.pushUnlock(postBody);
        return observable.a(RxUtil.applySchedulers());
    }

    public Observable<AccountQueryBean> queryAccount(String acct) {
       return queryAccount(acct, null);
    }

    /**
     * Refresh user data
     */
    public Observable<RefreshGuestDataResponse> refresh(String tk, String un) {
        RefreshDataRequest request = new RefreshDataRequest();
        request.setTk(tk);

        long systime = System.currentTimeMillis();
        request.setSystime(systime);

        String t = String.valueOf(systime);
        String k = un + "YOUR_API_KEY" + t;

        String mk = HmacUtil.sign(systime + tk, k);
        PostBody postBody = new PostBody();
        postBody.setPara(RSAUtils.encrypt(request.getJsonString()));
        postBody.setTk(mk);
        LogUtils.logDebug(R.string.loogger_api_ekey_refresh, request.encrypt());
        LogUtils.logInfo(R.string.log_api_ekey_refresh);
        Observable<RefreshGuestDataResponse> observable = netService.refresh(postBody);
        return observable.a(RxUtil.applySchedulers());
    }

    /**
     * Channel push registration
     */
    public Observable<PushRegistrationResponse> registrations() {
        RegistrationsRequest request = new RegistrationsRequest();
        LogUtils.pushLog("推送注册:" + request.getJsonString());
        LogUtils.logInfo(R.string.log_api_registrations);
        String url = PgConfig.getMppsApiUrl() + "registrations";
        Observable<PushRegistrationResponse> observable = netService.registrations(url, request);
        return observable.a(RxUtil.applySchedulers());
    }

    public Observable<HubBaseResponseBean> removeDoorSensor(String hubid, String doorSensorId) {
        RemoveDoorSensorRequest request = new RemoveDoorSensorRequest();
        request.setAcct(LockerConfig.getUserEmail());
        request.setHubid(hubid);
        request.setDv(doorSensorId);

        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_hub_remove, request.encrypt());
        LogUtils.logInfo(R.string.log_hub_remove);
        Observable<HubBaseResponseBean> observable = isWorkSpace() ?
                netService.workSpaceRemoveDoorSensor(postBody) : netService.removeDoorSensor(postBody);
        return observable.a(RxUtil.applySchedulers());
    }

    /**
     * Remove room
     */
    public Observable<BaseResponseBean> removeHouse(RemoveHouseRequest param) {
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(param.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_qrylknew, param.encrypt());
        Observable<BaseResponseBean> observable = netService.removeHouseInfo(postBody);
        return observable.a(RxUtil.applySchedulers());
    }

    /**
     * Remove account user.
     */
    public Observable<BaseResponseBean> removeUserName(String assetId, String pid, String duType) {
        UserAccountRequest userAccountRequest = new UserAccountRequest();
        userAccountRequest.setAcct(LockerConfig.getUserEmail());
        userAccountRequest.setDv(assetId);
        userAccountRequest.setPid(pid);
        userAccountRequest.setDuType(duType);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(userAccountRequest.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_remove, userAccountRequest.encrypt());
        LogUtils.logInfo(R.string.log_api_remove);
        Observable<BaseResponseBean> observable = isWorkSpace() ?
                netService.workSpaceRemoveUserName(postBody) :
                netService.removeUserName(postBody);
        return observable.a(RxUtil.applySchedulers());
    }

    public Observable<BaseResponseBean> renewpwToken(SecurityIssueNewPwdRequest request) {
        PostBody postBody = new PostBody();
        postBody.setPara(RSAUtils.encrypt(request.getJsonString()));
        LogUtils.logDebug(R.string.loogger_api_renewpwToken, request.encrypt());
        Observable<BaseResponseBean> observable = netService.renewpwToken(postBody);
        return observable.a(RxUtil.applySchedulers());
    }

    /**
     * 上报广告
     */
    public Observable<BaseResponseBean> reportAd(String entry) {
        String locale = LanguageManager.getLocale();
        PostBody postBody = new PostBody();
        postBody.setLocale(locale);

        Header nameSpace1 = new Header(NameSpace.AD, Action.REPORT);
        AdReportRequest par = new AdReportRequest(entry);
        BaseRequest jsonByte = new CommonBaseRequest<>(nameSpace1, par);
        postBody.setPara(DES3Utils.encrypt(jsonByte.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_report_ad, jsonByte.encrypt());
        LogUtils.logInfo(R.string.log_api_report_ad);
        String url = PgConfig.getCommonApiUrl();
        Observable<BaseResponseBean> observable = netService.reportNewFeature(url, postBody);
        return observable.a(RxUtil.applySchedulers());
    }

    public Observable<BaseResponseBean> reportNewFeature(String en) {
        String locale = LanguageManager.getLocale();
        PostBody postBody = new PostBody();
        postBody.setLocale(locale);

        Header nameSpace = new Header(NameSpace.NEW_FEATURE, Action.REPORT);
        NewFeatureReportRequest par = new NewFeatureReportRequest(en);
        BaseRequest jsonByte = new CommonBaseRequest<>(nameSpace, par);
        postBody.setPara(DES3Utils.encrypt(jsonByte.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_report_new_feature, jsonByte.encrypt());
        LogUtils.logInfo(R.string.log_api_report_new_feature);
        String url = PgConfig.getCommonApiUrl();
        Observable<BaseResponseBean> observable = netService.reportNewFeature(url, postBody);
        return observable.a(RxUtil.applySchedulers());
    }

    public Observable<ReportPushResponse> reportPush(ReportPushRequest request) {
        LogUtils.pushLog("推送埋点:" + request.getJsonString());
        String url = PgConfig.getMppsApiUrl() + "reports";
        Observable<ReportPushResponse> observable = netService.reportPush(url, request);
        return observable.a(RxUtil.applySchedulers());
    }

    /**
     * Reset app password
     */
    public Observable<BaseResponseBean> resetAppPassword() {
        UserAccountRequest userAccountRequest = new UserAccountRequest();
        userAccountRequest.setAcct(LockerConfig.getUserEmail());
        userAccountRequest.setPw(LockerConfig.getAccountPwdCiphertext());
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(userAccountRequest.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_renew, userAccountRequest.encrypt());
        LogUtils.logInfo(R.string.log_api_renew);
        Observable<BaseResponseBean> observable = netService.resetAppPassword(postBody);
        return observable.a(RxUtil.applySchedulers());
    }

    public Observable<ResetNewPasswordBean> resetNewPassword(String acct, String npw, String token) {
        ResetNewPasswordRequest request = new ResetNewPasswordRequest();
        request.setAcct(acct);
        request.setNpw(SHA256Util.encode(npw));
        request.setToken(token);
        PostBody postBody = new PostBody();
        postBody.setPara(RSAUtils.encrypt(request.getJsonString()));
        LogUtils.logDebug(R.string.loogger_api_renewpw, request.encrypt());
        LogUtils.logInfo(R.string.log_api_renewpw);
        Observable<ResetNewPasswordBean> observable = netService.resetNewPassword(postBody);
        return observable.a(RxUtil.applySchedulers());
    }

    public Observable<ResetPasswordBean> resetPassword(String cfToken, String acct) {
        ResetPasswordRequest request = new ResetPasswordRequest();
        request.setAcct(acct);

        PostBody postBody = new PostBody();
        postBody.setTurnstileToken(cfToken);
        postBody.setPara(RSAUtils.encrypt(request.getJsonString()));

        LogUtils.logDebug(R.string.loogger_api_renewpwreq, request.encrypt());
        LogUtils.logInfo(R.string.log_api_renewpwreq);
        Observable<ResetPasswordBean> observable = netService.resetPassword(postBody);
        return observable.a(RxUtil.applySchedulers());
    }

    public Observable<CopyAccessCodeTaskResponse> retryRemoteCopyTask(RetryRemoteCopyTaskRequest request){
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_retry_copy_fingerprint, request.encrypt());
        LogUtils.logInfo(R.string.log_api_retry_copy_fingerprint);
        Observable<CopyAccessCodeTaskResponse> observable = netService.retryRemoteCopyTask(postBody);
        return observable.a(RxUtil.applySchedulers());
    }

    public Observable<HubBaseResponseBean> rmHub(String acct, String hubid, String uuid) {
        HubStatusReq request = new HubStatusReq();
        request.setAcct(acct);
        request.setHubid(hubid);
        request.setDv(uuid);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_rmhub, request.encrypt());
        LogUtils.logInfo(R.string.log_api_rmhub);
        Observable<HubBaseResponseBean> observable = isWorkSpace() ?
                netService.workSpaceRmHub(postBody) : netService.rmHub(postBody);
        return observable.a(RxUtil.applySchedulers());
    }

    /**
     * Lease Check In
     */
    public Observable<RptchkinBean> rptchkin(String topicId, String name, String phone, String pid,
                                             long endtime) {
        RptchkinRequest request = new RptchkinRequest();
        request.setTm(endtime);
        request.setId("");
        request.setTk(topicId);
        request.setCo("1000");
        request.setNa(name);
        request.setID(phone);
        request.setPid(pid);
        PostBody postBody = new PostBody();
        postBody.setPara(request.getJsonString());
        LogUtils.logDebug(R.string.loogger_api_rptchkin, request.encrypt());
        LogUtils.logInfo(R.string.log_api_rptchkin);
        Observable<RptchkinBean> observable = netService.rptchkin(postBody);
        return observable.a(RxUtil.applySchedulers());
    }

    /**
     * End lease
     */
    public Observable<BaseResponseBean> rptchkout(String acct, String id) {
        EndLeaseRequest endLeaseRequest = new EndLeaseRequest();
        endLeaseRequest.setID(acct);
        endLeaseRequest.setTk(id);
        PostBody postBody = new PostBody();
        postBody.setPara(RSAUtils.encrypt(endLeaseRequest.getJsonString()));
        LogUtils.logDebug(R.string.loogger_api_rptchkout, endLeaseRequest.encrypt());
        LogUtils.logInfo(R.string.log_api_rptchkout);
        Observable<BaseResponseBean> observable = netService.rptchkout(postBody);
        return observable.a(RxUtil.applySchedulers());
    }

    public Observable<SaveAccessUserCardResponse> saveAccessUserCard(AccessUser user, UserSensor sensor) {
        BaseRequest request = NewUserCardRequest.mapToNewUserCardRequest(user, sensor);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_medium_rfid_add, request.encrypt());
        LogUtils.logInfo(R.string.log_api_medium_rfid_add);
        Observable<SaveAccessUserCardResponse> observable = isWorkSpace() ?
                netService.workSpaceSaveAccessUserCard(postBody) : netService.saveAccessUserCard(postBody);
        return observable.a(RxUtil.applySchedulers());
    }

    public Observable<SaveAccessUserFingerprintResponse> saveAccessUserFingerprint(AccessUser user, UserSensor sensor) {
        BaseRequest request = NewUserFingerprintRequest.mapToNewUserFingerprintRequest(user, sensor);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_medium_fpt_add, request.encrypt());
        LogUtils.logInfo(R.string.log_api_medium_fpt_add);
        Observable<SaveAccessUserFingerprintResponse> observable = isWorkSpace() ?
                netService.workSpaceSaveAccessUserFingerprint(postBody) : netService.saveAccessUserFingerprint(postBody);
        return observable.a(RxUtil.applySchedulers());
    }

    public Observable<SaveDetailsResponse> saveDetails(String bg, List<SaveDetailsRequest.Image> images,
                                                       String id) {
        PostBody postBody = new PostBody();
        if (bg == null) {
            bg = "";
        }
        BaseRequest request = new SaveDetailsRequest(bg, images, id);
        LogUtils.logDebug(R.string.loogger_api_savedetails, request.getJsonString());
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        Observable<SaveDetailsResponse> observable = netService.saveDetails(postBody);
        return observable.a(RxUtil.applySchedulers());
    }

    public Observable<SaveMobileBean> saveMobile(String email, String areaCode,
                                                 String phoneNumber, String verificationCode) {
        SaveMobilRequest request = new SaveMobilRequest();
        request.setAcc(email);
        request.setZoneAndTelno(areaCode, phoneNumber);
        request.setToken(verificationCode);

        if (AccountUserRole.Companion.isLoginTypeTwo()) {
            request.setUserLoginType("TWO");
        }

        PostBody postBody = new PostBody();
        postBody.setPara(RSAUtils.encrypt(request.getJsonString()));
        LogUtils.logDebug(R.string.loogger_api_savemobile, request.encrypt());
        LogUtils.logInfo(R.string.log_api_savemobile);
        Observable<SaveMobileBean> observable = netService.saveMobile(postBody);
        return observable.a(RxUtil.applySchedulers());
    }

    public Observable<BaseResponseBean> saveSecurityIssue(SecurityIssueRequest request) {
        PostBody postBody = new PostBody();
        postBody.setPara(RSAUtils.encrypt(request.getJsonString()));
        LogUtils.logDebug(R.string.loogger_api_saveSecurityIssue, request.encrypt());
        Observable<BaseResponseBean> observable = netService.saveSecurityIssue(postBody);
        return observable.a(RxUtil.applySchedulers());
    }

    public Observable<HubBaseResponseBean> scanLock(String uuid, String localBleMac, String hubId, String userEmail) {
        ScanLockReq req = new ScanLockReq();
        req.setAcct(LockerConfig.getUserEmail());
        req.setUuid(localBleMac);
        req.setHubid(uuid);
        req.setMdna(hubId);
        req.setTdvna(userEmail);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(req.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_addhub_scanlock, req.encrypt());
        LogUtils.logInfo(R.string.log_addhub_scanlock);
        Observable<HubBaseResponseBean> observable = isWorkSpace() ?
                netService.workSpaceScanlock(postBody) : netService.scanlock(postBody);
        return observable.a(RxUtil.applySchedulers());
    }

    public Observable<BaseResponseBean> sendEmailVerificationCode() {
        PostBody postBody = new PostBody();
        Observable<BaseResponseBean> observable = netService.sendEmailVerificationCode(postBody);
        return observable.a(RxUtil.applySchedulers());
    }

    public Observable<SyncSendDataResponse> senddata(String mdna, String context, String acct, String dv) {
        PostBody postBody = new PostBody();
        if (isWorkSpace()) {
            WorkSpaceSendDataRequest req = new WorkSpaceSendDataRequest(mdna, context);
            req.setAsync(false);
            postBody.setPara(DES3Utils.encrypt(req.getJsonString(), LockerConfig.getDes3Key()));
        } else {
            SyncSendDataReq req = new SyncSendDataReq();
            req.setAcct(LockerConfig.getUserEmail());
            req.setHubid(acct);
            req.setDv(mdna);
            req.setCmd(context);
            req.setMdna(dv);
            postBody.setPara(DES3Utils.encrypt(req.getJsonString(), LockerConfig.getDes3Key()));
            LogUtils.logDebug(R.string.loogger_api_senddata, req.encrypt());
        }
        LogUtils.logInfo(R.string.log_api_senddata);
        Observable<SyncSendDataResponse> observable = isWorkSpace() ?
                netService.workSpaceSendData(postBody) : netService.senddata(postBody);
        return observable.a(RxUtil.applySchedulers());
    }

    public Observable<GroupSettingResponse> setGroupSetting(int groupId, String option, boolean enable) {
        String value = enable ? "NO" : "OFF";
        GroupSettingRequest request = new GroupSettingRequest(groupId, option, value);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("setGroupSetting:" + request.encrypt());
        Observable<GroupSettingResponse> observable = netService.setGroupCallingSetting(postBody);
        return observable.a(RxUtil.applySchedulers());
    }
}
