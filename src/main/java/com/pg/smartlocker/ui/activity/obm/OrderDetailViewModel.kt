/*
 * A locksmith order: keeps the order the screen shows and refreshes it from the server
 * (fetchOrderDetail). The request's state is reported as a Resource; on failure the order stays
 * as it was.
 */
package com.pg.smartlocker.ui.activity.obm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.OrderDetailRequest
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.data.bean.obm.Order
import com.pg.smartlocker.ui.viewmodels.awaitSuccess
import kotlinx.coroutines.CancellationException

class OrderDetailViewModel(private val netManager: PGNetManager = PGNetManager.getInstance()) : ViewModel() {
    private val order = MutableLiveData<Order>()
    private val state = MutableLiveData<Resource<Order>>()

    fun orderLiveData(): LiveData<Order> = order

    fun observeState(): LiveData<Resource<Order>> = state

    suspend fun fetchOrderDetail(current: Order) {
        if (order.value == null) order.value = current
        state.value = Resource.Loading
        try {
            val response = netManager.fetchOrderDetail(OrderDetailRequest(current.orderId, current.deviceId)).awaitSuccess()
            val fetched = response.order ?: current
            order.value = fetched
            state.value = Resource.Success(fetched)
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            state.value = Resource.Error(t)
        }
    }
}
