/*
 * Home page of an order manager: the lock-installation orders of the account, fetched from the
 * server (PGNetManager.fetchOrderManagement) on show and on pull-to-refresh, one row per order
 * with its room, building and state. A tap opens the order (OrderDetailActivity).
 */
package com.pg.smartlocker.ui.fragment.order

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.obm.OrderManagementResponse
import com.pg.smartlocker.data.bean.obm.Order
import com.pg.smartlocker.ui.activity.obm.OrderDetailActivity
import com.pg.smartlocker.ui.base.BaseFragment
import com.pg.smartlocker.utils.DeviceUtils
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R
import rx.Subscription

/**
 * The first show (loadData) and swipe refresh both load through loadOrders. They share one
 * subscription field, so only the most recent request's answer reaches the list.
 */
class OrderManagementFragment : BaseFragment() {

    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var emptyText: TextView? = null
    /**
     * Created with the fragment, so it keeps its rows when the view is recreated. The click
     * handler needs the fragment attached because it calls requireActivity.
     */
    private val adapter = OrderAdapter { order -> OrderDetailActivity.start(requireActivity(), order) }
    /**
     * The request in flight; replaced on each load and released in onDestroyView.
     */
    private var subscription: Subscription? = null

    override fun getLayoutId(): Int = R.layout.fragment_order_management

    override fun initViews(rootView: View) {
        swipeRefreshLayout = rootView.findViewById(R.id.srl_order_management)
        emptyText = rootView.findViewById(R.id.tv_order_management_empty)
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.rv_order_management)
        recyclerView.layoutManager = LinearLayoutManager(rootView.context)
        recyclerView.adapter = adapter
    }

    override fun initListener() {
        swipeRefreshLayout?.setOnRefreshListener { loadOrders() }
    }

    override fun loadData() {
        loadOrders()
    }

    private fun loadOrders() {
        // The previous request is dropped first, so a quick double refresh cannot let an older
        // answer overwrite a newer one.
        subscription?.unsubscribe()
        swipeRefreshLayout?.isRefreshing = true
        // The request is sent with this device's id.
        subscription = PGNetManager.getInstance().fetchOrderManagement(DeviceUtils.getDeviceId(requireContext()))
            .subscribe(object : BaseSubscriber<OrderManagementResponse>() {
                override fun onNext(response: OrderManagementResponse) {
                    super.onNext(response)
                    // A reply the server marks unsuccessful is shown like a network error. A null
                    // order list counts as an empty one.
                    if (response.isSucess) {
                        showOrders(response.orders.orEmpty())
                    } else {
                        showFailure(response.errorInfo)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    showFailure(e.message)
                }
            })
    }

    private fun showOrders(orders: List<Order>) {
        // The answer can arrive after the view is gone; when rootView is null nothing is touched.
        if (rootView == null) return
        swipeRefreshLayout?.isRefreshing = false
        adapter.submit(orders)
        emptyText?.visibility = if (orders.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun showFailure(message: String?) {
        if (rootView == null) return
        swipeRefreshLayout?.isRefreshing = false
        // A failure keeps the rows already shown. The empty note appears only when there are none,
        // as after a failed first load.
        emptyText?.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
        // A null or empty message falls back to the generic try-again toast.
        if (!message.isNullOrEmpty()) {
            UIUtil.showToast(message)
        } else {
            UIUtil.showToast(R.string.try_again)
        }
    }

    override fun onDestroyView() {
        // Unsubscribing here keeps a late reply from reaching views that no longer exist.
        subscription?.unsubscribe()
        subscription = null
        super.onDestroyView()
    }

    private class OrderAdapter(private val onClick: (Order) -> Unit) : RecyclerView.Adapter<OrderAdapter.Holder>() {
        private val orders = ArrayList<Order>()

        /**
         * Replaces the whole list and redraws every row.
         */
        fun submit(list: List<Order>) {
            orders.clear()
            orders.addAll(list)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_order_management, parent, false))

        override fun getItemCount(): Int = orders.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val order = orders[position]
            holder.roomText.text = order.roomName
            // Empty parts are dropped before joining. Property "A", a null building and address
            // "B" give "A · B".
            holder.placeText.text = listOf(order.propertyName, order.buildingName, order.address)
                .filterNot { it.isNullOrEmpty() }
                .joinToString(" · ")
            holder.stateText.setText(stateText(order))
            holder.itemView.setOnClickListener { onClick(order) }
        }

        /**
         * The checks run in order and the first match wins. An order that is both installed and
         * under review shows as finished; one matching none shows as unstarted.
         */
        private fun stateText(order: Order): Int = when {
            order.isInstalled() -> R.string.order_state_finished
            order.isReview() -> R.string.order_state_review
            order.isRejected() -> R.string.order_state_rejected
            order.isUnFinished() -> R.string.order_state_unfinished
            else -> R.string.order_state_unstarted
        }

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val roomText: TextView = view.findViewById(R.id.tv_order_room)
            val placeText: TextView = view.findViewById(R.id.tv_order_place)
            val stateText: TextView = view.findViewById(R.id.tv_order_state)
        }
    }

    companion object {
        fun newInstance(): OrderManagementFragment = OrderManagementFragment()
    }
}
