/*
 * Shows each NewFeature as a single row with its title, using the context and row layout passed in
 * by the caller.
 */
package com.pg.smartlocker.ui.adapter

import android.content.Context
import android.widget.TextView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.NewFeature
import com.pg.smartlocker.ui.adapter.superadapter.SuperAdapter
import com.pg.smartlocker.ui.adapter.superadapter.internal.SuperViewHolder

class NewFeatureAdapter(context: Context, layoutResId: Int) : SuperAdapter<NewFeature>(context, layoutResId) {

    /**
     * The view is found by ID on each bind, and a missing view leaves the row unchanged.
     */
    override fun bindItem(viewHolder: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: NewFeature) {
        val titleTextView = viewHolder?.getView(R.id.title_text_view) as TextView?
        titleTextView?.text = item.title
    }
}
