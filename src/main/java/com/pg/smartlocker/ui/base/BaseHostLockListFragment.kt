/*
 * Base fragment for a lock list screen. It loads local locks through HostLockListViewModel and
 * hands them to the subclass through showLockList, and can also add devices from a network call.
 * Item taps go straight to a delete dialog or the lock screen, or first through a sync step. That
 * step is a workspace lookup when a workspace is selected, otherwise a lock-info fetch, and both
 * end by reloading the list and running the chosen action. A daily promo load stores a feature or
 * ad, and checkPendingPrompts then shows at most one dialog, guarded by the shared dialogShown
 * flag. Companion functions hold the callback bodies and take the fragment explicitly.
 */
package com.pg.smartlocker.ui.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.quarinor.smartlock.pro.R
import com.pg.common.util.TimeUtils
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.common.AccountUserRole
import com.pg.smartlocker.common.ProcessDialogHelper
import com.pg.smartlocker.common.firebase.ReportAnalytics
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.Ad
import com.pg.smartlocker.data.api.network.response.GetSeamDevicesNotAssignResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.provider.HostLockData
import com.pg.smartlocker.data.bean.NewFeature
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.data.bean.SeamBean
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.activity.bind.AddOtherTipsActivity
import com.pg.smartlocker.ui.activity.lock.HostLockActivity
import com.pg.smartlocker.ui.activity.seam.SeamDeviceActivity
import com.pg.smartlocker.ui.activity.sys.LinkQrCodeActivity
import com.pg.smartlocker.ui.fragment.LazyFragment
import com.pg.smartlocker.ui.fragment.dialog.DeleteLockDialogFragment
import com.pg.smartlocker.ui.viewmodels.HostLockListViewModel
import com.pg.smartlocker.utils.TapComUtil
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.WorkSpaceUtil
import com.pg.smartlocker.view.dialog.BottomAnimationDialog
import com.pg.smartlocker.view.dialog.NewFeatureDialog
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import rx.Observer as RxObserver
import java.util.LinkedList

/**
 * Implements CoroutineScope by delegating to a private MainScope, so a launch on this fragment
 * runs on the main dispatcher until onDestroy cancels it.
 */
abstract class BaseHostLockListFragment : LazyFragment(), CoroutineScope{
    private val scope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    val viewModel: HostLockListViewModel by viewModel()

    /**
     * Set once any prompt dialog is shown and never cleared here, so shouldShowAd and
     * shouldShowNewFeature return false for the rest of this fragment instance's life.
     */
    private var dialogShown = false
    /**
     * Created on the first registerActionReceiver call and dropped in onDestroyViewLazy, so each
     * new view registers a fresh instance.
     */
    var receiver: MyReceiver? = null

    abstract fun showLoading()
    abstract fun dismissLoading()

    /**
     * Called with the list for the last chosen house each time the local query reports a result
     * with responseType 0.
     */
    abstract fun showLockList(data: LinkedList<HostLockData>?)
    /**
     * The default ignores the list; it is called only with a non-empty list from a successful
     * response.
     */
    open fun onSeamDevicesLoaded(data: List<SeamBean>) {
    }

    override fun onCreateViewLazy2(savedInstanceState: Bundle?) {
        super.onCreateViewLazy2(savedInstanceState)
        // Registered before the first load, so refresh and name-update broadcasts that arrive
        // later both re-run fetchLockList.
        registerActionReceiver("com.pg.smartlocker.refresh", "com.pg.smartlocker.update_personal_name")
        fetchLockList()
        refreshOnNewDay()
        // refreshOnNewDay may start an asynchronous promo load that calls checkPendingPrompts
        // again when it arrives; this direct call covers a prompt already stored from an earlier
        // visit.
        checkPendingPrompts()
    }

    override fun onResumeLazy2() {
        super.onResumeLazy2()
        // A house switch made elsewhere sets this flag; clearing it before reloading keeps later
        // resumes from reloading again.
        if (LockerConfig.isHouseChanged()) {
            LockerConfig.setHouseChanged(false)
            fetchLockList()
        }
    }

    override fun onDestroyViewLazy() {
        super.onDestroyViewLazy()
        receiver?.let { IntentConfig.unregisterReceiver(it) }
        receiver = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the MainScope behind coroutineContext; coroutines launched on
        // viewLifecycleOwner.lifecycleScope are not tied to it.
        this@BaseHostLockListFragment.cancel()
    }

    private fun refreshOnNewDay() {
        val today = TimeUtils.getTodayDateString()
        val lastCheckDate = LockerConfig.getHostListDailyCheckDate()
        // Compares the saved day string with today's; the saved date is written only when a
        // NewFeature arrives in showNewFeature.
        if (!TextUtils.equals(lastCheckDate, today)) {
            loadPromoData()
        }
    }

    private fun loadPromoData() {
        // Skips the load when the fragment is not attached.
        if (isAdded) {
            viewModel.loadHostLocks().observe(viewLifecycleOwner, Observer {
                onPromoLoaded(this, it)
            })
        }
    }

    fun fetchLockList() {
        if (isAdded) {
            // Observed with the view lifecycle, so results stop arriving once the view is
            // destroyed.
            viewModel.getLocalLocks(LockerConfig.getLastChooseHouse())
                .observe(viewLifecycleOwner, Observer { onLockListLoaded(this, it) })
            // Limited roles get only the local list; the unassigned-device request is skipped.
            if (AccountUserRole.isLimitedRole()) return
            // Runs the unassigned-device request on the IO dispatcher within the view lifecycle's
            // scope.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                fetchSeamDevicesTask(this@BaseHostLockListFragment)
            }
        }
    }

    private fun fetchSeamDevicesNotAssigned() {
        PGNetManager.getInstance().seamDevicesNotAssign
            .subscribe(object : RxObserver<GetSeamDevicesNotAssignResponse> {
                override fun onCompleted() {
                    //ignore
                }

                // Errors are dropped, so a failed request leaves the list without extra devices
                // and shows nothing to the user.
                override fun onError(e: Throwable) {
                    //ignore
                }

                override fun onNext(res: GetSeamDevicesNotAssignResponse) {
                    // Only a successful response with at least one device reaches the subclass;
                    // null or empty data is ignored.
                    if (res.isSucess && !res.data.isNullOrEmpty()) {
                        onSeamDevicesLoaded(res.data as List<SeamBean>)
                    }
                }
            })
    }

    private fun fetchLockDetailThen(bean: BluetoothBean?, action: (BluetoothBean) -> Unit) {
        if (bean != null) {
            // Start time, passed on so the analytics report can measure the request.
            val requestStart = System.currentTimeMillis()
            // Observed with the fragment itself as owner, not the view lifecycle; a null bean
            // starts no request and the action never runs.
            viewModel.fetchLockInfo(bean).observe(this) {
                onLockResourceChanged(this, requestStart, bean, action, it)
            }
        }
    }

    /**
     * Shows loading first, and onWorkspaceResult dismisses it for every result code; a null bean
     * sends zero ids and an empty uuid.
     */
    fun checkWorkspaceThen(bean: BluetoothBean?, action: (BluetoothBean?) -> Unit) {
        showLoading()
        val pmcId = bean?.pmcId ?: 0L
        val uuid = bean?.uuid ?: ""
        val buildingId = bean?.buildingId ?: 0L
        val roomId = bean?.roomId ?: 0L
        WorkSpaceUtil.getWorkSpaceDevice(
            pmcId = pmcId,
            deviceId = uuid,
            buildingId = buildingId,
            roomId = roomId
        ) { code, msg ->
            onWorkspaceResult(this, action, bean, code.toInt(), msg)
        }
    }

    /**
     * True only while a pending ad is stored and this fragment has not yet shown a prompt dialog.
     */
    fun shouldShowAd(): Boolean {
        return LockerConfig.hasAdDialog() && !dialogShown
    }

    fun shouldShowNewFeature(): Boolean {
        return LockerConfig.hasHomePageNewFeature() && !dialogShown
    }

    /**
     * Saves the ad first so checkPendingPrompts can find it; if a new feature is also pending, the
     * feature is shown instead.
     */
    fun showAd(ad: Ad) {
        ProcessDialogHelper.saveAd(ad)
        checkPendingPrompts()
    }

    private fun showNewFeature(data: NewFeature) {
        // Recording today's date stops refreshOnNewDay from loading promos again until the date
        // string changes.
        LockerConfig.saveHostListDailyCheckDate(TimeUtils.getTodayDateString())
        LockerConfig.saveHomePageNewFeature(data)
        checkPendingPrompts()
    }

    private fun showDeleteLockDialog(bean: BluetoothBean?) {
        DeleteLockDialogFragment.newInstance(bean).showDialog(childFragmentManager)
    }

    /**
     * Reuses an existing receiver, so a second call registers the same instance again with the new
     * actions.
     */
    open fun registerActionReceiver(vararg actions: String) {
        if (receiver == null) {
            receiver = MyReceiver()
        }
        IntentConfig.registerReceiver(receiver!!, *actions)
    }

    /**
     * Locks that need no sync open the delete dialog at once; otherwise the sync runs first and
     * the dialog opens with the refreshed bean.
     */
    fun onLockItemClick(bean: BluetoothBean) {
        AnalyticsManager.getInstance().logEvent("host_lock_list_item_click", "Click", "Y")
        if (!needsLockSync(bean)) {
            showDeleteLockDialog(bean)
            return
        }
        if (WorkSpaceUtil.isWorkSpaceSelected()) {
            // The workspace path may get null back from LockerManager, in which case no dialog is
            // shown.
            checkWorkspaceThen(bean) { b ->  showDeleteLockIfPresent(this, b) }
        } else {
            fetchLockDetailThen(bean) { b -> showDeleteLockForItem(this, b) }
        }
    }

    /**
     * Same routing as onLockItemClick but ends at HostLockActivity; the workspace path starts it
     * even when the looked-up locker is null.
     */
    fun onLockItemAction(bean: BluetoothBean?) {
        AnalyticsManager.getInstance().logEvent("host_lock_list_item_click", "Click", "Y")
        if (!needsLockSync(bean)) {
            HostLockActivity.start(context, bean)
            return
        }
        if (WorkSpaceUtil.isWorkSpaceSelected()) {
            checkWorkspaceThen(bean) { b -> openHostLockIfPresent(this, b) }
        } else {
            fetchLockDetailThen(bean) { b -> openHostLockForItem(this, b) }
        }
    }

    fun onSeamItemClick(seamBean: SeamBean) {
        AnalyticsManager.getInstance().logEvent("host_lock_list_item_click", "Click", "Y")
        // The first callback runs when the check starts and shows the connect dialog; the second
        // hides it and picks the next screen from the bind and activation flags.
        TapComUtil.isBindSn(
            lifecycleScope,
            seamBean.deviceId,
            {
                onTapComCheckStarted(this)
            }, { isBind, isActivated ->
                onTapComResult(this, seamBean, isBind, isActivated)
            })
    }

    private fun showAdDialog() {
        dialogShown = true
        AnalyticsManager.getInstance().logEvent("show_dialog", "Show", "lock_list_ad")
        ProcessDialogHelper.showAd(requireActivity())
    }

    /**
     * Returns early once detached; the captured context is used by both button handlers.
     */
    private fun showAddDialog(seamBean: SeamBean) {
        val context = context ?: return
        var dialog = BottomAnimationDialog(context)
        dialog.setDialogTitle(R.string.activate_tapcom_title)
        dialog.setContent(R.string.activate_tapcom_content)
        dialog.setUnderstandText(R.string.dialog_tap_com_guide_bound_primary_button)
        dialog.showMoreText(R.string.learn_more_about_tapcom)
        dialog.showTipText(R.string.no_help)
        dialog.setListener(object : BottomAnimationDialog.OnClickListener {
            override fun onSecondaryClick() {
                AddOtherTipsActivity.start(context)
            }

            override fun onPrimaryClick() {
                LinkQrCodeActivity.launchWithDevice(context, seamBean.deviceId, "SEAM")
            }
        })
        dialog.show()
    }

    /**
     * Shows at most one dialog per call, with the new feature first; because either dialog sets
     * dialogShown, later calls show nothing.
     */
    private fun checkPendingPrompts() {
        if (!isActivityInvalid()) {
            if (shouldShowNewFeature()) {
                showNewFeatureDialog()
            } else if (shouldShowAd()) {
                showAdDialog()
            }
        }
    }

    private fun showNewFeatureDialog() {
        val feature = LockerConfig.getHomePageNewFeature()
        // Relies on a feature being stored, which the caller checks through hasHomePageNewFeature.
        val dialog = NewFeatureDialog.create(requireActivity(), feature!!)
        // Closing clears the stored feature; dialogShown is set before the dialog is shown.
        dialog.setOnCloseListener {
            onNewFeatureDismissed()
        }
        dialogShown = true
        AnalyticsManager.getInstance().logEvent("show_dialog", "Show", "lock_list_new_feature")
        dialog.showDialog()
    }

    private fun needsLockSync(bean: BluetoothBean?): Boolean {
        // True only when the activity is usable, the fragment is resumed and the bean reports
        // unsynced info; a null bean gives false, so callers take the direct path.
        return if (!isActivityInvalid() && isResumed && bean?.unSyncLockInfo() == true) {
            true
        } else {
            false
        }
    }

    /**
     * An inner class so onReceive can call the fragment's fetchLockList; both handled actions
     * trigger the same reload, and any other action is ignored.
     */
    inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (!TextUtils.isEmpty(action)) {
                when (action) {
                    "com.pg.smartlocker.refresh" -> {
                        fetchLockList()
                    }
                    "com.pg.smartlocker.update_personal_name" -> {
                        fetchLockList()
                    }
                }
            }
        }
    }

    /**
     * Callback bodies live here as functions that take the fragment explicitly; being inside the
     * class, they can reach its private members.
     */
    companion object {
        fun onPromoLoaded(fragment: BaseHostLockListFragment, data: Data<*>?) {
            val result = data ?: return
            // Only responseType 0 is acted on, and a null payload or any other type is ignored;
            // for example, an Ad payload goes to showAd, which stores it and may show it at once.
            when (result.responseType) {
                0 -> {
                    when (val res = result.data) {
                        null -> { }
                        is NewFeature -> fragment.showNewFeature(res)
                        is Ad -> fragment.showAd(res)
                    }
                }
                else -> { }
            }
        }
        
        fun onLockListLoaded(fragment: BaseHostLockListFragment, data: Data<*>?) {
            val result = data ?: return
            when (result.responseType) {
                0 -> {
                    // For responseType 0 the payload is handed to showLockList as a LinkedList of
                    // HostLockData rows; other types leave the shown list unchanged.
                    fragment.showLockList(result.data as LinkedList<HostLockData>?)
                }
                else -> { }
            }
        }

        fun fetchSeamDevicesTask(fragment: BaseHostLockListFragment) {
            fragment.fetchSeamDevicesNotAssigned()
        }

        fun onLockResourceChanged(fragment: BaseHostLockListFragment, requestStart: Long, bean: BluetoothBean, onSuccess: (BluetoothBean) -> Unit, result: Resource<BluetoothBean>) {
            // Results that arrive while the fragment is not resumed, or its activity is invalid,
            // are dropped, including Success, so the action is skipped and loading stays visible.
            if (!fragment.isActivityInvalid() && fragment.isResumed) {
                when (result) {
                    is Resource.Loading -> fragment.showLoading()
                    is Resource.Success -> {
                        // Reports the time elapsed since requestStart, with status "200" on
                        // success and the throwable's message on error.
                        ReportAnalytics.getInstance().reportRequestResult(
                            requestStart,
                            fragment.javaClass.simpleName,
                            bean,
                            "200"
                        )
                        fragment.dismissLoading()
                        // Reloads the list so the synced lock info appears, then runs the action
                        // with the returned bean.
                        fragment.fetchLockList()
                        onSuccess(result.data)
                    }
                    is Resource.Error -> {
                        ReportAnalytics.getInstance().reportRequestResult(
                            requestStart,
                            fragment.javaClass.simpleName,
                            bean,
                            result.throwable?.message
                        )
                        fragment.dismissLoading()
                    }
                }
            }
        }
        
        fun onWorkspaceResult(fragment: BaseHostLockListFragment, action: (BluetoothBean?) -> Unit, bean: BluetoothBean?, code: Int, msg: String) {
            // Code 0 reloads the list and runs the action with the locker LockerManager looks up,
            // -1 shows a retry toast, and any other code shows msg as given; loading is dismissed
            // in every case.
            when (code) {
                0 -> {
                    fragment.fetchLockList()
                    action(LockerManager.getInstance().getLocker(bean))
                }
                -1 -> {
                    UIUtil.showToast(R.string.try_again)
                }
                else -> {
                    UIUtil.showToastText(msg)
                }
            }
            fragment.dismissLoading()
        }

        fun showDeleteLockIfPresent(fragment: BaseHostLockListFragment, b: BluetoothBean?) {
            if (b != null) {
                fragment.showDeleteLockDialog(b)
            }
        }

        fun showDeleteLockForItem(fragment: BaseHostLockListFragment, b: BluetoothBean) {
            fragment.showDeleteLockDialog(b)
        }

        fun openHostLockIfPresent(fragment: BaseHostLockListFragment, b: BluetoothBean?) {
            // Starts the lock screen even when b is null.
            HostLockActivity.start(fragment.context, b)
        }

        fun openHostLockForItem(fragment: BaseHostLockListFragment, b: BluetoothBean) {
            HostLockActivity.start(fragment.context, b)
        }

        fun onTapComCheckStarted(fragment: BaseHostLockListFragment) {
            fragment.showConnectingDialog()
        }

        fun onTapComResult(fragment: BaseHostLockListFragment, seamBean: SeamBean, isBind: Boolean, isActivated: Boolean) {
            fragment.hideConnectDialog()
            // Both flags must be true to open the device screen; any other combination, for
            // example bound but not activated, shows the activation dialog, and a detached
            // fragment navigates nowhere.
            if (isBind && isActivated) {
                val context = fragment.context ?: return
                SeamDeviceActivity.start(context, seamBean)
            } else {
                fragment.showAddDialog(seamBean)
            }
        }

        fun onNewFeatureDismissed() {
            // Clears the stored feature once the new-feature dialog is closed.
            LockerConfig.clearHomePageNewFeature()
        }
    }
}
