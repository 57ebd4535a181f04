/*
 * The notification center: three pages (messages, invitations, system notifications) under a tab
 * strip. The toolbar's action text switches the shown page into edit mode and back: the message
 * and invitation pages hear it as EventBus events, the system page through the shared
 * NotificationCenterViewModel. launch(context, page) opens a given page (1 = invitations).
 */
package com.pg.smartlocker.ui.activity.push

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.pg.smartlocker.data.event.DonePushEvent
import com.pg.smartlocker.data.event.EditPushEvent
import com.pg.smartlocker.databinding.ActivityNotificationCenterBinding
import com.pg.smartlocker.ui.activity.push.fragment.SystemNotificationFragment
import com.pg.smartlocker.ui.activity.push.viewmodels.NotificationCenterViewModel
import com.pg.smartlocker.ui.adapter.BaseFragmentPagerAdapter
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The editing flag and the remembered page decide where edit and done signals go. The system page
 * goes through NotificationCenterViewModel and the other pages through EventBus.
 */
class NotificationCenterActivity : BaseActivity() {

    /**
     * Inflated on first access. onPrepareContent sets its root as the content view, and the other
     * callbacks then use the same binding.
     */
    private val binding by lazy { ActivityNotificationCenterBinding.inflate(layoutInflater) }
    private val centerViewModel by viewModel<NotificationCenterViewModel>()
    /**
     * This mirrors the toolbar state, so setEditing can ignore calls that would not change it.
     */
    private var editing = false
    /**
     * This is the page that entered edit mode. Ending edit mode signals this page, not the page
     * shown at that moment.
     */
    private var editPage = 0

    /**
     * Returns 0 because onPrepareContent sets the content from the view binding instead of a
     * layout id.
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
        binding.toolbarView.setActionText(R.string.fragment_more_lock_edit)
        // The one action text toggles edit mode on and off.
        binding.toolbarView.setOnActionTextClickListener { setEditing(!editing) }
    }

    override fun initData(context: Context) {
        val titles = intArrayOf(R.string.menu_push_message, R.string.push_tab_invitations, R.string.system_notification_tab)
        val fragments: List<Fragment> = listOf(
            MessagePushFragment.newInstance(),
            InvitePushFragment.newInstance(),
            SystemNotificationFragment.newInstance()
        )
        binding.viewPager.adapter = object : BaseFragmentPagerAdapter(supportFragmentManager, fragments) {
            override fun getPageTitle(position: Int): CharSequence = getString(titles[position])
        }
        // All three pages stay alive off screen. A hidden page keeps its list, and
        // MessagePushFragment keeps its EventBus registration while it is not shown.
        binding.viewPager.offscreenPageLimit = fragments.size
        binding.smartTabLayout.setViewPager(binding.viewPager)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // setEditing(false) returns early when no edit is running, so changing pages outside
            // edit mode sends nothing.
            override fun onPageSelected(position: Int) {
                // Leaving a page ends its edit mode.
                setEditing(false)
            }
        })
        // Out-of-range pages are clamped to the three tabs: 5 becomes 2 and -1 becomes 0.
        binding.viewPager.currentItem = intent.getIntExtra(EXTRA_PAGE, 0).coerceIn(0, fragments.size - 1)
    }

    private fun setEditing(edit: Boolean) {
        // A repeated request for the current state does nothing, so no duplicate edit or done
        // signal goes out.
        if (editing == edit) {
            return
        }
        editing = edit
        if (edit) {
            binding.toolbarView.enterEditMode()
        } else {
            binding.toolbarView.exitEditMode(ContextCompat.getColor(this, R.color.colorPrimary))
        }
        // Example: edit starts on page 2 and the user swipes to page 0. onPageSelected calls
        // setEditing(false), editPage is still 2, and cancelSystemEditMode runs instead of posting
        // DonePushEvent.
        if (edit) editPage = binding.viewPager.currentItem
        if (editPage == PAGE_SYSTEM) {
            if (edit) centerViewModel.setSystemEditMode() else centerViewModel.cancelSystemEditMode()
        } else {
            // Every subscriber on the default bus receives the event, so both EventBus-driven
            // pages react, not only the page shown.
            EventBus.getDefault().post(if (edit) EditPushEvent() else DonePushEvent())
        }
    }

    companion object {
        private const val EXTRA_PAGE = "extra_page"
        private const val PAGE_SYSTEM = 2
        const val REQUEST_CODE = 1201

        @JvmStatic
        @JvmOverloads
        fun launch(context: Context, page: Int = 0) {
            val intent = Intent(context, NotificationCenterActivity::class.java)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(EXTRA_PAGE, page)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context) = launch(context)

        /** Opens for a result, so the caller hears when the user comes back (to reload its badge). */
        @JvmStatic
        fun startWithRequestCode(activity: Activity) {
            // No page extra is added, so this path always opens the first tab.
            activity.startActivityForResult(Intent(activity, NotificationCenterActivity::class.java), REQUEST_CODE)
        }
    }
}
