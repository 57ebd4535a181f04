/*
 * Keeps the app's work-space state and copies a work space's rooms, locks and user details from
 * the cloud into local storage. The mode checks read the selected pmcId and the sub-admin pmcId
 * from LockerConfig; the sub-admin id is looked up by the uuid of the BluetoothBean held here.
 * getWorkSpace lists the account's work spaces and picks one, then getWorkSpaceDevices loads that
 * space's rooms and devices. When exactly one device comes back, getWorkSpaceDevice or getCpDevice
 * fetches its encrypted details, and saveBackupLock imports them as a lock using the des3 key
 * saved from the list. Database writes are queued on PGApp.dbExecutor and other saves on
 * PGApp.executor, so a callback can fire before those writes finish.
 */
package com.pg.smartlocker.utils

import com.google.gson.Gson
import com.pg.common.DES3Utils
import com.pg.common.util.LogUtils
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.common.AccountUserRole
import com.pg.smartlocker.common.LockManager
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.UpdateHouseRequest
import com.pg.smartlocker.data.api.network.response.DeviceList
import com.pg.smartlocker.data.api.network.response.GetWorkSpaceDeviceInfoResponse
import com.pg.smartlocker.data.api.network.response.GetWorkSpaceDeviceListResponse
import com.pg.smartlocker.data.api.network.response.GetWorkSpaceResponse
import com.pg.smartlocker.data.api.network.response.UserInfo
import com.pg.smartlocker.data.bean.BackupLockBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.WorkSpace
import com.pg.smartlocker.data.bean.WorkSpaceDeviceInfo
import com.pg.smartlocker.data.bean.WorkSpaceRoom
import com.pg.smartlocker.data.cache.dao.SeamDeviceDao
import com.pg.smartlocker.data.cache.dao.UserManager
import com.pg.smartlocker.data.cache.dao.WorkSpacesDao
import com.pg.smartlocker.data.cache.dao.WorkSpacesLockListDao
import com.pg.smartlocker.data.cache.dao.WorkSpacesRoomDao
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.utils.rsa.RSAUtils
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object WorkSpaceUtil {

    /**
     * These four ids are set only through the setters below and are read only by updateRoom and
     * the two getters. They are separate from the selected pmcId kept in LockerConfig, so getPmcId
     * returns 0 until setPmcId is called, whatever space is selected.
     */
    private var pmcId = 0L
    private var buildingId = 0L
    private var propertyId = 0L
    private var roomId = 0L
    @JvmStatic
    fun getCurrentPmcId(): Long {
        val subAdminPmcId = LockerConfig.getSubAdminPmdId(bluetoothBean?.uuid)
        return if (subAdminPmcId > 0) {
            subAdminPmcId
        } else {
            LockerConfig.getCurrentPmdId()
        }
    }
    /**
     * True when either the selected id or the held lock's sub-admin id is positive. It is always
     * false when work spaces are unsupported, and a selected id of -1 does not count.
     */
    val isWorkSpaceBound: Boolean
        get() = if (AppUtils.isWorkSpaceSupported()) LockerConfig.getCurrentPmdId() > 0 || LockerConfig.getSubAdminPmdId(bluetoothBean?.uuid) > 0 else false
    /**
     * Written only by setBluetoothBean, which ignores the call when work spaces are unsupported.
     * In that case this stays null and every sub-admin lookup gets a null uuid.
     */
    private var bluetoothBean: BluetoothBean? = null
    /** The account's role in each work space (pmcId), as the cloud last listed them. */
    private var workSpaceRoles: Map<Long, String> = emptyMap()
    /**
     * Needs a positive selected id, so the -1 entry handled in getWorkSpace and switchWorkSpace
     * reads as not selected.
     */
    @JvmStatic
    fun isWorkSpaceSelected(): Boolean = AppUtils.isWorkSpaceSupported() && LockerConfig.getCurrentPmdId() > 0
    /**
     * Same as isWorkSpaceMode plus the stored work-space flag.
     */
    val isWorkSpaceEnabledWithFlag: Boolean
        get() = AppUtils.isWorkSpaceSupported() && LockerConfig.isAccountCp() && LockerConfig.isWorkSpaceFlagEnabled()
    /**
     * Depends only on the account being a cp account, not on any pmcId.
     */
    @JvmStatic
    fun isWorkSpaceMode(): Boolean = AppUtils.isWorkSpaceSupported() && LockerConfig.isAccountCp()

    /**
     * The held lock must be marked simple attendance, and any one of the four work-space checks
     * must pass. With no held lock this is false.
     */
    @JvmStatic
    fun isSimpleAttendanceWorkSpace(): Boolean {
        return bluetoothBean?.isSimpleAttendance == true && (isWorkSpaceSelected() || isWorkSpaceMode() || isWorkSpaceBound || isWorkSpaceEnabledWithFlag)
    }

    /** Requests carry a workspace (pmc) id. */
    @JvmStatic
    fun hasWorkSpace(): Boolean = getCurrentPmcId() > 0

    /**
     * Same check as hasWorkSpace, but for the given lock instead of the held one. It also ignores
     * whether the cp account mode is on.
     */
    @JvmStatic
    fun hasWorkSpaceForBluetooth(bean: BluetoothBean?): Boolean =
        LockerConfig.getSubAdminPmdId(bean?.uuid) > 0 || isWorkSpaceSelected()

    /** The lock lists show the locks of a chosen workspace. */
    @JvmStatic
    fun isWorkSpaceLocks(): Boolean = isWorkSpaceSelected()

    /**
     * The role itself is not checked; this gives the same result as isWorkSpaceSelected.
     */
    @JvmStatic
    fun isWorkSpaceRole(): Boolean = isWorkSpaceSelected()

    /**
     * Same result as isWorkSpaceMode.
     */
    @JvmStatic
    fun isSpaceMode(): Boolean = isWorkSpaceMode()

    /** The account is a workspace (property company) account. */
    @JvmStatic
    fun isWorkSpaceAccount(): Boolean = isWorkSpaceMode()

    /**
     * Alias of isWorkSpaceAccount, kept under a second spelling.
     */
    @JvmStatic
    fun isWorkspaceAccount(): Boolean = isWorkSpaceAccount()

    /**
     * Uses isWorkSpaceBound, so being sub-admin of the held lock counts even when no space is
     * selected.
     */
    @JvmStatic
    fun isWorkspaceMember(): Boolean = isWorkSpaceBound

    /** Requests name the workspace. */
    fun isWorkSpaceEnabled(): Boolean = hasWorkSpace()

    /**
     * Returns the value from setPmcId, not getCurrentPmcId.
     */
    fun getPmcId(): Long = pmcId

    /**
     * Both role checks need a positive selected id before AccountUserRole is asked.
     */
    fun isPmcAdmin(): Boolean = isWorkSpaceSelected() && AccountUserRole.isAdmin()

    fun isPmcStaff(): Boolean = isWorkSpaceSelected() && AccountUserRole.isStaff()

    /**
     * True for a selected space or for a cp account, even when that account has no selection.
     */
    fun isInWorkspace(): Boolean = isWorkSpaceSelected() || isWorkSpaceMode()

    /**
     * Loads the list for getCurrentPmcId. A result of 0 is still sent as the id "0".
     */
    fun loadWorkSpaceDeviceList(callback: (Int, String, GetWorkSpaceDeviceListResponse?) -> Unit) {
        getWorkSpaceDevices(getCurrentPmcId(), callback)
    }

    /**
     * A positive houseId is used as the pmcId for the work-space list. Zero or a negative value
     * falls back to the cp device list, whose callback has the same shape.
     */
    fun loadWorkSpaceDeviceListByHouseId(houseId: Long, callback: (Int, String, GetWorkSpaceDeviceListResponse?) -> Unit) {
        if (houseId > 0) getWorkSpaceDevices(houseId, callback) else getCpDevices(callback)
    }

    @JvmStatic
    fun isSubAdminWorkSpace(bluetoothBean: BluetoothBean): Boolean {
        return LockerConfig.getSubAdminPmdId(bluetoothBean.uuid) > 0
    }

    /**
     * cp accounts skip listing work spaces and load the cp device list directly. Other accounts
     * list their spaces, choose one and then load its devices together with a syncSeamDevices run.
     */
    fun getWorkSpace(callback: (Int, String) -> Unit){
        if (LockerConfig.isAccountCp()) {
            getCpDevices { code, errorInfo, deviceListRes ->
                relayResult(callback, code, errorInfo, deviceListRes)
            }
        } else {
            PGNetManager.getInstance().workSpace
                .subscribe(object : BaseSubscriber<GetWorkSpaceResponse>() {
                    override fun onNext(response: GetWorkSpaceResponse) {
                        super.onNext(response)
                        if (response.isSucess) {
                            // The database replace is queued on dbExecutor and is not awaited
                            // before the selection logic below.
                            replaceWorkSpacesAsync(response.workSpaces)
                            // Replaces the whole role map. If two entries share a pmcId, associate
                            // keeps the later role.
                            workSpaceRoles = response.workSpaces.associate { it.pmcId to it.role }
                            var hasTenant = response.workSpaces.any { it.pmcId == -1L }
                            // When the list has the -1 entry and -1 is already selected, no device
                            // list is loaded, the role is cleared and the callback gets 1 at once.
                            if (hasTenant && LockerConfig.getCurrentPmdId() == -1L) {
                                LockerConfig.saveCurrentAccountRole("")
                                callback.invoke(1, "")
                                return
                            }
                            // Keeps a positive current selection even if that id is missing from
                            // the new list; in that case the saved role is empty. Otherwise the
                            // first listed space is taken: with a selection of 0 and spaces [7, 9]
                            // the target is 7.
                            val targetPmcId = if (LockerConfig.getCurrentPmdId() > 0) {
                                LockerConfig.getCurrentPmdId()
                            } else {
                                response.workSpaces[0].pmcId
                            }
                            LockerConfig.saveCurrentPmdId(targetPmcId)
                            LockerConfig.saveCurrentAccountRole(workSpaceRoles[targetPmcId] ?: "")
                            // The callback fires once both the Seam sync and the device list request are done
                            val remaining = AtomicInteger(2)
                            // Only the device list result is kept; the sync has no result of its
                            // own. If the pair is still unset when both finish, the callback gets
                            // -1 with an empty message.
                            val deviceSyncResult = AtomicReference<Pair<Int, String>?>(null)
                            // The two tasks can finish on different threads. decrementAndGet makes
                            // sure only the second one to finish posts the callback, and it posts
                            // it exactly once on the main handler.
                            fun onTaskComplete() {
                                if (remaining.decrementAndGet() == 0) {
                                    val codePair = deviceSyncResult.get()
                                    val (code, message) = codePair ?: Pair(-1, "")
                                    PGApp.getMainHandler().post {
                                        callback.invoke(code, message)
                                    }
                                }
                            }
                            syncSeamDevices {
                                onTaskComplete()
                            }
                            getWorkSpaceDevices(targetPmcId) { code, errorInfo, deviceListRes ->
                                deviceSyncResult.set(Pair(code, errorInfo))
                                onTaskComplete()
                            }
                            return
                        }
                        // A reply that reports failure gives -2 with the server's errorInfo, and
                        // nothing is saved.
                        callback.invoke(-2, response.errorInfo)
                    }

                    // A network error gives 1, the same code the -1 shortcut above returns.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()
                        callback.invoke(1, "")
                    }
                })
        }
    }

    private fun syncSeamDevices(onComplete: (() -> Unit)?) {
        // Runs on io threads. onComplete runs after the save, even when the save throws, and also
        // on a fetch error, so a caller counting on it is not left waiting. The refresh broadcast
        // is sent only after a save that does not throw.
        SeamUtil.getAllDevices(100)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({ devices ->
                try {
                    SeamDeviceDao.syncSeamDevices(devices)
                    IntentConfig.sendBroadcast("action_refresh_main_activity")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                onComplete?.invoke()
            }, { error ->
                error.printStackTrace()
                onComplete?.invoke()
            })
    }

    /**
     * Fetches one space's room and device list, stores it, and reports back through callback.
     * Codes are -1 for a network error, -2 for a failed or empty reply, 0 for success, or the
     * single-device result.
     */
    fun getWorkSpaceDevices(pmcId: Long, callback: (Int, String, GetWorkSpaceDeviceListResponse?) -> Unit){
        fun handleDeviceList(
            pmcId: Long,
            response: GetWorkSpaceDeviceListResponse,
            callback: (Int, String, GetWorkSpaceDeviceListResponse?) -> Unit
        ) {
            // A successful reply with no obj is reported as -2 together with the response.
            val obj = response.obj ?: run {
                callback.invoke(-2, response.errorInfo, response)
                return
            }
            // The key must be saved here, because saveBackupLock later decrypts device details
            // with LockerConfig.getDes3Key().
            LockerConfig.saveDes3Key(RSAUtils.decrypt(obj.desKey))
            // The room replace is queued before the filter runs; the filter reads the rooms and
            // does not change them.
            replaceRoomListForPmcAsync(pmcId, obj.roomList)
            // Trims deviceList in place, so both the stored locks and the response given to the
            // callback leave out devices that have no matching room.
            filterDevicesByRooms(obj.roomList, obj.deviceList)
            replaceLockListForPmcAsync(pmcId, obj.deviceList)
            saveUserInfoAsync(obj.userInfo)
            // With exactly one device, its details are fetched and imported, and that fetch's code
            // is returned with the list response. With zero or several devices the callback gets 0
            // at once, while the queued writes may still be pending.
            if (obj.deviceList.size == 1) {
                val device = obj.deviceList[0]
                getWorkSpaceDevice(pmcId, device.deviceId, device.buildingId, device.roomId) { code, errorInfo ->
                    relayDeviceResult(callback, response, code, errorInfo)
                }
            } else {
                callback.invoke(0, "", response)
            }
        }
        PGNetManager.getInstance().getWorkSpaceDeviceList(pmcId.toString())
            .subscribe(object : BaseSubscriber<GetWorkSpaceDeviceListResponse>() {
                override fun onNext(response: GetWorkSpaceDeviceListResponse) {
                    super.onNext(response)
                    if (!response.isSucess) {
                        callback.invoke(-2, response.errorInfo, response)
                        return
                    }
                    handleDeviceList(pmcId, response, callback)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    e.printStackTrace()
                    // A network error passes null instead of a response.
                    callback.invoke(-1, "" , null)
                }
            })
    }

    /**
     * Fetches one device's details within the given space. On success it decrypts and imports them
     * on PGApp.executor and posts 0 or -1 to the main handler. A failed reply (-2) or a network
     * error (-1) is reported directly on the delivering thread.
     */
    fun getWorkSpaceDevice(pmcId: Long, deviceId: String, buildingId: Long, roomId: Long, callback: (Int, String) -> Unit) {
        PGNetManager.getInstance().getWorkSpaceDeviceInfo(deviceId, pmcId.toString())
            .subscribe(object : BaseSubscriber<GetWorkSpaceDeviceInfoResponse>() {
                override fun onNext(response: GetWorkSpaceDeviceInfoResponse) {
                    super.onNext(response)
                    if (!response.isSucess) {
                        callback.invoke(-2, response.errorInfo)
                        return
                    }
                    parseBackupLockAsync(pmcId, buildingId, roomId, response, callback)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    e.printStackTrace()
                    callback.invoke(-1, "")
                }
            })
    }

    /**
     * Same flow as getWorkSpaceDevice, but the request has no pmcId. The given pmcId is still
     * written onto the imported lock.
     */
    fun getCpDevice(pmcId: Long, deviceId: String, buildingId: Long, roomId: Long, callback: (Int, String) -> Unit) {
        PGNetManager.getInstance().getCpDeviceInfo(deviceId)
            .subscribe(object : BaseSubscriber<GetWorkSpaceDeviceInfoResponse>() {
                override fun onNext(response: GetWorkSpaceDeviceInfoResponse) {
                    super.onNext(response)
                    if (!response.isSucess) {
                        callback.invoke(-2, response.errorInfo)
                        return
                    }
                    parseBackupLockAsync(pmcId, buildingId, roomId, response, callback)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    e.printStackTrace()
                    callback.invoke(-1, "")
                }
            })
    }

    /**
     * The cp variant replaces rooms and locks across all spaces instead of one. Each device keeps
     * the pmcId its room gave it in filterDevicesByRooms, and a single device is fetched under
     * that pmcId.
     */
    fun getCpDevices(callback: (Int, String, GetWorkSpaceDeviceListResponse?) -> Unit) {
        PGNetManager.getInstance().cpDeviceList
            .subscribe(object : BaseSubscriber<GetWorkSpaceDeviceListResponse>() {
                override fun onNext(response: GetWorkSpaceDeviceListResponse) {
                    super.onNext(response)
                    // A null obj counts as failure here, so the let block below always runs.
                    if (!response.isSucess || response.obj == null) {
                        callback.invoke(-2, response.errorInfo, response)
                        return
                    }
                    response.obj?.let { obj ->
                        LockerConfig.saveDes3Key(RSAUtils.decrypt(obj.desKey))
                        replaceRoomListAsync(obj.roomList)
                        filterDevicesByRooms(obj.roomList, obj.deviceList)
                        replaceLockListAsync(obj.deviceList)
                        saveUserInfoAsync(obj.userInfo)
                        if (obj.deviceList.size == 1) {
                            val device = obj.deviceList[0]
                            getCpDevice(device.pmcId, device.deviceId, device.buildingId, device.roomId) { code, errorInfo ->
                                callback.invoke(code, errorInfo, response)
                            }
                        } else {
                            callback.invoke(0, "", response)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    e.printStackTrace()
                    callback.invoke(-1, "", null)
                }
            })
    }



    // Drops devices without a matching room and gives the others the room's pmcId
    private fun filterDevicesByRooms(
        rooms: ArrayList<WorkSpaceRoom>,
        devices: ArrayList<DeviceList>
    ) {
        // Devices are collected first and removed afterwards, so the list is not changed while
        // forEach is walking it. Example: with rooms [(b1, r1, pmc 3)] and devices (b1, r1) and
        // (b1, r2), the first device gets pmcId 3 and the second is removed. The first matching
        // room wins, and an empty room list removes every device.
        val devicesToRemove = mutableListOf<DeviceList>()

        devices.forEach { device ->
            val room = rooms.firstOrNull {
                it.buildingId == device.buildingId && it.roomId == device.roomId
            }
            if (room != null) {
                device.pmcId = room.pmcId
            } else {
                devicesToRemove.add(device)
            }
        }

        devices.removeAll(devicesToRemove.toSet())
    }

    /**
     * The new selection and its role are saved only after its device list loaded with code 0; then
     * the callback waits for the device sync and is posted to main. Any other code is passed on at
     * once, and the previous selection stays.
     */
    private fun onWorkSpaceSwitchResult(
        workSpace: WorkSpace,
        callback: (Int, String) -> Unit,
        code: Int,
        errorInfo: String,
        deviceListRes: GetWorkSpaceDeviceListResponse?
    ) {
        if (code == 0) {
            LockerConfig.saveCurrentPmdId(workSpace.pmcId)
            LockerConfig.saveCurrentAccountRole(workSpaceRoles[workSpace.pmcId] ?: "")
            syncSeamDevices {
                postResult(callback, code, errorInfo)
            }
        } else {
            callback.invoke(code, errorInfo)
        }
    }

    /**
     * Passes only the code and message to the two-argument callback.
     */
    private fun relayResult(
        callback: (Int, String) -> Unit,
        code: Int,
        errorInfo: String,
        deviceListRes: GetWorkSpaceDeviceListResponse?
    ) {
        callback.invoke(code, errorInfo)
    }

    /**
     * Reorders the arguments so the list response goes with the single-device result.
     */
    private fun relayDeviceResult(
        callback: (Int, String, GetWorkSpaceDeviceListResponse?) -> Unit,
        deviceListRes: GetWorkSpaceDeviceListResponse?,
        code: Int,
        errorInfo: String
    ) {
        callback.invoke(code, errorInfo, deviceListRes)
    }

    /**
     * Puts the callback on the main thread, whatever thread finished the work.
     */
    private fun postResult(callback: (Int, String) -> Unit, code: Int, errorInfo: String) {
        PGApp.getMainHandler().post {
            callback.invoke(code, errorInfo)
        }
    }

    private fun replaceWorkSpacesAsync(workSpaces: ArrayList<WorkSpace>) {
        PGApp.dbExecutor.execute {
            replaceWorkSpaces(workSpaces)
        }
    }

    // Deletes stored entries missing from the new list, then saves the new list
    private fun replaceWorkSpaces(workSpaces: ArrayList<WorkSpace>) {
        val workSpacesNoExisting: MutableList<WorkSpace> = mutableListOf()
        // For each stored space, the labelled run returns early once a pmcId match is found. Only
        // spaces with no match reach the add. Example: stored [1, 2, 3] and new [2, 4] delete 1
        // and 3, then save 2 and 4.
        WorkSpacesDao.queryAll().forEach { dbWorkSpace ->
            run stop@{
                workSpaces.forEach { workSpace ->
                    if (dbWorkSpace.pmcId == workSpace.pmcId) {
                        return@stop
                    }
                }
                workSpacesNoExisting.add(dbWorkSpace)
            }
        }
        if (workSpacesNoExisting.isNotEmpty()) {
            WorkSpacesDao.delete(workSpacesNoExisting)
        }
        WorkSpacesDao.insertOrReplace(workSpaces)
    }

    private fun replaceRoomListForPmcAsync(pmcId: Long, roomList: ArrayList<WorkSpaceRoom>) {
        PGApp.dbExecutor.execute {
            replaceRoomListForPmc(pmcId, roomList)
        }
    }

    private fun replaceRoomListAsync(roomList: ArrayList<WorkSpaceRoom>) {
        PGApp.dbExecutor.execute {
            replaceRoomList(roomList)
        }
    }

    /**
     * Rooms match on roomId, buildingId and propertyId, and only the given pmc's rooms are read
     * and deleted, so other spaces' stored rooms stay.
     */
    private fun replaceRoomListForPmc(pmcId: Long, roomList: ArrayList<WorkSpaceRoom>) {
        val workSpaceRoomsNoExisting: MutableList<WorkSpaceRoom> = mutableListOf()
        WorkSpacesRoomDao.queryByPmcId(pmcId).forEach { dbRoom ->
            run stop@{
                roomList.forEach { room ->
                    if (dbRoom.roomId == room.roomId && dbRoom.buildingId == room.buildingId && dbRoom.propertyId == room.propertyId) {
                        return@stop
                    }
                }
                workSpaceRoomsNoExisting.add(dbRoom)
            }
        }
        if (workSpaceRoomsNoExisting.isNotEmpty()) {
            WorkSpacesRoomDao.deleteForPmcId(pmcId, workSpaceRoomsNoExisting)
        }
        WorkSpacesRoomDao.insertOrReplaceForPmcId(pmcId, roomList)
    }

    /**
     * Compares pmcId as well and reads every stored room, so rooms of any space missing from the
     * new list are deleted.
     */
    private fun replaceRoomList(roomList: ArrayList<WorkSpaceRoom>) {
        val workSpaceRoomsNoExisting: MutableList<WorkSpaceRoom> = mutableListOf()
        WorkSpacesRoomDao.queryAll().forEach { dbRoom ->
            run stop@{
                roomList.forEach { room ->
                    if (dbRoom.pmcId == room.pmcId && dbRoom.roomId == room.roomId && dbRoom.buildingId == room.buildingId && dbRoom.propertyId == room.propertyId) {
                        return@stop
                    }
                }
                workSpaceRoomsNoExisting.add(dbRoom)
            }
        }
        if (workSpaceRoomsNoExisting.isNotEmpty()) {
            WorkSpacesRoomDao.delete(workSpaceRoomsNoExisting)
        }
        WorkSpacesRoomDao.insertOrReplace(roomList)
    }

    private fun replaceLockListForPmcAsync(pmcId: Long, lockList: ArrayList<DeviceList>) {
        PGApp.dbExecutor.execute {
            replaceLockListForPmc(pmcId, lockList)
        }
    }

    private fun saveUserInfoAsync(userInfo: UserInfo?) {
        // Runs on PGApp.executor rather than dbExecutor, so its order relative to the queued
        // database writes is not fixed.
        PGApp.executor.execute {
            saveUserInfo(userInfo)
        }
    }

    private fun saveUserInfo(userInfo: UserInfo?){
        // A null userInfo saves nothing, and the earlier saved values stay.
        userInfo ?: return
        LockerConfig.saveFirstName(userInfo.firstName)
        LockerConfig.saveLastName(userInfo.lastName)
        LockerConfig.saveUserUuid(userInfo.uuid)
        LockerConfig.saveUserZone(userInfo.zone)
        LogUtils.i("tag_ws", "roleType=" + userInfo.roleTypeId)
        LockerConfig.saveUserRole(userInfo.roleTypeId)
        LockerConfig.saveUserStaffNo(userInfo.staffNo)
        LockerConfig.saveUserPhone(userInfo.phone)
        LockerConfig.setWorkSpaceUserEmail(userInfo.email)
    }

    private fun replaceLockListAsync(lockList: ArrayList<DeviceList>) {
        PGApp.dbExecutor.execute {
            replaceLockList(lockList)
        }
    }

    /**
     * Locks match on deviceId and roomId only; pmcId and buildingId are not compared. Every stored
     * lock is checked, so locks of all spaces missing from the new list are deleted.
     */
    private fun replaceLockList(lockList: ArrayList<DeviceList>) {
        val workSpaceDeviceListsNoExisting: MutableList<DeviceList> = mutableListOf()
        WorkSpacesLockListDao.queryAll().forEach { dbDevice ->
            run stop@{
                lockList.forEach { device ->
                    if (dbDevice.deviceId == device.deviceId && dbDevice.roomId == device.roomId) {
                        return@stop
                    }
                }
                workSpaceDeviceListsNoExisting.add(dbDevice)
            }
        }
        if (workSpaceDeviceListsNoExisting.isNotEmpty()) {
            WorkSpacesLockListDao.delete(workSpaceDeviceListsNoExisting)
        }
        WorkSpacesLockListDao.insertOrReplace(lockList)
    }

    /**
     * Deletes only within the given pmc. Each new lock is then stamped with that pmcId before
     * saving, replacing the room's pmcId set by the filter, so later queryByPmcId calls find them.
     * These are the same objects held by the response given to the callback.
     */
    private fun replaceLockListForPmc(pmcId: Long, lockList: ArrayList<DeviceList>) {
        val workSpaceDeviceListsNoExisting: MutableList<DeviceList> = mutableListOf()
        WorkSpacesLockListDao.queryByPmcId(pmcId).forEach { dbDevice ->
            run stop@{
                lockList.forEach { device ->
                    if (dbDevice.deviceId == device.deviceId && dbDevice.roomId == device.roomId) {
                        return@stop
                    }
                }
                workSpaceDeviceListsNoExisting.add(dbDevice)
            }
        }
        if (workSpaceDeviceListsNoExisting.isNotEmpty()) {
            WorkSpacesLockListDao.delete(workSpaceDeviceListsNoExisting)
        }
        lockList.forEach {
            it.pmcId = pmcId
        }
        WorkSpacesLockListDao.insertOrReplace(lockList)
    }

    private fun parseBackupLockAsync(pmcId: Long, buildingId: Long, roomId: Long, response: GetWorkSpaceDeviceInfoResponse, callback: (Int, String) -> Unit) {
        // Moves decryption and the import off the delivering thread.
        PGApp.executor.execute {
            saveBackupLock(response, pmcId, buildingId, roomId, callback)
        }
    }

    /**
     * The callback runs exactly once on the main handler: -1 if decrypting, parsing or importing
     * throws, and 0 otherwise. Only the JSON length is logged, not its contents.
     */
    private fun saveBackupLock(response: GetWorkSpaceDeviceInfoResponse, pmcId: Long, buildingId: Long, roomId: Long, callback: (Int, String) -> Unit) {
        try {
            val json = DES3Utils.decrypt(response.obj, LockerConfig.getDes3Key())
            val deviceInfo = Gson().fromJson(json, WorkSpaceDeviceInfo::class.java) as WorkSpaceDeviceInfo
            val backupLockBean = createBackupLockBean(pmcId, buildingId, roomId, deviceInfo)
            UserManager.getInstance().importLocks(deviceInfo.dvOwnerUserAcct, arrayListOf(backupLockBean))
            LogUtils.i("tag_wsa", "json length:" + json.length)
        } catch (exception: Exception) {
            exception.printStackTrace()
            PGApp.getMainHandler().post {
                callback.invoke(-1, "")
            }
            return
        }
        PGApp.getMainHandler().post {
            callback.invoke(0, "")
        }
    }

    /**
     * Copies the decrypted device details into a lock bean for import. The bean is always marked
     * as a backup with quarinorPro set. roomId, pmcId and buildingId come from the caller, not
     * from deviceInfo.
     */
    fun createBackupLockBean(pmcId: Long, buildingId: Long, roomId: Long, deviceInfo: WorkSpaceDeviceInfo): BackupLockBean {
        return BackupLockBean().apply {
            id = deviceInfo.deviceId
            masterCode = deviceInfo.masterCode
            lockPwd = deviceInfo.hostCode
            lockName = deviceInfo.name
            timeZone = deviceInfo.timeZone
            lockType = deviceInfo.model
            version = deviceInfo.fwVersion
            hubId = deviceInfo.hubId
            hubVersion = deviceInfo.hubVer
            deviceName = deviceInfo.iotMobileId
            deviceSecret = deviceInfo.iotMobileSecret
            productKey = deviceInfo.iotProdKey
            iothost = deviceInfo.iotHost
            // Each kept sensor overwrites the single set of sensor fields, so the last one not
            // skipped wins. For lock types that isPairsSensor accepts, sensors whose rfId equals
            // "ffffffff", ignoring case, are skipped. If rfSensors is null, the sensor fields keep
            // their defaults.
            deviceInfo.rfSensors?.forEach {
                if (BluetoothBean.isPairsSensor(lockType.toString()) && it.rfId.equals("ffffffff", ignoreCase = true)) {
                    return@forEach
                }
                sensorName = it.name ?: ""
                rfid = it.rfId ?: ""
                rftype = it.rfType
            }
            autoLock = deviceInfo.autoLock.toString()
            audio = deviceInfo.audio
            pinCrazy = deviceInfo.pinCrazy
            salesChnl = deviceInfo.salesChannel
            isBleSound = deviceInfo.bleSound
            otlkmod = deviceInfo.onetouchLockMode
            this.roomId = roomId
            did = deviceInfo.p2pDid
            password = deviceInfo.p2pPwd
            gatewayVersion = deviceInfo.gwVer
            cameraVersion = deviceInfo.cameraVer
            mainBoardVersion = deviceInfo.lockMainVer
            subBoardVersion = deviceInfo.lockSubVer
            bleName = deviceInfo.bleName
            showVersion = deviceInfo.visionProdVer
            pcStatus = deviceInfo.pcStatus
            zwaveId = deviceInfo.zwaveId
            week = deviceInfo.keepUnlockFlag
            startTime = deviceInfo.unlockStartTime
            endTime = deviceInfo.unlockEndTime
            screenVersion = deviceInfo.screenVerNum
            commId = deviceInfo.rfId
            gwModel=deviceInfo.gwModel
            camModel=deviceInfo.camModel
            // A missing or non-numeric payStatus becomes 0: "2" gives 2, while "abc" or null gives
            // 0.
            paymentType = try {
                deviceInfo.payStatus?.toInt() ?: 0
            } catch (e: Exception) {0}
            fingerPrintVersion = deviceInfo.fpVer
            lockSettingType = deviceInfo.lockingMode
            fingerprintSpecialMode = deviceInfo.extend1
            quarinorPro = true
            status = deviceInfo.status
            seteBadgeHighRandomNumber(deviceInfo.data1)
            seteBadgeLowRandomNumber(deviceInfo.data2)
            professionMode = deviceInfo.data3
            isBackup = true
            paidPlan = deviceInfo.paidPlan
            unicodeName = deviceInfo.unicodeName
            mac = deviceInfo.macAddr
            this.pmcId = pmcId
            this.buildingId = buildingId
            clientId=deviceInfo.clientId
        }
    }

    /**
     * Ignored when work spaces are unsupported, so the held lock then stays null.
     */
    fun setBluetoothBean(bluetoothBean: BluetoothBean?) {
        if (AppUtils.isWorkSpaceSupported()) this.bluetoothBean = bluetoothBean
    }

    /**
     * The setters fill the fields that updateRoom sends. Call them before updateRoom.
     */
    fun setPmcId(pmcId: Long) {
        this.pmcId = pmcId
    }

    fun setBuildingId(buildingId: Long) {
        this.buildingId = buildingId
    }

    fun setPropertyId(propertyId: Long) {
        this.propertyId = propertyId
    }

    fun setRoomId(roomId: Long) {
        this.roomId = roomId
    }

    /**
     * When the space differs, the callback first gets 100 and later a second call with the switch
     * result, so callers must handle two calls. Selecting the space already chosen gives one call
     * with 0 and loads nothing.
     */
    fun changeWorkSpace(ws: WorkSpace, callback: (Int, String) -> Unit) {
        if (LockerConfig.getCurrentPmdId() != ws.pmcId) {
            callback.invoke(100, "")
            switchWorkSpace(ws, callback)
        } else {
            callback.invoke(0, "")
        }
    }

    fun switchWorkSpace(
        ws: WorkSpace,
        callback: (Int, String) -> Unit
    ) {
        // The -1 entry is saved as the selection before logging in again with the stored
        // credentials, so it stays saved even if login fails. The last observeOn decides the
        // thread, so the callback runs on the main thread.
        if (ws.pmcId == -1L) {
            LockerConfig.saveCurrentPmdId(ws.pmcId)
            LockerConfig.saveCurrentAccountRole("")
            LockManager.login(
                LockerConfig.getUserEmail(),
                LockerConfig.getAccountPwdCiphertext(),
                LockerConfig.getUserClientId()
            )
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<Any>() {
                    override fun onNext(response: Any) {
                        super.onNext(response)
                        callback.invoke(0, "")
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()
                        callback.invoke(-1, "")
                    }
                })
        } else {
            // For any other id, the selection changes only once its device list loads; see
            // onWorkSpaceSwitchResult.
            getWorkSpaceDevices(ws.pmcId) { code, errorInfo, deviceListRes ->
                onWorkSpaceSwitchResult(ws, callback, code, errorInfo, deviceListRes)
            }
        }
    }

    /**
     * Same as updateRoom with no callback, so the result is not reported.
     */
    fun updateRoomDevice(eid: String?) {
        updateRoom(eid)
    }

    /**
     * The local lock row is written on the calling thread before the request is sent, using the
     * ids from the setters. It is not removed if the request fails. A null eid is stored and sent
     * as an empty string.
     */
    fun updateRoom(
        eid: String?,
        callback: ((Int, String) -> Unit)? = null
    ) {
        val deviceId = eid ?: ""
        WorkSpacesLockListDao.insertOrReplace(
            arrayListOf(
                DeviceList(
                    pmcId,
                    roomId,
                    deviceId,
                    buildingId = buildingId
                )
            )
        )
        PGNetManager.getInstance().updateHouseInfo(
            UpdateHouseRequest(
                null,
                propertyId,
                "",
                roomId,
                eid ?: "",
                ""
            )
        ).subscribe(object : BaseSubscriber<Any>() {
            override fun onNext(response: Any) {
                super.onNext(response)
                // The callback is optional; without one the server result is ignored.
                callback?.invoke(0, "")
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                e.printStackTrace()
                callback?.invoke(-1, "")
            }
        })
    }

    /**
     * Returns the value from setBuildingId, which is 0 until it is set.
     */
    fun getBuildingId(): Long {
        return buildingId
    }

}
