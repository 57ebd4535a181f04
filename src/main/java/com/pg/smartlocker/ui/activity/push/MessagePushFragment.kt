/*
 * The messages page of the message screens: lists the stored push messages of the account
 * (PushMessageViewModel.loadSystemMessages). Tapping one marks it read and opens
 * PushMessageDetailActivity; the toolbar's edit, done and read actions arrive as EventBus events,
 * and read or deleted messages are written back through the view model.
 */
package com.pg.smartlocker.ui.activity.push

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.pg.smartlocker.data.bean.PushMessage
import com.pg.smartlocker.data.event.DonePushEvent
import com.pg.smartlocker.data.event.EditPushEvent
import com.pg.smartlocker.data.event.ReadPushEvent
import com.pg.smartlocker.databinding.FragmentInvitePushBinding
import com.pg.smartlocker.ui.adapter.PushCenterAdapter
import com.quarinor.smartlock.pro.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * PushCenterAdapter reports row taps, updates and deletes back to this fragment through the
 * EventListener callbacks at the bottom of the class.
 */
class MessagePushFragment : Fragment(), PushCenterAdapter.EventListener {

    /**
     * Set in onCreateView and cleared in onDestroyView. Code that can run after the view is gone,
     * such as LiveData results and showActions, reads it with a null check rather than with !!.
     */
    private var _binding: FragmentInvitePushBinding? = null
    /**
     * activityViewModel hands out the view model scoped to the hosting activity, so every fragment
     * of that activity that asks for PushMessageViewModel gets the same instance.
     */
    private val viewModel: PushMessageViewModel by activityViewModel()
    /**
     * Assigned in onViewCreated before EventBus registration, because the event handlers read
     * adapter.list as soon as events can arrive.
     */
    private lateinit var adapter: PushCenterAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentInvitePushBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = _binding!!
        adapter = PushCenterAdapter(requireContext(), R.layout.list_item_invite_push, this)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        binding.srlRefresh.setOnRefreshListener { loadMessages() }
        binding.tvEmptyHint.setText(R.string.notification_empty)
        binding.selectAllTextView.setText(R.string.notification_select_all)
        binding.unSelectTextView.setText(R.string.notification_unselect)
        binding.deleteTextView.setText(R.string.notification_delete)
        binding.selectAllTextView.setOnClickListener { setAllSelected(true) }
        binding.unSelectTextView.setOnClickListener { setAllSelected(false) }
        // Only rows whose isSelected flag is set are sent. An empty selection stops in
        // deleteMessages without a call to the view model.
        binding.deleteTextView.setOnClickListener { deleteMessages(adapter.list.filter { it.isSelected }) }
        // The edit actions start hidden and only setEditMode(true) shows them.
        showActions(false)
        // Registration comes after the adapter exists and is undone in onDestroyView, so events
        // are handled only while a view is present.
        EventBus.getDefault().register(this)
        loadMessages()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        _binding = null
        super.onDestroyView()
    }

    private fun loadMessages() {
        // Each call observes a fresh LiveData with the view lifecycle, so a pull-to-refresh adds
        // one more observer that lives until the view is destroyed.
        viewModel.loadSystemMessages().observe(viewLifecycleOwner) { data ->
            val binding = _binding ?: return@observe
            // A responseType of 1 keeps the spinner running and leaves the current rows alone. Any
            // other value stops the spinner and applies the result.
            binding.srlRefresh.isRefreshing = data.responseType == 1
            if (data.responseType == 1) {
                return@observe
            }
            // Null data is shown as an empty list, so the empty view and hint appear.
            val messages = data.data ?: emptyList()
            adapter.replaceAll(messages)
            val empty = messages.isEmpty()
            binding.emptyView.visibility = if (empty) View.VISIBLE else View.GONE
            binding.tvEmptyHint.visibility = if (empty) View.VISIBLE else View.GONE
            // The edit action is offered only when at least one message is listed.
            viewModel.setEditVisible(messages.isNotEmpty())
        }
    }

    private fun deleteMessages(list: List<PushMessage>) {
        if (list.isEmpty()) {
            return
        }
        // Only a responseType of 0 triggers a reload. Any other result leaves the shown rows, with
        // their selection flags, as they are.
        viewModel.deletePushMessages(list).observe(viewLifecycleOwner) { data ->
            if (data.responseType == 0) {
                loadMessages()
            }
        }
    }

    private fun setAllSelected(selected: Boolean) {
        // This changes the flags on the adapter's own items, then redraws every row.
        adapter.list.forEach { it.isSelected = selected }
        adapter.notifyDataSetChanged()
    }

    private fun setEditMode(edit: Boolean) {
        adapter.setEditMode(edit)
        if (!edit) {
            // Leaving edit mode clears every selection, so the next edit session starts with
            // nothing checked.
            adapter.list.forEach { it.isSelected = false }
        }
        adapter.notifyDataSetChanged()
        showActions(edit)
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

    /**
     * The handlers run on the main thread because they touch the adapter and the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditEvent(event: EditPushEvent) = setEditMode(true)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDoneEvent(event: DonePushEvent) = setEditMode(false)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReadEvent(event: ReadPushEvent) {
        // Only unread rows are touched. If none are unread, nothing is redrawn or written.
        val unread = adapter.list.filter { it.isUnRead }
        if (unread.isEmpty()) {
            return
        }
        // The items get status 1 in place and are redrawn first. The same objects are then handed
        // to updatePushMessages.
        unread.forEach { it.status = 1 }
        adapter.notifyDataSetChanged()
        viewModel.updatePushMessages(unread)
    }

    override fun onItemClick(pushMessage: PushMessage, position: Int) {
        // The row position travels with the message to the detail screen.
        PushMessageDetailActivity.start(requireContext(), pushMessage, position)
    }

    override fun onItemUpdate(pushMessage: PushMessage) {
        // A single-row change is saved through the same list-based call used for bulk reads.
        viewModel.updatePushMessages(listOf(pushMessage))
    }

    override fun onItemDelete(pushMessage: PushMessage) {
        // Unlike deleteMessages, this path does not observe the result and does not reload the
        // list.
        viewModel.deletePushMessages(listOf(pushMessage))
    }

    companion object {
        @JvmStatic
        fun newInstance() = MessagePushFragment()
    }
}
