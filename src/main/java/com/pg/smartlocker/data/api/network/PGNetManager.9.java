package com.pg.smartlocker.data.api.network;
import android.text.TextUtils;
import com.quarinor.smartlock.pro.R;
import com.pg.common.DES3Utils;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.common.AccountUserRole;
import com.pg.smartlocker.data.access.AccessUser;
import com.pg.smartlocker.data.api.network.request.AccountBackupRequest;
import com.pg.smartlocker.data.api.network.request.BaseRequest;
import com.pg.smartlocker.data.api.network.request.HostageAlarmStorageRequest;
import com.pg.smartlocker.data.api.network.request.MultiUserAuthenticationStorageRequest;
import com.pg.smartlocker.data.api.network.request.OnOffChildUserRequest;
import com.pg.smartlocker.data.api.network.request.OnOffDeviceRequest;
import com.pg.smartlocker.data.api.network.request.PostBody;
import com.pg.smartlocker.data.api.network.request.SeamDeviceLockRequest;
import com.pg.smartlocker.data.api.network.request.SetMastCodeRequest;
import com.pg.smartlocker.data.api.network.request.ShareAdminRequest;
import com.pg.smartlocker.data.api.network.request.ShowInitialCodeRequest;
import com.pg.smartlocker.data.api.network.request.SmsTokenRequest;
import com.pg.smartlocker.data.api.network.request.SubAdminUpdateFwRequest;
import com.pg.smartlocker.data.api.network.request.UnbindRequest;
import com.pg.smartlocker.data.api.network.request.UpdateAccessAdminRequest;
import com.pg.smartlocker.data.api.network.request.UpdateAccessUserRequest;
import com.pg.smartlocker.data.api.network.request.UpdateConfigRequest;
import com.pg.smartlocker.data.api.network.request.UpdateDoorSensorNameRequest;
import com.pg.smartlocker.data.api.network.request.UpdateDoorSensorRequest;
import com.pg.smartlocker.data.api.network.request.UpdateExtendRequest;
import com.pg.smartlocker.data.api.network.request.UpdateHouseRequest;
import com.pg.smartlocker.data.api.network.request.UpdateHubVersionRequest;
import com.pg.smartlocker.data.api.network.request.UpdateNameRequest;
import com.pg.smartlocker.data.api.network.request.UpdateOacRequest;
import com.pg.smartlocker.data.api.network.request.UpdateOrderStateRequest;
import com.pg.smartlocker.data.api.network.request.UpdatePhoneRequest;
import com.pg.smartlocker.data.api.network.request.WorkSpaceUpdateDeviceRequest;
import com.pg.smartlocker.data.api.network.response.AccountBackupResponse;
import com.pg.smartlocker.data.api.network.response.HostageAlarmStorageResponse;
import com.pg.smartlocker.data.api.network.response.MultiUserAuthenticationStorageResponse;
import com.pg.smartlocker.data.api.network.response.OnOffDeviceResponse;
import com.pg.smartlocker.data.api.network.response.PostHomeResponse;
import com.pg.smartlocker.data.api.network.response.PushRegistrationResponse;
import com.pg.smartlocker.data.api.network.response.SeamDeviceLockResponse;
import com.pg.smartlocker.data.api.network.response.ShowInitialCodeResponse;
import com.pg.smartlocker.data.api.network.response.SmsTokenBean;
import com.pg.smartlocker.data.api.network.response.SubAdminUpdateFwResponse;
import com.pg.smartlocker.data.api.network.response.UnbindResponse;
import com.pg.smartlocker.data.api.network.response.UnlinkAlexaResponse;
import com.pg.smartlocker.data.api.network.response.UpdateAccessAdminResponse;
import com.pg.smartlocker.data.api.network.response.UpdateConfigResponse;
import com.pg.smartlocker.data.api.network.response.UpdateDoorSensorNameResponse;
import com.pg.smartlocker.data.api.network.response.UpdateNameResponse;
import com.pg.smartlocker.data.api.network.response.UpdateOacResponse;
import com.pg.smartlocker.data.api.network.response.UpdatePhoneResponse;
import com.pg.smartlocker.data.api.network.response.UploadProfileResponse;
import com.pg.smartlocker.data.api.network.response.obm.UpdateOrderStateResponse;
import com.pg.smartlocker.data.bean.BackupLockBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.HubBaseResponseBean;
import com.pg.smartlocker.data.bean.LockConfigBean;
import com.pg.smartlocker.data.bean.OACBean;
import com.pg.smartlocker.data.bean.UpdateDoorSensorResponse;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.PgConfig;
import com.pg.smartlocker.utils.StringUtils;
import com.pg.smartlocker.utils.language.LanguageManager;
import com.pg.smartlocker.utils.rsa.RSAUtils;
import com.pg.smartlocker.utils.rxjava.RxUtil;
import java.util.List;
import okhttp3.MultipartBody;

import rx.Observable;

public class PGNetManager {

    private final NetService netService = RetrofitServiceManager.getInstance().create(NetService.class);

    public Observable<BaseResponseBean> setMastCode(String newUserCode) {
        BaseRequest request = new SetMastCodeRequest(newUserCode);

        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_set_mast_code, request.encrypt());
        LogUtils.logInfo(R.string.log_api_set_mast_code);

        Observable<BaseResponseBean> observable;
        if (isWorkSpace()) {
            observable = netService.workSpaceSetMastCode(body);
        } else {
            observable = netService.setMastCode(body);
        }

        return observable.a(RxUtil.applySchedulers());
    }

    public Observable<BaseResponseBean> shareAdmin(BluetoothBean bean, String shareAccount, String lockPwd, String defaultName, String newName) {
        BaseRequest request = new ShareAdminRequest(shareAccount, lockPwd, defaultName, newName, ShareAdminRequest.createPlatform(bean));

        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_admin_ekey_share, request.encrypt());
        LogUtils.logInfo(R.string.log_api_admin_ekey_share);

        return netService.shareAdmin(body).a(RxUtil.applySchedulers());
    }

    public Observable<ShowInitialCodeResponse> showInitialCode(String hubId) {
        BaseRequest request = new ShowInitialCodeRequest(hubId);

        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));

        LogUtils.logDebug("showInitialCode:"+request.encrypt());
        return netService.showInitialCode(body).a(RxUtil.applySchedulers());
    }

    public Observable<SmsTokenBean> smsToken(String turnstileToken, String account, String zone, String telno, String smsType) {
        SmsTokenRequest request = new SmsTokenRequest();
        request.setAcc(account);
        request.setZoneAndTelno(zone, telno);
        request.setSmstype(smsType);

        if (AccountUserRole.Companion.isUserLoginTypeTwo()) {
            request.setUserLoginType("TWO");
            request.setCloudId(LockerConfig.getCloudId());
        }

        PostBody body = new PostBody();
        body.setTurnstileToken(turnstileToken);
        body.setPara(RSAUtils.encrypt(request.getJsonString()));
        LogUtils.logDebug(R.string.loogger_api_smstoken, request.encrypt());
        LogUtils.logInfo(R.string.log_api_smstoken);
        return netService.smsToken(body).a(RxUtil.applySchedulers());
    }

    public Observable<HostageAlarmStorageResponse> storageHostageAlarm(HostageAlarmStorageRequest request) {

        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_hams_contact_save, request.encrypt());
        LogUtils.logInfo(R.string.log_api_hams_contact_save);
        return netService.storageHostageAlarm(body).a(RxUtil.applySchedulers());
    }

    public Observable<MultiUserAuthenticationStorageResponse> storageMultiUserAuthentication(MultiUserAuthenticationStorageRequest request) {
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_acu_multi_auth_save, request.encrypt());
        LogUtils.logInfo(R.string.log_api_acu_multi_auth_save);
        Observable<MultiUserAuthenticationStorageResponse> observable;
        if (isWorkSpace()) {
            observable = netService.workSpaceStorageMultiUserAuthentication(body);
        } else {
            observable = netService.storageMultiUserAuthentication(body);
        }
        return observable.a(RxUtil.applySchedulers());
    }

    public Observable<SubAdminUpdateFwResponse> subAdminUpdateFw(String deviceExternalId,String fromVerion) {
        SubAdminUpdateFwRequest request = new SubAdminUpdateFwRequest();
        request.setDeviceId(deviceExternalId);
        request.setVersion(fromVerion);
        PostBody body = new PostBody();
        body.setPara(RSAUtils.encrypt(request.getJsonString()));
        return netService.subAdminUpdateFw(body).a(RxUtil.applySchedulers());
    }

    public Observable<BaseResponseBean> turnChildUser(boolean enabled) {
        BaseRequest request = new OnOffChildUserRequest(LockerConfig.getUserEmail(), enabled);

        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_on_off_child_user, request.encrypt());
        LogUtils.logInfo(R.string.log_api_on_off_child_user);
        return netService.forbidenOrStartUser(body).a(RxUtil.applySchedulers());
    }

    public Observable<OnOffDeviceResponse> turnDeviceStatus(String deviceExternalId, boolean enabled) {
        if (deviceExternalId == null) {
            deviceExternalId = "";
        }

        BaseRequest request = new OnOffDeviceRequest(deviceExternalId, enabled);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_on_off_device, request.encrypt());
        LogUtils.logInfo(R.string.log_api_on_off_device);

        Observable<OnOffDeviceResponse> observable;
        if (isWorkSpace()) {
            observable = netService.workSpaceForbidenOrStartDevice(body);
        } else {
            observable = netService.forbidenOrStartDevice(body);
        }

        return observable.a(RxUtil.applySchedulers());
    }

    public Observable<PushRegistrationResponse> unRegistrations(String token) {
        return unRegistrations(null, token);
    }

    public Observable<UnbindResponse> unbind(String hubid,String dvid) {
        UnbindRequest request = new UnbindRequest(hubid,dvid);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("unbind:"+request.encrypt());
        return netService.unbind(body).a(RxUtil.applySchedulers());
    }

    public Observable<UnlinkAlexaResponse> unlinkAlexa() {
        return netService.unlinkAlexa(PgConfig.getBaseUrl() + "ass/alexa/bind").a(RxUtil.applySchedulers());
    }

    public Observable<SeamDeviceLockResponse> unlockSeamDevice(String deviceId) {
        SeamDeviceLockRequest request = new SeamDeviceLockRequest(deviceId);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("unlockSeamDevice:"+request.encrypt());
        return netService.unlockSeamDevice(body).a(RxUtil.applySchedulers());
    }

    public Observable<UpdateAccessAdminResponse> updateAccessAdmin(int id, int accessLock, List<Integer> functionList) {
        BaseRequest request = new UpdateAccessAdminRequest(id, accessLock, functionList);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("update Access Admin id:"+request.encrypt());
        Observable<UpdateAccessAdminResponse> observable;
        if (isWorkSpace()) {
            observable = netService.workSpaceUpdateAccessAdmin(body);
        } else {
            observable = netService.updateAccessAdmin(body);
        }
        return observable.a(RxUtil.applySchedulers());
    }

    public Observable<BaseResponseBean> updateAccessUser(AccessUser user, int accessHouse) {
        BaseRequest request = UpdateAccessUserRequest.Companion.mapToUpdateAccessUserRequest(user, accessHouse);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_acu_name_update, request.encrypt());
        LogUtils.logInfo(R.string.log_api_acu_name_update);
        Observable<BaseResponseBean> observable;
        if (isWorkSpace()) {
            observable = netService.workSpaceUpdateAccessUser(body);
        } else {
            observable = netService.updateAccessUser(body);
        }
        return observable.a(RxUtil.applySchedulers());
    }

    public Observable<UpdateConfigResponse> updateConfig(LockConfigBean lockConfigParamBean) {
        UpdateConfigRequest request = new UpdateConfigRequest();
        request.setConfig(lockConfigParamBean);
        PostBody body = new PostBody();
        LogUtils.i("jdoe","updateConfig:"+request.getJsonString());
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        Observable<UpdateConfigResponse> observable;
        if (isWorkSpace()) {
            observable = netService.workSpaceUpdateConfig(body);
        } else {
            observable = netService.updateConfig(body);
        }

        return observable.a(RxUtil.applySchedulers());
    }

    public Observable<AccountBackupResponse> updateDevice(BackupLockBean backupLockBean) {
        final String lockType = backupLockBean.getLockType();
        LogUtils.i("jdoe",":"+(!StringUtils.isNumeric(lockType))+"  :"+(backupLockBean.isLongTerm())+"  :"+(!backupLockBean.isBackup()));
        if (backupLockBean.isLongTerm() || !backupLockBean.isBackup()) {
            return Observable.j();
        }

        PostBody body = new PostBody();

        if(isWorkSpace() && !LockerConfig.isAccountCp()) {
            BaseRequest workSpaceRequest = WorkSpaceUpdateDeviceRequest.getRequest(backupLockBean);
            if (workSpaceRequest == null) {
                return Observable.j();
            }
            body.setPara(DES3Utils.encrypt(workSpaceRequest.getJsonString(), LockerConfig.getDes3Key()));
            return netService.workSpaceUpdateDevice(body).a(RxUtil.applySchedulers());

        } else {
            // A numeric lock type is replaced by its model name before upload
            if (StringUtils.isNumeric(lockType)) {
                backupLockBean.setLockType(BluetoothBean.getLockModelName(Integer.parseInt(lockType)));
            }
            AccountBackupRequest request = new AccountBackupRequest();
            request.setAcct(LockerConfig.getUserEmail());
            request.setBackupLock(backupLockBean);
            body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
            LogUtils.logDebug(R.string.logger_update_device, request.encrypt());
            LogUtils.logInfo(R.string.log_api_update_device);
            return netService.updateDevice(body).a(RxUtil.applySchedulers());

        }
    }

    public Observable<UpdateDoorSensorResponse> updateDoorSensor(String hubId,String dvid, String hmc, String rfType, String rfid, String openalert, String unlockalert) {

        UpdateDoorSensorRequest request = new UpdateDoorSensorRequest();
        request.setAcct(LockerConfig.getUserEmail());
        request.setHubid(hubId);
        request.setDv(dvid);
        request.setHmc(hmc);
        request.setRftype(rfType);
        request.setRfid(rfid);
        request.setOpenalert("Y".equals(openalert) ? openalert : "N");
        request.setUnlockalert(unlockalert);

        PostBody body = new PostBody();
        String locale = LanguageManager.getLocale();
        String country = LanguageManager.getCountry(PGApp.getContext());
        body.setRid1(LockerConfig.getFcmToken());
        body.setRid2(LockerConfig.getMiPushToken());
        body.setCtry(country);
        body.setLocale(locale);
        body.setDvid(LockerConfig.getOrCreateUuid());
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_hub_update, request.encrypt());
        LogUtils.logInfo(R.string.log_hub_update);
        LogUtils.i("jdoe","门磁:"+request.getJsonString());
        Observable<UpdateDoorSensorResponse> observable;
        if (isWorkSpace()) {
            observable = netService.workSpaceUpdateDoorSensor(body);
        } else {
            observable = netService.updateDoorSensor(body);
        }

        return observable.a(RxUtil.applySchedulers());
    }

    public Observable<UpdateDoorSensorNameResponse> updateDoorSensorName(String hubId,String dvId, String rfId, String sensorName) {
        UpdateDoorSensorNameRequest request = new UpdateDoorSensorNameRequest();
        request.setHubId(hubId);
        request.setDeviceId(dvId);
        request.setRfId(rfId);
        request.setSensorName(sensorName);

        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("update sensor name :%1$s", request.encrypt());
        LogUtils.logInfo("update sensor name");

        return netService.updateDoorSensorName(body).a(RxUtil.applySchedulers());
    }

    public Observable<HubBaseResponseBean> updateDoorSensorOpenalert(String hubId, String dvid, String rfid, String openalert) {
        boolean isWorkSpace = isWorkSpace();
        return newUpdateDoorSensorOpenalert(isWorkSpace, hubId, dvid, rfid, openalert);
    }

    public Observable<BaseResponseBean> updateExtend(UpdateExtendRequest request) {
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.logger_update_extend, request.getJsonString());
        LogUtils.logInfo(R.string.log_api_check_lock_upgrade);
        return netService.updateExtend(body).a(RxUtil.applySchedulers());
    }

    public Observable<PostHomeResponse> updateHouseInfo(UpdateHouseRequest request) {
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_qrylknew, request.encrypt());
        return netService.updateHouseInfo(body).a(RxUtil.applySchedulers());
    }

    public Observable<BaseResponseBean> updateHubVersion(String hubId, String hubVersion) {

        UpdateHubVersionRequest request = new UpdateHubVersionRequest();
        request.setAcct(LockerConfig.getUserEmail());
        request.setHubid(hubId);
        request.setHubver(hubVersion);

        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_updinf, request.encrypt());
        LogUtils.logInfo(R.string.log_api_updinf);

        Observable<BaseResponseBean> observable;
        if (isWorkSpace()) {
            observable = netService.workSpaceUpdinf(body);
        } else {
            observable = netService.updinf(body);
        }

        return observable.a(RxUtil.applySchedulers());
    }

    public Observable<UpdateNameResponse> updateName(String token, String name, String id) {
        UpdateNameRequest request = new UpdateNameRequest();
        request.setId(id);
        request.setName(name);
        request.setToken(token);

        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        return netService.updateName(body).a(RxUtil.applySchedulers());
    }

    public Observable<UpdateOacResponse> updateOac(OACBean oacBean) {
        UpdateOacRequest request = new UpdateOacRequest();
        request.setAcct(LockerConfig.getUserEmail());
        request.setDv(oacBean.getUuid());
        request.setUploadTime(System.currentTimeMillis());
        request.setNumB(oacBean.getxTimes());
        request.setNumC(oacBean.getyTimes());
        request.setCodeXList(oacBean.getArrayX());
        request.setCodeYList(oacBean.getArrayY());
        if (!TextUtils.isEmpty(oacBean.getOneTimeArrayB())) {
            request.setCodeX1List(oacBean.getOneTimeArrayB());
            request.setNumD(oacBean.getLastShortOneTimeIndex());
        }

        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_oac_usage_save, request.encrypt());
        LogUtils.logInfo(R.string.log_api_oac_usage_save);

        Observable<UpdateOacResponse> observable;
        if (isWorkSpace()) {
            observable = netService.workSpaceUpdateOac(body);
        } else {
            observable = netService.updateOac(body);
        }

        return observable.a(RxUtil.applySchedulers());
    }

    public Observable<UpdateOrderStateResponse> updateOrderState(UpdateOrderStateRequest request) {
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_update_order_state, request.encrypt());
        LogUtils.logInfo(R.string.log_api_update_order_state);
        return netService.updateOrderState(body).a(RxUtil.applySchedulers());
    }

    public Observable<UpdatePhoneResponse> updatePhone(String account, String zone, String phone, String token, String reqId) {
        UpdatePhoneRequest request = new UpdatePhoneRequest();
        request.setAccount(account);
        request.setZoneAndPhone(zone, phone);
        request.setToken(token);
        if (AccountUserRole.Companion.isUserLoginTypeTwo()) {
            request.setUserLoginType("TWO");
        }
        request.setReqId(reqId);
        PostBody body = new PostBody();
        body.setPara(RSAUtils.encrypt(request.getJsonString()));
        LogUtils.logDebug(R.string.loogger_api_savemobile, request.encrypt());
        LogUtils.logInfo(R.string.log_api_savemobile);
        return netService.updatePhone(body).a(RxUtil.applySchedulers());
    }

    public Observable<UploadProfileResponse> updateProfile(MultipartBody.Part file) {
        LogUtils.logDebug(R.string.loogger_api_acu_image_upload, file.body().toString());
        LogUtils.logInfo(R.string.log_api_acu_image_upload);
        return netService.updateProfile(file).a(RxUtil.applySchedulers());
    }

}
