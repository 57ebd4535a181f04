/*
 * The account's houses a lock can be assigned to: every stored house (HouseDao, in the user's
 * order) except the one the lock with the given uuid is already in.
 */
package com.pg.smartlocker.domain.usecases

import com.pg.smartlocker.data.bean.HouseBean
import com.pg.smartlocker.data.cache.dao.HouseDao
import rx.Observable

class HouseListUseCase {
    fun execute(uuid: String?): Observable<List<HouseBean>> = Observable.fromCallable {
        val current = uuid?.let { HouseDao.getHouseByUuid(it) }
        HouseDao.getAllHouses().filter { current == null || it.houseId != current.houseId }
    }
}
