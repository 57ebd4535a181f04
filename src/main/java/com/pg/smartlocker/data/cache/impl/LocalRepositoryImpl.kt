/*
 * Implements the local repository on top of the app's DAO singletons. Each query or edit is
 * exposed either as an RxJava Observable or as a MutableLiveData<Data<...>> status holder.
 * Observable methods wrap a companion loader in Observable.create with a buffering emitter, so the
 * DAO call runs on whichever thread subscribes and pushes its result through the emitter. LiveData
 * methods set Data(1) at once, run the DAO work on the injected executor, and then post Data(0,
 * result) or Data(-1, error) back through the main handler. The host-lock builders fill a flat
 * LinkedList of header rows and item rows, grouped by building or by room according to the
 * workspace state.
 */
package com.pg.smartlocker.data.cache.impl

import androidx.lifecycle.MutableLiveData
import com.quarinor.smartlock.pro.R
import com.pg.common.util.LogUtils
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.api.network.Error
import com.pg.smartlocker.data.bean.AccessCode
import com.pg.smartlocker.data.bean.AccessCodeMapper
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.FamilyUserBean
import com.pg.smartlocker.data.bean.UserBean
import com.pg.smartlocker.data.bean.HouseBean
import com.pg.smartlocker.data.bean.MyLockerBean
import com.pg.smartlocker.data.bean.MyTempLockerBean
import com.pg.smartlocker.data.bean.RoomBean
import com.pg.smartlocker.data.bean.SeamBean
import com.pg.smartlocker.data.bean.adapter.ExpandableImitativeLockDataProvider
import com.pg.smartlocker.data.bean.adapter.ExpandableLockDataProvider
import com.pg.smartlocker.data.cache.dao.CopyAccessDao
import com.pg.smartlocker.data.cache.dao.FamilyUserDao
import com.pg.smartlocker.data.cache.dao.HouseAndRoomDao
import com.pg.smartlocker.data.cache.dao.HouseDao
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.cache.dao.MyLockerDao
import com.pg.smartlocker.data.cache.dao.MyTempLockerDao
import com.pg.smartlocker.data.cache.dao.OACDao
import com.pg.smartlocker.data.cache.dao.OMKDao
import com.pg.smartlocker.data.cache.dao.OMKRecordDao
import com.pg.smartlocker.data.cache.dao.OneTimePwdDao
import com.pg.smartlocker.data.cache.dao.RoomDao
import com.pg.smartlocker.data.cache.dao.SeamDeviceDao
import com.pg.smartlocker.data.cache.dao.SensorDao
import com.pg.smartlocker.data.cache.dao.TaskDao
import com.pg.smartlocker.data.cache.dao.TempUserDao
import com.pg.smartlocker.data.cache.dao.UserAccountDao
import com.pg.smartlocker.data.cache.dao.UserManager
import com.pg.smartlocker.data.cache.dao.WorkSpacesLockListDao
import com.pg.smartlocker.data.cache.dao.WorkSpacesRoomDao
import com.pg.smartlocker.data.cache.repository.LocalRepository
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.data.provider.GuestLockData
import com.pg.smartlocker.data.provider.HostLockData
import com.pg.smartlocker.utils.AppUtils
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.WorkSpaceUtil
import rx.Emitter
import rx.Observable
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList
import java.util.concurrent.Executor

/**
 * Access to the local cache repository
 * @see LocalRepository
 */
class LocalRepositoryImpl(private val executor: Executor) : LocalRepository {

    /**
     * Wipes the per-lock records for the bean's uuid: temp users, sensors, OMK data and records,
     * temp lockers, one-time passwords, accounts and OAC. It leaves the MyLockerDao and
     * FamilyUserDao rows that removeLockerAndUsers deletes. It runs on the executor thread,
     * started from deleteLockData.
     */
    private fun clearLockerCache(bean: BluetoothBean, data: MutableLiveData<Data<Boolean>>) {
        val uuid = bean.uuid
        // Only this temp-user deletion decides the reported result, and the outcomes of the later
        // deletions are discarded. For example, false here reports failure even when every other
        // table was cleared.
        val operationResult = TempUserDao.getInstance().deleteByUuid(uuid)
        SensorDao.getInstance().deleteByUuid(uuid)
        OMKDao.getInstance().deleteByUuid(uuid)
        OMKDao.getInstance().deleteRecordsByUuid(uuid)
        OMKRecordDao.getInstance().deleteByUuid(uuid)
        MyTempLockerDao.getInstance().deleteByUuid(uuid)
        OneTimePwdDao.getInstance().deleteByUuid(uuid)
        UserAccountDao.getInstance().deleteByUuid(uuid)
        MyTempLockerDao.getInstance().deleteTempLockersByUuid(uuid)
        OACDao.getInstance().deleteByUuid(uuid)
        OACDao.getInstance().deleteRecordsByUuid(uuid)
        // LiveData.setValue must run on the main thread, so the result goes through the main
        // handler instead of being set from the executor thread.
        PGApp.getMainHandler().post { postDeleteLockResult(operationResult, data) }
    }

    /**
     * Maps the boolean to the status codes every LiveData method here uses: true gives Data(0,
     * true), and false gives Data(-1) carrying a fresh Error and no value.
     */
    private fun postDeleteLockResult(
        operationResult: Boolean,
        data: MutableLiveData<Data<Boolean>>
    ) {
        //Main Thread
        if (operationResult) {
            data.value = Data(0, operationResult)
        } else {
            data.value = Data(-1, error = Error())
        }
    }

    /**
     * Returns at once with the holder at Data(1). Observers see that state first and later get
     * exactly one terminal update from postUnbindResult.
     */
    override fun removeLocker(bluetoothBean: BluetoothBean): MutableLiveData<Data<Boolean>> {
        val data = MutableLiveData<Data<Boolean>>()
        // The value is set synchronously, which LiveData allows only on the main thread, so
        // callers must call this method from the main thread.
        data.value = Data(1)
        //Execute in Background Thread
        executor.execute {
            //Remove users, sensors and OMK
            removeLockerAndUsers(bluetoothBean, data)
        }
        return data
    }

    /**
     * Follows the same flow as removeLocker but runs clearLockerCache instead. The locker row
     * itself stays, and success is judged by the temp-user deletion alone.
     */
    override fun deleteLockData(bluetoothBean: BluetoothBean): MutableLiveData<Data<Boolean>> {
        val data = MutableLiveData<Data<Boolean>>()
        data.value = Data(1)
        //Execute in Background Thread
        executor.execute {
            //Remove users, sensors and OMK
            clearLockerCache(bluetoothBean, data)
        }
        return data
    }

    /**
     * Deletes family users, temp users, one-time passwords, sensors, OMK data, OAC and accounts
     * before the locker row. The locker deletion runs last and is the only result reported, so a
     * false from an earlier table never reaches the caller.
     */
    private fun removeLockerAndUsers(bluetoothBean: BluetoothBean, data: MutableLiveData<Data<Boolean>>) {
        FamilyUserDao.getInstance().deleteByUuid(bluetoothBean.uuid)
        TempUserDao.getInstance().deleteUsersByUuid(bluetoothBean.uuid)
        OneTimePwdDao.getInstance().deleteOneTimePwds(bluetoothBean.uuid)
        SensorDao.getInstance().deleteSensors(bluetoothBean.uuid)
        OMKDao.getInstance().deleteOmk(bluetoothBean.uuid)
        OMKRecordDao.getInstance().deleteOmkRecords(bluetoothBean.uuid)
        // The OAC deletion takes the whole bean rather than the uuid, unlike the calls around it.
        OACDao.getInstance().deleteOac(bluetoothBean)
        UserAccountDao.getInstance().deleteAccounts(bluetoothBean.uuid)
        val operationResult = MyLockerDao.getInstance().deleteLockers(bluetoothBean.uuid)
        PGApp.getMainHandler().post { postUnbindResult(operationResult, data) }
    }

    /**
     * Uses the same status mapping as postDeleteLockResult, kept separate for the unbind path.
     */
    private fun postUnbindResult(
        operationResult: Boolean,
        data: MutableLiveData<Data<Boolean>>
    ) {
        //Main Thread
        if (operationResult) {
            data.value = Data(0, operationResult)
        } else {
            data.value = Data(-1, error = Error())
        }
    }

    override fun initDefaultHouse(): Observable<Boolean> {
        // Nothing runs until subscription, and ensureDefaultHouse then executes on the subscribing
        // thread, so callers choose the thread with subscribeOn.
        return Observable.create({ emitter -> ensureDefaultHouse(emitter) }, Emitter.BackpressureMode.BUFFER)
    }

    override fun renameHouseAsync(houseId: Long, houseName: String?): Observable<Boolean> {
        return Observable.create({ emitter -> renameHouse(houseId, houseName, emitter) }, Emitter.BackpressureMode.BUFFER)
    }

    override fun reorderHousesAsync(houseList: List<HouseBean>, fromChildPosition: Int, toChildPosition: Int): Observable<List<HouseBean>> {
        // The positions go straight to HouseDao.reorder, and the list it returns is the one
        // emitted.
        return Observable.create({ emitter -> reorderHouses(houseList, fromChildPosition, toChildPosition, emitter) }, Emitter.BackpressureMode.BUFFER)
    }

    override fun renameRoomAsync(roomId: Long, roomName: String?): Observable<Boolean> {
        return Observable.create({ emitter -> renameRoom(roomId, roomName, emitter) }, Emitter.BackpressureMode.BUFFER)
    }

    override fun reorderRoomsAsync(houseList: List<RoomBean>, fromChildPosition: Int, toChildPosition: Int): Observable<List<RoomBean>> {
        return Observable.create({ emitter -> reorderRooms(houseList, fromChildPosition, toChildPosition, emitter) }, Emitter.BackpressureMode.BUFFER)
    }

    /**
     * Unlike rename and reorder, room deletion reports through LiveData from the executor, using
     * the same 1, 0 and -1 status codes.
     */
    override fun deleteRoomAsync(roomId: Long): MutableLiveData<Data<Boolean>> {
        val data = MutableLiveData<Data<Boolean>>()
        data.value = Data(1)
        //Execute in Background Thread
        executor.execute { deleteRoom(roomId, data) }
        return data
    }

    override fun observeExpandableLocks(): Observable<ExpandableLockDataProvider> {
        return Observable.create({ emitter -> loadExpandableLocks(emitter) }, Emitter.BackpressureMode.BUFFER)
    }

    override fun observeAllRooms(): Observable<List<RoomBean>> {
        return Observable.create({ emitter -> loadRooms(emitter) }, Emitter.BackpressureMode.BUFFER)
    }

    override fun observeRoomsByHouse(houseId: Long): Observable<List<RoomBean>> {
        return Observable.create({ emitter -> loadRoomsByHouse(houseId, emitter) }, Emitter.BackpressureMode.BUFFER)
    }

    override fun observeLockersByRoom(roomId: Long): Observable<List<MyLockerBean>> {
        return Observable.create({ emitter -> loadLockersByRoom(roomId, emitter) }, Emitter.BackpressureMode.BUFFER)
    }

    /**
     * Deletes every locker row of the room on the executor. The room row is not deleted by this
     * path.
     */
    override fun clearRoomLockers(roomId: Long): MutableLiveData<Data<Boolean>> {
        val data = MutableLiveData<Data<Boolean>>()
        data.value = Data(1)
        //Execute in Background Thread
        executor.execute { clearLockersOfRoom(roomId, data) }
        return data
    }

    private fun clearLockersOfRoom(roomId: Long, data: MutableLiveData<Data<Boolean>>) {
        val operationResult = MyLockerDao.getInstance().deleteLockersOfRoom(roomId)
        PGApp.getMainHandler().post { postClearResult(operationResult, data) }
    }

    override fun observeUuidsByRooms(roomList: List<RoomBean>?): Observable<List<String>> {
        return Observable.create({ emitter -> loadUuidsByRooms(roomList, emitter) }, Emitter.BackpressureMode.BUFFER)
    }

    private fun postClearResult(operationResult: Boolean, data: MutableLiveData<Data<Boolean>>) {
        if (operationResult) {
            data.value = Data(0, operationResult)
        } else {
            data.value = Data(-1, error = Error())
        }
    }

    /**
     * Host-lock rows are built on the executor by loadHostLocks. The instance is passed in because
     * the row builders are instance methods while the loader lives in the companion.
     */
    override fun observeHostLocks(houseId: Long): MutableLiveData<Data<LinkedList<HostLockData>>> {
        val data = MutableLiveData<Data<LinkedList<HostLockData>>>()
        data.value = Data(1)
        //Execute in Background Thread
        executor.execute { loadHostLocks(this, houseId, data) }
        return data
    }

    override fun observeExpandableImitativeLocks(uuid: String?): Observable<ExpandableImitativeLockDataProvider> {
        return Observable.create({ emitter -> loadExpandableImitativeLocks(uuid, emitter) }, Emitter.BackpressureMode.BUFFER)
    }

    override fun observeHouse(houseId: Long): Observable<HouseBean> {
        return Observable.create({ emitter -> loadHouseById(houseId, emitter) }, Emitter.BackpressureMode.BUFFER)
    }

    override fun observeHouseByUuid(uuid: String?): Observable<HouseBean> {
        return Observable.create({ emitter -> loadHouseByUuid(uuid, emitter) }, Emitter.BackpressureMode.BUFFER)
    }

    /**
     * The list is created once per call, outside the create lambda, so every subscription to the
     * returned Observable appends into the same list. Subscribe once per call to get each guest
     * lock exactly once.
     */
    override fun observeGuestLocks(): Observable<LinkedList<GuestLockData>> {
        val list = LinkedList<GuestLockData>()
        return Observable.create({ emitter -> loadGuestLocks(list, emitter) }, Emitter.BackpressureMode.BUFFER)
    }

    override fun observeFamilyUsers(bluetoothBean: BluetoothBean): Observable<List<FamilyUserBean>> {
        return Observable.create({ emitter -> loadFamilyUsers(bluetoothBean, emitter) }, Emitter.BackpressureMode.BUFFER)
    }

    override fun observeSharedFamilyUsers(bluetoothBean: BluetoothBean): Observable<List<UserBean>> {
        return Observable.create({ emitter -> loadSharedFamilyUsers(bluetoothBean, emitter) }, Emitter.BackpressureMode.BUFFER)
    }

    override fun observeAccessCodes(bluetoothBean: BluetoothBean): Observable<List<AccessCode>> {
        return Observable.create({ emitter -> loadUserAccessCodes(bluetoothBean, emitter) }, Emitter.BackpressureMode.BUFFER)
    }

    override fun observeTasks(): Observable<List<Any>> {
        return Observable.create({ emitter -> loadTasks(emitter) }, Emitter.BackpressureMode.BUFFER)
    }

    override fun observeAccessCodesByTask(taskId: String, imitativeLock: BluetoothBean): Observable<List<AccessCode>> {
        return Observable.create({ emitter -> loadAccessCodes(taskId, imitativeLock, emitter) }, Emitter.BackpressureMode.BUFFER)
    }

    override fun observeImitativeAccessCodes(taskId: String, imitativeLock: BluetoothBean): Observable<List<AccessCode>> {
        return Observable.create({ emitter -> loadImitativeAccessCodes(taskId, imitativeLock, emitter) }, Emitter.BackpressureMode.BUFFER)
    }

    override fun observeRoomsOfHouse(houseId: Long): Observable<List<RoomBean>> {
        return Observable.create({ emitter -> loadRoomsOfHouse(houseId, emitter) }, Emitter.BackpressureMode.BUFFER)
    }

    override fun observeNonEmptyHouses(): Observable<List<HouseBean>> {
        return Observable.create({ emitter -> loadNonEmptyHouses(emitter) }, Emitter.BackpressureMode.BUFFER)
    }

    override fun bindRoomDevices(house: HouseBean, room: RoomBean, deviceList: List<SeamBean>): Observable<Any> {
        return Observable.create({ emitter -> loadHouseRoomDevices(house, room, deviceList, emitter) }, Emitter.BackpressureMode.BUFFER)
    }

    override fun addRoom(room: RoomBean): Observable<Long> {
        return Observable.create({ emitter -> saveRoom(room, emitter) }, Emitter.BackpressureMode.BUFFER)
    }

    /**
     * Returns nothing, so callers cannot learn whether the temp-locker order was saved.
     */
    override fun reorderTempLockersAsync(data: List<MyTempLockerBean>, fromPosition: Int, toPosition: Int) {
        executor.execute { reorderTempLockers(data, fromPosition, toPosition) }
    }

    override fun reorderLockersAsync(childList: List<MyLockerBean>, fromChildPosition: Int, toChildPosition: Int): MutableLiveData<Data<Boolean>> {
        val data = MutableLiveData<Data<Boolean>>()
        data.value = Data(1)
        //Execute in Background Thread
        executor.execute { reorderLockers(childList, fromChildPosition, toChildPosition, data) }
        return data
    }

    /**
     * A row of the owner's lock list was dragged from one place to another: the owned locks keep
     * the new order of the rows (the list, already in it) as their positions.
     */
    override fun moveChildLock(childList: List<HostLockData>, fromChildPosition: Int, toChildPosition: Int): MutableLiveData<Data<Boolean>> {
        val data = MutableLiveData<Data<Boolean>>()
        data.value = Data(1)
        executor.execute {
            val rows = childList.takeIf { fromChildPosition in it.indices && toChildPosition in it.indices }
            val lockers = rows?.mapNotNull { it.bluetoothBean }?.map { LockerManager.toLockBean(it) }
            // Moving the first lock onto itself stores every lock's position in the list's order.
            val operationResult = lockers != null && MyLockerDao.getInstance().reorderLockers(lockers, 0, 0)
            PGApp.getMainHandler().post { postReorderResult(operationResult, data) }
        }
        return data
    }

    /** The guest's lock list was reordered: its shared keys keep the list's new order as their positions. */
    override fun moveLock(dataList: List<BluetoothBean>, fromPosition: Int, toPosition: Int) {
        executor.execute {
            val keys = dataList.takeIf { fromPosition in it.indices && toPosition in it.indices }
                ?.mapNotNull { MyTempLockerDao.getInstance().findByIdAndEnc(it.uuid, it.enc) } ?: return@execute
            reorderTempLockers(keys, 0, 0)
        }
    }

    override fun moveLockerToRoomAsync(houseId: Long, roomId: Long, uuid: String): Observable<Boolean> {
        return Observable.create({ emitter -> moveLockerToRoom(houseId, roomId, uuid, emitter) }, Emitter.BackpressureMode.BUFFER)
    }

    override fun saveHouseAddress(houseId: Long, address: String?): Observable<Boolean> {
        return Observable.create({ emitter -> updateHouseAddress(houseId, address, emitter) }, Emitter.BackpressureMode.BUFFER)
    }

    /**
     * Builds the host-lock rows for the selected workspace config. The house's rooms under the
     * current config define the set of buildings. Each building gets a header row followed by its
     * config-scoped locks and its Seam devices, all as type 1 rows tagged with the building id.
     * Seam devices whose room is not among these rooms are not added at all.
     */
    fun loadWorkSpaceLocksByConfig(mData: LinkedList<HostLockData>, houseId: Long) {
        // The same config id scopes both the room query and each building's lock query.
        val configId = LockerConfig.getCurrentPmdId()
        val roomList = WorkSpacesRoomDao.getWorkSpaceRoomsByConfig(configId, houseId)

        // 从房间列表中提取所有建筑物ID和名称
        val buildingMap = HashMap<Long, String>()
        // Maps roomId to buildingId so that each Seam device can be placed in a building. With
        // rooms 10 and 11 both in building 1, a device in room 11 lands under building 1.
        val roomBuildingMap = HashMap<Long, Long>()
        // Several rooms can share a building, so the building entry is written once per room and
        // the last room's name is the one kept.
        roomList.forEach { room ->
            buildingMap[room.buildingId] = room.buildingName ?: ""
            roomBuildingMap[room.roomId] = room.buildingId
        }
        // A failing Seam query is printed and treated as no devices, so the lock rows still load.
        val allSeamDevices = try {
            SeamDeviceDao.queryForCurrentUser()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList<SeamBean>()
        }

        // HashMap iteration order is unspecified, so building sections come out in hash order, not
        // in room order.
        buildingMap.forEach { (buildingId, buildingName) ->
            // 获取该建筑物下的所有锁
            val lockList = WorkSpacesLockListDao.getLockListByConfig(configId, buildingId)

            // 获取该建筑物下的 Seam 设备（通过 roomId 所属的 buildingId 匹配）
            val seamDevices = allSeamDevices.filter { seam ->
                roomBuildingMap[seam.roomId] == buildingId
            }

            // 只有当建筑物下有锁或 Seam 设备时，才添加头部
            if (lockList.isNotEmpty() || seamDevices.isNotEmpty()) {
                // The header is skipped for a building with neither locks nor devices, so no
                // section is ever shown without items.
                mData.add(HostLockData.header(buildingId, buildingName))
            }

            // 添加锁到列表
            lockList.forEach { bean ->
                val bluetoothBean = LockerManager.getInstance().toLockBean(bean)
                // Stored lock records are converted to BluetoothBean for the row, while the Seam
                // rows below carry the SeamBean itself. Anything reading these rows must handle
                // both payload types.
                mData.add(HostLockData(HostLockData.TYPE_ITEM, buildingId, bean.localName, bluetoothBean))
            }

            // 添加 Seam 设备到列表
            seamDevices.forEach { seamBean ->
                mData.add(HostLockData(HostLockData.TYPE_ITEM, buildingId, seamBean.deviceName, seamBean))
            }
        }
    }

    /**
     * The workspace-mode variant without a config filter: rooms come from all workspace rooms of
     * the house, and locks are fetched by building only. Unlike the config variant, Seam devices
     * that match no listed room are gathered into a trailing unassigned section.
     */
    fun loadWorkSpaceHostLocks(mData: LinkedList<HostLockData>, houseId: Long) {

        // 获取房间列表以提取建筑物信息
        val roomList = WorkSpacesRoomDao.getWorkSpaceRooms(houseId)

        // 从房间列表中提取所有建筑物ID和名称
        val buildingMap = HashMap<Long, String>() // buildingId -> buildingName
        val roomBuildingMap = HashMap<Long, Long>() // roomId -> buildingId
        roomList.forEach { room ->
            buildingMap[room.buildingId] = room.buildingName ?: ""
            roomBuildingMap[room.roomId] = room.buildingId
        }
        val allSeamDevices = try {
            SeamDeviceDao.queryForCurrentUser()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList<SeamBean>()
        }

        buildingMap.forEach { (buildingId, buildingName) ->
            // 获取该建筑物下的所有锁
            val lockList = WorkSpacesLockListDao.getLockListByBuilding(buildingId)

            // 获取该建筑物下的 Seam 设备（通过 roomId 所属的 buildingId 匹配）
            val seamDevices = allSeamDevices.filter { seam ->
                roomBuildingMap[seam.roomId] == buildingId
            }

            // 只有当建筑物下有锁或 Seam 设备时，才添加头部
            if (lockList.isNotEmpty() || seamDevices.isNotEmpty()) {
                mData.add(HostLockData.header(buildingId, buildingName))
            }

            // 添加锁到列表
            lockList.forEach { bean ->
                val bluetoothBean = LockerManager.getInstance().toLockBean(bean)
                mData.add(HostLockData(HostLockData.TYPE_ITEM, buildingId, bean.localName, bluetoothBean))
            }

            // 添加 Seam 设备到列表
            seamDevices.forEach { seamBean ->
                mData.add(HostLockData(HostLockData.TYPE_ITEM, buildingId, seamBean.deviceName, seamBean))
            }
        }

        // 处理未分配房间的 Seam 设备（roomId 不在任何房间列表中）
        val roomIds = roomList.map { it.roomId }.toSet()
        // Worked case: with listed rooms {10, 11} and devices in rooms 11 and 99, only 99 is kept
        // here. Room 11's device was already shown under its building, so each device appears
        // exactly once.
        val unassignedSeamDevices = allSeamDevices.filter { seam ->
            !roomIds.contains(seam.roomId)
        }

        if (unassignedSeamDevices.isNotEmpty()) {
            // The unassigned header and its rows use the id 0L in place of a building id.
            mData.add(HostLockData.header(0L, UIUtil.getString(R.string.unassigned)))
            unassignedSeamDevices.forEach { seamBean ->
                mData.add(HostLockData(HostLockData.TYPE_ITEM, 0L, seamBean.deviceName, seamBean))
            }
        }
    }

    /**
     * The non-workspace grouping makes one section per room of the house, keyed by room id and
     * titled with the room name. Each section holds the room's lockers and then its Seam devices.
     * A final unassigned section holds devices whose room is not in this house.
     */
    fun loadRoomHostLocks(mData: LinkedList<HostLockData>, houseId: Long) {
        // Sections follow the order in which RoomDao.getRoomsByHouse returns the rooms.
        val roomList = RoomDao.getRoomsByHouse(houseId)

        val allSeamDevices = try {
            SeamDeviceDao.queryForCurrentUser()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList<SeamBean>()
        }

        roomList.forEach { room ->
            val lockList = MyLockerDao.getInstance().getLockersByRoom(room.roomId)
            // Devices are matched by plain room id, so no building lookup is needed in this mode.
            val seamDevices = allSeamDevices.filter { it.roomId == room.roomId }

            // A null locker list is treated like an empty one here and is skipped by the safe call
            // below.
            if (!lockList.isNullOrEmpty() || seamDevices.isNotEmpty()) {
                mData.add(HostLockData.header(room.roomId, room.name))
            }

            lockList?.forEach { bean ->
                val bluetoothBean = LockerManager.getInstance().toLockBean(bean)
                mData.add(HostLockData(HostLockData.TYPE_ITEM, room.roomId, bean.localName, bluetoothBean))
            }

            seamDevices.forEach { seamBean ->
                mData.add(HostLockData(HostLockData.TYPE_ITEM, room.roomId, seamBean.deviceName, seamBean))
            }
        }

        // A device whose roomId is not one of this house's rooms lands in the unassigned section,
        // and that includes a device in a room of another house.
        val roomIds = roomList.map { it.roomId }.toSet()
        val unassignedSeamDevices = allSeamDevices.filter { seam ->
            !roomIds.contains(seam.roomId)
        }

        if (unassignedSeamDevices.isNotEmpty()) {
            mData.add(HostLockData.header(0L, UIUtil.getString(R.string.unassigned)))
            unassignedSeamDevices.forEach { seamBean ->
                mData.add(HostLockData(HostLockData.TYPE_ITEM, 0L, seamBean.deviceName, seamBean))
            }
        }
    }

    /**
     * Holds the loaders and writers called by the public methods. Because they sit in the
     * companion they cannot reach instance members, which is why loadHostLocks takes the
     * repository as a parameter.
     */
    private companion object {
        /**
         *
         * database/table operations
         *
         */
        private fun loadTasks(emitter: Emitter<List<Any>>) {
            // Emits the task list once and then completes.
            val data = TaskDao.getTasks()
            emitter.onNext(data)
            emitter.onCompleted()
        }

        /**
         * Only onNext is called, so this Observable delivers one list without a completion event.
         * The other loaders here that lack onCompleted behave the same way.
         */
        private fun loadRooms(emitter: Emitter<List<RoomBean>>) {
            val data = RoomDao.getAllRooms()
            emitter.onNext(data)
        }

        private fun loadExpandableLocks(emitter: Emitter<ExpandableLockDataProvider>) {
            val houses = HouseDao.getAllHouses()
            // All houses are handed to the provider in one call, and no per-house queries run
            // here.
            val dataProvider = ExpandableLockDataProvider(houses)
            emitter.onNext(dataProvider)
            emitter.onCompleted()
        }

        private fun loadLockersByRoom(
            roomId: Long,
            emitter: Emitter<List<MyLockerBean>>
        ) {
            val lockers = MyLockerDao.getInstance().getLockersByRoom(roomId)
            emitter.onNext(lockers)
        }

        private fun loadRoomsByHouse(
            houseId: Long,
            emitter: Emitter<List<RoomBean>>
        ) {
            val data = RoomDao.getRoomsByHouse(houseId)
            emitter.onNext(data)
        }

        private fun loadUuidsByRooms(
            roomList: List<RoomBean>?,
            emitter: Emitter<List<String>>
        ) {
            // Collects locker uuids for the given rooms in room order. A null or empty room list
            // falls back to the lockers stored under room id 0L.
            val list = ArrayList<String>()
            if (roomList.isNullOrEmpty()) {
                // The DAO result is asserted non-null with !!, so a null return throws inside the
                // subscription instead of emitting.
                val lockers = MyLockerDao.getInstance().getLockersByRoom(0L)!!
                lockers.forEach { list.add(it.uuid) }
            } else {
                for (room in roomList) {
                    val lockers = MyLockerDao.getInstance().getLockersByRoom(room.roomId)!!
                    lockers.forEach { list.add(it.uuid) }
                }
            }
            emitter.onNext(list)
        }

        private fun loadHostLocks(localRepositoryImpl: LocalRepositoryImpl,
                                  houseId: Long, data: MutableLiveData<Data<LinkedList<HostLockData>>>) {
            val list: LinkedList<HostLockData> = LinkedList()
            // The selected-workspace check runs first, so when both workspace flags hold, the
            // config-scoped builder is the one used.
            if (WorkSpaceUtil.isWorkSpaceSelected()) {
                localRepositoryImpl.loadWorkSpaceLocksByConfig(list, houseId)//单个空间
            } else if (WorkSpaceUtil.isWorkSpaceMode()) {
                localRepositoryImpl.loadWorkSpaceHostLocks(list, houseId)
            } else {
                localRepositoryImpl.loadRoomHostLocks(list, houseId)
            }
            // The list is complete before the post, and the main thread only wraps it, so no rows
            // are added after observers receive it.
            PGApp.getMainHandler().post {
                postHostLocks(data, list)
            }
        }

        /**
         * Always reports code 0, and an empty list is still posted as success.
         */
        private fun postHostLocks(
            data: MutableLiveData<Data<LinkedList<HostLockData>>>,
            list: LinkedList<HostLockData>
        ) {
            //Main Thread
            data.value = Data(0, list)
        }

        private fun loadHouseById(
            houseId: Long,
            emitter: Emitter<HouseBean>
        ) {
            emitter.onNext(HouseDao.getHouseById(houseId))
        }

        private fun loadHouseByUuid(
            uuid: String?,
            emitter: Emitter<HouseBean>
        ) {
            emitter.onNext(HouseDao.getHouseByUuid(uuid))
        }

        private fun loadExpandableImitativeLocks(
            uuid: String?,
            emitter: Emitter<ExpandableImitativeLockDataProvider>
        ) {
            val houses = HouseDao.getAllHouses()
            emitter.onNext(ExpandableImitativeLockDataProvider(uuid, houses))
            emitter.onCompleted()
        }

        private fun loadGuestLocks(
            list: java.util.LinkedList<GuestLockData>,
            emitter: Emitter<java.util.LinkedList<GuestLockData>>
        ) {
            // A null result from the DAO yields an empty list rather than an error. Each temp
            // locker becomes a type 0 row named after the locker.
            val myTempLockers = MyTempLockerDao.getInstance().getAllTempLockers()
            if (myTempLockers != null) {
                for (bean in myTempLockers) {
                    val lockBean = LockerManager.toBluetoothBean(bean)
                    list.add(GuestLockData(0, bean.name, lockBean))
                }
            }
            emitter.onNext(list)
        }

        private fun loadFamilyUsers(
            bluetoothBean: BluetoothBean,
            emitter: Emitter<List<FamilyUserBean>>
        ) {
            val familyUserBeans = FamilyUserDao.getInstance().getFamilyUsers(bluetoothBean.uuid)
            emitter.onNext(familyUserBeans)
            emitter.onCompleted()
        }

        private fun loadSharedFamilyUsers(
            bluetoothBean: BluetoothBean,
            emitter: Emitter<List<UserBean>>
        ) {
            // Keeps only the users flagged as shared, then lets UserManager turn them into the
            // beans emitted for this lock. The !! requires the DAO to return a list.
            val users = FamilyUserDao.getInstance().getFamilyUsers(bluetoothBean.uuid)!!
                .filter { it.isShared }
            emitter.onNext(UserManager.getInstance().getFamilyUserBeans(bluetoothBean, users))
            emitter.onCompleted()

        }

        private fun loadUserAccessCodes(
            bluetoothBean: BluetoothBean,
            emitter: Emitter<List<AccessCode>>
        ) {
            //获取锁的临时用户
            val tempUsers = TempUserDao.getInstance().getTempUsers(bluetoothBean)
            //获取锁的用户及其密码（包括临时用户）
            val userBeanList = UserManager.getInstance().getAllUsers(bluetoothBean.uuid, tempUsers, bluetoothBean)
            // Temp users are loaded first and handed to UserManager, so the merged user list
            // includes them before it is mapped to AccessCode entries.
            emitter.onNext(AccessCodeMapper.mapListUserBeanToEntity(userBeanList, bluetoothBean))
            emitter.onCompleted()

        }

        private fun loadAccessCodes(
            taskId: String,
            imitativeLock: BluetoothBean,
            emitter: Emitter<List<AccessCode>>
        ) {
            // The copied access entries for the task are mapped onto the imitative lock bean given
            // by the caller.
            val cloneAccessList = CopyAccessDao.getCopyAccessList(taskId)

            val accessCodeList = AccessCodeMapper.mapCloneAccessListToAccessCodeList(cloneAccessList, imitativeLock)

            // Debug builds log the password id of each mapped code. A code without a family user
            // still adds an entry, so the logged list keeps the same length as the code list.
            if (AppUtils.isDebugMode()) {
                val idList = ArrayList<String>()
                accessCodeList.forEach {
                    idList.add(it.familyUserBean?.pwdid ?: "")
                }
                LogUtils.logDebug("密码id列表:$idList")
            }
            emitter.onNext(accessCodeList)
            emitter.onCompleted()

        }

        private fun loadImitativeAccessCodes(
            taskId: String,
            imitativeLock: BluetoothBean,
            emitter: Emitter<List<AccessCode>>
        ) {
            // Differs from loadAccessCodes only in the DAO query it uses and in skipping the debug
            // log.
            val cloneAccessList = CopyAccessDao.getCopyAccessListByTask(taskId)
            val list = AccessCodeMapper.mapCloneAccessListToAccessCodeList(cloneAccessList, imitativeLock)
            emitter.onNext(list)
            emitter.onCompleted()
        }

        private fun loadNonEmptyHouses(emitter: Emitter<List<HouseBean>>) {
            val houses = HouseDao.getAllHouses()
            // A house counts as non-empty when it has at least one room, and this check runs one
            // room query per house.
            val nonEmptyHouses = houses.filter { RoomDao.getRoomsByHouse(it.houseId).isNotEmpty() }
            emitter.onNext(nonEmptyHouses)

        }

        private fun loadHouseRoomDevices(house: HouseBean,
                                         room: RoomBean,
                                         seamBeanList: List<SeamBean>,
                                         emitter: Emitter<Any>) {
            // Emits whatever HouseAndRoomDao.bindDevices returns, typed as Any, so subscribers
            // must know the shape of that result.
            emitter.onNext(HouseAndRoomDao.bindDevices(house, room, seamBeanList))
        }

        private fun saveRoom(room: RoomBean, emitter: Emitter<Long>) {
            emitter.onNext(RoomDao.saveRoom(room))
        }

        private fun reorderTempLockers(data: List<MyTempLockerBean>, fromPosition: Int, toPosition: Int) {
            MyTempLockerDao.getInstance().reorderLockers(data, fromPosition, toPosition)
        }

        private fun reorderLockers(childList: List<MyLockerBean>,
                                   fromChildPosition: Int,
                                   toChildPosition: Int,
                                   data: MutableLiveData<Data<Boolean>>) {
            // Reorders through the DAO on the executor thread and reports the boolean through the
            // main handler, like the other status holders.
            val operationResult = MyLockerDao.getInstance().reorderLockers(childList, fromChildPosition, toChildPosition)
            PGApp.getMainHandler().post { postReorderResult(operationResult, data) }
        }

        private fun postReorderResult(operationResult: Boolean, data: MutableLiveData<Data<Boolean>>) {
            if (operationResult) {
                data.value = Data(0, operationResult)
            } else {
                data.value = Data(-1, error = Error())
            }
        }

        private fun updateHouseAddress(houseId: Long, address: String?, emitter: Emitter<Boolean>) {
            emitter.onNext(HouseDao.updateAddress(houseId, address))
        }

        private fun moveLockerToRoom(
            houseId: Long, roomId: Long,
            uuid: String, emitter: Emitter<Boolean>
        ) {
            // A false from the DAO arrives as a normal onNext value, not as an error, and the same
            // holds for the other boolean writers here.
            emitter.onNext(MyLockerDao.getInstance().moveLocker(houseId, roomId, uuid))
        }

        /**
         * Makes sure UserManager holds a current house. That is the first stored house when any
         * exist; otherwise it is a house bean built only from the default title string.
         */
        private fun ensureDefaultHouse(emitter: Emitter<Boolean>) {
            val houseList = HouseDao.getAllHouses()
            if (houseList.isNotEmpty()) {
                val houseBean = houseList[0]
                UserManager.getInstance().saveHouse(houseBean.houseId, houseBean.name)
            } else {
                // This bean is not written through HouseDao here. Only its default houseId and its
                // name are passed to saveHouse.
                val default = HouseBean(name = UIUtil.getString(R.string.fragment_lock_title))
                UserManager.getInstance().saveHouse(default.houseId, default.name)
            }
            // Emits true on both paths, so a failure value is never emitted.
            emitter.onNext(true)
        }

        private fun deleteRoom(roomId: Long, data: MutableLiveData<Data<Boolean>>) {
            val operationResult = RoomDao.deleteRoomById(roomId)
            PGApp.getMainHandler().post { postRoomDeleteResult(operationResult, data) }
        }

        private fun postRoomDeleteResult(
            operationResult: Boolean,
            data: MutableLiveData<Data<Boolean>>
        ) {
            if (operationResult) {
                data.value = Data(0, operationResult)
            } else {
                data.value = Data(-1, error = Error())
            }
        }

        private fun renameHouse(
            houseId: Long, houseName: String?,
            emitter: Emitter<Boolean>
        ) {
            emitter.onNext(HouseDao.rename(houseId, houseName))
        }

        private fun reorderHouses(
            houseList: List<HouseBean>,
            fromChildPosition: Int, toChildPosition: Int,
            emitter: Emitter<List<HouseBean>>
        ) {
            // The reordered list returned by HouseDao is the value emitted to subscribers.
            emitter.onNext(HouseDao.reorder(houseList, fromChildPosition, toChildPosition))
        }

        private fun renameRoom(
            roomId: Long,
            roomName: String?,
            emitter: Emitter<Boolean>
        ) {
            emitter.onNext(RoomDao.renameRoom(roomId, roomName))

        }

        private fun reorderRooms(
            roomList: List<RoomBean>, fromChildPosition: Int,
            toChildPosition: Int, emitter: Emitter<List<RoomBean>>
        ) {
            // Passes the positions unchanged to RoomDao.reorderRooms and emits the list it
            // returns.
            emitter.onNext(RoomDao.reorderRooms(roomList, fromChildPosition, toChildPosition))

        }

        private fun loadRoomsOfHouse(houseId: Long, emitter: Emitter<List<RoomBean>>) {
            // Uses RoomDao.getRoomsOfHouse, a different query from the getRoomsByHouse called by
            // loadRoomsByHouse.
            emitter.onNext(RoomDao.getRoomsOfHouse(houseId))
        }

    }

    /**
     * After a long-term stay is checked out, the guests made during it (byLongTerm) no longer
     * count among the lock's users on this phone: their rows go with the stay.
     */
    override fun countDecrease(bluetoothBean: BluetoothBean) {
        TempUserDao.getInstance().deleteByLongTerm(bluetoothBean.uuid)
    }
}
