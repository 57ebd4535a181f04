/*
 * The locks whose access codes can be copied, grouped by house.
 */
package com.pg.smartlocker.ui.adapter

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.HouseBean
import com.pg.smartlocker.data.bean.adapter.ExpandableLockDataProvider

/**
 * Same row views and clicks as the receiving-lock adapter, but fed by an
 * ExpandableLockDataProvider.
 */
class ExpandableOriginalLockAdapter(onLockClick: (BluetoothBean?) -> Unit) : ExpandableLockAdapter(onLockClick) {
    private var provider: ExpandableLockDataProvider? = null

    fun setDataProvider(provider: ExpandableLockDataProvider?) {
        this.provider = provider
        // The whole list is redrawn, since the new provider may hold different houses and locks.
        notifyDataSetChanged()
    }

    /**
     * A null provider gives 0 groups and 0 children, so nothing is bound.
     */
    override fun getGroupCount(): Int = provider?.getGroupCount() ?: 0

    override fun getChildCount(groupPosition: Int): Int = provider?.getChildCount(groupPosition) ?: 0

    override fun house(groupPosition: Int): HouseBean? = provider?.getGroupItem(groupPosition)

    override fun lock(groupPosition: Int, childPosition: Int): BluetoothBean? = provider?.getChildItem(groupPosition, childPosition)
}
