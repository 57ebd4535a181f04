/*
 * Shows one sent feedback from the history: its text, when it was sent and the serial number it
 * named.
 */
package com.pg.smartlocker.ui.activity.sys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.pg.common.util.TimeUtils
import com.pg.smartlocker.data.bean.FeedbackBean
import com.pg.smartlocker.ui.base.BaseActivity
import com.quarinor.smartlock.pro.R

/**
 * Reads a FeedbackBean from the intent, where start put it as a Serializable, and fills three text
 * views from it.
 */
class FeedbackDetailActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_feedback_detail

    override fun findViews(rootView: View?) {
        setLightStatusBar()
        setToolbarTitleRes(R.string.help_center_feedback_history)
    }

    override fun initData(context: Context) {
        // Without the extra, or with another type under the key, the screen closes with nothing
        // shown.
        val bean = intent.getSerializableExtra(EXTRA_FEEDBACK) as? FeedbackBean ?: run {
            finish()
            return
        }
        findViewById<TextView>(R.id.tv_feedback_content).text = bean.content
        // The date is kept as text: when it parses as a Long it is formatted by TimeUtils.getTime,
        // otherwise, as with "today", the raw text is shown.
        findViewById<TextView>(R.id.tv_feedback_date).text =
            bean.date?.toLongOrNull()?.let { TimeUtils.getTime(it) } ?: bean.date
        // A missing serial number leaves the field blank.
        findViewById<TextView>(R.id.tv_feedback_sn).text = bean.serialNumber ?: ""
    }

    companion object {
        private const val EXTRA_FEEDBACK = "extra_feedback"

        @JvmStatic
        fun start(context: Context, feedback: FeedbackBean) {
            val intent = Intent(context, FeedbackDetailActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(EXTRA_FEEDBACK, feedback)
            context.startActivity(intent)
        }
    }
}
