package com.pg.smartlocker.data.api.network;

import com.quarinor.smartlock.pro.R;
import com.pg.common.DES3Utils;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.data.api.network.request.AccountQueryRequest;
import com.pg.smartlocker.data.api.network.request.AnswerSecurityIssueRequest;
import com.pg.smartlocker.data.api.network.request.BaseRequest;
import com.pg.smartlocker.data.api.network.request.GetPresetByDvRequest;
import com.pg.smartlocker.data.api.network.request.GetPresetByP2pRequest;
import com.pg.smartlocker.data.api.network.request.GetPresetRequest;
import com.pg.smartlocker.data.api.network.request.GetRfidRequest;
import com.pg.smartlocker.data.api.network.request.GetSeamDeviceEventRequest;
import com.pg.smartlocker.data.api.network.request.GetSeamDevicesInfoRequest;
import com.pg.smartlocker.data.api.network.request.GetSeamDevicesListRequest;
import com.pg.smartlocker.data.api.network.request.GetSeamUserBrandListRequest;
import com.pg.smartlocker.data.api.network.request.GetSnAndQrRequest;
import com.pg.smartlocker.data.api.network.request.GetSubscriptionDevicesRequest;
import com.pg.smartlocker.data.api.network.request.GetSystemTimeRequest;
import com.pg.smartlocker.data.api.network.request.GetTapcomDataListRequest;
import com.pg.smartlocker.data.api.network.request.GetTapcomDataRequest;
import com.pg.smartlocker.data.api.network.request.GetWorkSpaceRequest;
import com.pg.smartlocker.data.api.network.request.HubStatusReq;
import com.pg.smartlocker.data.api.network.request.LockDeviceRequest;
import com.pg.smartlocker.data.api.network.request.PostBody;
import com.pg.smartlocker.data.api.network.request.StaffListRequest;
import com.pg.smartlocker.data.api.network.request.TempPasswordDataRequest;
import com.pg.smartlocker.data.api.network.request.UserAccountIdRequest;
import com.pg.smartlocker.data.api.network.request.UserListRequest;
import com.pg.smartlocker.data.api.network.response.AccountInfoBean;
import com.pg.smartlocker.data.api.network.response.FingerPrintResponseBean;
import com.pg.smartlocker.data.api.network.response.GetPresetByP2pResponse;
import com.pg.smartlocker.data.api.network.response.GetPresetByResponse;
import com.pg.smartlocker.data.api.network.response.GetPresetResponse;
import com.pg.smartlocker.data.api.network.response.GetReasonListResponse;
import com.pg.smartlocker.data.api.network.response.GetRfidResponse;
import com.pg.smartlocker.data.api.network.response.GetSeamDeviceEventResponse;
import com.pg.smartlocker.data.api.network.response.GetSeamDeviceLockActionAttemptResponse;
import com.pg.smartlocker.data.api.network.response.GetSeamDevicesInfoResponse;
import com.pg.smartlocker.data.api.network.response.GetSeamDevicesListResponse;
import com.pg.smartlocker.data.api.network.response.GetSeamDevicesNotAssignResponse;
import com.pg.smartlocker.data.api.network.response.GetSeamUrlResponse;
import com.pg.smartlocker.data.api.network.response.GetSeamUserBrandListResponse;
import com.pg.smartlocker.data.api.network.response.GetSeamUserDevicesListResponse;
import com.pg.smartlocker.data.api.network.response.GetSnAndQrResponse;
import com.pg.smartlocker.data.api.network.response.GetSubscriptionDevicesResponse;
import com.pg.smartlocker.data.api.network.response.GetSystemTimeBean;
import com.pg.smartlocker.data.api.network.response.GetTapcomDataResponse;
import com.pg.smartlocker.data.api.network.response.GetTapcomListDataResponse;
import com.pg.smartlocker.data.api.network.response.GetWorkSpaceResponse;
import com.pg.smartlocker.data.api.network.response.HubStatusBean;
import com.pg.smartlocker.data.api.network.response.PushChannelResponse;
import com.pg.smartlocker.data.api.network.response.RfidCodeResponse;
import com.pg.smartlocker.data.api.network.response.SecurityIssueResponse;
import com.pg.smartlocker.data.api.network.response.StaffListResponse;
import com.pg.smartlocker.data.api.network.response.StaffRoleListResponse;
import com.pg.smartlocker.data.api.network.response.TempPasswordDataBean;
import com.pg.smartlocker.data.api.network.response.TempTokenDataBeanListResponse;
import com.pg.smartlocker.data.api.network.response.UserAccountIdResponse;
import com.pg.smartlocker.data.api.network.response.UserListResponse;
import com.pg.smartlocker.data.api.network.response.WhiteListResponse;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.YesNo;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.PgConfig;
import com.pg.smartlocker.utils.DeviceUtils;
import com.pg.smartlocker.utils.language.LanguageManager;
import com.pg.smartlocker.utils.rsa.RSAUtils;
import com.pg.smartlocker.utils.rxjava.RxUtil;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class PGNetManager {

    private final NetService netService = RetrofitServiceManager.getInstance().create(NetService.class);

    /**
     * 获取预置门锁基础属性通用接口
     */
    public Observable<GetPresetByResponse> getPresetByDv(String deviceUUID) {
        GetPresetByDvRequest request = new GetPresetByDvRequest();
        request.setUuid(deviceUUID);
        request.setAcct(LockerConfig.getUserEmail());
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_preset, request.encrypt());
        LogUtils.logInfo(R.string.log_api_preset);
        return netService.getPresetByDv(postBody)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * 获取预置门锁基础属性通用接口
     */
    public Observable<GetPresetByP2pResponse> getPresetByP2p(String deviceUUID) {
        GetPresetByP2pRequest request = new GetPresetByP2pRequest();
        request.setP2pId(deviceUUID);
        request.setAcct(LockerConfig.getUserEmail());
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_preset, request.encrypt());
        LogUtils.logInfo(R.string.log_api_preset);
        return netService.getPresetByP2p(postBody)
                .compose(RxUtil.applySchedulers());
    }

    public Observable<PushChannelResponse> getPushChannel() {
        String channelUrl = PgConfig.getMppsApiUrl() + "channel";
        String uuid = LockerConfig.getOrCreateUuid();
        return netService.getPushChannel(channelUrl, "ANDROID", uuid)
                .compose(RxUtil.applySchedulers());
    }

    public Observable<GetReasonListResponse> getReason() {
        PostBody postBody = new PostBody();
        postBody.setPara("DEL_ACCT_REASON");
        postBody.setLocale(LanguageManager.getLocale());
        return netService.getReason(postBody)
                .compose(RxUtil.applySchedulers());
    }

    public Observable<GetPresetResponse> getRefTo(String code) {
        GetPresetRequest request = new GetPresetRequest();
        request.setAcct(LockerConfig.getUserEmail());
        request.setSerialNum(code);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_vision_preset, request.encrypt());
        LogUtils.logInfo(R.string.log_api_vision_preset);
        return netService.getRefTo(postBody)
                .compose(RxUtil.applySchedulers());
    }

    public Observable<GetRfidResponse> getRfid(String rfid) {
        BaseRequest request = new GetRfidRequest(rfid);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("getRfidList:" + request.encrypt());
        return (isWorkSpace() ? netService.workSpaceGetRfid(postBody) : netService.getRfid(postBody))
                .compose(RxUtil.applySchedulers());
    }

    public Observable<RfidCodeResponse> getRfidCode(String deviceSn) {
        BaseRequest request = new LockDeviceRequest(deviceSn);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_get_rfid_code, request.encrypt());
        LogUtils.logInfo(R.string.log_api_get_rfid_code);
        return (isWorkSpace() ? netService.workSpaceGetRfidCode(postBody) : netService.getRfidCode(postBody))
                .compose(RxUtil.applySchedulers());
    }

    public Observable<GetSeamDeviceEventResponse> getSeamDeviceEvent(
            List<String> deviceSnList,
            List<String> eventTypeCodeList,
            String startDate,
            String endDate,
            Integer pageNum,
            Integer pageSize
    ) {
        long pmdId = LockerConfig.getCurrentPmdId();
        Long currentPmdId = pmdId == -1 ? null : pmdId;
        BaseRequest request = new GetSeamDeviceEventRequest(
                currentPmdId,
                deviceSnList,
                eventTypeCodeList,
                startDate,
                endDate,
                pageNum,
                pageSize
        );
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("getSeamDeviceEvent:" + request.encrypt());
        return netService.getSeamDeviceEvent(postBody).compose(RxUtil.applySchedulers());
    }

    public Observable<GetSeamDeviceLockActionAttemptResponse> getSeamDeviceLockActionAttempt(
            String spaceId
    ) {

        LogUtils.logDebug("getSeamDeviceLockActionAttempt:" + spaceId);
        return netService.getSeamDeviceLockActionAttempt(spaceId).compose(RxUtil.applySchedulers());
    }

    public Observable<GetSeamDevicesInfoResponse> getSeamDevicesInfo(
            List<String> deviceSnList
    ) {

        long pmdId = LockerConfig.getCurrentPmdId();
        Long currentPmdId = pmdId == -1 ? null : pmdId;
        BaseRequest request = new GetSeamDevicesInfoRequest(
                currentPmdId,
                deviceSnList
        );
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("getSeamDevicesInfo:" + request.encrypt());
        return netService.getSeamDevicesInfo(postBody)
                .compose(RxUtil.applySchedulers());
    }

    public Observable<GetSeamDevicesListResponse> getSeamDevicesList(
            Integer pageNumber,
            String pageUrl
            ) {

        long pmdId = LockerConfig.getCurrentPmdId();
        Long currentPmdId = pmdId == -1 ? null : pmdId;
        BaseRequest request = new GetSeamDevicesListRequest(
                currentPmdId,
                pageNumber,
                pageUrl
        );
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("getSeamDevicesList:" + request.encrypt());
        return netService.getSeamDevicesList(postBody)
                .compose(RxUtil.applySchedulers());
    }

    public Observable<GetSeamDevicesNotAssignResponse> getSeamDevicesNotAssign() {

        long pmdId = LockerConfig.getCurrentPmdId();
        Long currentPmdId = pmdId == -1 ? null : pmdId;
        LogUtils.logDebug("getSeamDevicesNotAssign:pmcId=" + currentPmdId);
        return netService.getSeamDevicesNotAssign(
                currentPmdId
        ).compose(RxUtil.applySchedulers());
    }

    public Observable<GetSeamUrlResponse> getSeamUrl() {

        long pmdId = LockerConfig.getCurrentPmdId();
        Long currentPmdId = pmdId == -1 ? null : pmdId;
        LogUtils.logDebug("getSeamUrl:pmcId=" + currentPmdId);
        return netService.getSeamUrl(
                currentPmdId
        ).compose(RxUtil.applySchedulers());
    }

    public Observable<GetSeamUserBrandListResponse> getSeamUserBrandList(
            Long pmdId
    ) {
        BaseRequest request = new GetSeamUserBrandListRequest(
                pmdId
        );
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("getSeamUserBrandList:" + request.encrypt());
        return netService.getSeamUserBrandList(postBody)
                .compose(RxUtil.applySchedulers());
    }

    public Observable<GetSeamUserDevicesListResponse> getSeamUserDevicesList(
            String connectedAccountId
    ) {

        LogUtils.logDebug("getSeamUserDevicesList: connectedAccountId=" + connectedAccountId);
        return netService.getSeamUserDevicesList(
                connectedAccountId
        ).compose(RxUtil.applySchedulers());
    }

    public Observable<SecurityIssueResponse> getSecurityIssues(AnswerSecurityIssueRequest request) {
        PostBody postBody = new PostBody();
        postBody.setPara(RSAUtils.encrypt(request.getJsonString()));
        LogUtils.logDebug(R.string.loogger_api_getSecurityIssues, request.encrypt());
        return netService.getSecurityIssues(postBody)
                .compose(RxUtil.applySchedulers());
    }

    public Observable<FingerPrintResponseBean> getSensorInfo(BluetoothBean bean) {
        return getSensorInfo(bean, null);
    }

    public Observable<GetSnAndQrResponse> getSnAndQr(String code) {
        PostBody postBody = new PostBody();
        BaseRequest request = new GetSnAndQrRequest(code);
        LogUtils.logDebug("qrcode/getSNAndQRCode:" + request.encrypt());
        postBody.setPara(RSAUtils.encrypt(request.getJsonString()));
        return netService.getSnAndQr(postBody)
                .compose(RxUtil.applySchedulers());
    }

    public Observable<StaffRoleListResponse> getStaffRoleList() {
        PostBody postBody = new PostBody();
        BaseRequest request = new BaseRequest();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        return netService.getStaffRoleList(postBody)
                .map(new Func1<StaffRoleListResponse, StaffRoleListResponse>() {
                    @Override
                    public StaffRoleListResponse call(StaffRoleListResponse response) {
                        response.setRolearr(DES3Utils.decrypt(response.getRolearr()));
                        return response;
                    }
                })
                .compose(RxUtil.applySchedulers());
    }

    public Observable<StaffListResponse> getStaffs(String departmentNo) {
        PostBody postBody = new PostBody();
        StaffListRequest request = new StaffListRequest();
        request.setDepartmentNo(departmentNo);
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        return netService.getStaffs(postBody)
                .compose(RxUtil.applySchedulers());
    }

    public Observable<HubStatusBean> getStatus(String acctEmail, String hubId) {
        HubStatusReq req = new HubStatusReq();
        req.setAcct(acctEmail); // 当然是你的account name
        req.setHubid(hubId);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(req.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_getstatus, req.encrypt());
        LogUtils.logInfo(R.string.log_api_getstatus);
        return netService.getStatus(postBody)
                .compose(RxUtil.applySchedulers());
    }

    public Observable<GetSubscriptionDevicesResponse> getSubscriptionDevices(
            List<String> deviceSnList
    ) {

        BaseRequest request = new GetSubscriptionDevicesRequest(
                deviceSnList
        );
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("getSubscriptionDevices:" + request.encrypt());
        return netService.getSubscriptionDevices(postBody)
                .compose(RxUtil.applySchedulers());
    }

    public Observable<GetSystemTimeBean> getSystemTime(String tz) {
        GetSystemTimeRequest request = new GetSystemTimeRequest();
        request.setTz(tz);
        PostBody postBody = new PostBody();
        postBody.setPara(RSAUtils.encrypt(request.getJsonString()));
        LogUtils.logDebug(R.string.loogger_api_syntm, request.encrypt());
        LogUtils.logInfo(R.string.log_api_syntm);
        return netService.getSystemTime(postBody)
                .compose(RxUtil.applySchedulers());
    }

    public Observable<GetTapcomDataResponse> getTapcomData(String deviceSn) {
        BaseRequest request = new GetTapcomDataRequest(deviceSn);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("deviceIsBindFreeSn:" + request.encrypt());
        return netService.getTapcomData(postBody)
                .compose(RxUtil.applySchedulers());
    }

    public Observable<GetTapcomListDataResponse> getTapcomListData(List<String> deviceSnLIst) {
        BaseRequest request = new GetTapcomDataListRequest(deviceSnLIst);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("getTapcomListData:" + request.encrypt());
        return netService.getTapcomSnDataList(postBody)
                .compose(RxUtil.applySchedulers());
    }

    public Observable<TempPasswordDataBean> getTempPasswordData(String tk) {
        TempPasswordDataRequest request = new TempPasswordDataRequest();
        request.setTk(tk);
        PostBody postBody = new PostBody();
        postBody.setPara(RSAUtils.encrypt(request.getJsonString())); // this interface rsa
        LogUtils.logDebug(R.string.loogger_api_gettpdata, request.encrypt());
        LogUtils.logInfo(R.string.log_api_gettpdata);
        return netService.getTempPasswordData(postBody)
                .map(new Func1<TempPasswordDataBean, TempPasswordDataBean>() {
                    @Override
                    public TempPasswordDataBean call(TempPasswordDataBean t) {
                        t.setLongLink(t.getTp());
                        t.setTp(DES3Utils.decrypt(t.getTp()));
                        return t;
                    }
                })
                .compose(RxUtil.applySchedulers());
    }

    public Observable<TempTokenDataBeanListResponse> getTokenDataList(String tk) {
        TempPasswordDataRequest request = new TempPasswordDataRequest();
        request.setTk(tk);
        PostBody postBody = new PostBody();
        postBody.setPara(RSAUtils.encrypt(request.getJsonString())); // this interface rsa
        LogUtils.logDebug(R.string.loogger_api_gettpdata, request.encrypt());
        LogUtils.logInfo(R.string.log_api_gettpdata);
        return netService.getTokenDataList(postBody)
                .map(new Func1<TempTokenDataBeanListResponse, TempTokenDataBeanListResponse>() {
                    @Override
                    public TempTokenDataBeanListResponse call(TempTokenDataBeanListResponse response) {
                        if (response.isSucess()) {
                            for (TempPasswordDataBean dataBean : response.getTempPasswordDataBeanList()) {
                                dataBean.setLongLink(dataBean.getTp());
                                String json = DES3Utils.decrypt(dataBean.getTp());
                                LogUtils.debugCommand("getTokenDataList>>>json decrypted");
                                dataBean.setTp(json);
                                String extendTp = DES3Utils.decryptWithKey(dataBean.getExtendTp(),LockerConfig.getDes3Key());
                                LogUtils.i("dev","extendTp decrypted");
                                dataBean.setExtendTp(extendTp);
                                String newExtendTp = DES3Utils.decrypt(dataBean.getNewExtendTp());
                                dataBean.setNewExtendTp(newExtendTp);
                            }
                        }
                        return response;
                    }
                })
                .compose(RxUtil.applySchedulers());
    }

    public Observable<UserAccountIdResponse> getUserAcuId(String email, boolean isDeleted) {
        BaseRequest request = new UserAccountIdRequest(
                email,
                YesNo.Companion.fromBoolean(isDeleted)
        );
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_get_user_acuid, request.encrypt());
        LogUtils.logInfo(R.string.log_api_get_user_acuid);
        return (isWorkSpace() ? netService.workSpaceGetUserAcuId(postBody) : netService.getUserAcuId(postBody))
                .compose(RxUtil.applySchedulers());
    }

    public Observable<AccountInfoBean> getUserInfoAndDvList(String acctName) {
        String locale = LanguageManager.getLocale();
        String ctry = LanguageManager.getCountry(PGApp.getContext());
        AccountQueryRequest request = getAccountQueryRequest();
        request.setAcct(acctName);
        PostBody body = new PostBody();
        body.setPara(RSAUtils.encrypt(request.getJsonString()));
        body.setDvid(DeviceUtils.getDeviceId(PGApp.getContext()));
        body.setRid1(LockerConfig.getFcmToken());
        body.setRid2(LockerConfig.getMiPushToken());
        body.setCtry(ctry);
        body.setLocale(locale);
        LogUtils.logDebug(R.string.loogger_api_get_user_info_and_dv_list, body.encrypt());
        LogUtils.logInfo(R.string.log_api_get_user_info_and_dv_list);
        return netService.getUserInfoAndDvList(body)
                .map(bean -> {
                    // decrypt the key with RSA
                    bean.setKey(RSAUtils.decrypt(bean.getKey()));
                    LockerConfig.saveDes3Key(bean.getKey());
                    LockerConfig.saveUserPhone(bean.getPhoneNum());
                    return bean;
                })
                .compose(RxUtil.applySchedulers());
    }

    public Observable<UserListResponse> getUserList(String email, String userName, long pageNo) {
        BaseRequest request = new UserListRequest(email, userName, pageNo);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_acu_list, request.encrypt());
        LogUtils.logInfo(R.string.log_api_acu_list);
        return (isWorkSpace() ? netService.workSpaceGetUserList(postBody) : netService.getUserList(postBody))
                .compose(RxUtil.applySchedulers());
    }

    public Observable<WhiteListResponse> getWhiteList() {
        new PostBody();
        LogUtils.logDebug("getWhiteList");
        return netService.getWhiteList()
                .compose(RxUtil.applySchedulers());
    }

    public Observable<GetWorkSpaceResponse> getWorkSpace() {
        BaseRequest request = new GetWorkSpaceRequest();
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("getUserWorkSpace:" + request.encrypt());
        return netService.getWorkSpace(postBody)
                .compose(RxUtil.applySchedulers());
    }

}
