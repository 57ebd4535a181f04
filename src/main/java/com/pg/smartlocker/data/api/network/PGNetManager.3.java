package com.pg.smartlocker.data.api.network;

import android.text.TextUtils;
import com.quarinor.smartlock.pro.R;
import com.pg.common.DES3Utils;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.common.AccountUserRole;
import com.pg.smartlocker.data.access.AccessUser;
import com.pg.smartlocker.data.api.network.request.Action;
import com.pg.smartlocker.data.api.network.request.BaseRequest;
import com.pg.smartlocker.data.api.network.request.CheckEffectiveRequest;
import com.pg.smartlocker.data.api.network.request.CheckTokenBindingStatusRequest;
import com.pg.smartlocker.data.api.network.request.CheckUserAndEmailRequest;
import com.pg.smartlocker.data.api.network.request.CheckUserIdRequest;
import com.pg.smartlocker.data.api.network.request.CheckVerifyCodeRequest;
import com.pg.smartlocker.data.api.network.request.CloseConnReq;
import com.pg.smartlocker.data.api.network.request.CommonBaseRequest;
import com.pg.smartlocker.data.api.network.request.ConfirmResetAppPasswordRequest;
import com.pg.smartlocker.data.api.network.request.CopyAccessTaskRequest;
import com.pg.smartlocker.data.api.network.request.CreateStaffPwReq;
import com.pg.smartlocker.data.api.network.request.DeleteAccessUserRequest;
import com.pg.smartlocker.data.api.network.request.DeleteAccountRequest;
import com.pg.smartlocker.data.api.network.request.DeleteOACRequest;
import com.pg.smartlocker.data.api.network.request.DeleteOneTimeRequest;
import com.pg.smartlocker.data.api.network.request.DeletePasscodeOrSensorRequest;
import com.pg.smartlocker.data.api.network.request.DeleteSeamDeviceRequest;
import com.pg.smartlocker.data.api.network.request.DeleteSeamUserBrandRequest;
import com.pg.smartlocker.data.api.network.request.DeleteStaffPwReq;
import com.pg.smartlocker.data.api.network.request.DeleteStaffReq;
import com.pg.smartlocker.data.api.network.request.DeleteTempPwdRequest;
import com.pg.smartlocker.data.api.network.request.DeviceCheckRequest;
import com.pg.smartlocker.data.api.network.request.EffectivePostBody;
import com.pg.smartlocker.data.api.network.request.FamilyCheckInRequest;
import com.pg.smartlocker.data.api.network.request.Header;
import com.pg.smartlocker.data.api.network.request.InviteListRequest;
import com.pg.smartlocker.data.api.network.request.NameSpace;
import com.pg.smartlocker.data.api.network.request.OpenVideoRequest;
import com.pg.smartlocker.data.api.network.request.PostBody;
import com.pg.smartlocker.data.api.network.request.WorkSpaceAcuCheckRequest;
import com.pg.smartlocker.data.api.network.response.Ad;
import com.pg.smartlocker.data.api.network.response.AppUpgradeResponse;
import com.pg.smartlocker.data.api.network.response.CheckEffectiveBean;
import com.pg.smartlocker.data.api.network.response.CheckTokenBindingStatusResponse;
import com.pg.smartlocker.data.api.network.response.CheckVerifyCodeResponse;
import com.pg.smartlocker.data.api.network.response.CopyAccessCodeTaskResponse;
import com.pg.smartlocker.data.api.network.response.CreateStaffPwResponse;
import com.pg.smartlocker.data.api.network.response.DeleteAccountResponse;
import com.pg.smartlocker.data.api.network.response.DeleteLockBean;
import com.pg.smartlocker.data.api.network.response.DeleteSeamDeviceResponse;
import com.pg.smartlocker.data.api.network.response.DeleteSeamUserBrandResponse;
import com.pg.smartlocker.data.api.network.response.DeleteStaffPwResponse;
import com.pg.smartlocker.data.api.network.response.DeleteStaffResponse;
import com.pg.smartlocker.data.api.network.response.DeleteTempPwdBean;
import com.pg.smartlocker.data.api.network.response.DeviceCheckResponse;
import com.pg.smartlocker.data.api.network.response.FamilyCheckInResponse;
import com.pg.smartlocker.data.api.network.response.InviteListResponse;
import com.pg.smartlocker.data.api.network.response.ResponseData;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.HubBaseResponseBean;
import com.pg.smartlocker.data.bean.NewFeature;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.PgConfig;
import com.pg.smartlocker.utils.Md5Util;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.smartlocker.utils.language.LanguageManager;
import com.pg.smartlocker.utils.rsa.RSAUtils;
import com.pg.smartlocker.utils.rxjava.RxUtil;

import rx.Observable;

public class PGNetManager {

    private final NetService netService = RetrofitServiceManager.getInstance().create(NetService.class);

    /**
     * 获取首页新功能
     * @return
     */
    public Observable<ResponseData<NewFeature>> fetchHomeNewFeature() {
        return newFeature("page_home", null);
    }

    /**
     * 获取设备新功能
     * @return
     */
    public Observable<ResponseData<NewFeature>> fetchLockNewFeature(int modelName) {
        String lockNameValue = BluetoothBean.getLockModelName(modelName);
        return newFeature("page_lock", lockNameValue);
    }

    /**
     * 删除OAC
     * @param uuid
     * @return
     */
    public Observable<BaseResponseBean> deleteOac(String uuid) {
        DeleteOACRequest baseRequest = new DeleteOACRequest(uuid);
        PostBody postBody = new PostBody();
        String plaintext = baseRequest.getJsonString();
        postBody.setPara(DES3Utils.encrypt(plaintext, LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_delete_oac, baseRequest.encrypt());
        LogUtils.logInfo(R.string.log_api_delete_oac);
        return (isWorkSpace() ? netService.workSpaceDeleteOac(postBody) : netService.deleteOac(postBody)).compose(RxUtil.applySchedulers());
    }

    /**
     * 关闭视频
     * @param uuid
     * @return
     */
    public Observable<BaseResponseBean> closeVideo(String uuid) {
        if (uuid == null) {
            uuid = "";
        }
        OpenVideoRequest baseRequest = new OpenVideoRequest(uuid);
        PostBody postBody = new PostBody();
        String plaintext = baseRequest.getJsonString();
        postBody.setPara(DES3Utils.encrypt(plaintext, LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_oac_cfg_save, baseRequest.encrypt());
        LogUtils.logInfo(R.string.log_api_oac_cfg_save);
        return netService.closeVideo(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * 删除OAC数据
     * @param uuid
     * @return
     */
    public Observable<BaseResponseBean> deleteOacData(String uuid) {
        DeleteOACRequest baseRequest = new DeleteOACRequest(uuid);
        PostBody postBody = new PostBody();
        String plaintext = baseRequest.getJsonString();
        postBody.setPara(DES3Utils.encrypt(plaintext, LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_oac_cfg_save, baseRequest.encrypt());
        LogUtils.logInfo(R.string.log_api_oac_cfg_save);
        return netService.deleteOacData(postBody).compose(RxUtil.applySchedulers());
    }

    public Observable<BaseResponseBean> deleteOneTime(String id) {
        BaseRequest baseRequest = new DeleteOneTimeRequest(id);
        PostBody postBody = new PostBody();
        String plaintext = baseRequest.getJsonString();
        postBody.setPara(DES3Utils.encrypt(plaintext, LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_delete_one_time, baseRequest.encrypt());
        LogUtils.logInfo(R.string.log_api_delete_one_time);
        return netService.deleteOneTime(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * 用户是否存在接口
     * @param idNumber
     * @param pmdId
     */
    public Observable<BaseResponseBean> checkUserId(String idNumber, Long pmdId) {
        LogUtils.logInfo(R.string.log_api_check_userid);
        PostBody postBody = new PostBody();
        if (isWorkSpace()) {
            BaseRequest baseRequest = new WorkSpaceAcuCheckRequest(idNumber, false);
            postBody.setPara(DES3Utils.encrypt(baseRequest.getJsonString(), LockerConfig.getDes3Key()));
            LogUtils.logDebug(R.string.loogger_api_numem_check, baseRequest.encrypt());
            return netService.workSpaceAcuCheck(postBody).compose(RxUtil.applySchedulers());
        }
        BaseRequest baseRequest = new CheckUserIdRequest(idNumber, pmdId);
        postBody.setPara(DES3Utils.encrypt(baseRequest.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_check_userid, baseRequest.encrypt());
        return netService.checkUserId(postBody).compose(RxUtil.applySchedulers());
    }

    public Observable<BaseResponseBean> checkUserAndEmail(String id, String email) {
        PostBody postBody = new PostBody();
        LogUtils.logInfo(R.string.log_api_numem_check);
        if (isWorkSpace()) {
            BaseRequest baseRequest;
            if (TextUtils.isEmpty(email)) {
                baseRequest = new WorkSpaceAcuCheckRequest(id, false);
            } else {
                baseRequest = new WorkSpaceAcuCheckRequest(id, true);
                ((WorkSpaceAcuCheckRequest)baseRequest).setEmail(email);
            }

            postBody.setPara(DES3Utils.encrypt(baseRequest.getJsonString(), LockerConfig.getDes3Key()));
            LogUtils.logDebug(R.string.loogger_api_numem_check, baseRequest.encrypt());
            return netService.workSpaceAcuCheck(postBody).compose(RxUtil.applySchedulers());
        }

        CheckUserAndEmailRequest baseRequest = new CheckUserAndEmailRequest(id, email);
        postBody.setPara(DES3Utils.encrypt(baseRequest.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_numem_check, baseRequest.encrypt());
        return netService.checkUserAndEmail(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * 检查更新
     *
     * @return
     */
    public Observable<ResponseData<AppUpgradeResponse>> checkUpgradeApp() {
        String locale = LanguageManager.getLocale();
        Header header = new Header(NameSpace.APP_UPDATE, Action.CHECK);
        BaseRequest request = new CommonBaseRequest<>(header, null);

        PostBody postBody = new PostBody();
        postBody.setLocale(locale);
        String plaintext = request.getJsonString();
        postBody.setPara(DES3Utils.encrypt(plaintext, LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_check_upgrade_app, request.encrypt());
        LogUtils.logInfo(R.string.log_api_check_upgrade_app);
        return netService.checkUpgradeApp(PgConfig.getCommonApiUrl(), postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * 复制密码或指纹
     *
     * @param request
     * @return
     */
    public Observable<CopyAccessCodeTaskResponse> copyAccessCode(CopyAccessTaskRequest request) {
        PostBody postBody = new PostBody();
        String plaintext = request.getJsonString();
        postBody.setPara(DES3Utils.encrypt(plaintext, LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_copy_fingerprint, request.encrypt());
        LogUtils.logInfo(R.string.log_api_copy_fingerprint);
        return  (isWorkSpace() ? netService.workSpaceCopyAccess(postBody) : netService.copyAccess(postBody)).compose(RxUtil.applySchedulers());
    }

    /**
     * 校验验证码
     */
    public Observable<CheckVerifyCodeResponse> checkVerifyCode(String token, String zone, String phone, String code, String type) {
        CheckVerifyCodeRequest request = new CheckVerifyCodeRequest();
        request.setAccount(token);
        request.setZoneAndPhone(zone, phone);
        request.setToken(code);
        if (AccountUserRole.INSTANCE.isLoginTypeTwo()) {
            request.setUserLoginType("TWO");
        }
        request.setType(type);
        PostBody postBody = new PostBody();
        String plaintext = request.getJsonString();
        postBody.setPara(DES3Utils.encrypt(plaintext, LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_savemobile, request.encrypt());
        LogUtils.logInfo(R.string.log_api_savemobile);
        return netService.checkVerifyCode(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * 复位App密码验证。
     */
    public Observable<BaseResponseBean> confirmResetAppPassword(String password) {
        ConfirmResetAppPasswordRequest request = new ConfirmResetAppPasswordRequest();
        request.setAcct(LockerConfig.getUserEmail());
        request.setPw(LockerConfig.getAccountPwdCiphertext());
        request.setTk(password);
        PostBody postBody = new PostBody();
        String plaintext = request.getJsonString();
        postBody.setPara(DES3Utils.encrypt(plaintext, LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_confirm, request.encrypt());
        LogUtils.logInfo(R.string.log_api_confirm, request.encrypt());
        return netService.confirmResetAppPassword(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * 删除临时令牌
     *
     * @param pwd
     * @return
     */
    public Observable<DeleteTempPwdBean> deleteTempPwd(String pwd, String deviceId) {
        DeleteTempPwdRequest request = new DeleteTempPwdRequest();
        request.setAcct(LockerConfig.getUserEmail());
        request.setPw(LockerConfig.getAccountPwdCiphertext());
        request.setTp(pwd);
        request.setDv(deviceId);
        PostBody postBody = new PostBody();
        String plaintext = request.getJsonString();
        postBody.setPara(DES3Utils.encrypt(plaintext, LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_rmtoken, request.encrypt());
        LogUtils.logInfo(R.string.log_api_rmtoken);
        return netService.deleteTempPwd(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * 获取邀请列表。
     */
    public Observable<InviteListResponse> fetchInviteList() {
        InviteListRequest request = new InviteListRequest();
        PostBody postBody = new PostBody();
        String plaintext = request.getJsonString();
        postBody.setPara(DES3Utils.encrypt(plaintext, LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_invite_list, request.encrypt());
        LogUtils.logInfo(R.string.log_api_invite_list);
        return netService.fetchInviteList(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * 验证Token有效性
     *
     * @param encLock               加密LOCK ID
     * @param encToken              加密Token
     * @param verificationCodeType 验证码类型
     * @param OACID OAC 认证时传入
     * @return
     */
    public Observable<CheckEffectiveBean> checkTokenEffective(String encLock, String encToken, String verificationCodeType, String OACID) {
        CheckEffectiveRequest request = new CheckEffectiveRequest();
        request.setUUID(encLock);
        request.setUserAcct(LockerConfig.getUserEmail());
        request.setUserPwd(LockerConfig.getAccountPwdCiphertext());
        request.setToken(encToken);
        request.setPwdType(verificationCodeType);
        request.setAcuId(OACID);
        LogUtils.logDebug(DES3Utils.encode(request.getJsonString()));
        EffectivePostBody postBody = new EffectivePostBody();
        postBody.setData(request);
        postBody.setPara(encToken);
        postBody.setMd(RSAUtils.encrypt(Md5Util.md5(postBody.getPara())));
        LogUtils.logDebug(R.string.loogger_apipriqry, request.encrypt());
        LogUtils.logInfo(R.string.log_apipriqry);
        return netService.checkTokenEffective(postBody).compose(RxUtil.applySchedulers());
    }

    public Observable<DeleteLockBean> deleteLock(String mac, String uuid) {
        return deleteLock(mac, uuid, null);
    }

    /**
     * 删除密码或指纹
     *
     * @param uuid 门锁 id
     * @param type 删除密码或指纹 类型 见 DeletePasscodeOrSensorRequest.CrdntlType
     * @param id   主键ID
     * @return
     */
    public Observable<BaseResponseBean> deletePassCodeOrSensor(String uuid, DeletePasscodeOrSensorRequest.CrdntlType type, long id) {
        BaseRequest request = new DeletePasscodeOrSensorRequest(uuid, type, id);
        PostBody postBody = new PostBody();
        String plaintext = request.getJsonString();
        postBody.setPara(DES3Utils.encrypt(plaintext, LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_crdntl_delete, request.encrypt());
        LogUtils.logInfo(R.string.log_api_crdntl_delete);
        return (isWorkSpace() ? netService.workSpaceDeletePassCodeOrSensor(postBody) : netService.deletePassCodeOrSensor(postBody)).compose(RxUtil.applySchedulers());
    }

    /**
     * 监测设备状态
     * @param checkLockStatusRequest
     * @return
     */
    public Observable<DeviceCheckResponse> deviceCheck(DeviceCheckRequest checkLockStatusRequest) {
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(checkLockStatusRequest.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_device_check, checkLockStatusRequest.encrypt());
        LogUtils.logInfo(R.string.log_api_device_check);
        return (isWorkSpace() ? netService.workSpacedeviceCheck(body) : netService.deviceCheck(body)).compose(RxUtil.applySchedulers());
    }

    public Observable<BaseResponseBean> deleteAccessUser(AccessUser accessUser) {
        BaseRequest request = new DeleteAccessUserRequest(accessUser.getUuid2(), accessUser.getUserId(), accessUser.getAdminUserId());
        PostBody postBody = new PostBody();
        String plaintext = request.getJsonString();
        postBody.setPara(DES3Utils.encrypt(plaintext, LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_acu_delete, request.encrypt());
        LogUtils.logInfo(R.string.log_api_acu_delete);
        return (isWorkSpace() ? netService.workSpaceDeleteAccessUser(postBody) : netService.deleteAccessUser(postBody)).compose(RxUtil.applySchedulers());
    }

    public Observable<DeleteSeamDeviceResponse> deleteSeamDevice(String uuid) {
        long pmdId = LockerConfig.getCurrentPmdId();
        Long id = pmdId == -1 ? null : pmdId;
        BaseRequest request = new DeleteSeamDeviceRequest(id, uuid);
        PostBody postBody = new PostBody();
        String plaintext = request.getJsonString();
        postBody.setPara(DES3Utils.encrypt(plaintext, LockerConfig.getDes3Key()));
        LogUtils.logDebug("deleteSeamDevice:" + request.encrypt());
        return netService.deleteSeamDevice(postBody).compose(RxUtil.applySchedulers());
    }

    public Observable<DeleteSeamUserBrandResponse> deleteSeamUserBrand(String userId, Long pmdId) {
        BaseRequest request = new DeleteSeamUserBrandRequest(userId, pmdId);
        PostBody postBody = new PostBody();
        String plaintext = request.getJsonString();
        postBody.setPara(DES3Utils.encrypt(plaintext, LockerConfig.getDes3Key()));
        LogUtils.logDebug("deleteSeamUserBrand:" + request.encrypt());
        return netService.deleteSeamUserBrand(postBody).compose(RxUtil.applySchedulers());
    }

    public Observable<CheckTokenBindingStatusResponse> checkTokenBindingStatus(String uuid) {
        BaseRequest request = new CheckTokenBindingStatusRequest(uuid);
        PostBody postBody = new PostBody();
        postBody.setPara(RSAUtils.encrypt(request.getJsonString()));
        LogUtils.logDebug(R.string.loogger_api_dv_token_binding_check, request.encrypt());
        LogUtils.logInfo(R.string.log_api_dv_token_binding_check);
        return netService.checkTokenBindingStatus(postBody).compose(RxUtil.applySchedulers());
    }

    public Observable<FamilyCheckInResponse> familyCheckIn(String mac, String uuid, String deviceId, int type) {
        BaseRequest baseRequest = new FamilyCheckInRequest(mac, uuid, deviceId, type);
        PostBody postBody = new PostBody();
        String plaintext = baseRequest.getJsonString();
        postBody.setPara(DES3Utils.encrypt(plaintext, LockerConfig.getDes3Key()));
        LogUtils.logDebug("family check in:" + baseRequest.encrypt());
        return netService.familyCheckIn(postBody).compose(RxUtil.applySchedulers());
    }

    public Observable<ResponseData<Ad>> fetchAd() {
        String locale = LanguageManager.getLocale();
        PostBody postBody = new PostBody();
        postBody.setLocale(locale);
        Header header = new Header(NameSpace.AD, Action.FETCH);
        BaseRequest request = new CommonBaseRequest<>(header);

        String plaintext = request.getJsonString();
        postBody.setPara(DES3Utils.encrypt(plaintext, LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_fetch_ad, request.encrypt());
        LogUtils.logInfo(R.string.log_api_fetch_ad);
        return netService.fetchAd(PgConfig.getCommonApiUrl(), postBody).compose(RxUtil.applySchedulers());
    }

    public Observable<HubBaseResponseBean> closeConn(String deviceId) {
        CloseConnReq req = new CloseConnReq();
        req.setAcct(LockerConfig.getUserEmail());
        req.setDeviceId(deviceId);
        PostBody postBody = new PostBody();
        String plainText = req.getJsonString();
        postBody.setPara(DES3Utils.encrypt(plainText, LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_closeconn, req.encrypt());
        LogUtils.logInfo(R.string.log_api_closeconn);
        return (isWorkSpace() ? netService.workSpaceCloseConn(postBody) : netService.closeConn(postBody)).compose(RxUtil.applySchedulers());
    }
    
    public Observable<DeleteAccountResponse> deleteAccount(String password, String code) {
        String plaintext = new DeleteAccountRequest(LockerConfig.getUserEmail(), SHA256Util.sha256(password),code).getJsonString();
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(plaintext, LockerConfig.getDes3Key()));
        return netService.deleteAccount(postBody).compose(RxUtil.applySchedulers());
    }

    public Observable<CreateStaffPwResponse> createStaffPw(CreateStaffPwReq req) {
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(req.getJsonString(), LockerConfig.getDes3Key()));
        return netService.createStaffPw(postBody).compose(RxUtil.applySchedulers());
    }

    public Observable<DeleteStaffResponse> deleteStaff(String uuid, String staffNo) {
        final DeleteStaffReq req = new DeleteStaffReq();
        req.setUuid(uuid);
        req.setStaffNo(staffNo);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(req.getJsonString(), LockerConfig.getDes3Key()));
        return netService.delStaff(body).compose(RxUtil.applySchedulers());
    }

    public Observable<DeleteStaffPwResponse> deleteStaffPw(String uuid, String password, String staffNo) {
        DeleteStaffPwReq req = new DeleteStaffPwReq();
        req.setUuid(uuid);
        req.setStaffNo(staffNo);
        req.setPassword(password);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(req.getJsonString(), LockerConfig.getDes3Key()));
        return netService.delStaffLockPw(postBody).compose(RxUtil.applySchedulers());
    }
}
