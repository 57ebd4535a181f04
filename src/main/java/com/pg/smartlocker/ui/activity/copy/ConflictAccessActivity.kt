/*
 * Shows the access codes that clash when copying from originalLock to imitativeLock, and lets the
 * user replace them, skip them or cancel. findViews reads the Intent extras and sets buttons and
 * text from the ConflictAccessData flags. It then fills one list per lock. A replace or skip click
 * goes to startCopy, which picks one of two routes. The remote route opens RemoteCopyActivity. The
 * other route maps codes to CopyAccess, checks TaskDao for the task, then syncs or copies
 * through the view model before opening CopyAccessCodeActivity. Cancel, or a successful copy with
 * nothing left, broadcasts the finish-copy action and closes the screen.
 */
package com.pg.smartlocker.ui.activity.copy

import android.content.Context
import android.content.Intent
import android.util.ArrayMap
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.quarinor.smartlock.pro.R
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.common.CopyHelper
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.bean.AccessCode
import com.pg.smartlocker.data.bean.AccessCodeMapper
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.CopyAccess
import com.pg.smartlocker.data.bean.ConflictAccessData
import com.pg.smartlocker.data.bean.Task
import com.pg.smartlocker.data.cache.dao.SensorDao
import com.pg.smartlocker.data.cache.dao.TaskDao
import com.pg.smartlocker.data.cache.dao.UserManager
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.databinding.ActivityConflictAccessBinding
import com.pg.smartlocker.pay.PayManager
import com.pg.smartlocker.ui.adapter.ConflictAccessAdapter
import com.pg.smartlocker.ui.adapter.SimpleDividerDecoration
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.ui.viewmodels.ConflictAccessViewModel
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.Util
import com.pg.smartlocker.view.ViewClick
import org.koin.androidx.viewmodel.ext.android.viewModel
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ConflictAccessActivity : BaseBluetoothActivity(), ViewClick.OnClickListener {

    /**
     * Both locks come from Intent extras in loadIntentData. Every later step reads them, so
     * reading them before loadIntentData runs throws UninitializedPropertyAccessException.
     */
    lateinit var originalLock: BluetoothBean
    lateinit var imitativeLock: BluetoothBean

    /**
     * Set only when the conflict extra is present. mTask is set only when the "task" extra is
     * present as well.
     */
    lateinit var conflictAccessData: ConflictAccessData
    lateinit var mOriginalAdapter: ConflictAccessAdapter
    lateinit var mImitativeAdapter: ConflictAccessAdapter
    lateinit var mTask: Task

    private val viewModel: ConflictAccessViewModel by viewModel()

    private lateinit var binding: ActivityConflictAccessBinding

    override fun getLayoutId(): Int = 0

    /**
     * The parent setup and prepareContentView run first, then the view binding is inflated and set
     * as content. getLayoutId gives no layout id, so the view comes only from this binding.
     */
    override fun initContentView() {
        super.initContentView()
        prepareContentView()
        binding = ActivityConflictAccessBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * Keys build up over the screen's life and are never cleared, and each click sends the whole
     * map. For example, after updateConflictViews stores "conflictAll"="bleY", a replace click
     * sends {conflictAll=bleY, replace=bleY}.
     */
    private val analyticsParams = ArrayMap<String, String>()

    /**
     * Order matters here: loadIntentData must run before updateConflictViews and the list setup,
     * because they read the lateinit fields it fills.
     */
    override fun findViews(v: View?) {
        registerFinishReceiver("action_finish_activity")
        registerFinishReceiver("com.pg.smartlocker.action_finish_copy")
        loadIntentData()
        updateConflictViews()
        setupOriginalList()
        setupImitativeList()
        ViewClick.setOnClickListener(
            this,
            binding.replaceTextView,
            binding.skipTextView,
            binding.skipConflictAccessTextView,
            binding.cancelTextView
        )
    }

    /**
     * The `as BluetoothBean` casts throw if either lock extra is missing. The inner `return`
     * leaves the whole method, so a missing "task" extra leaves mTask unset while
     * conflictAccessData stays set.
     */
    private fun loadIntentData() {
        intent?.let {
            originalLock = it.getSerializableExtra(EXTRA_ORIGINAL_LOCK) as BluetoothBean
            imitativeLock = it.getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH) as BluetoothBean
            val data = it.getParcelableExtra<ConflictAccessData>(EXTRA_CONFLICT_ACCESS_DATA)
            if (data != null) {
                conflictAccessData = data
                val task = it.getParcelableExtra<Task>("task") ?: return
                mTask = task
            }
        }
    }

    /**
     * Picks one of three layouts. The guest-conflict case wins over conflict-all, and the last
     * branch handles a partial conflict that has no guest clash. Each branch returns the
     * description text and records an analytics key tagged with the lock type.
     */
    private fun updateConflictViews() {
        // With a guest conflict only cancel, plus skip when not everything conflicts, are offered.
        // Replace and skip-conflict are hidden.
        val tip = if (conflictAccessData.isExistGuestConflictAccess) {
            val desc = Util.getString(R.string.conflict_guest_access_desc, imitativeLock.lockName)
            binding.cancelTextView.visibility = View.VISIBLE
            binding.replaceTextView.visibility = View.GONE
            binding.skipConflictAccessTextView.visibility = View.GONE
            if (conflictAccessData.isConflictAll) {
                binding.skipTextView.visibility = View.GONE
            } else {
                binding.skipTextView.visibility = View.VISIBLE
            }
            analyticsParams["conflictGuest"] = getLockTypeKey()
            desc
        } else if (conflictAccessData.isConflictAll) {
            val desc = Util.getString(R.string.conflict_access_desc)
            binding.cancelTextView.visibility = View.VISIBLE
            if (conflictAccessData.hasHostPassword()) {
                binding.replaceTextView.visibility = View.GONE
            } else {
                binding.replaceTextView.visibility = View.VISIBLE
            }
            binding.skipTextView.visibility = View.GONE
            binding.skipConflictAccessTextView.visibility = View.GONE
            analyticsParams["conflictAll"] = getLockTypeKey()
            desc
        } else {
            // Both locks must support fingerprint copy for the combined trusted-and-fingerprint
            // title. If either does not, the plain conflict title is used.
            if (imitativeLock.isSupportCopyFingerprint && originalLock.isSupportCopyFingerprint) {
                binding.titleTextView.text = UIUtil.getString(R.string.conflict_trusted_and_fingerprint_title)
            } else
                binding.titleTextView.text = UIUtil.getString(R.string.conflict_access_title)
            binding.skipTextView.visibility = View.GONE
            binding.cancelTextView.visibility = View.GONE
            // hasHostPassword decides both the replace button and the text. With a host password,
            // replace is hidden and the guest description naming the imitative lock is shown.
            val desc = if (conflictAccessData.hasHostPassword()) {
                binding.replaceTextView.visibility = View.GONE
                Util.getString(R.string.conflict_guest_access_desc, imitativeLock.lockName)
            } else {
                binding.replaceTextView.visibility = View.VISIBLE
                Util.getString(R.string.conflict_access_desc)
            }
            binding.skipConflictAccessTextView.visibility = View.VISIBLE
            analyticsParams["conflictFamily"] = getLockTypeKey()
            desc
        }
        binding.descTextView.text = tip
        binding.originalLockTextView.text = Util.getString(R.string.conflict_access_original, originalLock.lockName)
        binding.imitativeLockTextView.text = Util.getString(R.string.conflict_access_imitative, imitativeLock.lockName)
    }

    /**
     * Tags analytics by how the target lock is reached: "hubY" when imitativeLock supports remote,
     * otherwise "bleY".
     */
    private fun getLockTypeKey(): String {
        return if (imitativeLock.isSupportRemote) {
            "hubY"
        } else {
            "bleY"
        }
    }

    /**
     * Adds the family codes about to be copied to those already stored for the lock. A null list
     * counts as 0. For example, 3 family codes in the list plus 7 stored gives 10.
     */
    private fun getFamilyAccessCount(
        bean: BluetoothBean,
        copyAccessList: List<AccessCode>?
    ): Int {
        val newCopyFamilyCodes = copyAccessList?.filter { it.isFamily }?.toList() ?: listOf()
        val dataBaseCodes = UserManager.getInstance().getFamilyPasswordCount(bean)
        return newCopyFamilyCodes.size + dataBaseCodes
    }

    /**
     * Same sum as getFamilyAccessCount but for fingerprints. It uses the lock's uuid in SensorDao
     * and returns a Long to match the stored count.
     */
    private fun getFingerprintCount(
        bean: BluetoothBean,
        copyAccessList: List<AccessCode>?
    ): Long {
        val newCopyFingerprints = copyAccessList?.filter { it.isFingerprint }?.toList() ?: listOf()
        val dataBaseCodes = SensorDao.getInstance().getFingerprintCount(bean.uuid)
        return newCopyFingerprints.size.toLong() + dataBaseCodes
    }

    /**
     * Lists the imitative lock's side of each conflict, one row per entry of
     * conflictImitativeList.
     */
    private fun setupImitativeList() {
        mImitativeAdapter = ConflictAccessAdapter(
            this,
            conflictAccessData.conflictImitativeList, R.layout.item_conflict_access
        )
        binding.imitativeRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.imitativeRecyclerView.setAdapter(mImitativeAdapter)
        binding.imitativeRecyclerView.addItemDecoration(SimpleDividerDecoration(1, -1, 0, 0))
    }

    /**
     * Lists the original lock's side of each conflict from conflictOriginalList, laid out the same
     * way as the imitative list.
     */
    private fun setupOriginalList() {
        mOriginalAdapter = ConflictAccessAdapter(
            this,
            conflictAccessData.conflictOriginalList, R.layout.item_conflict_access
        )
        binding.originalRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.originalRecyclerView.setAdapter(mOriginalAdapter)
        binding.originalRecyclerView.addItemDecoration(SimpleDividerDecoration(1, -1, 0, 0))
    }

    /**
     * The limits are checked against the counts from noConflictAccessCodeList plus stored data,
     * not against the conflicting codes. The fingerprint limit is checked first, so at most one
     * tip appears. For example, 96 stored plus 4 new gives 100, which is over 99 and stops the
     * copy.
     */
    private fun replaceConflictAccess() {
        val copyFamilyCount =
            getFamilyAccessCount(imitativeLock, conflictAccessData.noConflictAccessCodeList)

        val copyFingerprintCount =
            getFingerprintCount(imitativeLock, conflictAccessData.noConflictAccessCodeList)

        if (copyFingerprintCount > 99) {
            UIUtil.showTip(UIUtil.getString(R.string.finger_print_full))
            return
        }

        if (copyFamilyCount > PayManager.getLockMaxSupportPasswordCount(imitativeLock)) {
            UIUtil.showTip(UIUtil.getString(R.string.temp_and_family_overflow))
            return
        }

        // Only the conflicting codes are passed, with unCheck set to true. The skip path uses the
        // default false.
        startCopy(conflictAccessData.conflictAccessCodeList, true)
    }

    /**
     * CopyHelper.canRemoteCopy chooses the route. The remote route ignores unCheck; only the
     * task-based route passes it on.
     */
    private fun startCopy(conflictAccessCodeList: List<AccessCode>, unCheck: Boolean = false) {
        if (CopyHelper.canRemoteCopy(
                originalLock,
                imitativeLock,
                conflictAccessCodeList
            )
        ) {
            requestRemoteCopy(conflictAccessCodeList)
        } else {
            checkTaskThenCopy(conflictAccessCodeList, unCheck)
        }
    }

    // responseType: 1 loading, 0 success, -1 error
    private fun requestRemoteCopy(copyAccessCodeList: List<AccessCode>) {
        // mBluetoothBean comes from the parent activity and is passed as the target lock. A
        // success carrying a Task opens RemoteCopyActivity. A success with no Task, or a null
        // emission, does nothing.
        viewModel.requestRemoteCopy(
            originalLock,
            mBluetoothBean,
            copyAccessCodeList
        ).observe(this
        ) { data ->
            when {
                data?.responseType == 1 -> showLoading()
                data?.responseType == 0 -> {
                    hideLoading()
                    AnalyticsManager.getInstance().logEvent("copy_access", "Remote", "Y")
                    data.data?.let {
                        RemoteCopyActivity.start(
                            this,
                            originalLock,
                            mBluetoothBean,
                            it
                        )
                    }
                }
                data?.responseType == -1 -> {
                    // A toast appears only when the error has a non-blank message. Loading is
                    // hidden either way.
                    if (!data.error?.message.isNullOrBlank()) {
                        UIUtil.showToast(data.error?.message)
                    }
                    hideLoading()
                }
                else -> {
                }
            }
        }
    }

    /**
     * The codes are mapped to clone entries under mTask.id before the lookup. The TaskDao check
     * runs on the io scheduler and its result arrives on the main thread. An existing task leads
     * to a sync, otherwise a copy with unCheck. onError is empty, so a failed lookup leaves the
     * screen unchanged.
     */
    private fun checkTaskThenCopy(copyAccessCodeList: List<AccessCode>, unCheck: Boolean) {
        val cloneAccessList =
            AccessCodeMapper.mapListAccessCodeToCloneAccessList(copyAccessCodeList, mTask.id)
        Observable.just(true)
            .map {
                TaskDao.isTaskExist(mTask.id)
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<Boolean>() {
                override fun onNext(isExistTask: Boolean) {
                    if (isExistTask) {
                        syncAccessCodes(cloneAccessList)
                    } else {
                        copyAccessCodes(cloneAccessList, unCheck)
                    }
                }

                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {
                }

            })
    }

    /**
     * Each LiveData emission from the sync goes to handleSyncResult, which gets the same list so
     * it can tell whether anything is left to copy.
     */
    private fun syncAccessCodes(copyAccessCodeList: List<CopyAccess>) {
        viewModel.syncAccessCodes(
            imitativeLock,
            mTask,
            copyAccessCodeList
        ).observe(this) {
            handleSyncResult(copyAccessCodeList, it)
        }
    }

    private fun handleSyncResult(
        copyAccessCodeList: List<CopyAccess>,
        data: Data<*>?
    ) {
        // On error, any error code other than "10005" only hides loading. On success, an empty
        // list means nothing is left for a Bluetooth copy, so the finish-copy action is broadcast
        // and the screen closes. Otherwise the BLE copy page opens.
        when {
            data?.responseType == -1 -> {
                hideLoading()
                if (data?.error?.code == "10005") {
                    UIUtil.showToast(data?.error?.message)
                }
            }
            data?.responseType == 1 -> showLoading()
            data?.responseType == 0 -> {
                hideLoading()
                if (copyAccessCodeList.isEmpty()) {
                    IntentConfig.sendBroadcast("com.pg.smartlocker.action_finish_copy")
                    finish()
                } else {
                    openBleCopyPage()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Same flow as syncAccessCodes, but it passes unCheck to the view model and sends each result
     * to handleCopyResult.
     */
    private fun copyAccessCodes(
        copyAccessCodeList: List<CopyAccess>,
        unCheck: Boolean
    ) {
        viewModel.copyAccessCodes(
            imitativeLock,
            mTask,
            copyAccessCodeList,
            unCheck
        ).observe(this) {
            handleCopyResult(copyAccessCodeList, it)
        }
    }

    private fun handleCopyResult(
        copyAccessCodeList: List<CopyAccess>?,
        data: Data<*>?
    ) {
        // Differs from handleSyncResult in two ways: the "10005" toast also needs a non-blank
        // message, and a null list counts as empty.
        when {
            data?.responseType == -1 -> {
                hideLoading()
                if (data?.error?.code == "10005" && !data?.error?.message.isNullOrBlank()) {
                    UIUtil.showToast(data?.error?.message)
                }
            }
            data?.responseType == 1 -> showLoading()
            data?.responseType == 0 -> {
                hideLoading()

                if (copyAccessCodeList.isNullOrEmpty()) {
                    IntentConfig.sendBroadcast("com.pg.smartlocker.action_finish_copy")
                    finish()
                } else {
                    openBleCopyPage()
                }

            }
            else -> {
            }
        }
    }

    /**
     * Logs the BLE analytics event and starts CopyAccessCodeActivity with both locks and the task.
     * This screen is not finished here.
     */
    private fun openBleCopyPage() {
        AnalyticsManager.getInstance().logEvent("copy_access", "BLE", "Y")
        CopyAccessCodeActivity.start(
            this,
            originalLock,
            imitativeLock,
            mTask
        )
    }

    /**
     * Each branch adds its own key before logging, so the key for the current click is always part
     * of the event.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.replace_text_view -> {
                analyticsParams["replace"] = getLockTypeKey()
                AnalyticsManager.getInstance().logEvent("copy_access", analyticsParams)
                replaceConflictAccess()
            }
            // Both skip buttons copy only the codes that do not conflict, with unCheck false.
            R.id.skip_text_view, R.id.skip_conflict_access_text_view -> {
                analyticsParams["skip"] = getLockTypeKey()
                AnalyticsManager.getInstance().logEvent("copy_access", analyticsParams)

                startCopy(conflictAccessData.noConflictAccessCodeList)
            }
            R.id.cancel_text_view -> {
                analyticsParams["cancel"] = getLockTypeKey()
                AnalyticsManager.getInstance().logEvent("copy_access", analyticsParams)
                // Sends the same finish-copy action this screen registered in findViews, then
                // finishes.
                IntentConfig.sendBroadcast("com.pg.smartlocker.action_finish_copy")
                finish()
            }
            else -> {

            }
        }
    }

    /**
     * The extra keys must match loadIntentData. The imitative lock goes under
     * BluetoothBean.EXTRA_BLUETOOTH and the task under the literal "task", which loadIntentData
     * reads by the same string.
     */
    companion object {
        private const val EXTRA_ORIGINAL_LOCK = "original_lock"
        private const val EXTRA_CONFLICT_ACCESS_DATA = "conflict_access_data"
        fun start(
            context: Context,
            originalLock: BluetoothBean,
            imitativeLock: BluetoothBean,
            task: Task,
            conflictAccessData: ConflictAccessData
        ) {
            val intent = Intent()
            intent.setClass(context, ConflictAccessActivity::class.java)
            intent.putExtra(EXTRA_ORIGINAL_LOCK, originalLock)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, imitativeLock)
            intent.putExtra(EXTRA_CONFLICT_ACCESS_DATA, conflictAccessData)
            intent.putExtra("task", task)
            context.startActivity(intent)
        }
    }
}
