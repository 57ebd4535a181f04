/*
 * Writes that touch houses and rooms together: storing the account query's house list, and
 * binding devices (Seam devices) to a house and room.
 */
package com.pg.smartlocker.data.cache.dao

import com.pg.smartlocker.data.bean.HouseBean
import com.pg.smartlocker.data.bean.RoomBean
import com.pg.smartlocker.data.bean.SeamBean

object HouseAndRoomDao {

    /** Stores (or updates) every house of the list and the rooms it lists; a null list stores nothing. */
    @JvmStatic
    fun saveAll(houses: List<HouseBean>?) {
        houses?.forEach { house ->
            HouseDao.save(house)
            house.rooms?.forEach { RoomDao.saveRoom(it) }
        }
    }

    /**
     * Stores the house and room when they are not stored yet, then moves each device into them
     * (its propertyId becomes the house id and its roomId the room id). Returns the devices moved.
     */
    @JvmStatic
    fun bindDevices(house: HouseBean, room: RoomBean, devices: List<SeamBean>): List<SeamBean> {
        if (HouseDao.getHouse(house.houseId) == null) {
            HouseDao.save(house)
        }
        if (RoomDao.getRoom(room.roomId) == null) {
            RoomDao.saveRoom(room)
        }
        devices.forEach { device ->
            device.propertyId = house.houseId
            device.roomId = room.roomId
            SeamDeviceDao.saveOrUpdateDevice(device)
        }
        return devices
    }
}
