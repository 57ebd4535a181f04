package com.pg.smartlocker.data.api.network;
import com.quarinor.smartlock.pro.R;
import com.pg.common.DES3Utils;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.data.access.AccessUser;
import com.pg.smartlocker.data.access.SensorType;
import com.pg.smartlocker.data.api.network.request.AccessUserListRequest;
import com.pg.smartlocker.data.api.network.request.Action;
import com.pg.smartlocker.data.api.network.request.BaseRequest;
import com.pg.smartlocker.data.api.network.request.CommonBaseRequest;
import com.pg.smartlocker.data.api.network.request.DepartmentAndPositionListRequest;
import com.pg.smartlocker.data.api.network.request.EkeyListRequest;
import com.pg.smartlocker.data.api.network.request.GetConfigRequest;
import com.pg.smartlocker.data.api.network.request.GetCpDeviceInfoRequest;
import com.pg.smartlocker.data.api.network.request.GetCpDeviceListRequest;
import com.pg.smartlocker.data.api.network.request.GetDeliveryAddressRequest;
import com.pg.smartlocker.data.api.network.request.GetDepTreesRequest;
import com.pg.smartlocker.data.api.network.request.GetDetailsRequest;
import com.pg.smartlocker.data.api.network.request.GetDeviceIdAndSNRequest;
import com.pg.smartlocker.data.api.network.request.GetDeviceIdRequest;
import com.pg.smartlocker.data.api.network.request.GetDeviceInfoRequest;
import com.pg.smartlocker.data.api.network.request.GetDoorSensorStatusRequest;
import com.pg.smartlocker.data.api.network.request.GetEbadgeInfoRequest;
import com.pg.smartlocker.data.api.network.request.GetNewVerRequest;
import com.pg.smartlocker.data.api.network.request.GetUserIapConfigRequest;
import com.pg.smartlocker.data.api.network.request.Header;
import com.pg.smartlocker.data.api.network.request.HubCacheStatusRequest;
import com.pg.smartlocker.data.api.network.request.LockModelRequest;
import com.pg.smartlocker.data.api.network.request.MultiUserAuthenticationRequest;
import com.pg.smartlocker.data.api.network.request.NameSpace;
import com.pg.smartlocker.data.api.network.request.OMKRequest;
import com.pg.smartlocker.data.api.network.request.OrderDetailRequest;
import com.pg.smartlocker.data.api.network.request.OrderManagementRequest;
import com.pg.smartlocker.data.api.network.request.PostBody;
import com.pg.smartlocker.data.api.network.request.SingleTaskRequest;
import com.pg.smartlocker.data.api.network.request.UserSensorListRequest;
import com.pg.smartlocker.data.api.network.request.WorkSpaceEkeyListRequest;
import com.pg.smartlocker.data.api.network.request.WorkSpaceGetNewVerRequest;
import com.pg.smartlocker.data.api.network.response.AccessUserListResponse;
import com.pg.smartlocker.data.api.network.response.BindQrWhiteListResponse;
import com.pg.smartlocker.data.api.network.response.DepTreesResponse;
import com.pg.smartlocker.data.api.network.response.DepartmentAndPositionListResponse;
import com.pg.smartlocker.data.api.network.response.EkeyListResponse;
import com.pg.smartlocker.data.api.network.response.GetAlexaStateResponse;
import com.pg.smartlocker.data.api.network.response.GetAllVerBean;
import com.pg.smartlocker.data.api.network.response.GetConfigResponse;
import com.pg.smartlocker.data.api.network.response.GetDeliveryAddressResponse;
import com.pg.smartlocker.data.api.network.response.GetDetailsResponse;
import com.pg.smartlocker.data.api.network.response.GetDeviceIdResponse;
import com.pg.smartlocker.data.api.network.response.GetDeviceInfoResponse;
import com.pg.smartlocker.data.api.network.response.GetDoorSensorStatusResponse;
import com.pg.smartlocker.data.api.network.response.GetEbadgeInfoResponse;
import com.pg.smartlocker.data.api.network.response.GetSnAndQrResponse;
import com.pg.smartlocker.data.api.network.response.GetWorkSpaceDeviceInfoResponse;
import com.pg.smartlocker.data.api.network.response.GetWorkSpaceDeviceListResponse;
import com.pg.smartlocker.data.api.network.response.HubCacheStatusResponse;
import com.pg.smartlocker.data.api.network.response.MultiUserAuthenticationResponse;
import com.pg.smartlocker.data.api.network.response.ResponseData;
import com.pg.smartlocker.data.api.network.response.SingleTaskResponse;
import com.pg.smartlocker.data.api.network.response.TempListResponse;
import com.pg.smartlocker.data.api.network.response.TempPasswordTokenBean;
import com.pg.smartlocker.data.api.network.response.UserIapConfigResponse;
import com.pg.smartlocker.data.api.network.response.UserSensorResponse;
import com.pg.smartlocker.data.api.network.response.obm.OrderDetailResponse;
import com.pg.smartlocker.data.api.network.response.obm.OrderManagementResponse;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.NewFeature;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.PgConfig;
import com.pg.smartlocker.utils.AppUtils;
import com.pg.smartlocker.utils.DeviceUtils;
import com.pg.smartlocker.utils.language.LanguageManager;
import com.pg.smartlocker.utils.rsa.RSAUtils;
import com.pg.smartlocker.utils.rxjava.RxUtil;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class PGNetManager {

    private final NetService netService = RetrofitServiceManager.getInstance().create(NetService.class);

    /**
     * list of the  acu medium
     */
    public Observable<AccessUserListResponse> getAccessUserList(String deviceId, long timeStamp) {
        BaseRequest requestByKeypadSn = new AccessUserListRequest(deviceId, timeStamp);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(requestByKeypadSn.getJsonString(),
                LockerConfig.getEncryptKey()));
        LogUtils.logDebug(R.string.loogger_api_acu_medium_list, requestByKeypadSn.encrypt());
        LogUtils.logInfo(R.string.log_api_acu_medium_list);
        if (isWorkSpace()) {
            return netService.workSpaceGetAccessUserList(postBody).compose(RxUtil.applySchedulers());
        }
        return netService.getAccessUserList(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * list of the  acu medium sensor
     */
    public Observable<UserSensorResponse> getAccessUserSensorList(AccessUser accessUser, SensorType sensorType) {
        BaseRequest request = UserSensorListRequest.mapToUserSensorListRequest(accessUser, sensorType);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                LockerConfig.getEncryptKey()));
        LogUtils.logDebug(R.string.loogger_api_medium_list, request.encrypt());
        LogUtils.logInfo(R.string.log_api_medium_list);
        if (isWorkSpace()) {
            return netService.workSpaceGetAccessUserSensorList(postBody).compose(RxUtil.applySchedulers());
        }
        return netService.getAccessUserSensorList(postBody).compose(RxUtil.applySchedulers());
    }

    public Observable<MultiUserAuthenticationResponse> fetchMultiUserAuthentication(MultiUserAuthenticationRequest request) {
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                LockerConfig.getEncryptKey()));
        LogUtils.logDebug(R.string.loogger_api_acu_multi_auth_select, request.encrypt());
        LogUtils.logInfo(R.string.log_api_acu_multi_auth_select);
        if (isWorkSpace()) {
            return netService.workSpaceFetchMultiUserAuthentication(postBody).compose(RxUtil.applySchedulers());
        }
        return netService.fetchMultiUserAuthentication(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Challenge to obtain temporary password
     */
    public Observable<TempPasswordTokenBean> generateTempPassword(String accessToken, String deviceId,
                                                                  String currentCount, String startNumber) {
        return generateTempPassword(accessToken, deviceId, currentCount, startNumber,
                0L, 0L, null, true, null);
    }

    /**
     * Obtains an offline master key token; the returned token is decrypted before delivery
     */
    public Observable<TempPasswordTokenBean> genomktk(String tempPassword, String deviceId, String tempPasswordType,
                                                      String oldToken, String omks) {
        OMKRequest request = new OMKRequest();
        request.setAcct(LockerConfig.getAccount());
        request.setTp(DES3Utils.encryptDefault(tempPassword));
        request.setTpt(tempPasswordType);
        request.setDv(deviceId);
        request.setOldtk(oldToken);
        request.setOmks(DES3Utils.encryptDefault(omks));
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                LockerConfig.getEncryptKey()));
        LogUtils.logDebug(R.string.loogger_api_genomktk, request.encrypt());
        LogUtils.logInfo(R.string.log_api_genomktk);
        return netService.genomktk(postBody)
                .map(new Func1<TempPasswordTokenBean, TempPasswordTokenBean>() {
                    @Override
                    public TempPasswordTokenBean call(TempPasswordTokenBean tokenBean) {
                        tokenBean.setToken(DES3Utils.decrypt(tokenBean.getToken(), LockerConfig.getEncryptKey()));
                        return tokenBean;
                    }
                }).compose(RxUtil.applySchedulers());
    }

    public Observable<OrderDetailResponse> fetchOrderDetail(OrderDetailRequest request) {
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                LockerConfig.getEncryptKey()));
        LogUtils.logDebug(R.string.loogger_api_order_detail, request.encrypt());
        LogUtils.logInfo(R.string.log_api_order_detail);
        return netService.fetchOrderDetail(postBody).compose(RxUtil.applySchedulers());
    }

    public Observable<OrderManagementResponse> fetchOrderManagement(String deviceId) {
        BaseRequest request = new OrderManagementRequest(deviceId);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                LockerConfig.getEncryptKey()));
        LogUtils.logDebug(R.string.loogger_api_order_management, request.encrypt());
        LogUtils.logInfo(R.string.log_api_order_management);
        return netService.fetchOrderManagement(postBody).compose(RxUtil.applySchedulers());
    }

    public Observable<GetAlexaStateResponse> getAlexaState() {
        return netService.getAlexaState(PgConfig.getBaseUrl() + "ass/alexa/bind").compose(RxUtil.applySchedulers());
    }

    public Observable<GetAllVerBean> getAllVer(String deviceId) {
        PostBody postBody = new PostBody();
        if (isWorkSpace()) {
            BaseRequest request = new WorkSpaceGetNewVerRequest(deviceId, false);
            postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                    LockerConfig.getEncryptKey()));
            LogUtils.logDebug(R.string.loogger_api_get_all_ver, request.encrypt());
        } else {
            GetNewVerRequest request = new GetNewVerRequest();
            request.setAcct(LockerConfig.getAccount());
            request.setDv(deviceId);
            postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                    LockerConfig.getEncryptKey()));
            LogUtils.logDebug(R.string.loogger_api_get_all_ver, request.encrypt());
        }
        postBody.setMod("PGD798F");
        LogUtils.logInfo(R.string.log_api_get_all_ver);
        if (isWorkSpace()) {
            return netService.workSpaceGetAllVer(postBody).compose(RxUtil.applySchedulers());
        }
        return netService.getAllVer(postBody).compose(RxUtil.applySchedulers());
    }

    public Observable<BindQrWhiteListResponse> getBindQrWhiteList() {
        new PostBody();
        LogUtils.logDebug("getWhiteList");
        return netService.getBindQrWhiteList().compose(RxUtil.applySchedulers());
    }

    /**
     * Gets the hub cache status
     */
    public Observable<HubCacheStatusResponse> getCacheStatus(String deviceId) {
        BaseRequest request = new HubCacheStatusRequest(deviceId);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                LockerConfig.getEncryptKey()));
        LogUtils.logDebug(R.string.loogger_api_get_hub_cache_status, request.encrypt());
        LogUtils.logInfo(R.string.log_api_get_hub_cache_status);
        if (isWorkSpace()) {
            return netService.workSpaceGetCacheStatus(postBody).compose(RxUtil.applySchedulers());
        }
        return netService.getCacheStatus(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Gets the device config
     */
    public Observable<GetConfigResponse> getConfig(String deviceId) {
        GetConfigRequest request = new GetConfigRequest();
        request.setDevicesId(deviceId);
        PostBody postBody = new PostBody();
        LogUtils.i("dev", "getConfig:" + request.getJsonString() + " deviceId:" + deviceId);
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                LockerConfig.getEncryptKey()));
        if (isWorkSpace()) {
            return netService.workSpaceGetConfig(postBody).compose(RxUtil.applySchedulers());
        }
        return netService.getConfig(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Query the copy task status
     */
    public Observable<SingleTaskResponse> getCopyStatus(SingleTaskRequest request) {

        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                LockerConfig.getEncryptKey()));
        LogUtils.logDebug(R.string.loogger_api_get_copy_status, request.encrypt());
        LogUtils.logInfo(R.string.log_api_get_copy_status);
        return netService.getCopyStatus(postBody).compose(RxUtil.applySchedulers());
    }

    public Observable<GetWorkSpaceDeviceInfoResponse> getCpDeviceInfo(String deviceId) {
        if (deviceId == null) {
            deviceId = "";
        }
        BaseRequest request;
        request = new GetCpDeviceInfoRequest(deviceId);
        PostBody postBody = new PostBody();
        if (AppUtils.isProApp())
            postBody.setAppType("QUARINOR_PRO");
        else
            postBody.setAppType("QUARINOR");
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                LockerConfig.getEncryptKey()));
        LogUtils.logDebug("cp/dvInfo:" + request.encrypt());
        return netService.getCpDeviceInfo(postBody).compose(RxUtil.applySchedulers());
    }

    public Observable<GetWorkSpaceDeviceListResponse> getCpDeviceList() {
        BaseRequest request;
        request = new GetCpDeviceListRequest();
        String locale = LanguageManager.getLocale();
        String ctry = LanguageManager.getCountry(PGApp.getContext());
        PostBody postBody = new PostBody();
        if (AppUtils.isProApp())
            postBody.setAppType("QUARINOR_PRO");
        else
            postBody.setAppType("QUARINOR");

        postBody.setPara(RSAUtils.encrypt(request.getJsonString()));
        postBody.setDvid(DeviceUtils.getDeviceId(PGApp.getContext()));
        postBody.setRid1(LockerConfig.getRid1());
        postBody.setRid2(LockerConfig.getRid2());
        postBody.setCtry(ctry);
        postBody.setLocale(locale);

        LogUtils.logDebug("cp/dvlist:" + request.encrypt());
        return netService.getCpDeviceList(postBody).compose(RxUtil.applySchedulers());
    }


    /**
     * Gets the get pick-up address
     */
    public Observable<GetDeliveryAddressResponse> getDeliveryAddress(String deviceId, String orderId) {
        BaseRequest request;
        request = new GetDeliveryAddressRequest(orderId, deviceId);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                LockerConfig.getEncryptKey()));
        LogUtils.logDebug("get Delivery Address:" + request.encrypt());
        return netService.getDeliveryAddress(postBody).compose(RxUtil.applySchedulers());
    }


    /**
     * Get a list of departments and positions
     */
    public Observable<DepartmentAndPositionListResponse> getDepAndPos(BluetoothBean bluetoothBean) {
        PostBody postBody = new PostBody();
        String uuid = "";
        if (bluetoothBean.isLongTerm()) {
            uuid = bluetoothBean.getUuid();
        }
        BaseRequest request = new DepartmentAndPositionListRequest(uuid);
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                LockerConfig.getEncryptKey()));
        LogUtils.logDebug(R.string.loogger_api_getdepandpos, postBody.encrypt());
        LogUtils.logInfo(R.string.log_api_getdepandpos);
        if (isWorkSpace()) {
            return netService.workSpaceGetDepAndPos(postBody).compose(RxUtil.applySchedulers());
        }
        return netService.getDepAndPos(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Get and read the organizational structure
     */
    public Observable<DepTreesResponse> getDepTrees(String id) {
        PostBody postBody = new PostBody();
        BaseRequest request = new GetDepTreesRequest(id);
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                LockerConfig.getEncryptKey()));
        LogUtils.logDebug(R.string.loogger_api_getdeptrees, request.encrypt());
        LogUtils.logInfo(R.string.log_api_getdeptrees);
        return netService.getDepTrees(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Get equipment details
     */
    public Observable<GetDetailsResponse> getDetails(String deviceId, String accessToken) {
        PostBody postBody = new PostBody();
        BaseRequest request = new GetDetailsRequest(deviceId, accessToken);
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                LockerConfig.getEncryptKey()));
        return netService.getDetails(postBody).compose(RxUtil.applySchedulers());
    }


    public Observable<ResponseData<List<NewFeature>>> fetchNewFeatureList(List<String> lockModelList) {
        String locale = LanguageManager.getLocale();
        PostBody postBody = new PostBody();
        postBody.setLocale(locale);
        Header header = new Header(NameSpace.NEW_FEATURE, Action.LIST);
        BaseRequest request = new CommonBaseRequest<>(header, new LockModelRequest(lockModelList));
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                LockerConfig.getEncryptKey()));
        LogUtils.logDebug(R.string.loogger_api_new_feature_guides, request.encrypt());
        LogUtils.logInfo(R.string.log_api_new_feature_guides);
        return netService.newFeatureList(PgConfig.getNewFeatureUrl(), postBody)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * Gets the pairing code and serial number of the device according to the QR code
     */
    public Observable<GetSnAndQrResponse> getDeviceIdAndSn(String qrcode) {
        PostBody postBody = new PostBody();
        GetDeviceIdAndSNRequest request = new GetDeviceIdAndSNRequest(qrcode);
        LogUtils.logDebug("qrcode/getDidByQRCode:" + request.encrypt());
        postBody.setPara(RSAUtils.encrypt(request.getJsonString()));
        return netService.getDeviceIdAndSn(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Gets the device id according to the serial number
     */
    public Observable<GetDeviceIdResponse> getDeviceId(String sn) {
        PostBody postBody = new PostBody();
        BaseRequest request = new GetDeviceIdRequest(sn);
        LogUtils.logDebug("qrcode/getDidBySN:" + request.encrypt());
        postBody.setPara(RSAUtils.encrypt(request.getJsonString()));
        return netService.getDeviceId(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Obtain information according to the serial number
     */
    public Observable<GetDeviceInfoResponse> getDeviceInfo(String keypad_sn) {
        if (keypad_sn == null) {
            keypad_sn = "";
        }
        BaseRequest request;
        request = new GetDeviceInfoRequest(keypad_sn);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                LockerConfig.getEncryptKey()));
        LogUtils.logDebug("getDvInfoByKeypadSn2:" + request.encrypt());
        return netService.getDeviceInfo(postBody).compose(RxUtil.applySchedulers());
    }

    public Observable<GetDoorSensorStatusResponse> getDoorSensorStatus(String deviceId, String orderId) {
        if (deviceId == null) {
            deviceId = "";
        }
        if (orderId == null) {
            orderId = "";
        }
        BaseRequest request = new GetDoorSensorStatusRequest(LockerConfig.getAccount(), deviceId, orderId, 4);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                LockerConfig.getEncryptKey()));
        if (isWorkSpace()) {
            return netService.workSpaceGetDoorSensorStatus(postBody).compose(RxUtil.applySchedulers());
        } else {
            return netService.getDoorSensorStatus(postBody).compose(RxUtil.applySchedulers());
        }
    }

    public Observable<GetEbadgeInfoResponse> getEbadgeInfo(BluetoothBean bluetoothBean) {
        PostBody postBody = new PostBody();
        String uuid = "";
        if (bluetoothBean != null) {
            uuid = bluetoothBean.getUuid();
        }
        BaseRequest request = new GetEbadgeInfoRequest(uuid);
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                LockerConfig.getEncryptKey()));
        if (isWorkSpace()) {
            return netService.workSpaceGetEbadgeInfo(postBody).compose(RxUtil.applySchedulers());
        }
        return netService.getEbadgeInfo(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Gets a temporary key list
     */
    public Observable<EkeyListResponse> getEkeyList(String deviceId) {
        BaseRequest request;
        LogUtils.logInfo(R.string.log_api_get_ekey_list);
        PostBody postBody = new PostBody();

        if (isWorkSpace()) {
            request = new WorkSpaceEkeyListRequest(deviceId);
            LogUtils.logDebug(R.string.loogger_api_get_ekey_list, request.encrypt());
            postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                    LockerConfig.getEncryptKey()));
            return netService.workSpaceGetEkeyList(postBody)
                    .map(workSpaceGetEkeyListResponse -> {
                        ArrayList<TempListResponse> tmpList = workSpaceGetEkeyListResponse.getTempList();
                        EkeyListResponse ekeyListResponse = new EkeyListResponse(tmpList);
                        ekeyListResponse.setCod(workSpaceGetEkeyListResponse.getCode() + "");
                        ekeyListResponse.setMsg(workSpaceGetEkeyListResponse.getMessage());
                        return ekeyListResponse;
                    }).compose(RxUtil.applySchedulers());
        } else {
            request = new EkeyListRequest(deviceId, "");
            LogUtils.logDebug(R.string.loogger_api_get_ekey_list, request.encrypt());
            postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                    LockerConfig.getEncryptKey()));
            return netService.getEkeyList(postBody).compose(RxUtil.applySchedulers());
        }
    }

    public Observable<UserIapConfigResponse> getFenceConfig(String deviceId) {
        BaseRequest request = new GetUserIapConfigRequest(deviceId, new String[]{"INTERCOM_FENCE"});
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getEncryptKey()));
        LogUtils.logDebug("hasDeviceImagePermission:" + request.encrypt());
        return netService.getUserIapConfig(postBody).compose(RxUtil.applySchedulers());
    }
}
