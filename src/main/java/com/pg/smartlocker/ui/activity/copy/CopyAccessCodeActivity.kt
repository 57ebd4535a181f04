/*
 * Copies a task's access codes onto a lock over Bluetooth and shows progress for each code.
 * initData calls setupContent, which reads the intent extras, builds the list and starts loading
 * the codes through the view model. Only a success response stores accessList and binds
 * CopyAccessCodeService, and onServiceConnected then calls startCopy, so accessList is always set
 * before the copy reads it. service, serviceBound and accessList are the state shared across these
 * callbacks. A global copying flag in PGApp is raised on entry and cleared on back or destroy.
 * Final results hand off to CopyResultActivity or CopySuccessActivity.
 */
package com.pg.smartlocker.ui.activity.copy

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.quarinor.smartlock.pro.R
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.data.bean.AccessCode
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Task
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.databinding.ActivityCopyAccessCodeBinding
import com.pg.smartlocker.service.CopyAccessCodeService
import com.pg.smartlocker.service.CopyAccessCodeService.ForkAccessCodeBinder
import com.pg.smartlocker.ui.adapter.ForkAccessCodeAdapter
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.ui.viewmodels.CopyAccessCodeViewModel
import com.pg.smartlocker.utils.Util
import org.koin.androidx.viewmodel.ext.android.viewModel

// Response types: 1 = loading, 0 = success, -1 = failure, 2 = copy finished
@SuppressLint("SetTextI18n", "NotifyDataSetChanged")
class CopyAccessCodeActivity : BaseBluetoothActivity() {
	
	private val viewModel: CopyAccessCodeViewModel by viewModel()
	
	private var service: CopyAccessCodeService? = null
	
	private var serviceBound: Boolean = false
	
	private lateinit var originalLock: BluetoothBean
	
	private lateinit var task: Task
	
	private lateinit var adapter: ForkAccessCodeAdapter
	
	private lateinit var accessList: MutableList<AccessCode>
	
	private lateinit var binding: ActivityCopyAccessCodeBinding
	
	private val connection: ServiceConnection = object : ServiceConnection {
		
		override fun onServiceConnected(cls: ComponentName, service: IBinder) {
			// The binder is cast to ForkAccessCodeBinder, and copying starts as soon as the
			// connection exists.
			this@CopyAccessCodeActivity.service =
				(service as ForkAccessCodeBinder).getService() // 获取服务对象
			serviceBound = true
			startCopy()
		}
		
		override fun onServiceDisconnected(name: ComponentName) {
			serviceBound = false
		}
	}
	
	override fun onPrepareContent() {
		super.onPrepareContent()
		setLightStatusBar()
		binding = ActivityCopyAccessCodeBinding.inflate(layoutInflater)
		setContentView(binding.root)
	}
	
	/**
	 * Returns 0 because onPrepareContent sets the content from view binding instead.
	 */
	override fun getLayoutId(): Int = 0
	
	override fun findViews(v: View?) {
	
	}
	
	override fun initData(context: Context) {
		super.initData(context)
		// Cleared again in onBackClicked and onDestroy.
		PGApp.setCopying(true)
		registerFinishReceiver("com.pg.smartlocker.action_finish_copy")
		setupContent()
	}
	
	override fun onBackPressed() {
		super.onBackPressed()
		binding.ivCopying.stopFrameAnimation()
		IntentConfig.sendBroadcast("action_finish_activity")
	}
	
	override fun onBackClicked() {
		super.onBackClicked()
		PGApp.setCopying(false)
		binding.ivCopying.stopFrameAnimation()
	}
	
	override fun onDestroy() {
		super.onDestroy()
		PGApp.setCopying(false)
		if (serviceBound) unbindService(connection)
	}
	
	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		// A running instance lands here, so it keeps the new intent, re-reads its extras, replaces
		// the adapter and starts another load.
		setIntent(intent)
		setupContent()
	}
	
	override fun onStop() {
		super.onStop()
		AnalyticsManager.getInstance().logEvent("copy_access", "background", "Y")
	}
	
	private fun setupContent() {
		// This must run first, because the tip text and observeAccessCodes read originalLock and
		// task. task is lateinit, so a first intent without "task" makes task.id throw.
		readIntentExtras(intent)
		setupRecyclerView()
		observeAccessCodes()
		
		binding.tvCopyTip.setText(
			Util.getString(
				R.string.copy_access_tip,
				originalLock.getLockName(),
				mBluetoothBean.getLockName()
			)
		)
	}
	
	private fun setupRecyclerView() {
		adapter = ForkAccessCodeAdapter(this, R.layout.list_item_fork_access_code)
		binding.rvAccessCodes.setLayoutManager(LinearLayoutManager(this))
		binding.rvAccessCodes.setAdapter(adapter)
	}
	
	private fun observeAccessCodes() {
		viewModel.loadAccessCodes(task.id, mBluetoothBean).observe(this) {
			when (it?.responseType) {
				1 -> showConnectingDialog()
				-1 -> {
					dismissBleDialog()
				}
				0 -> {
					dismissBleDialog()
					adapter.replaceAll(it.data as MutableList<AccessCode>?)
					// The maximum is the number of loaded codes, for example 5.
					binding.progressBar.setMax(it.data?.size ?: 0)
					it.data?.also {
						accessList = it
						// Binding happens only after accessList is assigned, which
						// onServiceConnected relies on.
						CopyAccessCodeService.bind(this, connection)
					}
				}
				
				else -> {
				
				}
			}
		}
	}
	
	private fun readIntentExtras(intent: Intent?) {
		intent?.also {
			originalLock = it.getSerializableExtra("original_lock") as BluetoothBean
			val taskIntent = it.getParcelableExtra<Task?>("task")
			if (null != taskIntent) task = taskIntent
		}
	}
	
	/**
	 * Does nothing unless the service is set and bound. Only codes not yet marked isCopySuccess
	 * are sent; for example, 5 codes with 2 already copied sends 3.
	 */
	fun startCopy() {
		service?.also {
			if (serviceBound) {
				val list = mutableListOf<AccessCode>()
				accessList.forEach {
					if (!it.isCopySuccess) list.add(it)
				}
				it.copyAccessCodes(mBluetoothBean, list).observe(this) {
					when (it?.responseType) {
						1 -> {
							// The isFinishing checks keep a closing activity from touching its
							// views or starting new screens.
							if (!this@CopyAccessCodeActivity.isFinishing) {
								binding.ivCopying.startFrameAnimation(
									copyingDrawables,
									1000
								)
								binding.tvCopyTips.text = getText(R.string.copy_access_code_tips)
							}
						}
						-1 -> {
							if (!this@CopyAccessCodeActivity.isFinishing)
								binding.ivCopying.stopFrameAnimation()
							AnalyticsManager.getInstance()
								.logEvent("copy_access", "result", "N" + it.error?.code)
							if (!this@CopyAccessCodeActivity.isFinishing)
								CopyResultActivity.start(
									this@CopyAccessCodeActivity,
									originalLock,
									mBluetoothBean,
									task
								)
						}
						0 -> {
							(it.data as AccessCode?)?.apply {
								for (ac in adapter.list) {
									if (ac.id == this.id) {
										ac.status = status
									}
								}
								// Counts only this run's codes whose status is 3 or 4. For
								// example, 3 such codes set the progress to 3.
								var count = 0
								list.forEach {
									if (it.status == 4 || it.status == 3) count++
								}
								binding.progressBar.setProgress(count)
								adapter.notifyDataSetChanged()
							}
						}
						// Type 2 means the whole copy finished.
						2 -> {
							if (!this@CopyAccessCodeActivity.isFinishing)
								binding.ivCopying.stopFrameAnimation()
							AnalyticsManager.getInstance().logEvent("copy_access", "result", "Y")
							if (!this@CopyAccessCodeActivity.isFinishing)
								CopySuccessActivity.start(this@CopyAccessCodeActivity)
						}
					
					}
				}
			}
		}
	}
	
	companion object {
		
		fun start(
			context: Context,
			originalLock: BluetoothBean,
			imitativeLock: BluetoothBean,
			task: Task
		) {
			val intent = Intent()
			intent.setClass(context, CopyAccessCodeActivity::class.java)
			intent.putExtra("original_lock", originalLock)
			intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, imitativeLock)
			intent.putExtra("task", task)
			// NEW_TASK allows starting from a non-activity context, and CLEAR_TOP closes a running
			// instance, so a new one reads these extras. The extra keys must match readIntentExtras.
			intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
			context.startActivity(intent)
		}
		
		/**
		 * These frames are cycled by startFrameAnimation while codes are being copied.
		 */
		private val copyingDrawables = intArrayOf(
			R.drawable.ic_copying_pwd_1,
			R.drawable.ic_copying_pwd_2,
			R.drawable.ic_copying_pwd_3
		)
		
	}
	
}
