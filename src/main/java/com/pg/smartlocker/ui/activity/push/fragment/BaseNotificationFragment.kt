/*
 * Base of the notification-center list pages: a refreshable list of notifications grouped under
 * headers, an empty hint, and an edit mode in which rows get a check box and the action bar offers
 * select all, unselect and delete. Subclasses load the list (onRefresh), open a tapped message
 * (onItemClick) and delete the selected ones (onDeleteSelected).
 */
package com.pg.smartlocker.ui.activity.push.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pg.common.util.TimeUtils
import com.pg.smartlocker.data.bean.Notification
import com.pg.smartlocker.data.bean.PushMessage
import com.pg.smartlocker.databinding.FragmentInvitePushBinding
import com.quarinor.smartlock.pro.R

/**
 * The subclass supplies the data through onRefresh and the setNotificationList, updateEmptyState
 * and loading helpers. The base class owns the rows, the edit mode and the selection flags on the
 * messages.
 */
abstract class BaseNotificationFragment : Fragment() {

    private var _binding: FragmentInvitePushBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. The public helpers use _binding with null
     * checks, so late results become no-ops instead of crashes.
     */
    protected val binding get() = _binding!!

    /**
     * Header rows have null notificationData, and message rows carry a PushMessage. This list is a
     * fragment field, so it outlives a destroyed view.
     */
    private val items = ArrayList<Notification>()
    private val adapter = NotificationAdapter()
    private var editMode = false
    /**
     * Reset in onDestroyView so that a recreated view triggers one new load in onStart.
     */
    private var loaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentInvitePushBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        binding.srlRefresh.setOnRefreshListener { onRefresh() }
        binding.tvEmptyHint.setText(R.string.notification_empty)
        binding.selectAllTextView.setText(R.string.notification_select_all)
        binding.unSelectTextView.setText(R.string.notification_unselect)
        binding.deleteTextView.setText(R.string.notification_delete)
        binding.selectAllTextView.setOnClickListener { setAllSelected(true) }
        binding.unSelectTextView.setOnClickListener { setAllSelected(false) }
        // onDeleteSelected is called only when at least one message is checked.
        binding.deleteTextView.setOnClickListener {
            val selected = getSelectedList()
            if (selected.isNotEmpty()) {
                onDeleteSelected(selected)
            }
        }
        // The action bar starts hidden for every new view, whatever editMode holds.
        showActions(false)
    }

    override fun onStart() {
        super.onStart()
        // First load once the subclass has started collecting its results (in onViewCreated).
        if (!loaded) {
            loaded = true
            onRefresh()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        loaded = false
    }

    abstract fun onRefresh()

    abstract fun onItemClick(pushMessage: PushMessage)

    abstract fun onDeleteSelected(selectedList: List<PushMessage>)

    /**
     * The list is replaced, not merged. In edit mode the new messages get check boxes at once, so
     * a refresh does not drop the rows out of edit mode.
     */
    fun setNotificationList(list: List<Notification>) {
        items.clear()
        items.addAll(list)
        if (editMode) {
            items.forEach { it.notificationData?.isShowCheckedBox = true }
        }
        adapter.notifyDataSetChanged()
    }

    fun updateEmptyState(list: List<Notification>) {
        // Headers do not count: a list holding only header rows still shows the empty view. For
        // example, [new header, previous header] counts as empty.
        val empty = list.none { it.notificationData != null }
        _binding?.let {
            it.emptyView.visibility = if (empty) View.VISIBLE else View.GONE
            it.tvEmptyHint.visibility = if (empty) View.VISIBLE else View.GONE
        }
    }

    fun showLoading() {
        // This is null-safe, so a result that arrives after the view is gone changes nothing.
        _binding?.srlRefresh?.isRefreshing = true
    }

    fun hideLoading() {
        _binding?.srlRefresh?.isRefreshing = false
    }

    fun isEditMode() = editMode

    fun enterEditMode() {
        editMode = true
        // Only message rows take a check box. Header rows are skipped through the safe call.
        items.forEach { it.notificationData?.isShowCheckedBox = true }
        showActions(true)
        adapter.notifyDataSetChanged()
    }

    fun exitEditMode() {
        editMode = false
        // Leaving edit mode hides the check boxes and also clears selections, so a stale selection
        // cannot reach a later delete.
        items.forEach {
            it.notificationData?.isShowCheckedBox = false
            it.notificationData?.isSelected = false
        }
        showActions(false)
        adapter.notifyDataSetChanged()
    }

    fun clearSelection() {
        setAllSelected(false)
    }

    /**
     * Headers drop out through mapNotNull, and the selected messages keep their list order.
     */
    fun getSelectedList(): List<PushMessage> = items.mapNotNull { it.notificationData }.filter { it.isSelected }

    private fun setAllSelected(selected: Boolean) {
        items.forEach { it.notificationData?.isSelected = selected }
        adapter.notifyDataSetChanged()
    }

    private fun showActions(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        _binding?.let {
            it.actionLayout.visibility = visibility
            it.selectAllTextView.visibility = visibility
            it.unSelectTextView.visibility = visibility
            it.deleteTextView.visibility = visibility
        }
    }

    private inner class NotificationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Type 0 is a header and type 1 is a message. onCreateViewHolder picks the matching layout
         * from this value.
         */
        override fun getItemViewType(position: Int) = if (items[position].notificationData == null) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layout = if (viewType == 0) R.layout.list_item_notification_header else R.layout.list_item_notification
            val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
            // A plain holder is used, and onBindViewHolder looks up its child views again on every
            // bind.
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val message = item.notificationData
            val view = holder.itemView
            if (message == null) {
                // A TYPE_NEW_HEADER header shows its count in the text. Any other header type
                // shows the previous-messages title.
                view.findViewById<TextView>(R.id.title_text_view).text =
                    if (item.type == Notification.TYPE_NEW_HEADER) getString(R.string.notification_header_new, item.count)
                    else getString(R.string.notification_header_previous)
                return
            }
            view.findViewById<TextView>(R.id.title_text_view).text = message.title
            view.findViewById<TextView>(R.id.desc_text_view).text = message.content
            view.findViewById<TextView>(R.id.date_text_view).text = TimeUtils.getTime(message.createTime)
            view.findViewById<View>(R.id.unread_image_view).visibility = if (message.isUnRead) View.VISIBLE else View.GONE
            val checkBox = view.findViewById<CheckBox>(R.id.item_check_box)
            checkBox.visibility = if (message.isShowCheckedBox) View.VISIBLE else View.GONE
            // The old listener is removed before isChecked is set. Otherwise a recycled row would
            // write the new state into the message it showed before.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = message.isSelected
            // The check box writes straight into the message, which is where getSelectedList reads
            // the selection.
            checkBox.setOnCheckedChangeListener { _, checked -> message.isSelected = checked }
            view.setOnClickListener {
                // editMode is read at tap time. In edit mode a tap toggles the check box, whose
                // listener updates isSelected. Otherwise the tap opens the message.
                if (editMode) {
                    checkBox.isChecked = !checkBox.isChecked
                } else {
                    onItemClick(message)
                }
            }
        }
    }
}
