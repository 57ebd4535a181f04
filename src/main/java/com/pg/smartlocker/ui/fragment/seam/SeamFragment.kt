/*
 * Hosts a seam device's four pages in a ViewPager2 with a bottom TabLayout, plus a title bar whose
 * text and notification button follow the selected tab. The bean must be supplied through
 * setSeamBean before the lazy load runs, because onLazyLoad builds the pages from it. Loading
 * checks the network and either shows the pager or swaps in an error view whose retry button
 * repeats the check. Tab selection updates the title and shows or hides the notification button,
 * and showing it fetches the unread count from PushMessageCommon into the badge.
 */
package com.pg.smartlocker.ui.fragment.seam

import android.content.Intent
import android.os.Build
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quarinor.smartlock.pro.R
import com.pg.common.util.LogUtils
import com.pg.smartlocker.common.PushMessageCallback
import com.pg.smartlocker.common.PushMessageCommon
import com.pg.smartlocker.common.lock.fragment.FragmentPager
import com.pg.smartlocker.common.viewBinding
import com.pg.smartlocker.data.bean.SeamBean
import com.pg.smartlocker.databinding.FragmentSeamBinding
import com.pg.smartlocker.databinding.ItemBottomTabBinding
import com.pg.smartlocker.ui.activity.MainActivity
import com.pg.smartlocker.ui.activity.push.NotificationCenterActivity
import com.pg.smartlocker.ui.activity.seam.SeamDeviceActivity
import com.pg.smartlocker.ui.adapter.HostViewPagerAdapter
import com.pg.smartlocker.ui.base.LazyLoadFragment
import com.pg.smartlocker.utils.NetworkUtil
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.extensions.gone
import com.pg.smartlocker.utils.extensions.visible

class SeamFragment : LazyLoadFragment(R.layout.fragment_seam) {
    private val binding by viewBinding(FragmentSeamBinding::bind)
    private val adapter by lazy { HostViewPagerAdapter(this) }
    /**
     * Stays null until setSeamBean is called. If it is still null when onLazyLoad fires, no pages
     * are built.
     */
    private var seamBean: SeamBean? = null

    override fun onLazyLoad() {
        setupStatusBar()
        // With a null bean this returns after the status bar is set, so no pages, tabs, title
        // listeners or visibility changes happen. Pages must be bound before loadContent toggles
        // the pager and error views.
        initPages(seamBean ?: return)
        loadContent()
    }

    private fun setupStatusBar() {
        val activity = activity ?: return
        val sdk = Build.VERSION.SDK_INT
        if (!activity.isFinishing) {
            val dw = activity.window.decorView
            dw.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            if (sdk >= Build.VERSION_CODES.M) {
                activity.window.statusBarColor = UIUtil.getColor(R.color.color_white)
                // This replaces the flags set just above, so on M and later LAYOUT_STABLE is
                // dropped and the light status bar flag takes effect.
                activity.window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
    }

    private fun initPages(seamBean : SeamBean) {
        // The order here fixes tab positions 0 to 3, which updateTitleForPosition and the
        // notification rule in onTabSelected depend on.
        val fragmentPagers = arrayListOf(
            FragmentPager.createInfoPager(SeamControlFragment.newInstance(seamBean)),
            FragmentPager.createLogPager(SeamLogFragment.newInstance(seamBean)),
            FragmentPager.createAccessPager(SeamAccessFragment.newInstance(seamBean)),
            FragmentPager.createSettingPager(SeamSettingsFragment.newInstance(seamBean)),
        )
        // The adapter must be on the pager before setupPagers runs, because
        // TabLayoutMediator.attach requires a ViewPager2 that already has an adapter.
        setupViewPager(fragmentPagers)
        setupPagers(fragmentPagers)
        bindTitleBar()
    }

    private fun loadContent() {
        // Nothing retries on its own here. The retry button set in showNetworkError calls this
        // method again and re-runs the same check.
        if (NetworkUtil.isNetworkUnavailable()) {
            showNetworkError()
            return
        }
        binding.viewPager.visible()
        binding.bottomBlurView.visible()
        binding.errorContainer.gone()
    }

    private fun showNetworkError() {
        binding.viewPager.gone()
        binding.bottomBlurView.gone()
        binding.errorContainer.visible()
        binding.errorText.text = getString(R.string.network_error)
        // setOnClickListener replaces any earlier listener, so repeated failures leave one
        // handler, not several.
        binding.retryButton.setOnClickListener { loadContent() }
    }

    /**
     * A call after the lazy load does not rebuild the pages. It only changes the device name shown
     * when the title is next refreshed for position 0.
     */
    fun setSeamBean(mSeamBean : SeamBean) {
        this.seamBean = mSeamBean
    }

    private fun setupViewPager(fragmentPagers : List<FragmentPager>) {
        adapter.addPagers(fragmentPagers)
        binding.viewPager.adapter = adapter
        binding.viewPager.setFlingFactor(5)
    }

    private fun setupPagers(pagers: List<FragmentPager>) {
        setupTabLayout(pagers)
        setupTabListener()
        // Sets the title for the current item right away instead of waiting for a tab selection
        // event.
        updateTitleForPosition(binding.viewPager.currentItem)
    }

    private fun setupTabLayout(pagers: List<FragmentPager>) {
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, i ->
            val item = ItemBottomTabBinding.inflate(layoutInflater)
            // The icon and label both come from the adapter by position. The binding is stored as
            // the tab's tag so the tab's views can be reached through it.
            item.iconImageView.setImageResource(adapter.getPagerType(i))
            item.nameTextView.setText(adapter.getPagerTitle(i))
            tab.setCustomView(item.root)
            tab.setTag(item)
        }.attach()
    }

    private fun setupTabListener() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    updateTitleForPosition(it.position)
                    // Only position 0 shows the notification button. Moving to another tab hides
                    // it, and coming back shows it and reloads the unread count.
                    setPushVisibility(if (it.position == 0) View.VISIBLE else View.GONE)
                }
            }
        })
    }

    private fun updateTitleForPosition(position: Int) {
        val titleBinding = binding.titleBg
        // Positions outside 0 to 3 leave the title unchanged. Position 0 also leaves it unchanged
        // when the bean is null.
        when (position) {
            0 -> {
                seamBean?.let {
                    titleBinding.titleText.text = it.deviceName
                }
            }
            1 -> {
                titleBinding.titleText.setText(R.string.history)
            }
            2 -> {
                titleBinding.titleText.setText(R.string.permission_settings_title)
            }
            3 -> {
                titleBinding.titleText.setText(R.string.title_lock_settings)
            }
        }
    }

    private fun bindTitleBar() {
        val titleBarBinding = binding.titleBg
        titleBarBinding.menuButton.setOnClickListener {
            // The click does nothing unless the host activity is a SeamDeviceActivity.
            if (activity is SeamDeviceActivity) {
                (activity as SeamDeviceActivity).toggleDrawer(true)
            }
        }
        titleBarBinding.homeButton.setOnClickListener {
            // Rapid repeat clicks are dropped, so the activity is not started twice.
            if (isFastClick()) {
                return@setOnClickListener
            }
            val intent = Intent(requireContext(), MainActivity::class.java)
            intent.putExtra("request_code", 5)
            startActivity(intent)
        }
        titleBarBinding.notificationButton.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            NotificationCenterActivity.startWithRequestCode(requireActivity())
        }
        // Starts visible to match tab 0 and triggers the first badge load.
        setPushVisibility(View.VISIBLE)
    }

    private fun setPushVisibility(visibility: Int) {
        val titleBarBinding = binding.titleBg
        titleBarBinding.notificationButton.visibility = visibility
        // The count is fetched only when the button is shown. When it is hidden, the badge keeps
        // whatever state it last had.
        if (visibility == View.VISIBLE) {
            PushMessageCommon.instance.loadUnreadPushMessageCount(object : PushMessageCallback {
                override fun onNoReadCount(count: Int) {
                    // A count of 0 hides the badge, but the text is still set from
                    // formatCountBadge on every load.
                    UIUtil.setViewVisibility(if (count > 0) View.VISIBLE else View.GONE, titleBarBinding.badgeView)
                    titleBarBinding.badgeText.text = PushMessageCommon.instance.formatCountBadge(count)
                }
            })
        }
    }

    // Multiplies a private int field of the pager's inner RecyclerView by the given factor via reflection
    private fun ViewPager2.setFlingFactor(factor: Int) {
        // Any failure, such as a missing field or a failed cast, is caught and logged, and the
        // pager keeps its default behavior.
        try {
            ViewPager2::class.java.getDeclaredField("j").run {
                isAccessible = true
                (get(this@setFlingFactor) as RecyclerView).let { recyclerView ->
                    RecyclerView::class.java.getDeclaredField("o0").run {
                        isAccessible = true
                        // The value is read and written back in place. For example, with factor 5
                        // a stored 8000 becomes 40000.
                        this[recyclerView] = this[recyclerView] as Int * factor
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.logE(e)
        }
    }

    companion object
}
