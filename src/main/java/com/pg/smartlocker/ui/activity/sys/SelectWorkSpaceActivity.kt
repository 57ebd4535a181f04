/*
 * Lists the work spaces stored for the account (WorkSpacesDao) with the current one checked.
 * Picking one switches to it through WorkSpaceUtil.changeWorkSpace; when the switch is done the
 * screens of the old space are closed by the switch broadcast and MainActivity opens. Started after
 * a login with several work spaces (type 1: going back then opens MainActivity in the current
 * space) and from the personal center.
 */
package com.pg.smartlocker.ui.activity.sys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.lifecycle.lifecycleScope
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.WorkSpace
import com.pg.smartlocker.data.cache.dao.WorkSpacesDao
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.activity.MainActivity
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.WorkSpaceUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectWorkSpaceActivity : BaseActivity() {

    private lateinit var listView: ListView
    private var workSpaces: List<WorkSpace> = emptyList()
    private var type = 0

    override fun getLayoutResId(): Int = R.layout.activity_select_work_space

    override fun findViews(rootView: View?) {
        setLightStatusBar()
        setToolbarTitleRes(R.string.select_work_space_title)
        listView = findViewById(R.id.work_space_list)
        listView.choiceMode = ListView.CHOICE_MODE_SINGLE
        listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            onWorkSpaceSelected(workSpaces[position])
        }
    }

    override fun initData(context: Context) {
        type = intent.getIntExtra(EXTRA_TYPE, 0)
        lifecycleScope.launch {
            val list = withContext(Dispatchers.IO) { WorkSpacesDao.queryAll() }
            workSpaces = list.sortedBy { it.sort }
            listView.adapter = ArrayAdapter(
                this@SelectWorkSpaceActivity,
                android.R.layout.simple_list_item_single_choice,
                workSpaces.map { it.pmcName }
            )
            val current = workSpaces.indexOfFirst { it.isCurrentWorkSpace }
            if (current >= 0) {
                listView.setItemChecked(current, true)
            }
        }
    }

    private fun onWorkSpaceSelected(workSpace: WorkSpace) {
        WorkSpaceUtil.changeWorkSpace(workSpace) { code, errorInfo ->
            when (code) {
                // 100: the switch has started and the device lists are loading
                100 -> showBleDialogMessage(R.string.switch_work_space_doing)
                0 -> {
                    dismissBleDialog()
                    LockerConfig.setSwitchingWorkSpace(false)
                    LockerConfig.saveLastChooseHouse(-1L)
                    IntentConfig.sendBroadcast("com.pg.smartlocker.action_switch_work_space")
                    MainActivity.startMainActivity(this)
                    finish()
                }
                else -> {
                    dismissBleDialog()
                    if (errorInfo.isNotEmpty()) {
                        UIUtil.showMessage(errorInfo)
                    } else {
                        UIUtil.showToast(R.string.network_error)
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // Right after a login (type 1) the login screen is gone: leaving keeps the current space.
        if (type == 1) {
            MainActivity.startMainActivity(this)
        }
        super.onBackPressed()
    }

    companion object {
        private const val EXTRA_TYPE = "type"

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, type: Int = 0) {
            val intent = Intent(context, SelectWorkSpaceActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(EXTRA_TYPE, type)
            context.startActivity(intent)
        }
    }
}
