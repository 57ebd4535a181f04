/*
 * Rows of the access-copy tasks: task name, creation date and whether it is copying, failed or
 * done.
 */
package com.pg.smartlocker.ui.adapter

import android.content.Context
import android.widget.TextView
import com.quarinor.smartlock.pro.R
import com.pg.common.util.TimeUtils
import com.pg.smartlocker.data.bean.Task
import com.pg.smartlocker.ui.adapter.superadapter.SuperAdapter
import com.pg.smartlocker.ui.adapter.superadapter.internal.SuperViewHolder

class CopyAccessTaskAdapter(context: Context, layoutResId: Int) : SuperAdapter<Task>(context, layoutResId) {
    /**
     * Binds only the task's own fields; the date is createTime as TimeUtils.getTime formats it.
     */
    override fun bindItem(holder: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: Task) {
        (holder?.getView(R.id.title_text_view) as TextView?)?.text = item.name
        (holder?.getView(R.id.date_text_view) as TextView?)?.text = TimeUtils.getTime(item.createTime)
        (holder?.getView(R.id.status_text_view) as TextView?)?.showCopyStatus(
            when (item.status) {
                // Maps task status onto showCopyStatus codes: FAILED to 3 (failed), SUCCESS to 4
                // (copied), any other status to 2 (copying), so a task row never shows waiting or
                // skipped.
                Task.TaskStatus.FAILED -> 3
                Task.TaskStatus.SUCCESS -> 4
                else -> 2
            }
        )
    }
}
