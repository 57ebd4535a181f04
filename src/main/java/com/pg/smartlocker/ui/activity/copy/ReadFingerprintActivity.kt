/*
 * Runs the step of a lock-copy flow that reads fingerprint access codes from one lock and then
 * passes the codes on to be copied to a second lock. start opens it with both locks and a task;
 * initData reads them and fills the list from the view model's access codes for that task. Binding
 * AccessCodeService then triggers readFingerprints, whose results update each row's status and the
 * progress bar, and a result of type 2 reveals the next button. proceed either sends the user to
 * scan for the second lock, or checks the codes for conflicts and opens the conflict or copy
 * screen.
 */
package com.pg.smartlocker.ui.activity.copy

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.clj.fastble.BleManager
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.bean.AccessCode
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.ConflictAccessData
import com.pg.smartlocker.data.bean.Task
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.databinding.ActivityReadFingerprintBinding
import com.pg.smartlocker.service.AccessCodeService
import com.pg.smartlocker.ui.adapter.AccessCodeResultAdapter
import com.pg.smartlocker.ui.adapter.SimpleDividerDecoration
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.ui.viewmodels.ReadFingerprintViewModel
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.Util
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.text.isNotBlank
import java.util.ArrayList

class ReadFingerprintActivity :  BaseBluetoothActivity() {

    private val readViewModel: ReadFingerprintViewModel by viewModel()
    private lateinit var binding: ActivityReadFingerprintBinding

    private lateinit var adapter: AccessCodeResultAdapter

    /**
     * Lock the codes are read from, taken from the "original_lock" extra; mBluetoothBean is the
     * lock checked for conflicts before copying.
     */
    lateinit var originalLock: BluetoothBean

    private lateinit var service: AccessCodeService

    /**
     * True only between onServiceConnected and onServiceDisconnected; readFingerprints does
     * nothing while it is false.
     */
    private var bound: Boolean = false
    /**
     * Set from the loaded list before the service is bound, so readFingerprints and proceed can
     * use it once they run.
     */
    private lateinit var accessList: List<AccessCode>
    private lateinit var task: Task
    /**
     * Count of codes already completed when the list loaded; read results add to this baseline
     * rather than replace it.
     */
    private var progress: Int = 0

    private val connection = object : ServiceConnection {

        override fun onServiceConnected(className: ComponentName?, binder: IBinder?) {
            // The cast assumes the service hands back its AccessCodeBinder; any other binder type
            // throws here.
            val accessCodeBinder = binder as AccessCodeService.AccessCodeBinder
            service = accessCodeBinder.getService()
            bound = true
            // Reading starts only once the service is available, so readFingerprints has a service
            // to call.
            readFingerprints()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            bound = false
        }
    }

    /**
     * Zero because the layout comes from view binding in initContentView instead.
     */
    override fun getLayoutId() = 0

    override fun initContentView() {
        super.initContentView()
        prepareWindow()
        binding = ActivityReadFingerprintBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }


    override fun findViews(v: View?) {
        setClickListeners(this, binding.nextTextView)
    }

    override fun initData(context: Context?) {
        super.initData(context)
        registerFinishReceiver("action_finish_activity")
        registerFinishReceiver("com.pg.smartlocker.action_finish_copy")
        // Paired with the reset in onDestroy, so the flag stays true as long as this screen
        // exists.
        PGApp.setCopying(true)
        // Order matters: task must be read from the extras before loadAccessCodes uses task.id,
        // and the adapter must exist before list results arrive.
        readIntentExtras()
        setupRecyclerView()
        loadAccessCodes()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Broadcasts the same finish action this screen registers for in initData.
        IntentConfig.sendBroadcast("action_finish_activity")
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.next_text_view -> proceed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        PGApp.setCopying(false)
        if (bound) unbindService(connection)
    }

    // responseType: 1 loading, 0 result, -1 error, 2 empty
    private fun handleCopyResult(data: Data<ConflictAccessData>?) {
        val context = this
        // A result with conflicts opens ConflictAccessActivity with the conflict data; otherwise
        // the codes go straight to CopyAccessCodeActivity. A result with null data only hides
        // loading.
        when (data?.responseType) {
            0 -> {
                hideLoading()
                val conflictAccess = data.data
                conflictAccess?.let {
                    when {
                        it.isExistConflictAccess -> ConflictAccessActivity.start(context,
                            originalLock,
                            mBluetoothBean,
                            task,
                            it)

                        else -> {
                            CopyAccessCodeActivity.start(context, originalLock, mBluetoothBean, task)
                        }
                    }
                }
            }
            1 -> showLoading()
            -1 -> {
                // Toasts only a non-blank error message; loading is hidden either way.
                if (data?.error?.message?.isNotBlank() == true) {
                    UIUtil.showToast(data.error?.message)
                }
                hideLoading()
            }
        }
    }

    private fun handleReadResult(accountList: List<AccessCode>?, data: Data<AccessCode>?) {
        val context = this
        when (data?.responseType) {
            0 -> {
                hideLoading()
                val accessCode = data.data
                accessCode?.let {
                    binding.statusText.setText(
                        Util.getString(R.string.reading_access_code,
                            it.userName))
                    // Rows are matched by id, so every row sharing the read code's id takes its
                    // new status.
                    adapter.list.forEach { ac ->
                        if (ac.id == it.id) {
                            ac.status = it.status
                        }
                    }
                    // Example: 10 codes loaded with 4 completed gives max 10 and baseline 4; if 2
                    // codes in the read list now have status 3, 4 or 5, the bar shows 6.
                    val completed =
                        progress + countCompleted(accountList)
                    binding.progressBar.progress = completed
                    adapter.notifyDataSetChanged()
                }
            }
            1 ->{
                // Skips the text change while the activity is finishing.
                if(!isFinishing) {
                    binding.statusText.text = context.getText(R.string.connecting)
                }
            }
            -1 -> {
                // A read error still moves on to the result screen for the task.
                CopyResultActivity.start(context, originalLock, mBluetoothBean, task)
            }
            2 ->
            {
                // Type 2 reveals the next button, which leads to proceed.
                binding.nextTextView.visibility = View.VISIBLE
            }
        }
    }

    private fun loadAccessCodes() {
        getViewModel().getAccessCodes(task.id, mBluetoothBean).observe(this, Observer { response ->
           handleAccessCodeList(response)
        })
    }

    private fun handleAccessCodeList(response: Data<List<AccessCode>>?) {
        val context = this
        when (response?.responseType) {
            0 -> {
                hideLoading()
                adapter.replaceAll(response.data)
                // Max is the full list size; a null list gives 0.
                binding.progressBar.max = response.data?.size ?: 0
                progress = countCompleted(response.data)
                binding.progressBar.progress =  progress
                response.data?.let {
                    accessList = it
                    // Binding happens only for a non-null list, and accessList is set first, so
                    // readFingerprints finds it when the connection calls back.
                    AccessCodeService.bind(context,
                        connection)
                }
            }
            -1 -> hideLoading()
            1 -> showLoading()
        }
    }

    private fun setupRecyclerView() {
        adapter = AccessCodeResultAdapter(this, R.layout.list_item_fork_access_code)
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(this@ReadFingerprintActivity)
            adapter = this@ReadFingerprintActivity.adapter
            addItemDecoration(SimpleDividerDecoration(1, -1, 0, 0))
        }
    }

    private fun readIntentExtras() {
        intent?.let {
            originalLock = it.getSerializableExtra("original_lock")
                    as BluetoothBean

            // task is assigned only when the parcelable extra is present.
            it.getParcelableExtra<Task>("task")?.let {
                task = it
            }
        }
    }

    fun getViewModel(): ReadFingerprintViewModel {
        return readViewModel
    }

    fun proceed() {
        // Relies on accessList having been set by handleAccessCodeList; an empty list shows a
        // toast and stops.
        if(accessList.isEmpty()){
            UIUtil.showToastRes(R.string.access_no_select)
            return
        }
        // A lock without remote support that is not connected over BLE must be found first, so the
        // user goes to ScannerImitativeLockActivity with everything needed to continue; otherwise
        // conflicts are checked right away.
        if(!mBluetoothBean.isSupportRemote && !BleManager.getInstance().isConnected(mBluetoothBean?.mac)){
            ScannerImitativeLockActivity.start(this@ReadFingerprintActivity,
                originalLock,
                mBluetoothBean,
                accessList,
                task)
        } else {
            copyAccessCodes(accessList)
        }
    }


    fun readFingerprints() {
        // Skips the read before the service connects or after it disconnects.
        if (::service.isInitialized && bound) {
            val readList = ArrayList<AccessCode>()
            // Only fingerprint codes not yet downloaded successfully are read from the original
            // lock; if none qualify, the read list passed on is empty.
            accessList.forEach {
                if (it.isFingerprint){
                    if(!it.isDownloadSuccess) {
                        readList.add(it)
                    }
                }
            }
            val liveData = service.readAccessCodes(originalLock, readList)
            // The read list, not the full list, is passed on, so progress counts only codes read
            // here on top of the baseline.
            liveData.observe(this, Observer { response ->
                handleReadResult(readList, response)
            })
        }
    }

    fun copyAccessCodes(list: List<AccessCode>) {
        // Conflicts are checked against mBluetoothBean; handleCopyResult then picks the next
        // screen.
        val liveData = getViewModel().checkConflictAccess(mBluetoothBean, list)
        liveData.observe(this, Observer { response ->
            handleCopyResult(response)
        })
    }

    // Counts the codes whose status is 5, 3 or 4
    fun countCompleted(list: List<AccessCode>?) : Int {
        // Example: statuses 3, 1, 5 give 2; a null or empty list gives 0.
        return list?.let {
            if(list.isEmpty()){
                0
            } else {
                 list.count {
                    direction -> direction.status == 5 || direction.status == 3 || direction.status == 4
                }
            }
        } ?: 0
    }

    companion object {

        fun start(context: Context,
                  originalLock: BluetoothBean,
                  imitativeLock: BluetoothBean,
                  task: Task) {
            // FLAG_ACTIVITY_CLEAR_TOP closes the screens above an existing instance in the task
            // instead of stacking another one on top.
            context.startActivity(Intent().apply {
                setClass(context, ReadFingerprintActivity::class.java)
                putExtra("original_lock", originalLock)
                // The second lock is passed under BluetoothBean.EXTRA_BLUETOOTH rather than a
                // literal key.
                putExtra(BluetoothBean.EXTRA_BLUETOOTH, imitativeLock)
                putExtra("task", task)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            })
        }
    }
}
