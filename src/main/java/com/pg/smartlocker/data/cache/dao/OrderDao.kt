/*
 * The installation orders kept for the account (order_table) with their lock settings and photos.
 */
package com.pg.smartlocker.data.cache.dao

import com.pg.smartlocker.data.bean.obm.Order

object OrderDao {

    /** Drops the order and its stored lock settings and photos. */
    @JvmStatic
    fun deleteOrder(order: Order): Boolean {
        val email = DaoSupport.email()
        val removed = DaoSupport.delete("order_table", "order_id = ? AND user_email = ?", order.orderId, email) > 0
        DaoSupport.delete("order_lockSetting", "order_id = ? AND userEmail = ?", order.orderId, email)
        DaoSupport.delete("order_lockSetting_config", "order_id = ? AND userEmail = ?", order.orderId, email)
        DaoSupport.delete("order_photo", "order_id = ? AND user_email = ?", order.orderId, email)
        return removed
    }
}
