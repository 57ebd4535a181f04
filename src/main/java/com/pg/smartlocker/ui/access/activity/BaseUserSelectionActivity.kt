/*
 * Drives a user-picking screen made of a search box, a pull-to-refresh list and a Next button that
 * stays disabled until a row is selected. Subclasses supply loadUsers and onNextClicked.
 * initViews wires the views, calls loadUsers and then subscribes to the view model's user list
 * and load state. Each list emission disables Next and switches between the empty hint and the
 * list, while load state shows or hides the loading overlay, whose retry calls viewModel.retry.
 * Companion helpers build intents that carry either an access user or a Bluetooth bean.
 */
package com.pg.smartlocker.ui.access.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.SelectAccessUser
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.databinding.ActivityUserSelectionBinding
import com.pg.smartlocker.ui.access.adapter.SelectAccessUserAdapter
import com.pg.smartlocker.ui.access.viewmodel.UserSelectionViewModel
import com.pg.smartlocker.ui.adapter.SimpleDividerDecoration
import com.pg.smartlocker.ui.base.BaseAccessActivity
import com.pg.smartlocker.utils.ScreenUtils
import com.pg.smartlocker.utils.UIUtil
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class BaseUserSelectionActivity : BaseAccessActivity() {

    /**
     * Inflated on first access, so setContentView and every later view lookup use the same binding
     * instance.
     */
    val binding: ActivityUserSelectionBinding by lazy {
        inflateBinding()
    }

    val userAdapter: SelectAccessUserAdapter by lazy {
        createUserAdapter()
    }

    val viewModel: UserSelectionViewModel by viewModel()

    /**
     * The adapter reports row taps through onUserSelected.
     */
    private fun createUserAdapter(): SelectAccessUserAdapter {
        return SelectAccessUserAdapter(::onUserSelected)
    }

    /**
     * Passes the tapped item to the view model, then sets Next from that item's isSelected. A row
     * that reports itself unselected disables Next.
     */
    private fun onUserSelected(selectAccessUser: SelectAccessUser) {
        viewModel.selectUser(selectAccessUser)
        binding.nextTextView.isEnabled = selectAccessUser.isSelected()
    }

    private fun inflateBinding(): ActivityUserSelectionBinding {
        return ActivityUserSelectionBinding.inflate(layoutInflater)
    }

    private fun onSearchTextChanged(searchText: String) {
        viewModel.search(searchText)
    }

    private fun onSearchCancelled() {
        viewModel.clearSearch()
    }

    private fun onRefreshRequested() {
        // The pull spinner stops at once instead of waiting for the reload. Next is disabled until
        // the user picks again from the reloaded data.
        binding.swipeRefreshLayout.isRefreshing = false
        binding.nextTextView.isEnabled = false
        loadUsers()
    }

    /**
     * Every emission disables Next, so a selection has to be made again after the list changes.
     */
    private fun onUsersLoaded(list: List<SelectAccessUser>?) {
        binding.nextTextView.isEnabled = false
        showUsers(list)
    }

    /**
     * Only Loading shows the overlay, and its retry calls viewModel.retry. Success and Error both
     * just hide it, and no error message is shown here.
     */
    private fun onUsersResourceChanged(resource: Resource<*>) {
        when (resource) {
            is Resource.Loading -> showLoading(onRetryClick = ::reloadUsers)
            is Resource.Success -> hideLoading()
            is Resource.Error -> hideLoading()
        }
    }

    private fun reloadUsers() {
        viewModel.retry()
    }

    abstract fun loadUsers()

    override fun initContentView() {
        super.initContentView()
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
        setContentView(binding.root)
    }

    override fun initViews(context: Context) {
        super.initViews(context)
        setToolbarTitleRes(R.string.select_user_title)
        binding.nextTextView.setOnClickListener(this)
        binding.searchView.setOnSearchListener(::onSearchTextChanged)
        binding.searchView.setOnSearchCancelListener(::onSearchCancelled)
        binding.recyclerView.adapter = userAdapter
        binding.recyclerView.addItemDecoration(
            SimpleDividerDecoration(
                1,
                UIUtil.getColor(R.color.line_gray),
                0,
                0,
                ScreenUtils.dp2px(this, 16f)
            )
        )
        binding.swipeRefreshLayout.setOnRefreshListener(::onRefreshRequested)
        loadUsers()
        observeViewModel()
    }

    fun observeViewModel() {
        viewModel.userList().observe(this, ::onUsersLoaded)
        viewModel.loadState().observe(this, ::onUsersResourceChanged)
    }

    abstract fun onNextClicked()

    /**
     * Only the Next view's id is handled here. super.onClick still sees every click first.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.next_text_view -> onNextClicked()
        }
    }

    /**
     * A null or empty list shows the find-user hint and hides the recycler. submitList runs in
     * both branches, so the adapter always gets the latest emission.
     */
    fun showUsers(newList: List<SelectAccessUser>?) {
        if (newList.isNullOrEmpty()) {
            binding.emptyLayout.emptyHintText.setText(R.string.empty_hint_find_user)
            binding.emptyLayout.emptyContainer.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        } else {
            binding.emptyLayout.emptyContainer.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        }
        userAdapter.submitList(newList)
    }

    companion object {
        /**
         * The "extra_access_user" key is the same literal used by the ChangeAccessTimeActivity and
         * ChangeAdminActivity companions.
         */
        fun createUserIntent(context: Context, target: Class<*>, accessUser: AccessUser): Intent {
            return Intent(context, target).apply {
                putExtra("extra_access_user", accessUser)
            }
        }

        fun createBluetoothIntent(context: Context, target: Class<*>, bluetoothBean: BluetoothBean): Intent {
            return Intent(context, target).apply {
                putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            }
        }

        fun startWithBluetooth(context: Context, target: Class<*>, bluetoothBean: BluetoothBean) {
            context.startActivity(createBluetoothIntent(context, target, bluetoothBean))
        }
    }
}
