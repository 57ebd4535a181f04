/*
 * Declares the app's backend HTTP endpoints as a Retrofit interface, whose implementation Retrofit
 * generates at runtime. Each suspend method sends one request when called from a coroutine. Almost
 * every call is a POST whose single RequestBody argument is serialized by the converter the
 * Retrofit instance is built with. The reply is deserialized into the declared response type. Many
 * endpoints come in pairs, a plain path and one under "authSpace/", with the same body and
 * response types, so callers pick the variant while parsing stays the same.
 */
package com.pg.smartlocker.data.api

import com.pg.smartlocker.data.api.network.bean.RequestBody
import com.pg.smartlocker.data.api.network.request.NotificationChannelApiRequest
import com.pg.smartlocker.data.api.network.response.AddInitialCodeApiResponse
import com.pg.smartlocker.data.api.network.response.BackupDoorSensorApiResponse
import com.pg.smartlocker.data.api.network.response.BackupResponse
import com.pg.smartlocker.data.api.network.response.BaseResponse
import com.pg.smartlocker.data.api.network.response.BindMatterHubResponse
import com.pg.smartlocker.data.api.network.response.BindingDoorSensorResponse
import com.pg.smartlocker.data.api.network.response.CheckInitialCodeApiResponse
import com.pg.smartlocker.data.api.network.response.CheckUserResponse
import com.pg.smartlocker.data.api.network.response.DeviceMediumListApiResponse
import com.pg.smartlocker.data.api.network.response.EnergySavingScheduleAdditionApiResponse
import com.pg.smartlocker.data.api.network.response.EnergySavingScheduleDeletionApiResponse
import com.pg.smartlocker.data.api.network.response.EnergySavingScheduleListApiResponse
import com.pg.smartlocker.data.api.network.response.EnergySavingScheduleResetApiResponse
import com.pg.smartlocker.data.api.network.response.EnergySavingScheduleSyncApiResponse
import com.pg.smartlocker.data.api.network.response.EnergySavingScheduleUpdateApiResponse
import com.pg.smartlocker.data.api.network.response.FaceCodeResponse
import com.pg.smartlocker.data.api.network.response.FirmwareUpgradeCheckerApiResponse
import com.pg.smartlocker.data.api.network.response.FunctionWhiteApiResponse
import com.pg.smartlocker.data.api.network.response.GenerateTokenApiResponse
import com.pg.smartlocker.data.api.network.response.GetInitialCodeApiResponse
import com.pg.smartlocker.data.api.network.response.HeartbeatTimeApiResponse
import com.pg.smartlocker.data.api.network.response.HubBaseResponse
import com.pg.smartlocker.data.api.network.response.HubMqttApiResponse
import com.pg.smartlocker.data.api.network.response.HubStatusResponse
import com.pg.smartlocker.data.api.network.response.HubUpgradeCheckerApiResponse
import com.pg.smartlocker.data.api.network.response.LockCmdResponse
import com.pg.smartlocker.data.api.network.response.LoginApiResponse
import com.pg.smartlocker.data.api.network.response.MatterHubResponse
import com.pg.smartlocker.data.api.network.response.MqttHttpResponse
import com.pg.smartlocker.data.api.network.response.NewFaceIdApiResponse
import com.pg.smartlocker.data.api.network.response.NotificationChannelApiResponse
import com.pg.smartlocker.data.api.network.response.PowerSavingModeApiResponse
import com.pg.smartlocker.data.api.network.response.QueryIntercomSettingResponse
import com.pg.smartlocker.data.api.network.response.ScanUnlockReportResponse
import com.pg.smartlocker.data.api.network.response.ServerTimeApiResponse
import com.pg.smartlocker.data.api.network.response.SubAccountCheckerResponse
import com.pg.smartlocker.data.api.network.response.SubAccountToggleResponse
import com.pg.smartlocker.data.api.network.response.TapComListApiResponse
import com.pg.smartlocker.data.api.network.response.TapComRelationListResponse
import com.pg.smartlocker.data.api.network.response.TapComSaveApiResponse
import com.pg.smartlocker.data.api.network.response.UnbindDoorSensorApiResponse
import com.pg.smartlocker.data.api.network.response.UnbindMatterDoorSensorApiResponse
import com.pg.smartlocker.data.api.network.response.UpdateAccountUserNameResponse
import com.pg.smartlocker.data.api.network.response.UpdateHubInfoApiResponse
import com.pg.smartlocker.data.api.network.response.UserTapComAdditionApiResponse
import com.pg.smartlocker.data.api.network.response.WakeUpLockResponse
import com.pg.smartlocker.data.api.network.response.WelcomeModeAdditionApiResponse
import com.pg.smartlocker.data.api.network.response.WelcomeModeDeletionApiResponse
import com.pg.smartlocker.data.api.network.response.WelcomeModeListApiResponse
import com.pg.smartlocker.data.api.network.response.WelcomeModeSyncApiResponse
import com.pg.smartlocker.data.api.network.response.WelcomeModeUpdateApiResponse
import com.pg.smartlocker.data.mqtt.model.Payload
import com.pg.smartlocker.data.mqtt.model.request.LockLogRequestData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Every method is suspend and returns the body type directly, so a non-2xx status surfaces as a
 * thrown HttpException and a transport failure as an IOException. Callers must catch these rather
 * than inspect a status code. Paths have no leading slash, so each resolves relative to the base
 * URL, keeping any path segment the base URL ends with.
 */
interface ApiService {
    /**
     * Returns a typed relation list, separate from the plain list returned by getTapComList, so
     * the two lists are parsed by different response classes.
     */
    @POST("tapcom/relation/list")
    suspend fun getTapComRelationList(@Body body: RequestBody): TapComRelationListResponse

    /**
     * The method name speaks of energy-saving schedules while the path says DndConfigs. Only the
     * path string reaches the server, so methods can be renamed freely, but editing the string
     * targets another endpoint. All the DeviceDndConfigs methods below follow this same mapping.
     */
    @POST("syncDeviceDndConfigs")
    suspend fun syncEnergySavingSchedule(@Body body: RequestBody): EnergySavingScheduleSyncApiResponse

    /**
     * This is the authSpace twin of syncEnergySavingSchedule, with the same body and response
     * types.
     */
    @POST("authSpace/syncDeviceDndConfigs")
    suspend fun syncAuthSpaceEnergySavingSchedule(@Body body: RequestBody): EnergySavingScheduleSyncApiResponse

    @POST("checkHaveChildUser")
    suspend fun hasSubAccount(@Body body: RequestBody): SubAccountCheckerResponse

    /**
     * The path string must match the server's route character for character. The method name is
     * free to differ from it.
     */
    @POST("forbidenOrStartUser")
    suspend fun subAccountToggle(@Body body: RequestBody): SubAccountToggleResponse

    @POST("updateDvWelcomeConfig")
    suspend fun updateWelcomeMode(@Body body: RequestBody): WelcomeModeUpdateApiResponse

    /**
     * Both wake-up variants decode into WakeUpLockResponse, so one handler can serve either.
     */
    @POST("hub/updateWakeInd")
    suspend fun wakeUpLock(@Body body: RequestBody): WakeUpLockResponse

    @POST("authSpace/hub/updateWakeInd")
    suspend fun wakeUpAuthSpaceLock(@Body body: RequestBody): WakeUpLockResponse

    /**
     * Update and remove return only BaseResponse. Of the three tapcom write calls, only saveTapCom
     * yields a typed payload.
     */
    @POST("tapcom/update")
    suspend fun updateTapCom(@Body body: RequestBody): BaseResponse

    @POST("tapcom/remove")
    suspend fun removeTapCom(@Body body: RequestBody): BaseResponse

    @POST("tapcom/save")
    suspend fun saveTapCom(@Body body: RequestBody): TapComSaveApiResponse

    /**
     * This path lives under crdntl/, like addFaceCredential, and returns its own addition response
     * rather than the tapcom save response.
     */
    @POST("crdntl/tapcom/add")
    suspend fun addTapComCredential(@Body body: RequestBody): UserTapComAdditionApiResponse

    @POST("iap/getUserIapConfig")
    suspend fun getUserIapConfig(@Body body: RequestBody): QueryIntercomSettingResponse

    /**
     * The read side returns QueryIntercomSettingResponse, while this change call returns only
     * BaseResponse. A caller wanting the new settings must call getUserIapConfig again.
     */
    @POST("iap/changeUserIapConfig")
    suspend fun changeUserIapConfig(@Body body: RequestBody): BaseResponse

    @POST("deleteOacData")
    suspend fun deleteOAC(@Body body: RequestBody): BaseResponse

    /**
     * This and the next two welcome-mode calls declare nullable returns. For a suspend Retrofit
     * method, that lets a successful reply with no body, such as HTTP 204, come back as null
     * instead of throwing. deleteWelcomeMode and the authSpace welcome-mode calls are
     * non-nullable, so only these three need a null check.
     */
    @POST("getDvWelcomeConfig")
    suspend fun fetchWelcomeModeList(@Body body: RequestBody): WelcomeModeListApiResponse?

    @POST("syncDvWelcomeConfig")
    suspend fun syncWelcomeMode(@Body body: RequestBody): WelcomeModeSyncApiResponse?

    @POST("saveDvWelcomeConfig")
    suspend fun addWelcomeMode(@Body body: RequestBody): WelcomeModeAdditionApiResponse?

    @POST("deleteDvWelcomeConfig")
    suspend fun deleteWelcomeMode(@Body body: RequestBody): WelcomeModeDeletionApiResponse

    /**
     * Both this plain fetch and getAuthSpaceEnergySavingSchedules decode into
     * EnergySavingScheduleListApiResponse.
     */
    @POST("getDeviceDndConfigs")
    suspend fun fetchEnergySavingScheduleList(@Body body: RequestBody): EnergySavingScheduleListApiResponse

    @POST("saveDeviceDndConfigs")
    suspend fun addEnergySavingSchedule(@Body body: RequestBody): EnergySavingScheduleAdditionApiResponse

    @POST("updateDeviceDndConfigs")
    suspend fun updateEnergySavingSchedule(@Body body: RequestBody): EnergySavingScheduleUpdateApiResponse

    @POST("deleteDeviceDndConfigs")
    suspend fun deleteEnergySavingSchedule(@Body body: RequestBody): EnergySavingScheduleDeletionApiResponse

    /**
     * The delete-all path returns a dedicated reset response, distinct from the single-item
     * deletion response of deleteEnergySavingSchedule.
     */
    @POST("deleteAllDeviceDndConfigs")
    suspend fun resetEnergySavingSchedule(@Body body: RequestBody): EnergySavingScheduleResetApiResponse

    /**
     * This returns BackupResponse, as does its authSpace twin updateAuthSpaceDeviceInfo, even
     * though neither path mentions a backup.
     */
    @POST("updateDevice")
    suspend fun updateDeviceInfo(@Body body: RequestBody): BackupResponse

    @POST("authSpace/getDvWelcomeConfig")
    suspend fun getAuthSpaceWelcomeModeList(@Body body: RequestBody): WelcomeModeListApiResponse

    @POST("authSpace/getDeviceDndConfigs")
    suspend fun getAuthSpaceEnergySavingSchedules(@Body body: RequestBody): EnergySavingScheduleListApiResponse

    /**
     * Decodes into LockCmdResponse despite the path naming an adapter function. The response
     * class, not the path, decides how callers read it.
     */
    @POST("getDvAdapterFunc")
    suspend fun fetchLockCmd(@Body body: RequestBody): LockCmdResponse

    /**
     * Checking, adding and getting the initial code each use a separate response type. A caller
     * chaining them must handle three shapes.
     */
    @POST("initialCode/check")
    suspend fun checkInitialCode(@Body body: RequestBody): CheckInitialCodeApiResponse

    @POST("syntm")
    suspend fun getServerTime(@Body body: RequestBody): ServerTimeApiResponse

    @POST("initialCode/add")
    suspend fun addInitialCode(@Body body: RequestBody): AddInitialCodeApiResponse

    /**
     * Login goes through the same RequestBody wrapper as every other POST. Nothing here adds
     * headers or tokens per call.
     */
    @POST("login")
    suspend fun login(@Body body: RequestBody): LoginApiResponse

    @POST("authSpace/duSave")
    suspend fun saveAuthSpaceUser(@Body body: RequestBody): BaseResponse

    /**
     * This path, genomktk and authSpace/gentptoken all decode into GenerateTokenApiResponse, so
     * token handling can be shared.
     */
    @POST("gentptoken")
    suspend fun generateToken(@Body body: RequestBody): GenerateTokenApiResponse

    @POST("genomktk")
    suspend fun generateOmkToken(@Body body: RequestBody): GenerateTokenApiResponse

    @POST("authSpace/gentptoken")
    suspend fun generateAuthSpaceToken(@Body body: RequestBody): GenerateTokenApiResponse

    @POST("online/sendCode")
    suspend fun sendOnlineCode(@Body body: RequestBody): BaseResponse

    @POST("crdntl/face/add")
    suspend fun addFaceCredential(@Body body: RequestBody): NewFaceIdApiResponse

    @POST("getFaceCode")
    suspend fun getFaceCode(@Body body: RequestBody): FaceCodeResponse

    @POST("checkCode")
    suspend fun checkCode(@Body body: RequestBody): BaseResponse

    /**
     * This is the only POST whose body is not RequestBody. Its JSON shape comes from the generic
     * Payload model carrying LockLogRequestData, and its reply is decoded as MqttHttpResponse from
     * the same mqtt model area.
     */
    @POST("v1/proto/handler")
    suspend fun handleProtoPayload(@Body body: Payload<LockLogRequestData>): MqttHttpResponse

    @POST("scanUnlockReport")
    suspend fun scanUnlockReport(@Body body: RequestBody): ScanUnlockReportResponse

    /**
     * This is the only GET. Platform and device travel as URL-encoded query parameters and never
     * in a body. Both are non-null String, so both are always present in the URL.
     */
    @GET("channel")
    suspend fun getNotificationChannel(
        @Query("platform") platform: String,
        @Query("device") deviceId: String
    ): NotificationChannelApiResponse

    /**
     * This shares the "channel" path with the GET above and differs only in verb. It posts a
     * dedicated NotificationChannelApiRequest instead of RequestBody.
     */
    @POST("channel")
    suspend fun setNotificationChannel(
        @Body body: NotificationChannelApiRequest
    ): NotificationChannelApiResponse

    /**
     * The authSpace and plain user checks both return CheckUserResponse. They differ only in the
     * path prefix.
     */
    @POST("authSpace/userCheck")
    suspend fun checkAuthSpaceUser(@Body body: RequestBody): CheckUserResponse

    @POST("userCheck")
    suspend fun checkUser(@Body body: RequestBody): CheckUserResponse

    @POST("authSpace/scanUnlockReport")
    suspend fun reportAuthSpaceScanUnlock(@Body body: RequestBody): ScanUnlockReportResponse

    @POST("du/save")
    suspend fun saveAccessUser(@Body body: RequestBody): BaseResponse

    /**
     * The authSpace lock addition and asyncaddlk both decode into HubBaseResponse. That is the
     * only other hub-wide base type here besides BaseResponse.
     */
    @POST("authSpace/addlock")
    suspend fun addAuthSpaceLock(@Body body: RequestBody): HubBaseResponse

    @POST("asyncaddlk")
    suspend fun bindingHub(@Body body: RequestBody): HubBaseResponse

    @POST("getHeartbeatTime")
    suspend fun getHeartBeatTime(@Body body: RequestBody): HeartbeatTimeApiResponse

    @POST("func/whiteList")
    suspend fun getFunctionWhiteList(@Body body: RequestBody): FunctionWhiteApiResponse

    @POST("tapcom/list")
    suspend fun getTapComList(@Body body: RequestBody): TapComListApiResponse

    /**
     * getstatus returns HubStatusResponse, whereas hub/getinfo and authSpace/getHubInfo return
     * HubMqttApiResponse. The authSpace getHubInfo call therefore matches getHubMqtt's shape, not
     * this method's, despite the shared name.
     */
    @POST("getstatus")
    suspend fun getHubInfo(@Body body: RequestBody): HubStatusResponse

    @POST("hub/getinfo")
    suspend fun getHubMqtt(@Body body: RequestBody): HubMqttApiResponse

    @POST("authSpace/getHubInfo")
    suspend fun getAuthSpaceHubInfo(@Body body: RequestBody): HubMqttApiResponse

    /**
     * Hub upgrade checks use otaver, while checkFirmwareUpgrade uses a different path and response
     * type. The two upgrade checks are not interchangeable.
     */
    @POST("otaver")
    suspend fun checkHubUpgrade(@Body body: RequestBody): HubUpgradeCheckerApiResponse

    @POST("authSpace/otaver")
    suspend fun checkAuthSpaceHubUpgrade(@Body body: RequestBody): HubUpgradeCheckerApiResponse

    @POST("matter/rfsensor/add")
    suspend fun bindMatterDoorSensor(@Body body: RequestBody): BindingDoorSensorResponse

    @POST("authSpace/matter/addRfsensor")
    suspend fun addAuthSpaceMatterDoorSensor(@Body body: RequestBody): BindingDoorSensorResponse

    /**
     * The plain path is named backup and the authSpace path update, but both return
     * BackupDoorSensorApiResponse.
     */
    @POST("rfds/update")
    suspend fun backupDoorSensor(@Body body: RequestBody): BackupDoorSensorApiResponse

    @POST("authSpace/updateRfds")
    suspend fun updateAuthSpaceDoorSensor(@Body body: RequestBody): BackupDoorSensorApiResponse

    @POST("checkPwIsRepeat")
    suspend fun checkPassword(@Body body: RequestBody): BaseResponse

    @POST("authSpace/checkPwIsRepeat")
    suspend fun checkAuthSpacePassword(@Body body: RequestBody): BaseResponse

    @POST("rmRentalHistory")
    suspend fun removeRentalHistory(@Body body: RequestBody): BaseResponse

    /**
     * Plain rfds removal returns UnbindDoorSensorApiResponse. Both Matter removals, plain and
     * authSpace, return UnbindMatterDoorSensorApiResponse instead.
     */
    @POST("rfds/remove")
    suspend fun unbindDoorSensor(@Body body: RequestBody): UnbindDoorSensorApiResponse

    @POST("authSpace/matter/rmRfsensor")
    suspend fun removeAuthSpaceMatterDoorSensor(@Body body: RequestBody): UnbindMatterDoorSensorApiResponse

    @POST("matter/rfsensor/remove")
    suspend fun unbindMatterDoorSensor(@Body body: RequestBody): UnbindMatterDoorSensorApiResponse

    /**
     * The request body is the usual RequestBody, and only the response type is specific to
     * firmware checks.
     */
    @POST("fwver/msh/new")
    suspend fun checkFirmwareUpgrade(
        @Body body: RequestBody
    ): FirmwareUpgradeCheckerApiResponse

    @POST("device/medium/list")
    suspend fun getDeviceMediumList(@Body body: RequestBody): DeviceMediumListApiResponse

    @POST("hub/updinf")
    suspend fun updateHubInfo(@Body body: RequestBody): UpdateHubInfoApiResponse

    @POST("updnm")
    suspend fun updateAccountUserName(@Body body: RequestBody): UpdateAccountUserNameResponse

    @POST("update/dvPowerSavingModel")
    suspend fun updatePowerSavingMode(@Body body: RequestBody): PowerSavingModeApiResponse

    /**
     * The plain and authSpace Matter hub bindings return BindMatterHubResponse. Their unbind
     * counterparts return only BaseResponse.
     */
    @POST("matter/bindHub")
    suspend fun bindMatterHub(@Body body: RequestBody): BindMatterHubResponse

    @POST("authSpace/matter/bindHub")
    suspend fun bindAuthSpaceMatterHub(@Body body: RequestBody): BindMatterHubResponse

    @POST("authSpace/setHubMc")
    suspend fun setAuthSpaceHubMastCode(@Body body: RequestBody): BaseResponse

    @POST("matter/unbindHub")
    suspend fun unbindMatterHub(@Body body: RequestBody): BaseResponse

    @POST("authSpace/matter/unbindHub")
    suspend fun unbindAuthSpaceMatterHub(@Body body: RequestBody): BaseResponse

    /**
     * This looks up a Matter hub through a qrcode path and returns MatterHubResponse. It is not an
     * authSpace pair.
     */
    @POST("qrcode/getMatterSNByDid")
    suspend fun getMatterHub(@Body body: RequestBody): MatterHubResponse

    /**
     * This is the authSpace counterpart of addFaceCredential. It returns the same
     * NewFaceIdApiResponse even though the paths differ in shape.
     */
    @POST("authSpace/addFaceCrdntl")
    suspend fun fetchNewFaceId(@Body body: RequestBody): NewFaceIdApiResponse

    @POST("initialCode/get")
    suspend fun getInitialCode(@Body body: RequestBody): GetInitialCodeApiResponse

    /**
     * Both power-saving updates decode into PowerSavingModeApiResponse.
     */
    @POST("authSpace/update/dvPowerSavingModel")
    suspend fun updateAuthSpacePowerSavingMode(@Body body: RequestBody): PowerSavingModeApiResponse

    @POST("authSpace/syncDvWelcomeConfig")
    suspend fun syncAuthSpaceWelcomeMode(@Body body: RequestBody): WelcomeModeSyncApiResponse

    @POST("authSpace/updateDevice")
    suspend fun updateAuthSpaceDeviceInfo(@Body body: RequestBody): BackupResponse

    /**
     * This is the plain counterpart of setAuthSpaceHubMastCode. The two paths differ in more than
     * the authSpace prefix, but both return BaseResponse.
     */
    @POST("lock/hub/setmc")
    suspend fun setMastCode(@Body body: RequestBody): BaseResponse
}
