/*
 * Shows the lock's current users as a radio list with a trailing "add new" row, and on confirm
 * either moves one admin's users to the picked user or makes the picked user the sub-admin of the
 * given user. Intent extras set mBluetoothBean, accessUser and adminId; a nonzero adminId selects
 * the transfer path and title, otherwise the accessUser path is used. initData loads the list off
 * the main thread into userList, which mirrors the adapter's rows and whose AccessUser.isSelected
 * flags hold the radio state. A RefreshEvent of type 4 reloads the list and reselects lastAdminId.
 */
package com.pg.smartlocker.ui.access.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.AccessUserRole
import com.pg.smartlocker.data.access.AccessUserState
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.cache.dao.AccessUserDao
import com.pg.smartlocker.data.event.RefreshEvent
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.utils.DeviceForbidden
import com.pg.smartlocker.utils.ReplaceSubAdminUtil
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.getSerializableExtraCompat
import com.pg.smartlocker.getParcelableExtraCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReplaceSubAdminActivity : BaseBluetoothActivity() {

    companion object {
        fun createIntentForAdmin(
            context: Context, adminId: Long, bluetoothBean: BluetoothBean
        ): Intent {
            val intent = Intent(context, ReplaceSubAdminActivity::class.java)
            // With CLEAR_TOP, an instance already in the task is brought forward and the
            // activities above it are closed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("extra_access_admin_id", adminId)
            intent.putExtra("extra_bluetooth_bean", bluetoothBean)
            return intent
        }

        fun createIntentForUser(
            context: Context, accessUser: AccessUser
        ): Intent {
            val intent = Intent(context, ReplaceSubAdminActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("extra_access_user", accessUser)
            return intent
        }

        /**
         * Lives in the companion, so one value is shared by all instances; refreshEventBus
         * reselects the row whose userId equals it.
         */
        var lastAdminId = 0L
    }

    private val recyclerView: RecyclerView by lazy {
        findViewById(R.id.activity_change_sub_admin_recycler)
    }

    private val userList: ArrayList<AccessUser> by lazy {
        ArrayList()
    }

    private val userAdapter: MyAdapter by lazy {
        MyAdapter()
    }

    private val textColor: Int by lazy {
        UIUtil.getColor(R.color.text_color)
    }

    private val disabledTextColor: Int by lazy {
        UIUtil.getColor(R.color.text_color_disable)
    }

    var accessUser: AccessUser? = null
    var adminId = 0L

    /**
     * Rows are matched by the uuid2 and userId pair, and redrawn when data-class equality fails.
     */
    class AccessUserListDiff : DiffUtil.ItemCallback<AccessUser>() {
        override fun areItemsTheSame(oldItem: AccessUser, newItem: AccessUser): Boolean =
            oldItem.uuid2 == newItem.uuid2 && oldItem.userId == newItem.userId

        override fun areContentsTheSame(oldItem: AccessUser, newItem: AccessUser): Boolean =
            oldItem == newItem
    }

    /**
     * getItemViewType and onBindViewHolder read rows with getItem, so they match the adapter's
     * current list; userList holds the same rows, in the same order, as the list last submitted.
     */
    inner class MyAdapter : ListAdapter<AccessUser, MyHolder>(AccessUserListDiff()) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
            if (viewType == 1) {
                return MyHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.activity_change_sub_admin_item_add, parent, false
                    )
                )
            }
            return MyHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.activity_change_sub_admin_item, parent, false)
            )
        }

        /**
         * Type 1 is the synthetic row with userId -1 that loadData appends, bound to the "add new"
         * layout.
         */
        override fun getItemViewType(position: Int): Int {
            val user = getItem(position)
            if (user.userId == -1L) {
                return 1
            }
            return 0
        }

        override fun onBindViewHolder(holder: MyHolder, position: Int) {
            val accessUser = getItem(position)
            if (accessUser.userId == -1L) {
                holder.nameView.setText(R.string.add_new)
            } else {
                holder.nameView.text = accessUser.name
                holder.nameView.setTextColor(textColor)
                if (accessUser.isSelected) {
                    holder.checkView.setImageResource(R.drawable.ic_radio_button_checked)
                } else {
                    holder.checkView.setImageResource(R.drawable.ic_radio_button_uncheck)
                }
                // The row for the admin being transferred from is always drawn unchecked and
                // greyed, whatever its selected flag says.
                if (adminId > 0 && accessUser.userId == adminId) {
                    holder.checkView.setImageResource(R.drawable.ic_radio_button_uncheck)
                    holder.nameView.setTextColor(disabledTextColor)
                }
            }

            // The listener captures this bind's position, which selectPosition uses to choose the
            // row.
            holder.itemView.setOnClickListener { v: View? ->
                if (accessUser.userId == -1L) {
                    checkForbiddenAndAddUser()
                } else {
                    selectPosition(position)
                }
            }
        }
    }

    class MyHolder : RecyclerView.ViewHolder {
        val nameView: TextView
        val checkView: AppCompatImageView

        constructor(itemView: View) : super(itemView) {
            nameView = itemView.findViewById(R.id.activity_change_sub_admin_item_name)
            checkView = itemView.findViewById(R.id.activity_change_sub_admin_item_check)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_change_sub_admin
    }

    /**
     * The bean from the user extra is read first, so an explicit bluetooth bean extra, if present,
     * overrides it.
     */
    private fun readIntentExtras() {
        intent?.apply {
            if (hasExtra("extra_access_user")) {
                accessUser = getSerializableExtraCompat(
                    this, "extra_access_user", AccessUser::class.java
                )
                bluetoothBean = accessUser?.bluetooth
            }
            if (hasExtra("extra_access_admin_id")) {
                adminId = getLongExtra("extra_access_admin_id", 0L)
            }
            if (hasExtra("extra_bluetooth_bean")) {
                bluetoothBean = getParcelableExtraCompat(
                    this, "extra_bluetooth_bean", BluetoothBean::class.java
                )
            }

        }
    }

    private fun initRecycler() {
        recyclerView.adapter = userAdapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {})
    }

    override fun findViews(v: View?) {
        super.findViews(v)
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
        setClickListeners(this, findViewById<TextView>(R.id.activity_change_sub_admin_confirm))
        initRecycler()
    }

    /**
     * The new-user screen opens only if the forbidden check reports false; otherwise a toast is
     * shown.
     */
    private fun checkForbiddenAndAddUser() {
        DeviceForbidden.checkForbidden(mBluetoothBean) { isForbidden ->
            if (isForbidden) {
                UIUtil.showToast(R.string.device_forbidden)
                return@checkForbidden
            }
            NewUserActivity.startForAdmin(this@ReplaceSubAdminActivity, mBluetoothBean)
        }
    }

    /**
     * The result listener is registered before either call so the outcome is received; code 0
     * returns RESULT_OK and closes, and any other code only hides the loading view. With no bean,
     * or with no row selected, nothing is sent.
     */
    private fun submitReplacement() {
        val bean = mBluetoothBean ?: return
        val user = accessUser
        val selectedUser = userList.firstOrNull { it.isSelected }
        ReplaceSubAdminUtil.setOnResultListener { code ->
            hideLoading()
            if (code == 0) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        // Transfer mode, for example selected userId 5 and adminId 3, calls transferUsers(bean, 5,
        // 3); both ids are narrowed from Long to Int.
        if (adminId != 0L) {
            if (selectedUser != null && selectedUser.userId != adminId) {
                showLoading()
                ReplaceSubAdminUtil.transferUsers(
                    bean, selectedUser.userId.toInt(), adminId.toInt()
                )
            }
        } else if (selectedUser != null && user != null && selectedUser.userId != user.adminUserId) {
            showLoading()
            ReplaceSubAdminUtil.replaceSubAdmin(
                bean, selectedUser.userId.toInt(), user.adminUserId.toInt(), mutableListOf(user.userId.toInt())
            )
        }
    }

    override fun initData(context: Context) {
        super.initData(context)
        // Extras must be read first, since adminId decides the title.
        readIntentExtras()
        if (adminId != 0L) {
            setToolbarTitleRes(R.string.user_transfer_title)
        } else {
            setToolbarTitleRes(R.string.sub_admin_details)
        }
        initTitleBar()
        // Loading runs on the Default dispatcher, with hops to Main around it because showLoading
        // and hideLoading touch views; without a bean the list stays empty.
        lifecycleScope.launch(Dispatchers.Default) {
            withContext(Dispatchers.Main) {
                showLoading()
            }
            mBluetoothBean?.let { loadData(it) }
            withContext(Dispatchers.Main) {
                hideLoading()
            }
        }
    }

    /**
     * Exactly one row ends up selected; all rows are rebound because the old choice may be
     * anywhere in the list.
     */
    private fun selectPosition(position: Int) {
        userList.forEachIndexed { index, accessUser ->
            accessUser.isSelected = index == position
        }
        userAdapter.notifyItemRangeChanged(0, userList.size)
    }

    /**
     * Reads the lock's effective users from the DAO, keeps the eligible ones, marks the current
     * admin of accessUser as selected, then hands the list to the adapter on Main.
     */
    suspend fun loadData(bluetoothBean: BluetoothBean) {
        val data = AccessUserDao.getEffectiveUserList(bluetoothBean)
        val newList = ArrayList<AccessUser>()
        val now = System.currentTimeMillis()
        // Each kept row's sort field holds its index in the DAO result, so sorting keeps the DAO
        // order.
        data.forEachIndexed { index, accessUser ->
            val accessTime = accessUser.accessTime
            var endTime = 0L
            if (accessTime != null) {
                endTime = accessTime.endTime
            }
            // && binds tighter than ||, so permanent users are kept even when disabled, while
            // temporary users need an end time in the future and a state that is not disabled. For
            // example, with now = 2000, a temporary user ending at 1000, or with no access time
            // and so end time 0, is dropped.
            if (accessUser.userType.isPermanentUser() || accessUser.userType.isTemporaryUser() && endTime > now && !AccessUserState.isDisabled(
                    accessUser.state
                )
            ) {
                accessUser.sort = index
                accessUser.expired = false
                val currentUser = this@ReplaceSubAdminActivity.accessUser
                if (currentUser != null && accessUser.userId == currentUser.adminUserId) {
                    accessUser.isSelected = true
                }
                newList.add(accessUser)
            }
        }
        if (newList.size > 1) {
            newList.sortBy {
                it.sort
            }
        }
        // The entry with userId -1 is shown as the "add new" row
        newList.add(
            AccessUser(
                bluetoothBean = bluetoothBean,
                userId = -1L,
                userRole = AccessUserRole.ADMIN
            )
        )
        // userList is refilled on Main and the adapter receives a separate list with the same rows.
        withContext(Dispatchers.Main) {
            userList.clear()
            userList.addAll(newList)
            userAdapter.submitList(newList)//列表更新方法
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.activity_change_sub_admin_confirm -> submitReplacement()
            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
    }

    /**
     * Only type 4 is handled; other refresh types return at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEventBus(refresh: RefreshEvent) {
        if (refresh.type != 4) {
            return
        }
        // The loading view is shown on Main before the background reload starts.
        showLoading()
        lifecycleScope.launch(Dispatchers.Default) {
            val bean = mBluetoothBean ?: return@launch
            loadData(bean)
            try {
                // Runs after loadData, which rebuilt userList and its selected flags, so the
                // lastAdminId row is marked on top of any selection made there, and every row is
                // redrawn.
                val user = userList.firstOrNull { it.userId == lastAdminId }
                user?.isSelected = true
                withContext(Dispatchers.Main) {
                    userAdapter.notifyItemRangeChanged(0, userList.size)
                    hideLoading()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
