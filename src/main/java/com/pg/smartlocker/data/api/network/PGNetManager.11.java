package com.pg.smartlocker.data.api.network;

import android.text.TextUtils;
import com.quarinor.smartlock.pro.R;
import com.pg.common.DES3Utils;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.data.api.network.request.BaseRequest;
import com.pg.smartlocker.data.api.network.request.BillingCheckRequest;
import com.pg.smartlocker.data.api.network.request.BindAlexaRequest;
import com.pg.smartlocker.data.api.network.request.EffectivePostBody;
import com.pg.smartlocker.data.api.network.request.EkeyListRequest;
import com.pg.smartlocker.data.api.network.request.HistoryRequest;
import com.pg.smartlocker.data.api.network.request.PostBody;
import com.pg.smartlocker.data.api.network.request.TempPasswordTokenRequest;
import com.pg.smartlocker.data.api.network.request.UnRegistrationsRequest;
import com.pg.smartlocker.data.api.network.request.UpdateTapcomRequest;
import com.pg.smartlocker.data.api.network.request.WorkSpaceEkeyListRequest;
import com.pg.smartlocker.data.api.network.response.AccessUserListResponse;
import com.pg.smartlocker.data.api.network.response.AccountActivateBean;
import com.pg.smartlocker.data.api.network.response.AccountBackupResponse;
import com.pg.smartlocker.data.api.network.response.Ad;
import com.pg.smartlocker.data.api.network.response.AddDeliveryAddressResponse;
import com.pg.smartlocker.data.api.network.response.AddDoorSensorResponse;
import com.pg.smartlocker.data.api.network.response.AddHubBean;
import com.pg.smartlocker.data.api.network.response.AddStaffResponse;
import com.pg.smartlocker.data.api.network.response.AppUpgradeResponse;
import com.pg.smartlocker.data.api.network.response.AssignSeamDeviceRoomResponse;
import com.pg.smartlocker.data.api.network.response.BillingCheckResponse;
import com.pg.smartlocker.data.api.network.response.BindAlexaResponse;
import com.pg.smartlocker.data.api.network.response.BindQrWhiteListResponse;
import com.pg.smartlocker.data.api.network.response.BindingSnResponse;
import com.pg.smartlocker.data.api.network.response.BindingTokenResponse;
import com.pg.smartlocker.data.api.network.response.ChangeLockNameResponse;
import com.pg.smartlocker.data.api.network.response.ChangePasswordBean;
import com.pg.smartlocker.data.api.network.response.CheckAccountBean;
import com.pg.smartlocker.data.api.network.response.CheckDidBean;
import com.pg.smartlocker.data.api.network.response.CheckEffectiveBean;
import com.pg.smartlocker.data.api.network.response.CheckEndLeaseResponse;
import com.pg.smartlocker.data.api.network.response.CheckHaveChildUserResponse;
import com.pg.smartlocker.data.api.network.response.CheckPayResponse;
import com.pg.smartlocker.data.api.network.response.CheckSecurityIssueResponse;
import com.pg.smartlocker.data.api.network.response.CheckTokenBindingStatusResponse;
import com.pg.smartlocker.data.api.network.response.CheckUserIdResponse;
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
import com.pg.smartlocker.data.api.network.response.EkeyListResponse;
import com.pg.smartlocker.data.api.network.response.FamilyCheckInResponse;
import com.pg.smartlocker.data.api.network.response.GetAlexaStateResponse;
import com.pg.smartlocker.data.api.network.response.GetAllVerBean;
import com.pg.smartlocker.data.api.network.response.GetConfigResponse;
import com.pg.smartlocker.data.api.network.response.GetDeliveryAddressResponse;
import com.pg.smartlocker.data.api.network.response.GetOtaUpdateBean;
import com.pg.smartlocker.data.api.network.response.GetWorkSpaceDeviceInfoResponse;
import com.pg.smartlocker.data.api.network.response.GetWorkSpaceDeviceListResponse;
import com.pg.smartlocker.data.api.network.response.GroupCallingSettingResponse;
import com.pg.smartlocker.data.api.network.response.HistoryBean;
import com.pg.smartlocker.data.api.network.response.HubCacheStatusResponse;
import com.pg.smartlocker.data.api.network.response.InviteListResponse;
import com.pg.smartlocker.data.api.network.response.MultiUserAuthenticationResponse;
import com.pg.smartlocker.data.api.network.response.OnOffDeviceResponse;
import com.pg.smartlocker.data.api.network.response.PushRegistrationResponse;
import com.pg.smartlocker.data.api.network.response.ResponseData;
import com.pg.smartlocker.data.api.network.response.SetUserIapConfigResponse;
import com.pg.smartlocker.data.api.network.response.SingleTaskResponse;
import com.pg.smartlocker.data.api.network.response.SpecialOtaResponse;
import com.pg.smartlocker.data.api.network.response.TempListResponse;
import com.pg.smartlocker.data.api.network.response.TempPasswordTokenBean;
import com.pg.smartlocker.data.api.network.response.UpdateTapcomResponse;
import com.pg.smartlocker.data.api.network.response.UserSensorResponse;
import com.pg.smartlocker.data.api.network.response.obm.OrderDetailResponse;
import com.pg.smartlocker.data.api.network.response.obm.OrderManagementResponse;
import com.pg.smartlocker.data.bean.HubBaseResponseBean;
import com.pg.smartlocker.data.bean.WeekBean;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.PgConfig;
import com.pg.smartlocker.utils.rxjava.RxUtil;
import java.util.ArrayList;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;
import rx.functions.Func1;

// Network entry point that wraps the Retrofit NetService calls for account, lock and workspace requests.
public class PGNetManager {
    private final NetService netService = RetrofitServiceManager.getInstance().create(NetService.class);

    public Observable<PushRegistrationResponse> unRegistrations(String token, String account) {
        BaseRequest baseRequest = new UnRegistrationsRequest();
        ((UnRegistrationsRequest) baseRequest).setUserId(account);
        LogUtils.pushLog("取消推送注册:" + baseRequest.getJsonString());
        LogUtils.logInfo(R.string.log_api_unregistrations);

        if (TextUtils.isEmpty(token)) {
            token = LockerConfig.getLockAuthorizationToken();
        }

        return netService.unRegistrations(
                token, PgConfig.getMppsApiUrl() + "registrations", baseRequest.getPlatform(), baseRequest.getDeviceId()
        ).compose(RxUtil.applySchedulers());
    }

    public Observable<UpdateTapcomResponse> updateTapcom(String tapcomName, String oldTapcomName, String macAddress, String zoneId, String zoneName) {
        BaseRequest baseRequest = new UpdateTapcomRequest(tapcomName, oldTapcomName, macAddress, zoneId, zoneName);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(baseRequest.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("updateTapcom:" + baseRequest.encrypt());
        return netService.updateTapcom(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * 生成动态密码（取动态密码token）
     */
    public Observable<TempPasswordTokenBean> generateTempPassword(TempPasswordTokenRequest tempPasswordTokenRequest) {
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(tempPasswordTokenRequest.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_gentptoken, tempPasswordTokenRequest.encrypt());
        LogUtils.logInfo(R.string.log_api_gentptoken);
        LogUtils.i("longTerm", "" + postBody.getPara());
        LogUtils.i("longTerm", "" + postBody);
        return (isWorkSpace() ? netService.workSpaceGenerateTempPassword(postBody) : netService.generateTempPassword(postBody)).map(new Func1<TempPasswordTokenBean, TempPasswordTokenBean>() {//解密动态密码
            @Override
            public TempPasswordTokenBean call(TempPasswordTokenBean tempPasswordTokenBean) {
                tempPasswordTokenBean.setToken(DES3Utils.decrypt(tempPasswordTokenBean.getToken(), LockerConfig.getDes3Key()));
                return tempPasswordTokenBean;
            }
        }).compose(RxUtil.applySchedulers());
    }

    public Observable<HistoryBean> getHistory(ArrayList<String> devices, long firstTime, long lastTime) {
        BaseRequest baseRequest = new HistoryRequest();
        if (devices != null) {
            ((HistoryRequest) baseRequest).setDvs(devices);
        }
        ((HistoryRequest) baseRequest).setFtime(firstTime);
        ((HistoryRequest) baseRequest).setLtime(lastTime);
        ((HistoryRequest) baseRequest).setAcct(LockerConfig.getUserEmail());
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(baseRequest.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_getlkhist, baseRequest.encrypt());
        LogUtils.logInfo(R.string.log_api_getlkhist);
        return netService.getLocksHistory(postBody).compose(RxUtil.applySchedulers());
    }

    // In a workspace the ebadge list is fetched and converted into an EkeyListResponse
    public Observable<EkeyListResponse> getEkeyList(String userId, String deviceId) {
        LogUtils.logInfo(R.string.log_api_get_ekey_list);
        BaseRequest baseRequest = null;
        PostBody postBody = new PostBody();
        if (isWorkSpace()) {
            baseRequest = new WorkSpaceEkeyListRequest(userId);
            LogUtils.logDebug(R.string.loogger_api_get_ekey_list, baseRequest.encrypt());
            postBody.setPara(DES3Utils.encrypt(baseRequest.getJsonString(), LockerConfig.getDes3Key()));
            return netService.workSpaceGetEbadgeList(postBody).map((ekeyListResponse -> {
                ArrayList<TempListResponse> tempList = ekeyListResponse.getTempList();
                EkeyListResponse ekeyListResponse1 = new EkeyListResponse(tempList);
                ekeyListResponse1.setCod("" + ekeyListResponse.getCode());
                ekeyListResponse1.setMsg(ekeyListResponse.getMessage());
                return ekeyListResponse1;
            })).compose(RxUtil.applySchedulers());
        } else {
            baseRequest = new EkeyListRequest(userId, deviceId);
            LogUtils.logDebug(R.string.loogger_api_get_ekey_list, baseRequest.encrypt());
            postBody.setPara(DES3Utils.encrypt(baseRequest.getJsonString(), LockerConfig.getDes3Key()));
            return netService.getEkeyList(postBody).compose(RxUtil.applySchedulers());
        }
    }

    public Observable<TempPasswordTokenBean> generateTempPassword(String tempPasswordName, String deviceId, String token, String tempPassword, long stDate, long endDate, WeekBean week, boolean isRecurring) {
        return generateTempPassword(tempPasswordName,deviceId,token,tempPassword,stDate,endDate,week,isRecurring,null);
    }

    public Observable<TempPasswordTokenBean> generateTempPassword(String tempPasswordName, String deviceId, String token, String tempPassword, long stDate, long endDate, WeekBean week, boolean isRecurring,String newExtendTp) {
        TempPasswordTokenRequest tempPasswordTokenRequest = new TempPasswordTokenRequest();
        tempPasswordTokenRequest.setAcct(LockerConfig.getUserEmail());
        tempPasswordTokenRequest.setTp(DES3Utils.encode(tempPasswordName));
        tempPasswordTokenRequest.setTpt(token);
        tempPasswordTokenRequest.setDv(deviceId);
        tempPasswordTokenRequest.setOldtk(tempPassword);
        tempPasswordTokenRequest.setStdate(stDate);
        tempPasswordTokenRequest.setEndate(endDate);
        tempPasswordTokenRequest.setWeek(week);
        tempPasswordTokenRequest.setAddType(isRecurring);
        tempPasswordTokenRequest.setNewExtendTp(DES3Utils.encode(newExtendTp));
        return generateTempPassword(tempPasswordTokenRequest);
    }

    public interface NetService {

        /**
         * 语音状态查询
         */
        @GET
        Observable<GetAlexaStateResponse> getAlexaState(@Url String url);


        @POST("rfds/add")
        Observable<AddDoorSensorResponse>addDoorSensor(@Body PostBody postBody);

        /**
         * 操作复制密码
         */
        @POST("copyCode")
        Observable<CopyAccessCodeTaskResponse> copyAccess(@Body PostBody postBody);

        /**
         * 查询 Remote Task 使用的 Api
         */
        @POST("getCopyStatus")
        Observable<SingleTaskResponse> getCopyStatus(@Body PostBody POSTBody);

        /**
         * 取消 Remote Task 使用的 Api
         */
        @POST("cancelTask")
        Observable<BaseResponseBean> cancelRemoteTask(@Body PostBody POSTBody);

        /**
         * 报告CheckIn使用的接口
         */
        @POST("familyEkeyCheckIn")
        Observable<FamilyCheckInResponse> familyCheckIn(@Body PostBody postBody);

        /**
         * 检查是否需要结束租约
         */
        @POST("chkout/getlist")
        Observable<CheckEndLeaseResponse> checkOutEndLease(@Body PostBody postBody);

        /**
         * 关闭monitor
         */
        @POST("closeVideo")
        Observable<BaseResponseBean> closeVideo(@Body PostBody postBody);

        /**
         * check the device token binding status
         */
        @POST("dv/token/binding/check")
        Observable<CheckTokenBindingStatusResponse> checkTokenBindingStatus(@Body PostBody postBody);

        /**
         * bindToken
         */
        @POST("dv/token/binding/update")
        Observable<BindingTokenResponse> bindingToken(@Body PostBody postBody);

        /**
         * cancel install order
         */
        @POST("device/install/cancel")
        Observable<BaseResponseBean> cancelOrder(@Body PostBody postBody);

        /**
         * change the lock name
         */
        @POST("device/name/change")
        Observable<ChangeLockNameResponse> changeLockName(@Body PostBody postBody);

        /**
         * 修改子账号信息
         */
        @POST("quarinor/updatePw")
        Observable<ChangePasswordBean> changeChildrenPassword(@Body PostBody postBody);

        //延用老的操作密码接口
        @POST("updac")
        Observable<ChangePasswordBean> changePassword(@Body PostBody postBody);

        //延用老的操作密码接口
        @POST("quarinor/updacreq")
        Observable<ChangePasswordBean> changePasswordReq(@Body PostBody postBody);

        /**
         * is reset password
         */
        @POST("quarinor/checkSecureQuestion")
        Observable<CheckSecurityIssueResponse> checkSecureQuestion(@Body PostBody postBody);

        /**
         * secure question and verify code both pass,confirm to be reset password
         */
        @POST("apppw/confirm")
        Observable<BaseResponseBean> confirmResetAppPassword(@Body PostBody postBody);

        @POST("quarinor/logout")
        Observable<DeleteAccountResponse> deleteAccount(@Body PostBody postBody);

        @POST("deviceCheck")
        Observable<DeviceCheckResponse> deviceCheck(@Body PostBody postBody);

        /**
         * fetch access user list
         */
        @POST("acu/crdntl/list")
        Observable<AccessUserListResponse> getAccessUserList(@Body PostBody postBody);

        /**
         * fetch access user sensor list
         */
        @POST("crdntl/list")
        Observable<UserSensorResponse> getAccessUserSensorList(@Body PostBody postBody);

        //生成线下动态密码
        @POST("gentptoken")
        Observable<TempPasswordTokenBean> generateTempPassword(@Body PostBody postBody);

        //删除动态密码
        @POST("rmtoken")
        Observable<DeleteTempPwdBean> deleteTempPwd(@Body PostBody postBody);

        //手机升级版本情况
        @POST
        Observable<ResponseData<AppUpgradeResponse>> checkUpgradeApp(@Url String url, @Body PostBody postBody);

        @POST
        Observable<BillingCheckResponse> billingCheck(@Url String urlPath, @Body BillingCheckRequest request);

        /**
         * 注册
         */
        @POST("actac")
        Observable<AccountActivateBean> activateAccount(@Body PostBody postBody);

        /**
         * check personid is exist or not
         */
        @POST("acuid/check")
        Observable<CheckUserIdResponse> checkUserId(@Body PostBody postBody);

        /**
         * 备份个人资料回mpps
         */
        @POST("backac")
        Observable<AccountBackupResponse> backupAccount(@Body PostBody postBody);
        /**
         * 备份个人资料
         */
        @POST("du/save")
        Observable<BaseResponseBean> backupUserName(@Body PostBody postBody);

        /**
         * nums+email is right??
         */
        @POST("acu/numem/check")
        Observable<BaseResponseBean> checkUserAndEmail(@Body PostBody postBody);

        /**
         * 添加配件
         */
        @POST("addhub_mq")
        Observable<AddHubBean> addHubMq(@Body PostBody POSTBody);

        /**
         * 给表添加数据
         */
        @POST("asyncaddlk")
        Observable<HubBaseResponseBean> asyncAddlk(@Body PostBody POSTBody);

        /**
         * tapcom扫描密码
         */
        @POST("asyncscan")
        Observable<HubBaseResponseBean> asyncScan(@Body PostBody POSTBody);

        /**
         * 配件绑定数据
         */
        @POST("asyncsend")
        Observable<HubBaseResponseBean> asyncSend(@Body PostBody POSTBody);

        /**
         * 让配件锁开始扫描
         */
        @POST("bindLockAsync")
        Observable<HubBaseResponseBean> bindLockAsync(@Body PostBody POSTBody);

        @POST("tapcomSnBinding")
        Observable<BindingSnResponse> bindingSn(@Body PostBody POSTBody);

        @POST("dvKeypadSnBinding")
        Observable<BindingSnResponse> bindingSnOld(@Body PostBody POSTBody);

        @POST("closeconn")
        Observable<HubBaseResponseBean> closeConn(@Body PostBody POSTBody);

        /**
         * bindinglock
         */
        @POST("addhub/bindlock")
        Observable<BaseResponseBean> bindLock(@Body PostBody POSTBody);

        /**
         * usercheck
         */
        @POST("acu/uid/checkFull")
        Observable<BaseResponseBean> checkFull(@Body PostBody postBody);

        /**
         * 登录
         */
        @POST("quarinor/chkac")
        Observable<CheckAccountBean> checkAccount(@Body PostBody postBody);

        /**
         * 检测设备ID
         */
        @POST("chkdid")
        Observable<CheckDidBean> checkDid(@Body PostBody postBody);


        @POST("priqrymore")
        Observable<CheckEffectiveBean> checkTokenEffective(@Body EffectivePostBody postBody);

        @POST("priqry")
        Observable<CheckEffectiveBean> checkEffective(@Body EffectivePostBody postBody);

        /**
         * 操作子账号密码
         */
        @POST("crdntl/pwList/active1")
        Observable<BaseResponseBean> activeAccessUserFromGuest(@Body PostBody postBody);

        /**
         * 主账号激活/封存门锁上的相应密码
         */
        @POST("crdntl/pwList/active")
        Observable<BaseResponseBean> activeAccessUserToLock(@Body PostBody postBody);

        /**
         * 操作管理员
         */
        @POST("edit/admDvActiveVal")
        Observable<BaseResponseBean> activeSubAdmin(@Body PostBody postBody);

        /**
         * 检查门锁版本及获取更新包
         */
        @POST("ota/upgrade/check")
        Observable<GetOtaUpdateBean> checkLockUpgrade(@Body PostBody postBody);

        /**
         * 申请门锁版本升级
         */
        @POST("ota/upgrade/apply")
        Observable<BaseResponseBean> applyLockUpgrade(@Body PostBody postBody);

        @POST("admin/acu/accept")
        Observable<BaseResponseBean> acceptInvite(@Body PostBody postBody);

        /**
         * 创建staff登录密码
         */
        @POST("createStaffLockPw")
        Observable<CreateStaffPwResponse> createStaffPw(@Body PostBody postBody);

        /**
         * 删除staff登录密码
         */
        @POST("delStaffLockPw")
        Observable<DeleteStaffPwResponse> delStaffLockPw(@Body PostBody postBody);

        /**
         * 判断密码是否重复
         */
        @POST("checkPwIsRepeat")
        Observable<BaseResponseBean> checkPwIsRepeat(@Body PostBody postBody);

        /**
         * 批量更新fp
         */
        @POST("du/batchUpdateFpCodes")
        Observable<BaseResponseBean> batchUpdateFpCodes(@Body PostBody postBody);

        /**
         * 添加staff
         */
        @POST("addStaffUser")
        Observable<AddStaffResponse> addStaff(@Body PostBody postBody);

        /**
         * 删除staff
         */
        @POST("deleteStaff")
        Observable<DeleteStaffResponse> delStaff(@Body PostBody postBody);

        @POST("check/isPay")
        Observable<CheckPayResponse> checkPay(@Body PostBody postBody);

        /**
         * 获取订单列表
         */
        @POST("device/install/plan/dashbd")
        Observable<OrderManagementResponse> fetchOrderManagement(@Body PostBody postBody);

        /**
         * 获取订单详情
         */
        @POST("device/install/info/get")
        Observable<OrderDetailResponse> fetchOrderDetail(@Body PostBody postBody);

        @POST("acu/multi/auth/select")
        Observable<MultiUserAuthenticationResponse> fetchMultiUserAuthentication(@Body PostBody postBody);

        @POST("checkHaveChildUser")
        Observable<CheckHaveChildUserResponse> checkHaveChildUser(@Body PostBody postBody);

        /**
         * 获取门锁的相关信息e.g. lock type/snapshot
         */
        @POST("get/deviceConfigInfo")
        Observable<GetConfigResponse> getConfig(@Body PostBody postBody);

        @POST("genomktk")
        Observable<TempPasswordTokenBean> genomktk(@Body PostBody postBody);

        @POST("lock/cachedstatus/get")
        Observable<HubCacheStatusResponse> getCacheStatus(@Body PostBody postBody);

        /**
         * 获取是否支持群控相关权限
         */
        @POST("check/groupCallingSetting")
        Observable<GroupCallingSettingResponse> checkGroupCallingSetting(@Body PostBody postBody);

        /**
         * 批量删除AcessCode
         */
        @POST("delOac")
        Observable<BaseResponseBean> deleteOac(@Body PostBody postBody);

        @POST("deleteOacData")
        Observable<BaseResponseBean> deleteOacData(@Body PostBody postBody);

        @POST("forbidenOrStartDevice")
        Observable<OnOffDeviceResponse> forbidenOrStartDevice(@Body PostBody postBody);

        @POST("forbidenOrStartUser")
        Observable<BaseResponseBean> forbidenOrStartUser(@Body PostBody postBody);

        /**
         * 获取公告信息
         */
        @POST
        Observable<ResponseData<Ad>> fetchAd(@Url String url, @Body PostBody postBody);

        /**
         * 删除门锁
         */
        @POST("rmlkinfo")
        Observable<DeleteLockBean> deleteLock(@Body PostBody postBody);

        /**
         * check special ota
         */
        @POST("btlock/importantupdate/get")
        Observable<SpecialOtaResponse> checkSpecialOta(@Body PostBody postBody);

        /**
         * delete passcode or invite contact
         */
        @POST("crdntl/delete")
        Observable<BaseResponseBean> deletePassCodeOrSensor(@Body PostBody postBody);

        @POST("acu/delete")
        Observable<BaseResponseBean> deleteAccessUser(@Body PostBody postBody);

        @POST("delOnOnePw")
        Observable<BaseResponseBean> deleteOneTime(@Body PostBody postBody);

        @POST("admin/invite/list")
        Observable<InviteListResponse> fetchInviteList(@Body PostBody postBody);

        /**
         * get token is effective
         */
        @POST("check/token")
        Observable<BaseResponseBean> checkToken(@Body PostBody postBody);

        /**
         * get latest app/hub/lock ver
         */
        @POST("vision/allver")
        Observable<GetAllVerBean> getAllVer(@Body PostBody postBody);


        /**
         * get quarinor security question is right or not
         */
        @POST("quarinor/checkVerifCode")
        Observable<CheckVerifyCodeResponse> checkVerifyCode(@Body PostBody postBody);

        /**
         * add delivery address
         */
        @POST("add/deliveryAddress")
        Observable<AddDeliveryAddressResponse> addDeliveryAddress(@Body PostBody postBody);

        /**
         * get delivery address
         */
        @POST("get/deliveryAddress")
        Observable<GetDeliveryAddressResponse> getDeliveryAddress(@Body PostBody postBody);

        /**
         * get work space device list
         */
        @POST("cp/dvlist")
        Observable<GetWorkSpaceDeviceListResponse> getCpDeviceList(@Body PostBody postBody);

        /**
         * get work space device info
         */
        @POST("cp/dvInfo")
        Observable<GetWorkSpaceDeviceInfoResponse> getCpDeviceInfo(@Body PostBody postBody);

        @POST("seam/devices/delete")
        Observable<DeleteSeamDeviceResponse> deleteSeamDevice(@Body PostBody postBody);

        @POST("seam/devices/assign/room")
        Observable<AssignSeamDeviceRoomResponse> assignSeamDeviceRoom(@Body PostBody postBody);

        @POST("seam/user/brand/delete")
        Observable<DeleteSeamUserBrandResponse> deleteSeamUserBrand(@Body PostBody postBody);

        @POST
        Observable<BindAlexaResponse> bindAlexa(@Url String urlPath, @Body BindAlexaRequest request);

        @GET("iap/getSnDeviceBinding")
        Observable<BindQrWhiteListResponse> getBindQrWhiteList();

        @POST("iap/changeUserIapConfig")
        Observable<SetUserIapConfigResponse> changeUserIapConfig(@Body PostBody postBody);
    }
}
