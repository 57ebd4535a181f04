/*
 * The account's houses (home table), in the user's order (position).
 */
package com.pg.smartlocker.data.cache.dao

import android.content.ContentValues
import com.pg.smartlocker.data.bean.HouseBean

object HouseDao {

    private val table = BeanTable("home", HouseBean::class.java)

    @JvmStatic
    fun getAllHouses(): List<HouseBean> = table.query("userEmail = ?", arrayOf(DaoSupport.email()), "position ASC")

    @JvmStatic
    fun getHouse(houseId: Long): HouseBean? = table.queryFirst("houseId = ? AND userEmail = ?", houseId.toString(), DaoSupport.email())

    @JvmStatic
    fun getHouseById(houseId: Long): HouseBean? = getHouse(houseId)

    /** The house the lock is in, or null for a lock without a house. */
    @JvmStatic
    fun getHouseByUuid(uuid: String?): HouseBean? =
        MyLockerDao.getInstance().getLockerByUuid(uuid)?.let { getHouse(it.houseId) }

    @JvmStatic
    fun save(house: HouseBean): Boolean =
        table.save(house, "houseId = ? AND userEmail = ?", house.houseId.toString(), DaoSupport.email())

    @JvmStatic
    fun rename(houseId: Long, name: String?): Boolean =
        table.update(ContentValues().apply { put("name", name) }, "houseId = ? AND userEmail = ?", houseId.toString(), DaoSupport.email()) > 0

    @JvmStatic
    fun updateAddress(houseId: Long, address: String?): Boolean =
        table.update(ContentValues().apply { put("address", address) }, "houseId = ? AND userEmail = ?", houseId.toString(), DaoSupport.email()) > 0

    /**
     * Stores every house's position in the order of the list, which the drag from from to to has
     * already put in its new order, and returns it.
     */
    @JvmStatic
    fun reorder(houses: List<HouseBean>, fromPosition: Int, toPosition: Int): List<HouseBean> {
        if (fromPosition !in houses.indices || toPosition !in houses.indices) return houses
        houses.forEachIndexed { index, house ->
            table.update(ContentValues().apply { put("position", index) }, "houseId = ? AND userEmail = ?",
                house.houseId.toString(), DaoSupport.email())
        }
        return houses
    }
}
