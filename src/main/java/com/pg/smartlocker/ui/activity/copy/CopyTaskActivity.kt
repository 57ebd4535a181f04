/*
 * Base of the copy flow's task screens (local result, remote progress, remote result): each is
 * started with the original lock, the imitative lock as the screen's bean and the copy task, and
 * closes the whole copy flow the same way.
 */
package com.pg.smartlocker.ui.activity.copy

import android.content.Context
import android.content.Intent
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Task
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.ui.base.BaseBluetoothActivity

abstract class CopyTaskActivity : BaseBluetoothActivity() {

    protected var originalLock: BluetoothBean? = null

    protected var task: Task? = null

    /** Reads the original lock and the task, and closes with the rest of the copy flow. */
    protected fun readTaskExtras() {
        registerFinishReceiver(ACTION_FINISH_COPY)
        originalLock = intent.getSerializableExtra("original_lock") as BluetoothBean?
        task = intent.getParcelableExtra("task")
    }

    protected fun finishCopyFlow() {
        IntentConfig.sendBroadcast("action_finish_activity")
        IntentConfig.sendBroadcast(ACTION_FINISH_COPY)
        finish()
    }

    companion object {
        private const val ACTION_FINISH_COPY = "com.pg.smartlocker.action_finish_copy"

        fun startTask(context: Context, screen: Class<out CopyTaskActivity>, originalLock: BluetoothBean?, imitativeLock: BluetoothBean?, task: Task) {
            val intent = Intent(context, screen)
            intent.putExtra("original_lock", originalLock)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, imitativeLock)
            intent.putExtra("task", task)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }
    }
}
