/*
 * Lock list page of the family mode: the account's locks in one list (a tap opens the lock), an
 * add entry when there is none, the copy-access task banner, and the switch that leaves family
 * mode (the lock list page then shows the usual room tabs). refreshData reloads the locks.
 */
package com.pg.smartlocker.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.cache.dao.TaskDao
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.databinding.FragmentHostLockFamilyModeBinding
import com.pg.smartlocker.ui.activity.copy.CopyAccessTaskActivity
import com.pg.smartlocker.ui.activity.lock.HostLockActivity
import com.pg.smartlocker.utils.AddLockUtil
import com.quarinor.smartlock.pro.R

/**
 * Content is built in onCreateViewLazy2, and binding exists only from there until
 * onDestroyViewLazy. switchRoleListener is set only by newInstance and not stored in the
 * arguments, so an instance made any other way has none, and leaveFamilyMode then falls back on
 * the parent LockListFragment's listener.
 */
class HostFamilyModeFragment : LazyFragment() {

    private var switchRoleListener: LockListFragment.SwitchRoleListener? = null
    private var binding: FragmentHostLockFamilyModeBinding? = null
    /**
     * The adapter is created with the fragment and outlives each view. requireContext is called at
     * click time, when the fragment is attached.
     */
    private val adapter = FamilyLockAdapter { bean -> HostLockActivity.start(requireContext(), bean) }

    override fun onCreateViewLazy2(savedInstanceState: Bundle?) {
        super.onCreateViewLazy2(savedInstanceState)
        // Inflated without a parent; setContentView then places the root as the page's content.
        val b = FragmentHostLockFamilyModeBinding.inflate(LayoutInflater.from(requireContext()))
        binding = b
        setContentView(b.root)
        b.lockRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        b.lockRecyclerView.adapter = adapter
        // Pull-to-refresh and the refresh text both run the same reload.
        b.srlRefresh.setOnRefreshListener { refreshData() }
        b.refreshTextLayout.setOnClickListener { refreshData() }
        b.addLayout.setOnClickListener { AddLockUtil.addLock(requireContext()) }
        b.taskLayout.setOnClickListener { CopyAccessTaskActivity.start(requireContext()) }
        // Retry opens the same task screen as the banner itself.
        b.retryTextView.setOnClickListener { CopyAccessTaskActivity.start(requireContext()) }
        // This only hides the guide in the current view; nothing is saved here.
        b.guideCloseImageView.setOnClickListener { b.guideLayout.visibility = View.GONE }
        b.modeSwitchImageView.setOnClickListener { leaveFamilyMode() }
        // This is the first load, so the list is filled as soon as the content exists.
        refreshData()
    }

    /** Reloads the locks and the copy-access task banner from the local store. */
    fun refreshData() {
        // Returns quietly before the content is built or after onDestroyViewLazy, so refreshData
        // can be called at any time.
        val b = binding ?: return
        val locks = LockerManager.getAllLocks()
        adapter.submit(locks)
        // Ends both the pull-to-refresh spinner and the first-load progress bar, whichever one is
        // showing.
        b.srlRefresh.isRefreshing = false
        b.progressBar.visibility = View.GONE
        // With 0 locks the add layout shows and the list hides; with 3 locks it is the other way
        // round.
        b.noLockLayout.visibility = if (locks.isEmpty()) View.VISIBLE else View.GONE
        b.lockRecyclerView.visibility = if (locks.isEmpty()) View.GONE else View.VISIBLE
        // The banner shows whenever any copy-access task exists, whatever its state.
        b.taskLayout.visibility = if (TaskDao.getTasks().isEmpty()) View.GONE else View.VISIBLE
    }

    private fun leaveFamilyMode() {
        // The flag is written before the listener is told, so whatever the listener does next
        // already sees family mode as off.
        LockerConfig.setFamilyMode(false)
        // The listener from newInstance comes first, then the parent's. If neither exists, only
        // the flag changes and no switch happens.
        val listener = switchRoleListener ?: (parentFragment as? LockListFragment)?.switchRoleListener
        listener?.onSwitchRole()
    }

    override fun onDestroyViewLazy() {
        super.onDestroyViewLazy()
        // Once binding is null, refreshData does nothing until the content is built again.
        binding = null
    }

    private class FamilyLockAdapter(private val onClick: (BluetoothBean) -> Unit) :
        RecyclerView.Adapter<FamilyLockAdapter.Holder>() {
        private val locks = ArrayList<BluetoothBean>()

        fun submit(list: List<BluetoothBean>) {
            // Replaces the whole list and rebinds every row; there is no diffing.
            locks.clear()
            locks.addAll(list)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_family_mode_lock, parent, false))

        override fun getItemCount(): Int = locks.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val bean = locks[position]
            holder.nameText.text = bean.lockName
            // Each bind sets a fresh click listener for the lock at that position, so reused rows
            // open the right lock.
            holder.itemView.setOnClickListener { onClick(bean) }
        }

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val nameText: TextView = view.findViewById(R.id.tv_family_mode_lock_name)
        }
    }

    companion object {
        fun newInstance(switchRoleListener: LockListFragment.SwitchRoleListener): HostFamilyModeFragment {
            val fragment = HostFamilyModeFragment()
            fragment.switchRoleListener = switchRoleListener
            return fragment
        }
    }
}
