/*
 * Binds each HelpCenter entry to a row that shows only its title, looked up from the entry's
 * string resource every time the row is bound.
 */
package com.pg.smartlocker.ui.adapter

import android.widget.TextView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.HelpCenter
import com.pg.smartlocker.ui.adapter.superadapter.SuperAdapter
import com.pg.smartlocker.ui.adapter.superadapter.internal.SuperViewHolder
import com.pg.smartlocker.utils.UIUtil

/**
 * The base adapter is given a null context and layout ID 0 here.
 */
class HelpCenterAdapter protected constructor() : SuperAdapter<HelpCenter>(null, 0) {
    override fun bindItem(holder: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: HelpCenter) {
        (holder?.getView(R.id.title_text_view) as TextView?)
            ?.setText(UIUtil.getString(item.titleRes))
    }

}
