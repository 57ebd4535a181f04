/*
 * Shows one SeamFragment inside a drawer layout whose side menu opens other screens. start and
 * startWithRequestCode put the SeamBean and a request code into the intent; lazy properties read
 * them back, and initData hands the bean to the fragment. findViews binds every menu item to
 * onClick and then sets item visibility from account state, which also attaches the drawer
 * listener that resets clickCount. Each menu click logs an analytics event carrying the running
 * clickCount, then closes the drawer. A receiver registered in onCreate and removed in onDestroy
 * finishes the screen on the sign-out broadcast.
 */
package com.pg.smartlocker.ui.activity.seam

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.quarinor.smartlock.pro.R
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.common.AccountUserRole
import com.pg.smartlocker.data.bean.MenuType
import com.pg.smartlocker.data.bean.SeamBean
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.activity.push.NotificationCenterActivity
import com.pg.smartlocker.ui.activity.sys.AboutUsActivity
import com.pg.smartlocker.ui.activity.sys.AdvancedFeatureActivity
import com.pg.smartlocker.ui.activity.sys.AlexaLinkActivity
import com.pg.smartlocker.ui.activity.sys.HelpCenterActivity
import com.pg.smartlocker.ui.activity.sys.PersonalCenterActivity
import com.pg.smartlocker.ui.activity.user.GuestGuideActivity
import com.pg.smartlocker.ui.base.CoreActivity
import com.pg.smartlocker.ui.fragment.seam.SeamFragment
import com.pg.smartlocker.utils.AddLockUtil
import com.pg.smartlocker.utils.AppUtils
import com.pg.smartlocker.utils.StringUtils
import com.pg.smartlocker.utils.Util
import com.pg.smartlocker.utils.WorkSpaceUtil
import com.pg.smartlocker.view.MenuItemView

/**
 * Seam 设备 Activity，带侧滑菜单
 */
class SeamDeviceActivity : CoreActivity(), View.OnClickListener {
    
    companion object {
        fun start(context: Context, seamBean: SeamBean?) {
            // Plain launches always pass request code 0.
            startWithRequestCode(context, seamBean, 0)
        }
        
        fun startWithRequestCode(context: Context, seamBean: SeamBean?, requestCode: Int) {
            val intent = Intent(context, SeamDeviceActivity::class.java)
            // startActivity from a non-Activity context such as an application context needs
            // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("extraSeamBean", seamBean)
            // The code is stored only as an extra under "request_code" and is read back by the
            // lazy requestCode property.
            intent.putExtra("request_code", requestCode)
            context.startActivity(intent)
        }
    }
    
    /**
     * Null until registerUpdateReceiver runs, and reset to null on unregister so that a later
     * registration builds a fresh receiver.
     */
    var updateDataReceiver: UpdateDataReceiver? = null
    /**
     * Counts menu clicks since the drawer last closed; the drawer listener sets it back to 0.
     */
    var clickCount = 0

    /**
     * These lazy lookups resolve on first access, so they must not be touched before the layout is
     * inflated; findViews is their first user.
     */
    val drawerLayout by lazy {
        findViewById<DrawerLayout>(R.id.main_dl_root)
    }
    val newDeviceMenuItem by lazy {
        findViewById<MenuItemView>(R.id.new_device_menu_item_view)
    }
    val alexaMenuItem by lazy {
        findViewById<MenuItemView>(R.id.alexa_menu_item_view)
    }
    val receivedInvitationMenuItem by lazy {
        findViewById<MenuItemView>(R.id.received_invitation_menu_item_view)
    }
    
    /**
     * A single fragment instance per activity, shared by initData.
     */
    val seamFragment: SeamFragment by lazy {
        SeamFragment()
    }

    /**
     * On API 33 and above the typed overload is used. Older versions read an untyped Parcelable
     * and keep it only if it is a SeamBean, so a missing or wrong-typed extra gives null.
     */
    val seamBean: SeamBean? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("extraSeamBean", SeamBean::class.java)
        } else {
            @Suppress("DEPRECATION")
            val bean = intent.getParcelableExtra<Parcelable>("extraSeamBean")
            if (bean is SeamBean) bean else null
        }
    }

    private val requestCode by lazy {
        // Defaults to 0 when the extra is absent, which matches what start passes.
        intent.getIntExtra("request_code", 0)
    }

    override fun getLayoutId() = R.layout.activity_seam_device

    override fun findViews(v: View?) {
        // 绑定菜单点击事件
        findViewById<View?>(R.id.home_menu_item_view)?.setOnClickListener(this)
        newDeviceMenuItem?.setOnClickListener(this)
        receivedInvitationMenuItem?.setOnClickListener(this)
        alexaMenuItem?.setOnClickListener(this)
        findViewById<View?>(R.id.advanced_features_menu_item_view)?.setOnClickListener(this)
        findViewById<View?>(R.id.store_menu_item_view)?.setOnClickListener(this)
        findViewById<View?>(R.id.help_menu_item_view)?.setOnClickListener(this)
        findViewById<View?>(R.id.about_menu_item_view)?.setOnClickListener(this)
        findViewById<View?>(R.id.notification_center_menu_item_view)?.setOnClickListener(this)
        findViewById<View?>(R.id.personal_center_menu_item_view)?.setOnClickListener(this)

        // Visibility is applied right after the listeners are bound, so hidden items keep their
        // listeners.
        updateMenuVisibility()
    }

    private fun updateMenuVisibility() {
        // With no stored user email, both the new-device and Alexa entries are hidden.
        if (StringUtils.isEmpty(LockerConfig.getUserEmail())) {
            newDeviceMenuItem.visibility = View.GONE
            alexaMenuItem.visibility = View.GONE
        } else {
            // Adding a device is offered only to a non-restricted role with no workspace selected.
            if (!AccountUserRole.isRestrictedRole() && !WorkSpaceUtil.isWorkSpaceSelected()) {
                newDeviceMenuItem.visibility = View.VISIBLE
            } else {
                newDeviceMenuItem.visibility = View.GONE
            }

            alexaMenuItem.visibility = View.VISIBLE
        }

        // This check runs after the email branch, so a restricted edition hides Alexa even when
        // the email branch made it visible.
        if (AppUtils.isRestrictedEdition()) {
            receivedInvitationMenuItem.visibility = View.GONE
            alexaMenuItem.visibility = View.GONE
        } else {
            receivedInvitationMenuItem.visibility =
                if (AppUtils.isInvitationUnsupported()) View.GONE else View.VISIBLE
        }

        // The drawer listener is attached as part of menu setup, so it is added once per
        // updateMenuVisibility call.
        setupDrawerListener()
    }

    fun setupDrawerListener() {
        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

            override fun onDrawerOpened(drawerView: View) {}

            override fun onDrawerClosed(drawerView: View) {
                // Resetting here makes the logged Times value count clicks within a single opening
                // of the drawer.
                clickCount = 0
            }

            override fun onDrawerStateChanged(newState: Int) {}
        })
    }

    override fun initData(context: Context?) {
        // The bean is set on the lazy instance before the check. If the container already holds a
        // fragment, for example one restored by the fragment manager, no second one is added.
        seamBean?.let(seamFragment::setSeamBean)
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, seamFragment)
                .commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both receivers are registered on create; only the update receiver is removed in
        // onDestroy.
        registerUpdateReceiver()
        registerFinishReceiver("com.pg.smartlocker.action_switch_work_space")
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterUpdateReceiver()
    }
    
    private fun registerUpdateReceiver() {
        // The null check prevents registering a second receiver.
        if (updateDataReceiver == null) {
            updateDataReceiver = UpdateDataReceiver()
            updateDataReceiver?.let {
                IntentConfig.registerReceiver(
                    it,
                    "com.pg.smartlocker.update_personal_name", "action_sign_out_finish_activity"
                )
            }
        }
    }
    
    private fun unregisterUpdateReceiver() {
        updateDataReceiver?.let {
            IntentConfig.unregisterReceiver(it)
            // Clearing the field lets registerUpdateReceiver register again later.
            updateDataReceiver = null
        }
    }

    fun trackMenuClick(menuType: MenuType) {
        val bundle = Bundle()
        bundle.putInt("Click", menuType.type)
        // Post-increment: the first click after the drawer closes logs Times 0, the next logs 1,
        // and so on.
        bundle.putInt("Times", clickCount++)
        AnalyticsManager.getInstance().logEvent("menu", bundle)
    }

    fun toggleDrawer(isManual: Boolean) {
        // A manual toggle on an open drawer closes it after 500 ms via the main handler. Every
        // other case calls openDrawer, including a non-manual call while the drawer is already
        // open.
        if (drawerLayout.isDrawerOpen(GravityCompat.START) && isManual) {
            PGApp.getMainHandler().postDelayed({ closeDrawerDelayed() }, 500)
        } else {
            drawerLayout.openDrawer(GravityCompat.START)
        }
    }

    private fun closeDrawerDelayed() {
        drawerLayout.closeDrawer(GravityCompat.START)
    }

    override fun onClick(v: View?) {
        // An unrecognised id logs nothing but still reaches the drawer-closing step below.
        when (v?.id) {
            R.id.home_menu_item_view -> {
                trackMenuClick(MenuType.HOME)
                // Home returns to the previous screen by finishing this activity instead of
                // starting a new one.
                finish()
            }
            R.id.received_invitation_menu_item_view -> {
                trackMenuClick(MenuType.RECEIVED_INVITATION)
                GuestGuideActivity.start(this)
            }
            R.id.new_device_menu_item_view -> {
                trackMenuClick(MenuType.NEW_DEVICE)
                AddLockUtil.startAddLock(this)
            }
            R.id.help_menu_item_view -> {
                trackMenuClick(MenuType.HELP)
                HelpCenterActivity.start(this)
            }
            R.id.about_menu_item_view -> {
                trackMenuClick(MenuType.ABOUT_US)
                AboutUsActivity.start(this)
            }
            R.id.store_menu_item_view -> {
                trackMenuClick(MenuType.STORE)
                Util.openUrl(LockerConfig.getStoreLink(), this)
            }
            R.id.alexa_menu_item_view -> {
                trackMenuClick(MenuType.SETTING_ALEXA)
                AlexaLinkActivity.start(this)
            }
            R.id.advanced_features_menu_item_view -> {
                trackMenuClick(MenuType.ADVANCED_FEATURES)
                AdvancedFeatureActivity.start(this)
            }
            R.id.personal_center_menu_item_view -> {
                trackMenuClick(MenuType.USER_PROFILE)
                PersonalCenterActivity.start(this)
            }
            R.id.notification_center_menu_item_view -> {
                trackMenuClick(MenuType.PUSH_MESSAGE)
                NotificationCenterActivity.start(this)
            }
        }
        
        // Runs after any branch, so the drawer closes right after the target screen is launched.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        }
    }
    
    inner class UpdateDataReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val action = intent.action
            // A null or empty action is ignored.
            if (!TextUtils.isEmpty(action)) {
                when (action) {
                    "com.pg.smartlocker.update_personal_name" -> {
                        // 不做处理
                    }
                    "action_sign_out_finish_activity" -> {
                        // As an inner class, the receiver calls the outer activity's finish on
                        // sign-out; the personal-name update action is accepted but does nothing.
                        finish()
                    }
                }
            }
        }
    }
}
