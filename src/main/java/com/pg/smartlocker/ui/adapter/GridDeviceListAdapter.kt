/*
 * Binds each SelectDevice into a grid cell that shows an image, a title, a "new" badge and either
 * a model name or a description. When the item has a description resource, the title and
 * description are shown with the current search text highlighted. The search text is kept in the
 * adapter and read only while a cell is being bound. Calling setSearchText therefore changes only
 * cells bound after the call.
 */
package com.pg.smartlocker.ui.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.StringCommon
import com.pg.smartlocker.data.bean.SelectDevice
import com.pg.smartlocker.ui.adapter.superadapter.SuperAdapter
import com.pg.smartlocker.ui.adapter.superadapter.internal.SuperViewHolder
import com.pg.smartlocker.utils.Util

class GridDeviceListAdapter(context: Context, layoutResId: Int) :
    SuperAdapter<SelectDevice>(context, layoutResId) {
    private var searchText: String? = null
    override fun bindItem(viewHolder: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: SelectDevice) {
        val deviceImageView = viewHolder?.getView(R.id.device_image_view) as AppCompatImageView?
        val titleTextView = viewHolder?.getView(R.id.title_text_view) as TextView?
        val descTextView = viewHolder?.getView(R.id.desc_text_view) as TextView?
        val modelNameTextView = viewHolder?.getView(R.id.model_name_text_view) as TextView?
        val newImageView = viewHolder?.getView(R.id.list_item_lock_series_new) as AppCompatImageView?
        deviceImageView?.setImageResource(item.imageDrawableResId)
        // The model name and the description always take opposite visibility, so a cell shows
        // exactly one of them depending on isOtherModels.
        modelNameTextView?.applyVisibility(item.isOtherModels())
        newImageView?.applyVisibility(item.isNew)
        descTextView?.applyVisibility(item.isOtherModels().not())
        // View.NO_ID means the item has no description resource, so the title and model name are
        // shown plainly and the description view is left untouched.
        if (item.descResId == View.NO_ID) {
            titleTextView?.text = item.getTitle()
            modelNameTextView?.text = item.getName()
        } else {
            // Title and description are rendered with the current search text marked
            titleTextView?.text =
                StringCommon.highlight(item.getTitle(), searchText)
            // Builds the description from the item's resource with the item name as its format
            // argument; the !! below throws if this comes back null.
            val text = Util.formatString(item.descResId, item.getName())
            Util.setText(descTextView, StringCommon.highlight(text!!, searchText).toString())
        }
    }

    fun setSearchText(searchText: String?) {
        this.searchText = searchText
    }

    /**
     * Shows the view when true and removes it from layout with GONE otherwise; a null receiver
     * makes it do nothing.
     */
    fun View?.applyVisibility(isVisibility: Boolean) {
        this?.visibility = if (isVisibility) View.VISIBLE else View.GONE
    }
}
