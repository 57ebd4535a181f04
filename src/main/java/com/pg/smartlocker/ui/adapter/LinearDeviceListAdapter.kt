/*
 * Binds each SelectDevice into a row that shows its title and description over a background
 * drawable taken from imageDrawableResId. The base adapter is given a null context and layout ID
 * 0.
 */
package com.pg.smartlocker.ui.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.SelectDevice
import com.pg.smartlocker.ui.adapter.superadapter.SuperAdapter
import com.pg.smartlocker.ui.adapter.superadapter.internal.SuperViewHolder

class LinearDeviceListAdapter protected constructor() : SuperAdapter<SelectDevice>(null, 0) {
    override fun bindItem(holder: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: SelectDevice) {
        val modelLayout: View? = holder?.getView(R.id.lock_model_layout) as LinearLayout?
        val titleTextView = holder?.getView(R.id.title_text_view) as TextView?
        val descTextView = holder?.getView(R.id.desc_text_view) as TextView?
        titleTextView?.text = item.getTitle()
        descTextView?.text = item.getDesc()
        // The background is loaded through the adapter's context, which must be non-null by the
        // time rows are bound.
        modelLayout?.background =
            ContextCompat.getDrawable(context, item.imageDrawableResId)
    }


}
