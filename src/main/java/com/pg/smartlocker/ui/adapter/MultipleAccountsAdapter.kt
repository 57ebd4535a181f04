/*
 * The accounts signed in on this phone. The row of the account in use offers sign-out; any other
 * row can be selected (one at a time) as the account to switch to.
 */
package com.pg.smartlocker.ui.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.MultipleAccountItem
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.adapter.superadapter.SuperAdapter
import com.pg.smartlocker.ui.adapter.superadapter.internal.SuperViewHolder

class MultipleAccountsAdapter(
    context: Context,
    items: MutableList<MultipleAccountItem>,
    layoutResId: Int,
    private val listener: IMultipleAccountsAdapterListener
) : SuperAdapter<MultipleAccountItem>(context, items, layoutResId) {

    /**
     * The non-current account the user last tapped, or null. bindItem compares each row's item
     * with it by equals, so the check survives rebinding.
     */
    private var selectedItem: MultipleAccountItem? = null

    fun getSelectedItem(): MultipleAccountItem? = selectedItem

    override fun bindItem(holder: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: MultipleAccountItem) {
        val isCurrent = item.email.equals(LockerConfig.getUserEmail(), ignoreCase = true)
        (holder?.getView(R.id.title_text_view) as TextView?)?.text = item.email
        val signOutView = holder?.getView(R.id.sign_out_text_view)
        signOutView?.visibility = if (isCurrent) View.VISIBLE else View.GONE
        signOutView?.setOnClickListener { listener.onSignOut() }
        // The check appears only on the selected row that is not the current account. INVISIBLE
        // rather than GONE keeps the row's layout steady.
        holder?.getView(R.id.item_check_box)?.visibility =
            if (!isCurrent && item == selectedItem) View.VISIBLE else View.INVISIBLE
        holder?.itemView?.setOnClickListener {
            if (!isCurrent) {
                selectedItem = item
                // Rebinds every row so the previously selected row loses its check. A tap on the
                // current account's row selects nothing.
                notifyDataSetChanged()
                listener.onItemSelected(item)
            }
        }
    }

    interface IMultipleAccountsAdapterListener {
        fun onSignOut()

        fun onItemSelected(selectedItem: MultipleAccountItem)
    }
}
