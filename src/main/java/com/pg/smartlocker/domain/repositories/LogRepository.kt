/*
 * Contract of LogRepository; LogRepositoryImpl implements it.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.bean.adapter.ExpandableLogDataProvider
import rx.Observable

interface LogRepository {
    /**
     * Emits one ExpandableLogDataProvider for a house, covering the time range from startTime to
     * endTime.
     */
    fun getLogs(houseId: Long, startTime: Long, endTime: Long): Observable<ExpandableLogDataProvider>
}
