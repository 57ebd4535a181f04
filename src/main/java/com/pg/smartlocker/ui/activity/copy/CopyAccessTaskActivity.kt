/*
 * Lists copy tasks in a swipe-to-refresh list and opens the screen that matches a tapped task.
 * loadTasks observes the view model and maps each response type to the refresh spinner and the
 * list contents. It runs at start, on pull-to-refresh and whenever a local "refresh_tasks"
 * broadcast arrives. The receiver is registered on the app-context LocalBroadcastManager in
 * initData and unregistered in onDestroy, so both calls must use the same instance.
 */
package com.pg.smartlocker.ui.activity.copy

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.data.bean.Task
import com.pg.smartlocker.databinding.ActivityCopyAccessTaskBinding
import com.pg.smartlocker.ui.adapter.CopyAccessTaskAdapter
import com.pg.smartlocker.ui.adapter.SimpleDividerDecoration
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.ui.viewmodels.CopyAccessTaskListViewModel
import com.quarinor.smartlock.pro.R
import org.koin.androidx.viewmodel.ext.android.viewModel

// Response types: 1 = loading, 0 = success, -1 = failure
class CopyAccessTaskActivity : BaseActivity() {
	
	private val viewModel: CopyAccessTaskListViewModel by viewModel()
	
	private lateinit var binding: ActivityCopyAccessTaskBinding
	
	private lateinit var adapter: CopyAccessTaskAdapter
	
	/**
	 * Lazy and held in a field, so register and unregister get the same object.
	 */
	private val receiver by lazy { MyReceiver() }
	
	override fun onPrepareContent() {
		super.onPrepareContent()
		setLightStatusBar()
		binding = ActivityCopyAccessTaskBinding.inflate(layoutInflater)
		setContentView(binding.root)
	}
	
	/**
	 * Returns 0 because view binding supplies the content.
	 */
	override fun getLayoutId(): Int = 0
	
	override fun findViews(v: View?) {
		setToolbarTitleRes(R.string.copy_task_list)
	}
	
	override fun initData(context: Context) {
		// Uses the same finish action as CopyAccessCodeActivity, so one broadcast can close both
		// screens.
		registerFinishReceiver("com.pg.smartlocker.action_finish_copy")
		setupRecyclerView()
		loadTasks()
		val filter = IntentFilter("com.pg.smartlocker.refresh_tasks")
		LocalBroadcastManager.getInstance(PGApp.getContext()).registerReceiver(receiver, filter)
	}
	
	private fun setupRecyclerView() {
		adapter =
			CopyAccessTaskAdapter(this, R.layout.list_item_copy_access_task)
		binding.rvTasks.setLayoutManager(LinearLayoutManager(this))
		binding.rvTasks.setAdapter(adapter)
		binding.rvTasks.addItemDecoration(
			SimpleDividerDecoration(1, -1, 0, 0)
		)
		binding.swipeRefreshLayout.setOnRefreshListener {
			loadTasks()
		}
		adapter.setOnItemClickListener { _, _, position ->
			val task = adapter.getItem(position) as Task
			// A tap navigates only when both locks are non-null. A remote task opens
			// RemoteCopyActivity while it is copying and RemoteCopyResultActivity otherwise. A
			// local task always opens CopyResultActivity.
			task.originalLock?.also { original ->
				task.imitativeLock?.also { imitative ->
					if (task.isRemote()) {
						if (task.isCopying()) {
							RemoteCopyActivity.start(this@CopyAccessTaskActivity, original, imitative, task)
						} else RemoteCopyResultActivity.start(this@CopyAccessTaskActivity, original, imitative, task)
					} else {
						CopyResultActivity.start(this@CopyAccessTaskActivity, original, imitative, task)
					}
				}
			}
		}
	}
	
	private fun loadTasks() {
		viewModel.loadTaskList().observe(this) {
			when (it?.responseType) {
				1 -> {
					// Loading started by a broadcast or at start turns the spinner on. A pull
					// already shows it, so the check skips that case.
					if (!binding.swipeRefreshLayout.isRefreshing)
						binding.swipeRefreshLayout.setRefreshing(true)
				}
				-1 -> {
					// On failure only the spinner stops, and the previous list stays shown.
					if (binding.swipeRefreshLayout.isRefreshing)
						binding.swipeRefreshLayout.setRefreshing(false)
				}
				0 -> {
					if (binding.swipeRefreshLayout.isRefreshing)
						binding.swipeRefreshLayout.setRefreshing(false)
					// Replaces the whole list with the loaded tasks.
					adapter.replaceAll(it.data as MutableList<Task>?)
				}
				else -> {
				
				}
			}
		}
	}
	
	override fun onDestroy() {
		super.onDestroy()
		LocalBroadcastManager.getInstance(PGApp.getContext()).unregisterReceiver(receiver)
	}
	
	inner class MyReceiver : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			val action = intent.action
			// Intents with a null or empty action are ignored.
			if (!TextUtils.isEmpty(action)) {
				if (action == "com.pg.smartlocker.refresh_tasks") {
					loadTasks()
				}
			}
		}
	}
	
	companion object {
		/**
		 * Starts the activity with no extras and no flags.
		 */
		fun start(context: Context) {
			val intent = Intent()
			intent.setClass(context, CopyAccessTaskActivity::class.java)
			context.startActivity(intent)
		}
	}
	
}
