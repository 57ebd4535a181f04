/*
 * Builds every request the app sends to its backend and returns each reply as an RxJava 1
 * Observable. A typical method fills a request bean and serialises it to JSON. It then encrypts
 * that JSON into PostBody's para, using RSA for account-setup and lookup calls and DES3 under
 * LockerConfig's stored key for the rest. After logging, it picks the plain or authSpace endpoint
 * of the nested NetService by the work-space mode at build time and composes
 * RxUtil.applySchedulers. Some replies are mapped to decrypt tokens or keys and save account
 * state, and activateAccount, queryAccount and getUserInfoAndDvList save the DES3 key that later
 * requests read. A few calls post forms through OkHttpUtils instead.
 */
package com.pg.smartlocker.data.api.network;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import com.quarinor.smartlock.pro.R;
import com.pg.common.DES3Utils;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.data.api.network.bean.ActiveUser;
import com.pg.smartlocker.data.api.network.request.AcceptInviteRequest;
import com.pg.smartlocker.data.api.network.request.AccountActivateRequest;
import com.pg.smartlocker.data.api.network.request.AccountBackupRequest;
import com.pg.smartlocker.data.api.network.request.AccountQueryProRequest;
import com.pg.smartlocker.data.api.network.request.AccountQueryRequest;
import com.pg.smartlocker.data.api.network.request.Action;
import com.pg.smartlocker.data.api.network.request.ActiveAccessUserRequest;
import com.pg.smartlocker.data.api.network.request.ActiveSubAdminRequest;
import com.pg.smartlocker.data.api.network.request.AddDeliveryAddressRequest;
import com.pg.smartlocker.data.api.network.request.AddDoorSensorRequest;
import com.pg.smartlocker.data.api.network.request.AddHubReq;
import com.pg.smartlocker.data.api.network.request.AddStaffRequest;
import com.pg.smartlocker.data.api.network.request.AssignSeamDeviceRoomRequest;
import com.pg.smartlocker.data.api.network.request.AsyncAddlkReq;
import com.pg.smartlocker.data.api.network.request.BaseRequest;
import com.pg.smartlocker.data.api.network.request.BillingCheckRequest;
import com.pg.smartlocker.data.api.network.request.BindAlexaRequest;
import com.pg.smartlocker.data.api.network.request.CommonBaseRequest;
import com.pg.smartlocker.data.api.network.request.DeviceRoom;
import com.pg.smartlocker.data.api.network.request.Header;
import com.pg.smartlocker.data.api.network.request.NameSpace;
import com.pg.smartlocker.data.api.network.request.NewFeatureRequest;
import com.pg.smartlocker.data.api.network.request.PostBody;
import com.pg.smartlocker.data.api.network.request.SendDataReq;
import com.pg.smartlocker.data.api.network.request.UploadFingerprintCodeRequest;
import com.pg.smartlocker.data.api.network.request.UploadPwdDataRequest;
import com.pg.smartlocker.data.api.network.request.UserAccount;
import com.pg.smartlocker.data.api.network.request.UserAccountRequest;
import com.pg.smartlocker.data.api.network.request.WorkSpaceAddLockRequest;
import com.pg.smartlocker.data.api.network.request.WorkSpaceSendDataRequest;
import com.pg.smartlocker.data.api.network.response.AccountActivateBean;
import com.pg.smartlocker.data.api.network.response.AccountBackupResponse;
import com.pg.smartlocker.data.api.network.response.AddDeliveryAddressResponse;
import com.pg.smartlocker.data.api.network.response.AddDoorSensorResponse;
import com.pg.smartlocker.data.api.network.response.AddHubBean;
import com.pg.smartlocker.data.api.network.response.AddStaffResponse;
import com.pg.smartlocker.data.api.network.response.AssignSeamDeviceRoomResponse;
import com.pg.smartlocker.data.api.network.response.BillingCheckResponse;
import com.pg.smartlocker.data.api.network.response.BindAlexaResponse;
import com.pg.smartlocker.data.api.network.response.ResponseData;
import com.pg.smartlocker.data.bean.BackupLockBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.HubBaseResponseBean;
import com.pg.smartlocker.data.bean.NewFeature;
import com.pg.smartlocker.data.bean.UserInfoBean;
import com.pg.smartlocker.data.cache.dao.LockerManager;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.PgConfig;
import com.pg.smartlocker.utils.AppUtils;
import com.pg.smartlocker.utils.DeviceUtils;
import com.pg.smartlocker.utils.FileUtils;
import com.pg.smartlocker.utils.SHA256Util;
import com.pg.smartlocker.utils.StringUtils;
import com.pg.smartlocker.utils.WorkSpaceUtil;
import com.pg.smartlocker.utils.language.LanguageManager;
import com.pg.smartlocker.utils.rsa.RSAUtils;
import com.pg.smartlocker.utils.rxjava.RxUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import rx.Observable;
import rx.functions.Func1;
import com.pg.smartlocker.data.api.network.bean.CheckDeviceLimitType;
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
import com.pg.smartlocker.utils.HexUtils;
import com.pg.smartlocker.common.AccountUserRole;
import com.pg.smartlocker.data.access.AccessUser;
import com.pg.smartlocker.data.api.network.request.CheckEffectiveRequest;
import com.pg.smartlocker.data.api.network.request.CheckTokenBindingStatusRequest;
import com.pg.smartlocker.data.api.network.request.CheckUserAndEmailRequest;
import com.pg.smartlocker.data.api.network.request.CheckUserIdRequest;
import com.pg.smartlocker.data.api.network.request.CheckVerifyCodeRequest;
import com.pg.smartlocker.data.api.network.request.CloseConnReq;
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
import com.pg.smartlocker.data.api.network.request.EffectivePostBody;
import com.pg.smartlocker.data.api.network.request.FamilyCheckInRequest;
import com.pg.smartlocker.data.api.network.request.InviteListRequest;
import com.pg.smartlocker.data.api.network.request.OpenVideoRequest;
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
import com.pg.smartlocker.data.api.network.response.FamilyCheckInResponse;
import com.pg.smartlocker.data.api.network.response.InviteListResponse;
import com.pg.smartlocker.utils.Md5Util;
import com.pg.smartlocker.data.access.SensorType;
import com.pg.smartlocker.data.api.network.request.AccessUserListRequest;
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
import com.pg.smartlocker.data.api.network.request.GetUserIapConfigRequest;
import com.pg.smartlocker.data.api.network.request.HubCacheStatusRequest;
import com.pg.smartlocker.data.api.network.request.LockModelRequest;
import com.pg.smartlocker.data.api.network.request.MultiUserAuthenticationRequest;
import com.pg.smartlocker.data.api.network.request.OMKRequest;
import com.pg.smartlocker.data.api.network.request.OrderDetailRequest;
import com.pg.smartlocker.data.api.network.request.OrderManagementRequest;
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
import com.pg.smartlocker.data.api.network.response.SingleTaskResponse;
import com.pg.smartlocker.data.api.network.response.TempListResponse;
import com.pg.smartlocker.data.api.network.response.TempPasswordTokenBean;
import com.pg.smartlocker.data.api.network.response.UserIapConfigResponse;
import com.pg.smartlocker.data.api.network.response.UserSensorResponse;
import com.pg.smartlocker.data.api.network.response.obm.OrderDetailResponse;
import com.pg.smartlocker.data.api.network.response.obm.OrderManagementResponse;
import java.util.ArrayList;
import com.pg.camera.sdk.CameraManager;
import com.pg.smartlocker.data.api.network.request.FingerprintCodeRequest;
import com.pg.smartlocker.data.api.network.request.FunctionWhiteRequest;
import com.pg.smartlocker.data.api.network.request.GetHostMasterCodeRequest;
import com.pg.smartlocker.data.api.network.request.GetInitialCodeRequest;
import com.pg.smartlocker.data.api.network.request.GetOacRequest;
import com.pg.smartlocker.data.api.network.request.GetPresetByBleNameRequest;
import com.pg.smartlocker.data.api.network.request.GetPresetRequest;
import com.pg.smartlocker.data.api.network.request.HistoryQueryRequest;
import com.pg.smartlocker.data.api.network.request.LockDeviceRequest;
import com.pg.smartlocker.data.api.network.request.OacNameListRequest;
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
import retrofit2.Call;
import com.pg.smartlocker.data.api.network.request.AnswerSecurityIssueRequest;
import com.pg.smartlocker.data.api.network.request.GetPresetByDvRequest;
import com.pg.smartlocker.data.api.network.request.GetPresetByP2pRequest;
import com.pg.smartlocker.data.api.network.request.GetRfidRequest;
import com.pg.smartlocker.data.api.network.request.GetSeamDeviceEventRequest;
import com.pg.smartlocker.data.api.network.request.GetSeamDevicesInfoRequest;
import com.pg.smartlocker.data.api.network.request.GetSeamDevicesListRequest;
import com.pg.smartlocker.data.api.network.request.GetSeamUserBrandListRequest;
import com.pg.smartlocker.data.api.network.request.GetSnAndQrRequest;
import com.pg.smartlocker.data.api.network.request.GetSubscriptionDevicesRequest;
import com.pg.smartlocker.data.api.network.request.GetSystemTimeRequest;
import com.pg.smartlocker.data.api.network.request.GetTapcomDataListRequest;
import com.pg.smartlocker.data.api.network.request.GetTapcomDataRequest;
import com.pg.smartlocker.data.api.network.request.GetWorkSpaceRequest;
import com.pg.smartlocker.data.api.network.request.HubStatusReq;
import com.pg.smartlocker.data.api.network.request.StaffListRequest;
import com.pg.smartlocker.data.api.network.request.TempPasswordDataRequest;
import com.pg.smartlocker.data.api.network.request.UserAccountIdRequest;
import com.pg.smartlocker.data.api.network.request.UserListRequest;
import com.pg.smartlocker.data.api.network.response.AccountInfoBean;
import com.pg.smartlocker.data.api.network.response.FingerPrintResponseBean;
import com.pg.smartlocker.data.api.network.response.GetPresetByP2pResponse;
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
import com.pg.smartlocker.data.api.network.response.GetSubscriptionDevicesResponse;
import com.pg.smartlocker.data.api.network.response.GetSystemTimeBean;
import com.pg.smartlocker.data.api.network.response.GetTapcomDataResponse;
import com.pg.smartlocker.data.api.network.response.GetTapcomListDataResponse;
import com.pg.smartlocker.data.api.network.response.GetWorkSpaceResponse;
import com.pg.smartlocker.data.api.network.response.HubStatusBean;
import com.pg.smartlocker.data.api.network.response.PushChannelResponse;
import com.pg.smartlocker.data.api.network.response.RfidCodeResponse;
import com.pg.smartlocker.data.api.network.response.SecurityIssueResponse;
import com.pg.smartlocker.data.api.network.response.StaffListResponse;
import com.pg.smartlocker.data.api.network.response.StaffRoleListResponse;
import com.pg.smartlocker.data.api.network.response.TempPasswordDataBean;
import com.pg.smartlocker.data.api.network.response.TempTokenDataBeanListResponse;
import com.pg.smartlocker.data.api.network.response.UserAccountIdResponse;
import com.pg.smartlocker.data.api.network.response.UserListResponse;
import com.pg.smartlocker.data.api.network.response.WhiteListResponse;
import com.pg.smartlocker.data.bean.YesNo;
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
import com.pg.smartlocker.data.api.network.request.OtaReq;
import com.pg.smartlocker.data.api.network.request.OtaVerReq;
import com.pg.smartlocker.data.api.network.request.PostRoomRequest;
import com.pg.smartlocker.data.api.network.request.PresetHubRequest;
import com.pg.smartlocker.data.api.network.request.RoomRequest;
import com.pg.smartlocker.data.api.network.request.SeamDeviceLockRequest;
import com.pg.smartlocker.data.api.network.request.UpdateDoorSensorOpenalertRequest;
import com.pg.smartlocker.data.api.network.response.BetaBean;
import com.pg.smartlocker.data.api.network.response.BetaResponse;
import com.pg.smartlocker.data.api.network.response.GetUseOMKBean;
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
import com.pg.smartlocker.data.bean.PresetBean;
import com.pg.smartlocker.data.access.UserSensor;
import com.pg.smartlocker.data.api.network.request.AdReportRequest;
import com.pg.smartlocker.data.api.network.request.Channel;
import com.pg.smartlocker.data.api.network.request.GroupSettingRequest;
import com.pg.smartlocker.data.api.network.request.NewFeatureReportRequest;
import com.pg.smartlocker.data.api.network.request.NewUserCardRequest;
import com.pg.smartlocker.data.api.network.request.NewUserFingerprintRequest;
import com.pg.smartlocker.data.api.network.request.ProductCheckRequest;
import com.pg.smartlocker.data.api.network.request.PushChannelRequest;
import com.pg.smartlocker.data.api.network.request.PushUnlockRequest;
import com.pg.smartlocker.data.api.network.request.RefreshDataRequest;
import com.pg.smartlocker.data.api.network.request.RegistrationsRequest;
import com.pg.smartlocker.data.api.network.request.RemoveDoorSensorRequest;
import com.pg.smartlocker.data.api.network.request.RemoveHouseRequest;
import com.pg.smartlocker.data.api.network.request.ReportPushRequest;
import com.pg.smartlocker.data.api.network.request.ResetNewPasswordRequest;
import com.pg.smartlocker.data.api.network.request.ResetPasswordRequest;
import com.pg.smartlocker.data.api.network.request.RetryRemoteCopyTaskRequest;
import com.pg.smartlocker.data.api.network.request.RptchkinRequest;
import com.pg.smartlocker.data.api.network.request.SaveDetailsRequest;
import com.pg.smartlocker.data.api.network.request.SaveMobilRequest;
import com.pg.smartlocker.data.api.network.request.ScanLockReq;
import com.pg.smartlocker.data.api.network.request.SecurityIssueNewPwdRequest;
import com.pg.smartlocker.data.api.network.request.SecurityIssueRequest;
import com.pg.smartlocker.data.api.network.request.SyncSendDataReq;
import com.pg.smartlocker.data.api.network.response.AccountQueryBean;
import com.pg.smartlocker.data.api.network.response.GroupSettingResponse;
import com.pg.smartlocker.data.api.network.response.ProductCheckResponse;
import com.pg.smartlocker.data.api.network.response.PushRegistrationResponse;
import com.pg.smartlocker.data.api.network.response.PushUnlockResponse;
import com.pg.smartlocker.data.api.network.response.RefreshGuestDataResponse;
import com.pg.smartlocker.data.api.network.response.ReportPushResponse;
import com.pg.smartlocker.data.api.network.response.ResetNewPasswordBean;
import com.pg.smartlocker.data.api.network.response.ResetPasswordBean;
import com.pg.smartlocker.data.api.network.response.RptchkinBean;
import com.pg.smartlocker.data.api.network.response.SaveAccessUserCardResponse;
import com.pg.smartlocker.data.api.network.response.SaveAccessUserFingerprintResponse;
import com.pg.smartlocker.data.api.network.response.SaveDetailsResponse;
import com.pg.smartlocker.data.api.network.response.SaveMobileBean;
import com.pg.smartlocker.data.api.network.response.SyncSendDataResponse;
import com.pg.smartlocker.utils.HmacUtil;
import com.pg.smartlocker.data.api.network.request.HostageAlarmStorageRequest;
import com.pg.smartlocker.data.api.network.request.MultiUserAuthenticationStorageRequest;
import com.pg.smartlocker.data.api.network.request.OnOffChildUserRequest;
import com.pg.smartlocker.data.api.network.request.OnOffDeviceRequest;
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
import com.pg.smartlocker.data.api.network.response.HostageAlarmStorageResponse;
import com.pg.smartlocker.data.api.network.response.MultiUserAuthenticationStorageResponse;
import com.pg.smartlocker.data.api.network.response.OnOffDeviceResponse;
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
import com.pg.smartlocker.data.bean.LockConfigBean;
import com.pg.smartlocker.data.bean.OACBean;
import com.pg.smartlocker.data.bean.UpdateDoorSensorResponse;
import okhttp3.MultipartBody;
import com.google.gson.Gson;
import com.pg.smartlocker.data.api.network.bean.MediumType;
import com.pg.smartlocker.data.api.network.bean.Oac;
import com.pg.smartlocker.data.api.network.bean.ShortOneTimeOac;
import com.pg.smartlocker.data.api.network.request.CheckPwdRequest;
import com.pg.smartlocker.data.api.network.request.DeleteLockRequest;
import com.pg.smartlocker.data.api.network.request.DeviceRequest;
import com.pg.smartlocker.data.api.network.request.HistoryUploadRequest;
import com.pg.smartlocker.data.api.network.request.LongTermUploadRequest;
import com.pg.smartlocker.data.api.network.request.UpdateSeamDeviceRequest;
import com.pg.smartlocker.data.api.network.request.UpdateStaffRequest;
import com.pg.smartlocker.data.api.network.request.UpdateUserPasscodeRequest;
import com.pg.smartlocker.data.api.network.request.UpdateUserSensorRequest;
import com.pg.smartlocker.data.api.network.request.UploadOacRequest;
import com.pg.smartlocker.data.api.network.request.UploadProductRequest;
import com.pg.smartlocker.data.api.network.request.UploadSensorRequest;
import com.pg.smartlocker.data.api.network.request.UserTokenRequest;
import com.pg.smartlocker.data.api.network.request.VerifyEmailCodeRequest;
import com.pg.smartlocker.data.api.network.request.VideoCheckRequest;
import com.pg.smartlocker.data.api.network.request.WorkSpaceCheckInRequest;
import com.pg.smartlocker.data.api.network.response.HistoryUploadBean;
import com.pg.smartlocker.data.api.network.response.UpdateSeamDeviceResponse;
import com.pg.smartlocker.data.api.network.response.UpdateStaffResponse;
import com.pg.smartlocker.data.api.network.response.UpdateTapcomResponse;
import com.pg.smartlocker.data.api.network.response.UploadImageResponse;
import com.pg.smartlocker.data.api.network.response.UploadOacNameResponse;
import com.pg.smartlocker.data.api.network.response.UserTokenUploadBean;
import com.pg.smartlocker.data.api.network.response.VideoCheckResponse;
import com.pg.smartlocker.data.api.network.response.WorkSpaceCheckInResponse;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import com.pg.smartlocker.data.api.network.request.HistoryRequest;
import com.pg.smartlocker.data.api.network.request.TempPasswordTokenRequest;
import com.pg.smartlocker.data.api.network.request.UnRegistrationsRequest;
import com.pg.smartlocker.data.api.network.request.UpdateTapcomRequest;
import com.pg.smartlocker.data.api.network.response.CheckUserIdResponse;
import com.pg.smartlocker.data.api.network.response.HistoryBean;
import com.pg.smartlocker.data.bean.WeekBean;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;
import com.pg.smartlocker.data.api.network.response.AccountRegisterBean;
import retrofit2.http.Query;
import com.pg.smartlocker.data.api.network.response.workSpaceGetEkeyResponse;
import retrofit2.http.DELETE;
import retrofit2.http.Multipart;
import retrofit2.http.Part;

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
/*
 * Declares the backend HTTP endpoints the app calls, as a Retrofit service interface whose methods
 * each return an RxJava 1 Observable, plus a holder that keeps one shared PGNetManager. Nearly
 * every call POSTs a PostBody to a fixed relative path and maps the reply into a response type.
 * The two DELETE calls instead take their full target URL when they are called. Paths under
 * authSpace form a parallel workSpace family that mirrors many of the plain endpoints, usually
 * with the same response type. No request goes out until a caller builds the interface through
 * Retrofit and subscribes to a returned Observable.
 */
/**
 * Net manager
 *
 */
/**
 * 网络请求管理类
 */
// Network entry point that wraps the Retrofit NetService calls for account, lock and workspace requests.
/**
 * Has no fields or methods of its own; its only member is the nested NetService interface, which
 * becomes a working client only when passed to Retrofit.create.
 */
/**
 * Has no fields or methods of its own; it serves as the object that Instance keeps and as the
 * enclosing type of NetService.
 */
public class PGNetManager {

    /**
     * Created when the single PGNetManager is constructed. Because the constructor is private and
     * Instance holds the only object, every request method in this class shares this one generated
     * NetService.
     */
    private final NetService netService = RetrofitServiceManager.getInstance().create(NetService.class);

    /**
     * Private, so the object kept by Instance is the only one; callers reach it through
     * getInstance.
     */
    private PGNetManager() {
    }

    /**
     * Delegates to the nested holder. The manager is built on the first call and the same object
     * is returned afterwards.
     */
    public static PGNetManager getInstance() {
        return Instance.getInstance();
    }

    /**
     * Sends a plain GET through OkHttpUtils rather than Retrofit, and the result arrives on the
     * given Callback. No DES3 or RSA step is applied, so the URL is used exactly as passed.
     */
    public static void get(String url, Callback callback) {
        OkHttpUtils.get().url(url).build().execute(callback);
    }

    /**
     * Posts a multipart form to the feedback base URL. It carries the picture file and ten text
     * fields describing the device, OS, app version, firmware, message and account.
     * file.getAbsolutePath() runs while the request is built, so a null file throws before
     * anything is sent.
     */
    public static void uploadFeedback(File file, String feedback, Callback callback) {
        // HashMap rounds 14 up to a 16-slot table with a resize threshold of 12, so the ten
        // entries put below fit without a resize.
        Map<String, String> params = new HashMap<>(14);
        params.put("deviceId", LockerManager.getInstance().getDeviceId());
        params.put("os", "android");
        params.put("osVer", Build.VERSION.RELEASE + "");
        params.put("version", AppUtils.getVersionName(PGApp.getContext()) + "");
        params.put("deviceType", Build.MODEL);
        params.put("model", "PGD728");
        params.put("fwVer", LockerManager.getInstance().getFirmwareVersion());
        params.put("infoType", "Suggestion");
        params.put("info", feedback);
        params.put("contact", LockerConfig.getAccount());
        // The debug log gets a DES3-for-log form of the parameter map. The form fields themselves
        // are sent as the plain strings put into params above.
        LogUtils.logDebug(R.string.loogger_api_feedback, DES3Utils.encryptForLog(params.toString()));
        LogUtils.logInfo(R.string.log_api_feedback);
        // The path is joined by plain concatenation with no separator inserted. For the result to
        // be a valid path, the feedback base URL has to end with one.
        String url = PgConfig.getFeedbackUrl() + "feedback";
        OkHttpUtils.post().url(url).addFile("picture", FileUtils.getFileName(file.getAbsolutePath()), file).params(params)
                .build().execute(callback);
    }

    /**
     * True only for action codes 19, 37 and 21. asyncSend uses it to tag a command with the "lock"
     * directive, and a code such as 5 matches neither this nor isUnlock, so no directive is set.
     */
    private boolean isLock(int mAction) {
        return mAction == 19 || mAction == 37
                || mAction == 21;
    }

    /**
     * True only for 18, 36 and 20. The two code sets do not overlap, so in asyncSend the order in
     * which isUnlock and isLock are tested does not change the directive.
     */
    private boolean isUnlock(int mAction) {
        return mAction == 18 || mAction == 36
                || mAction == 20;
    }

    /**
     * Re-reads WorkSpaceUtil on every call. Each request method therefore picks its endpoint when
     * it is called, and changing the mode after an Observable is built does not change the path
     * that Observable hits.
     */
    private boolean isWorkSpace() { //工作模式
        return WorkSpaceUtil.INSTANCE.isWorkSpaceMode();
    }

    /**
     * Shared by fetchHomeNewFeature and fetchLockNewFeature. It wraps a NewFeatureRequest in a
     * CommonBaseRequest with the NEW_FEATURE namespace and TIP action, then DES3-encrypts it. The
     * locale goes into the body, and the post goes to the full URL from PgConfig.getNewFeatureUrl
     * instead of a path under the Retrofit base URL.
     */
    private Observable<ResponseData<NewFeature>> newFeature(String showTime, String name) {
        final String mLocale = LanguageManager.getLocale();
        PostBody postBody = new PostBody();
        postBody.setLocale(mLocale);
        Header header = new Header(NameSpace.NEW_FEATURE, Action.TIP);
        NewFeatureRequest request = new NewFeatureRequest(showTime, name);
        BaseRequest base = new CommonBaseRequest<>(header, request);
        postBody.setPara(DES3Utils.encrypt(base.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_new_feature, base.encrypt());
        LogUtils.logInfo(R.string.log_api_new_feature);
        return netService.newFeature(PgConfig.getNewFeatureUrl(), postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Picks the work space request when in work space mode, otherwise the normal one.
     */
    private <T> Observable<T> executeRequest(Observable<T> workSpaceObservable, Observable<T> normalObservable,
            Class<T> clazz) {
        return (isWorkSpace() ? workSpaceObservable : normalObservable).compose(RxUtil.applySchedulers());
    }

    /**
     * Returns an AccountQueryProRequest in the Pro app and a plain AccountQueryRequest otherwise.
     * queryAccount and getUserInfoAndDvList take their request from here, so the subclass follows
     * the app flavour.
     */
    private AccountQueryRequest getAccountQueryRequest() {
        AccountQueryRequest request = new AccountQueryRequest();
        return AppUtils.isProApp() ? new AccountQueryProRequest() : request;
    }

    /**
     * Builds the request from account, device id and invite code and DES3-encrypts it under the
     * stored key. It posts to admin/acu/accept, which has no work-space twin in this class.
     */
    public Observable<BaseResponseBean> acceptInvite(String account, String deviceId, String code) {
        BaseRequest request = new AcceptInviteRequest(account, deviceId, code);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_admin_acu_accept, request.encrypt());
        LogUtils.logInfo(R.string.log_api_admin_acu_accept);
        return netService.acceptInvite(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Activates an account before any DES3 key exists. The password is SHA-256 hashed into the
     * JSON and the JSON is RSA-encrypted. Device id, both push tokens, country and locale go as
     * separate PostBody fields outside the encrypted para, and the caller's token goes in tk.
     */
    public Observable<AccountActivateBean> activateAccount(String account, String password, String token,
            String firstName, String lastName) {
        final String mLocale = LanguageManager.getLocale();
        String country = LanguageManager.getCountry(PGApp.getContext());
        AccountActivateRequest request = new AccountActivateRequest();
        request.setAcct(account);
        request.setPw(SHA256Util.hash(password));
        request.setFn(firstName);
        request.setLn(lastName);
        PostBody postBody = new PostBody();
        postBody.setPara(RSAUtils.encrypt(request.getJsonString()));
        postBody.setTk(token);
        postBody.setDvid(DeviceUtils.getDeviceId(PGApp.getContext()));
        postBody.setRid1(LockerConfig.getFcmToken());
        postBody.setRid2(LockerConfig.getMiPushToken());
        postBody.setCtry(country);
        postBody.setLocale(mLocale);
        LogUtils.logDebug(R.string.loogger_api_actac, request.encrypt());
        LogUtils.logInfo(R.string.log_api_actac);
        // The map runs once per subscription. Since each subscription re-sends the request,
        // subscribing twice also saves the authorization token and key twice.
        return netService.activateAccount(postBody).map(new Func1<AccountActivateBean, AccountActivateBean>() {
            @Override
            public AccountActivateBean call(AccountActivateBean bean) {
                // store the authorization and the decrypted key
                LockerConfig.setLockAuthorizationToken(bean.getAuthorization());
                bean.setKey(RSAUtils.decrypt(bean.getKey()));
                // Saving has to come after the decrypt on the previous line; saving first would
                // store the encrypted form as the DES3 key that later requests read through
                // LockerConfig.getDes3Key.
                LockerConfig.saveDes3Key(bean.getKey());
                return bean;
            }
        }).compose(RxUtil.applySchedulers());
    }

    /**
     * Builds the same ActiveAccessUserRequest as activeAccessUserToLock. This version RSA-encrypts
     * it and posts to crdntl/pwList/active1, so it does not need the stored DES3 key.
     */
    public Observable<BaseResponseBean> activeAccessUserFromGuest(BluetoothBean bean, List<ActiveUser> users) {
        BaseRequest request = new ActiveAccessUserRequest(bean.getUuid(), bean.isLongTerm(), users);
        PostBody postBody = new PostBody();
        postBody.setPara(RSAUtils.encrypt(request.getJsonString()));
        LogUtils.logDebug(R.string.loogger_api_medium_pw_active, request.encrypt());
        LogUtils.logInfo(R.string.log_api_medium_pw_active);
        return netService.activeAccessUserFromGuest(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Picks crdntl/pwList/active or authSpace/activePwCrdntl from the global work-space mode.
     * activeAccessUserToLock1 instead decides from the pmcId stored for this particular lock.
     */
    public Observable<BaseResponseBean> activeAccessUserToLock(BluetoothBean bean, List<ActiveUser> users) {
        BaseRequest request = new ActiveAccessUserRequest(bean.getUuid(), bean.isLongTerm(), users);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_medium_pw_active, request.encrypt());
        LogUtils.logInfo(R.string.log_api_medium_pw_active);
        return (isWorkSpace() ? netService.workSpaceActiveAccessUserToLock(postBody)
                : netService.activeAccessUserToLock(postBody)).compose(RxUtil.applySchedulers());
    }

    /**
     * Reads the pmcId saved for the lock's uuid. A positive id such as 42 is sent as the string
     * "42" and routes to authSpace/activePwCrdntl. An id of 0 or below leaves pmcId null and uses
     * crdntl/pwList/active, whatever the current mode.
     */
    public Observable<BaseResponseBean> activeAccessUserToLock1(BluetoothBean bean, List<ActiveUser> users) {
        BaseRequest request = new ActiveAccessUserRequest(bean.getUuid(), bean.isLongTerm(), users);
        long pmcId = LockerConfig.getLockPmcId(bean.getUuid());
        PostBody postBody = new PostBody();
        if (pmcId > 0L) {
            postBody.setPmcId("" + pmcId);
        } else {
            postBody.setPmcId(null);
        }
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_medium_pw_active, request.encrypt());
        LogUtils.logInfo(R.string.log_api_medium_pw_active);
        // a lock bound to a work space goes through the work space api
        return (pmcId > 0L ? netService.workSpaceActiveAccessUserToLock(postBody)
                : netService.activeAccessUserToLock(postBody)).compose(RxUtil.applySchedulers());
    }

    /**
     * The request comes from the Kotlin companion factory. The DES3-encrypted body goes to
     * edit/admDvActiveVal whatever the work-space mode is.
     */
    public Observable<BaseResponseBean> activeSubAdmin(String deviceId, boolean active) {
        BaseRequest request = ActiveSubAdminRequest.Companion.create(deviceId, active);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_adm_dv_active_val, request.encrypt());
        LogUtils.logInfo(R.string.log_api_adm_dv_active_val);
        return netService.activeSubAdmin(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Takes a request the caller has already filled. This method only encrypts it under the stored
     * DES3 key, writes a debug line and posts to add/deliveryAddress.
     */
    public Observable<AddDeliveryAddressResponse> addDeliveryAddress(AddDeliveryAddressRequest request) {
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("add Delivery Address:" + request.encrypt());
        return netService.addDeliveryAddress(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Takes the account from LockerConfig rather than from the caller. Hub id, device id, hmc and
     * mdna go in unchanged, and the mode chooses rfds/add or authSpace/addRfds, which both parse
     * AddDoorSensorResponse.
     */
    public Observable<AddDoorSensorResponse> addDoorSensor(String hubId, String deviceId, String hmc, String mdna) {
        AddDoorSensorRequest request = new AddDoorSensorRequest();
        request.setAcct(LockerConfig.getAccount());
        request.setHubid(hubId);
        request.setDv(deviceId);
        request.setHmc(hmc);
        request.setMdna(mdna);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_hub_add, request.encrypt());
        LogUtils.logInfo(R.string.log_hub_add);
        return (isWorkSpace() ? netService.workSpaceAddDoorSensor(postBody) : netService.addDoorSensor(postBody))
                .compose(RxUtil.applySchedulers());
    }

    /**
     * Builds an AddHubReq for the current account and posts it to addhub_mq or
     * authSpace/addHubAsync by mode. Unlike most request methods here, it writes no log line.
     */
    public Observable<AddHubBean> addHubMq(String hubId, String uuid) {
        AddHubReq req = new AddHubReq();
        req.setAcct(LockerConfig.getAccount());
        req.setUuid(uuid);
        req.setHubid(hubId);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(req.getJsonString(), LockerConfig.getDes3Key()));
        return (isWorkSpace() ? netService.workSpaceAddHubMq(postBody) : netService.addHubMq(postBody))
                .compose(RxUtil.applySchedulers());
    }

    /**
     * Builds the staff request from userInfo, with getAccount filling two constructor slots, then
     * sets zone and phone after construction. It posts to addStaffUser in both modes.
     */
    public Observable<AddStaffResponse> addStaffs(UserInfoBean userInfo, String groupId, String zone, String phoneNum) {
        PostBody postBody = new PostBody();
        AddStaffRequest request = new AddStaffRequest(userInfo.getAccount(), userInfo.getPassword(),
                userInfo.getFirstName(), userInfo.getLastName(), userInfo.getDeptNo(), userInfo.getJobNo(),
                userInfo.getUnlimitedNo(), userInfo.getUserNo(), userInfo.getAccount(), userInfo.getUnlockingMode(),
                groupId);
        request.setZone(zone);
        request.setPhoneNum(phoneNum);
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        return netService.addStaff(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Sends only the model name, in PostBody's mod field, with no encrypted para. The value is
     * whatever BluetoothBean.getLockModelName maps lockType to.
     */
    public Observable<BaseResponseBean> applyLockUpgrade(int lockType) {
        String lockModelName = BluetoothBean.getLockModelName(lockType);
        PostBody postBody = new PostBody();
        postBody.setMod(lockModelName);
        LogUtils.logDebug(R.string.loogger_api_apply_lock_upgrade, postBody.getJsonString());
        LogUtils.logInfo(R.string.log_api_apply_lock_upgrade);
        return netService.applyLockUpgrade(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Sends the current firm id with the device-room pairs. The id is boxed so that the -1
     * sentinel from LockerConfig can be turned into null rather than sent as the number -1.
     */
    public Observable<AssignSeamDeviceRoomResponse> assignSeamDeviceRoom(List<DeviceRoom> deviceRooms) {
        long id = LockerConfig.getCurrentPmdId();
        // -1 means no id is set
        Long pmcId = id == -1L ? null : id;
        BaseRequest request = new AssignSeamDeviceRoomRequest(pmcId, deviceRooms);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("assignSeamDeviceRoom:" + request.encrypt());
        return netService.assignSeamDeviceRoom(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Builds one of two request shapes. In work-space mode it is a WorkSpaceSendDataRequest marked
     * async, with the device name as fromDevice. Otherwise it is a SendDataReq with account,
     * device, command and device name. Both get the same directive: 37 gives "lock", 20 gives
     * "unlock", and 0 leaves it unset.
     */
    public Observable<HubBaseResponseBean> asyncSend(String deviceId, String cmd, String mdna, int mAction) {
        PostBody postBody = new PostBody();
        if (isWorkSpace()) {
            WorkSpaceSendDataRequest request = new WorkSpaceSendDataRequest(deviceId, cmd);
            request.setAsync(true);
            request.setFromDevice(mdna);
            // The outer test keeps codes outside both sets from getting a directive, and the inner
            // test then chooses between the two words.
            if (isUnlock(mAction) || isLock(mAction)) {
                if (isUnlock(mAction)) {
                    request.setDirective("unlock");
                } else {
                    request.setDirective("lock");
                }
            }
            postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        } else {
            SendDataReq req = new SendDataReq();
            req.setAcct(LockerConfig.getAccount());
            req.setDv(deviceId);
            req.setCmd(cmd);
            req.setMdna(mdna);
            if (isUnlock(mAction) || isLock(mAction)) {
                if (isUnlock(mAction)) {
                    req.setDirective("unlock");
                } else {
                    req.setDirective("lock");
                }
            }
            // Only this plain branch writes the debug log of the request; the work-space branch
            // skips it.
            postBody.setPara(DES3Utils.encrypt(req.getJsonString(), LockerConfig.getDes3Key()));
            LogUtils.logDebug(R.string.loogger_api_asyncsend, req.encrypt());
        }
        LogUtils.logInfo(R.string.log_api_asyncaddlk);
        return (isWorkSpace() ? netService.workSpaceAsyncSend(postBody) : netService.asyncSend(postBody))
                .compose(RxUtil.applySchedulers());
    }

    /**
     * In work-space mode the account is implied and a WorkSpaceAddLockRequest goes to
     * authSpace/addlock. Otherwise the passed account fills an AsyncAddlkReq for asyncaddlk. Both
     * set skipConnLock to true and carry the hub, device, lock MAC, command and mdna.
     */
    public Observable<HubBaseResponseBean> asyncaddlk(String account, String unused, String hubId, String deviceId,
            String cmd, String lockMac, String mdna) {
        PostBody postBody = new PostBody();
        if (isWorkSpace()) {
            WorkSpaceAddLockRequest request = new WorkSpaceAddLockRequest(hubId, deviceId, lockMac, cmd);
            request.setMdna(mdna);
            request.setSkipConnLock(true);
            postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
            LogUtils.logDebug(R.string.loogger_api_asyncaddlk, request.encrypt());
        } else {
            AsyncAddlkReq req = new AsyncAddlkReq();
            req.setAcct(account);
            req.setHubid(hubId);
            req.setDv(deviceId);
            req.setLockmac(lockMac);
            req.setCmd(cmd);
            req.setMdna(mdna);
            req.setSkipConnLock(true);
            postBody.setPara(DES3Utils.encrypt(req.getJsonString(), LockerConfig.getDes3Key()));
            LogUtils.logDebug(R.string.loogger_api_asyncaddlk, req.encrypt());
        }
        LogUtils.logInfo(R.string.log_api_asyncaddlk);
        return (isWorkSpace() ? netService.workSpaceAddLock(postBody) : netService.asyncAddlk(postBody))
                .compose(RxUtil.applySchedulers());
    }

    /**
     * Returns an empty Observable unless the lock type is numeric, the bean is not long-term and
     * the type maps to a non-empty model name. In the sending case the bean's lock type is
     * overwritten with that name. Passing the same bean again then finds a non-numeric type and
     * returns empty.
     */
    public Observable<AccountBackupResponse> backupAccount(BackupLockBean bean) {
        String lockType = bean.getLockType();
        if (StringUtils.isNumeric(lockType) && !bean.isLongTerm()) {
            String lockModelName = BluetoothBean.getLockModelName(Integer.parseInt(lockType));
            if (TextUtils.isEmpty(lockModelName)) {
                return Observable.empty();
            }
            AccountBackupRequest request = new AccountBackupRequest();
            request.setAcct(LockerConfig.getAccount());
            // Mutates the caller's bean in place; the model name replaces the numeric type before
            // the bean is serialised into the request.
            bean.setLockType(lockModelName);
            request.setBackupLock(bean);
            PostBody postBody = new PostBody();
            WorkSpaceUtil workSpaceUtil = WorkSpaceUtil.INSTANCE;
            // Firm admins and staff attach their pmcId and an app-type string, switched to the Pro
            // value when AppUtils.isProApp is true. Other users send neither field.
            if (workSpaceUtil.isPmcAdmin() || workSpaceUtil.isPmcStaff()) {
                postBody.setPmcId("" + workSpaceUtil.getPmcId());
                postBody.setAppType("QUARINOR");
                if (AppUtils.isProApp()) {
                    postBody.setAppType("QUARINOR_PRO");
                }
            }
            postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
            LogUtils.logDebug(R.string.logger_backup_lock_data, request.encrypt());
            LogUtils.logInfo(R.string.log_api_backup_lock_data);
            return netService.backupAccount(postBody).compose(RxUtil.applySchedulers());
        }
        return Observable.empty();
    }

    /**
     * Sends the user-name list and password data for one device under the current account. The
     * mode chooses du/save or authSpace/duSave.
     */
    public Observable<BaseResponseBean> backupUserName(String deviceId, List<UserAccount> userAccounts,
            UploadPwdDataRequest pwdData) {
        UserAccountRequest request = new UserAccountRequest();
        request.setAcct(LockerConfig.getAccount());
        request.setDv(deviceId);
        request.setUsrarr(userAccounts);
        request.setPwData(pwdData);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_save, request.encrypt());
        LogUtils.logInfo(R.string.log_api_save);
        return (isWorkSpace() ? netService.workSpaceBackupUserName(postBody) : netService.backupUserName(postBody))
                .compose(RxUtil.applySchedulers());
    }

    /**
     * The caller builds the request. It is DES3-encrypted and posted to du/batchUpdateFpCodes,
     * with no work-space variant in this class.
     */
    public Observable<BaseResponseBean> batchUpdateFpCodes(UploadFingerprintCodeRequest request) {
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_get_batch_update_fpcodes, request.encrypt());
        LogUtils.logInfo(R.string.log_api_get_batch_update_fpcodes);
        return netService.batchUpdateFpCodes(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Posts a BillingCheckRequest as the JSON body itself, not wrapped in a PostBody, to a full
     * URL under the payment base. The purchase data is Base64-encoded first.
     */
    public Observable<BillingCheckResponse> billingCheck(String purchaseData) {
        String url = PgConfig.getPaymentUrl() + "iap/google/check";
        String encoded = "";
        try {
            // getBytes uses the platform default charset, while the Base64 output is read back as
            // UTF-8; Base64 output is ASCII, so the read-back is exact. NO_WRAP keeps it on one
            // line. A null purchaseData throws inside the try, and the request then carries the
            // empty initial value.
            encoded = new String(Base64.encode(purchaseData.getBytes(), Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (Exception e) {
        }
        BillingCheckRequest request = new BillingCheckRequest(encoded);
        return netService.billingCheck(url, request).compose(RxUtil.applySchedulers());
    }

    /**
     * A null code is replaced by an empty string, while state is passed through as given. The
     * request object is the body, posted to the URL from PgConfig.getAlexaUrl plus the bind path.
     */
    public Observable<BindAlexaResponse> bindAlexa(String code, String state) {
        String alexaCode = code == null ? "" : code;
        BindAlexaRequest request = new BindAlexaRequest(alexaCode, state);
        return netService.bindAlexa(PgConfig.getAlexaUrl() + "ass/alexa/bind", request)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * sn travels as rfId, macAddress fills deviceId and appDeviceId becomes clientId. The mode
     * chooses addhub/bindlock or authSpace/addhubBindlock.
     */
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

    /**
     * isBinded becomes skipConnLock, lockKey becomes lockmac and sn becomes rfId. The post goes to
     * bindLockAsync in both modes.
     */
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

    /**
     * Forwards with a null third value. The three-argument overload further down builds the
     * request and posts to tapcomSnBinding.
     */
    public Observable<BindingSnResponse> bindingSn(String sn, String deviceId) {
        return bindingSn(sn, deviceId, null);
    }

    /**
     * Builds the same BindingSnRequest with a null device but posts to dvKeypadSnBinding rather
     * than tapcomSnBinding.
     */
    public Observable<BindingSnResponse> bindingSnOld(String sn, String deviceId) {
        BaseRequest req = new BindingSnRequest(sn, deviceId, null);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(req.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("binding Sn:" + req.encrypt());
        return netService.bindingSnOld(body)
                .compose(RxUtil.<BindingSnResponse>applySchedulers());
    }

    /**
     * RSA-encrypts the token request, so no DES3 key is needed, and posts to
     * dv/token/binding/update.
     */
    public Observable<BindingTokenResponse> bindingToken(String oiotToken) {
        BaseRequest request = new BindingTokenRequest(oiotToken);
        PostBody body = new PostBody();
        body.setPara(RSAUtils.encrypt(request.getJsonString()));
        LogUtils.logDebug(R.string.loogger_api_dv_token_binding_update, request.encrypt());
        LogUtils.logInfo(R.string.log_api_dv_token_binding_update);
        return netService.bindingToken(body)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * A null order id becomes an empty string before the request is built.
     */
    public Observable<BaseResponseBean> cancelOrder(String orderId) {
        String params = orderId == null ? "" : orderId;
        BaseRequest request = new CancelOrderRequest(params);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_cancel_order, request.encrypt());
        return netService.cancelOrder(body)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * The caller supplies the task request. It is encrypted under the stored key and sent to
     * cancelTask.
     */
    public Observable<BaseResponseBean> cancelRemoteTask(CancelCopyTaskRequest request) {
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_cancel_remote_task, request.encrypt());
        LogUtils.logInfo(R.string.log_api_cancel_remote_task);
        return netService.cancelRemoteTask(body)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * Puts the old and new passwords into the request unchanged, RSA-encrypts it and posts to
     * quarinor/updatePw.
     */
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

    /**
     * Sets the INTERCOM_FENCE item for the device to "ON" or "OFF", for example enabled=false
     * sends "OFF", along with a unique id and the fence values. changeIntercomConfig posts the
     * same request type to iap/changeUserIapConfig.
     */
    public Observable<SetUserIapConfigResponse> changeFenceConfig(boolean enabled, String deviceId, String uniqueId, String fenceValue, String fenceExtra) {
        BaseRequest request = new SetUserIapConfigRequest(deviceId, enabled ? "ON" : "OFF", "INTERCOM_FENCE", uniqueId, fenceValue, fenceExtra);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("hasDeviceImagePermission:" + request.encrypt());
        return netService.changeUserIapConfig(body)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * Sends INTERCOM_SWICH with ON or OFF and null for the unique id and both fence values. It
     * shares the endpoint with changeFenceConfig.
     */
    public Observable<SetUserIapConfigResponse> changeIntercomConfig(String deviceId, boolean enabled) {
        BaseRequest request = new SetUserIapConfigRequest(deviceId, enabled ? "ON" : "OFF", "INTERCOM_SWICH", null, null, null);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("hasDeviceImagePermission:" + request.encrypt());
        return netService.changeUserIapConfig(body)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * Account and password come from LockerConfig, as the user email and the stored password
     * ciphertext; the caller supplies only the device id and the new name. The mode chooses
     * device/name/change or authSpace/editDvName.
     */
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

    /**
     * The current password is the stored ciphertext, while the new password is SHA-256 hashed
     * here. The turnstile token goes inside the encrypted request as tk rather than on the body.
     */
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

    /**
     * Sends only the account and stored ciphertext, with no new password, to quarinor/updacreq.
     */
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
        // Queries quarinor/syspara with the plain para "firmware_ver", which is not encrypted, and
        // a fixed model string. The user email goes as ref and the device id as did.
        PostBody body = new PostBody();
        body.setPara("firmware_ver");
        body.setMod("PGD798BLE");
        body.setRef(LockerConfig.getUserEmail());
        body.setDid(uniqueId);
        LogUtils.logDebug(R.string.loogger_api_syspara, body.encrypt());
        return netService.getOtaUpdate(body)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * RSA-encrypts the email and phone, so the call works before a DES3 key exists. The turnstile
     * token sits on the PostBody, outside the encrypted request.
     */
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
        // para names the parameter to fetch and mod "ALL" is sent as the model. No account or
        // device fields are sent and nothing is encrypted.
        PostBody body = new PostBody();
        body.setPara("lkly_unsup_app_ver");
        body.setMod("ALL");
        LogUtils.logDebug(R.string.loogger_api_syspara, body.encrypt());
        return netService.getOtaUpdate(body)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * Builds the forbidden-check variant through the companion factory and shares deviceCheck for
     * encryption and routing.
     */
    public Observable<DeviceCheckResponse> checkDeviceForbidden(String deviceId) {
        DeviceCheckRequest deviceCheckRequest = DeviceCheckRequest.Companion.createForbiddenRequest(deviceId);
        return deviceCheck(deviceCheckRequest);
    }

    /**
     * Builds the product-limit variant for the given uuid and type, then goes through deviceCheck
     * like checkDeviceForbidden.
     */
    public Observable<DeviceCheckResponse> checkDeviceLimit(String uuid, CheckDeviceLimitType type) {
        DeviceCheckRequest deviceCheckRequest = DeviceCheckRequest.Companion.createProductLimitRequest(uuid, type);
        return deviceCheck(deviceCheckRequest);
    }

    /**
     * did goes into p2pdid and model into the deviceId field, with the user email as account. It
     * posts to chkdid in both modes.
     */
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

    /**
     * Encrypts the email check under the stored key and posts to acu/uid/checkFull.
     */
    public Observable<BaseResponseBean> checkFull(String email) {
        BaseRequest request = new CheckUserFullRequest(email);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_check_full, request.encrypt());
        LogUtils.logInfo(R.string.log_api_check_full);
        return netService.checkFull(body)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * Sends the integer setting in a DES3-encrypted request to check/groupCallingSetting.
     */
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
        // Uses the stored user email as the only input and posts to checkHaveChildUser.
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
        // Same plain syspara query as check798BleUpgrade but with a different fixed model string.
        PostBody body = new PostBody();
        body.setPara("firmware_ver");
        body.setMod("PGA098");
        body.setRef(LockerConfig.getUserEmail());
        body.setDid(uniqueId);
        LogUtils.logDebug(R.string.loogger_api_syspara, body.encrypt());
        return netService.getOtaUpdate(body)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * The CheckLockUpgrade object is built only for the debug log. The body actually sent carries
     * the model in mod and "firmware_ver" in para, neither encrypted.
     */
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
        // A null bean falls back to lock type 0 and an empty uuid, so the query still goes out
        // with the model name that type 0 maps to.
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
        // Rewrites the reply for PGA350 locks only. Other locks and unsuccessful replies pass
        // through unchanged, and a rewritten reply carries cod "-1".
        return netService.getOtaUpdate(body).map(new Func1<GetOtaUpdateBean, GetOtaUpdateBean>() {
            @Override
            public GetOtaUpdateBean call(GetOtaUpdateBean getOtaUpdateBean) {
                // For PGA350 locks, mark the update as unavailable when the offered version
                // does not fit the version range the lock currently supports
                if (bluetoothBean != null && bluetoothBean.isPGA350() && getOtaUpdateBean.isSucess()) {
                    // A V1 offer is rejected in four cases: the lock lacks V1 support, it already
                    // supports V2, thanV1 is false, or lessNewVersion is true. The early return
                    // skips the V2 branch.
                    if ("PGA350V1".equalsIgnoreCase(getOtaUpdateBean.getModel())) {
                        boolean thanV1 = HexUtils.isVersionReached("1.00.00", getOtaUpdateBean.getValue());
                        boolean lessNewVersion = HexUtils.isVersionReached("2.00.00", getOtaUpdateBean.getValue());
                        if (!bluetoothBean.support_V1_00_00() || bluetoothBean.support_V2_00_00()
                                || !thanV1 || lessNewVersion) {
                            getOtaUpdateBean.setCod("-1");
                            return getOtaUpdateBean;
                        }

                    } else if ("PGA350V2".equalsIgnoreCase(getOtaUpdateBean.getModel())) {
                        // Same test shifted one major version: a V2 offer needs V2 support without
                        // V3, with the offered value checked against 2.00.00 and 3.00.00.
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

    /**
     * Account and password ciphertext come from LockerConfig. The order id and token list come
     * from the caller and post to chkout/getlist.
     */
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

    /**
     * Sends the lock uuid only for a long-term bean and an empty id otherwise. The map stores the
     * premium flag for the user. With a bean it also stores the flag under that bean's uuid; with
     * no bean it stores the subscription level instead.
     */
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

    /**
     * Forwards with totalCheck false, so the request's check-all flag is "N".
     */
    public Observable<BaseResponseBean> checkPwIsRepeat(String email, String password) {
        return checkPwIsRepeat(email, password, false);
    }

    /**
     * The caller's request is RSA-encrypted and posted to quarinor/checkSecureQuestion.
     */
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
        // Sends the model name in mod and a DES3-encrypted account and MAC request to
        // btlock/importantupdate/get.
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

    /**
     * Reuses DeleteTempPwdRequest with the password in tp, the MAC in dv and stored credentials,
     * but posts to check/token instead of rmtoken.
     */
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

    /**
     * 获取首页新功能
     * @return
     */
    public Observable<ResponseData<NewFeature>> fetchHomeNewFeature() {
        // Asks for the home page's feature tip with no model name.
        return newFeature("page_home", null);
    }

    /**
     * 获取设备新功能
     * @return
     */
    public Observable<ResponseData<NewFeature>> fetchLockNewFeature(int modelName) {
        // Converts the integer model code to its name and asks for the lock page's feature tip.
        String lockNameValue = BluetoothBean.getLockModelName(modelName);
        return newFeature("page_lock", lockNameValue);
    }

    /**
     * 删除OAC
     * @param uuid
     * @return
     */
    public Observable<BaseResponseBean> deleteOac(String uuid) {
        // The mode chooses delOac or authSpace/delOac for the same DES3-encrypted request.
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
        // A null uuid becomes "". The request reuses the OpenVideoRequest shape that openVideo
        // sends, but the post goes to closeVideo.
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
        // Builds the same DeleteOACRequest as deleteOac but posts only to deleteOacData, with no
        // work-space variant.
        DeleteOACRequest baseRequest = new DeleteOACRequest(uuid);
        PostBody postBody = new PostBody();
        String plaintext = baseRequest.getJsonString();
        postBody.setPara(DES3Utils.encrypt(plaintext, LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_oac_cfg_save, baseRequest.encrypt());
        LogUtils.logInfo(R.string.log_api_oac_cfg_save);
        return netService.deleteOacData(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Sends the id in a DES3-encrypted request to delOnOnePw.
     */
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
        // In work-space mode pmdId is not sent: a WorkSpaceAcuCheckRequest with its email flag
        // false goes to authSpace/acuCheck. Otherwise the id and pmdId go to acuid/check. The info
        // log is written before the branch, so both paths log it.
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

    /**
     * In work-space mode an empty or null email sends the check with flag false. A non-empty email
     * sets the flag true and adds the email. The plain path passes both values to acu/numem/check
     * unchanged.
     */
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
        // The request is a header only, APP_UPDATE and CHECK with a null payload. It is
        // DES3-encrypted with the locale set and posted to the full common API URL.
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
        // The mode chooses copyCode or its authSpace twin; both reply with
        // CopyAccessCodeTaskResponse.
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
        // userLoginType "TWO" is added only when AccountUserRole reports login type two; otherwise
        // the field is left unset.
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
        // Sends the stored account credentials with the entered password in tk to apppw/confirm.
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
        // Sends stored credentials plus the password and device to rmtoken. checkToken builds the
        // same request but sends it to check/token.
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
        // Sends an empty InviteListRequest, encrypted under the stored key, to admin/invite/list.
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
        // Uses EffectivePostBody rather than PostBody. The request object goes in data, the
        // caller's already-encrypted token in para, and md is derived from para.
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
        // Must follow setPara because it hashes getPara(); placed earlier it would digest an unset
        // value.
        postBody.setMd(RSAUtils.encrypt(Md5Util.md5(postBody.getPara())));
        LogUtils.logDebug(R.string.loogger_apipriqry, request.encrypt());
        LogUtils.logInfo(R.string.log_apipriqry);
        return netService.checkTokenEffective(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Forwards to the three-argument form with a null pmcId.
     */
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
        // The crdntl type and primary key pick what is deleted. The mode chooses crdntl/delete or
        // authSpace/deleteCrdntl.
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
        // The common path for checkDeviceForbidden and checkDeviceLimit. The mode chooses
        // deviceCheck or authSpace/deviceCheck, which both parse DeviceCheckResponse.
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(checkLockStatusRequest.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_device_check, checkLockStatusRequest.encrypt());
        LogUtils.logInfo(R.string.log_api_device_check);
        return (isWorkSpace() ? netService.workSpacedeviceCheck(body) : netService.deviceCheck(body)).compose(RxUtil.applySchedulers());
    }

    /**
     * Sends the access user's uuid, user id and admin user id. The mode chooses acu/delete or
     * authSpace/acuDelete.
     */
    public Observable<BaseResponseBean> deleteAccessUser(AccessUser accessUser) {
        BaseRequest request = new DeleteAccessUserRequest(accessUser.getUuid(), accessUser.getUserId(), accessUser.getAdminUserId());
        PostBody postBody = new PostBody();
        String plaintext = request.getJsonString();
        postBody.setPara(DES3Utils.encrypt(plaintext, LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_acu_delete, request.encrypt());
        LogUtils.logInfo(R.string.log_api_acu_delete);
        return (isWorkSpace() ? netService.workSpaceDeleteAccessUser(postBody) : netService.deleteAccessUser(postBody)).compose(RxUtil.applySchedulers());
    }

    /**
     * Turns the -1 firm-id sentinel into null before building the request, as the other seam
     * device calls do.
     */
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

    /**
     * The firm id is passed through as given, null included, with no sentinel check here.
     */
    public Observable<DeleteSeamUserBrandResponse> deleteSeamUserBrand(String userId, Long pmdId) {
        BaseRequest request = new DeleteSeamUserBrandRequest(userId, pmdId);
        PostBody postBody = new PostBody();
        String plaintext = request.getJsonString();
        postBody.setPara(DES3Utils.encrypt(plaintext, LockerConfig.getDes3Key()));
        LogUtils.logDebug("deleteSeamUserBrand:" + request.encrypt());
        return netService.deleteSeamUserBrand(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * RSA-encrypted, so it works without a DES3 key, and posted to dv/token/binding/check.
     */
    public Observable<CheckTokenBindingStatusResponse> checkTokenBindingStatus(String uuid) {
        BaseRequest request = new CheckTokenBindingStatusRequest(uuid);
        PostBody postBody = new PostBody();
        postBody.setPara(RSAUtils.encrypt(request.getJsonString()));
        LogUtils.logDebug(R.string.loogger_api_dv_token_binding_check, request.encrypt());
        LogUtils.logInfo(R.string.log_api_dv_token_binding_check);
        return netService.checkTokenBindingStatus(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Encrypts the MAC, uuid, device id and type under the stored key for familyEkeyCheckIn.
     */
    public Observable<FamilyCheckInResponse> familyCheckIn(String mac, String uuid, String deviceId, int type) {
        BaseRequest baseRequest = new FamilyCheckInRequest(mac, uuid, deviceId, type);
        PostBody postBody = new PostBody();
        String plaintext = baseRequest.getJsonString();
        postBody.setPara(DES3Utils.encrypt(plaintext, LockerConfig.getDes3Key()));
        LogUtils.logDebug("family check in:" + baseRequest.encrypt());
        return netService.familyCheckIn(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Sends a header-only CommonBaseRequest, AD and FETCH, with the locale to the full common API
     * URL.
     */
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

    /**
     * The account comes from the stored user email. The mode chooses closeconn or
     * authSpace/closeconn.
     */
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
    
    /**
     * Hashes the password with SHA256Util.sha256 and sends the account, hash and code to
     * quarinor/logout. Nothing local is cleared here.
     */
    public Observable<DeleteAccountResponse> deleteAccount(String password, String code) {
        String plaintext = new DeleteAccountRequest(LockerConfig.getUserEmail(), SHA256Util.sha256(password),code).getJsonString();
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(plaintext, LockerConfig.getDes3Key()));
        return netService.deleteAccount(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Encrypts the caller's request for createStaffLockPw, without logging.
     */
    public Observable<CreateStaffPwResponse> createStaffPw(CreateStaffPwReq req) {
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(req.getJsonString(), LockerConfig.getDes3Key()));
        return netService.createStaffPw(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Builds the request from the lock uuid and staff number and posts to deleteStaff.
     */
    public Observable<DeleteStaffResponse> deleteStaff(String uuid, String staffNo) {
        final DeleteStaffReq req = new DeleteStaffReq();
        req.setUuid(uuid);
        req.setStaffNo(staffNo);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(req.getJsonString(), LockerConfig.getDes3Key()));
        return netService.delStaff(body).compose(RxUtil.applySchedulers());
    }

    /**
     * Sends the uuid, staff number and password to delStaffLockPw.
     */
    public Observable<DeleteStaffPwResponse> deleteStaffPw(String uuid, String password, String staffNo) {
        DeleteStaffPwReq req = new DeleteStaffPwReq();
        req.setUuid(uuid);
        req.setStaffNo(staffNo);
        req.setPassword(password);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(req.getJsonString(), LockerConfig.getDes3Key()));
        return netService.delStaffLockPw(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * list of the  acu medium
     */
    public Observable<AccessUserListResponse> getAccessUserList(String deviceId, long timeStamp) {
        // The timestamp goes into the request with the device id. The mode chooses acu/crdntl/list
        // or authSpace/acuCrdntlList.
        BaseRequest requestByKeypadSn = new AccessUserListRequest(deviceId, timeStamp);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(requestByKeypadSn.getJsonString(),
                LockerConfig.getDes3Key()));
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
        // The request is built from the access user and sensor type by the request class's mapper.
        // The mode chooses crdntl/list or the authSpace list.
        BaseRequest request = UserSensorListRequest.mapToUserSensorListRequest(accessUser, sensorType);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_medium_list, request.encrypt());
        LogUtils.logInfo(R.string.log_api_medium_list);
        if (isWorkSpace()) {
            return netService.workSpaceGetAccessUserSensorList(postBody).compose(RxUtil.applySchedulers());
        }
        return netService.getAccessUserSensorList(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * The caller's request is encrypted once. The mode then chooses acu/multi/auth/select or
     * authSpace/getAcuMultiAuth.
     */
    public Observable<MultiUserAuthenticationResponse> fetchMultiUserAuthentication(MultiUserAuthenticationRequest request) {
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                LockerConfig.getDes3Key()));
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
        // Forwards the four strings into the first four slots of the nine-argument form. It adds
        // zero dates, a null week, recurring true and a null extended value.
        return generateTempPassword(accessToken, deviceId, currentCount, startNumber,
                0L, 0L, null, true, null);
    }

    /**
     * Obtains an offline master key token; the returned token is decrypted before delivery
     */
    public Observable<TempPasswordTokenBean> genomktk(String tempPassword, String deviceId, String tempPasswordType,
                                                      String oldToken, String omks) {
        // Encrypts the two sensitive values twice. They pass through DES3Utils.encryptDefault
        // individually, and the whole JSON is then encrypted under the account key.
        OMKRequest request = new OMKRequest();
        request.setAcct(LockerConfig.getAccount());
        request.setTp(DES3Utils.encryptDefault(tempPassword));
        request.setTpt(tempPasswordType);
        request.setDv(deviceId);
        request.setOldtk(oldToken);
        request.setOmks(DES3Utils.encryptDefault(omks));
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_genomktk, request.encrypt());
        LogUtils.logInfo(R.string.log_api_genomktk);
        return netService.genomktk(postBody)
                .map(new Func1<TempPasswordTokenBean, TempPasswordTokenBean>() {
                    @Override
                    public TempPasswordTokenBean call(TempPasswordTokenBean tokenBean) {
                        // The account key is read when the reply arrives, not when the request was
                        // built, so the decrypt uses whatever key LockerConfig holds at that
                        // moment.
                        tokenBean.setToken(DES3Utils.decrypt(tokenBean.getToken(), LockerConfig.getDes3Key()));
                        return tokenBean;
                    }
                }).compose(RxUtil.applySchedulers());
    }

    /**
     * The caller's request goes to device/install/info/get, with no work-space variant.
     */
    public Observable<OrderDetailResponse> fetchOrderDetail(OrderDetailRequest request) {
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_order_detail, request.encrypt());
        LogUtils.logInfo(R.string.log_api_order_detail);
        return netService.fetchOrderDetail(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Sends the device id to device/install/plan/dashbd.
     */
    public Observable<OrderManagementResponse> fetchOrderManagement(String deviceId) {
        BaseRequest request = new OrderManagementRequest(deviceId);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_order_management, request.encrypt());
        LogUtils.logInfo(R.string.log_api_order_management);
        return netService.fetchOrderManagement(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * A GET with no body to PgConfig.getBaseUrl() plus the bind path. bindAlexa instead posts to
     * PgConfig.getAlexaUrl() plus that path.
     */
    public Observable<GetAlexaStateResponse> getAlexaState() {
        return netService.getAlexaState(PgConfig.getBaseUrl() + "ass/alexa/bind").compose(RxUtil.applySchedulers());
    }

    /**
     * Builds a WorkSpaceGetNewVerRequest or a GetNewVerRequest by mode, then sets the fixed model
     * "PGD798F" on the body in both cases. The mode also chooses vision/allver or
     * authSpace/vision/newver.
     */
    public Observable<GetAllVerBean> getAllVer(String deviceId) {
        PostBody postBody = new PostBody();
        if (isWorkSpace()) {
            BaseRequest request = new WorkSpaceGetNewVerRequest(deviceId, false);
            postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                    LockerConfig.getDes3Key()));
            LogUtils.logDebug(R.string.loogger_api_get_all_ver, request.encrypt());
        } else {
            GetNewVerRequest request = new GetNewVerRequest();
            request.setAcct(LockerConfig.getAccount());
            request.setDv(deviceId);
            postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                    LockerConfig.getDes3Key()));
            LogUtils.logDebug(R.string.loogger_api_get_all_ver, request.encrypt());
        }
        postBody.setMod("PGD798F");
        LogUtils.logInfo(R.string.log_api_get_all_ver);
        if (isWorkSpace()) {
            return netService.workSpaceGetAllVer(postBody).compose(RxUtil.applySchedulers());
        }
        return netService.getAllVer(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * A GET with no body or parameters, so the request is the same on every call.
     */
    public Observable<BindQrWhiteListResponse> getBindQrWhiteList() {
        new PostBody();
        LogUtils.logDebug("getWhiteList");
        return netService.getBindQrWhiteList().compose(RxUtil.applySchedulers());
    }

    /**
     * Gets the hub cache status
     */
    public Observable<HubCacheStatusResponse> getCacheStatus(String deviceId) {
        // The mode chooses lock/cachedstatus/get or authSpace/getDvCachedStatus for the same
        // encrypted request.
        BaseRequest request = new HubCacheStatusRequest(deviceId);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                LockerConfig.getDes3Key()));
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
        // Sets the device id on the request and DES3-encrypts it. The mode chooses
        // get/deviceConfigInfo or authSpace/getDvConfigInfo.
        GetConfigRequest request = new GetConfigRequest();
        request.setDevicesId(deviceId);
        PostBody postBody = new PostBody();
        LogUtils.i("dev", "getConfig:" + request.getJsonString() + " deviceId:" + deviceId);
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                LockerConfig.getDes3Key()));
        if (isWorkSpace()) {
            return netService.workSpaceGetConfig(postBody).compose(RxUtil.applySchedulers());
        }
        return netService.getConfig(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Query the copy task status
     */
    public Observable<SingleTaskResponse> getCopyStatus(SingleTaskRequest request) {

        // The caller's task request is encrypted and sent to getCopyStatus.
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_get_copy_status, request.encrypt());
        LogUtils.logInfo(R.string.log_api_get_copy_status);
        return netService.getCopyStatus(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * A null device id becomes "". The app-type field takes the Pro value when AppUtils.isProApp
     * is true and the standard value otherwise.
     */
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
                LockerConfig.getDes3Key()));
        LogUtils.logDebug("cp/dvInfo:" + request.encrypt());
        return netService.getCpDeviceInfo(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * RSA-encrypts an empty list request and adds device id, push tokens, country and locale as
     * body fields, the same set activateAccount sends. It posts to cp/dvlist.
     */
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
        postBody.setRid1(LockerConfig.getFcmToken());
        postBody.setRid2(LockerConfig.getMiPushToken());
        postBody.setCtry(ctry);
        postBody.setLocale(locale);

        LogUtils.logDebug("cp/dvlist:" + request.encrypt());
        return netService.getCpDeviceList(postBody).compose(RxUtil.applySchedulers());
    }


    /**
     * Gets the delivery address saved for the lock deviceId (the server knows the account by its token)
     */
    public Observable<GetDeliveryAddressResponse> getDeliveryAddress(String account, String deviceId) {
        // Builds the request with null in its first slot and the device id in the second, then
        // posts to get/deliveryAddress.
        BaseRequest request;
        request = new GetDeliveryAddressRequest(null, deviceId);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                LockerConfig.getDes3Key()));
        LogUtils.logDebug("get Delivery Address:" + request.encrypt());
        return netService.getDeliveryAddress(postBody).compose(RxUtil.applySchedulers());
    }


    /**
     * Get a list of departments and positions
     */
    public Observable<DepartmentAndPositionListResponse> getDepAndPos(BluetoothBean bluetoothBean) {
        // bluetoothBean is dereferenced without a null check. Only long-term locks send their
        // uuid; others send "".
        PostBody postBody = new PostBody();
        String uuid = "";
        if (bluetoothBean.isLongTerm()) {
            uuid = bluetoothBean.getUuid();
        }
        BaseRequest request = new DepartmentAndPositionListRequest(uuid);
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                LockerConfig.getDes3Key()));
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
        // Sends the department id to getDepTrees.
        PostBody postBody = new PostBody();
        BaseRequest request = new GetDepTreesRequest(id);
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_getdeptrees, request.encrypt());
        LogUtils.logInfo(R.string.log_api_getdeptrees);
        return netService.getDepTrees(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Get equipment details
     */
    public Observable<GetDetailsResponse> getDetails(String deviceId, String accessToken) {
        // Sends the device id and access token to device/install/details/get, without logging.
        PostBody postBody = new PostBody();
        BaseRequest request = new GetDetailsRequest(deviceId, accessToken);
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                LockerConfig.getDes3Key()));
        return netService.getDetails(postBody).compose(RxUtil.applySchedulers());
    }


    /**
     * Wraps the model list in a LIST header and posts to the same new-feature URL as newFeature,
     * receiving a list payload.
     */
    public Observable<ResponseData<List<NewFeature>>> fetchNewFeatureList(List<String> lockModelList) {
        String locale = LanguageManager.getLocale();
        PostBody postBody = new PostBody();
        postBody.setLocale(locale);
        Header header = new Header(NameSpace.NEW_FEATURE, Action.LIST);
        BaseRequest request = new CommonBaseRequest<>(header, new LockModelRequest(lockModelList));
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_new_feature_guides, request.encrypt());
        LogUtils.logInfo(R.string.log_api_new_feature_guides);
        return netService.newFeatureList(PgConfig.getNewFeatureUrl(), postBody)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * Gets the pairing code and serial number of the device according to the QR code
     */
    public Observable<GetSnAndQrResponse> getDeviceIdAndSn(String qrcode) {
        // RSA-encrypts the QR code and posts to qrcode/getDidByQRCode.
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
        // RSA-encrypts the serial number and posts to qrcode/getDidBySN.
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
        // A null keypad serial becomes "" before the request is built.
        if (keypad_sn == null) {
            keypad_sn = "";
        }
        BaseRequest request;
        request = new GetDeviceInfoRequest(keypad_sn);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                LockerConfig.getDes3Key()));
        LogUtils.logDebug("getDvInfoByKeypadSn2:" + request.encrypt());
        return netService.getDeviceInfo(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Nulls for the device and order ids become "". The account comes from LockerConfig and the
     * constant 4 is passed as the last constructor argument.
     */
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
                LockerConfig.getDes3Key()));
        if (isWorkSpace()) {
            return netService.workSpaceGetDoorSensorStatus(postBody).compose(RxUtil.applySchedulers());
        } else {
            return netService.getDoorSensorStatus(postBody).compose(RxUtil.applySchedulers());
        }
    }

    /**
     * A null bean sends an empty uuid. The mode chooses setAndGetCardSysDvConfig or
     * authSpace/getCardSysDvConfig.
     */
    public Observable<GetEbadgeInfoResponse> getEbadgeInfo(BluetoothBean bluetoothBean) {
        PostBody postBody = new PostBody();
        String uuid = "";
        if (bluetoothBean != null) {
            uuid = bluetoothBean.getUuid();
        }
        BaseRequest request = new GetEbadgeInfoRequest(uuid);
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                LockerConfig.getDes3Key()));
        if (isWorkSpace()) {
            return netService.workSpaceGetEbadgeInfo(postBody).compose(RxUtil.applySchedulers());
        }
        return netService.getEbadgeInfo(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Gets a temporary key list
     */
    public Observable<EkeyListResponse> getEkeyList(String deviceId) {
        // The two modes reply with different shapes. The work-space reply is converted so that
        // callers always receive EkeyListResponse.
        BaseRequest request;
        LogUtils.logInfo(R.string.log_api_get_ekey_list);
        PostBody postBody = new PostBody();

        if (isWorkSpace()) {
            request = new WorkSpaceEkeyListRequest(deviceId);
            LogUtils.logDebug(R.string.loogger_api_get_ekey_list, request.encrypt());
            postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                    LockerConfig.getDes3Key()));
            return netService.workSpaceGetEkeyList(postBody)
                    .map(workSpaceGetEkeyListResponse -> {
                        ArrayList<TempListResponse> tmpList = workSpaceGetEkeyListResponse.getTempList();
                        EkeyListResponse ekeyListResponse = new EkeyListResponse(tmpList);
                        // getCode() is numeric; concatenating "" turns a code such as 200 into
                        // "200" for the string cod field.
                        ekeyListResponse.setCod(workSpaceGetEkeyListResponse.getCode() + "");
                        ekeyListResponse.setMsg(workSpaceGetEkeyListResponse.getMessage());
                        return ekeyListResponse;
                    }).compose(RxUtil.applySchedulers());
        } else {
            request = new EkeyListRequest(deviceId, "");
            LogUtils.logDebug(R.string.loogger_api_get_ekey_list, request.encrypt());
            postBody.setPara(DES3Utils.encrypt(request.getJsonString(),
                    LockerConfig.getDes3Key()));
            // The plain branch passes an empty string as the request's second value.
            return netService.getEkeyList(postBody).compose(RxUtil.applySchedulers());
        }
    }

    /**
     * Asks for the INTERCOM_FENCE config only, as a one-element key array, for the given device.
     */
    public Observable<UserIapConfigResponse> getFenceConfig(String deviceId) {
        BaseRequest request = new GetUserIapConfigRequest(deviceId, new String[]{"INTERCOM_FENCE"});
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("hasDeviceImagePermission:" + request.encrypt());
        return netService.getUserIapConfig(postBody).compose(RxUtil.applySchedulers());
    }

    /**get fp code list*/
    public Observable<FingerprintCodeListResponse> getFingerprintCodeList(FingerprintCodeRequest req){
        // The caller's request is encrypted and posted to getFpCodes.
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(req.getJsonString(),LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_get_fingerprint_code_list,req.encrypt());
        LogUtils.logInfo(R.string.log_api_get_fingerprint_code_list);
        return netService.getFpCodes(body).compose(RxUtil.applySchedulers());
    }

    /**get firmware all version*/
    public Observable<FirmwareAllVersionBean> getFirmwareAllVersion(BluetoothBean bean){
        // Posts the user email and lock uuid to fwver/newAllver. On success the map picks one
        // version to show and stores it with setShowVersion.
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
                    // Keeps only versions whose main-board string equals the lock's version,
                    // ignoring case; the distance tests below work on that list.
                    if (version.mainBoardVersion.equalsIgnoreCase(bean.getVersion())){
                        filter.add(version);
                    }
                }
                // One match is shown directly. Zero matches leaves showVersion unset.
                if (filter.size() == 1){
                    String selectVersion = filter.get(0).version;
                    LogUtils.logDebug("绑定锁计算版本号，只有一条："+selectVersion);
                    firmwareAllVersionBean.setShowVersion(selectVersion);
                }else if (filter.size() > 1){

                    // keep the versions whose main board is closest to the lock's
                    List<FirmwareAllVersionBean.Version> filter_main = new ArrayList<>();
                    int lockerBoard = bean.getIntMainBoardVersion();
                    // 100000 starts above any expected distance, so the first parsable entry
                    // becomes the initial best.
                    int main_minDiff = 100000;
                    // A strictly smaller distance clears the list and starts over, and an equal
                    // distance appends. An entry whose main-board string does not parse is skipped
                    // after its stack trace is printed.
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
                        // Reads filter again. Every entry there shares one main-board string, so
                        // this differs from filter_main only by entries whose main-board string
                        // failed to parse.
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
                        // Example: lock sub board 5 and entries with sub boards "3", "7", "6" give
                        // distances 2, 2 and 1. After the scan the list holds only the "6" entry,
                        // so that entry's version is shown. On ties the earliest entry in list
                        // order wins.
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
        // Sends the model name in mod with the account and lock uuid to fwver/new. Nothing is
        // rewritten in the reply.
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
        // Uses the same LockDeviceRequest as getRfidCode, posted to getFpCode.
        BaseRequest req = new LockDeviceRequest(deviceId);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(req.getJsonString(),LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_get_fp_code,req.encrypt());
        LogUtils.logInfo(R.string.log_api_get_fp_code);
        return netService.getFpCode(body).compose(RxUtil.applySchedulers());
    }

    /** get func list */
    public Observable<GetFuncListResponse> getFuncList(){
        // para carries the DES3 form of an empty string; no request bean is built.
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt("",LockerConfig.getDes3Key()));
        return netService.getFuncList(body).compose(RxUtil.applySchedulers());
    }

    /** get function white list */
    public Observable<FunctionWhiteResponse> getFunctionWhiteList(String userId, String bluetoothUuid, String bleUuid){
        // Sends the user id and both uuids to func/whiteList.
        BaseRequest req = new FunctionWhiteRequest(userId,bluetoothUuid,bleUuid);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(req.getJsonString(),LockerConfig.getDes3Key()));
        LogUtils.logDebug("unbind:"+req.encrypt());
        return netService.getFunctionWhiteList(body).compose(RxUtil.applySchedulers());
    }

    /** get opr history */
    public Observable<HistoryQueryBean> getHistory(String id, long page){
        // The page number is stringified into the time field; page 3 sends "3". The mode chooses
        // getlkhist or authSpace/getlkhist.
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
        // RSA-encrypts the request. Unlike the other mapped calls, the map is added after compose,
        // and it decrypts the master code in the reply with the account DES3 key.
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
        // Sends the device id to device/initialCode/get.
        GetInitialCodeRequest req = new GetInitialCodeRequest(deviceId);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(req.getJsonString(),LockerConfig.getDes3Key()));
        return netService.getInitialCode(body).compose(RxUtil.applySchedulers());
    }

    /** get user iap config */
    public Observable<UserIapConfigResponse> getIntercomConfig(String account){
        // Asks for the INTERCOM_SWICH config only, as a one-element key array.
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
        // Builds the same body as login but returns an unstarted Retrofit Call and saves nothing.
        // The caller runs it and reads only BaseResponseBean fields. It uses getLanguage for the
        // locale field, as login does.
        String language = LanguageManager.getLanguage();
        String country = LanguageManager.getCountry(PGApp.getInstance());

        AccountQueryRequest req = new AccountQueryRequest();
        req.setAcct(account);
        req.setPw(password);
        req.setCloudId(scim_cloudId);
        PostBody body = new PostBody();
        body.setPara(RSAUtils.encrypt(req.getJsonString()));
        body.setDvid(DeviceUtils.getDeviceId(PGApp.getInstance()));
        body.setRid1(LockerConfig.getFcmToken());
        body.setRid2(LockerConfig.getMiPushToken());
        body.setCtry(country);
        body.setLocale(language);

        LogUtils.logDebug(R.string.loogger_api_qrylknew,req.encrypt());
        LogUtils.logInfo(R.string.log_api_qrylknew);
        return netService.getNewToken(body);
    }

    /**
     * Sends the model in mod and the account and device in the encrypted para. The mode chooses
     * vision/camgwver or authSpace/visionCamgwver, and the map may mark the offer unavailable.
     */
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
                        // Each model branch keeps the offer in either of two cases:
                        // CameraManager's camera and chip models match that branch's pair, or the
                        // lock's support flags fall in the branch's range. Otherwise cod becomes
                        // "-1". Example: "PGD898GD32" with camera "V200" is kept only if
                        // support_V3_00_00 is true and support_V3_99_99 is false.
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
                    // Unlisted models, non-camera locks and unsuccessful replies pass through
                    // unchanged. bluetoothBean is read in this map, so it must be non-null when
                    // the reply arrives.
                    return bean;
                }
            }).compose(RxUtil.applySchedulers());
    }

    /** get oac */
    public Observable<GetOacResponse> getOac(String deviceId){
        // The upload time is the current millisecond clock when the request is built. The mode
        // chooses oac/get or authSpace/getDvOacData.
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
        // The mode chooses oac/getNameList or authSpace/getOacNameList, and both parse
        // OacRecordResponse.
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
        // The serial number fills serialNum alongside the user email, posted to
        // device/setting/get.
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
        // The argument is placed in the request's bleName field, posted to
        // device/setting/getByBleName.
        GetPresetByBleNameRequest req = new GetPresetByBleNameRequest();
        req.setBleName(deviceId);
        req.setAcct(LockerConfig.getUserEmail());
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(req.getJsonString(),LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_preset,req.encrypt());
        LogUtils.logInfo(R.string.log_api_preset);
        return netService.getPresetByBle(body).compose(RxUtil.applySchedulers());
    }

    /**
     * 获取预置门锁基础属性通用接口
     */
    public Observable<GetPresetByResponse> getPresetByDv(String deviceUUID) {
        // Looks up presets by device uuid at device/setting/getByDeviceId.
        GetPresetByDvRequest request = new GetPresetByDvRequest();
        request.setUuid(deviceUUID);
        request.setAcct(LockerConfig.getUserEmail());
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_preset, request.encrypt());
        LogUtils.logInfo(R.string.log_api_preset);
        return netService.getPresetByDv(postBody)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * 获取预置门锁基础属性通用接口
     */
    public Observable<GetPresetByP2pResponse> getPresetByP2p(String deviceUUID) {
        // Places the argument in p2pId and posts to device/setting/getByP2pId, which has its own
        // reply type.
        GetPresetByP2pRequest request = new GetPresetByP2pRequest();
        request.setP2pId(deviceUUID);
        request.setAcct(LockerConfig.getUserEmail());
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_preset, request.encrypt());
        LogUtils.logInfo(R.string.log_api_preset);
        return netService.getPresetByP2p(postBody)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * A GET to the push base URL plus "channel", with platform "ANDROID" and the stored or newly
     * created uuid as query parameters. pushChannel posts to the same URL.
     */
    public Observable<PushChannelResponse> getPushChannel() {
        String channelUrl = PgConfig.getMppsApiUrl() + "channel";
        String uuid = LockerConfig.getOrCreateUuid();
        return netService.getPushChannel(channelUrl, "ANDROID", uuid)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * Sends the plain para "DEL_ACCT_REASON", not encrypted, with the locale to getSysParaList.
     */
    public Observable<GetReasonListResponse> getReason() {
        PostBody postBody = new PostBody();
        postBody.setPara("DEL_ACCT_REASON");
        postBody.setLocale(LanguageManager.getLocale());
        return netService.getReason(postBody)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * Builds the same request as getPreset but posts to device/setting/getRefTo.
     */
    public Observable<GetPresetResponse> getRefTo(String code) {
        GetPresetRequest request = new GetPresetRequest();
        request.setAcct(LockerConfig.getUserEmail());
        request.setSerialNum(code);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_vision_preset, request.encrypt());
        LogUtils.logInfo(R.string.log_api_vision_preset);
        return netService.getRefTo(postBody)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * The mode chooses getDvRfidList or authSpace/getDvRfidList.
     */
    public Observable<GetRfidResponse> getRfid(String rfid) {
        BaseRequest request = new GetRfidRequest(rfid);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("getRfidList:" + request.encrypt());
        return (isWorkSpace() ? netService.workSpaceGetRfid(postBody) : netService.getRfid(postBody))
                .compose(RxUtil.applySchedulers());
    }

    /**
     * Sends the serial in a LockDeviceRequest. The mode chooses getRfidCode or
     * authSpace/getRfidCode.
     */
    public Observable<RfidCodeResponse> getRfidCode(String deviceSn) {
        BaseRequest request = new LockDeviceRequest(deviceSn);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_get_rfid_code, request.encrypt());
        LogUtils.logInfo(R.string.log_api_get_rfid_code);
        return (isWorkSpace() ? netService.workSpaceGetRfidCode(postBody) : netService.getRfidCode(postBody))
                .compose(RxUtil.applySchedulers());
    }

    /**
     * Converts the -1 firm-id sentinel to null. The filters and paging values, nulls included, are
     * passed straight into the request.
     */
    public Observable<GetSeamDeviceEventResponse> getSeamDeviceEvent(
            List<String> deviceSnList,
            List<String> eventTypeCodeList,
            String startDate,
            String endDate,
            Integer pageNum,
            Integer pageSize
    ) {
        long pmdId = LockerConfig.getCurrentPmdId();
        Long currentPmdId = pmdId == -1 ? null : pmdId;
        BaseRequest request = new GetSeamDeviceEventRequest(
                currentPmdId,
                deviceSnList,
                eventTypeCodeList,
                startDate,
                endDate,
                pageNum,
                pageSize
        );
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("getSeamDeviceEvent:" + request.encrypt());
        return netService.getSeamDeviceEvent(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * No body or encryption: the argument goes as the actionAttemptId query parameter of a GET.
     */
    public Observable<GetSeamDeviceLockActionAttemptResponse> getSeamDeviceLockActionAttempt(
            String spaceId
    ) {

        LogUtils.logDebug("getSeamDeviceLockActionAttempt:" + spaceId);
        return netService.getSeamDeviceLockActionAttempt(spaceId).compose(RxUtil.applySchedulers());
    }

    /**
     * Converts the sentinel and sends the serial list to seam/devices/info.
     */
    public Observable<GetSeamDevicesInfoResponse> getSeamDevicesInfo(
            List<String> deviceSnList
    ) {

        long pmdId = LockerConfig.getCurrentPmdId();
        Long currentPmdId = pmdId == -1 ? null : pmdId;
        BaseRequest request = new GetSeamDevicesInfoRequest(
                currentPmdId,
                deviceSnList
        );
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("getSeamDevicesInfo:" + request.encrypt());
        return netService.getSeamDevicesInfo(postBody)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * Sends the firm id, page number and page URL, any of which may be null, to seam/devices/list.
     */
    public Observable<GetSeamDevicesListResponse> getSeamDevicesList(
            Integer pageNumber,
            String pageUrl
            ) {

        long pmdId = LockerConfig.getCurrentPmdId();
        Long currentPmdId = pmdId == -1 ? null : pmdId;
        BaseRequest request = new GetSeamDevicesListRequest(
                currentPmdId,
                pageNumber,
                pageUrl
        );
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("getSeamDevicesList:" + request.encrypt());
        return netService.getSeamDevicesList(postBody)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * A GET whose firmsId query parameter is omitted when the sentinel maps to null.
     */
    public Observable<GetSeamDevicesNotAssignResponse> getSeamDevicesNotAssign() {

        long pmdId = LockerConfig.getCurrentPmdId();
        Long currentPmdId = pmdId == -1 ? null : pmdId;
        LogUtils.logDebug("getSeamDevicesNotAssign:pmcId=" + currentPmdId);
        return netService.getSeamDevicesNotAssign(
                currentPmdId
        ).compose(RxUtil.applySchedulers());
    }

    /**
     * Same nullable firmsId query as getSeamDevicesNotAssign, sent to seam/webview/get.
     */
    public Observable<GetSeamUrlResponse> getSeamUrl() {

        long pmdId = LockerConfig.getCurrentPmdId();
        Long currentPmdId = pmdId == -1 ? null : pmdId;
        LogUtils.logDebug("getSeamUrl:pmcId=" + currentPmdId);
        return netService.getSeamUrl(
                currentPmdId
        ).compose(RxUtil.applySchedulers());
    }

    /**
     * The firm id is passed through as given, with no sentinel check.
     */
    public Observable<GetSeamUserBrandListResponse> getSeamUserBrandList(
            Long pmdId
    ) {
        BaseRequest request = new GetSeamUserBrandListRequest(
                pmdId
        );
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("getSeamUserBrandList:" + request.encrypt());
        return netService.getSeamUserBrandList(postBody)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * A GET carrying the connected account id as a query parameter, with no PostBody.
     */
    public Observable<GetSeamUserDevicesListResponse> getSeamUserDevicesList(
            String connectedAccountId
    ) {

        LogUtils.logDebug("getSeamUserDevicesList: connectedAccountId=" + connectedAccountId);
        return netService.getSeamUserDevicesList(
                connectedAccountId
        ).compose(RxUtil.applySchedulers());
    }

    /**
     * RSA-encrypts the caller's request for quarinor/getSecurityIssues.
     */
    public Observable<SecurityIssueResponse> getSecurityIssues(AnswerSecurityIssueRequest request) {
        PostBody postBody = new PostBody();
        postBody.setPara(RSAUtils.encrypt(request.getJsonString()));
        LogUtils.logDebug(R.string.loogger_api_getSecurityIssues, request.encrypt());
        return netService.getSecurityIssues(postBody)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * Forwards with a null reviewer.
     */
    public Observable<FingerPrintResponseBean> getSensorInfo(BluetoothBean bean) {
        return getSensorInfo(bean, null);
    }

    /**
     * RSA-encrypts the code and posts to qrcode/getSNAndQRCode.
     */
    public Observable<GetSnAndQrResponse> getSnAndQr(String code) {
        PostBody postBody = new PostBody();
        BaseRequest request = new GetSnAndQrRequest(code);
        LogUtils.logDebug("qrcode/getSNAndQRCode:" + request.encrypt());
        postBody.setPara(RSAUtils.encrypt(request.getJsonString()));
        return netService.getSnAndQr(postBody)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * Sends an empty BaseRequest. The map decrypts the role array with the one-argument
     * DES3Utils.decrypt rather than the account key.
     */
    public Observable<StaffRoleListResponse> getStaffRoleList() {
        PostBody postBody = new PostBody();
        BaseRequest request = new BaseRequest();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        return netService.getStaffRoleList(postBody)
                .map(new Func1<StaffRoleListResponse, StaffRoleListResponse>() {
                    @Override
                    public StaffRoleListResponse call(StaffRoleListResponse response) {
                        response.setRolearr(DES3Utils.decrypt(response.getRolearr()));
                        return response;
                    }
                })
                .compose(RxUtil.applySchedulers());
    }

    /**
     * Sends the department number to getStaffList.
     */
    public Observable<StaffListResponse> getStaffs(String departmentNo) {
        PostBody postBody = new PostBody();
        StaffListRequest request = new StaffListRequest();
        request.setDepartmentNo(departmentNo);
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        return netService.getStaffs(postBody)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * Sends the given account and hub id to getstatus.
     */
    public Observable<HubStatusBean> getStatus(String acctEmail, String hubId) {
        HubStatusReq req = new HubStatusReq();
        req.setAcct(acctEmail); // 当然是你的account name
        req.setHubid(hubId);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(req.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_getstatus, req.encrypt());
        LogUtils.logInfo(R.string.log_api_getstatus);
        return netService.getStatus(postBody)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * Sends the serial list to iap/getSubscriptionDevices.
     */
    public Observable<GetSubscriptionDevicesResponse> getSubscriptionDevices(
            List<String> deviceSnList
    ) {

        BaseRequest request = new GetSubscriptionDevicesRequest(
                deviceSnList
        );
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("getSubscriptionDevices:" + request.encrypt());
        return netService.getSubscriptionDevices(postBody)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * RSA-encrypts the time-zone string and posts to syntm.
     */
    public Observable<GetSystemTimeBean> getSystemTime(String tz) {
        GetSystemTimeRequest request = new GetSystemTimeRequest();
        request.setTz(tz);
        PostBody postBody = new PostBody();
        postBody.setPara(RSAUtils.encrypt(request.getJsonString()));
        LogUtils.logDebug(R.string.loogger_api_syntm, request.encrypt());
        LogUtils.logInfo(R.string.log_api_syntm);
        return netService.getSystemTime(postBody)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * Sends one serial to getTapcomSnData.
     */
    public Observable<GetTapcomDataResponse> getTapcomData(String deviceSn) {
        BaseRequest request = new GetTapcomDataRequest(deviceSn);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("deviceIsBindFreeSn:" + request.encrypt());
        return netService.getTapcomData(postBody)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * Sends a serial list to getTapcomSnDataList.
     */
    public Observable<GetTapcomListDataResponse> getTapcomListData(List<String> deviceSnLIst) {
        BaseRequest request = new GetTapcomDataListRequest(deviceSnLIst);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("getTapcomListData:" + request.encrypt());
        return netService.getTapcomSnDataList(postBody)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * RSA-encrypts the request for gettpdata. The map copies the reply's tp into longLink before
     * decrypting it, so longLink keeps the form that came off the wire.
     */
    public Observable<TempPasswordDataBean> getTempPasswordData(String tk) {
        TempPasswordDataRequest request = new TempPasswordDataRequest();
        request.setTk(tk);
        PostBody postBody = new PostBody();
        postBody.setPara(RSAUtils.encrypt(request.getJsonString())); // this interface rsa
        LogUtils.logDebug(R.string.loogger_api_gettpdata, request.encrypt());
        LogUtils.logInfo(R.string.log_api_gettpdata);
        return netService.getTempPasswordData(postBody)
                .map(new Func1<TempPasswordDataBean, TempPasswordDataBean>() {
                    @Override
                    public TempPasswordDataBean call(TempPasswordDataBean t) {
                        t.setLongLink(t.getTp());
                        t.setTp(DES3Utils.decrypt(t.getTp()));
                        return t;
                    }
                })
                .compose(RxUtil.applySchedulers());
    }

    /**
     * Decrypts entries only when the reply is successful. For each entry, tp and newExtendTp use
     * the one-argument decrypt, while extendTp uses the account DES3 key, and longLink keeps the
     * tp as received.
     */
    public Observable<TempTokenDataBeanListResponse> getTokenDataList(String tk) {
        TempPasswordDataRequest request = new TempPasswordDataRequest();
        request.setTk(tk);
        PostBody postBody = new PostBody();
        postBody.setPara(RSAUtils.encrypt(request.getJsonString())); // this interface rsa
        LogUtils.logDebug(R.string.loogger_api_gettpdata, request.encrypt());
        LogUtils.logInfo(R.string.log_api_gettpdata);
        return netService.getTokenDataList(postBody)
                .map(new Func1<TempTokenDataBeanListResponse, TempTokenDataBeanListResponse>() {
                    @Override
                    public TempTokenDataBeanListResponse call(TempTokenDataBeanListResponse response) {
                        if (response.isSucess()) {
                            for (TempPasswordDataBean dataBean : response.getTempPasswordDataBeanList()) {
                                dataBean.setLongLink(dataBean.getTp());
                                String json = DES3Utils.decrypt(dataBean.getTp());
                                LogUtils.debugCommand("getTokenDataList>>>json decrypted");
                                dataBean.setTp(json);
                                String extendTp = DES3Utils.decryptWithKey(dataBean.getExtendTp(),LockerConfig.getDes3Key());
                                LogUtils.i("dev","extendTp decrypted");
                                dataBean.setExtendTp(extendTp);
                                String newExtendTp = DES3Utils.decrypt(dataBean.getNewExtendTp());
                                dataBean.setNewExtendTp(newExtendTp);
                            }
                        }
                        return response;
                    }
                })
                .compose(RxUtil.applySchedulers());
    }

    /**
     * The deleted flag is converted through YesNo before going into the request. The mode chooses
     * acu/getUserAcuId or authSpace/getUserAcuId.
     */
    public Observable<UserAccountIdResponse> getUserAcuId(String email, boolean isDeleted) {
        BaseRequest request = new UserAccountIdRequest(
                email,
                YesNo.Companion.fromBoolean(isDeleted)
        );
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_get_user_acuid, request.encrypt());
        LogUtils.logInfo(R.string.log_api_get_user_acuid);
        return (isWorkSpace() ? netService.workSpaceGetUserAcuId(postBody) : netService.getUserAcuId(postBody))
                .compose(RxUtil.applySchedulers());
    }

    /**
     * RSA body with device id, push tokens, country and locale. The map decrypts the key, saves it
     * as the DES3 key and saves the phone number, so DES3 requests built after this reply read the
     * new key.
     */
    public Observable<AccountInfoBean> getUserInfoAndDvList(String acctName) {
        String locale = LanguageManager.getLocale();
        String ctry = LanguageManager.getCountry(PGApp.getContext());
        AccountQueryRequest request = getAccountQueryRequest();
        request.setAcct(acctName);
        PostBody body = new PostBody();
        body.setPara(RSAUtils.encrypt(request.getJsonString()));
        body.setDvid(DeviceUtils.getDeviceId(PGApp.getContext()));
        body.setRid1(LockerConfig.getFcmToken());
        body.setRid2(LockerConfig.getMiPushToken());
        body.setCtry(ctry);
        body.setLocale(locale);
        LogUtils.logDebug(R.string.loogger_api_get_user_info_and_dv_list, body.encrypt());
        LogUtils.logInfo(R.string.log_api_get_user_info_and_dv_list);
        return netService.getUserInfoAndDvList(body)
                .map(bean -> {
                    // decrypt the key with RSA
                    bean.setKey(RSAUtils.decrypt(bean.getKey()));
                    LockerConfig.saveDes3Key(bean.getKey());
                    LockerConfig.saveUserPhone(bean.getPhoneNum());
                    return bean;
                })
                .compose(RxUtil.applySchedulers());
    }

    /**
     * Sends email, name filter and page number. The mode chooses acu/list or
     * authSpace/otherDvAuList.
     */
    public Observable<UserListResponse> getUserList(String email, String userName, long pageNo) {
        BaseRequest request = new UserListRequest(email, userName, pageNo);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_acu_list, request.encrypt());
        LogUtils.logInfo(R.string.log_api_acu_list);
        return (isWorkSpace() ? netService.workSpaceGetUserList(postBody) : netService.getUserList(postBody))
                .compose(RxUtil.applySchedulers());
    }

    /**
     * A GET with no body or parameters to iap/getWhiteList.
     */
    public Observable<WhiteListResponse> getWhiteList() {
        new PostBody();
        LogUtils.logDebug("getWhiteList");
        return netService.getWhiteList()
                .compose(RxUtil.applySchedulers());
    }

    /**
     * Sends an empty GetWorkSpaceRequest to getUserWorkSpace.
     */
    public Observable<GetWorkSpaceResponse> getWorkSpace() {
        BaseRequest request = new GetWorkSpaceRequest();
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("getUserWorkSpace:" + request.encrypt());
        return netService.getWorkSpace(postBody)
                .compose(RxUtil.applySchedulers());
    }

    /**
     * A null device id becomes "". The rid argument is sent as pmcId and the app-type string
     * follows AppUtils.isProApp.
     */
    public Observable<GetWorkSpaceDeviceInfoResponse> getWorkSpaceDeviceInfo(String dvId, String rid) {
        if(dvId == null){
            dvId = "";
        }
        GetWorkSpaceDeviceInfoRequest request = new GetWorkSpaceDeviceInfoRequest(dvId);
        PostBody postBody = new PostBody();
        postBody.setPmcId(rid);
        postBody.setAppType(AppUtils.isProApp() ? "QUARINOR_PRO" : "QUARINOR");
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("authSpace/dvInfo:" + request.encrypt());
        return netService.getWorkSpaceDeviceInfo(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * RSA body with pmcId from rid, the app type, device id, push tokens, country and language,
     * posted to authSpace/dvlist.
     */
    public Observable<GetWorkSpaceDeviceListResponse> getWorkSpaceDeviceList(String rid) {
        GetWorkSpaceDeviceListRequest request = new GetWorkSpaceDeviceListRequest();
        String lang = LanguageManager.getLanguage();
        String country = LanguageManager.getCountry(PGApp.getInstance());
        PostBody postBody = new PostBody();
        postBody.setPmcId(rid);
        postBody.setAppType(AppUtils.isProApp() ? "QUARINOR_PRO" : "QUARINOR");
        postBody.setPara(RSAUtils.encrypt(request.getJsonString()));
        postBody.setDvid(DeviceUtils.getDeviceId(PGApp.getInstance()));
        postBody.setRid1(LockerConfig.getFcmToken());
        postBody.setRid2(LockerConfig.getMiPushToken());
        postBody.setCtry(country);
        postBody.setLocale(lang);
        LogUtils.logDebug("authSpace/dvlist:" + request.encrypt());
        return netService.getWorkSpaceDeviceList(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * The local Observable is raw, so its element type is not checked at compile time. Both
     * interface methods it may hold declare AddHubBean, which is what callers receive.
     */
    public Observable<AddHubBean> getinfo(String acct, String dv, String hubId) {
        AddHubReq req = new AddHubReq();
        req.setAcct(acct);
        req.setUuid(dv);
        req.setHubid(hubId);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(req.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_hub_getinfo, req.encrypt());
        LogUtils.logInfo(R.string.log_hub_getinfo);
        Observable observable = null;
        if (!isWorkSpace()) {
            observable = netService.getinfo(postBody);
        } else {
            observable = netService.workSpaceGetinfo(postBody);
        }
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * Raw Observable again, holding either getusedomk or authSpace/getusedomk; both declare
     * GetUseOMKBean.
     */
    public Observable<GetUseOMKBean> getusedomk(String dv) {
        OMKRequest req = new OMKRequest();
        req.setAcct(LockerConfig.getAccount());
        req.setDv(dv);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(req.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_getusedomk, req.encrypt());
        LogUtils.logInfo(R.string.log_api_getusedomk);
        Observable observable;
        if (!isWorkSpace()) {
            observable = netService.getusedomk(postBody);
        } else {
            observable = netService.workSpaceGetusedomk(postBody);
        }
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * Sends the device id to hasDeviceImagePermission.
     */
    public Observable<HasDeviceImagePermissionResponse> hasDeviceImagePermission(String dv) {
        HasDeviceImagePermissionRequest request = new HasDeviceImagePermissionRequest(dv);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("hasDeviceImagePermission:" + request.encrypt());
        return netService.hasDeviceImagePermission(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Sends the iap list and hub id to iap/create.
     */
    public Observable<IapEditResponse> iapEdit(List<String> iaps, String hubAid) {
        IapEditRequest request = new IapEditRequest(iaps,hubAid);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("iap/create:" + request.encrypt());
        return netService.iapEdit(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * A GET with no parameters to iap/list.
     */
    public Observable<IapListResponse> iapList() {
        LogUtils.logDebug("iap/list");
        return netService.iapList().compose(RxUtil.applySchedulers());
    }

    /**
     * Sends an empty request to device/install/plan/list.
     */
    public Observable<InstallPlanListResponse> installPlanList() {
        InstallPlanListRequest request = new InstallPlanListRequest();
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        return netService.installPlanList(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Sends hmc, status, hub name and room id to device/install/plan/update.
     */
    public Observable<InstallPlanUpdateResponse> installPlanUpdate(String hmc, int status, String hubName, String rmId) {
        InstallPlanUpdatetRequest request = new InstallPlanUpdatetRequest(hmc,status,hubName,rmId);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        return netService.installPlanUpdate(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * The product is fixed to "PGA098" and the argument fills acct, posted to user/isbeta.
     */
    public Observable<BetaBean> isBeta(String hubId) {
        BateRequest req = new BateRequest();
        req.setAcct(hubId);
        req.setProd("PGA098");
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(req.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_is_beta, req.encrypt());
        LogUtils.logInfo(R.string.log_api_is_beta);
        return netService.isBeta(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Sends the account to user/isbeta3, which has its own reply type.
     */
    public Observable<BetaResponse> isBeta3(String acct) {
        Bate3Request req = new Bate3Request();
        req.setAcct(acct);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(req.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_is_beta, req.encrypt());
        LogUtils.logInfo(R.string.log_api_is_beta);
        return netService.isBeta3(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * para is the DES3 form of an empty string, sent to user/isPay.
     */
    public Observable<BaseResponseBean> isUserPaid() {
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt("", LockerConfig.getDes3Key()));
        return netService.getUserIsPay(postBody).compose(RxUtil.applySchedulers());
    }


    /**
     * Sends the argument in a SeamDeviceLockRequest to seam/devices/lock. unlockSeamDevice sends
     * the same request type to the unlock path.
     */
    public Observable<SeamDeviceLockResponse> lockSeamDevice(String hub) {
        SeamDeviceLockRequest request = new SeamDeviceLockRequest(hub);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("lockSeamDevice:" + request.encrypt());
        return netService.lockSeamDevice(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * RSA body with device id, push tokens, country and language. On a successful reply the map
     * saves the account, the password as passed, the max access-user id and the CP flag. A failed
     * login leaves LockerConfig unchanged.
     */
    public Observable<LoginResponse> login(String acct, String pw, String cloudId) {
        String lang = LanguageManager.getLanguage();
        String country = LanguageManager.getCountry(PGApp.getInstance());
        AccountQueryRequest req = new AccountQueryRequest();
        req.setAcct(acct);
        req.setPw(pw);
        req.setCloudId(cloudId);
        PostBody postBody = new PostBody();
        postBody.setPara(RSAUtils.encrypt(req.getJsonString()));
        postBody.setDvid(DeviceUtils.getDeviceId(PGApp.getInstance()));
        postBody.setRid1(LockerConfig.getFcmToken());
        postBody.setRid2(LockerConfig.getMiPushToken());
        postBody.setCtry(country);
        postBody.setLocale(lang);
        LogUtils.logDebug(R.string.loogger_api_qrylknew, req.encrypt());
        LogUtils.logInfo(R.string.log_api_qrylknew);
        return netService.login(postBody).map(response -> {
            if (response.isSucess()) {
                LockerConfig.setAccount(acct);
                LockerConfig.saveAccountPwdCiphertext(pw);
                LockerConfig.setMaxUserId(response.getMaxAcuUserId());
                LockerConfig.setAccountCp(acct, response.getCpAcct());
            }
            return response;
        }).compose(RxUtil.applySchedulers());
    }

    /**
     * Sends the device and hub ids to seam/user/unmanaged/devices/manage.
     */
    public Observable<ManageSeamUnmanagedDeviceResponse> manageSeamUnmanagedDevice(String dvId,String hbId) {
        ManageSeamUnmanagedDeviceRequest request = new ManageSeamUnmanagedDeviceRequest(dvId,hbId);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("manageSeamUnmanagedDevice:" + request.encrypt());
        return netService.manageSeamUnmanagedDevice(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Sends the account with the first and last names to updnm.
     */
    public Observable<ModifyUserNameBean> modifyUserName(String acct, String dv, String firstName, String lastName) {
        ModifyNameReq req = new ModifyNameReq();
        req.setAcct(acct);
        req.setFn(firstName);
        req.setLn(lastName);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(req.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_updnm, req.encrypt());
        LogUtils.logInfo(R.string.log_api_updnm);
        return netService.modifyUserName(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Maps the access user into a passcode request. The mode chooses crdntl/pw/add or
     * authSpace/addPwCrdntl through a raw Observable.
     */
    public Observable<NewPasscodeResponse> newAccessPasscode(AccessUser accessUser) {
        BaseRequest request = NewPasscodeRequest.mapToNewPasscodeRequest(accessUser);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_medium_pw_add, request.encrypt());
        LogUtils.logInfo(R.string.log_api_medium_pw_add);
        Observable observable = null;
        if (!isWorkSpace()) {
            observable = netService.newAccessPasscode(postBody);
        } else {
            observable = netService.workSpaceNewAccessPasscode(postBody);
        }
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * Maps the access user into a save request. The mode chooses acu/save or authSpace/acuSave.
     */
    public Observable<NewAccessUserResponse> newAccessUser(AccessUser accessUser) {
        BaseRequest request = NewAccessUserRequest.mapToNewAccessUserRequest(accessUser);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_acu_save, request.encrypt());
        LogUtils.logInfo(R.string.log_api_acu_save);
        Observable observable = null;
        if (!isWorkSpace()) {
            observable = netService.newAccessUser(postBody);
        } else {
            observable = netService.workSpaceNewAccessUser(postBody);
        }
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * Maps the access user into an ebadge request. The mode chooses crdntl/ebadge/add or
     * authSpace/addEbadgeCrdntl.
     */
    public Observable<NewEBadgeResponse> newAccessUserEbadge(AccessUser accessUser) {
        BaseRequest request = NewEBadgeRequest.mapToNewEBadgeRequest(accessUser);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_crdntl_ebadge_add, request.encrypt());
        LogUtils.logInfo(R.string.log_api_crdntl_ebadge_add);
        Observable observable = null;
        if (!isWorkSpace()) {
            observable = netService.newAccessUserEbadge(postBody);
        } else {
            observable = netService.workSpaceNewAccessUserEbadge(postBody);
        }
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * Maps the access user into an admin save request. The mode chooses acu/admin/save or
     * authSpace/subAdminAcuSave.
     */
    public Observable<NewAccessUserResponse> newAdminAccessUser(AccessUser accessUser) {
        BaseRequest request = NewAdminAccessUserRequest.mapToNewAdminAccessUserRequest(accessUser);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_admin_save, request.encrypt());
        LogUtils.logInfo(R.string.log_api_admin_save);
        Observable observable = null;
        if (!isWorkSpace()) {
            observable = netService.newAdminAccessUser(postBody);
        } else {
            observable = netService.workSpaceNewAdminAccessUser(postBody);
        }
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * RSA-encrypts the device id in ID and the custom guid in tk for rptchkoutnew.
     */
    public Observable<BaseResponseBean> newRptchkout(String dvId, String customGuid) {
        EndLeaseRequest req = new EndLeaseRequest();
        req.setID(dvId);
        req.setTk(customGuid);
        PostBody postBody = new PostBody();
        postBody.setPara(RSAUtils.encrypt(req.getJsonString()));
        LogUtils.logDebug(R.string.loogger_api_rptchkout, req.encrypt());
        LogUtils.logInfo(R.string.log_api_rptchkout);
        return netService.newRptchkout(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Normalises the first two flags and passes the third as given. The body also carries push
     * tokens, country, language and the stored or created uuid as dvid, and isPro chooses the
     * authSpace path.
     */
    public Observable<HubBaseResponseBean> newUpdateDoorSensorOpenalert(boolean isPro, String hub, String q1, String q2, String q3) {
        UpdateDoorSensorOpenalertRequest req = new UpdateDoorSensorOpenalertRequest();
        req.setAcct(LockerConfig.getAccount());
        req.setDv(hub);
        // Anything but exactly "Y" becomes "N", so "y", "" and null all send "N".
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
        String lang = LanguageManager.getLanguage();
        String country = LanguageManager.getCountry(PGApp.getInstance());
        postBody.setRid1(LockerConfig.getFcmToken());
        postBody.setRid2(LockerConfig.getMiPushToken());
        postBody.setCtry(country);
        postBody.setLocale(lang);
        postBody.setDvid(LockerConfig.getOrCreateUuid());
        postBody.setPara(DES3Utils.encrypt(req.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_openalert_update, req.encrypt());
        LogUtils.logInfo(R.string.log_api_openalert_update);
        Observable<HubBaseResponseBean> observableTemp;
        if (!isPro) {
            observableTemp = netService.updateDoorSensorOpenalert(postBody);
        } else {
            observableTemp = netService.workSpaceUpdateDoorSensorOpenalert(postBody);
        }
        return observableTemp.compose(RxUtil.applySchedulers());
    }

    /**
     * A null uuid becomes "" before the request is built for openVideo.
     */
    public Observable<BaseResponseBean> openVideo(String uuid) {
        if(uuid == null){
            uuid = "";
        }
        OpenVideoRequest request = new OpenVideoRequest(uuid);

        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_oac_cfg_save, request.encrypt());
        LogUtils.logInfo(R.string.log_api_oac_cfg_save);
        return netService.openVideo(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Raw Observable holding ota or authSpace ota; the account comes from LockerConfig and the
     * device goes as mdna.
     */
    public Observable<OtaBean> ota(String hub, String hubver, String dv) {
        OtaReq req = new OtaReq();
        req.setAcct(LockerConfig.getAccount());
        req.setHubid(hub);
        req.setHubver(hubver);
        req.setMdna(dv);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(req.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_ota, req.encrypt());
        LogUtils.logInfo(R.string.log_api_ota);
        Observable observable = null;
        if (!isWorkSpace()) {
            observable = netService.ota(postBody);
        } else {
            observable = netService.workSpaceOta(postBody);
        }
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * Sends hub id and version to otaver or authSpace/otaver by mode.
     */
    public Observable<OtaVerBean> otaVer(String hub, String ver) {
        OtaVerReq req = new OtaVerReq();
        req.setAcct(LockerConfig.getAccount());
        req.setHubid(hub);
        req.setHubver(ver);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(req.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_otaver, req.encrypt());
        LogUtils.logInfo(R.string.log_api_otaver);
        Observable observable;
        if (!isWorkSpace()) {
            observable = netService.otaVer(postBody);
        } else {
            observable = netService.workSpaceOtaVer(postBody);
        }
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * Sends the room ids, house name and description to saveprd.
     */
    public Observable<PostHomeResponse> postHouseInfo(List<String> rmId, String houseName, String desc) {
        RoomRequest request = new RoomRequest(rmId,houseName,desc);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_qrylknew, request.encrypt());
        return netService.postHouseInfo(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * The caller's request goes to addroom.
     */
    public Observable<PostHomeResponse> postRoom(PostRoomRequest request) {
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_qrylknew, request.encrypt());
        return netService.postRoom(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Hub id and serial come from the preset, while device name and uuid come from the Bluetooth
     * bean. The mode chooses addhub/preset or authSpace/addHubPreset.
     */
    public Observable<PresetHubResponse> presetHub(BluetoothBean bluetoothBean, PresetBean presetBean, String hmc) {
        PresetHubRequest req = new PresetHubRequest();
        req.setAcct(LockerConfig.getAccount());
        req.setHubid(presetBean.getHubId());
        req.setSerialNum(presetBean.getSerialNumber());
        req.setMdna(bluetoothBean.getDeviceName());
        req.setHmc(hmc);
        req.setDv(bluetoothBean.getUuid());
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(req.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_preset, req.encrypt());
        LogUtils.logInfo(R.string.log_api_preset);
        Observable observable;
        if (!isWorkSpace()) {
            observable = netService.preset(postBody);
        } else {
            observable = netService.workSpacePreset(postBody);
        }
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * The request object is the body, posted to the payment API base plus the product-check path.
     */
    public Observable<ProductCheckResponse> productCheck(String puid, List<String> plans) {
        ProductCheckRequest request = new ProductCheckRequest(puid, plans);
        LogUtils.logDebug("subscriptions/product/check:" + request.encrypt());
        String url = PgConfig.getPayApiUrl() + "subscriptions/product/check";
        Observable<ProductCheckResponse> observable = netService.productCheck(url, request);
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * The body is the request object itself, with the channels, the stored or created uuid and
     * "ANDROID", posted to the push base plus "channel".
     */
    public Observable<PushChannelResponse> pushChannel(ArrayList<Channel> channelList) {
        PushChannelRequest request = new PushChannelRequest(channelList, LockerConfig.getOrCreateUuid(), "ANDROID");
        LogUtils.pushLog("推送channel:" + request.getJsonString());
        String url = PgConfig.getMppsApiUrl() + "channel";
        Observable<PushChannelResponse> observable = netService.pushChannel(url, request);
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * RSA-encrypts the task id, voice flag and name for ebUnlockEvent.
     */
    public Observable<PushUnlockResponse> pushUnlock(String taskId, String name, boolean isVoice) {
        PushUnlockRequest request = new PushUnlockRequest(taskId, isVoice, name);
        PostBody postBody = new PostBody();
        postBody.setPara(RSAUtils.encrypt(request.getJsonString()));
        LogUtils.logDebug("请求推送:" + request.encrypt());

        Observable<PushUnlockResponse> observable = netService.pushUnlock(postBody);
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * Forwards with a null device id.
     */
    public Observable<AccountQueryBean> queryAccount(String acct) {
       return queryAccount(acct, null);
    }

    /**
     * Refresh user data
     */
    public Observable<RefreshGuestDataResponse> refresh(String tk, String un) {
        // The raw tk and current time go into the request, while the body's tk carries an HMAC
        // signature over the same time, so both use one timestamp.
        RefreshDataRequest request = new RefreshDataRequest();
        request.setTk(tk);

        long systime = System.currentTimeMillis();
        request.setSystime(systime);

        String t = String.valueOf(systime);
        // Example: systime 1000 gives t "1000"; the key joins un, a fixed string and "1000", and
        // the signed message is "1000" followed by tk.
        String k = un + "YOUR_API_KEY" + t;

        String mk = HmacUtil.sign(systime + tk, k);
        PostBody postBody = new PostBody();
        postBody.setPara(RSAUtils.encrypt(request.getJsonString()));
        postBody.setTk(mk);
        LogUtils.logDebug(R.string.loogger_api_ekey_refresh, request.encrypt());
        LogUtils.logInfo(R.string.log_api_ekey_refresh);
        Observable<RefreshGuestDataResponse> observable = netService.refresh(postBody);
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * Channel push registration
     */
    public Observable<PushRegistrationResponse> registrations() {
        // Posts an empty RegistrationsRequest to the push base plus "registrations".
        // unRegistrations sends a DELETE to the same URL.
        RegistrationsRequest request = new RegistrationsRequest();
        LogUtils.pushLog("推送注册:" + request.getJsonString());
        LogUtils.logInfo(R.string.log_api_registrations);
        String url = PgConfig.getMppsApiUrl() + "registrations";
        Observable<PushRegistrationResponse> observable = netService.registrations(url, request);
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * The account comes from the stored user email. The mode chooses rfds/remove or
     * authSpace/removeRfds.
     */
    public Observable<HubBaseResponseBean> removeDoorSensor(String hubid, String doorSensorId) {
        RemoveDoorSensorRequest request = new RemoveDoorSensorRequest();
        request.setAcct(LockerConfig.getUserEmail());
        request.setHubid(hubid);
        request.setDv(doorSensorId);

        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_hub_remove, request.encrypt());
        LogUtils.logInfo(R.string.log_hub_remove);
        Observable<HubBaseResponseBean> observable = isWorkSpace() ?
                netService.workSpaceRemoveDoorSensor(postBody) : netService.removeDoorSensor(postBody);
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * Remove room
     */
    public Observable<PostHomeResponse> removeHouse(RemoveHouseRequest param) {
        // The caller's request goes to deleteprd.
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(param.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_qrylknew, param.encrypt());
        Observable<PostHomeResponse> observable = netService.removeHouseInfo(postBody);
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * Remove account user.
     */
    public Observable<BaseResponseBean> removeUserName(String assetId, String pid, String duType) {
        // Sends the asset id, pid and type. The mode chooses du/remove or authSpace/duRemove.
        UserAccountRequest userAccountRequest = new UserAccountRequest();
        userAccountRequest.setAcct(LockerConfig.getUserEmail());
        userAccountRequest.setDv(assetId);
        userAccountRequest.setPid(pid);
        userAccountRequest.setDuType(duType);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(userAccountRequest.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_remove, userAccountRequest.encrypt());
        LogUtils.logInfo(R.string.log_api_remove);
        Observable<BaseResponseBean> observable = isWorkSpace() ?
                netService.workSpaceRemoveUserName(postBody) :
                netService.removeUserName(postBody);
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * RSA-encrypts the caller's request for quarinor/renewpwToken.
     */
    public Observable<BaseResponseBean> renewpwToken(SecurityIssueNewPwdRequest request) {
        PostBody postBody = new PostBody();
        postBody.setPara(RSAUtils.encrypt(request.getJsonString()));
        LogUtils.logDebug(R.string.loogger_api_renewpwToken, request.encrypt());
        Observable<BaseResponseBean> observable = netService.renewpwToken(postBody);
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * 上报广告
     */
    public Observable<BaseResponseBean> reportAd(String entry) {
        // Sends an AD header with REPORT action through the reportNewFeature interface method to
        // the common API URL.
        String locale = LanguageManager.getLocale();
        PostBody postBody = new PostBody();
        postBody.setLocale(locale);

        Header nameSpace1 = new Header(NameSpace.AD, Action.REPORT);
        AdReportRequest par = new AdReportRequest(entry);
        BaseRequest jsonByte = new CommonBaseRequest<>(nameSpace1, par);
        postBody.setPara(DES3Utils.encrypt(jsonByte.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_report_ad, jsonByte.encrypt());
        LogUtils.logInfo(R.string.log_api_report_ad);
        String url = PgConfig.getCommonApiUrl();
        Observable<BaseResponseBean> observable = netService.reportNewFeature(url, postBody);
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * Sends a NEW_FEATURE header with REPORT action to the common API URL.
     */
    public Observable<BaseResponseBean> reportNewFeature(String en) {
        String locale = LanguageManager.getLocale();
        PostBody postBody = new PostBody();
        postBody.setLocale(locale);

        Header nameSpace = new Header(NameSpace.NEW_FEATURE, Action.REPORT);
        NewFeatureReportRequest par = new NewFeatureReportRequest(en);
        BaseRequest jsonByte = new CommonBaseRequest<>(nameSpace, par);
        postBody.setPara(DES3Utils.encrypt(jsonByte.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_report_new_feature, jsonByte.encrypt());
        LogUtils.logInfo(R.string.log_api_report_new_feature);
        String url = PgConfig.getCommonApiUrl();
        Observable<BaseResponseBean> observable = netService.reportNewFeature(url, postBody);
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * The request is the body, posted to the push base plus "reports".
     */
    public Observable<ReportPushResponse> reportPush(ReportPushRequest request) {
        LogUtils.pushLog("推送埋点:" + request.getJsonString());
        String url = PgConfig.getMppsApiUrl() + "reports";
        Observable<ReportPushResponse> observable = netService.reportPush(url, request);
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * Reset app password
     */
    public Observable<BaseResponseBean> resetAppPassword() {
        // Sends the stored account and ciphertext to quarinor/apppw/renew.
        UserAccountRequest userAccountRequest = new UserAccountRequest();
        userAccountRequest.setAcct(LockerConfig.getUserEmail());
        userAccountRequest.setPw(LockerConfig.getAccountPwdCiphertext());
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(userAccountRequest.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_renew, userAccountRequest.encrypt());
        LogUtils.logInfo(R.string.log_api_renew);
        Observable<BaseResponseBean> observable = netService.resetAppPassword(postBody);
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * The new password goes through SHA256Util.encode before the request is RSA-encrypted for
     * quarinor/renewpw.
     */
    public Observable<ResetNewPasswordBean> resetNewPassword(String acct, String npw, String token) {
        ResetNewPasswordRequest request = new ResetNewPasswordRequest();
        request.setAcct(acct);
        request.setNpw(SHA256Util.encode(npw));
        request.setToken(token);
        PostBody postBody = new PostBody();
        postBody.setPara(RSAUtils.encrypt(request.getJsonString()));
        LogUtils.logDebug(R.string.loogger_api_renewpw, request.encrypt());
        LogUtils.logInfo(R.string.log_api_renewpw);
        Observable<ResetNewPasswordBean> observable = netService.resetNewPassword(postBody);
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * The token goes on the body while the account is RSA-encrypted, posted to
     * quarinor/renewpwreq.
     */
    public Observable<ResetPasswordBean> resetPassword(String cfToken, String acct) {
        ResetPasswordRequest request = new ResetPasswordRequest();
        request.setAcct(acct);

        PostBody postBody = new PostBody();
        postBody.setTurnstileToken(cfToken);
        postBody.setPara(RSAUtils.encrypt(request.getJsonString()));

        LogUtils.logDebug(R.string.loogger_api_renewpwreq, request.encrypt());
        LogUtils.logInfo(R.string.log_api_renewpwreq);
        Observable<ResetPasswordBean> observable = netService.resetPassword(postBody);
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * The caller's request goes to retryCopyCode.
     */
    public Observable<CopyAccessCodeTaskResponse> retryRemoteCopyTask(RetryRemoteCopyTaskRequest request){
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_retry_copy_fingerprint, request.encrypt());
        LogUtils.logInfo(R.string.log_api_retry_copy_fingerprint);
        Observable<CopyAccessCodeTaskResponse> observable = netService.retryRemoteCopyTask(postBody);
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * Sends account, hub and device. The mode chooses rmhub or authSpace/rmhub.
     */
    public Observable<HubBaseResponseBean> rmHub(String acct, String hubid, String uuid) {
        HubStatusReq request = new HubStatusReq();
        request.setAcct(acct);
        request.setHubid(hubid);
        request.setDv(uuid);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_rmhub, request.encrypt());
        LogUtils.logInfo(R.string.log_api_rmhub);
        Observable<HubBaseResponseBean> observable = isWorkSpace() ?
                netService.workSpaceRmHub(postBody) : netService.rmHub(postBody);
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * Lease Check In
     */
    public Observable<RptchkinBean> rptchkin(String topicId, String name, String phone, String pid,
                                             long endtime) {
        // para is the raw JSON, not encrypted. The end time goes in tm, co is fixed to "1000", id
        // is empty and the phone fills ID.
        RptchkinRequest request = new RptchkinRequest();
        request.setTm(endtime);
        request.setId("");
        request.setTk(topicId);
        request.setCo("1000");
        request.setNa(name);
        request.setID(phone);
        request.setPid(pid);
        PostBody postBody = new PostBody();
        postBody.setPara(request.getJsonString());
        LogUtils.logDebug(R.string.loogger_api_rptchkin, request.encrypt());
        LogUtils.logInfo(R.string.log_api_rptchkin);
        Observable<RptchkinBean> observable = netService.rptchkin(postBody);
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * End lease
     */
    public Observable<BaseResponseBean> rptchkout(String acct, String id) {
        // RSA-encrypts the account in ID and the id in tk for rptchkout.
        EndLeaseRequest endLeaseRequest = new EndLeaseRequest();
        endLeaseRequest.setID(acct);
        endLeaseRequest.setTk(id);
        PostBody postBody = new PostBody();
        postBody.setPara(RSAUtils.encrypt(endLeaseRequest.getJsonString()));
        LogUtils.logDebug(R.string.loogger_api_rptchkout, endLeaseRequest.encrypt());
        LogUtils.logInfo(R.string.log_api_rptchkout);
        Observable<BaseResponseBean> observable = netService.rptchkout(postBody);
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * Maps user and sensor into a card request. The mode chooses crdntl/rfid/add or
     * authSpace/addRfidCrdntl.
     */
    public Observable<SaveAccessUserCardResponse> saveAccessUserCard(AccessUser user, UserSensor sensor) {
        BaseRequest request = NewUserCardRequest.mapToNewUserCardRequest(user, sensor);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_medium_rfid_add, request.encrypt());
        LogUtils.logInfo(R.string.log_api_medium_rfid_add);
        Observable<SaveAccessUserCardResponse> observable = isWorkSpace() ?
                netService.workSpaceSaveAccessUserCard(postBody) : netService.saveAccessUserCard(postBody);
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * Maps user and sensor into a fingerprint request. The mode chooses crdntl/fpt/add or
     * authSpace/addFpCrdntl.
     */
    public Observable<SaveAccessUserFingerprintResponse> saveAccessUserFingerprint(AccessUser user, UserSensor sensor) {
        BaseRequest request = NewUserFingerprintRequest.mapToNewUserFingerprintRequest(user, sensor);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_medium_fpt_add, request.encrypt());
        LogUtils.logInfo(R.string.log_api_medium_fpt_add);
        Observable<SaveAccessUserFingerprintResponse> observable = isWorkSpace() ?
                netService.workSpaceSaveAccessUserFingerprint(postBody) : netService.saveAccessUserFingerprint(postBody);
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * A null background value becomes "" before the request is built.
     */
    public Observable<SaveDetailsResponse> saveDetails(String bg, List<SaveDetailsRequest.Image> images,
                                                       String id) {
        PostBody postBody = new PostBody();
        if (bg == null) {
            bg = "";
        }
        BaseRequest request = new SaveDetailsRequest(bg, images, id);
        LogUtils.logDebug(R.string.loogger_api_savedetails, request.getJsonString());
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        Observable<SaveDetailsResponse> observable = netService.saveDetails(postBody);
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * RSA body with email, zone, phone and code. userLoginType "TWO" is added only for login type
     * two.
     */
    public Observable<SaveMobileBean> saveMobile(String email, String areaCode,
                                                 String phoneNumber, String verificationCode) {
        SaveMobilRequest request = new SaveMobilRequest();
        request.setAcc(email);
        request.setZoneAndTelno(areaCode, phoneNumber);
        request.setToken(verificationCode);

        if (AccountUserRole.Companion.isLoginTypeTwo()) {
            request.setUserLoginType("TWO");
        }

        PostBody postBody = new PostBody();
        postBody.setPara(RSAUtils.encrypt(request.getJsonString()));
        LogUtils.logDebug(R.string.loogger_api_savemobile, request.encrypt());
        LogUtils.logInfo(R.string.log_api_savemobile);
        Observable<SaveMobileBean> observable = netService.saveMobile(postBody);
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * RSA-encrypts the caller's request for quarinor/saveSecurityIssue.
     */
    public Observable<BaseResponseBean> saveSecurityIssue(SecurityIssueRequest request) {
        PostBody postBody = new PostBody();
        postBody.setPara(RSAUtils.encrypt(request.getJsonString()));
        LogUtils.logDebug(R.string.loogger_api_saveSecurityIssue, request.encrypt());
        Observable<BaseResponseBean> observable = netService.saveSecurityIssue(postBody);
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * The stored user email is the account. The mode chooses addhub/scanlock or
     * authSpace/addhubScanlock.
     */
    public Observable<HubBaseResponseBean> scanLock(String uuid, String localBleMac, String hubId, String userEmail) {
        ScanLockReq req = new ScanLockReq();
        req.setAcct(LockerConfig.getUserEmail());
        req.setUuid(localBleMac);
        req.setHubid(uuid);
        req.setMdna(hubId);
        req.setTdvna(userEmail);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(req.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_addhub_scanlock, req.encrypt());
        LogUtils.logInfo(R.string.log_addhub_scanlock);
        Observable<HubBaseResponseBean> observable = isWorkSpace() ?
                netService.workSpaceScanlock(postBody) : netService.scanlock(postBody);
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * Posts an empty PostBody with no para to sendEmail.
     */
    public Observable<BaseResponseBean> sendEmailVerificationCode() {
        PostBody postBody = new PostBody();
        Observable<BaseResponseBean> observable = netService.sendEmailVerificationCode(postBody);
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * The work-space request is marked synchronous with async false, the counterpart of
     * asyncSend's true. The plain request carries account and hub fields, and only the plain
     * branch writes the debug log.
     */
    public Observable<SyncSendDataResponse> senddata(String mdna, String context, String acct, String dv) {
        PostBody postBody = new PostBody();
        if (isWorkSpace()) {
            WorkSpaceSendDataRequest req = new WorkSpaceSendDataRequest(mdna, context);
            req.setAsync(false);
            postBody.setPara(DES3Utils.encrypt(req.getJsonString(), LockerConfig.getDes3Key()));
        } else {
            SyncSendDataReq req = new SyncSendDataReq();
            req.setAcct(LockerConfig.getUserEmail());
            req.setHubid(acct);
            req.setDv(mdna);
            req.setCmd(context);
            req.setMdna(dv);
            postBody.setPara(DES3Utils.encrypt(req.getJsonString(), LockerConfig.getDes3Key()));
            LogUtils.logDebug(R.string.loogger_api_senddata, req.encrypt());
        }
        LogUtils.logInfo(R.string.log_api_senddata);
        Observable<SyncSendDataResponse> observable = isWorkSpace() ?
                netService.workSpaceSendData(postBody) : netService.senddata(postBody);
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * The boolean becomes "ON" or "OFF"; false sends "OFF" for the given group and option.
     */
    public Observable<GroupSettingResponse> setGroupSetting(int groupId, String option, boolean enable) {
        String value = enable ? "ON" : "OFF";
        GroupSettingRequest request = new GroupSettingRequest(groupId, option, value);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("setGroupSetting:" + request.encrypt());
        Observable<GroupSettingResponse> observable = netService.setGroupCallingSetting(postBody);
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * The mode chooses lock/hub/setmc or authSpace/setHubMc.
     */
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

        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * The platform value is derived from the bean by ShareAdminRequest.createPlatform, posted to
     * admin/ekey/share.
     */
    public Observable<BaseResponseBean> shareAdmin(BluetoothBean bean, String shareAccount, String lockPwd, String defaultName, String newName) {
        BaseRequest request = new ShareAdminRequest(shareAccount, lockPwd, defaultName, newName, ShareAdminRequest.createPlatform(bean));

        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_admin_ekey_share, request.encrypt());
        LogUtils.logInfo(R.string.log_api_admin_ekey_share);

        return netService.shareAdmin(body).compose(RxUtil.applySchedulers());
    }

    /**
     * Sends the hub id to initialCode/checkv2.
     */
    public Observable<ShowInitialCodeResponse> showInitialCode(String hubId) {
        BaseRequest request = new ShowInitialCodeRequest(hubId);

        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));

        LogUtils.logDebug("showInitialCode:"+request.encrypt());
        return netService.showInitialCode(body).compose(RxUtil.applySchedulers());
    }

    /**
     * For user login type two the request also carries "TWO" and the stored client id as cloudId.
     * The turnstile token rides on the body.
     */
    public Observable<SmsTokenBean> smsToken(String turnstileToken, String account, String zone, String telno, String smsType) {
        SmsTokenRequest request = new SmsTokenRequest();
        request.setAcc(account);
        request.setZoneAndTelno(zone, telno);
        request.setSmstype(smsType);

        if (AccountUserRole.Companion.isUserLoginTypeTwo()) {
            request.setUserLoginType("TWO");
            request.setCloudId(LockerConfig.getUserClientId());
        }

        PostBody body = new PostBody();
        body.setTurnstileToken(turnstileToken);
        body.setPara(RSAUtils.encrypt(request.getJsonString()));
        LogUtils.logDebug(R.string.loogger_api_smstoken, request.encrypt());
        LogUtils.logInfo(R.string.log_api_smstoken);
        return netService.smsToken(body).compose(RxUtil.applySchedulers());
    }

    /**
     * The caller's request goes to hams/contact/save, with no work-space variant.
     */
    public Observable<HostageAlarmStorageResponse> storageHostageAlarm(HostageAlarmStorageRequest request) {

        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_hams_contact_save, request.encrypt());
        LogUtils.logInfo(R.string.log_api_hams_contact_save);
        return netService.storageHostageAlarm(body).compose(RxUtil.applySchedulers());
    }

    /**
     * The mode chooses acu/multi/auth/save or authSpace/saveAcuMultiAuth, which share a reply
     * type.
     */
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
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * RSA-encrypts the device id and version for update/dv/fw.
     */
    public Observable<SubAdminUpdateFwResponse> subAdminUpdateFw(String deviceExternalId,String fromVerion) {
        SubAdminUpdateFwRequest request = new SubAdminUpdateFwRequest();
        request.setDeviceId(deviceExternalId);
        request.setVersion(fromVerion);
        PostBody body = new PostBody();
        body.setPara(RSAUtils.encrypt(request.getJsonString()));
        return netService.subAdminUpdateFw(body).compose(RxUtil.applySchedulers());
    }

    /**
     * Sends the stored email and the enabled flag to forbidenOrStartUser.
     */
    public Observable<BaseResponseBean> turnChildUser(boolean enabled) {
        BaseRequest request = new OnOffChildUserRequest(LockerConfig.getUserEmail(), enabled);

        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_on_off_child_user, request.encrypt());
        LogUtils.logInfo(R.string.log_api_on_off_child_user);
        return netService.forbidenOrStartUser(body).compose(RxUtil.applySchedulers());
    }

    /**
     * A null id becomes "". The mode chooses forbidenOrStartDevice or its authSpace twin.
     */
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

        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * Passes null as the token, so the two-argument form falls back to the stored authorization
     * token; this argument becomes the account placed in the request.
     */
    public Observable<PushRegistrationResponse> unRegistrations(String token) {
        return unRegistrations(null, token);
    }

    /**
     * Sends hub and device ids to tapcomSn/unbind.
     */
    public Observable<UnbindResponse> unbind(String hubid,String dvid) {
        UnbindRequest request = new UnbindRequest(hubid,dvid);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("unbind:"+request.encrypt());
        return netService.unbind(body).compose(RxUtil.applySchedulers());
    }

    /**
     * A DELETE to the same URL that getAlexaState reads with GET.
     */
    public Observable<UnlinkAlexaResponse> unlinkAlexa() {
        return netService.unlinkAlexa(PgConfig.getBaseUrl() + "ass/alexa/bind").compose(RxUtil.applySchedulers());
    }

    public Observable<SeamDeviceLockResponse> unlockSeamDevice(String deviceId) {
        SeamDeviceLockRequest request = new SeamDeviceLockRequest(deviceId);
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("unlockSeamDevice:"+request.encrypt());
        return netService.unlockSeamDevice(body).compose(RxUtil.applySchedulers());
    }

    /**
     * Sends the id, access-lock value and function list. The mode chooses acu/migrate or
     * authSpace/acu/migrate.
     */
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
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * The companion mapper builds the request from the user and house value. The mode chooses
     * acu/name/update or authSpace/updateAcuData.
     */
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
        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * Wraps the config bean in an UpdateConfigRequest. The mode chooses update/deviceConfig or
     * authSpace/updateDeviceConfig.
     */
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

        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * Returns an empty Observable for long-term beans and beans not marked for backup, so callers
     * must handle completion without a value.
     */
    public Observable<AccountBackupResponse> updateDevice(BackupLockBean backupLockBean) {
        final String lockType = backupLockBean.getLockType();
        LogUtils.i("jdoe",":"+(!StringUtils.isNumeric(lockType))+"  :"+(backupLockBean.isLongTerm())+"  :"+(!backupLockBean.isBackup()));
        if (backupLockBean.isLongTerm() || !backupLockBean.isBackup()) {
            return Observable.empty();
        }

        PostBody body = new PostBody();

        // Work-space users without a CP account send a WorkSpaceUpdateDeviceRequest. If getRequest
        // returns null, the method returns an empty Observable and sends nothing.
        if(isWorkSpace() && !LockerConfig.isAccountCp()) {
            BaseRequest workSpaceRequest = WorkSpaceUpdateDeviceRequest.getRequest(backupLockBean);
            if (workSpaceRequest == null) {
                return Observable.empty();
            }
            body.setPara(DES3Utils.encrypt(workSpaceRequest.getJsonString(), LockerConfig.getDes3Key()));
            return netService.workSpaceUpdateDevice(body).compose(RxUtil.applySchedulers());

        } else {
            // A numeric lock type is replaced by its model name before upload
            if (StringUtils.isNumeric(lockType)) {
                // Mutates the caller's bean, as backupAccount does. A second call with the same
                // bean finds a model name and leaves it as it is.
                backupLockBean.setLockType(BluetoothBean.getLockModelName(Integer.parseInt(lockType)));
            }
            AccountBackupRequest request = new AccountBackupRequest();
            request.setAcct(LockerConfig.getUserEmail());
            request.setBackupLock(backupLockBean);
            body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
            LogUtils.logDebug(R.string.logger_update_device, request.encrypt());
            LogUtils.logInfo(R.string.log_api_update_device);
            return netService.updateDevice(body).compose(RxUtil.applySchedulers());

        }
    }

    /**
     * Only "Y" is kept for open alert and anything else sends "N", while the unlock alert goes as
     * given. The body also carries push tokens, country, locale and the stored uuid.
     */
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

        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * Sends hub, device, rfid and name to rfds/update/name, with no work-space variant.
     */
    public Observable<UpdateDoorSensorNameResponse> updateDoorSensorName(String hubId,String dvId, String rfId, String sensorName) {
        UpdateDoorSensorNameRequest request = new UpdateDoorSensorNameRequest();
        request.setHubId(hubId);
        request.setDeviceId(dvId);
        request.setRfId(rfId);
        request.setSensorName(sensorName);

        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("update sensor name :" + request.encrypt());
        LogUtils.logInfo("update sensor name");

        return netService.updateDoorSensorName(body).compose(RxUtil.applySchedulers());
    }

    /**
     * Forwards the current mode as isPro, dvid as the device and openalert as the first flag. The
     * second flag is null, so it normalises to "N", and the USB flag stays null.
     */
    public Observable<HubBaseResponseBean> updateDoorSensorOpenalert(String hubId, String dvid, String rfid, String openalert) {
        boolean isWorkSpace = isWorkSpace();
        return newUpdateDoorSensorOpenalert(isWorkSpace, dvid, openalert, null, null);
    }

    /**
     * Encrypts the caller's request for dexd/update.
     */
    public Observable<BaseResponseBean> updateExtend(UpdateExtendRequest request) {
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.logger_update_extend, request.getJsonString());
        LogUtils.logInfo(R.string.log_api_check_lock_upgrade);
        return netService.updateExtend(body).compose(RxUtil.applySchedulers());
    }

    /**
     * The caller's request goes to updateprd.
     */
    public Observable<PostHomeResponse> updateHouseInfo(UpdateHouseRequest request) {
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_qrylknew, request.encrypt());
        return netService.updateHouseInfo(body).compose(RxUtil.applySchedulers());
    }

    /**
     * Sends the stored email, hub id and version. The mode chooses hub/updinf or
     * authSpace/updateHubInfo.
     */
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

        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * Sends the id, name and token to updchkinna.
     */
    public Observable<UpdateNameResponse> updateName(String token, String name, String id) {
        UpdateNameRequest request = new UpdateNameRequest();
        request.setId(id);
        request.setName(name);
        request.setToken(token);

        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        return netService.updateName(body).compose(RxUtil.applySchedulers());
    }

    /**
     * The one-time list and last index are added only when the bean's one-time array B is
     * non-empty. The mode chooses oac/usage/save or authSpace/oacUsageSave.
     */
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

        return observable.compose(RxUtil.applySchedulers());
    }

    /**
     * The caller's request goes to device/install/status/update.
     */
    public Observable<UpdateOrderStateResponse> updateOrderState(UpdateOrderStateRequest request) {
        PostBody body = new PostBody();
        body.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_update_order_state, request.encrypt());
        LogUtils.logInfo(R.string.log_api_update_order_state);
        return netService.updateOrderState(body).compose(RxUtil.applySchedulers());
    }

    /**
     * userLoginType "TWO" is added only for user login type two, and reqId is sent as given,
     * RSA-encrypted.
     */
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
        return netService.updatePhone(body).compose(RxUtil.applySchedulers());
    }

    /**
     * Logs the part body's toString and posts the multipart part to image/upload.
     */
    public Observable<UploadProfileResponse> updateProfile(MultipartBody.Part file) {
        LogUtils.logDebug(R.string.loogger_api_acu_image_upload, file.body().toString());
        LogUtils.logInfo(R.string.log_api_acu_image_upload);
        return netService.updateProfile(file).compose(RxUtil.applySchedulers());
    }

    /**
     * Converts the -1 firm-id sentinel to null, as the other seam device calls do.
     */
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

    /**
     * Builds the request from userInfoBean, then sets the zone and phone, posted to
     * updateStaffUser.
     */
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

    /**
     * Forwards the three strings into the first three slots of the five-argument form, with null
     * zone id and name.
     */
    public Observable<UpdateTapcomResponse> updateTapcom(String tapcomId, String tapcomName, String tapcomValue) {
        return updateTapcom(tapcomId, tapcomName, tapcomValue, null, null);
    }

    /**
     * The mode chooses crdntl/pw/update or authSpace/updatePwCrdntl.
     */
    public Observable<BaseResponseBean> updateUserPasscode(AccessUser accessUser) {
        BaseRequest request = UpdateUserPasscodeRequest.mapToUpdateUserPasscodeRequest(accessUser);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_crdntl_pw_update, request.encrypt());
        LogUtils.logInfo(R.string.log_api_crdntl_pw_update);
        return (isWorkSpace() ? netService.workSpaceUpdateUserPasscode(postBody) : netService.updateUserPasscode(postBody)).compose(RxUtil.applySchedulers());
    }

    /**
     * Sends the ids, medium type and id list to crdntl/sensor/update.
     */
    public Observable<BaseResponseBean> updateUserSensor(String sensorId, long oacMediumId, long sensorMediumId,
                                                         MediumType mediumType, String jsonOscIdList) {
        BaseRequest request = new UpdateUserSensorRequest(sensorId, oacMediumId, sensorMediumId, mediumType, jsonOscIdList);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_crdntl_sensor_update, request.encrypt());
        LogUtils.logInfo(R.string.log_api_crdntl_sensor_update);
        return netService.updateUserSensor(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Wraps the one request in a list and sends its Gson JSON unencrypted. md is the RSA-encrypted
     * MD5 of that para and is computed after setPara.
     */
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

    /**
     * Same list, plain JSON and digest as uplAttendanceEvent. The mode chooses upldlkevent or
     * authSpace/upldlkevent.
     */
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

    /**
     * Builds one open-lock record and routes it through upldlkevent on the shared singleton, so it
     * follows the same mode choice.
     */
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

    /**
     * Posts a one-element Gson list without the md digest to upldlkhist.
     */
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
        // Uses the file-first RequestBody.create overload with a multipart media type.
        RequestBody requestBody = RequestBody.create(file, MediaType.parse("multipart/form-data"));
        // The form field name is "file" and the part's filename is the file's own name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        return netService.uploadImage(part).compose(RxUtil.applySchedulers());
    }

    /**
     * pmfId goes into tm, co is fixed to "1000" and id is empty. para is the raw JSON, not
     * encrypted.
     */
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
        // Integer.parseInt runs while the request is built, so a non-numeric D value throws before
        // any Observable is returned.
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
        // The short one-time payload, list and index are attached only when one-time array B is
        // non-empty.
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

    /**
     * The mode chooses oac/saveName or authSpace/saveOacData.
     */
    public Observable<UploadOacNameResponse> uploadOacName(UploadPwdDataRequest request) {
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_upload_oac_name, request.encrypt());
        LogUtils.logInfo(R.string.log_api_upload_oac_name);
        return (isWorkSpace() ? netService.workSpaceUploadOacName(postBody) : netService.uploadOacName(postBody)).compose(RxUtil.applySchedulers());
    }

    /**
     * Posts a form through OkHttpUtils with the stored authorization token as the Authorization
     * header; the result goes to the callback.
     */
    public void uploadProduct(UploadProductRequest request, final Callback callback) {

        // 22 rounds up to a 32-slot table with threshold 24, so the sixteen fields fit without a
        // resize.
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
        // A null or empty sales channel is sent as "".
        params.put("salesChannel", !TextUtils.isEmpty(request.getSalesChannel()) ? request.getSalesChannel() : "");

        LogUtils.logDebug(R.string.loogger_api_upload_product, DES3Utils.encryptWithDefaultKey(params.toString()));
        LogUtils.logInfo(R.string.log_api_upload_product);

        String url = PgConfig.getSmtlkApiUrl() + "repair";
        File file = request.getFile();
        // With a file the form is multipart and includes a picture part; without one only the text
        // fields go out.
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

    /**
     * The mode chooses fingerprint/save or authSpace/fpSave.
     */
    public Observable<BaseResponseBean> uploadSensorInfo(UploadSensorRequest request) {
        LogUtils.i("devlog","上传指纹信息:"+request.toString());
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_upload_sensor_info, request.encrypt());
        return (isWorkSpace() ? netService.workSpaceUploadSensorInfo(postBody) : netService.uploadSensorInfo(postBody)).compose(RxUtil.applySchedulers());
    }

    /**
     * Unlike the login calls, the device id, push tokens, country and language travel inside the
     * DES3-encrypted request rather than as body fields.
     */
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

    /**
     * RSA-encrypts the code for checkEmailToken.
     */
    public Observable<BaseResponseBean> verifyEmailVerificationCode(String code) {
        VerifyEmailCodeRequest verifyEmailCodeRequest = new VerifyEmailCodeRequest();
        verifyEmailCodeRequest.setCode(code);
        PostBody body = new PostBody();
        body.setPara(RSAUtils.encrypt(verifyEmailCodeRequest.getJsonString()));
        return netService.verifyEmailVerificationCode(body).compose(RxUtil.applySchedulers());
    }

    /**
     * Sends the device and block list to video/check.
     */
    public Observable<VideoCheckResponse> videoCheck(String device, String blackList) {
        BaseRequest request = new VideoCheckRequest(device, blackList);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("video/check:" + request.encrypt());
        return netService.videoCheck(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Sends the stored email, password ciphertext and firm id to authSpace/ekeyCheckIn.
     */
    public Observable<WorkSpaceCheckInResponse> workSpaceCheckIn(String pmdId) {
        BaseRequest request = new WorkSpaceCheckInRequest(LockerConfig.getUserEmail(),
                LockerConfig.getAccountPwdCiphertext(), pmdId);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("authSpace/ekeyCheckIn:" + request.encrypt());
        return netService.workSpaceCheckIn(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * Posts the serial, device id and device to tapcomSnBinding.
     */
    public Observable<BindingSnResponse> bindingSn(String sn, String dvid, String device) {
        BaseRequest request = new BindingSnRequest(sn, dvid, device);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug("binding Sn:" + request.encrypt());
        return netService.bindingSn(postBody).compose(RxUtil.applySchedulers());
    }

    /**
     * totalCheck true sends "Y" and false sends "N". The mode chooses checkPwIsRepeat or its
     * authSpace twin.
     */
    public Observable<BaseResponseBean> checkPwIsRepeat(String pwdText, String type, boolean totalCheck) {
        String checkAllList = totalCheck ? "Y" : "N";
        BaseRequest request = new CheckPwdRequest(type, pwdText, checkAllList);
        PostBody postBody = new PostBody();
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_check_pwd, request.encrypt());
        LogUtils.logInfo(R.string.log_api_check_pwd);
        return (isWorkSpace() ? netService.workSpaceCheckPwIsRepeat(postBody) : netService.checkPwIsRepeat(postBody)).compose(RxUtil.applySchedulers());
    }

    /**
     * Sends the stored email with the device, type and pmcId to rmlkinfo.
     */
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

    /**
     * Forwards the five strings into the nine-argument form, with remark passed as the extended
     * value.
     */
    public Observable<TempPasswordTokenBean> generateTempPassword(String device,
                                                                  String dvId,
                                                                  String pwdId,
                                                                  String userId,
                                                                  String remark) {
        return generateTempPassword(device, dvId, pwdId, userId, 0L, 0L, null, true, remark);
    }

    /**
     * The uuid and host flag come from the bean and the reviewer may be null. The mode chooses
     * getFingerprintList or authSpace/getFpList.
     */
    public Observable<FingerPrintResponseBean> getSensorInfo(BluetoothBean bluetoothBean, String reviewer) {
        PostBody postBody = new PostBody();
        BaseRequest request = new DeviceRequest(bluetoothBean.getUuid(), bluetoothBean.isHost(), reviewer);
        postBody.setPara(DES3Utils.encrypt(request.getJsonString(), LockerConfig.getDes3Key()));
        LogUtils.logDebug(R.string.loogger_api_get_sensor_info, request.encrypt());
        return (isWorkSpace() ? netService.workSpaeGetFingerprintList(postBody) : netService.getFingerprintList(postBody)).compose(RxUtil.applySchedulers());
    }

    /**
     * RSA body with device id, push tokens, country and language. The map replaces the key with
     * its decrypted form and saves it and the phone number.
     */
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

    public Observable<PushRegistrationResponse> unRegistrations(String token, String account) {
        UnRegistrationsRequest baseRequest = new UnRegistrationsRequest();
        baseRequest.setUserId(account);
        LogUtils.pushLog("取消推送注册:" + baseRequest.getJsonString());
        LogUtils.logInfo(R.string.log_api_unregistrations);

        // An empty or null token falls back to the stored authorization token for the
        // Authorization header.
        if (TextUtils.isEmpty(token)) {
            token = LockerConfig.getLockAuthorizationToken();
        }

        return netService.unRegistrations(
                token, PgConfig.getMppsApiUrl() + "registrations", baseRequest.getPlatform(), baseRequest.getDeviceId()
        ).compose(RxUtil.applySchedulers());
    }

    /**
     * Sends the names, MAC and zone values to seam/tapcom/setting/update.
     */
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
        // The mode chooses gentptoken or the authSpace path. The map decrypts the returned token
        // with the account key read when the reply arrives.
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

    /**
     * A null device list leaves dvs unset, and the other fields are always set. The post goes to
     * getManylkhist with no work-space variant.
     */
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
        // In work-space mode the ebadge list is fetched with userId and converted to
        // EkeyListResponse. Otherwise both ids go to getEkeyList.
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

    /**
     * Forwards with a null extended value.
     */
    public Observable<TempPasswordTokenBean> generateTempPassword(String tempPasswordName, String deviceId, String token, String tempPassword, long stDate, long endDate, WeekBean week, boolean isRecurring) {
        return generateTempPassword(tempPasswordName,deviceId,token,tempPassword,stDate,endDate,week,isRecurring,null);
    }

    /**
     * The name and extended value go through DES3Utils.encode before the request is handed to the
     * request-based overload.
     */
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

    /**
     * Retrofit service declaring the HTTP endpoints the app calls.
     * Retrofit turns this interface into an implementation at run time. Each method annotation
     * gives the HTTP verb and path, and each parameter annotation says where that argument goes.
     * The paths have no leading slash, so Retrofit appends them to the path of its base URL rather
     * than to the host root. Each returned rx.Observable is cold: the call only builds the
     * request, the exchange starts on subscribe, and subscribing twice sends the request twice.
     */
    public interface NetService {

        /**
         * 语音状态查询
         */
        @GET
        Observable<GetAlexaStateResponse> getAlexaState(@Url String url);


        /**
         * Used by addDoorSensor in plain mode; authSpace/addRfds is the work-space twin with the
         * same reply type.
         */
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

        /**
         * Reached through deleteAccount with the password hashed and the request DES3-encrypted.
         */
        @POST("quarinor/logout")
        Observable<DeleteAccountResponse> deleteAccount(@Body PostBody postBody);

        /**
         * Shared by checkDeviceForbidden and checkDeviceLimit through deviceCheck.
         */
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

        /**
         * The three-argument bindingSn posts here, and bindingSnOld uses the keypad path below.
         */
        @POST("tapcomSnBinding")
        Observable<BindingSnResponse> bindingSn(@Body PostBody POSTBody);

        @POST("dvKeypadSnBinding")
        Observable<BindingSnResponse> bindingSnOld(@Body PostBody POSTBody);

        /**
         * closeConn uses this in plain mode and authSpace/closeconn otherwise.
         */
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

        /**
         * Reached only through acceptInvite.
         */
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

        /**
         * checkPay maps this reply to store premium state in LockerConfig.
         */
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

        /**
         * Paired with authSpace/getAcuMultiAuth by fetchMultiUserAuthentication.
         */
        @POST("acu/multi/auth/select")
        Observable<MultiUserAuthenticationResponse> fetchMultiUserAuthentication(@Body PostBody postBody);

        @POST("checkHaveChildUser")
        Observable<CheckHaveChildUserResponse> checkHaveChildUser(@Body PostBody postBody);

        /**
         * 获取门锁的相关信息e.g. lock type/snapshot
         */
        @POST("get/deviceConfigInfo")
        Observable<GetConfigResponse> getConfig(@Body PostBody postBody);

        /**
         * genomktk decrypts the token in this reply with the account DES3 key.
         */
        @POST("genomktk")
        Observable<TempPasswordTokenBean> genomktk(@Body PostBody postBody);

        /**
         * Paired with authSpace/getDvCachedStatus by getCacheStatus.
         */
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

        /**
         * Called only by deleteOacData, which builds the same request as deleteOac.
         */
        @POST("deleteOacData")
        Observable<BaseResponseBean> deleteOacData(@Body PostBody postBody);

        /**
         * turnDeviceStatus picks this or authSpace/forbidenOrStartDevice by mode.
         */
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

        /**
         * deleteAccessUser picks this or authSpace/acuDelete.
         */
        @POST("acu/delete")
        Observable<BaseResponseBean> deleteAccessUser(@Body PostBody postBody);

        /**
         * Reached through deleteOneTime.
         */
        @POST("delOnOnePw")
        Observable<BaseResponseBean> deleteOneTime(@Body PostBody postBody);

        /**
         * fetchInviteList sends an empty request here.
         */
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

        /**
         * The seam calls send a firm id that the manager converts from the -1 sentinel to null.
         */
        @POST("seam/devices/delete")
        Observable<DeleteSeamDeviceResponse> deleteSeamDevice(@Body PostBody postBody);

        @POST("seam/devices/assign/room")
        Observable<AssignSeamDeviceRoomResponse> assignSeamDeviceRoom(@Body PostBody postBody);

        @POST("seam/user/brand/delete")
        Observable<DeleteSeamUserBrandResponse> deleteSeamUserBrand(@Body PostBody postBody);

        /**
         * The full URL and the request body both come from bindAlexa.
         */
        @POST
        Observable<BindAlexaResponse> bindAlexa(@Url String urlPath, @Body BindAlexaRequest request);

        /**
         * A parameterless GET used by getBindQrWhiteList.
         */
        @GET("iap/getSnDeviceBinding")
        Observable<BindQrWhiteListResponse> getBindQrWhiteList();

        /**
         * Both changeFenceConfig and changeIntercomConfig post here with different config keys.
         */
        @POST("iap/changeUserIapConfig")
        Observable<SetUserIapConfigResponse> changeUserIapConfig(@Body PostBody postBody);

        /**
         * The path has no leading slash, so Retrofit appends it to the base URL's path, and that
         * base URL must end with a slash for the path to land in the right place. The same path is
         * declared again below as getNewToken, with a different return type and call style.
         */
        @POST("login")
        Observable<LoginResponse> login(@Body PostBody body);

        /**
         * Reached through getSubscriptionDevices.
         */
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

        /**
         * openVideo posts here; closeVideo sends the same request type to closeVideo.
         */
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

        /**
         * rptchkout RSA-encrypts its request before posting here.
         */
        @POST("rptchkout")
        Observable<BaseResponseBean> rptchkout(@Body PostBody body);

        /**
         * A second check-out report path beside rptchkout with the same response type; choosing
         * between the two is left entirely to the caller.
         */
        @POST("rptchkoutnew")
        Observable<BaseResponseBean> newRptchkout(@Body PostBody body);

        /**
         * rptchkin sends unencrypted JSON here.
         */
        @POST("rptchkin")
        Observable<RptchkinBean> rptchkin(@Body PostBody body);

        /**
         * getStatus posts the account and hub id here.
         */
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

        /**
         * removeUserName picks this or authSpace/duRemove.
         */
        @POST("du/remove")  //选择 用户名列表 移除时
        Observable<BaseResponseBean> removeUserName(@Body PostBody body);

        @POST("updnm") //修改用户名称
        Observable<ModifyUserNameBean> modifyUserName(@Body PostBody body);

        /**
         * Named getSystemTime but posts to syntm; the server's time arrives in GetSystemTimeBean.
         */
        @POST("syntm")
        Observable<GetSystemTimeBean> getSystemTime(@Body PostBody body);

        /**
         * getUserInfoAndDvList maps this reply to save the DES3 key and phone.
         */
        @POST("getUserInfoAndDvList")
        Observable<AccountInfoBean> getUserInfoAndDvList(@Body PostBody body);

        /**
         * presetHub picks this or authSpace/addHubPreset.
         */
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

        /**
         * getEkeyList posts here in plain mode; work-space mode uses two authSpace lists converted
         * to this type.
         */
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

        /**
         * getDepAndPos picks this or authSpace/getDepAndPos.
         */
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

        /**
         * saveMobile RSA-encrypts its request before posting here.
         */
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

        /**
         * getSensorInfo picks this or authSpace/getFpList.
         */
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

        /**
         * getRfid picks this or authSpace/getDvRfidList.
         */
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

        /**
         * getRfidCode picks this or authSpace/getRfidCode.
         */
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

        /**
         * newAccessPasscode picks this or authSpace/addPwCrdntl.
         */
        @POST("crdntl/pw/add")
        Observable<NewPasscodeResponse> newAccessPasscode(@Body PostBody body);


        @POST("crdntl/fpt/add")
        Observable<SaveAccessUserFingerprintResponse> saveAccessUserFingerprint(@Body PostBody body);

        @POST("acu/admin/save")
        Observable<NewAccessUserResponse> newAdminAccessUser(@Body PostBody body);

        /**
         * getUserList picks this or authSpace/otherDvAuList.
         */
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



        /**
         * getFenceConfig and getIntercomConfig both post here with one-key arrays.
         */
        @POST("iap/getUserIapConfig")
        Observable<UserIapConfigResponse> getUserIapConfig(@Body PostBody body);

        /**
         * Reached through getHistory with a device list and time range.
         */
        @POST("getManylkhist")
        Observable<HistoryBean> getLocksHistory(@Body PostBody body);

        @POST("crdntl/ebadge/add")
        Observable<NewEBadgeResponse> newAccessUserEbadge(@Body PostBody body);

        @POST("getStaffList")
        Observable<StaffListResponse> getStaffs(@Body PostBody body);

        /**
         * getStaffRoleList decrypts the role array of this reply.
         */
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

        /**
         * getinfo picks this or authSpace/getHubInfo.
         */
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

        /**
         * getusedomk picks this or authSpace/getusedomk.
         */
        @POST("getusedomk")
        Observable<GetUseOMKBean> getusedomk(@Body PostBody body);

        /**
         * getTempPasswordData RSA-encrypts its request and decrypts tp in the reply.
         */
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

        /**
         * pushChannel posts to the same URL that getPushChannel reads.
         */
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

        /**
         * upldlkevent and uploadGuestHistory post here with a plain JSON list and an md digest.
         */
        @POST("upldlkevent")
        Observable<BaseResponseBean> upldlkevent(@Body PostBody package_data);

        /**
         * Plain-path counterpart of workSpaceUpdinf, which posts to authSpace/updateHubInfo; both
         * reply with BaseResponseBean.
         */
        @POST("hub/updinf")
        Observable<BaseResponseBean> updinf(@Body PostBody package_data);

        /**
         * uplAttendanceEvent posts here with the same digest scheme as upldlkevent.
         */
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

        /**
         * uploadLongTermData sends unencrypted JSON here.
         */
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

        @POST("authSpace/acu/migrate")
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

        /**
         * The single argument is the full target URL, whatever its parameter name. unlinkAlexa
         * passes the base URL plus the bind path.
         */
        @DELETE
        Observable<UnlinkAlexaResponse> unlinkAlexa(@Url String accessToken);

        /**
         * The token becomes the Authorization header, the URL replaces the base, and the platform
         * and device id are added as query parameters.
         */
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

        /**
         * Work-space twin of upldlkevent, taking the same plain-JSON body with digest.
         */
        @POST("authSpace/upldlkevent")
        Observable<BaseResponseBean> workSpaceUpldlkevent(@Body PostBody package_data);

        @POST("authSpace/deleteCrdntl")
        Observable<BaseResponseBean> workSpaceDeletePassCodeOrSensor(@Body PostBody package_data);

        @POST("authSpace/updatePwCrdntl")
        Observable<BaseResponseBean> workSpaceUpdateUserPasscode(@Body PostBody package_data);

        @POST("authSpace/updateAcuData")
        Observable<BaseResponseBean> workSpaceUpdateAccessUser(@Body PostBody postBody);

        /**
         * asyncaddlk uses this path with a WorkSpaceAddLockRequest.
         */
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

        /**
         * getAccessUserList uses this path in work-space mode.
         */
        @POST("authSpace/acuCrdntlList")
        Observable<AccessUserListResponse> workSpaceGetAccessUserList(@Body PostBody postBody);

        @POST("authSpace/crdntl/list ")
        Observable<UserSensorResponse> workSpaceGetAccessUserSensorList(@Body PostBody postBody);

        @POST("authSpace/otherDvAuList")
        Observable<UserListResponse> workSpaceGetUserList(@Body PostBody postBody);


        /**
         * setMastCode uses this path in work-space mode.
         */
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

        /**
         * deviceCheck uses this path in work-space mode.
         */
        @POST("authSpace/deviceCheck")
        Observable<DeviceCheckResponse> workSpacedeviceCheck(@Body PostBody postBody);

        /**
         * The passcode list and the Ebadge list below both parse into workSpaceGetEkeyResponse, so
         * that one type has to hold either reply.
         */
        @POST("authSpace/getPwList")
        Observable<workSpaceGetEkeyResponse> workSpaceGetEkeyList(@Body PostBody package_data);

        /**
         * Used by the two-argument getEkeyList, whose reply is converted to EkeyListResponse.
         */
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

        /**
         * Reached through workSpaceCheckIn with the stored credentials and a firm id.
         */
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

        /**
         * checkUserId and checkUserAndEmail both post here in work-space mode.
         */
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

        /**
         * addHubMq uses this path in work-space mode.
         */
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
}
