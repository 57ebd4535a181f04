/*
 * Access tab of a lock that supports access users: the lock's users, first from the local store,
 * then as read again through AccessUserListRepository (on show, on pull-to-refresh and when a user
 * screen reports a change). A tap opens the user (AccessUserDetailActivity); the add button offers
 * a new user (NewUserActivity) or picking an existing one (UserSelectionActivity).
 */
package com.pg.smartlocker.ui.access.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pg.smartlocker.common.AccountUserRole
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.ResultWrapper
import com.pg.smartlocker.data.cache.dao.AccessUserDao
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.databinding.ListItemAccessUserBinding
import com.pg.smartlocker.domain.repositories.AccessUserListRepository
import com.pg.smartlocker.ui.access.activity.AccessUserDetailActivity
import com.pg.smartlocker.ui.access.activity.BaseUserSelectionActivity
import com.pg.smartlocker.ui.access.activity.NewUserActivity
import com.pg.smartlocker.ui.access.activity.UserSelectionActivity
import com.pg.smartlocker.ui.base.BaseAccessActivity
import com.pg.smartlocker.ui.base.BaseFragment
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.view.popupwindow.NewAccessUserPopupWindow
import com.quarinor.smartlock.pro.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

/**
 * Every launch runs on the main thread in a scope that outlives the view; only onDestroy cancels
 * the scope, so onDestroyView must cancel refreshJob itself.
 */
class AccessFragment : BaseFragment(), CoroutineScope by MainScope() {

    private val accessUserListRepository: AccessUserListRepository by
        KoinJavaComponent.inject(AccessUserListRepository::class.java)

    private var bluetoothBean: BluetoothBean? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var emptyText: TextView? = null
    /**
     * The adapter lives as long as the fragment and is reattached to each new RecyclerView; clicks
     * call requireActivity, which throws if the fragment is detached.
     */
    private val adapter = AccessUserAdapter { user -> AccessUserDetailActivity.start(requireActivity(), user) }
    private var refreshJob: Job? = null

    /**
     * Any ACTION_ACCESS_USER_CHANGED broadcast reloads the list, whichever lock or user it
     * concerns; the intent's extras are not read.
     */
    private val changeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            refreshUsers()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_access

    override fun initViews(rootView: View) {
        swipeRefreshLayout = rootView.findViewById(R.id.srl_access)
        emptyText = rootView.findViewById(R.id.tv_access_empty)
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.rv_access_users)
        recyclerView.layoutManager = LinearLayoutManager(rootView.context)
        recyclerView.adapter = adapter
        val addView = rootView.findViewById<View>(R.id.tv_access_add)
        // The add button shows for users without an account role and for access code users; every
        // other account role hides it.
        addView.visibility = if (!AccountUserRole.isAccountUserRole() || AccountUserRole.isAccessCodeUser()) View.VISIBLE else View.GONE
        addView.setOnClickListener { showNewUserOptions() }
    }

    override fun initListener() {
        swipeRefreshLayout?.setOnRefreshListener { refreshUsers() }
    }

    override fun initData(context: Context?) {
        val argBean = arguments?.getSerializable(BluetoothBean.EXTRA_BLUETOOTH) as? BluetoothBean
        // The stored copy of the lock replaces the one from the arguments when LockerManager has
        // it; with no lock at all, nothing is listed or refreshed.
        bluetoothBean = LockerManager.getLatestLock(argBean) ?: argBean
        IntentConfig.registerReceiver(changeReceiver, BaseAccessActivity.ACTION_ACCESS_USER_CHANGED)
        // Locally stored users show at once, before the network answer arrives.
        showUsers(bluetoothBean?.let { AccessUserDao.getSortedEffectiveUsers(it) }.orEmpty())
    }

    override fun loadData() {
        refreshUsers()
    }

    private fun refreshUsers() {
        val bean = bluetoothBean ?: return
        // Only one refresh runs at a time: a new one cancels the earlier collect, so an older
        // answer cannot overwrite a newer list.
        refreshJob?.cancel()
        swipeRefreshLayout?.isRefreshing = true
        refreshJob = launch {
            try {
                accessUserListRepository.getAccessUserList(bean).collect {
                    // Each Success emitted by the flow replaces the list; other results change
                    // nothing, and the spinner keeps turning until the flow ends.
                    if (it is ResultWrapper.Success) {
                        showUsers(it.data)
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that a refresh stopped by a newer one or by
                // onDestroyView shows no toast.
                throw e
            } catch (t: Throwable) {
                UIUtil.showToastMessage(t.message)
            } finally {
                // This also runs on cancel, after onDestroyView may have cleared the layout, hence
                // the safe call.
                swipeRefreshLayout?.isRefreshing = false
            }
        }
    }

    private fun showUsers(users: List<AccessUser>) {
        // Results that arrive when no view exists are dropped.
        if (rootView == null) return
        adapter.submit(users)
        emptyText?.visibility = if (users.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun showNewUserOptions() {
        val bean = bluetoothBean ?: return
        val activity = activity ?: return
        NewAccessUserPopupWindow(activity, {
            NewUserActivity.start(activity, bean)
        }, {
            BaseUserSelectionActivity.startWithBluetooth(activity, UserSelectionActivity::class.java, bean)
        }).show()
    }

    /**
     * Unregistering first keeps a late broadcast from starting a refresh against views that are
     * being released.
     */
    override fun onDestroyView() {
        IntentConfig.unregisterReceiver(changeReceiver)
        refreshJob?.cancel()
        swipeRefreshLayout = null
        emptyText = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Cancels the whole MainScope; after this no launch in the fragment can run.
        cancel()
        super.onDestroy()
    }

    private class AccessUserAdapter(private val onClick: (AccessUser) -> Unit) :
        RecyclerView.Adapter<AccessUserAdapter.Holder>() {
        private val users = ArrayList<AccessUser>()

        /**
         * The users are copied into the adapter's own list, so later changes to the caller's list
         * do not show until the next submit.
         */
        fun submit(list: List<AccessUser>) {
            users.clear()
            users.addAll(list)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(ListItemAccessUserBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount(): Int = users.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val user = users[position]
            holder.binding.nameTextView.text = user.displayName
            holder.binding.accessBadgeView.setText(user.userRole.nameRes())
            holder.binding.root.setOnClickListener { onClick(user) }
        }

        class Holder(val binding: ListItemAccessUserBinding) : RecyclerView.ViewHolder(binding.root)
    }

    companion object {
        @JvmStatic
        fun newInstance(bluetoothBean: BluetoothBean?): AccessFragment {
            val fragment = AccessFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            }
            return fragment
        }
    }
}
