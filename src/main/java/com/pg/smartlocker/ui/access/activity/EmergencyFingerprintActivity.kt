/*
 * Shows whether an access user has an emergency fingerprint, and starts screens that add one or
 * edit the existing one. The user is reloaded from AccessUserDao, and the fingerprint, if any, is
 * pushed into the view model. The view model's sensor LiveData then toggles between the "edit
 * existing" and "add new" views. Results from the launched screens return through resultLauncher
 * and update the view model, which refreshes the UI. On resume and on back, notifyHostageAlarm
 * posts the current sensor over EventBus.
 */
package com.pg.smartlocker.ui.access.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.clj.fastble.BleManager
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.SensorType
import com.pg.smartlocker.data.access.UserSensor
import com.pg.smartlocker.data.bean.NewSensorAction
import com.pg.smartlocker.data.cache.dao.AccessUserDao
import com.pg.smartlocker.data.cache.dao.UserSensorDao
import com.pg.smartlocker.data.event.RefreshHostageAlarm
import com.pg.smartlocker.databinding.ActivityEmergencyFingerprintBinding
import com.pg.smartlocker.getParcelableExtraCompat
import com.pg.smartlocker.ui.access.viewmodel.EmergencyFingerprintViewModel
import com.pg.smartlocker.ui.base.BaseAccessActivity
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.view.ViewClick
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Manages the emergency fingerprint sensor of a user.
 *
 * Features:
 * - Add an emergency fingerprint when the user has none
 * - Edit or delete the existing emergency fingerprint
 * - Post a hostage alarm refresh when leaving or resuming the page
 * - Display fingerprint nickname
 *
 * Usage:
 * ```
 * val intent = EmergencyFingerprintActivity.createIntent(context, accessUser)
 * startActivity(intent)
 * ```
 *
 * @see BaseAccessActivity for shared access user handling
 * @see EmergencyFingerprintViewModel for business logic
 */
class EmergencyFingerprintActivity : BaseAccessActivity(), ViewClick.OnClickListener {

    val binding: ActivityEmergencyFingerprintBinding by lazy {
        ActivityEmergencyFingerprintBinding.inflate(layoutInflater)
    }

    val viewModel: EmergencyFingerprintViewModel by viewModel()

    /**
     * The user is loaded from the DAO once, on first access, and that same instance is used for
     * the life of the activity.
     */
    val accessUser: AccessUser? by lazy { loadAccessUser() }

    /**
     * Registry for handling results from add/edit fingerprint activities.
     * Updates UI when fingerprint operations complete.
     */
    private val resultLauncher = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // This matches the result extras of EditUserSensorActivity. A returned sensor replaces the
        // current one, and "extraDeleted" set to true clears it to null. A result with neither
        // extra, or one that is not RESULT_OK, leaves the sensor unchanged.
        if (it.resultCode == Activity.RESULT_OK) {
            val fingerprint = it.data?.getParcelableExtraCompat("emergency_fingerprint", UserSensor::class.java)
            val isDeleted = it.data?.getBooleanExtra("extraDeleted", false)
            if (fingerprint != null) {
                viewModel.updateSensor(fingerprint)
            } else if (isDeleted == true) {
                viewModel.updateSensor(null)
            }
        }
    }

    /**
     * Posts a hostage alarm refresh with the current emergency fingerprint.
     * Resets BleManager first if the lock is remote controlled.
     */
    fun notifyHostageAlarm() {
        // Nothing is posted when the user could not be loaded or no sensor is held.
        accessUser?.also {
            if (it.bluetooth.isRemoteControl()) {
                BleManager.getInstance().disconnectAllDevice()
                BleManager.getInstance().destroy()
            }
            viewModel.currentSensor()?.also {
                EventBus.getDefault().post(RefreshHostageAlarm(it))
            }
        }
    }

    /**
     * Loads the emergency fingerprint of the user and starts observing it.
     */
    override fun loadData(context: Context) {
        super.loadData(context)
        accessUser?.also {
            // The DAO is queried only when the user has at least one fingerprint; otherwise the
            // view model keeps its current value.
            if (it.fpNumber > 0) {
                val fingerprint = UserSensorDao.getUserSensor(
                    it.bluetooth,
                    it.userId,
                    SensorType.FINGERPRINT
                )
                viewModel.updateSensor(fingerprint)
            }
        } ?: return
        // The observer is attached whether or not a fingerprint was found, but not when accessUser
        // is null, because of the early return above.
        observeSensor()
    }

    /**
     * Observes changes to the emergency fingerprint sensor data.
     * Updates the UI to show fingerprint nickname and appropriate buttons.
     */
    fun observeSensor() {
        viewModel.sensorLiveData().observe(this) {
            // A null sensor clears the title and shows only the "new fingerprint" view, so the two
            // views are never visible together.
            binding.alarmFingerprintTextView.setTitle(it?.nickname ?: "")
            if (it != null) {
                binding.alarmFingerprintTextView.visibility = View.VISIBLE
                binding.newFingerprintTextView.visibility = View.GONE
            } else {
                binding.alarmFingerprintTextView.visibility = View.GONE
                binding.newFingerprintTextView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Handles back button press.
     * Posts the hostage alarm refresh afterwards.
     */
    override fun onBackPressed() {
        // The refresh is posted after super.onBackPressed has run.
        super.onBackPressed()
        notifyHostageAlarm()
    }

    /**
     * Posts the hostage alarm refresh.
     */
    override fun onResume() {
        super.onResume()
        // This runs on each resume, including after returning from the add or edit screen, so the
        // alarm event reflects the latest result.
        notifyHostageAlarm()
    }

    /**
     * Loads the current user data for the user passed in the intent.
     */
    override fun loadAccessUser(): AccessUser? {
        // Only bluetooth and userId are taken from the intent's user. The rest comes from the DAO,
        // so fields such as fpNumber reflect the cached record.
        return this@EmergencyFingerprintActivity.getAccessUserExtra()?.run {
            AccessUserDao.getAccessUser(bluetooth, userId)
        }
    }

    /**
     * Finds views and sets up click listeners.
     */
    override fun findViews(v: View?) {
        super.findViews(v)
        setToolbarTitleRes(R.string.emergency_fingerprint_title)
        // Click handling is wired through ViewClick with this activity as listener, not through
        // plain setOnClickListener.
        scheduleNotification(binding)
    }

    /**
     * Sets up click listeners for fingerprint buttons.
     */
    fun scheduleNotification(binding: ActivityEmergencyFingerprintBinding) {
        ViewClick.setOnClickListener(this, binding.alarmFingerprintTextView, binding.newFingerprintTextView)
    }

    /**
     * Handles click events for fingerprint management.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.alarm_fingerprint_text_view -> {
                // Edit the existing emergency fingerprint
                val accessUser = accessUser ?: return
                viewModel.currentSensor()?.also {
                    resultLauncher.launch(EditUserSensorActivity.createIntent(this, accessUser, it))
                }
            }
            R.id.new_fingerprint_text_view -> {
                // Add a new emergency fingerprint
                accessUser?.also {
                    // USER_APPEND_SENSOR is passed so the add screen knows that this adds a sensor
                    // to an existing user.
                    resultLauncher.launch(NewEmergencyFingerprintActivity.createIntent(this, it, NewSensorAction.USER_APPEND_SENSOR))
                }
            }
        }
    }

    /**
     * Sets up the content view with proper status bar configuration.
     */
    override fun initContentView() {
        super.initContentView()
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
        setContentView(binding.root)
    }

    companion object {
        /**
         * Factory method for creating intent to launch this activity.
         *
         * @param context Source context
         * @param accessUser User to manage emergency fingerprint for
         * @return Intent configured for emergency fingerprint management
         */
        fun createIntent(context: Context, accessUser: AccessUser): Intent {
            return Intent(context, EmergencyFingerprintActivity::class.java).apply {
                // Only the user is passed; the fingerprint is looked up again in loadData.
                putExtra("extra_access_user", accessUser)
            }
        }
    }
}
