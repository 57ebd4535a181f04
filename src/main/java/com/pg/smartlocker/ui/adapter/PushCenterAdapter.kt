/*
 * Rows of the notification centre: title, text and date, an unread dot, and in edit mode a check
 * box per row. A tap opens the message (marking it read) outside edit mode and toggles its
 * selection inside it; the delete button removes it. Changes go to the EventListener, which
 * stores them.
 */
package com.pg.smartlocker.ui.adapter

import android.content.Context
import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView
import com.quarinor.smartlock.pro.R
import com.pg.common.util.TimeUtils
import com.pg.smartlocker.data.bean.PushMessage
import com.pg.smartlocker.ui.adapter.superadapter.SuperAdapter
import com.pg.smartlocker.ui.adapter.superadapter.internal.SuperViewHolder

class PushCenterAdapter(context: Context, layoutResId: Int, private val listener: EventListener?) :
    SuperAdapter<PushMessage>(context, layoutResId) {

    private var editMode = false

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    override fun bindItem(holder: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: PushMessage) {
        (holder?.getView(R.id.title_text_view) as TextView?)?.text = item.title
        (holder?.getView(R.id.desc_text_view) as TextView?)?.text = item.content
        (holder?.getView(R.id.date_text_view) as TextView?)?.text = TimeUtils.getTime(item.createTime)
        holder?.getView(R.id.unread_image_view)?.visibility = if (item.isUnRead) View.VISIBLE else View.GONE
        val checkBox = holder?.getView(R.id.item_check_box) as CheckedTextView?
        checkBox?.visibility = if (editMode) View.VISIBLE else View.GONE
        checkBox?.setCompoundDrawablesWithIntrinsicBounds(
            0, 0, if (item.isSelected) R.drawable.ic_checked_c else R.drawable.ic_un_checked_c, 0
        )
        holder?.itemView?.setOnClickListener { onItemClick(item, layoutPosition) }
        holder?.getView(R.id.delete_image_view)?.setOnClickListener { onDeleteClick(item, layoutPosition) }
    }

    private fun onItemClick(item: PushMessage, position: Int) {
        if (editMode) {
            item.isSelected = !item.isSelected
            notifyItemChanged(position)
            return
        }
        if (item.isUnRead) {
            item.status = 1
            notifyItemChanged(position)
            listener?.onItemUpdate(item)
        }
        listener?.onItemClick(item, position)
    }

    private fun onDeleteClick(item: PushMessage, position: Int) {
        remove(item)
        notifyItemRangeChanged(position, mList.size)
        listener?.onItemDelete(item)
    }

    interface EventListener {
        fun onItemClick(pushMessage: PushMessage, position: Int)

        fun onItemUpdate(pushMessage: PushMessage)

        fun onItemDelete(pushMessage: PushMessage)
    }
}
