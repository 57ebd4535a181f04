/*
 * Lists invitation push messages, each with a checkbox, a mark-read button and a delete button.
 * Selection and read state are stored on the PushMessage objects themselves, so they survive rows
 * being rebound. A row click either toggles selection in select mode, or marks the message read
 * and passes it to EventListener. Marking read also saves it through PushMessageDao on
 * PGApp.executor. The mark-read and delete buttons change the adapter's list and then tell the
 * listener.
 */
package com.pg.smartlocker.ui.adapter

import android.content.Context
import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.quarinor.smartlock.pro.R
import com.pg.common.util.TimeUtils
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.data.bean.PushMessage
import com.pg.smartlocker.data.cache.dao.PushMessageDao
import com.pg.smartlocker.ui.adapter.superadapter.SuperAdapter
import com.pg.smartlocker.ui.adapter.superadapter.internal.SuperViewHolder
import com.pg.smartlocker.utils.UIUtil

class InvitePushAdapter(context: Context, layoutResId: Int, private val listener: EventListener?) :
    SuperAdapter<PushMessage>(context, layoutResId) {

    /**
     * Only changes what a row click does; whether the checkbox is visible comes from each item's
     * isShowCheckedBox.
     */
    private var selectMode = false
    fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
    }

    override fun bindItem(viewHolder: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: PushMessage) {
        val rootView = viewHolder?.getView(R.id.root_view) as View?
        val titleTextView = viewHolder?.getView(R.id.title_text_view) as TextView?
        val descTextView = viewHolder?.getView(R.id.desc_text_view) as TextView?
        val dateTextView = viewHolder?.getView(R.id.date_text_view) as TextView?
        val checkBox = viewHolder?.getView(R.id.item_check_box) as CheckedTextView?
        val unreadImageView = viewHolder?.getView(R.id.unread_image_view) as AppCompatImageView?
        val readImageView = viewHolder?.getView(R.id.read_image_view) as AppCompatImageView?
        val deleteImageView = viewHolder?.getView(R.id.delete_image_view) as AppCompatImageView?
        checkBox?.visibility = if (item.isShowCheckedBox) View.VISIBLE else View.GONE
        // The checked and unchecked icons are drawn as the checkbox's right-hand compound
        // drawable.
        if (item.isSelected) {
            checkBox?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked_c, 0)
        } else {
            checkBox?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_un_checked_c, 0)
        }
        // Click handlers are set again on every bind and capture this bind's position, so the
        // positions stay correct only while rows are rebound after the list shifts.
        rootView?.setOnClickListener { view: View? -> onItemClick(item, layoutPosition, view) }
        checkBox?.setOnClickListener { view: View? -> onCheckClick(item, layoutPosition, view) }
        readImageView?.setOnClickListener { view -> onMarkReadClick(item, layoutPosition, view) }
        deleteImageView?.setOnClickListener { view -> onDeleteClick(item, layoutPosition, view) }
        titleTextView?.text = item.title
        descTextView?.text = UIUtil.getFormattedString(R.string.invite_push_item_desc, item.content)
        // The read button and the unread icon are both shown only while the message is unread.
        readImageView?.visibility = if (item.isUnRead) View.VISIBLE else View.GONE
        unreadImageView?.visibility = if (item.isUnRead) View.VISIBLE else View.GONE
        dateTextView?.text = TimeUtils.getTime(item.createTime)
    }

    private fun onItemClick(item: PushMessage, position: Int, view: View?) {
        // In select mode a row click only toggles selection and returns, without marking the
        // message read or calling the listener.
        if (selectMode) {
            item.isSelected = item.isSelected.not()
            notifyItemChanged(position)
            return
        }
        if (item.isUnRead) {
            // The status changes in memory and the row redraws at once, while the database write
            // runs later on PGApp.executor.
            item.status = 1
            notifyItemChanged(position)
            PGApp.executor.submit { markAsRead(item) }
        }
        // The listener is called whether or not the message was unread.
        listener?.onMessageClick(item, position)
    }

    private fun onCheckClick(item: PushMessage, position: Int, view: View?) {
        // The checkbox toggles selection even when select mode is off.
        item.isSelected = item.isSelected.not()
        notifyItemChanged(position)
    }

    private fun markAsRead(item: PushMessage) {
        // Writes the whole item, including the status set just before.
        PushMessageDao.update(item)
    }

    private fun onMarkReadClick(item: PushMessage, position: Int, view: View?) {
        // Replaces the list entry through set so the row redraws, then passes the item to the
        // listener; no PushMessageDao write happens here.
        item.status = 1
        set(position, item)
        listener?.onMessageRead(item)
    }

    private fun onDeleteClick(item: PushMessage, position: Int, view: View?) {
        // Removes by object, then rebinds from the deleted position on. For example, deleting row
        // 2 of 5 rebinds the former rows 3 and 4, so their click handlers capture positions 2 and
        // 3.
        remove(item)
        notifyItemRangeChanged(position, mList.size)
        listener?.onMessageDelete(item)
    }

    /**
     * Callbacks for reads, deletes and row clicks made outside select mode.
     */
    interface EventListener {

        fun onMessageRead(pushMessage: PushMessage)

        fun onMessageDelete(pushMessage: PushMessage)

        fun onMessageClick(pushMessage: PushMessage, position: Int)
    }
}
