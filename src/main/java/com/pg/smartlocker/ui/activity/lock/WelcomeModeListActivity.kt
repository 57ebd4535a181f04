/*
 * Shows the welcome modes for the device described by the BluetoothBean extra in an expandable
 * list, and lets the user toggle, edit, create and delete them. initData wires the switch, the
 * click listeners and the RecyclerView, starts collecting the view model's flows, and then asks
 * for the list. Load, update and delete results each arrive on their own flow, and all of them are
 * rendered by bindData. The create and edit screens are launched through one shared result
 * launcher, and an OK result from either one triggers a reload. The adapter's edit-mode flag
 * decides whether the bottom bar shows the create button or the delete controls.
 */
package com.pg.smartlocker.ui.activity.lock

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.quarinor.smartlock.pro.R
import com.pg.common.util.LogUtils
import com.pg.smartlocker.common.showToast
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.UiState
import com.pg.smartlocker.data.bean.adapter.WelcomeModeDataProvider
import com.pg.smartlocker.data.bean.welcome.WelcomeMode
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.databinding.ActivityWelcomeModeListBinding
import com.pg.smartlocker.ui.activity.lock.adapter.ExpandableItemManager
import com.pg.smartlocker.ui.activity.lock.adapter.WelcomeModeListAdapter
import com.pg.smartlocker.ui.activity.lock.viewmodel.WelcomeModeListViewModel
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.ui.fragment.dialog.DeleteWelcomeModeDialog
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.extensions.hideView
import com.pg.smartlocker.utils.extensions.setRecyclerViewVisible
import com.pg.smartlocker.utils.extensions.setViewVisible
import com.pg.smartlocker.utils.extensions.showView
import com.pg.smartlocker.view.advrecyclerview.animator.RefactoredDefaultItemAnimator
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class WelcomeModeListActivity : BaseBluetoothActivity() {


    private val viewBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityWelcomeModeListBinding.inflate(layoutInflater)
    }

    private val viewModel: WelcomeModeListViewModel by viewModel()

    /**
     * Read once, on first access. API 33 and later use the typed getSerializableExtra overload.
     * checkNotNull throws IllegalStateException when the extra is missing, so start() only
     * launches this screen when it has a non-null bean.
     */
    private val bluetoothBean by lazy {
        val extra = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH, BluetoothBean::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH) as? BluetoothBean
        }
        checkNotNull(extra)
    }

    /**
     * The manager holds the activity through a WeakReference. It also produces the wrapped adapter
     * that the RecyclerView actually uses.
     */
    private val expandableItemManager: ExpandableItemManager by lazy {
        ExpandableItemManager(WeakReference(this))
    }
    /**
     * Item clicks open the edit screen. Item switch toggles go straight to the view model as an
     * update request.
     */
    private val adapter: WelcomeModeListAdapter by lazy {
        WelcomeModeListAdapter(
            bluetoothBean,
            expandableItemManager,
            { data -> handleItemClick(data) },
            { data, checked -> handleItemSwitchChange(data, checked) })
    }
    /**
     * The RecyclerView gets this wrapped adapter. setData, edit-mode and selection calls still go
     * to the inner adapter.
     */
    private val recyclerAdapter by lazy {
        expandableItemManager.createWrappedAdapter(adapter)
    }
    /**
     * With change animations off, items updated in place are rebound without a cross-fade.
     */
    private val itemAnimator by lazy {
        RefactoredDefaultItemAnimator().apply {
            supportsChangeAnimations = false
        }
    }


    /**
     * Registered as a property initializer, so it exists before the activity starts, which the
     * Activity Result API requires. Both the create and edit screens report back through
     * onEditResult.
     */
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onEditResult(result) }

    companion object {
        /**
         * start [WelcomeModeListActivity] page
         * context the WelcomeModeListActivity run environment,refer to [Context]
         */
        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean?) {
            // A null bean starts nothing and is only logged.
            bluetoothBean?.let {
                val intent = Intent(context, WelcomeModeListActivity::class.java)
                // A non-Activity context has no task to launch into, so NEW_TASK is added.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, it)
                context.startActivity(intent)
            } ?: run {
                LogUtils.logDebug("start ${javaClass.simpleName} failed")
            }
        }
    }

    /**
     * The collectors are launched before loadWelcomeModes sends the first fetch.
     */
    override fun initData(context: Context) {
        super.initData(context)
        setupSwitch()
        bindClickListeners()
        setupRecyclerView()
        observeFlows()
        loadWelcomeModes()
    }

    private fun setupSwitch() {
        viewBinding.itemLockPgButtonInWelcomeMode.apply {
            // The switch is shown only when the bean allows locking with the button in welcome
            // mode.
            this.visibility =
                if (bluetoothBean.isAllowLockPgButtonInWelcomeMode()) View.VISIBLE else View.GONE
            // CompoundButton calls this listener for programmatic changes too. So when pgFlag or
            // loadSwitchState flips the switch, an update is also sent.
            setOnCheckedChangeListener { _, isChecked ->
                viewModel.updatePgButtonLockInWelcomeMode(bluetoothBean, isChecked)
            }
        }
    }

    override fun initContentView() {
        super.initContentView()
        // The lazy binding is inflated here, on first use.
        setContentView(viewBinding.root)
        setStatusBarStyle(false, 1)
    }


    /**
     * createIntent may return null; in that case nothing is launched.
     */
    private fun handleItemClick(welcomeMode: WelcomeMode) {
        val intent = WelcomeModeEditActivity.createIntent(this, bluetoothBean, welcomeMode)
        if (intent != null) {
            activityResultLauncher.launch(intent)
        }
    }

    private fun handleItemSwitchChange(welcomeMode: WelcomeMode, isChecked: Boolean) {
        // The request carries the new checked state. The view model receives both the original
        // mode and the request.
        val request = welcomeMode.toWelcomeModeRequest(isChecked)
        viewModel.updateWelcomeMode(bluetoothBean, welcomeMode, request)
    }

    private fun setupRecyclerView() {
        viewBinding.recyclerView.apply {
            adapter = recyclerAdapter
            itemAnimator = this@WelcomeModeListActivity.itemAnimator
            setHasFixedSize(false)
        }
        expandableItemManager.attachRecyclerView(viewBinding.recyclerView)
    }


    private fun loadWelcomeModes() {
        viewModel.fetchAllWelcomeModes(bluetoothBean)
    }


    private fun observeFlows() {
        observeUiState()
        observeLoadDataSuccess()
        observeUpdateSuccess()
        observeDeleteSuccess()
        observeFailure()
        lifecycleScope.launch {
            // Uses collect rather than collectLatest: every emitted flag is applied to the switch.
            viewModel.pgFlag.collect { bool ->
                viewBinding.itemLockPgButtonInWelcomeMode.isChecked = bool
            }
        }
    }

    private fun observeUiState() {
        lifecycleScope.launch {
            // Failure and Success both hide the loading indicator; only Loading shows it.
            viewModel.uiState.collectLatest { uiState ->
                when (uiState) {
                    is UiState.Failure, is UiState.Success -> {
                        hideLoading()
                    }

                    is UiState.Loading -> {
                        showLoading()
                    }
                }
            }
        }
    }

    private fun bindClickListeners() {
        viewBinding.toolbar.setOnBackButtonClickListener {
            finish()
        }
        viewBinding.refreshLayout.setOnRefreshListener {
            // The pull-to-refresh spinner is cleared at once, and the uiState loading indicator
            // stands in for it during the fetch.
            viewBinding.refreshLayout.isRefreshing = false
            loadWelcomeModes()
        }
        viewBinding.toolbar.setOnActionTextClickListener {
            startEditMode()
        }
        viewBinding.createButton.setOnClickListener {
            startCreate()
        }
        viewBinding.cancelButton.setOnClickListener {
            cancelEdit()
        }
        viewBinding.deleteButton.setOnClickListener {
            confirmDelete()
        }
    }

    private fun onEditResult(result: ActivityResult) {
        // Only RESULT_OK reloads, so a cancelled create or edit leaves the list as it is.
        if (result.resultCode == RESULT_OK) {
            loadWelcomeModes()
        }
    }

    private fun observeLoadDataSuccess() {
        lifecycleScope.launch {
            // Load, update and delete results all go through bindData, so the screen is rebuilt
            // the same way after every operation.
            viewModel.welcomeModeList.collectLatest { bindData(it as WelcomeModeDataProvider) }
        }
    }

    private fun observeUpdateSuccess() {
        lifecycleScope.launch {
            viewModel.updateResult.collectLatest { bindData(it as WelcomeModeDataProvider) }
        }
    }

    private fun observeDeleteSuccess() {
        lifecycleScope.launch {
            viewModel.deleteResult.collectLatest { bindData(it as WelcomeModeDataProvider) }
        }
    }

    private fun observeFailure() {
        lifecycleScope.launch {
            viewModel.errorInfo.collectLatest { }
        }
    }

    /**
     * Re-renders the list and then re-applies edit mode. For example, if every item is deleted
     * while editing, the list becomes empty and the screen returns to the create button. Otherwise
     * enterEditMode runs again to restore the toolbar and delete controls.
     */
    private fun bindData(list: WelcomeModeDataProvider) {
        viewBinding.emptyView.setViewVisible(list.isEmpty())
        viewBinding.recyclerView.setRecyclerViewVisible(list.isEmpty())
        loadSwitchState()
        adapter.setData(list)
        if (adapter.isEditMode()) {
            if (list.isEmpty()) {
                exitEditMode()
            } else enterEditMode()
        }
    }

    /**
     * Reads the stored flag keyed by the inherited mBluetoothBean's uuid. Only the value 1 checks
     * the switch; 0 or any other value unchecks it.
     */
    fun loadSwitchState() {
        val sta =
            LockerConfig.getPgButtonLockWelcomeMode(
                mBluetoothBean.uuid
            )
        viewBinding.itemLockPgButtonInWelcomeMode.isChecked = sta == 1
    }

    private fun cancelEdit() {
        exitEditMode()
    }
    private fun showCreateButton() {
        viewBinding.createButton.showView()
        viewBinding.deleteButtonContainer.hideView()
    }

    private fun showDeleteButton() {
        viewBinding.deleteButtonContainer.showView()
        viewBinding.createButton.hideView()
    }

    private fun startEditMode() {
        enterEditMode()
    }
    /**
     * Toolbar, adapter and bottom buttons are switched together, so all three agree on the mode.
     */
    private fun enterEditMode() {
        viewBinding.toolbar.enterEditMode()
        adapter.setEditMode(true)
        showDeleteButton()
    }

    private fun exitEditMode() {
        // The toolbar colour is reset to colorPrimary when leaving edit mode.
        viewBinding.toolbar.exitEditMode(UIUtil.getColor(R.color.colorPrimary))
        adapter.setEditMode(false)
        showCreateButton()
    }

    private fun startCreate() {
        // Creating is refused while a request is in flight.
        if (viewModel.isLoading) {
            showToast(R.string.welcome_mode_list_loading)
            return
        }
        // at most 8 welcome modes can be created
        if (adapter.getItemCount() >= 8) {
            showToast(R.string.welcome_mode_list_create_max_size)
            return
        }
        val intent = WelcomeModeCreationActivity.createIntent(this, bluetoothBean)
        activityResultLauncher.launch(intent)
    }

    private fun confirmDelete() {
        // With nothing selected, only a toast is shown and no dialog opens.
        if (!adapter.hasSelectedItems()) {
            showToast(R.string.welcome_mode_list_delete_no_selected_item)
            return
        }
        DeleteWelcomeModeDialog.newInstance().apply {
            setOnConfirmListener {
                // The selected items are read when confirm is tapped, not when the dialog opens.
                // The result arrives later on deleteResult.
                viewModel.deleteWelcomeModes(
                    bluetoothBean,
                    adapter.getSelectedItems()
                )
            }
        }.show(supportFragmentManager)
    }

}
