/*
 * Lets the user rename or delete one sensor of an access user, using the user and sensor passed in
 * the launching intent. loadData fills the name field and decides whether deletion is offered. A
 * save click leads to updateSensorName, and a delete click leads to onRightClick, which picks
 * between a network toast, a verification block, the emergency notice and the confirmation. Both
 * requests observe a Resource stream from the view model, and on success they share
 * finishWithResult. mAccessUser and mUserSensor are lateinit, so they must be set in loadData
 * before any click handler reads them.
 */
package com.pg.smartlocker.ui.access.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.MultipleVerificationMode
import com.pg.smartlocker.data.access.SensorType
import com.pg.smartlocker.data.access.UserSensor
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.data.event.RefreshEvent
import com.pg.smartlocker.databinding.ActivityEditUserSensorBinding
import com.pg.smartlocker.getParcelableExtraCompat
import com.pg.smartlocker.ui.access.viewmodel.EditUserSensorViewModel
import com.pg.smartlocker.ui.base.BaseAccessActivity
import com.pg.smartlocker.ui.fragment.dialog.DeleteSensorDialog
import com.pg.smartlocker.ui.fragment.dialog.MultipleVerificationDialog
import com.pg.smartlocker.ui.fragment.dialog.UnSupportDeleteEmergencySensorDialog
import com.pg.smartlocker.utils.NetworkUtil
import com.pg.smartlocker.utils.UIUtil
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Editor for an existing user sensor. Allows renaming the sensor and deleting it.
 *
 * Features:
 * - Edit sensor nickname
 * - Delete sensor with confirmation dialog
 * - Multiple verification check before delete operations
 * - Special handling for emergency sensors
 * - Network connectivity checks
 *
 * Usage:
 * ```
 * val intent = EditUserSensorActivity.createIntent(context, accessUser, userSensor)
 * startActivity(intent)
 * ```
 *
 * @see BaseAccessActivity for shared access user handling
 * @see EditUserSensorViewModel for business logic
 */
class EditUserSensorActivity : BaseAccessActivity() {

    val binding: ActivityEditUserSensorBinding by lazy {
        ActivityEditUserSensorBinding.inflate(layoutInflater)
    }

    val viewModel: EditUserSensorViewModel by viewModel()

    private lateinit var mAccessUser: AccessUser
    private lateinit var mUserSensor: UserSensor

    /**
     * Shows delete confirmation dialog for the sensor.
     */
    fun showDeleteDialog() {
        // The lambda passed to showDialog runs deleteSensor, so the request starts only from
        // inside the confirmation dialog.
        DeleteSensorDialog.newInstance(mUserSensor.sensorType).showDialog(supportFragmentManager) {
            deleteSensor()
        }
    }

    /**
     * Performs the sensor deletion after confirmation.
     */
    private fun deleteSensor() {
        // The stored sensorType value is turned into a SensorType here. Each Resource emitted by
        // the returned LiveData drives the loading overlay, the result and the toast in turn.
        viewModel.deleteSensor(mAccessUser, SensorType.fromValue(mUserSensor.sensorType), mUserSensor).observe(this) {
            when (it) {
                is Resource.Loading -> {
                    // The lambda given to showLoading calls cancelRequest, which ties cancelling
                    // the overlay to the request that is in progress.
                    showLoading {
                        viewModel.cancelRequest()
                    }
                }
                is Resource.Success -> {
                    // A caller tells a deletion apart from a rename by the "extraDeleted" flag;
                    // EmergencyFingerprintActivity clears its sensor when it sees it.
                    setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra("extraDeleted", true)
                    })
                    finishWithResult()
                }
                is Resource.Error -> {
                    hideLoading()
                    UIUtil.showToast(R.string.try_again)
                }
            }
        }
    }

    /**
     * Shows the notice dialog for emergency sensors.
     * Continues with the delete confirmation dialog afterwards.
     */
    private fun UnSupportDeleteEmergencySensorDialog.showEmergencyDialog() {
        // Dismissing the emergency notice continues to the normal confirmation, so an emergency
        // sensor still needs two dialogs before it is deleted.
        showDialog(supportFragmentManager, {
            showDeleteDialog()
        })
    }

    /**
     * True when the sensor is the user's only fingerprint and the verification mode includes fingerprint.
     */
    fun requiresFingerprintVerification(sensorType: SensorType, multipleVerificationMode: MultipleVerificationMode): Boolean {
        // For example, a fingerprint sensor with a mode that includes fingerprint and fpNumber 1
        // gives true; with fpNumber 2 the user keeps another fingerprint, so it gives false.
        return sensorType.isFingerprint && multipleVerificationMode.hasFingerprint && mAccessUser.fpNumber == 1
    }

    /**
     * True when the sensor is the user's only RFID card and the verification mode includes RFID.
     */
    fun requiresRfidVerification(sensorType: SensorType, multipleVerificationMode: MultipleVerificationMode): Boolean {
        return sensorType.isRfid && multipleVerificationMode.hasRfid && mAccessUser.rfidNumber == 1
    }

    /**
     * True when removing the sensor would break the user's multiple verification mode.
     */
    fun requiresMultipleVerification(sensorType: SensorType, multipleVerificationMode: MultipleVerificationMode): Boolean {
        return requiresFingerprintVerification(sensorType, multipleVerificationMode) ||
            requiresRfidVerification(sensorType, multipleVerificationMode)
    }

    /**
     * Saves the edited sensor name.
     */
    fun updateSensorName() {
        // The nickname is written to the sensor object before the request, and an error puts the
        // previous name back.
        val previousNickname = mUserSensor.nickname
        mUserSensor.nickname = binding.nameEditText.text.toString()
        viewModel.updateSensor(mUserSensor).observe(this@EditUserSensorActivity) {
            when (it) {
                is Resource.Loading -> {
                    showLoading {
                        viewModel.cancelRequest()
                    }
                }
                is Resource.Success -> {
                    setResult(Activity.RESULT_OK, Intent().apply {
                        // EmergencyFingerprintActivity reads the edited sensor back under the
                        // "emergency_fingerprint" key.
                        putExtra("emergency_fingerprint", mUserSensor)
                    })
                    finishWithResult()
                }
                is Resource.Error -> {
                    hideLoading()
                    mUserSensor.nickname = previousNickname
                    UIUtil.showToast(R.string.try_again)
                }
            }
        }
    }

    /**
     * Hides loading, refreshes sensor list and finishes the activity.
     */
    private fun finishWithResult() {
        // The overlay is hidden, then a RefreshEvent(3) is posted and notifyAccessUserChanged is
        // called, all before finish, so other screens hear of the change while this one closes.
        hideLoading()
        EventBus.getDefault().post(RefreshEvent(3))
        notifyAccessUserChanged()
        finish()
    }

    /**
     * Loads user data and sensor data from intent.
     * Configures UI based on sensor type (fingerprint, RFID, face ID).
     */
    override fun loadData(context: Context) {
        super.loadData(context)
        this.getAccessUserExtra()?.also {
            mAccessUser = it
            // If the intent carries no sensor, loadData returns here and leaves the title, the
            // field and the listeners unset.
            mUserSensor = getSensorFromIntent() ?: return
            setToolbarTitleRes(getTitleResId())
            binding.nameEditText.setText(mUserSensor.nickname)

            binding.saveTextView.setOnClickListener(this@EditUserSensorActivity)
            // Alarm sensors show the tip layout and get no right-hand delete text; every other
            // sensor gets the delete action.
            if (mUserSensor.isAlarm) {
                binding.tipLayout.visibility = View.VISIBLE
            } else {
                binding.tipLayout.visibility = View.GONE
                setRightText(R.string.delete_user_fingerprint)
            }
        }
    }

    /**
     * Gets the appropriate title resource based on sensor type.
     * Returns the fingerprint, RFID or face ID title.
     */
    fun getTitleResId(): Int {
        // The match is on the raw sensorType value. Any value that is neither the fingerprint nor
        // the RFID value, including an unknown one, gets the face ID title.
        return when (mUserSensor.sensorType) {
            SensorType.FINGERPRINT.value -> {
                R.string.edit_fingerprint_title
            }
            SensorType.RFID.value -> {
                R.string.edit_rfid_title
            }
            else -> {
                R.string.edit_face_id_title
            }
        }
    }

    /**
     * Handles delete button click with proper validation.
     * Shows multiple verification dialog if required.
     */
    override fun onRightClick(v: View?) {
        super.onRightClick(v)
        // The checks run in this order: network first, then the verification rule, then the
        // emergency flag. So a user's only fingerprint that is also an emergency sensor shows the
        // verification dialog, not the emergency notice.
        when {
            NetworkUtil.isNetworkUnavailable() -> {
                UIUtil.showToast(R.string.incorrect_net)
            }
            requiresMultipleVerification(SensorType.fromValue(mUserSensor.sensorType), mAccessUser.multipleVerificationMode) -> {
                MultipleVerificationDialog.newInstance().showDialog(supportFragmentManager)
            }
            mUserSensor.isEmergency -> {
                UnSupportDeleteEmergencySensorDialog.newInstance().showEmergencyDialog()
            }
            else -> {
                showDeleteDialog()
            }
        }
    }

    /**
     * Handles save button click with network validation.
     * Saves the edited sensor name.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        // Only the save view is handled here. The network check returns before runWithBleCheck, so
        // no update is attempted offline.
        if (v?.id == R.id.save_text_view) {
            if (!NetworkUtil.isNetworkConnected(this)) {
                UIUtil.showToast(R.string.incorrect_net)
                return
            }
            runWithBleCheck {
                updateSensorName()
            }
        }
    }

    /**
     * Retrieves sensor data from intent.
     */
    fun getSensorFromIntent(): UserSensor? {
        // The "user_sensor" key must match the one written in createIntent.
        return intent?.getParcelableExtraCompat("user_sensor", UserSensor::class.java)
    }

    /**
     * Sets up the content view with proper status bar configuration.
     */
    override fun initContentView() {
        super.initContentView()
        setLightStatusBar()
        setContentView(binding.root)
    }

    companion object {
        /**
         * Factory method for creating intent to launch this activity.
         *
         * @param context Source context
         * @param accessUser User who owns the sensor
         * @param userSensor Sensor to edit
         * @return Intent configured for editing sensors
         */
        fun createIntent(context: Context, accessUser: AccessUser, userSensor: UserSensor): Intent {
            return Intent(context, EditUserSensorActivity::class.java).apply {
                putExtra("extra_access_user", accessUser)
                // The sensor goes in under "user_sensor", which getSensorFromIntent reads back.
                putExtra("user_sensor", userSensor)
            }
        }
    }
}
