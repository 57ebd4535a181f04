/*
 * The app's local store of houses, rooms, locks and their users, as the lists and settings screens
 * use it; LocalRepositoryImpl implements it over the DAOs.
 */
package com.pg.smartlocker.data.cache.repository

import androidx.lifecycle.MutableLiveData
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.bean.AccessCode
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
import com.pg.smartlocker.data.provider.GuestLockData
import com.pg.smartlocker.data.provider.HostLockData
import rx.Observable
import java.util.LinkedList

/**
 * Declares the local-store operations that the list and settings screens call. Results come back
 * in three forms: rx Observables for most reads and edits, MutableLiveData wrapping Data for some
 * deletes, clears and reorders, and no result at all for moveLock, reorderTempLockersAsync and
 * countDecrease.
 */
interface LocalRepository {
    fun removeLocker(bluetoothBean: BluetoothBean): MutableLiveData<Data<Boolean>>
    fun deleteLockData(bluetoothBean: BluetoothBean): MutableLiveData<Data<Boolean>>
    fun initDefaultHouse(): Observable<Boolean>
    /**
     * houseName is nullable, so implementations have to accept a null name.
     */
    fun renameHouseAsync(houseId: Long, houseName: String?): Observable<Boolean>
    fun reorderHousesAsync(houseList: List<HouseBean>, fromChildPosition: Int, toChildPosition: Int): Observable<List<HouseBean>>
    fun renameRoomAsync(roomId: Long, roomName: String?): Observable<Boolean>
    fun reorderRoomsAsync(houseList: List<RoomBean>, fromChildPosition: Int, toChildPosition: Int): Observable<List<RoomBean>>
    fun deleteRoomAsync(roomId: Long): MutableLiveData<Data<Boolean>>
    fun observeExpandableLocks(): Observable<ExpandableLockDataProvider>
    fun observeAllRooms(): Observable<List<RoomBean>>
    fun observeRoomsByHouse(houseId: Long): Observable<List<RoomBean>>
    fun observeLockersByRoom(roomId: Long): Observable<List<MyLockerBean>>
    fun clearRoomLockers(roomId: Long): MutableLiveData<Data<Boolean>>
    /**
     * roomList may be null, and the result is a list of uuid strings, not lock beans.
     */
    fun observeUuidsByRooms(roomList: List<RoomBean>?): Observable<List<String>>
    /**
     * Unlike the other observe calls, this one returns LiveData wrapping a LinkedList of
     * HostLockData.
     */
    fun observeHostLocks(houseId: Long): MutableLiveData<Data<LinkedList<HostLockData>>>
    fun observeExpandableImitativeLocks(uuid: String?): Observable<ExpandableImitativeLockDataProvider>
    fun observeHouse(houseId: Long): Observable<HouseBean>
    fun observeHouseByUuid(uuid: String?): Observable<HouseBean>
    fun observeGuestLocks(): Observable<LinkedList<GuestLockData>>
    fun observeFamilyUsers(bluetoothBean: BluetoothBean): Observable<List<FamilyUserBean>>
    fun observeSharedFamilyUsers(bluetoothBean: BluetoothBean): Observable<List<UserBean>>
    fun observeAccessCodes(bluetoothBean: BluetoothBean): Observable<List<AccessCode>>
    /**
     * Tasks come as List<Any>, so callers have to cast each element.
     */
    fun observeTasks(): Observable<List<Any>>
    fun observeAccessCodesByTask(taskId: String, imitativeLock: BluetoothBean): Observable<List<AccessCode>>
    fun observeImitativeAccessCodes(taskId: String, imitativeLock: BluetoothBean): Observable<List<AccessCode>>
    fun observeRoomsOfHouse(houseId: Long): Observable<List<RoomBean>>
    fun observeNonEmptyHouses(): Observable<List<HouseBean>>
    /**
     * Emits Any, so callers can rely only on completion or error, not on a typed value.
     */
    fun bindRoomDevices(house: HouseBean, room: RoomBean, deviceList: List<SeamBean>): Observable<Any>
    /**
     * Emits a Long, unlike the Boolean of the rename calls.
     */
    fun addRoom(room: RoomBean): Observable<Long>
    /**
     * Returns nothing, like moveLock and countDecrease, so callers get no completion or error
     * signal from these three calls.
     */
    fun reorderTempLockersAsync(data: List<MyTempLockerBean>, fromPosition: Int, toPosition: Int)
    fun reorderLockersAsync(childList: List<MyLockerBean>, fromChildPosition: Int, toChildPosition: Int): MutableLiveData<Data<Boolean>>
    fun moveChildLock(childList: List<HostLockData>, fromChildPosition: Int, toChildPosition: Int): MutableLiveData<Data<Boolean>>
    fun moveLock(dataList: List<BluetoothBean>, fromPosition: Int, toPosition: Int)
    fun moveLockerToRoomAsync(houseId: Long, roomId: Long, uuid: String): Observable<Boolean>
    /**
     * address is nullable, like the house and room names.
     */
    fun saveHouseAddress(houseId: Long, address: String?): Observable<Boolean>
    fun countDecrease(bluetoothBean: BluetoothBean)
}
