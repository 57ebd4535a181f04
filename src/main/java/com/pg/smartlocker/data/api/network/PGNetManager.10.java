package com.pg.smartlocker.data.api.network;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinor.smartlock.pro.R;
import com.pg.common.DES3Utils;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.data.access.AccessUser;
import com.pg.smartlocker.data.api.network.bean.MediumType;
import com.pg.smartlocker.data.api.network.bean.Oac;
import com.pg.smartlocker.data.api.network.bean.ShortOneTimeOac;
import com.pg.smartlocker.data.api.network.request.AccountQueryRequest;
import com.pg.smartlocker.data.api.network.request.BaseRequest;
import com.pg.smartlocker.data.api.network.request.BindingSnRequest;
import com.pg.smartlocker.data.api.network.request.CheckPwdRequest;
import com.pg.smartlocker.data.api.network.request.DeleteLockRequest;
import com.pg.smartlocker.data.api.network.request.DeviceRequest;
import com.pg.smartlocker.data.api.network.request.HistoryUploadRequest;
import com.pg.smartlocker.data.api.network.request.LongTermUploadRequest;
import com.pg.smartlocker.data.api.network.request.PostBody;
import com.pg.smartlocker.data.api.network.request.UpdateSeamDeviceRequest;
import com.pg.smartlocker.data.api.network.request.UpdateStaffRequest;
import com.pg.smartlocker.data.api.network.request.UpdateUserPasscodeRequest;
import com.pg.smartlocker.data.api.network.request.UpdateUserSensorRequest;
import com.pg.smartlocker.data.api.network.request.UploadOacRequest;
import com.pg.smartlocker.data.api.network.request.UploadProductRequest;
import com.pg.smartlocker.data.api.network.request.UploadPwdDataRequest;
import com.pg.smartlocker.data.api.network.request.UploadSensorRequest;
import com.pg.smartlocker.data.api.network.request.UserTokenRequest;
import com.pg.smartlocker.data.api.network.request.VerifyEmailCodeRequest;
import com.pg.smartlocker.data.api.network.request.VideoCheckRequest;
import com.pg.smartlocker.data.api.network.request.WorkSpaceCheckInRequest;
import com.pg.smartlocker.data.api.network.response.AccountQueryBean;
import com.pg.smartlocker.data.api.network.response.BindingSnResponse;
import com.pg.smartlocker.data.api.network.response.DeleteLockBean;
import com.pg.smartlocker.data.api.network.response.FingerPrintResponseBean;
import com.pg.smartlocker.data.api.network.response.HistoryUploadBean;
import com.pg.smartlocker.data.api.network.response.RptchkinBean;
import com.pg.smartlocker.data.api.network.response.TempPasswordTokenBean;
import com.pg.smartlocker.data.api.network.response.UpdateSeamDeviceResponse;
import com.pg.smartlocker.data.api.network.response.UpdateStaffResponse;
import com.pg.smartlocker.data.api.network.response.UpdateTapcomResponse;
import com.pg.smartlocker.data.api.network.response.UploadImageResponse;
import com.pg.smartlocker.data.api.network.response.UploadOacNameResponse;
import com.pg.smartlocker.data.api.network.response.UserTokenUploadBean;
import com.pg.smartlocker.data.api.network.response.VideoCheckResponse;
import com.pg.smartlocker.data.api.network.response.WorkSpaceCheckInResponse;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.OACBean;
import com.pg.smartlocker.data.bean.UserInfoBean;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.PgConfig;
import com.pg.smartlocker.utils.DeviceUtils;
import com.pg.smartlocker.utils.FileUtils;
import com.pg.smartlocker.utils.Md5Util;
import com.pg.smartlocker.utils.language.LanguageManager;
import com.pg.smartlocker.utils.rsa.RSAUtils;
import com.pg.smartlocker.utils.rxjava.RxUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

/**
 * 网络请求管理类
 */
public class PGNetManager {
    private final NetService netService = RetrofitServiceManager.getInstance().create(NetService.class);

    public Observable<UpdateSeamDeviceResponse> updateSeamDevice(String seamDeviceId, String seamDeviceName) {
        long pmdId = LockerConfig.getCurrentPmdId();
        Long pmdIdValue = pmdId;
        if (pmdId == -1) {
            pmdIdValue = null;
        }
        BaseRequest request = new UpdateSeamDeviceRequest(pmdIdValue, seamDeviceId, seamDeviceName);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("updateSeamDevice:" + request.encrypt());
        return netService.updateSeamDevice(postBody).compose(RxUtil.applySchedulers());
    }

    public Observable<UpdateStaffResponse> updateStaffs(UserInfoBean userInfoBean, String phoneNumberZone, String phone) {
        PostBody body = new PostBody();
        UpdateStaffRequest request = new UpdateStaffRequest(userInfoBean.getUserId(),
                userInfoBean.getFirstName(),
                userInfoBean.getLastName(),
                userInfoBean.getDeptNo(),
                userInfoBean.getJobNo(),
                userInfoBean.getUnlimitedNo(),
                userInfoBean.getAccount(), userInfoBean.getUnlockingMode());
        request.setZone(phoneNumberZone);
        request.setPhoneNum(phone);
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        return netService.updateStaff(body).compose(RxUtil.applySchedulers());
    }

    public Observable<UpdateTapcomResponse> updateTapcom(String tapcomId, String tapcomName, String tapcomValue) {
        return updateTapcom(tapcomId, tapcomName, tapcomValue, null, null);
    }

    public Observable<BaseResponseBean> updateUserPasscode(AccessUser accessUser) {
        BaseRequest request = UpdateUserPasscodeRequest.mapToUpdateUserPasscodeRequest(accessUser);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_crdntl_pw_update, request.encrypt());
        LogUtils.logInfo(R.string.log_api_crdntl_pw_update);
        return (isWorkSpace() ? netService.workSpaceUpdateUserPasscode(postBody) : netService.updateUserPasscode(postBody)).compose(RxUtil.applySchedulers());
    }

    public Observable<BaseResponseBean> updateUserSensor(String sensorId, long oacMediumId, long sensorMediumId,
                                                         MediumType mediumType, String jsonOscIdList) {
        BaseRequest request = new UpdateUserSensorRequest(sensorId, oacMediumId, sensorMediumId, mediumType, jsonOscIdList);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_crdntl_sensor_update, request.encrypt());
        LogUtils.logInfo(R.string.log_api_crdntl_sensor_update);
        return netService.updateUserSensor(postBody).compose(RxUtil.applySchedulers());
    }

    public Observable<BaseResponseBean> uplAttendanceEvent(HistoryUploadRequest requests) {
        List<HistoryUploadRequest> list = new ArrayList<>();
        list.add(requests);
        String json = new Gson().toJson(list);
        PostBody body = new PostBody();
        body.setPara(json);
        body.setMd(RSAUtils.encrypt(Md5Util.md5(body.getPara())));
        LogUtils.logDebug(R.string.loogger_api_upldlkevent, body.encrypt());
        LogUtils.logInfo(R.string.log_api_getlkhist);
        return netService.uplDattencelevent(body).compose(RxUtil.applySchedulers());
    }

    public Observable<BaseResponseBean> upldlkevent(HistoryUploadRequest requests) {
        List<HistoryUploadRequest> list = new ArrayList<>();
        list.add(requests);
        String json = new Gson().toJson(list);
        PostBody body = new PostBody();
        body.setPara(json);
        body.setMd(RSAUtils.encrypt(Md5Util.md5(body.getPara())));
        LogUtils.logDebug(R.string.loogger_api_upldlkevent, body.encrypt());
        LogUtils.logInfo(R.string.log_api_getlkhist);
        return (isWorkSpace() ? netService.workSpaceUpldlkevent(body) : netService.upldlkevent(body)).compose(RxUtil.applySchedulers());
    }

    public Observable<BaseResponseBean> uploadGuestHistory(String deviceId,
                                                           int mediumId,
                                                           String userId,
                                                           long accessTime,
                                                           String mediumType,
                                                           long deleteTime,
                                                           int deleteApp) {
        HistoryUploadRequest request = new HistoryUploadRequest();
        request.setID(deviceId);
        HistoryUploadRequest.OpenLock openLock = new HistoryUploadRequest.OpenLock(mediumId, userId, accessTime, mediumType, deleteTime, deleteApp);
        request.addOpenLock(openLock);
        return getInstance().upldlkevent(request);
    }

    public Observable<HistoryUploadBean> uploadHistory(String deviceId,
                                                       int mediumId,
                                                       String userId,
                                                       long accessTime,
                                                       String mediumType,
                                                       long deleteTime,
                                                       int deleteApp) {
        HistoryUploadRequest request = new HistoryUploadRequest();
        request.setID(deviceId);
        HistoryUploadRequest.OpenLock openLock = new HistoryUploadRequest.OpenLock(mediumId, userId, accessTime, mediumType, deleteTime, deleteApp);
        request.addOpenLock(openLock);

        List<HistoryUploadRequest> list = new ArrayList<>();
        list.add(request);
        PostBody body = new PostBody();
        body.setPara(new Gson().toJson(list));
        LogUtils.logDebug(R.string.loogger_api_upldlkhist, request.encrypt());
        LogUtils.logInfo(R.string.log_api_upldlkhist);
        return netService.uploadLockHistory(body).compose(RxUtil.applySchedulers());
    }

    public Observable<UploadImageResponse> uploadImage(File file) {
        RequestBody requestBody = RequestBody.create(file, MediaType.parse("multipart/form-data"));
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        return netService.uploadImage(part).compose(RxUtil.applySchedulers());
    }

    public Observable<RptchkinBean> uploadLongTermData(String jsonTk,
                                                       String jsonNa,
                                                       String jsonID,
                                                       String jsonPid,
                                                       String jsonAcct,
                                                       String jsonPwd,
                                                       long pmfId){


        LongTermUploadRequest longTermUploadRequest = new LongTermUploadRequest();
        longTermUploadRequest.setTm(pmfId);
        longTermUploadRequest.setId("");
        longTermUploadRequest.setTk(jsonTk);
        longTermUploadRequest.setCo("1000");
        longTermUploadRequest.setNa(jsonNa);
        longTermUploadRequest.setID(jsonID);
        longTermUploadRequest.setPid(jsonPid);
        longTermUploadRequest.setPwd(jsonPwd);
        longTermUploadRequest.setAcct(jsonAcct);
        LogUtils.i("pg_net","request:"+longTermUploadRequest.encrypt());

        PostBody pb = new PostBody();
        LogUtils.i("pg_net","getJsonString:"+longTermUploadRequest.encrypt());
        pb.setPara(longTermUploadRequest.getJsonString());
        LogUtils.i("pg_net","Para"+pb.encrypt());
        LogUtils.i("pg_net","pb:"+pb.encrypt());
        LogUtils.logDebug(R.string.loogger_api_admchkin, longTermUploadRequest.encrypt());
        LogUtils.logInfo(R.string.log_api_admchkin);
        return netService.uploadLongTermData(pb).compose(RxUtil.applySchedulers());
    }

    public Observable<BaseResponseBean> uploadNewOac(OACBean mOacBean) {
        Oac oac = new Oac();
        oac.setCodeA(mOacBean.getRandomNumbersA());
        oac.setCodeB(mOacBean.getRandomNumbersB());
        oac.setCodeC(mOacBean.getRandomNumbersC());
        oac.setCodeD(Integer.parseInt(mOacBean.getRandomNumbersD()));
        oac.setCodeE(mOacBean.getSortType());
        oac.setCodeF(mOacBean.getVerifyType());
        oac.setCodeList(mOacBean.getEncode());
        oac.setPairDate(mOacBean.getCreateTime());
        oac.setPairTimeZone(mOacBean.getPairTimeZone());
        ShortOneTimeOac shortOneTimeOac=new ShortOneTimeOac();
        shortOneTimeOac.setListA(mOacBean.getOneTimeArrayA());
        shortOneTimeOac.setListC(mOacBean.getOneTimeArrayC());
        shortOneTimeOac.setNumberC(mOacBean.getOneTimeC());
        UploadOacRequest request = new UploadOacRequest();
        request.setAcct(LockerConfig.getUserEmail());
        request.setDv(mOacBean.getUuid());
        request.setUploadTime(System.currentTimeMillis());
        request.setNumB(mOacBean.getxTimes());
        request.setNumC(mOacBean.getyTimes());
        request.setCodeXList(mOacBean.getArrayX());
        request.setCodeYList(mOacBean.getArrayY());
        request.setOac(oac);
        if(!TextUtils.isEmpty(mOacBean.getOneTimeArrayB())){
            request.setOacnew(shortOneTimeOac);
            request.setCodeX1List(mOacBean.getOneTimeArrayB());
            request.setNumD(mOacBean.getLastShortOneTimeIndex());
        }
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_oac_cfg_save, request.encrypt());
        LogUtils.logInfo(R.string.log_api_oac_cfg_save);
        return (isWorkSpace() ? netService.workSpaceUploadNewOac(body) : netService.uploadNewOac(body)).compose(RxUtil.applySchedulers());
    }

    public Observable<UploadOacNameResponse> uploadOacName(UploadPwdDataRequest request) {
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_upload_oac_name, request.encrypt());
        LogUtils.logInfo(R.string.log_api_upload_oac_name);
        return (isWorkSpace() ? netService.workSpaceUploadOacName(postBody) : netService.uploadOacName(postBody)).compose(RxUtil.applySchedulers());
    }

    public void uploadProduct(UploadProductRequest request, final Callback callback) {

        HashMap<String, String> params = new HashMap<>(22);
        params.put("deviceId", request.getDeviceId());
        params.put("os", request.getOs());
        params.put("osVer", request.getOsVer());
        params.put("version", request.getVersion());
        params.put("firstName", request.getFirstName());
        params.put("lastName", request.getLastName());
        params.put("email", request.getEmail());
        params.put("phone", request.getPhone());
        params.put("zone", request.getZone());
        params.put("address", request.getAddress());
        params.put("serialNum", request.getSerialNum());
        params.put("country", request.getCountry());
        params.put("purDate", String.valueOf(request.getPruDate()));
        params.put("model", request.getModel());
        params.put("fwVer", request.getFwVer());
        params.put("salesChannel", !TextUtils.isEmpty(request.getSalesChannel()) ? request.getSalesChannel() : "");

        LogUtils.logDebug(R.string.loogger_api_upload_product, DES3Utils.encryptWithDefaultKey(params.toString()));
        LogUtils.logInfo(R.string.log_api_upload_product);

        String url = PgConfig.getSmtlkApiUrl() + "repair";
        File file = request.getFile();
        if (file != null) {
            OkHttpUtils.post().url(url).addHeader("Authorization", LockerConfig.getLockAuthorizationToken())
                    .addFile("picture", FileUtils.getFileName(file.getAbsolutePath()), file)
                    .params(params)
                    .build()
                    .execute(callback);
        } else {
            OkHttpUtils.post().url(url).addHeader("Authorization", LockerConfig.getLockAuthorizationToken())
                    .params(params)
                    .build()
                    .execute(callback);
        }
    }

    public Observable<BaseResponseBean> uploadSensorInfo(UploadSensorRequest request) {
        LogUtils.i("devlog","上传指纹信息:"+request.toString());
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_upload_sensor_info, request.encrypt());
        return (isWorkSpace() ? netService.workSpaceUploadSensorInfo(postBody) : netService.uploadSensorInfo(postBody)).compose(RxUtil.applySchedulers());
    }

    public Observable<UserTokenUploadBean> uploadUserToken(String account, String key) {
        String languageInfo = LanguageManager.getLanguage();
        String countryInfo = LanguageManager.getCountry(PGApp.getContext());

        UserTokenRequest request = new UserTokenRequest();
        request.setAcct(account);
        request.setDvid(DeviceUtils.getDeviceId(PGApp.getContext()));

        String fcmToken = LockerConfig.getFcmToken();
        request.setRid1(fcmToken);
        String miPushToken = LockerConfig.getMiPushToken();
        request.setRid2(miPushToken);
        request.setCtry(countryInfo);
        request.setLocale(languageInfo);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_uptrd, request.encrypt());
        LogUtils.logInfo(R.string.log_api_uptrd);
        return netService.uploadUserToken(postBody).compose(RxUtil.applySchedulers());
    }

    public Observable<BaseResponseBean> verifyEmailVerificationCode(String code) {
        VerifyEmailCodeRequest verifyEmailCodeRequest = new VerifyEmailCodeRequest();
        verifyEmailCodeRequest.setCode(code);
        PostBody body = new PostBody();
        body.setPara(RSAUtils.encrypt(verifyEmailCodeRequest.getJsonString()));
        return netService.verifyEmailVerificationCode(body).compose(RxUtil.applySchedulers());
    }

    public Observable<VideoCheckResponse> videoCheck(String device, String blackList) {
        BaseRequest request = new VideoCheckRequest(device, blackList);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("video/check:" + request.encrypt());
        return netService.videoCheck(postBody).compose(RxUtil.applySchedulers());
    }

    public Observable<WorkSpaceCheckInResponse> workSpaceCheckIn(String pmdId) {
        BaseRequest request = new WorkSpaceCheckInRequest(LockerConfig.getUserEmail(),
                LockerConfig.getAccountPwdCiphertext(), pmdId);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("authSpace/ekeyCheckIn:" + request.encrypt());
        return netService.workSpaceCheckIn(postBody).compose(RxUtil.applySchedulers());
    }

    private PGNetManager() {
    }

    public Observable<BindingSnResponse> bindingSn(String sn, String dvid, String device) {
        BaseRequest request = new BindingSnRequest(sn, dvid, device);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("binding Sn:" + request.encrypt());
        return netService.bindingSn(postBody).compose(RxUtil.applySchedulers());
    }

    public Observable<BaseResponseBean> checkPwIsRepeat(String pwdText, String type, boolean totalCheck) {
        String checkAllList = totalCheck ? "Y" : "N";
        BaseRequest request = new CheckPwdRequest(type, pwdText, checkAllList);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_check_pwd, request.encrypt());
        LogUtils.logInfo(R.string.log_api_check_pwd);
        return (isWorkSpace() ? netService.workSpaceCheckPwIsRepeat(postBody) : netService.checkPwIsRepeat(postBody)).compose(RxUtil.applySchedulers());
    }

    public Observable<DeleteLockBean> deleteLock(String device, String type, String pmcId) {
        DeleteLockRequest request = new DeleteLockRequest();
        request.setAcct(LockerConfig.getUserEmail());
        request.setDv(device);
        request.setType(type);
        request.setPmcId(pmcId);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_rmlkinfo, request.encrypt());
        LogUtils.logInfo(R.string.log_api_rmlkinfo);
        return netService.deleteLock(body).compose(RxUtil.applySchedulers());
    }

    public Observable<TempPasswordTokenBean> generateTempPassword(String device,
                                                                  String dvId,
                                                                  String pwdId,
                                                                  String userId,
                                                                  String remark) {
        return generateTempPassword(device, dvId, pwdId, userId, 0L, 0L, null, true, remark);
    }

    public Observable<FingerPrintResponseBean> getSensorInfo(BluetoothBean bluetoothBean, String reviewer) {
        PostBody postBody = new PostBody();
        BaseRequest request = new DeviceRequest(bluetoothBean.getUuid(), bluetoothBean.isHost(), reviewer);
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_get_sensor_info, request.encrypt());
        return (isWorkSpace() ? netService.workSpaeGetFingerprintList(postBody) : netService.getFingerprintList(postBody)).compose(RxUtil.applySchedulers());
    }

    public Observable<AccountQueryBean> queryAccount(String account, String deviceId) {
        String languageInfo = LanguageManager.getLanguage();
        String countryInfo = LanguageManager.getCountry(PGApp.getContext());

        AccountQueryRequest request = getAccountQueryRequest();
        request.setAcct(account);
        request.setDeviceId(deviceId);
        PostBody body = new PostBody();
        body.setPara(RSAUtils.encrypt(request.getJsonString()));
        body.setDvid(DeviceUtils.getDeviceId(PGApp.getContext()));
        String fcmToken = LockerConfig.getFcmToken();

        body.setRid1(fcmToken);
        String miPushToken = LockerConfig.getMiPushToken();

        body.setRid2(miPushToken);
        body.setCtry(countryInfo);
        body.setLocale(languageInfo);
        LogUtils.logDebug(R.string.loogger_api_qrylknew, request.encrypt());
        LogUtils.logInfo(R.string.log_api_qrylknew);
        // The returned key arrives RSA-encrypted; decrypt it and keep it as the DES3 key
        return netService.queryAccount(body).map(accountQueryBean -> {
            accountQueryBean.setKey(RSAUtils.decrypt(accountQueryBean.getKey()));
            LockerConfig.saveDes3Key(accountQueryBean.getKey());
            LockerConfig.saveUserPhone(accountQueryBean.getPhoneNum());
            return accountQueryBean;
        }).compose(RxUtil.applySchedulers());
    }
}
