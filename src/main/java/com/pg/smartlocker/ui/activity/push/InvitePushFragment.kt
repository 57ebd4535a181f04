/*
 * The invitations page of the message screens: lists the lock invitations waiting for this account
 * (InviteListRepository through PushMessageViewModel). Tapping one opens InputKeyActivity with the
 * invitation so its key can be installed; the toolbar's edit, done and read actions arrive as
 * EventBus events (EditPushEvent, DonePushEvent, ReadPushEvent).
 */
package com.pg.smartlocker.ui.activity.push

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.pg.smartlocker.data.api.network.response.InviteResponse
import com.pg.smartlocker.data.bean.Invite
import com.pg.smartlocker.data.bean.PushMessage
import com.pg.smartlocker.data.event.DonePushEvent
import com.pg.smartlocker.data.event.EditPushEvent
import com.pg.smartlocker.data.event.ReadPushEvent
import com.pg.smartlocker.databinding.FragmentInvitePushBinding
import com.pg.smartlocker.ui.activity.bind.InputKeyActivity
import com.pg.smartlocker.ui.adapter.InvitePushAdapter
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The fragment keeps two views of the same response in step: the adapter's PushMessage rows and
 * the invites map keyed by message id. Its EventBus registration and the binding both live only as
 * long as the fragment's view.
 */
class InvitePushFragment : Fragment(), InvitePushAdapter.EventListener {

    /**
     * Set to null in onDestroyView. Callbacks that arrive later reach it through ?. and do
     * nothing.
     */
    private var _binding: FragmentInvitePushBinding? = null
    /**
     * Scoped to the host activity, so setEditVisible reaches the toolbar that sends the edit, done
     * and read events.
     */
    private val viewModel: PushMessageViewModel by activityViewModel()
    private lateinit var adapter: InvitePushAdapter
    /** The invitations by message id, to hand the tapped one to InputKeyActivity. */
    private val invites = HashMap<String, Invite>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentInvitePushBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = _binding!!
        adapter = InvitePushAdapter(requireContext(), R.layout.list_item_invite_push, this)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // Pull-to-refresh reloads the whole list from the server.
        binding.srlRefresh.setOnRefreshListener { loadInvites() }
        binding.tvEmptyHint.setText(R.string.notification_empty)
        binding.selectAllTextView.setText(R.string.notification_select_all)
        binding.unSelectTextView.setText(R.string.notification_unselect)
        binding.deleteTextView.setText(R.string.notification_delete)
        binding.selectAllTextView.setOnClickListener { setAllSelected(true) }
        binding.unSelectTextView.setOnClickListener { setAllSelected(false) }
        // filter builds a separate list first, so rows are removed without changing the list being
        // iterated.
        binding.deleteTextView.setOnClickListener { adapter.list.filter { it.isSelected }.forEach { adapter.remove(it) } }
        // The selection actions stay hidden until an EditPushEvent turns edit mode on.
        showActions(false)
        // Registration is paired with the unregister in onDestroyView. EventBus throws if the same
        // subscriber registers twice, so a recreated view needs that earlier unregister.
        EventBus.getDefault().register(this)
        loadInvites()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        _binding = null
        super.onDestroyView()
    }

    private fun loadInvites() {
        // The refresh spinner shows for every load, including the first one.
        _binding?.srlRefresh?.isRefreshing = true
        // The view's lifecycle scope cancels the request when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val list: List<InviteResponse> = try {
                viewModel.getInviteList().inviteList ?: emptyList()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // On failure the rows and invitations already shown stay as they were.
                _binding?.srlRefresh?.isRefreshing = false
                UIUtil.showToast(R.string.network_error)
                return@launch
            }
            // The map is rebuilt from scratch. With duplicate message ids, the last invitation
            // wins.
            invites.clear()
            Invite.mapToInviteList(list).forEach { invites[it.messageId] = it }
            // The rows and the map come from the same response, so a tapped row's message id can
            // be looked up in invites.
            val messages = PushMessage.mapInviteResponseToPushMessageList(list)
            adapter.replaceAll(messages)
            _binding?.let {
                it.srlRefresh.isRefreshing = false
                val empty = messages.isEmpty()
                it.emptyView.visibility = if (empty) View.VISIBLE else View.GONE
                it.tvEmptyHint.visibility = if (empty) View.VISIBLE else View.GONE
            }
            // The toolbar's edit action is offered only when there is at least one invitation.
            viewModel.setEditVisible(messages.isNotEmpty())
        }
    }

    private fun setAllSelected(selected: Boolean) {
        adapter.list.forEach { it.isSelected = selected }
        adapter.notifyDataSetChanged()
    }

    private fun setEditMode(edit: Boolean) {
        adapter.setSelectMode(edit)
        adapter.list.forEach {
            it.isShowCheckedBox = edit
            // Leaving edit mode clears every selection, so the next edit starts with nothing
            // selected.
            if (!edit) it.isSelected = false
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditEvent(event: EditPushEvent) = setEditMode(true)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDoneEvent(event: DonePushEvent) = setEditMode(false)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReadEvent(event: ReadPushEvent) {
        // Every row shown is marked with status 1 and redrawn. Nothing is sent to the server from
        // here.
        adapter.list.forEach { it.status = 1 }
        adapter.notifyDataSetChanged()
    }

    override fun onMessageRead(pushMessage: PushMessage) {
    }

    override fun onMessageDelete(pushMessage: PushMessage) {
        // Keeps the map in step with the adapter when a row is deleted.
        pushMessage.messageId?.let { invites.remove(it) }
    }

    override fun onMessageClick(pushMessage: PushMessage, position: Int) {
        // A row without a message id, or one with no matching invitation, does nothing when
        // tapped.
        val invite = pushMessage.messageId?.let { invites[it] } ?: return
        // 101: the key comes from an invitation (InputKeyActivity passes the invite on).
        InputKeyActivity.startWithInvite(requireContext(), invite, 101)
    }

    companion object {
        /**
         * Lets Java code call InvitePushFragment.newInstance() directly.
         */
        @JvmStatic
        fun newInstance() = InvitePushFragment()
    }
}
