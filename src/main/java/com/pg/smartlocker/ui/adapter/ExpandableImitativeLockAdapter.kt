/*
 * The locks that can receive a copy of the chosen lock's access codes, grouped by house.
 */
package com.pg.smartlocker.ui.adapter

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.HouseBean
import com.pg.smartlocker.data.bean.adapter.ExpandableImitativeLockDataProvider

/**
 * Row views and click handling come from ExpandableLockAdapter; only the data source, an
 * ExpandableImitativeLockDataProvider, is specific here.
 */
class ExpandableImitativeLockAdapter(onLockClick: (BluetoothBean?) -> Unit) : ExpandableLockAdapter(onLockClick) {
    private var provider: ExpandableImitativeLockDataProvider? = null

    fun setDataProvider(provider: ExpandableImitativeLockDataProvider?) {
        this.provider = provider
        // A new provider can have other group and child counts, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    /**
     * With no provider both counts are 0, so the list is empty and house and lock are not asked
     * for rows.
     */
    override fun getGroupCount(): Int = provider?.getGroupCount() ?: 0

    override fun getChildCount(groupPosition: Int): Int = provider?.getChildCount(groupPosition) ?: 0

    override fun house(groupPosition: Int): HouseBean? = provider?.getGroupItem(groupPosition)

    override fun lock(groupPosition: Int, childPosition: Int): BluetoothBean? = provider?.getChildItem(groupPosition, childPosition)
}
