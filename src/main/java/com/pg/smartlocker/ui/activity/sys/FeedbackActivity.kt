/*
 * Sends feedback to support: the typed text, with the app's log folder zipped as the attachment
 * (PGNetManager.uploadFeedback). A sent feedback is kept in FeedbackDao, where the feedback history
 * lists it. The type names where the user came from: 0 general (help center, floating button),
 * 1 a failed hub connection, 2 battery life; types 1 and 2 put that topic before the text.
 */
package com.pg.smartlocker.ui.activity.sys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.pg.common.util.Config
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.bean.FeedbackBean
import com.pg.smartlocker.data.cache.dao.FeedbackDao
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.ZipUtils
import com.quarinor.smartlock.pro.R
import com.zhy.http.okhttp.callback.Callback
import okhttp3.Call
import okhttp3.Response
import java.io.File

/**
 * Reads the type from the intent in initData, then on submit checks and builds the text, zips the
 * logs on PGApp.executor and posts back to the main handler, where upload sends the zip and text.
 * A successful response stores the feedback in the background and closes the screen; an error
 * leaves the screen open with the text still typed, so the user can send again.
 */
class FeedbackActivity : BaseActivity() {

    private lateinit var contentEdit: EditText
    /**
     * Stays TYPE_GENERAL when the intent carries no type.
     */
    private var type = TYPE_GENERAL

    override fun getLayoutResId(): Int = R.layout.activity_feedback

    override fun findViews(rootView: View?) {
        setLightStatusBar()
        setToolbarTitleRes(R.string.feedback)
        contentEdit = findViewById(R.id.et_feedback_content)
        setClickListeners(this, findViewById(R.id.tv_feedback_submit))
    }

    override fun initData(context: Context) {
        type = intent.getIntExtra(EXTRA_TYPE, TYPE_GENERAL)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.tv_feedback_submit) {
            submit(contentEdit.text.toString().trim())
        }
    }

    private fun submit(text: String) {
        // The text is trimmed first, so text of only spaces counts as empty and nothing is sent.
        if (text.isEmpty()) {
            UIUtil.showToast(R.string.feedback_input_hint)
            return
        }
        // Any type other than 1 or 2 sends the text unchanged; for type 1 the text "door" becomes
        // the hub topic string, then ": ", then "door".
        val content = when (type) {
            TYPE_HUB -> getString(R.string.feedback_topic_hub) + ": " + text
            TYPE_BATTERY -> getString(R.string.feedback_topic_battery) + ": " + text
            else -> text
        }
        showBleDialogMessage(R.string.loading)
        // Zipping reads the log folder off the main thread; the upload and the dialog calls then
        // run on the main thread through the posted task.
        PGApp.executor.execute {
            // The zip has the same name on every submission.
            val zip = File(Config.FEEDBACK_PATH, "feedback.zip")
            ZipUtils.zipFiles(Config.LOG_PATH, zip.absolutePath)
            PGApp.getMainHandler().post { upload(zip, content) }
        }
    }

    private fun upload(zip: File, content: String) {
        PGNetManager.uploadFeedback(zip, content, object : Callback<String>() {
            // The body becomes the response string, empty when there is none; onResponse does not
            // read it, so every response that reaches it counts as sent.
            override fun parseNetworkResponse(response: Response, id: Int): String = response.body?.string() ?: ""

            override fun onError(call: Call, e: Exception, id: Int) {
                dismissBleDialog()
                UIUtil.showToast(R.string.network_error)
            }

            override fun onResponse(response: String, id: Int) {
                dismissBleDialog()
                // Stored with no serial number and an empty list; the database insert runs on the
                // executor, off the main thread.
                val bean = FeedbackBean.createFeedbackBean(content, null, emptyList())
                PGApp.executor.execute { FeedbackDao.getInstance().insert(bean) }
                UIUtil.showToast(R.string.feedback_sent)
                finish()
            }
        })
    }

    companion object {
        const val TYPE_GENERAL = 0
        const val TYPE_HUB = 1
        const val TYPE_BATTERY = 2
        private const val EXTRA_TYPE = "extra_type"

        @JvmStatic
        fun start(context: Context, type: Int) {
            val intent = Intent(context, FeedbackActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(EXTRA_TYPE, type)
            context.startActivity(intent)
        }
    }
}
