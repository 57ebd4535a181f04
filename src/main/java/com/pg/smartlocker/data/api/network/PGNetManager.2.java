package com.pg.smartlocker.data.api.network;

import com.quarinor.smartlock.pro.R;
import com.pg.common.DES3Utils;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.data.api.network.bean.CheckDeviceLimitType;
import com.pg.smartlocker.data.api.network.request.BaseRequest;
import com.pg.smartlocker.data.api.network.request.BindLockAsyncReq;
import com.pg.smartlocker.data.api.network.request.BindLockRequest;
import com.pg.smartlocker.data.api.network.request.BindingSnRequest;
import com.pg.smartlocker.data.api.network.request.BindingTokenRequest;
import com.pg.smartlocker.data.api.network.request.CancelCopyTaskRequest;
import com.pg.smartlocker.data.api.network.request.CancelOrderRequest;
import com.pg.smartlocker.data.api.network.request.ChangeChildrenPasswordRequest;
import com.pg.smartlocker.data.api.network.request.ChangeLockNameRequest;
import com.pg.smartlocker.data.api.network.request.ChangePasswordRequest;
import com.pg.smartlocker.data.api.network.request.CheckAccountRequest;
import com.pg.smartlocker.data.api.network.request.CheckDidRequest;
import com.pg.smartlocker.data.api.network.request.CheckEndLeaseRequest;
import com.pg.smartlocker.data.api.network.request.CheckHaveChildUserRequest;
import com.pg.smartlocker.data.api.network.request.CheckLockUpgrade;
import com.pg.smartlocker.data.api.network.request.CheckPayRequest;
import com.pg.smartlocker.data.api.network.request.CheckSecurityIssueRequest;
import com.pg.smartlocker.data.api.network.request.CheckUserFullRequest;
import com.pg.smartlocker.data.api.network.request.DeleteTempPwdRequest;
import com.pg.smartlocker.data.api.network.request.DeviceCheckRequest;
import com.pg.smartlocker.data.api.network.request.GetNewVerRequest;
import com.pg.smartlocker.data.api.network.request.GroupCallingSettingRequest;
import com.pg.smartlocker.data.api.network.request.PostBody;
import com.pg.smartlocker.data.api.network.request.SetUserIapConfigRequest;
import com.pg.smartlocker.data.api.network.response.BindingSnResponse;
import com.pg.smartlocker.data.api.network.response.BindingTokenResponse;
import com.pg.smartlocker.data.api.network.response.ChangeLockNameResponse;
import com.pg.smartlocker.data.api.network.response.ChangePasswordBean;
import com.pg.smartlocker.data.api.network.response.CheckAccountBean;
import com.pg.smartlocker.data.api.network.response.CheckDidBean;
import com.pg.smartlocker.data.api.network.response.CheckEndLeaseResponse;
import com.pg.smartlocker.data.api.network.response.CheckHaveChildUserResponse;
import com.pg.smartlocker.data.api.network.response.CheckPayResponse;
import com.pg.smartlocker.data.api.network.response.CheckSecurityIssueResponse;
import com.pg.smartlocker.data.api.network.response.DeviceCheckResponse;
import com.pg.smartlocker.data.api.network.response.GetOtaUpdateBean;
import com.pg.smartlocker.data.api.network.response.GroupCallingSettingResponse;
import com.pg.smartlocker.data.api.network.response.SetUserIapConfigResponse;
import com.pg.smartlocker.data.api.network.response.SpecialOtaResponse;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.HubBaseResponseBean;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.utils.HexUtils;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.smartlocker.utils.rsa.RSAUtils;
import com.pg.smartlocker.utils.rxjava.RxUtil;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class PGNetManager {
    private final NetService netService = RetrofitServiceManager.getInstance().create(NetService.class);

    public Observable<BaseResponseBean> bindLock(String sn, String account, String hubId, String macAddress, String appDeviceId) {
        BindLockRequest request = new BindLockRequest();
        request.setAcct(account);
        request.setHubId(hubId);
        request.setDeviceId(macAddress);
        request.setClientId(appDeviceId);
        request.setRfId(sn);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_asyncaddlk, request.encrypt());
        LogUtils.logInfo(R.string.log_api_asyncaddlk);
        Observable<BaseResponseBean> observable = isWorkSpace() ? netService.workSpaceBindLock(body) : netService.bindLock(body);
        return observable
                .compose(RxUtil.applySchedulers());
    }

    public Observable<HubBaseResponseBean> bindLockAsync(String sn, String account, String skipCheckPkg, String hubId, String macAddress, String cmd, String lockKey, String mdna, boolean isBinded) {
        BindLockAsyncReq request = new BindLockAsyncReq();
        request.setAcct(account);
        request.setHubid(hubId);
        request.setDv(macAddress);
        request.setLockmac(lockKey);
        request.setCmd(cmd);
        request.setMdna(mdna);
        request.setSkipConnLock(isBinded);
        request.setRfId(sn);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_asyncaddlk, request.encrypt());
        LogUtils.logInfo(R.string.log_api_asyncaddlk);
        return netService.bindLockAsync(body).compose(RxUtil.applySchedulers());
    }

    public Observable<BindingSnResponse> bindingSn(String sn, String deviceId) {
        return bindingSn(sn, deviceId, null);
    }

    public Observable<BindingSnResponse> bindingSnOld(String sn, String deviceId) {
        BaseRequest req = new BindingSnRequest(sn, deviceId, null);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(req.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("binding Sn:" + req.encrypt());
        return netService.bindingSnOld(body)
                .compose(RxUtil.<BindingSnResponse>applySchedulers());
    }

    public Observable<BindingTokenResponse> bindingToken(String oiotToken) {
        BaseRequest request = new BindingTokenRequest(oiotToken);
        PostBody body = new PostBody();
        body.setPara(RSAUtils.encrypt(request.getJsonString()));
        LogUtils.logDebug(R.string.loogger_api_dv_token_binding_update, request.encrypt());
        LogUtils.logInfo(R.string.log_api_dv_token_binding_update);
        return netService.bindingToken(body)
                .compose(RxUtil.applySchedulers());
    }

    public Observable<BaseResponseBean> cancelOrder(String orderId) {
        String params = orderId == null ? "" : orderId;
        BaseRequest request = new CancelOrderRequest(params);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_cancel_order, request.encrypt());
        return netService.cancelOrder(body)
                .compose(RxUtil.applySchedulers());
    }

    public Observable<BaseResponseBean> cancelRemoteTask(CancelCopyTaskRequest request) {
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_cancel_remote_task, request.encrypt());
        LogUtils.logInfo(R.string.log_api_cancel_remote_task);
        return netService.cancelRemoteTask(body)
                .compose(RxUtil.applySchedulers());
    }

    public Observable<ChangePasswordBean> changeChildrenPassword(String oldPwd, String newPwd) {
        ChangeChildrenPasswordRequest request = new ChangeChildrenPasswordRequest();
        request.setPw(oldPwd);
        request.setNpw(newPwd);
        PostBody body = new PostBody();
        body.setPara(RSAUtils.encrypt(request.getJsonString()));
        LogUtils.logDebug(R.string.loogger_api_updatePw, request.encrypt());
        LogUtils.logInfo(R.string.log_api_updatePw);
        return netService.changeChildrenPassword(body).compose(RxUtil.applySchedulers());
    }

    public Observable<SetUserIapConfigResponse> changeFenceConfig(boolean enabled, String deviceId, String uniqueId, String fenceValue, String fenceExtra) {
        BaseRequest request = new SetUserIapConfigRequest(deviceId, enabled ? "ON" : "OFF", "INTERCOM_FENCE", uniqueId, fenceValue, fenceExtra);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("hasDeviceImagePermission:" + request.encrypt());
        return netService.changeUserIapConfig(body)
                .compose(RxUtil.applySchedulers());
    }

    public Observable<SetUserIapConfigResponse> changeIntercomConfig(String deviceId, boolean enabled) {
        BaseRequest request = new SetUserIapConfigRequest(deviceId, enabled ? "ON" : "OFF", "INTERCOM_SWICH", null, null, null);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("hasDeviceImagePermission:" + request.encrypt());
        return netService.changeUserIapConfig(body)
                .compose(RxUtil.applySchedulers());
    }

    public Observable<ChangeLockNameResponse> changeLockName(String uniqueId, String name) {
        ChangeLockNameRequest request = new ChangeLockNameRequest();
        request.setAcct(LockerConfig.getUserEmail());
        request.setPw(LockerConfig.getAccountPwdCiphertext());
        request.setDv(uniqueId);
        request.setNa(name);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_change_lock_name, request.encrypt());
        LogUtils.logInfo(R.string.log_api_change_lock_name);
        Observable<ChangeLockNameResponse> observable = isWorkSpace() ? netService.workSpaceChangeLockName(body) : netService.changeLockName(body);
        return observable.compose(RxUtil.applySchedulers());
    }

    public Observable<ChangePasswordBean> changePassword(String newPwd, String turnstileToken) {
        ChangePasswordRequest request = new ChangePasswordRequest();
        request.setAcct(LockerConfig.getUserEmail());
        request.setPw(LockerConfig.getAccountPwdCiphertext());
        request.setNpw(SHA256Util.hash(newPwd));
        request.setTk(turnstileToken);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_updac, request.encrypt());
        LogUtils.logInfo(R.string.log_api_updac);
        return netService.changePassword(body)
                .compose(RxUtil.applySchedulers());
    }

    public Observable<ChangePasswordBean> changePasswordReq() {
        ChangePasswordRequest request = new ChangePasswordRequest();
        request.setAcct(LockerConfig.getUserEmail());
        request.setPw(LockerConfig.getAccountPwdCiphertext());
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_updacreq, request.encrypt());
        LogUtils.logInfo(R.string.log_api_updacreq);
        return netService.changePasswordReq(body)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * check 798 ble upgrade
     * 检查798蓝牙升级
     */
    public Observable<GetOtaUpdateBean> check798BleUpgrade(String uniqueId) {
        PostBody body = new PostBody();
        body.setPara("firmware_ver");
        body.setMod("PGD798BLE");
        body.setRef(LockerConfig.getUserEmail());
        body.setDid(uniqueId);
        LogUtils.logDebug(R.string.loogger_api_syspara, body.encrypt());
        return netService.getOtaUpdate(body)
                .compose(RxUtil.applySchedulers());
    }

    public Observable<CheckAccountBean> checkAccount(String turnstileToken, String email, String areaCode, String phone) {
        CheckAccountRequest request = new CheckAccountRequest();
        request.setAcct(email);
        request.setZoneAndTelno(areaCode, phone);
        PostBody body = new PostBody();
        body.setTurnstileToken(turnstileToken);
        body.setPara(RSAUtils.encrypt(request.getJsonString()));
        LogUtils.logDebug(R.string.loogger_api_chkac, request.encrypt());
        LogUtils.logInfo(R.string.log_api_check_account);
        return netService.checkAccount(body)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * 获取App升级 信息
     */
    public Observable<GetOtaUpdateBean> checkAppUpdate() {
        PostBody body = new PostBody();
        body.setPara("lkly_unsup_app_ver");
        body.setMod("ALL");
        LogUtils.logDebug(R.string.loogger_api_syspara, body.encrypt());
        return netService.getOtaUpdate(body)
                .compose(RxUtil.applySchedulers());
    }

    public Observable<DeviceCheckResponse> checkDeviceForbidden(String deviceId) {
        DeviceCheckRequest deviceCheckRequest = DeviceCheckRequest.Companion.createForbiddenRequest(deviceId);
        return deviceCheck(deviceCheckRequest);
    }

    public Observable<DeviceCheckResponse> checkDeviceLimit(String uuid, CheckDeviceLimitType type) {
        DeviceCheckRequest deviceCheckRequest = DeviceCheckRequest.Companion.createProductLimitRequest(uuid, type);
        return deviceCheck(deviceCheckRequest);
    }

    public Observable<CheckDidBean> checkDid(String did, String model) {
        CheckDidRequest request = new CheckDidRequest();
        request.setAcct(LockerConfig.getUserEmail());
        request.setP2pdid(did);
        request.setDeviceId(model);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_getlkhist, request.encrypt());
        LogUtils.logInfo(R.string.log_api_getlkhist);
        return netService.checkDid(body)
                .compose(RxUtil.applySchedulers());
    }

    public Observable<BaseResponseBean> checkFull(String email) {
        BaseRequest request = new CheckUserFullRequest(email);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_check_full, request.encrypt());
        LogUtils.logInfo(R.string.log_api_check_full);
        return netService.checkFull(body)
                .compose(RxUtil.applySchedulers());
    }

    public Observable<GroupCallingSettingResponse> checkGroupCallingSetting(int setting) {
        BaseRequest request = new GroupCallingSettingRequest(setting);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("checkGroupCallingSetting:" + request.encrypt());
        return netService.checkGroupCallingSetting(body)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * 检查用户是否存在子账号
     */
    public Observable<CheckHaveChildUserResponse> checkHaveChildUser() {
        BaseRequest request = new CheckHaveChildUserRequest(LockerConfig.getUserEmail());
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_check_have_child_user, request.encrypt());
        LogUtils.logInfo(R.string.log_api_check_have_child_user);
        return netService.checkHaveChildUser(body)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * check PGA098 Upgrade
     */
    public Observable<GetOtaUpdateBean> checkLightUpgrade(String uniqueId) {
        PostBody body = new PostBody();
        body.setPara("firmware_ver");
        body.setMod("PGA098");
        body.setRef(LockerConfig.getUserEmail());
        body.setDid(uniqueId);
        LogUtils.logDebug(R.string.loogger_api_syspara, body.encrypt());
        return netService.getOtaUpdate(body)
                .compose(RxUtil.applySchedulers());
    }

    public Observable<GetOtaUpdateBean> checkLockUpgrade(int lockType) {
        String model = BluetoothBean.getLockModelName(lockType);
        BaseRequest request = new CheckLockUpgrade(model);
        PostBody body = new PostBody();
        body.setMod(model);
        body.setPara("firmware_ver");
        LogUtils.logDebug(R.string.loogger_api_check_lock_upgrade, request.getJsonString());
        LogUtils.logInfo(R.string.log_api_check_lock_upgrade);
        return netService.checkLockUpgrade(body)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * check ota upgrade
     */
    public Observable<GetOtaUpdateBean> checkOtaUpdate(BluetoothBean bluetoothBean) {
        int lockType = 0;
        String uuid = "";
        if (bluetoothBean != null) {
            lockType = bluetoothBean.getLockType();
            uuid = bluetoothBean.getUuid();
        }
        String model = BluetoothBean.getLockModelName(lockType);
        PostBody body = new PostBody();
        body.setPara("firmware_ver");
        body.setMod(model);
        body.setRef(LockerConfig.getUserEmail());
        body.setDid(uuid);
        LogUtils.logDebug(R.string.loogger_api_syspara, body.encrypt());
        LogUtils.logInfo(R.string.log_api_check_ota, model);
        return netService.getOtaUpdate(body).map(new Func1<GetOtaUpdateBean, GetOtaUpdateBean>() {
            @Override
            public GetOtaUpdateBean call(GetOtaUpdateBean getOtaUpdateBean) {
                // For PGA350 locks, mark the update as unavailable when the offered version
                // does not fit the version range the lock currently supports
                if (bluetoothBean != null && bluetoothBean.isPGA350() && getOtaUpdateBean.isSucess()) {
                    if ("PGA350V1".equalsIgnoreCase(getOtaUpdateBean.getModel())) {
                        boolean thanV1 = HexUtils.isVersionReached("1.00.00", getOtaUpdateBean.getValue());
                        boolean lessNewVersion = HexUtils.isVersionReached("2.00.00", getOtaUpdateBean.getValue());
                        if (!bluetoothBean.support_V1_00_00() || bluetoothBean.support_V2_00_00()
                                || !thanV1 || lessNewVersion) {
                            getOtaUpdateBean.setCod("-1");
                            return getOtaUpdateBean;
                        }

                    } else if ("PGA350V2".equalsIgnoreCase(getOtaUpdateBean.getModel())) {
                        boolean thanV2 = HexUtils.isVersionReached("2.00.00", getOtaUpdateBean.getValue());
                        boolean lessNewVersion = HexUtils.isVersionReached("3.00.00", getOtaUpdateBean.getValue());
                        if (!bluetoothBean.support_V2_00_00() || bluetoothBean.support_V3_00_00()
                                || !thanV2 || lessNewVersion) {
                            getOtaUpdateBean.setCod("-1");
                        }

                    }
                }
                return getOtaUpdateBean;
            }
        }).compose(RxUtil.applySchedulers());

    }

    public Observable<CheckEndLeaseResponse> checkOutEndLease(String orderId, List<String> tokenList) {
        CheckEndLeaseRequest request = new CheckEndLeaseRequest();
        request.setAcct(LockerConfig.getUserEmail());
        request.setPw(LockerConfig.getAccountPwdCiphertext());
        request.setID(orderId);
        request.setTokenList(tokenList);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_check_out_end_lease, request.encrypt());
        LogUtils.logInfo(R.string.log_api_check_out_end_lease);
        return netService.checkOutEndLease(body)
                .compose(RxUtil.applySchedulers());
    }

    public Observable<CheckPayResponse> checkPay(BluetoothBean bluetoothBean) {
        PostBody body = new PostBody();
        String deviceId = "";
        if (bluetoothBean != null && bluetoothBean.isLongTerm()) {
            deviceId = bluetoothBean.getUuid();
        }
        body.setPara(DES3Utils.encrypt(new CheckPayRequest(deviceId).getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_check_pay, body.encrypt());
        LogUtils.logInfo(R.string.log_api_check_pay);
        return netService.checkPay(body).map(checkPayResponse -> {
            LockerConfig.setPremiumAccountForUser(checkPayResponse.isPremium());
            if (bluetoothBean != null) {
                LockerConfig.setPremiumAccount(bluetoothBean.getUuid(), checkPayResponse.isPremium());
            } else {//同步用户订阅
                CheckPayResponse.Companion.setAccountSubscriptionLevel(checkPayResponse.getSubscriberType());
            }
            return checkPayResponse;
        }).compose(RxUtil.applySchedulers());

    }

    public Observable<BaseResponseBean> checkPwIsRepeat(String email, String password) {
        return checkPwIsRepeat(email, password, false);
    }

    public Observable<CheckSecurityIssueResponse> checkSecureQuestion(CheckSecurityIssueRequest request) {
        PostBody body = new PostBody();
        body.setPara(RSAUtils.encrypt(request.getJsonString()));
        LogUtils.logDebug(R.string.loogger_api_checkSecureQuestion, request.encrypt());
        return netService.checkSecureQuestion(body)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * check special ota upgrade
     * 检查制定ota版本升级
     */
    public Observable<SpecialOtaResponse> checkSpecialOta(int mBleLockType, String macAddress) {
        String model = BluetoothBean.getLockModelName(mBleLockType);
        GetNewVerRequest request = new GetNewVerRequest();
        request.setAcct(LockerConfig.getUserEmail());
        request.setDv(macAddress);
        PostBody body = new PostBody();
        body.setMod(model);
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        return netService.checkSpecialOta(body)
                .compose(RxUtil.applySchedulers());
    }

    public Observable<BaseResponseBean> checkToken(String password, String macAddress) {
        DeleteTempPwdRequest request = new DeleteTempPwdRequest();
        request.setAcct(LockerConfig.getUserEmail());
        request.setPw(LockerConfig.getAccountPwdCiphertext());
        request.setTp(password);
        request.setDv(macAddress);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_check_token, request.encrypt());
        LogUtils.logInfo(R.string.log_api_check_token);
        return netService.checkToken(body)
                .compose(RxUtil.applySchedulers());
    }
}
