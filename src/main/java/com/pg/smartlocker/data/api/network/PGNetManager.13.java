/*
 * Declares the backend HTTP endpoints the app calls, as a Retrofit service interface whose methods
 * each return an RxJava 1 Observable, plus a holder that keeps one shared PGNetManager. Nearly
 * every call POSTs a PostBody to a fixed relative path and maps the reply into a response type.
 * The two DELETE calls instead take their full target URL when they are called. Paths under
 * authSpace form a parallel workSpace family that mirrors many of the plain endpoints, usually
 * with the same response type. No request goes out until a caller builds the interface through
 * Retrofit and subscribes to a returned Observable.
 */
package com.pg.smartlocker.data.api.network;

import com.pg.smartlocker.data.api.network.request.PostBody;
import com.pg.smartlocker.data.api.network.response.AccessUserListResponse;
import com.pg.smartlocker.data.api.network.response.AccountBackupResponse;
import com.pg.smartlocker.data.api.network.response.AddDoorSensorResponse;
import com.pg.smartlocker.data.api.network.response.AddHubBean;
import com.pg.smartlocker.data.api.network.response.ChangeLockNameResponse;
import com.pg.smartlocker.data.api.network.response.CopyAccessCodeTaskResponse;
import com.pg.smartlocker.data.api.network.response.DepartmentAndPositionListResponse;
import com.pg.smartlocker.data.api.network.response.DeviceCheckResponse;
import com.pg.smartlocker.data.api.network.response.FingerPrintResponseBean;
import com.pg.smartlocker.data.api.network.response.GetAllVerBean;
import com.pg.smartlocker.data.api.network.response.GetConfigResponse;
import com.pg.smartlocker.data.api.network.response.GetDoorSensorStatusResponse;
import com.pg.smartlocker.data.api.network.response.GetEbadgeInfoResponse;
import com.pg.smartlocker.data.api.network.response.GetNewVerBean;
import com.pg.smartlocker.data.api.network.response.GetOacResponse;
import com.pg.smartlocker.data.api.network.response.GetRfidResponse;
import com.pg.smartlocker.data.api.network.response.GetUseOMKBean;
import com.pg.smartlocker.data.api.network.response.HistoryQueryBean;
import com.pg.smartlocker.data.api.network.response.HistoryUploadBean;
import com.pg.smartlocker.data.api.network.response.HostageAlarmStorageResponse;
import com.pg.smartlocker.data.api.network.response.HubCacheStatusResponse;
import com.pg.smartlocker.data.api.network.response.MultiUserAuthenticationResponse;
import com.pg.smartlocker.data.api.network.response.MultiUserAuthenticationStorageResponse;
import com.pg.smartlocker.data.api.network.response.NewAccessUserResponse;
import com.pg.smartlocker.data.api.network.response.NewEBadgeResponse;
import com.pg.smartlocker.data.api.network.response.NewPasscodeResponse;
import com.pg.smartlocker.data.api.network.response.OacRecordResponse;
import com.pg.smartlocker.data.api.network.response.OnOffDeviceResponse;
import com.pg.smartlocker.data.api.network.response.OtaBean;
import com.pg.smartlocker.data.api.network.response.OtaVerBean;
import com.pg.smartlocker.data.api.network.response.PostHomeResponse;
import com.pg.smartlocker.data.api.network.response.PresetHubResponse;
import com.pg.smartlocker.data.api.network.response.PushRegistrationResponse;
import com.pg.smartlocker.data.api.network.response.RfidCodeResponse;
import com.pg.smartlocker.data.api.network.response.RptchkinBean;
import com.pg.smartlocker.data.api.network.response.SaveAccessUserCardResponse;
import com.pg.smartlocker.data.api.network.response.SaveAccessUserFingerprintResponse;
import com.pg.smartlocker.data.api.network.response.SeamDeviceLockResponse;
import com.pg.smartlocker.data.api.network.response.ShowInitialCodeResponse;
import com.pg.smartlocker.data.api.network.response.SmsTokenBean;
import com.pg.smartlocker.data.api.network.response.SubAdminUpdateFwResponse;
import com.pg.smartlocker.data.api.network.response.SyncSendDataResponse;
import com.pg.smartlocker.data.api.network.response.TempPasswordTokenBean;
import com.pg.smartlocker.data.api.network.response.UnbindResponse;
import com.pg.smartlocker.data.api.network.response.UnlinkAlexaResponse;
import com.pg.smartlocker.data.api.network.response.UpdateAccessAdminResponse;
import com.pg.smartlocker.data.api.network.response.UpdateConfigResponse;
import com.pg.smartlocker.data.api.network.response.UpdateDoorSensorNameResponse;
import com.pg.smartlocker.data.api.network.response.UpdateNameResponse;
import com.pg.smartlocker.data.api.network.response.UpdateOacResponse;
import com.pg.smartlocker.data.api.network.response.UpdatePhoneResponse;
import com.pg.smartlocker.data.api.network.response.UpdateSeamDeviceResponse;
import com.pg.smartlocker.data.api.network.response.UpdateStaffResponse;
import com.pg.smartlocker.data.api.network.response.UpdateTapcomResponse;
import com.pg.smartlocker.data.api.network.response.UploadImageResponse;
import com.pg.smartlocker.data.api.network.response.UploadOacNameResponse;
import com.pg.smartlocker.data.api.network.response.UploadProfileResponse;
import com.pg.smartlocker.data.api.network.response.UserAccountIdResponse;
import com.pg.smartlocker.data.api.network.response.UserListResponse;
import com.pg.smartlocker.data.api.network.response.UserSensorResponse;
import com.pg.smartlocker.data.api.network.response.UserTokenUploadBean;
import com.pg.smartlocker.data.api.network.response.VideoCheckResponse;
import com.pg.smartlocker.data.api.network.response.WorkSpaceCheckInResponse;
import com.pg.smartlocker.data.api.network.response.obm.UpdateOrderStateResponse;
import com.pg.smartlocker.data.api.network.response.workSpaceGetEkeyResponse;
import com.pg.smartlocker.data.bean.HubBaseResponseBean;
import com.pg.smartlocker.data.bean.UpdateDoorSensorResponse;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Has no fields or methods of its own; it serves as the object that Instance keeps and as the
 * enclosing type of NetService.
 */
public class PGNetManager {

    // Lazily initialized singleton holder
    public static class Instance {
        /**
         * The JVM creates this object once, when Instance is first initialized, which only the
         * first getInstance call can trigger because the field is private. The JVM serializes
         * class initialization, so concurrent first callers all get the same object without any
         * locking here.
         */
        private static final PGNetManager INSTANCE = new PGNetManager();

        /**
         * Returns the same PGNetManager on every call, because nothing in this class ever
         * reassigns or clears INSTANCE.
         */
        public static PGNetManager getInstance() {
            return INSTANCE;
        }

        /**
         * Private, so Instance itself is never instantiated; it exists only to carry the static
         * field.
         */
        private Instance() {
        }
    }

    /**
     * Retrofit turns this interface into an implementation at run time. Each method annotation
     * gives the HTTP verb and path, and each parameter annotation says where that argument goes.
     * The paths have no leading slash, so Retrofit appends them to the path of its base URL rather
     * than to the host root. Each returned rx.Observable is cold: the call only builds the
     * request, the exchange starts on subscribe, and subscribing twice sends the request twice.
     */
    public interface NetService {

        @Multipart
        @POST("image/upload")
        Observable<UploadProfileResponse> updateProfile(
                @Part MultipartBody.Part image);

        /**
         * Has the same multipart shape as updateProfile, but it posts to the device image path and
         * parses the reply as UploadImageResponse.
         */
        @Multipart
        @POST("device/image/upload")
        Observable<UploadImageResponse> uploadImage(
                @Part MultipartBody.Part image);

        /**
         * BaseResponseBean is used without an import, so Java resolves it from this same package.
         * Every method that returns it hands back only that shared envelope type, with no
         * endpoint-specific result type.
         */
        @POST("checkEmailToken")
        Observable<BaseResponseBean> verifyEmailVerificationCode(@Body PostBody package_data);

        @POST("upldlkhist")
        Observable<HistoryUploadBean> uploadLockHistory(@Body PostBody package_data);

        /**
         * The history query posts to an authSpace path, while the history upload above posts to a
         * plain path; the replies parse as HistoryQueryBean and HistoryUploadBean respectively.
         */
        @POST("authSpace/getlkhist")
        Observable<HistoryQueryBean> workSpaceGetLockHistory(@Body PostBody package_data);

        @POST("upldlkevent")
        Observable<BaseResponseBean> upldlkevent(@Body PostBody package_data);

        /**
         * Plain-path counterpart of workSpaceUpdinf, which posts to authSpace/updateHubInfo; both
         * reply with BaseResponseBean.
         */
        @POST("hub/updinf")
        Observable<BaseResponseBean> updinf(@Body PostBody package_data);

        @POST("upldattencelkevent")
        Observable<BaseResponseBean> uplDattencelevent(@Body PostBody package_data);

        /**
         * The passcode and sensor updates share the crdntl prefix and the base envelope reply.
         * Only the passcode update has an authSpace mirror, workSpaceUpdateUserPasscode.
         */
        @POST("crdntl/pw/update")
        Observable<BaseResponseBean> updateUserPasscode(@Body PostBody package_data);

        @POST("crdntl/sensor/update")
        Observable<BaseResponseBean> updateUserSensor(@Body PostBody package_data);

        @POST("updateprd")
        Observable<PostHomeResponse> updateHouseInfo(@Body PostBody package_data);

        @POST("updchkinna")
        Observable<UpdateNameResponse> updateName(@Body PostBody package_data);

        @POST("quarinor/updatemobile")
        Observable<UpdatePhoneResponse> updatePhone(@Body PostBody package_data);

        @POST("uptrd")
        Observable<UserTokenUploadBean> uploadUserToken(@Body PostBody package_data);

        /**
         * Shares MultiUserAuthenticationStorageResponse with
         * workSpaceStorageMultiUserAuthentication, so one reply handler can serve both save paths.
         * On the workspace side, reading goes through a separate fetch call that returns
         * MultiUserAuthenticationResponse.
         */
        @POST("acu/multi/auth/save")
        Observable<MultiUserAuthenticationStorageResponse> storageMultiUserAuthentication(@Body PostBody package_data);

        @POST("authSpace/saveAcuMultiAuth")
        Observable<MultiUserAuthenticationStorageResponse>  workSpaceStorageMultiUserAuthentication(@Body PostBody package_data);

        @POST ("authSpace/getAcuMultiAuth")
        Observable<MultiUserAuthenticationResponse> workSpaceFetchMultiUserAuthentication(@Body PostBody package_data);

        @POST("admchkin")
        Observable<RptchkinBean> uploadLongTermData(@Body PostBody package_data);

        @POST("updateStaffUser")
        Observable<UpdateStaffResponse> updateStaff(@Body PostBody package_data);

        @POST("quarinor/smstoken")
        Observable<SmsTokenBean> smsToken(@Body PostBody package_data);

        /**
         * updateDevice and workSpaceUpdateDevice post to different paths, but both parse their
         * reply into AccountBackupResponse.
         */
        @POST("updateDevice")
        Observable<AccountBackupResponse> updateDevice(@Body PostBody package_data);

        @POST("initialCode/checkv2")
        Observable<ShowInitialCodeResponse> showInitialCode(@Body PostBody package_data);

        @POST("video/check")
        Observable<VideoCheckResponse> videoCheck(@Body PostBody package_data);

        @POST("tapcomSn/unbind")
        Observable<UnbindResponse> unbind(@Body PostBody package_data);

        @POST("admin/ekey/share")
        Observable<BaseResponseBean> shareAdmin(@Body PostBody package_data);

        /**
         * Paired with workSpaceUpdateAccessAdmin, which replies with the same
         * UpdateAccessAdminResponse type.
         */
        @POST("acu/migrate")
        Observable<UpdateAccessAdminResponse> updateAccessAdmin(@Body PostBody package_data);

        @POST("seam/devices/update")
        Observable<UpdateSeamDeviceResponse> updateSeamDevice(@Body PostBody package_data);

        @POST("seam/tapcom/setting/update")
        Observable<UpdateTapcomResponse> updateTapcom(@Body PostBody package_data);

        @POST("seam/devices/unlock")
        Observable<SeamDeviceLockResponse> unlockSeamDevice(@Body PostBody package_data);

        @POST("update/dv/fw")
        Observable<SubAdminUpdateFwResponse> subAdminUpdateFw(@Body PostBody package_data);

        @POST("acu/name/update")
        Observable<BaseResponseBean> updateAccessUser(@Body PostBody package_data);

        @POST("authApace/acu/migrate")
        Observable<UpdateAccessAdminResponse> workSpaceUpdateAccessAdmin(@Body PostBody package_data);


        /**
         * Mirrored under authSpace by workSpaceUpdateConfig, which replies with the same
         * UpdateConfigResponse type.
         */
        @POST("update/deviceConfig")
        Observable<UpdateConfigResponse> updateConfig(@Body PostBody package_data);

        @POST("authSpace/updateDevice")
        Observable<AccountBackupResponse> workSpaceUpdateDevice(@Body PostBody package_data);

        @POST("authSpace/updateDeviceConfig")
        Observable<UpdateConfigResponse> workSpaceUpdateConfig(@Body PostBody package_data);

        @DELETE
        Observable<UnlinkAlexaResponse> unlinkAlexa(@Url String accessToken);

        @DELETE
        Observable<PushRegistrationResponse> unRegistrations(@retrofit2.http.Header("Authorization") String accessToken, @Url String url, @Query("platform") String pushType, @Query("deviceId") String deviceId);

        @POST("dexd/update")
        Observable<BaseResponseBean> updateExtend(@Body PostBody package_data);

        /**
         * The reply type comes from the obm response package, but the call itself is the same POST
         * with a PostBody as the others.
         */
        @POST("device/install/status/update")
        Observable<UpdateOrderStateResponse> updateOrderState(@Body PostBody package_data);


        @POST("authSpace/forbidenOrStartDevice")
        Observable<OnOffDeviceResponse> workSpaceForbidenOrStartDevice(@Body PostBody package_data);

        /**
         * workSpaceSendData and workSpaceAsyncSend both post to authSpace/senddata. The method a
         * caller picks decides only how the reply is parsed: SyncSendDataResponse here,
         * HubBaseResponseBean for workSpaceAsyncSend.
         */
        @POST("authSpace/senddata")
        Observable<SyncSendDataResponse> workSpaceSendData(@Body PostBody package_data);

        /**
         * Hub operations under authSpace, such as this one and the add-lock, close-connection and
         * scan-lock calls, reply with HubBaseResponseBean from data.bean, not with this package's
         * BaseResponseBean.
         */
        @POST("authSpace/rmhub")
        Observable<HubBaseResponseBean> workSpaceRmHub(@Body PostBody package_data);

        /**
         * Plain-path counterpart of workSpaceSetMastCode, which posts to authSpace/setHubMc; both
         * reply with BaseResponseBean.
         */
        @POST("lock/hub/setmc")
        Observable<BaseResponseBean> setMastCode(@Body PostBody postBody);

        @POST("authSpace/upldlkevent")
        Observable<BaseResponseBean> workSpaceUpldlkevent(@Body PostBody package_data);

        @POST("authSpace/deleteCrdntl")
        Observable<BaseResponseBean> workSpaceDeletePassCodeOrSensor(@Body PostBody package_data);

        @POST("authSpace/updatePwCrdntl")
        Observable<BaseResponseBean> workSpaceUpdateUserPasscode(@Body PostBody package_data);

        @POST("authSpace/updateAcuData")
        Observable<BaseResponseBean> workSpaceUpdateAccessUser(@Body PostBody postBody);

        @POST("authSpace/addlock")
        Observable<HubBaseResponseBean> workSpaceAddLock(@Body PostBody postBody);

        /**
         * Posts to the same path as workSpaceSendData, so both methods send the same kind of
         * request. This one reads the reply only as the hub envelope.
         */
        @POST("authSpace/senddata")
        Observable<HubBaseResponseBean> workSpaceAsyncSend(@Body PostBody postBody);

        @POST("authSpace/closeconn")
        Observable<HubBaseResponseBean> workSpaceCloseConn(@Body PostBody postBody);

        @POST("authSpace/addhubScanlock")
        Observable<HubBaseResponseBean> workSpaceScanlock(@Body PostBody postBody);

        /**
         * The authSpace credential-creation calls each parse a reply type of their own. Passcodes
         * return NewPasscodeResponse, cards SaveAccessUserCardResponse, fingerprints
         * SaveAccessUserFingerprintResponse, and Ebadges NewEBadgeResponse.
         */
        @POST("authSpace/addPwCrdntl")
        Observable<NewPasscodeResponse> workSpaceNewAccessPasscode(@Body PostBody postBody);

        @POST("authSpace/gentptoken ")
        Observable<TempPasswordTokenBean> workSpaceGenerateTempPassword(@Body PostBody postBody);

        /**
         * workSpaceNewAccessUser and workSpaceNewAdminAccessUser post to different paths, but both
         * parse their reply into NewAccessUserResponse.
         */
        @POST("authSpace/acuSave")
        Observable<NewAccessUserResponse> workSpaceNewAccessUser(@Body PostBody postBody);

        @POST("authSpace/acuCrdntlList")
        Observable<AccessUserListResponse> workSpaceGetAccessUserList(@Body PostBody postBody);

        @POST("authSpace/crdntl/list ")
        Observable<UserSensorResponse> workSpaceGetAccessUserSensorList(@Body PostBody postBody);

        @POST("authSpace/otherDvAuList")
        Observable<UserListResponse> workSpaceGetUserList(@Body PostBody postBody);


        @POST("authSpace/setHubMc")
        Observable<BaseResponseBean> workSpaceSetMastCode(@Body PostBody package_data);

        @POST("authSpace/addRfidCrdntl")
        Observable<SaveAccessUserCardResponse> workSpaceSaveAccessUserCard(@Body PostBody package_data);

        @POST("authSpace/addFpCrdntl")
        Observable<SaveAccessUserFingerprintResponse> workSpaceSaveAccessUserFingerprint(@Body PostBody package_data);

        @POST("authSpace/acuDelete")
        Observable<BaseResponseBean> workSpaceDeleteAccessUser(@Body PostBody package_data);

        @POST("authSpace/addEbadgeCrdntl")
        Observable<NewEBadgeResponse> workSpaceNewAccessUserEbadge(@Body PostBody package_data);

        @POST("authSpace/subAdminAcuSave")
        Observable<NewAccessUserResponse> workSpaceNewAdminAccessUser(@Body PostBody package_data);

        @POST("authSpace/oacCfgSave")
        Observable<BaseResponseBean> workSpaceUploadNewOac(@Body PostBody package_data);

        /**
         * Mirrors updateOac, which posts to oac/usage/save, and returns the same
         * UpdateOacResponse. workSpaceUploadNewOac and workSpaceUploadOacName mirror the config
         * save and the name save in the same way.
         */
        @POST("authSpace/oacUsageSave")
        Observable<UpdateOacResponse> workSpaceUpdateOac(@Body PostBody package_data);

        @POST("authSpace/checkPwIsRepeat")
        Observable<BaseResponseBean> workSpaceCheckPwIsRepeat(@Body PostBody package_data);

        @POST("authSpace/deviceCheck")
        Observable<DeviceCheckResponse> workSpacedeviceCheck(@Body PostBody postBody);

        /**
         * The passcode list and the Ebadge list below both parse into workSpaceGetEkeyResponse, so
         * that one type has to hold either reply.
         */
        @POST("authSpace/getPwList")
        Observable<workSpaceGetEkeyResponse> workSpaceGetEkeyList(@Body PostBody package_data);

        @POST("authSpace/getEbList")
        Observable<workSpaceGetEkeyResponse> workSpaceGetEbadgeList(@Body PostBody package_data);

        /**
         * From here to the fingerprint list, each call POSTs a PostBody to an authSpace path. The
         * user-name backup and removal and the OAC delete return only the base envelope.
         */
        @POST("authSpace/duSave")
        Observable<BaseResponseBean> workSpaceBackupUserName(@Body PostBody package_data);
        @POST("authSpace/duRemove")
        Observable<BaseResponseBean> workSpaceRemoveUserName(@Body PostBody package_data);
        @POST("authSpace/delOac")
        Observable<BaseResponseBean> workSpaceDeleteOac(@Body PostBody package_data);
        @POST("authSpace/getOacNameList")
        Observable<OacRecordResponse> workSpaceGetOacNameList(@Body PostBody package_data);
        @POST("authSpace/getDvConfigInfo")
        Observable<GetConfigResponse> workSpaceGetConfig(@Body PostBody package_data);
        @POST("authSpace/saveOacData")
        Observable<UploadOacNameResponse> workSpaceUploadOacName(@Body PostBody package_data);
        @POST("authSpace/fpSave")
        Observable<BaseResponseBean> workSpaceUploadSensorInfo(@Body PostBody package_data);
        @POST("authSpace/getDvOacData")
        Observable<GetOacResponse> workSpaceGetOac(@Body PostBody package_data);
        @POST("authSpace/getFpList")
        Observable<FingerPrintResponseBean> workSpaeGetFingerprintList(@Body PostBody package_data);

        /**
         * updateDoorSensor and workSpaceUpdateDoorSensor share UpdateDoorSensorResponse, which
         * comes from data.bean, like HubBaseResponseBean.
         */
        @POST("rfds/update")
        Observable<UpdateDoorSensorResponse> updateDoorSensor(@Body PostBody package_data);

        @POST("authSpace/updateRfds")
        Observable<UpdateDoorSensorResponse> workSpaceUpdateDoorSensor(@Body PostBody package_data);

        /**
         * Open-alert updates on both the plain path and the authSpace path reply with
         * HubBaseResponseBean.
         */
        @POST("authSpace/openalert/update")
        Observable<HubBaseResponseBean> workSpaceUpdateDoorSensorOpenalert(@Body PostBody package_data);

        @POST("authSpace/updateHubInfo")
        Observable<BaseResponseBean> workSpaceUpdinf(@Body PostBody package_data);

        /**
         * Only the plain path declares a separate door-sensor rename returning
         * UpdateDoorSensorNameResponse; this interface has no authSpace counterpart for it.
         */
        @POST("rfds/update/name")
        Observable<UpdateDoorSensorNameResponse> updateDoorSensorName(@Body PostBody package_data);

        @POST("openalert/update")
        Observable<HubBaseResponseBean> updateDoorSensorOpenalert(@Body PostBody package_data);

        @POST("oac/usage/save")
        Observable<UpdateOacResponse> updateOac(@Body PostBody package_data);

        @POST("oac/cfg/save")
        Observable<BaseResponseBean> uploadNewOac(@Body PostBody package_data);

        @POST("oac/saveName")
        Observable<UploadOacNameResponse> uploadOacName(@Body PostBody package_data);

        @POST("fingerprint/save")
        Observable<BaseResponseBean> uploadSensorInfo(@Body PostBody package_data);

        /**
         * storageHostageAlarm has no workSpace variant in this interface, and its reply parses as
         * HostageAlarmStorageResponse.
         */
        @POST("hams/contact/save")
        Observable<HostageAlarmStorageResponse> storageHostageAlarm(@Body PostBody package_data);

        @POST("authSpace/ota ")
        Observable<OtaBean> workSpaceOta(@Body PostBody package_data);

        /**
         * workSpaceOtaVer and workSpaceOta are independent calls returning OtaVerBean and OtaBean.
         * Nothing in this interface enforces an order between them.
         */
        @POST("authSpace/otaver")
        Observable<OtaVerBean> workSpaceOtaVer(@Body PostBody package_data);

        @POST("authSpace/ekeyCheckIn")
        Observable<WorkSpaceCheckInResponse> workSpaceCheckIn(@Body PostBody package_data);

        @POST("authSpace/addhubBindlock")
        Observable<BaseResponseBean> workSpaceBindLock(@Body PostBody package_data);

        @POST("authSpace/getUserAcuId")
        Observable<UserAccountIdResponse> workSpaceGetUserAcuId(@Body PostBody package_data);

        /**
         * The two version queries parse into different types: GetAllVerBean for the newver path
         * and GetNewVerBean for visionCamgwver.
         */
        @POST("authSpace/vision/newver")
        Observable<GetAllVerBean> workSpaceGetAllVer(@Body PostBody package_data);

        @POST("authSpace/visionCamgwver")
        Observable<GetNewVerBean> workSpaceGetNewVer(@Body PostBody package_data);

        @POST("authSpace/getDvCachedStatus")
        Observable<HubCacheStatusResponse> workSpaceGetCacheStatus(@Body PostBody package_data);

        /**
         * workSpaceGetinfo and workSpaceAddHubMq both return AddHubBean, so reading hub info and
         * the asynchronous hub add share one reply type.
         */
        @POST("authSpace/getHubInfo")
        Observable<AddHubBean> workSpaceGetinfo(@Body PostBody package_data);

        @POST("authSpace/getusedomk")
        Observable<GetUseOMKBean> workSpaceGetusedomk(@Body PostBody package_data);

        @POST("authSpace/acuCheck")
        Observable<BaseResponseBean> workSpaceAcuCheck(@Body PostBody package_data);

        /**
         * Adding a door sensor returns AddDoorSensorResponse, while removing one gets only
         * HubBaseResponseBean and reading its status gets GetDoorSensorStatusResponse.
         */
        @POST("authSpace/addRfds")
        Observable<AddDoorSensorResponse> workSpaceAddDoorSensor(@Body PostBody package_data);

        @POST("authSpace/removeRfds")
        Observable<HubBaseResponseBean> workSpaceRemoveDoorSensor(@Body PostBody package_data);

        @POST("authSpace/rfdsStatus")
        Observable<GetDoorSensorStatusResponse> workSpaceGetDoorSensorStatus(@Body PostBody package_data);

        @POST("authSpace/getRfidCode")
        Observable<RfidCodeResponse> workSpaceGetRfidCode(@Body PostBody package_data);

        @POST("authSpace/getCardSysDvConfig")
        Observable<GetEbadgeInfoResponse> workSpaceGetEbadgeInfo(@Body PostBody package_data);

        @POST("authSpace/editDvName")
        Observable<ChangeLockNameResponse> workSpaceChangeLockName(@Body PostBody package_data);

        @POST("authSpace/getDvRfidList")
        Observable<GetRfidResponse> workSpaceGetRfid(@Body PostBody package_data);

        @POST("authSpace/getDepAndPos")
        Observable<DepartmentAndPositionListResponse> workSpaceGetDepAndPos(@Body PostBody package_data);

        @POST("authSpace/addHubAsync")
        Observable<AddHubBean> workSpaceAddHubMq(@Body PostBody package_data);

        /**
         * workSpacePreset replies with PresetHubResponse, a type separate from the AddHubBean used
         * by workSpaceAddHubMq.
         */
        @POST("authSpace/addHubPreset")
        Observable<PresetHubResponse> workSpacePreset(@Body PostBody package_data);

        @POST("authSpace/copyCode ")
        Observable<CopyAccessCodeTaskResponse> workSpaceCopyAccess(@Body PostBody package_data);

        /**
         * Activation returns only the shared BaseResponseBean envelope, with no result type of its
         * own.
         */
        @POST("authSpace/activePwCrdntl")
        Observable<BaseResponseBean> workSpaceActiveAccessUserToLock(@Body PostBody package_data);
    }

}
