/*
 * Shows one push message passed in the launching intent, and for OBM messages that have a message
 * id, links the content to the order detail screen. start packs the message and its list position
 * as extras, and initData unpacks them to fill the title, date and content views. deleteMessage
 * removes the message through the DAO, posts a PushMessageEvent carrying the same position, and
 * then closes.
 */
package com.pg.smartlocker.ui.activity.push

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Html
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.OrderDetailRequest
import com.pg.smartlocker.data.bean.PushMessage
import com.pg.smartlocker.data.bean.PushType
import com.pg.smartlocker.data.bean.obm.Order
import com.pg.smartlocker.data.cache.dao.PushMessageDao
import com.pg.smartlocker.data.event.PushMessageEvent
import com.pg.smartlocker.databinding.ActivityPushMessageDetailBinding
import com.pg.smartlocker.ui.activity.obm.OrderDetailActivity
import com.pg.smartlocker.ui.base.ScopeBaseActivity
import com.pg.smartlocker.ui.viewmodels.awaitSuccess
import com.pg.smartlocker.utils.UIUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class PushMessageDetailActivity : ScopeBaseActivity() {

    companion object {
        /**
         * position is the message's index in the caller's list; it is only handed back inside
         * PushMessageEvent when the message is deleted.
         */
        fun start(context: Context, pushMessage: PushMessage, position: Int) {
            val intent = Intent()
            intent.setClass(context, PushMessageDetailActivity::class.java)
            intent.putExtra("push_message", pushMessage)
            intent.putExtra("position", position)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityPushMessageDetailBinding
    private var position: Int = 0
    /**
     * Assigned only in initData; if the intent lacks the push_message extra, it stays unset and
     * reading it throws.
     */
    private lateinit var pushMessage: PushMessage

    override fun getLayoutResId() = 0

    override fun onPrepareContent() {
        super.onPrepareContent()
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
        binding = ActivityPushMessageDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun findViews(v: View?) {
        setToolbarTitleRes(R.string.menu_push_message)
    }

    override fun initData(context: Context) {
        intent?.let {
            // When the extra is absent, the ?: return exits initData entirely, so no view is
            // filled.
            it.getParcelableExtra<PushMessage?>("push_message")?.let { msg ->
                pushMessage = msg
                position = it.getIntExtra("position", 0)
            } ?: return
        }
        binding.title.text = pushMessage.title
        binding.date.text = pushMessage.date
        // messageId is also passed to toOrderDetails as the order id, so an OBM message without an
        // id falls back to plain text.
        if (pushMessage.pushType == PushType.OBM && !pushMessage.messageId.isNullOrEmpty()) {
            binding.orderLabel.visibility = View.GONE
            val viewStr = UIUtil.getString(R.string.view_order_details)
            // The combined string is parsed as HTML, so markup in both the content and
            // view_order_details is rendered rather than shown as text.
            val html = pushMessage.content + " " + viewStr
            // On API 24 and above, FROM_HTML_MODE_LEGACY gives the same parsing as the
            // one-argument fromHtml used on older versions.
            binding.content.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(html)
            }
            // The whole content view is the tap target, not only the appended text.
            binding.content.setOnClickListener {
                toOrderDetails(pushMessage.messageId)
            }
        } else {
            binding.content.text = pushMessage.content
        }
    }

    /**
     * The order behind the message, read from the server; when it cannot be read, an order with only
     * its id, which the order screen then loads itself.
     */
    private suspend fun fetchOrder(orderId: String): Order =
        runCatching { PGNetManager.getInstance().fetchOrderDetail(OrderDetailRequest(orderId, null)).awaitSuccess().order }
            .getOrNull() ?: Order(orderId = orderId, state = null)

    /**
     * Does nothing for a null or empty id; otherwise it fetches on IO, then on Main opens the
     * order screen and finishes this activity.
     */
    fun toOrderDetails(orderId: String?) {
        if (!orderId.isNullOrEmpty()) {
            launch(Dispatchers.IO) {
                val result = fetchOrder(orderId)

                withContext(Dispatchers.Main) {
                    OrderDetailActivity.start(this@PushMessageDetailActivity, result)
                    finish()
                }
            }
        }
    }

    /**
     * Deletes through PushMessageDao on the calling thread before posting the event and finishing.
     */
    fun deleteMessage(v: View) {
        PushMessageDao.delete(pushMessage)
        EventBus.getDefault().post(PushMessageEvent(position))
        finish()
    }
}
