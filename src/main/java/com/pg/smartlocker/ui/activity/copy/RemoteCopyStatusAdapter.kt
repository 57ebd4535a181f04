/*
 * Rows of a remote copy task: each entry's name, its kind (family member or fingerprint) and the
 * state the server reports for it.
 */
package com.pg.smartlocker.ui.activity.copy

import android.content.Context
import android.widget.TextView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.AccessCode
import com.pg.smartlocker.data.bean.RemoteCopyStatus
import com.pg.smartlocker.ui.adapter.showCopyStatus
import com.pg.smartlocker.ui.adapter.superadapter.SuperAdapter
import com.pg.smartlocker.ui.adapter.superadapter.internal.SuperViewHolder

class RemoteCopyStatusAdapter(context: Context) :
    SuperAdapter<RemoteCopyStatus>(context, R.layout.list_item_copy_result) {

    override fun bindItem(holder: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: RemoteCopyStatus) {
        (holder?.getView(R.id.title_text_view) as TextView?)?.text = item.name
        (holder?.getView(R.id.desc_text_view) as TextView?)?.text = item.typeName
        val status = when {
            item.isSuccess() -> AccessCode.STATUS_COPIED
            item.isFailure() -> AccessCode.STATUS_FAILED
            item.isProgress() -> AccessCode.STATUS_COPYING
            else -> AccessCode.STATUS_WAITING
        }
        (holder?.getView(R.id.status_text_view) as TextView?)?.showCopyStatus(status)
    }
}

/** True while the server still works on some entry of the task. */
internal fun List<RemoteCopyStatus>.isRemoteCopyRunning(): Boolean =
    any { it.isInitial() || it.isNotStarted() || it.isProgress() }
