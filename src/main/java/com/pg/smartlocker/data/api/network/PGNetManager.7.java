package com.pg.smartlocker.data.api.network;

import com.quarinor.smartlock.pro.R;
import com.pg.common.DES3Utils;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.data.access.AccessUser;
import com.pg.smartlocker.data.api.network.request.AccountQueryRequest;
import com.pg.smartlocker.data.api.network.request.AddHubReq;
import com.pg.smartlocker.data.api.network.request.BaseRequest;
import com.pg.smartlocker.data.api.network.request.Bate3Request;
import com.pg.smartlocker.data.api.network.request.BateRequest;
import com.pg.smartlocker.data.api.network.request.EndLeaseRequest;
import com.pg.smartlocker.data.api.network.request.GetWorkSpaceDeviceInfoRequest;
import com.pg.smartlocker.data.api.network.request.GetWorkSpaceDeviceListRequest;
import com.pg.smartlocker.data.api.network.request.HasDeviceImagePermissionRequest;
import com.pg.smartlocker.data.api.network.request.IapEditRequest;
import com.pg.smartlocker.data.api.network.request.InstallPlanListRequest;
import com.pg.smartlocker.data.api.network.request.InstallPlanUpdatetRequest;
import com.pg.smartlocker.data.api.network.request.ManageSeamUnmanagedDeviceRequest;
import com.pg.smartlocker.data.api.network.request.ModifyNameReq;
import com.pg.smartlocker.data.api.network.request.NewAccessUserRequest;
import com.pg.smartlocker.data.api.network.request.NewAdminAccessUserRequest;
import com.pg.smartlocker.data.api.network.request.NewEBadgeRequest;
import com.pg.smartlocker.data.api.network.request.NewPasscodeRequest;
import com.pg.smartlocker.data.api.network.request.OMKRequest;
import com.pg.smartlocker.data.api.network.request.OpenVideoRequest;
import com.pg.smartlocker.data.api.network.request.OtaReq;
import com.pg.smartlocker.data.api.network.request.OtaVerReq;
import com.pg.smartlocker.data.api.network.request.PostBody;
import com.pg.smartlocker.data.api.network.request.PostRoomRequest;
import com.pg.smartlocker.data.api.network.request.PresetHubRequest;
import com.pg.smartlocker.data.api.network.request.RoomRequest;
import com.pg.smartlocker.data.api.network.request.SeamDeviceLockRequest;
import com.pg.smartlocker.data.api.network.request.UpdateDoorSensorOpenalertRequest;
import com.pg.smartlocker.data.api.network.response.AddHubBean;
import com.pg.smartlocker.data.api.network.response.BetaBean;
import com.pg.smartlocker.data.api.network.response.BetaResponse;
import com.pg.smartlocker.data.api.network.response.GetUseOMKBean;
import com.pg.smartlocker.data.api.network.response.GetWorkSpaceDeviceInfoResponse;
import com.pg.smartlocker.data.api.network.response.GetWorkSpaceDeviceListResponse;
import com.pg.smartlocker.data.api.network.response.HasDeviceImagePermissionResponse;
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
import com.pg.smartlocker.data.api.network.response.OtaBean;
import com.pg.smartlocker.data.api.network.response.OtaVerBean;
import com.pg.smartlocker.data.api.network.response.PostHomeResponse;
import com.pg.smartlocker.data.api.network.response.PresetHubResponse;
import com.pg.smartlocker.data.api.network.response.SeamDeviceLockResponse;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.HubBaseResponseBean;
import com.pg.smartlocker.data.bean.PresetBean;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.utils.AppUtils;
import com.pg.smartlocker.utils.DeviceUtils;
import com.pg.smartlocker.utils.language.LanguageManager;
import com.pg.smartlocker.utils.rsa.RSAUtils;
import com.pg.smartlocker.utils.rxjava.RxUtil;
import java.util.List;

import rx.Observable;

public class PGNetManager {

    private final NetService netService = RetrofitServiceManager.getInstance().create(NetService.class);

    public Observable<GetWorkSpaceDeviceInfoResponse> getWorkSpaceDeviceInfo(String dvId, String rid) {
        if(dvId == null){
            dvId = "";
        }
        GetWorkSpaceDeviceInfoRequest request = new GetWorkSpaceDeviceInfoRequest(dvId);
        PostBody postBody = new PostBody();
        postBody.setPmcId(rid);
        postBody.setAppType(AppUtils.y() ? "QUARINOR_PRO" : "QUARINOR");
        postBody.setPara(DES3Utils.c(request.getJsonString(), LockerConfig.U()));
        LogUtils.logDebug("authSpace/dvInfo:" + request.encrypt());
        return netService.getWorkSpaceDeviceInfo(postBody).a(RxUtil.a());
    }

    public Observable<GetWorkSpaceDeviceListResponse> getWorkSpaceDeviceList(String rid) {
        GetWorkSpaceDeviceListRequest request = new GetWorkSpaceDeviceListRequest();
        String lang = LanguageManager.a();
        String country = LanguageManager.c(PGApp.w());
        PostBody postBody = new PostBody();
        postBody.setPmcId(rid);
        postBody.setAppType(AppUtils.y() ? "QUARINOR_PRO" : "QUARINOR");
        postBody.setPara(RSAUtils.b(request.getJsonString()));
        postBody.setDvid(DeviceUtils.a(PGApp.w()));
        postBody.setRid1(LockerConfig.i0());
        postBody.setRid2(LockerConfig.h2());
        postBody.setCtry(country);
        postBody.setLocale(lang);
        LogUtils.logDebug("authSpace/dvlist:" + request.encrypt());
        return netService.getWorkSpaceDeviceList(postBody).a(RxUtil.a());
    }

    public Observable<AddHubBean> getinfo(String acct, String dv, String hubId) {
        AddHubReq req = new AddHubReq();
        req.setAcct(acct);
        req.setUuid(dv);
        req.setHubid(hubId);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.c(req.getJsonString(), LockerConfig.U()));
        LogUtils.logDebug(R.string.loogger_hub_getinfo, req.encrypt());
        LogUtils.logInfo(R.string.log_hub_getinfo);
        Observable observable = null;
        if (!isWorkSpace()) {
            observable = netService.getinfo(postBody);
        } else {
            observable = netService.workSpaceGetinfo(postBody);
        }
        return observable.a(RxUtil.a());
    }

    public Observable<GetUseOMKBean> getusedomk(String dv) {
        OMKRequest req = new OMKRequest();
        req.setAcct(LockerConfig.l3());
        req.setDv(dv);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.c(req.getJsonString(), LockerConfig.U()));
        LogUtils.logDebug(R.string.loogger_api_getusedomk, req.encrypt());
        LogUtils.logInfo(R.string.log_api_getusedomk);
        Observable observable;
        if (!isWorkSpace()) {
            observable = netService.getusedomk(postBody);
        } else {
            observable = netService.workSpaceGetusedomk(postBody);
        }
        return observable.a(RxUtil.a());
    }

    public Observable<HasDeviceImagePermissionResponse> hasDeviceImagePermission(String dv) {
        HasDeviceImagePermissionRequest request = new HasDeviceImagePermissionRequest(dv);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.c(request.getJsonString(), LockerConfig.U()));
        LogUtils.logDebug("hasDeviceImagePermission:" + request.encrypt());
        return netService.hasDeviceImagePermission(postBody).a(RxUtil.a());
    }

    public Observable<IapEditResponse> iapEdit(List<String> iaps, String hubAid) {
        IapEditRequest request = new IapEditRequest(iaps,hubAid);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.c(request.getJsonString(), LockerConfig.U()));
        LogUtils.logDebug("iap/create:" + request.encrypt());
        return netService.iapEdit(postBody).a(RxUtil.a());
    }

    public Observable<IapListResponse> iapList() {
        LogUtils.logDebug("iap/list");
        return netService.iapList().a(RxUtil.a());
    }

    public Observable<InstallPlanListResponse> installPlanList() {
        InstallPlanListRequest request = new InstallPlanListRequest();
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.c(request.getJsonString(), LockerConfig.U()));
        return netService.installPlanList(postBody).a(RxUtil.a());
    }

    public Observable<InstallPlanUpdateResponse> installPlanUpdate(String hmc, int status, String hubName, String rmId) {
        InstallPlanUpdatetRequest request = new InstallPlanUpdatetRequest(hmc,status,hubName,rmId);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.c(request.getJsonString(), LockerConfig.U()));
        return netService.installPlanUpdate(postBody).a(RxUtil.a());
    }

    public Observable<BetaBean> isBeta(String hubId) {
        BateRequest req = new BateRequest();
        req.setAcct(hubId);
        req.setProd("PGA098");
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.c(req.getJsonString(), LockerConfig.U()));
        LogUtils.logDebug(R.string.loogger_api_is_beta, req.encrypt());
        LogUtils.logInfo(R.string.log_api_is_beta);
        return netService.isBeta(postBody).a(RxUtil.a());
    }

    public Observable<BetaResponse> isBeta3(String acct) {
        Bate3Request req = new Bate3Request();
        req.setAcct(acct);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.c(req.getJsonString(), LockerConfig.U()));
        LogUtils.logDebug(R.string.loogger_api_is_beta, req.encrypt());
        LogUtils.logInfo(R.string.log_api_is_beta);
        return netService.isBeta3(postBody).a(RxUtil.a());
    }

    public Observable<BaseResponseBean> isUserPaid() {
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.c("", LockerConfig.U()));
        return netService.getUserIsPay(postBody).a(RxUtil.a());
    }


    public Observable<SeamDeviceLockResponse> lockSeamDevice(String hub) {
        SeamDeviceLockRequest request = new SeamDeviceLockRequest(hub);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.c(request.getJsonString(), LockerConfig.U()));
        LogUtils.logDebug("lockSeamDevice:" + request.encrypt());
        return netService.lockSeamDevice(postBody).a(RxUtil.a());
    }

    public Observable<LoginResponse> login(String acct, String pw, String cloudId) {
        String lang = LanguageManager.a();
        String country = LanguageManager.c(PGApp.w());
        AccountQueryRequest req = new AccountQueryRequest();
        req.setAcct(acct);
        req.setPw(pw);
        req.setCloudId(cloudId);
        PostBody postBody = new PostBody();
        postBody.setPara(RSAUtils.b(req.getJsonString()));
        postBody.setDvid(DeviceUtils.a(PGApp.w()));
        postBody.setRid1(LockerConfig.i0());
        postBody.setRid2(LockerConfig.h2());
        postBody.setCtry(country);
        postBody.setLocale(lang);
        LogUtils.logDebug(R.string.loogger_api_qrylknew, req.encrypt());
        LogUtils.logInfo(R.string.log_api_qrylknew);
        return netService.login(postBody).v(response -> {
            if (response.isSucess()) {
                LockerConfig.La(acct);
                LockerConfig.U5(pw);
                LockerConfig.Ia(response.getMaxAcuUserId());
                LockerConfig.x6(acct, response.getCpAcct());
            }
            return response;
        }).a(RxUtil.a());
    }

    public Observable<ManageSeamUnmanagedDeviceResponse> manageSeamUnmanagedDevice(String dvId,String hbId) {
        ManageSeamUnmanagedDeviceRequest request = new ManageSeamUnmanagedDeviceRequest(dvId,hbId);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.c(request.getJsonString(), LockerConfig.U()));
        LogUtils.logDebug("manageSeamUnmanagedDevice:" + request.encrypt());
        return netService.manageSeamUnmanagedDevice(postBody).a(RxUtil.a());
    }

    public Observable<ModifyUserNameBean> modifyUserName(String acct, String dv, String firstName, String lastName) {
        ModifyNameReq req = new ModifyNameReq();
        req.setAcct(acct);
        req.setFn(firstName);
        req.setLn(lastName);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.c(req.getJsonString(), LockerConfig.U()));
        LogUtils.logDebug(R.string.loogger_api_updnm, req.encrypt());
        LogUtils.logInfo(R.string.log_api_updnm);
        return netService.modifyUserName(postBody).a(RxUtil.a());
    }

    public Observable<NewPasscodeResponse> newAccessPasscode(AccessUser accessUser) {
        BaseRequest request = NewPasscodeRequest.mapToNewPasscodeRequest(accessUser);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.c(request.getJsonString(), LockerConfig.U()));
        LogUtils.logDebug(R.string.loogger_api_medium_pw_add, request.encrypt());
        LogUtils.logInfo(R.string.log_api_medium_pw_add);
        Observable observable = null;
        if (!isWorkSpace()) {
            observable = netService.newAccessPasscode(postBody);
        } else {
            observable = netService.workSpaceNewAccessPasscode(postBody);
        }
        return observable.a(RxUtil.a());
    }

    public Observable<NewAccessUserResponse> newAccessUser(AccessUser accessUser) {
        BaseRequest request = NewAccessUserRequest.mapToNewAccessUserRequest(accessUser);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.c(request.getJsonString(), LockerConfig.U()));
        LogUtils.logDebug(R.string.loogger_api_acu_save, request.encrypt());
        LogUtils.logInfo(R.string.log_api_acu_save);
        Observable observable = null;
        if (!isWorkSpace()) {
            observable = netService.newAccessUser(postBody);
        } else {
            observable = netService.workSpaceNewAccessUser(postBody);
        }
        return observable.a(RxUtil.a());
    }

    public Observable<NewEBadgeResponse> newAccessUserEbadge(AccessUser accessUser) {
        BaseRequest request = NewEBadgeRequest.mapToNewEBadgeRequest(accessUser);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.c(request.getJsonString(), LockerConfig.U()));
        LogUtils.logDebug(R.string.loogger_api_crdntl_ebadge_add, request.encrypt());
        LogUtils.logInfo(R.string.log_api_crdntl_ebadge_add);
        Observable observable = null;
        if (!isWorkSpace()) {
            observable = netService.newAccessUserEbadge(postBody);
        } else {
            observable = netService.workSpaceNewAccessUserEbadge(postBody);
        }
        return observable.a(RxUtil.a());
    }

    public Observable<NewAccessUserResponse> newAdminAccessUser(AccessUser accessUser) {
        BaseRequest request = NewAdminAccessUserRequest.mapToNewAdminAccessUserRequest(accessUser);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.c(request.getJsonString(), LockerConfig.U()));
        LogUtils.logDebug(R.string.loogger_api_admin_save, request.encrypt());
        LogUtils.logInfo(R.string.log_api_admin_save);
        Observable observable = null;
        if (!isWorkSpace()) {
            observable = netService.newAdminAccessUser(postBody);
        } else {
            observable = netService.workSpaceNewAdminAccessUser(postBody);
        }
        return observable.a(RxUtil.a());
    }

    public Observable<BaseResponseBean> newRptchkout(String dvId, String customGuid) {
        EndLeaseRequest req = new EndLeaseRequest();
        req.setID(dvId);
        req.setTk(customGuid);
        PostBody postBody = new PostBody();
        postBody.setPara(RSAUtils.b(req.getJsonString()));
        LogUtils.logDebug(R.string.loogger_api_rptchkout, req.encrypt());
        LogUtils.logInfo(R.string.log_api_rptchkout);
        return netService.newRptchkout(postBody).a(RxUtil.a());
    }

    public Observable<HubBaseResponseBean> newUpdateDoorSensorOpenalert(boolean isPro, String hub, String q1, String q2, String q3) {
        UpdateDoorSensorOpenalertRequest req = new UpdateDoorSensorOpenalertRequest();
        req.setAcct(LockerConfig.l3());
        req.setDv(hub);
        if (!"Y".equals(q1)) {
            q1 = "N";
        }
        req.setOpenalert(q1);
        if (!"Y".equals(q2)) {
            q2 = "N";
        }
        req.setUnlockalert(q2);
        req.setUsbalert(q3);
        PostBody postBody = new PostBody();
        String lang = LanguageManager.a();
        String country = LanguageManager.c(PGApp.w());
        postBody.setRid1(LockerConfig.i0());
        postBody.setRid2(LockerConfig.h2());
        postBody.setCtry(country);
        postBody.setLocale(lang);
        postBody.setDvid(LockerConfig.a3());
        postBody.setPara(DES3Utils.c(req.getJsonString(), LockerConfig.U()));
        LogUtils.logDebug(R.string.loogger_api_openalert_update, req.encrypt());
        LogUtils.logInfo(R.string.log_api_openalert_update);
        Observable<HubBaseResponseBean> observableTemp;
        if (!isPro) {
            observableTemp = netService.updateDoorSensorOpenalert(postBody);
        } else {
            observableTemp = netService.workSpaceUpdateDoorSensorOpenalert(postBody);
        }
        return observableTemp.a(RxUtil.a());
    }

    public Observable<BaseResponseBean> openVideo(String uuid) {
        if(uuid == null){
            uuid = "";
        }
        OpenVideoRequest request = new OpenVideoRequest(uuid);

        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.c(request.getJsonString(), LockerConfig.U()));
        LogUtils.logDebug(R.string.loogger_api_oac_cfg_save, request.encrypt());
        LogUtils.logInfo(R.string.log_api_oac_cfg_save);
        return netService.openVideo(postBody).a(RxUtil.a());
    }

    public Observable<OtaBean> ota(String hub, String hubver, String dv) {
        OtaReq req = new OtaReq();
        req.setAcct(LockerConfig.l3());
        req.setHubid(hub);
        req.setHubver(hubver);
        req.setMdna(dv);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.c(req.getJsonString(), LockerConfig.U()));
        LogUtils.logDebug(R.string.loogger_api_ota, req.encrypt());
        LogUtils.logInfo(R.string.log_api_ota);
        Observable observable = null;
        if (!isWorkSpace()) {
            observable = netService.ota(postBody);
        } else {
            observable = netService.workSpaceOta(postBody);
        }
        return observable.a(RxUtil.a());
    }

    public Observable<OtaVerBean> otaVer(String hub, String ver) {
        OtaVerReq req = new OtaVerReq();
        req.setAcct(LockerConfig.l3());
        req.setHubid(hub);
        req.setHubver(ver);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.c(req.getJsonString(), LockerConfig.U()));
        LogUtils.logDebug(R.string.loogger_api_otaver, req.encrypt());
        LogUtils.logInfo(R.string.log_api_otaver);
        Observable observable;
        if (!isWorkSpace()) {
            observable = netService.otaVer(postBody);
        } else {
            observable = netService.workSpaceOtaVer(postBody);
        }
        return observable.a(RxUtil.a());
    }

    public Observable<PostHomeResponse> postHouseInfo(List<String> rmId, String houseName, String desc) {
        RoomRequest request = new RoomRequest(rmId,houseName,desc);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.c(request.getJsonString(), LockerConfig.U()));
        LogUtils.logDebug(R.string.loogger_api_qrylknew, request.encrypt());
        return netService.postHouseInfo(postBody).a(RxUtil.a());
    }

    public Observable<PostHomeResponse> postRoom(PostRoomRequest request) {
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.c(request.getJsonString(), LockerConfig.U()));
        LogUtils.logDebug(R.string.loogger_api_qrylknew, request.encrypt());
        return netService.postRoom(postBody).a(RxUtil.a());
    }

    public Observable<PresetHubResponse> presetHub(BluetoothBean bluetoothBean, PresetBean presetBean, String hmc) {
        PresetHubRequest req = new PresetHubRequest();
        req.setAcct(LockerConfig.l3());
        req.setHubid(presetBean.getHubId());
        req.setSerialNum(presetBean.getSerialNumber());
        req.setMdna(bluetoothBean.getDeviceName());
        req.setHmc(hmc);
        req.setDv(bluetoothBean.getUuid());
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.c(req.getJsonString(), LockerConfig.U()));
        LogUtils.logDebug(R.string.loogger_api_preset, req.encrypt());
        LogUtils.logInfo(R.string.log_api_preset);
        Observable observable;
        if (!isWorkSpace()) {
            observable = netService.preset(postBody);
        } else {
            observable = netService.workSpacePreset(postBody);
        }
        return observable.a(RxUtil.a());
    }

}
