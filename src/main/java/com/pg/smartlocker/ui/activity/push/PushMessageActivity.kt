/*
 * Shows a two-page pager of push-message fragments, with a toolbar menu that drives edit, done and
 * read actions. The fragments learn of those actions only through EventBus events, and the view
 * model's LiveData toggles the toolbar's right icon. initData reads the starting page from the
 * intent. It sets up the pager only when system notifications are enabled, and otherwise shows a
 * dialog that opens notification settings. Opening the menu popup fades the window alpha to 0.7,
 * and dismissing it fades the alpha back to 1.0 through one shared AnimUtil.
 */
package com.pg.smartlocker.ui.activity.push

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.setOnPageSelectedListener
import com.pg.smartlocker.data.event.DonePushEvent
import com.pg.smartlocker.data.event.EditPushEvent
import com.pg.smartlocker.data.event.ReadPushEvent
import com.pg.smartlocker.databinding.ActivityPushMessageBinding
import com.pg.smartlocker.ui.adapter.PushFragmentPagerAdapter
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.utils.AnimUtil
import com.pg.smartlocker.utils.NotificationUtils
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.view.dialog.EnablePushNotificationDialog
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel

class PushMessageActivity : BaseActivity() {

    private val binding by lazy { ActivityPushMessageBinding.inflate(layoutInflater) }

    private val viewModel by viewModel<PushMessageViewModel>()

    /**
     * Created on first use in initViewPager; page 0 is the message fragment and page 1 the invite
     * fragment.
     */
    private val pagerAdapter by lazy { PushFragmentPagerAdapter(supportFragmentManager, createFragmentList()) }
    /**
     * One popup is reused for every menu opening, and showPopupMenu inflates a fresh content view
     * into it each time.
     */
    private val popupWindow by lazy { PopupWindow() }

    private val animUtil = AnimUtil()
    /**
     * Holds the last alpha written by animateBackgroundAlpha, which always lies between 0.7 and
     * 1.0.
     */
    private var windowAlpha = 1.0f

    /**
     * Index of the first page to show; it stays 0 when the intent has no EXTRA_FROM.
     */
    private var extraFrom = 0

    /**
     * Changes the transparency of the whole activity window, not of a single view, by writing the
     * modified attributes back.
     */
    private fun setWindowAlpha(bgAlpha: Float) {
        val lp = window.attributes
        lp.alpha = bgAlpha
        window.attributes = lp
    }

    /**
     * Returns 0 because the layout comes from view binding in onPrepareContent rather than from a
     * resource id.
     */
    override fun getLayoutResId(): Int = 0

    override fun onPrepareContent() {
        super.onPrepareContent()
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
        setContentView(binding.root)
    }

    override fun findViews(v: View?) {
        // A broadcast with this action closes the activity; the right icon set below opens the
        // menu popup via onRightClick.
        registerFinishReceiver("action_finish_Guest_GuideActivity")
        setToolbarTitleRes(R.string.menu_push_message)
        setRightIcon(R.drawable.ic_more_action)
    }

    private fun createFragmentList(): List<Fragment> {
        return ArrayList<Fragment>().apply {
            add(MessagePushFragment.newInstance())
            add(InvitePushFragment.newInstance())
        }
    }

    override fun initData(context: Context) {
        intent.also { intent ->
            if (intent.hasExtra(EXTRA_FROM)) {
                extraFrom = intent.getIntExtra(EXTRA_FROM, 0)
            }
        }

        // When notifications are off, the pager is not attached here, so no pages show until
        // initViewPager is called.
        val notificationEnabled = NotificationUtils.isNotificationEnabled(this)
        if (!notificationEnabled) {
            EnablePushNotificationDialog.newInstance().apply {
                setOnSettingsClickListener {
                    NotificationUtils.openNotificationSettings(this@PushMessageActivity)
                }
            }.showDialog(supportFragmentManager)
        } else {
            initViewPager()
        }

        // The right icon is shown while loadingState is true and hidden when it is false.
        viewModel.loadingState.observe(this) {
            setRightIconVisibility(if (it) View.VISIBLE else View.GONE)
        }
        // Only a true value acts, swapping the Done text back for the icon; false leaves the
        // toolbar unchanged.
        viewModel.editVisibleState.observe(this) {
            if (it) {
                setRightTextVisibility(View.GONE)
                setRightIconVisibility(View.VISIBLE)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (binding.viewPager.adapter == null && NotificationUtils.isNotificationEnabled(this)) {
            initViewPager()
        }
    }

    fun initViewPager() {
        binding.viewPager.adapter = pagerAdapter
        // Every page change posts DonePushEvent, so switching pages ends edit mode and brings back
        // the icon.
        binding.viewPager.setOnPageSelectedListener {
            onDoneConfirmed()
        }
        // Equals the page count (2), which keeps both fragments alive while either page is shown.
        binding.viewPager.offscreenPageLimit = createFragmentList().size

        binding.tabStrip.setViewPager(binding.viewPager)
        binding.tabStrip.setDividerColors(ContextCompat.getColor(this, R.color.transparent))
        // ViewPager clamps an extraFrom outside 0..1 to the nearest valid page.
        binding.viewPager.currentItem = extraFrom
    }

    private fun showPopupMenu(anchor: View) {
        popupWindow.contentView = LayoutInflater.from(this).inflate(R.layout.push_center_popup, null)
        popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A non-null background is set so that outside touches can dismiss the popup on older
        // platform versions.
        popupWindow.setBackgroundDrawable(ColorDrawable(0x00000000))
        popupWindow.animationStyle = R.style.push_center_popup
        popupWindow.isFocusable = true
        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = true
        // Drops the popup below the anchor, shifted 100 px to the left of its left edge.
        popupWindow.showAsDropDown(anchor, -100, 0)
        // Every dismissal, including a tap outside, runs dimBackground, which fades the alpha from
        // 0.7 back up to 1.0.
        popupWindow.setOnDismissListener {
            dimBackground()
        }

        // Both menu entries are routed to onClick below.
        setClickListeners(
            this,
            popupWindow.contentView.findViewById<TextView>(R.id.edit_text_view),
            popupWindow.contentView.findViewById<TextView>(R.id.read_text_view)
        )
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.edit_text_view -> {
                onEditConfirmed()
                dimBackground()
            }
            R.id.read_text_view -> {
                onReadConfirmed()
                dimBackground()
            }
        }
    }

    /**
     * Replaces the icon with a Done text button and posts EditPushEvent; tapping Done or changing
     * page reverses this through onDoneConfirmed.
     */
    private fun onEditConfirmed() {
        popupWindow.dismiss()
        setRightIconVisibility(View.GONE)
        setRightText(R.string.push_center_action_done)
        setRightTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        EventBus.getDefault().post(EditPushEvent())
    }

    /**
     * Also runs when no edit is active, for example on every page change, so DonePushEvent is
     * posted then as well.
     */
    fun onDoneConfirmed() {
        setRightTextVisibility(View.GONE)
        setRightIconVisibility(View.VISIBLE)
        EventBus.getDefault().post(DonePushEvent())
    }

    /**
     * Only closes the popup and posts ReadPushEvent; this activity changes no message itself.
     */
    private fun onReadConfirmed() {
        popupWindow.dismiss()
        EventBus.getDefault().post(ReadPushEvent())
    }

    /**
     * iv_right is the icon set in findViews, and tv_right is the Done text set by onEditConfirmed.
     */
    override fun onRightClick(v: View) {
        super.onRightClick(v)
        when (v.id) {
            R.id.iv_right -> {
                showPopupMenu(v)
                // Fades the window from 1.0 down to 0.7 while the popup is open.
                restoreBackground()
            }
            R.id.tv_right -> {
                onDoneConfirmed()
            }
        }
    }

    // Animates the window alpha between 0.7 and 1.0; runs in reverse when not bright
    fun animateBackgroundAlpha(bright: Boolean) {
        // Every call sets the shared animator to run from 0.7 to 1.0 over 500 ms before attaching
        // a listener.
        animUtil.setValueAnimator(0.7F, 1.0F, 500L)
        animUtil.addUpdateListener { weight ->
            windowAlpha = if (bright) {
                weight
            } else {
                // Mirrors the value: weight 0.7 gives 1.0 and weight 1.0 gives 0.7, so the window
                // fades down, while bright=true fades it up.
                1.7f - weight
            }
            setWindowAlpha(windowAlpha)
        }
        animUtil.startAnimator()
    }

    fun dimBackground() {
        // Fades the alpha up from 0.7 to 1.0; runs when the popup closes or a menu entry is
        // tapped.
        animateBackgroundAlpha(true)
    }

    fun restoreBackground() {
        // Fades the alpha down from 1.0 to 0.7; runs when the popup opens.
        animateBackgroundAlpha(false)
    }

    companion object {
        /**
         * Intent key for the index of the starting page, which initData reads.
         */
        const val EXTRA_FROM = "extraFrom"
    }
}
