/*
 * Shows one system notification in full. Opening it marks it read (saved through PushMessageDao on
 * the app executor), and the read message is handed back as the result under "push_message", so
 * the notification list can show it as read.
 */
package com.pg.smartlocker.ui.activity.push

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import com.pg.common.util.TimeUtils
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.data.bean.PushMessage
import com.pg.smartlocker.data.cache.dao.PushMessageDao
import com.pg.smartlocker.databinding.ActivityNotificationCenterDetailBinding
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R

/**
 * The message arrives as a Parcelable extra. initData shows it, marks it read if needed and sets
 * the result before the user leaves.
 */
class NotificationCenterDetailActivity : BaseActivity() {

    private val binding by lazy { ActivityNotificationCenterDetailBinding.inflate(layoutInflater) }

    /**
     * Returns 0 because onPrepareContent sets the content from the view binding.
     */
    override fun getLayoutResId(): Int = 0

    override fun onPrepareContent() {
        super.onPrepareContent()
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
        setContentView(binding.root)
    }

    override fun findViews(rootView: View?) {
        binding.toolbarView.setTitle(R.string.notification_center_title)
        binding.toolbarView.setOnBackButtonClickListener { finish() }
    }

    override fun initData(context: Context) {
        // API 33 and newer use the typed getParcelableExtra. Older versions fall back to the
        // deprecated untyped form.
        val message: PushMessage = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(EXTRA_PUSH_MESSAGE, PushMessage::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<PushMessage>(EXTRA_PUSH_MESSAGE)
        }) ?: run {
            // Without the extra, the screen closes and initData returns before any view is filled
            // or any result is set.
            finish()
            return
        }
        binding.messageTitleTextView.text = message.title
        binding.contentTextView.text = message.content
        binding.dateTextView.text = TimeUtils.getTime(message.createTime)
        if (message.isUnRead) {
            // Status is set before the background save, so both the saved copy and the returned
            // copy carry it.
            message.status = 1
            PGApp.executor.execute { PushMessageDao.update(message) }
        }
        // The result is set whether or not the message was unread, and carries the same object
        // that was shown.
        setResult(RESULT_OK, Intent().putExtra(EXTRA_PUSH_MESSAGE, message))
    }

    companion object {
        private const val EXTRA_PUSH_MESSAGE = "push_message"

        @JvmStatic
        fun createIntent(context: Context, pushMessage: PushMessage): Intent =
            Intent(context, NotificationCenterDetailActivity::class.java).putExtra(EXTRA_PUSH_MESSAGE, pushMessage)
    }
}
