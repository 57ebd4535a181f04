package com.pg.smartlocker.data.api.network;

import com.quarinor.smartlock.pro.R;
import com.pg.camera.sdk.CameraManager;
import com.pg.common.DES3Utils;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.data.api.network.request.AccountQueryRequest;
import com.pg.smartlocker.data.api.network.request.BaseRequest;
import com.pg.smartlocker.data.api.network.request.FingerprintCodeRequest;
import com.pg.smartlocker.data.api.network.request.FunctionWhiteRequest;
import com.pg.smartlocker.data.api.network.request.GetHostMasterCodeRequest;
import com.pg.smartlocker.data.api.network.request.GetInitialCodeRequest;
import com.pg.smartlocker.data.api.network.request.GetNewVerRequest;
import com.pg.smartlocker.data.api.network.request.GetOacRequest;
import com.pg.smartlocker.data.api.network.request.GetPresetByBleNameRequest;
import com.pg.smartlocker.data.api.network.request.GetPresetRequest;
import com.pg.smartlocker.data.api.network.request.GetUserIapConfigRequest;
import com.pg.smartlocker.data.api.network.request.HistoryQueryRequest;
import com.pg.smartlocker.data.api.network.request.LockDeviceRequest;
import com.pg.smartlocker.data.api.network.request.OacNameListRequest;
import com.pg.smartlocker.data.api.network.request.PostBody;
import com.pg.smartlocker.data.api.network.response.ApplyingFingerprintCodeResponse;
import com.pg.smartlocker.data.api.network.response.FingerprintCodeListResponse;
import com.pg.smartlocker.data.api.network.response.FirmwareAllVersionBean;
import com.pg.smartlocker.data.api.network.response.FirmwareNewVersionBean;
import com.pg.smartlocker.data.api.network.response.FunctionWhiteResponse;
import com.pg.smartlocker.data.api.network.response.GetFuncListResponse;
import com.pg.smartlocker.data.api.network.response.GetHostMasterCodeResponse;
import com.pg.smartlocker.data.api.network.response.GetInitialCodeResponse;
import com.pg.smartlocker.data.api.network.response.GetNewVerBean;
import com.pg.smartlocker.data.api.network.response.GetOacResponse;
import com.pg.smartlocker.data.api.network.response.GetPresetByResponse;
import com.pg.smartlocker.data.api.network.response.GetPresetResponse;
import com.pg.smartlocker.data.api.network.response.HistoryQueryBean;
import com.pg.smartlocker.data.api.network.response.OacRecordResponse;
import com.pg.smartlocker.data.api.network.response.UserIapConfigResponse;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.utils.DeviceUtils;
import com.pg.smartlocker.utils.language.LanguageManager;
import com.pg.smartlocker.utils.rsa.RSAUtils;
import com.pg.smartlocker.utils.rxjava.RxUtil;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import rx.Observable;
import rx.functions.Func1;

public class PGNetManager {
    private final NetService netService = RetrofitServiceManager.getInstance().create(NetService.class);

    /**get fp code list*/
    public Observable<FingerprintCodeListResponse> getFingerprintCodeList(FingerprintCodeRequest req){
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(req.getJsonString(),LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_get_fingerprint_code_list,req.encrypt());
        LogUtils.logInfo(R.string.log_api_get_fingerprint_code_list);
        return netService.getFpCodes(body).compose(RxUtil.applySchedulers());
    }

    /**get firmware all version*/
    public Observable<FirmwareAllVersionBean> getFirmwareAllVersion(BluetoothBean bean){
        String dv = bean.getUuid();
        GetNewVerRequest req = new GetNewVerRequest();
        req.setAcct(LockerConfig.getUserEmail());
        req.setDv(dv);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(req.getJsonString(),LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_get_firmware_all_ver,req.encrypt());
        LogUtils.logInfo(R.string.log_api_get_firmware_all_ver);
        return netService.getFirmwareAllVersion(body).map(firmwareAllVersionBean -> {
            if (firmwareAllVersionBean.isSucess()){
                List<FirmwareAllVersionBean.Version> all = firmwareAllVersionBean.getVersionList();
                List<FirmwareAllVersionBean.Version> filter = new ArrayList<>();
                for (FirmwareAllVersionBean.Version version : all){
                    if (version.mainBoardVersion.equalsIgnoreCase(bean.getVersion())){
                        filter.add(version);
                    }
                }
                if (filter.size() == 1){
                    String selectVersion = filter.get(0).version;
                    LogUtils.logDebug("绑定锁计算版本号，只有一条："+selectVersion);
                    firmwareAllVersionBean.setShowVersion(selectVersion);
                }else if (filter.size() > 1){

                    // keep the versions whose main board is closest to the lock's
                    List<FirmwareAllVersionBean.Version> filter_main = new ArrayList<>();
                    int lockerBoard = bean.getIntMainBoardVersion();
                    int main_minDiff = 100000;
                    for (FirmwareAllVersionBean.Version version : filter){
                        try {
                            int versionInt = Integer.parseInt(version.mainBoardVersion);
                            int diff = Math.abs(lockerBoard - versionInt);
                            if (main_minDiff > diff){
                                filter_main.clear();
                                filter_main.add(version);
                                main_minDiff = diff;
                            }else if (main_minDiff == diff){
                                filter_main.add(version);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    if (filter_main.size() == 1){
                        String selectVersion = filter_main.get(0).version;
                        LogUtils.logDebug("绑定锁计算版本号，前面板只有一条："+selectVersion);
                        firmwareAllVersionBean.setShowVersion(selectVersion);
                    }else if (filter_main.size() > 1){
                        // still ambiguous: pick by the closest sub board
                        List<FirmwareAllVersionBean.Version> filter_sub = new ArrayList<>();
                        int lockerBackBoard = bean.getIntSubBoardVersion();
                        int sub_minDiff = 100000;
                        for (FirmwareAllVersionBean.Version version : filter){
                            try {
                                int versionInt = Integer.parseInt(version.subBoardVersion);
                                int diff = Math.abs(lockerBackBoard - versionInt);
                                if (sub_minDiff > diff){
                                    filter_sub.clear();
                                    filter_sub.add(version);
                                    sub_minDiff = diff;
                                }else if (sub_minDiff == diff){
                                    filter_sub.add(version);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        if (filter_sub.size() > 0){
                            String selectVersion = filter_sub.get(0).version;
                            LogUtils.logDebug("绑定锁计算版本号，前后板只有一条："+selectVersion);
                            firmwareAllVersionBean.setShowVersion(selectVersion);
                        }
                    }
                }
            }
            return firmwareAllVersionBean;
        }).compose(RxUtil.applySchedulers());
    }

    /** get firmware new version  */
    public Observable<FirmwareNewVersionBean> getFirmwareNewVersion(BluetoothBean bean){
        int lockType = bean.getLockType();
        String dv = bean.getUuid();

        String mode = BluetoothBean.getLockModelName(lockType);

        GetNewVerRequest req = new GetNewVerRequest();
        req.setAcct(LockerConfig.getUserEmail());
        req.setDv(dv);
        PostBody body = new PostBody();
        body.setMod(mode);
        body.setPara(DES3Utils.encrypt(req.getJsonString(),LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_get_firmware_new_ver,req.encrypt());
        LogUtils.logInfo(R.string.log_api_get_firmware_new_ver);
        return netService.getFirmwareNewVersion(body).compose(RxUtil.applySchedulers());
    }

    /** get fp code */
    public Observable<ApplyingFingerprintCodeResponse> getFpCode(String deviceId){
        BaseRequest req = new LockDeviceRequest(deviceId);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(req.getJsonString(),LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_get_fp_code,req.encrypt());
        LogUtils.logInfo(R.string.log_api_get_fp_code);
        return netService.getFpCode(body).compose(RxUtil.applySchedulers());
    }

    /** get func list */
    public Observable<GetFuncListResponse> getFuncList(){
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt("",LockerConfig.getDes3Key()));
        return netService.getFuncList(body).compose(RxUtil.applySchedulers());
    }

    /** get function white list */
    public Observable<FunctionWhiteResponse> getFunctionWhiteList(String userId, String bluetoothUuid, String bleUuid){
        BaseRequest req = new FunctionWhiteRequest(userId,bluetoothUuid,bleUuid);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(req.getJsonString(),LockerConfig.getDes3Key()));
        LogUtils.logDebug("unbind:"+req.encrypt());
        return netService.getFunctionWhiteList(body).compose(RxUtil.applySchedulers());
    }

    /** get opr history */
    public Observable<HistoryQueryBean> getHistory(String id, long page){
        HistoryQueryRequest req = new HistoryQueryRequest();
        req.setAcct(LockerConfig.getUserEmail());
        req.setID(id);
        req.setTime(String.valueOf(page));
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(req.getJsonString(),LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_getlkhist,req.encrypt());
        LogUtils.logInfo(R.string.log_api_getlkhist);
        if (isWorkSpace()){
            return netService.workSpaceGetLockHistory(body).compose(RxUtil.applySchedulers());
        }else {
            return netService.getLockHistory(body).compose(RxUtil.applySchedulers());
        }
    }

    /** get host master code */
    public Observable<GetHostMasterCodeResponse> getHostMastCode(String deviceId){
        GetHostMasterCodeRequest req = new GetHostMasterCodeRequest();
        req.setDeviceId(deviceId);
        PostBody body = new PostBody();
        body.setPara(RSAUtils.encrypt(req.getJsonString()));
        return netService.getHostMc(body).compose(RxUtil.applySchedulers()).map(getHostMasterCodeResponse -> {
            String masterKey = getHostMasterCodeResponse.getMasterCode();
            masterKey = DES3Utils.decrypt(masterKey,LockerConfig.getDes3Key());
            getHostMasterCodeResponse.setMasterCode(masterKey);
            return getHostMasterCodeResponse;
        });
    }

    /** get initial code */
    public Observable<GetInitialCodeResponse> getInitialCode(String deviceId){
        GetInitialCodeRequest req = new GetInitialCodeRequest(deviceId);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(req.getJsonString(),LockerConfig.getDes3Key()));
        return netService.getInitialCode(body).compose(RxUtil.applySchedulers());
    }

    /** get user iap config */
    public Observable<UserIapConfigResponse> getIntercomConfig(String account){
        BaseRequest req = new GetUserIapConfigRequest(account,
                new String[]{"INTERCOM_SWICH"});
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(req.getJsonString(),LockerConfig.getDes3Key()));
        LogUtils.logDebug("hasDeviceImagePermission:"+req.encrypt());
        return netService.getUserIapConfig(body).compose(RxUtil.applySchedulers());
    }

    /**
     * Builds the call that requests a new token.
     *
     * @param account  the account
     * @param password the password
     * @return the call
     */
    public Call<BaseResponseBean> getNewToken(String account, String password, String scim_cloudId){
        String language = LanguageManager.getLanguage();
        String country = LanguageManager.getCountry(PGApp.getApp());

        AccountQueryRequest req = new AccountQueryRequest();
        req.setAcct(account);
        req.setPw(password);
        req.setCloudId(scim_cloudId);
        PostBody body = new PostBody();
        body.setPara(RSAUtils.encrypt(req.getJsonString()));
        body.setDvid(DeviceUtils.getDeviceId(PGApp.getApp()));
        body.setRid1(LockerConfig.getFcmToken());
        body.setRid2(LockerConfig.getMiPushToken());
        body.setCtry(country);
        body.setLocale(language);

        LogUtils.logDebug(R.string.loogger_api_qrylknew,req.encrypt());
        LogUtils.logInfo(R.string.log_api_qrylknew);
        return netService.getNewToken(body);
    }

    public Observable<GetNewVerBean> getNewVer(final BluetoothBean bluetoothBean, int lockType, String dv){
        String mode = BluetoothBean.getLockModelName(lockType);
        GetNewVerRequest req = new GetNewVerRequest();
        req.setAcct(LockerConfig.getUserEmail());
        req.setDv(dv);
        PostBody body = new PostBody();
        body.setMod(mode);
        body.setPara(DES3Utils.encrypt(req.getJsonString(),LockerConfig.getDes3Key()));
        return (isWorkSpace() ? netService.workSpaceGetNewVer(body) : netService.getNewVer(body))
                .map(new Func1<GetNewVerBean, GetNewVerBean>() {
                @Override
                public GetNewVerBean call(GetNewVerBean bean) {
                    // camera locks: mark the update unavailable when the lock's chips or firmware range don't match the model
                    if (bluetoothBean.isCameraLock() && bean.isSucess()) {
                        if("PGD798".equalsIgnoreCase(bean.getMode())) {
                            if (CameraManager.getInstance().getCameraModel().equalsIgnoreCase("V200")
                                    && CameraManager.getInstance().getChipModel().equalsIgnoreCase("V200"))  return bean;
                            if (bluetoothBean.support_V0_00_00() && !bluetoothBean.support_V3_99_99()) return bean;
                            bean.setCod("-1");
                            return bean;
                        }else if ("PGD798A".equalsIgnoreCase(bean.getMode())){
                            if (CameraManager.getInstance().getCameraModel().equalsIgnoreCase("T21")
                                    && CameraManager.getInstance().getChipModel().equalsIgnoreCase("V200"))  return bean;
                            if (bluetoothBean.support_V0_00_00() && !bluetoothBean.support_V3_99_99()) return bean;
                            bean.setCod("-1");
                            return bean;
                        }else if ("PGD798B".equalsIgnoreCase(bean.getMode())){
                            if (CameraManager.getInstance().getCameraModel().equalsIgnoreCase("T21")
                                    && CameraManager.getInstance().getChipModel().equalsIgnoreCase("T31"))  return bean;
                            if (bluetoothBean.support_V0_00_00() && !bluetoothBean.support_V3_99_99()) return bean;
                            bean.setCod("-1");
                            return bean;
                        }else if ("PGD798B64".equalsIgnoreCase(bean.getMode())){
                            if (CameraManager.getInstance().getCameraModel().equalsIgnoreCase("T21")
                                    && CameraManager.getInstance().getChipModel().equalsIgnoreCase("T31"))  return bean;
                            if (bluetoothBean.support_V4_00_00() && !bluetoothBean.support_V5_99_99()) return bean;
                            bean.setCod("-1");
                            return bean;
                        }else if ("PGD798BGD32".equalsIgnoreCase(bean.getMode())){
                            if (CameraManager.getInstance().getCameraModel().equalsIgnoreCase("T21")
                                    && CameraManager.getInstance().getChipModel().equalsIgnoreCase("T31"))  return bean;
                            if (bluetoothBean.support_V6_00_00() && !bluetoothBean.support_V7_99_99()) return bean;
                            bean.setCod("-1");
                            return bean;
                        }else if ("PGD798NV".equalsIgnoreCase(bean.getMode())){
                            if (CameraManager.getInstance().getCameraModel().equalsIgnoreCase("T21")
                                    && CameraManager.getInstance().getChipModel().equalsIgnoreCase("T31"))  return bean;
                            if (bluetoothBean.support_V0_00_00() && !bluetoothBean.support_V3_99_99()) return bean;
                            bean.setCod("-1");
                            return bean;
                        }else if ("PGD798NV64".equalsIgnoreCase(bean.getMode())){
                            if (CameraManager.getInstance().getCameraModel().equalsIgnoreCase("T21")
                                    && CameraManager.getInstance().getChipModel().equalsIgnoreCase("T31"))  return bean;
                            if (bluetoothBean.support_V4_00_00() && !bluetoothBean.support_V5_99_99()) return bean;
                            bean.setCod("-1");
                            return bean;
                        }else if ("PGD798NVGD32".equalsIgnoreCase(bean.getMode())){
                            if (CameraManager.getInstance().getCameraModel().equalsIgnoreCase("T21")
                                    && CameraManager.getInstance().getChipModel().equalsIgnoreCase("T31"))  return bean;
                            if (bluetoothBean.support_V6_00_00() && !bluetoothBean.support_V7_99_99()) return bean;
                            bean.setCod("-1");
                            return bean;
                        }else if ("PGD898".equalsIgnoreCase(bean.getMode())){
                            if (CameraManager.getInstance().getCameraModel().equalsIgnoreCase("T21")
                                    && CameraManager.getInstance().getChipModel().equalsIgnoreCase("T31"))  return bean;
                            if (bluetoothBean.support_V0_00_00() && !bluetoothBean.support_V2_99_99()) return bean;
                            bean.setCod("-1");
                            return bean;
                        }else if ("PGD898GD32".equalsIgnoreCase(bean.getMode())){
                            if (CameraManager.getInstance().getCameraModel().equalsIgnoreCase("T21")
                                    && CameraManager.getInstance().getChipModel().equalsIgnoreCase("T31"))  return bean;
                            if (bluetoothBean.support_V3_00_00() && !bluetoothBean.support_V3_99_99()) return bean;
                            bean.setCod("-1");
                            return bean;
                        }else if ("PGD798C100".equalsIgnoreCase(bean.getMode())){
                            if (CameraManager.getInstance().getCameraModel().equalsIgnoreCase("T21")
                                    && CameraManager.getInstance().getChipModel().equalsIgnoreCase("T31"))  return bean;
                            if (bluetoothBean.support_V2_00_00() && !bluetoothBean.support_V3_99_99()) return bean;
                            bean.setCod("-1");
                            return bean;
                        }else if ("PGD798C".equalsIgnoreCase(bean.getMode())){
                            if (CameraManager.getInstance().getCameraModel().equalsIgnoreCase("T21")
                                    && CameraManager.getInstance().getChipModel().equalsIgnoreCase("T31"))  return bean;
                            if (bluetoothBean.support_V4_00_00() && !bluetoothBean.support_V5_99_99()) return bean;
                            bean.setCod("-1");
                            return bean;
                        }else if ("PGD798D100".equalsIgnoreCase(bean.getMode())){
                            if (CameraManager.getInstance().getCameraModel().equalsIgnoreCase("T21")
                                    && CameraManager.getInstance().getChipModel().equalsIgnoreCase("T31"))  return bean;
                            if (bluetoothBean.support_V2_00_00() && !bluetoothBean.support_V3_99_99()) return bean;
                            bean.setCod("-1");
                            return bean;
                        }else if ("PGD798D".equalsIgnoreCase(bean.getMode())){
                            if (CameraManager.getInstance().getCameraModel().equalsIgnoreCase("T21")
                                    && CameraManager.getInstance().getChipModel().equalsIgnoreCase("T31"))  return bean;
                            if (bluetoothBean.support_V4_00_00() && !bluetoothBean.support_V5_99_99()) return bean;
                            bean.setCod("-1");
                            return bean;
                        }
                    }
                    return bean;
                }
            }).compose(RxUtil.applySchedulers());
    }

    /** get oac */
    public Observable<GetOacResponse> getOac(String deviceId){
        GetOacRequest req = new GetOacRequest();
        req.setAcct(LockerConfig.getUserEmail());
        req.setDv(deviceId);
        req.setUploadTime(System.currentTimeMillis());
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(req.getJsonString(),LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_oac_get,req.encrypt());
        LogUtils.logInfo(R.string.log_api_oac_get);
        if (isWorkSpace()){
            return netService.workSpaceGetOac(body).compose(RxUtil.applySchedulers());
        }else {
            return netService.getOac(body).compose(RxUtil.applySchedulers());
        }
    }

    /** get oac record*/
    public Observable<OacRecordResponse> getOacNameList(String deviceId){
        BaseRequest req = new OacNameListRequest(deviceId);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(req.getJsonString(),LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_get_oac_name,req.encrypt());
        LogUtils.logInfo(R.string.log_api_get_oac_name);
        if (isWorkSpace()){
            return netService.workSpaceGetOacNameList(body).compose(RxUtil.applySchedulers());
        }else {
            return netService.getOacNameList(body).compose(RxUtil.applySchedulers());
        }
    }

    /** get preset by serial No.*/
    public Observable<GetPresetResponse> getPreset(String serialNo){
        GetPresetRequest req = new GetPresetRequest();
        req.setAcct(LockerConfig.getUserEmail());
        req.setSerialNum(serialNo);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(req.getJsonString(),LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_preset,req.encrypt());
        LogUtils.logInfo(R.string.log_api_preset);
        return netService.getPreset(body).compose(RxUtil.applySchedulers());
    }

    /** get preset by ble name */
    public Observable<GetPresetByResponse> getPresetByBle(String deviceId){
        GetPresetByBleNameRequest req = new GetPresetByBleNameRequest();
        req.setBleName(deviceId);
        req.setAcct(LockerConfig.getUserEmail());
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(req.getJsonString(),LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_preset,req.encrypt());
        LogUtils.logInfo(R.string.log_api_preset);
        return netService.getPresetByBle(body).compose(RxUtil.applySchedulers());
    }
}
