package com.pg.smartlocker.data.api.network.request

import com.pg.smartlocker.data.bean.RemoveRentalHistory

/** Removes rental (check-in) history entries of a lock (rmRentalHistory): the lock and the entries. */
class RemoveRentalHistoryRequest(
    val dv: String,
    val histories: List<RemoveRentalHistory>
) : BaseRequest()
