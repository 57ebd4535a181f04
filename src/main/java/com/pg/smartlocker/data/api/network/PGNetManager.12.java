/*
 * Declares, as a Retrofit interface nested in an otherwise empty holder class, every HTTP endpoint
 * the app calls. The endpoints cover login and tokens, accounts and passwords, hubs, locks, access
 * users and their credentials, history, firmware and OTA, device presets and installs, push
 * registration and seam device management. Most methods POST a shared PostBody to a path relative
 * to the Retrofit base URL and return an RxJava 1 Observable. No request is sent until a caller
 * subscribes, and each new subscription sends its own request. A few methods take the full target
 * as a @Url argument, a few are GETs with query parameters, and one returns a Call; the Retrofit
 * instance that implements the interface supplies the base URL, converters and the Rx call
 * adapter.
 */
package com.pg.smartlocker.data.api.network;

import com.pg.smartlocker.data.api.network.request.PostBody;
import com.pg.smartlocker.data.api.network.request.ProductCheckRequest;
import com.pg.smartlocker.data.api.network.request.PushChannelRequest;
import com.pg.smartlocker.data.api.network.request.RegistrationsRequest;
import com.pg.smartlocker.data.api.network.request.ReportPushRequest;
import com.pg.smartlocker.data.api.network.response.AccountInfoBean;
import com.pg.smartlocker.data.api.network.response.AccountQueryBean;
import com.pg.smartlocker.data.api.network.response.AccountRegisterBean;
import com.pg.smartlocker.data.api.network.response.AddHubBean;
import com.pg.smartlocker.data.api.network.response.ApplyingFingerprintCodeResponse;
import com.pg.smartlocker.data.api.network.response.BetaBean;
import com.pg.smartlocker.data.api.network.response.BetaResponse;
import com.pg.smartlocker.data.api.network.response.CopyAccessCodeTaskResponse;
import com.pg.smartlocker.data.api.network.response.DepTreesResponse;
import com.pg.smartlocker.data.api.network.response.DepartmentAndPositionListResponse;
import com.pg.smartlocker.data.api.network.response.EkeyListResponse;
import com.pg.smartlocker.data.api.network.response.FingerPrintResponseBean;
import com.pg.smartlocker.data.api.network.response.FingerprintCodeListResponse;
import com.pg.smartlocker.data.api.network.response.FirmwareAllVersionBean;
import com.pg.smartlocker.data.api.network.response.FirmwareNewVersionBean;
import com.pg.smartlocker.data.api.network.response.FunctionWhiteResponse;
import com.pg.smartlocker.data.api.network.response.GetDetailsResponse;
import com.pg.smartlocker.data.api.network.response.GetDeviceIdResponse;
import com.pg.smartlocker.data.api.network.response.GetDeviceInfoResponse;
import com.pg.smartlocker.data.api.network.response.GetDoorSensorStatusResponse;
import com.pg.smartlocker.data.api.network.response.GetEbadgeInfoResponse;
import com.pg.smartlocker.data.api.network.response.GetFuncListResponse;
import com.pg.smartlocker.data.api.network.response.GetHostMasterCodeResponse;
import com.pg.smartlocker.data.api.network.response.GetInitialCodeResponse;
import com.pg.smartlocker.data.api.network.response.GetNewVerBean;
import com.pg.smartlocker.data.api.network.response.GetOacResponse;
import com.pg.smartlocker.data.api.network.response.GetOtaUpdateBean;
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
import com.pg.smartlocker.data.api.network.response.GetUseOMKBean;
import com.pg.smartlocker.data.api.network.response.GetWorkSpaceDeviceInfoResponse;
import com.pg.smartlocker.data.api.network.response.GetWorkSpaceDeviceListResponse;
import com.pg.smartlocker.data.api.network.response.GetWorkSpaceResponse;
import com.pg.smartlocker.data.api.network.response.GroupSettingResponse;
import com.pg.smartlocker.data.api.network.response.HasDeviceImagePermissionResponse;
import com.pg.smartlocker.data.api.network.response.HistoryBean;
import com.pg.smartlocker.data.api.network.response.HistoryQueryBean;
import com.pg.smartlocker.data.api.network.response.HubStatusBean;
import com.pg.smartlocker.data.api.network.response.IapEditResponse;
import com.pg.smartlocker.data.api.network.response.IapListResponse;
import com.pg.smartlocker.data.api.network.response.InstallPlanListResponse;
import com.pg.smartlocker.data.api.network.response.InstallPlanUpdateResponse;
import com.pg.smartlocker.data.api.network.response.LoginResponse;
import com.pg.smartlocker.data.api.network.response.ManageSeamUnmanagedDeviceResponse;
import com.pg.smartlocker.data.api.network.response.ModifyUserNameBean;
import com.pg.smartlocker.data.api.network.response.NewAccessUserResponse;
import com.pg.smartlocker.data.api.network.response.NewEBadgeResponse;
import com.pg.smartlocker.data.api.network.response.NewPasscodeResponse;
import com.pg.smartlocker.data.api.network.response.OacRecordResponse;
import com.pg.smartlocker.data.api.network.response.OtaBean;
import com.pg.smartlocker.data.api.network.response.OtaVerBean;
import com.pg.smartlocker.data.api.network.response.PostHomeResponse;
import com.pg.smartlocker.data.api.network.response.PresetHubResponse;
import com.pg.smartlocker.data.api.network.response.ProductCheckResponse;
import com.pg.smartlocker.data.api.network.response.PushChannelResponse;
import com.pg.smartlocker.data.api.network.response.PushRegistrationResponse;
import com.pg.smartlocker.data.api.network.response.PushUnlockResponse;
import com.pg.smartlocker.data.api.network.response.RefreshGuestDataResponse;
import com.pg.smartlocker.data.api.network.response.ReportPushResponse;
import com.pg.smartlocker.data.api.network.response.ResetNewPasswordBean;
import com.pg.smartlocker.data.api.network.response.ResetPasswordBean;
import com.pg.smartlocker.data.api.network.response.ResponseData;
import com.pg.smartlocker.data.api.network.response.RfidCodeResponse;
import com.pg.smartlocker.data.api.network.response.RptchkinBean;
import com.pg.smartlocker.data.api.network.response.SaveAccessUserCardResponse;
import com.pg.smartlocker.data.api.network.response.SaveAccessUserFingerprintResponse;
import com.pg.smartlocker.data.api.network.response.SaveDetailsResponse;
import com.pg.smartlocker.data.api.network.response.SaveMobileBean;
import com.pg.smartlocker.data.api.network.response.SeamDeviceLockResponse;
import com.pg.smartlocker.data.api.network.response.SecurityIssueResponse;
import com.pg.smartlocker.data.api.network.response.StaffListResponse;
import com.pg.smartlocker.data.api.network.response.StaffRoleListResponse;
import com.pg.smartlocker.data.api.network.response.SyncSendDataResponse;
import com.pg.smartlocker.data.api.network.response.TempPasswordDataBean;
import com.pg.smartlocker.data.api.network.response.TempTokenDataBeanListResponse;
import com.pg.smartlocker.data.api.network.response.UserAccountIdResponse;
import com.pg.smartlocker.data.api.network.response.UserIapConfigResponse;
import com.pg.smartlocker.data.api.network.response.UserListResponse;
import com.pg.smartlocker.data.api.network.response.WhiteListResponse;
import com.pg.smartlocker.data.bean.HubBaseResponseBean;
import com.pg.smartlocker.data.bean.NewFeature;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Has no fields or methods of its own; its only member is the nested NetService interface, which
 * becomes a working client only when passed to Retrofit.create.
 */
public class PGNetManager {

    /**
     * Retrofit service declaring the HTTP endpoints the app calls.
     */
    public interface NetService {

        /**
         * The path has no leading slash, so Retrofit appends it to the base URL's path, and that
         * base URL must end with a slash for the path to land in the right place. The same path is
         * declared again below as getNewToken, with a different return type and call style.
         */
        @POST("login")
        Observable<LoginResponse> login(@Body PostBody body);

        @POST("iap/getSubscriptionDevices")
        Observable<GetSubscriptionDevicesResponse> getSubscriptionDevices(@Body PostBody body);

        /**
         * The method name says Host while the path says Device; both refer to this one endpoint.
         */
        @POST("getDeviceMc")  //获取管理员密码
        Observable<GetHostMasterCodeResponse> getHostMc(@Body PostBody body);

        /**
         * A GET with no parameters, so every call sends the same request; anything that identifies
         * the user has to travel outside the method arguments, for example in headers added by the
         * HTTP client.
         */
        @GET("iap/list")
        Observable<IapListResponse> iapList();

        /**
         * Named iapEdit but posts to iap/create, so callers looking for an update path should note
         * that only this create path exists here.
         */
        @POST("iap/create")
        Observable<IapEditResponse> iapEdit(@Body PostBody body);

        /**
         * Emits the generic BaseResponseBean, so the caller reads the answer from whatever status
         * fields that type declares rather than from a dedicated response class.
         */
        @POST("user/isPay")
        Observable<BaseResponseBean> getUserIsPay(@Body PostBody body);

        /**
         * Like iapList, a GET without arguments, so the request is identical on every call.
         */
        @GET("iap/getWhiteList")
        Observable<WhiteListResponse> getWhiteList();

        @POST("openVideo")
        Observable<BaseResponseBean> openVideo(@Body PostBody body);

        @POST("func/whiteList")
        Observable<FunctionWhiteResponse> getFunctionWhiteList(@Body PostBody body);

        /**
         * One of the few endpoints whose response is typed for syncing, SyncSendDataResponse,
         * rather than a plain BaseResponseBean.
         */
        @POST("senddata")
        Observable<SyncSendDataResponse> senddata(@Body PostBody body);

        /**
         * Posts to chkout/getlist even though the name says Rfds; the rfds paths are the separate
         * status and remove endpoints near the end.
         */
        @POST("chkout/getlist")
        Observable<BaseResponseBean> getRfdsList(@Body PostBody body);

        @POST("rptchkout")
        Observable<BaseResponseBean> rptchkout(@Body PostBody body);

        /**
         * A second check-out report path beside rptchkout with the same response type; choosing
         * between the two is left entirely to the caller.
         */
        @POST("rptchkoutnew")
        Observable<BaseResponseBean> newRptchkout(@Body PostBody body);

        @POST("rptchkin")
        Observable<RptchkinBean> rptchkin(@Body PostBody body);

        @POST("getstatus")
        Observable<HubStatusBean> getStatus(@Body PostBody body);

        /**
         * Returns a Call instead of an Observable, so the caller can run it synchronously with
         * execute() on the current thread or asynchronously with enqueue. A Call can run only
         * once, and another attempt needs clone(). It hits the same login path as login, but only
         * the fields BaseResponseBean declares reach the caller.
         */
        @POST("login")
        Call<BaseResponseBean> getNewToken(@Body PostBody body);

        @POST("du/remove")  //选择 用户名列表 移除时
        Observable<BaseResponseBean> removeUserName(@Body PostBody body);

        @POST("updnm") //修改用户名称
        Observable<ModifyUserNameBean> modifyUserName(@Body PostBody body);

        /**
         * Named getSystemTime but posts to syntm; the server's time arrives in GetSystemTimeBean.
         */
        @POST("syntm")
        Observable<GetSystemTimeBean> getSystemTime(@Body PostBody body);

        @POST("getUserInfoAndDvList")
        Observable<AccountInfoBean> getUserInfoAndDvList(@Body PostBody body);

        @POST("addhub/preset")
        Observable<PresetHubResponse> preset(@Body PostBody body);

        /**
         * Named getReason but posts to getSysParaList, so the reason list comes from the
         * system-parameter endpoint; which parameters are returned depends on the body.
         */
        @POST("getSysParaList")
        Observable<GetReasonListResponse> getReason(@Body PostBody body);

        /**
         * Saving and deleting a property both emit PostHomeResponse, as does postRoom below, so
         * one response handler can serve all three.
         */
        @POST("saveprd")
        Observable<PostHomeResponse> postHouseInfo(@Body PostBody body);

        @POST("deleteprd")
        Observable<PostHomeResponse> removeHouseInfo(@Body PostBody body);

        @POST("getEkeyList")
        Observable<EkeyListResponse> getEkeyList(@Body PostBody body);

        /**
         * Refreshes ekey data and emits RefreshGuestDataResponse, a different type from the
         * EkeyListResponse of getEkeyList above.
         */
        @POST("ekey/refresh")
        Observable<RefreshGuestDataResponse> refresh(@Body PostBody body);

        @POST("addroom")
        Observable<PostHomeResponse> postRoom(@Body PostBody body);

        @POST("getDepAndPos")
        Observable<DepartmentAndPositionListResponse> getDepAndPos(@Body PostBody body);

        @POST("getDepTrees")
        Observable<DepTreesResponse> getDepTrees(@Body PostBody body);

        @POST("user/isbeta")
        Observable<BetaBean> isBeta(@Body PostBody body);

        /**
         * A separate path and response type from isBeta; each caller must pick the one matching
         * the response class it parses.
         */
        @POST("user/isbeta3")
        Observable<BetaResponse> isBeta3(@Body PostBody body);

        @POST("quarinor/apppw/renew")
        Observable<BaseResponseBean> resetAppPassword(@Body PostBody body);

        /**
         * resetNewPassword posts to renewpw, resetPassword posts to renewpwreq and renewpwToken
         * sits between them; the method names do not follow the paths, so match by path when
         * changing one.
         */
        @POST("quarinor/renewpw")
        Observable<ResetNewPasswordBean> resetNewPassword(@Body PostBody body);

        @POST("quarinor/renewpwToken")
        Observable<BaseResponseBean> renewpwToken(@Body PostBody body);

        @POST("quarinor/renewpwreq")
        Observable<ResetPasswordBean> resetPassword(@Body PostBody body);

        @POST("quarinor/regac")
        Observable<AccountRegisterBean> registerAccount(@Body PostBody body);

        @POST("quarinor/savemobile")
        Observable<SaveMobileBean> saveMobile(@Body PostBody body);

        @POST("quarinor/saveSecurityIssue")
        Observable<BaseResponseBean> saveSecurityIssue(@Body PostBody body);

        @POST("quarinor/getSecurityIssues")
        Observable<SecurityIssueResponse> getSecurityIssues(@Body PostBody body);

        /**
         * Named getWorkSpace but posts to getUserWorkSpace; the two authSpace endpoints below
         * return device info and device lists under the same workspace naming.
         */
        @POST("getUserWorkSpace")
        Observable<GetWorkSpaceResponse> getWorkSpace(@Body PostBody body);

        @POST("authSpace/dvInfo")
        Observable<GetWorkSpaceDeviceInfoResponse> getWorkSpaceDeviceInfo(@Body PostBody body);

        @POST("authSpace/dvlist")
        Observable<GetWorkSpaceDeviceListResponse> getWorkSpaceDeviceList(@Body PostBody body);

        /**
         * Named pushUnlock but posts to ebUnlockEvent, so the request reports an unlock event
         * rather than triggering one from this side.
         */
        @POST("ebUnlockEvent")
        Observable<PushUnlockResponse> pushUnlock(@Body PostBody body);

        @POST("getFingerprintList")
        Observable<FingerPrintResponseBean> getFingerprintList(@Body PostBody body);

        @POST("getTapcomSnData")
        Observable<GetTapcomDataResponse> getTapcomData(@Body PostBody body);

        @POST("getTapcomSnDataList")
        Observable<GetTapcomListDataResponse> getTapcomSnDataList(@Body PostBody body);

        /**
         * Named getNewVer but posts to vision/camgwver and emits GetNewVerBean.
         */
        @POST("vision/camgwver")
        Observable<GetNewVerBean> getNewVer(@Body PostBody body);

        /**
         * Named getEbadgeInfo but posts to setAndGetCardSysDvConfig; the path name covers both
         * setting and getting, and the body decides what is sent.
         */
        @POST("setAndGetCardSysDvConfig")
        Observable<GetEbadgeInfoResponse> getEbadgeInfo(@Body PostBody body);

        @POST("acu/getUserAcuId")
        Observable<UserAccountIdResponse> getUserAcuId(@Body PostBody body);

        @POST("getDvRfidList")
        Observable<GetRfidResponse> getRfid(@Body PostBody body);

        /**
         * Looks a device up through the getDvInfoByKeypadSn2 path, so the body carries a keypad
         * serial rather than a device id.
         */
        @POST("getDvInfoByKeypadSn2")
        Observable<GetDeviceInfoResponse> getDeviceInfo(@Body PostBody body);

        /**
         * Emits the same GetSnAndQrResponse type as getSnAndQr further down, although the two post
         * to different qrcode paths.
         */
        @POST("qrcode/getDidByQRCode")
        Observable<GetSnAndQrResponse> getDeviceIdAndSn(@Body PostBody body);

        @POST("qrcode/getDidBySN")
        Observable<GetDeviceIdResponse> getDeviceId(@Body PostBody body);

        /**
         * Singular and plural forms: getFpCode emits one ApplyingFingerprintCodeResponse, while
         * getFpCodes emits a FingerprintCodeListResponse.
         */
        @POST("getFpCode")
        Observable<ApplyingFingerprintCodeResponse> getFpCode(@Body PostBody body);

        @POST("getFpCodes")
        Observable<FingerprintCodeListResponse> getFpCodes(@Body PostBody body);

        @POST("getRfidCode")
        Observable<RfidCodeResponse> getRfidCode(@Body PostBody body);



        /**
         * Creating a normal access user and, below, an admin access user both emit
         * NewAccessUserResponse from different acu paths.
         */
        @POST("acu/save")
        Observable<NewAccessUserResponse> newAccessUser(@Body PostBody body);

        /**
         * Credential additions sit under crdntl with one path per kind, rfid, pw, fpt and ebadge,
         * and each kind has its own response type.
         */
        @POST("crdntl/rfid/add")
        Observable<SaveAccessUserCardResponse> saveAccessUserCard(@Body PostBody body);

        @POST("crdntl/pw/add")
        Observable<NewPasscodeResponse> newAccessPasscode(@Body PostBody body);


        @POST("crdntl/fpt/add")
        Observable<SaveAccessUserFingerprintResponse> saveAccessUserFingerprint(@Body PostBody body);

        @POST("acu/admin/save")
        Observable<NewAccessUserResponse> newAdminAccessUser(@Body PostBody body);

        @POST("acu/list")
        Observable<UserListResponse> getUserList(@Body PostBody body);


        /**
         * getLockHistory and getLocksHistory differ by one letter but use different paths and
         * response types, HistoryQueryBean versus HistoryBean.
         */
        @POST("getlkhist")
        Observable<HistoryQueryBean> getLockHistory(@Body PostBody body);


        /**
         * Named queryAccount but posts to qrylknew and emits AccountQueryBean.
         */
        @POST("qrylknew")
        Observable<AccountQueryBean> queryAccount(@Body PostBody body);



        @POST("iap/getUserIapConfig")
        Observable<UserIapConfigResponse> getUserIapConfig(@Body PostBody body);

        @POST("getManylkhist")
        Observable<HistoryBean> getLocksHistory(@Body PostBody body);

        @POST("crdntl/ebadge/add")
        Observable<NewEBadgeResponse> newAccessUserEbadge(@Body PostBody body);

        @POST("getStaffList")
        Observable<StaffListResponse> getStaffs(@Body PostBody body);

        @POST("getStaffRoleList")
        Observable<StaffRoleListResponse> getStaffRoleList(@Body PostBody body);



        @POST("fwver/new")
        Observable<FirmwareNewVersionBean> getFirmwareNewVersion(@Body PostBody body);



        /**
         * ota and otaVer are separate paths with separate responses, OtaBean and OtaVerBean.
         */
        @POST("ota")
        Observable<OtaBean> ota(@Body PostBody body);

        @POST("otaver")
        Observable<OtaVerBean> otaVer(@Body PostBody body);

        /**
         * Complements getFirmwareNewVersion: fwver/new emits FirmwareNewVersionBean while
         * fwver/newAllver emits FirmwareAllVersionBean.
         */
        @POST("fwver/newAllver")
        Observable<FirmwareAllVersionBean> getFirmwareAllVersion(@Body PostBody body);

        /**
         * Named getOtaUpdate but posts to the quarinor/syspara parameter path.
         */
        @POST("quarinor/syspara")
        Observable<GetOtaUpdateBean> getOtaUpdate(@Body PostBody body);

        @POST("hub/getinfo")
        Observable<AddHubBean> getinfo(@Body PostBody body);

        /**
         * scanlock and rmHub emit HubBaseResponseBean from the data.bean package rather than the
         * response package; removeDoorSensor below does the same.
         */
        @POST("addhub/scanlock")
        Observable<HubBaseResponseBean> scanlock(@Body PostBody body);

        @POST("rmhub")
        Observable<HubBaseResponseBean> rmHub(@Body PostBody body);

        @POST("getusedomk")
        Observable<GetUseOMKBean> getusedomk(@Body PostBody body);

        @POST("gettpdata")
        Observable<TempPasswordDataBean> getTempPasswordData(@Body PostBody body);


        /**
         * The list form of gettpdata, wrapped in its own TempTokenDataBeanListResponse instead of
         * a list of TempPasswordDataBean.
         */
        @POST("gettpdatalist")
        Observable<TempTokenDataBeanListResponse> getTokenDataList(@Body PostBody body);

        @POST("oac/get")
        Observable<GetOacResponse> getOac(@Body PostBody body);

        @POST("oac/getNameList")
        Observable<OacRecordResponse> getOacNameList(@Body PostBody body);

        @POST("funcList/get")
        Observable<GetFuncListResponse> getFuncList(@Body PostBody body);

        /**
         * Presets can be fetched by p2p id, device id or ble name; the last two share
         * GetPresetByResponse while the p2p lookup has its own type.
         */
        @POST("device/setting/getByP2pId")//根据p2pid获取preset
        Observable<GetPresetByP2pResponse> getPresetByP2p(@Body PostBody body);

        @POST("device/setting/getByDeviceId")//根据deviceID获取PRESET
        Observable<GetPresetByResponse> getPresetByDv(@Body PostBody body);

        @POST("device/setting/getByBleName")//根据bleName获取preset
        Observable<GetPresetByResponse> getPresetByBle(@Body PostBody body);

        @POST("device/setting/get")//根据Device id获取preset
        Observable<GetPresetResponse> getPreset(@Body PostBody body);

        /**
         * Shares GetPresetResponse with getPreset, so both results can go through the same parsing
         * code.
         */
        @POST("device/setting/getRefTo")
        Observable<GetPresetResponse> getRefTo(@Body PostBody body);

        @POST("device/install/plan/list")
        Observable<InstallPlanListResponse> installPlanList(@Body PostBody body);

        /**
         * Install plans and install details each have a read path and a write path, and each of
         * the four has its own response type.
         */
        @POST("device/install/plan/update")
        Observable<InstallPlanUpdateResponse> installPlanUpdate(@Body PostBody body);

        @POST("groupCalling/setting")
        Observable<GroupSettingResponse> setGroupCallingSetting(@Body PostBody body);

        @POST("device/install/details/get")
        Observable<GetDetailsResponse> getDetails(@Body PostBody body);

        @POST("device/install/details/save")
        Observable<SaveDetailsResponse> saveDetails(@Body PostBody body);

        @GET
        Observable<PushChannelResponse> getPushChannel(@Url String url,
                                                       @Query("platform") String platform,
                                                       @Query("device") String device);

        @POST
        Observable<PushChannelResponse> pushChannel(@Url String url,
                                                    @Body PushChannelRequest pushChannelRequest);
        @POST
        Observable<PushRegistrationResponse> registrations(@Url String url,
                                                           @Body RegistrationsRequest pushRegistrationsRequest);

        @POST
        Observable<ProductCheckResponse> productCheck(@Url String url,
                                                      @Body ProductCheckRequest productCheckRequest);
        @POST
        Observable<ReportPushResponse> reportPush(@Url String url,
                                                  @Body ReportPushRequest pushReportRequest);

        /**
         * Named for a verification code, but the path is sendEmail and the result is a plain
         * BaseResponseBean.
         */
        @POST("sendEmail")
        Observable<BaseResponseBean> sendEmailVerificationCode(@Body PostBody data);

        /**
         * ResponseData wraps the payload generically; this method receives a list of NewFeature,
         * newFeature receives a single one, and the URL is supplied by the caller each time.
         */
        @POST
        Observable<ResponseData<List<NewFeature>>> newFeatureList(@Url String url,
                                                                  @Body PostBody body);
        @POST
        Observable<ResponseData<NewFeature>> newFeature(@Url String url,
                                                        @Body PostBody body);
        /**
         * Reports a feature to a caller-supplied URL and emits only a BaseResponseBean.
         */
        @POST
        Observable<BaseResponseBean> reportNewFeature(@Url String url,
                                                      @Body PostBody body);

        @POST("qrcode/getSNAndQRCode")
        Observable<GetSnAndQrResponse> getSnAndQr(@Body PostBody body);

        /**
         * firmsId is a boxed Long, so passing null makes Retrofit leave the firmsId query
         * parameter out instead of failing.
         */
        @GET("seam/devices/list/notassign")
        Observable<GetSeamDevicesNotAssignResponse> getSeamDevicesNotAssign(@Query("firmsId") Long firmsId);

        /**
         * The connected account id travels as a query parameter on a GET, not in a PostBody;
         * Retrofit omits the parameter when it is null.
         */
        @GET("seam/user/devices/list")
        Observable<GetSeamUserDevicesListResponse> getSeamUserDevicesList(@Query("connectedAccountId") String connectedAccountId);

        @POST("seam/devices/info")
        Observable<GetSeamDevicesInfoResponse> getSeamDevicesInfo(@Body PostBody body);

        @POST("seam/user/unmanaged/devices/manage")
        Observable<ManageSeamUnmanagedDeviceResponse> manageSeamUnmanagedDevice(@Body PostBody body);

        @POST("seam/devices/list")
        Observable<GetSeamDevicesListResponse> getSeamDevicesList(@Body PostBody body);

        /**
         * Uses the same nullable firmsId query parameter as getSeamDevicesNotAssign.
         */
        @GET("seam/webview/get")
        Observable<GetSeamUrlResponse> getSeamUrl(@Query("firmsId") Long firmsId);

        /**
         * Looks up one action attempt by its id string given as a query parameter;
         * SeamDeviceLockResponse from lockSeamDevice is a different type, and any link between the
         * two is outside this interface.
         */
        @GET("seam/devices/actionAttempts/get")
        Observable<GetSeamDeviceLockActionAttemptResponse> getSeamDeviceLockActionAttempt(@Query("actionAttemptId") String actionAttemptId);

        @POST("hasDeviceImagePermission")
        Observable<HasDeviceImagePermissionResponse> hasDeviceImagePermission(@Body PostBody body);

        @POST("seam/user/brand/list")
        Observable<GetSeamUserBrandListResponse> getSeamUserBrandList(@Body PostBody body);

        @POST("seam/devices/event")
        Observable<GetSeamDeviceEventResponse> getSeamDeviceEvent(@Body PostBody body);

        @POST("seam/devices/lock")
        Observable<SeamDeviceLockResponse> lockSeamDevice(@Body PostBody body);

        /**
         * Named retryRemoteCopyTask but posts to retryCopyCode and emits
         * CopyAccessCodeTaskResponse.
         */
        @POST("retryCopyCode")
        Observable<CopyAccessCodeTaskResponse> retryRemoteCopyTask(@Body PostBody body);

        @POST("device/initialCode/get")
        Observable<GetInitialCodeResponse> getInitialCode(@Body PostBody body);

        /**
         * The rfds status and remove paths use different response types:
         * GetDoorSensorStatusResponse here, HubBaseResponseBean for removal.
         */
        @POST("rfds/status")
        Observable<GetDoorSensorStatusResponse> getDoorSensorStatus(@Body PostBody body);

        @POST("rfds/remove")
        Observable<HubBaseResponseBean> removeDoorSensor(@Body PostBody body);
    }
}
