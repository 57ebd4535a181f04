/*
 * Shows the result screen after a sensor is added and lets the user confirm it or add another. A
 * click on OK goes through confirmSensor to a view-model confirmation; a click on the other button
 * goes through addNewSensor, which picks one of three routes from the lock's capability flags.
 * Each route is watched through LiveData or callbacks whose response type drives the loading
 * indicator, an error toast or the success steps. On success the code sends an update broadcast
 * chosen by requestCode (1 means fingerprint, anything else RFID), then the shared finish
 * broadcast, and on the fingerprint side may open EnrollSensorActivity. requestCode and userInfo
 * are read from the Intent in initData and shared by every route.
 */
package com.pg.smartlocker.ui.activity.user.sensor

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import com.quarinor.smartlock.pro.R
import com.pg.common.util.LogUtils
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.UserInfoBean
import com.pg.smartlocker.data.bean.cmd.SensorResponse
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.databinding.ActivitySensorSuccessBinding
import com.pg.smartlocker.domain.repositories.SensorRepository
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.ui.viewmodels.FingerPrintListViewModel
import com.pg.smartlocker.ui.viewmodels.SensorSuccessViewModel
import com.pg.smartlocker.utils.SensorUtil
import com.pg.smartlocker.utils.UIUtil
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SensorSuccessActivity : BaseBluetoothActivity() {
    /**
     * Starts at 1 and is replaced in initData, so a missing extra keeps the fingerprint behaviour.
     */
    private var requestCode = 1
    /**
     * Null unless the Intent carried it; the simple-attendance route overwrites it before
     * registering.
     */
    private var userInfo: UserInfoBean? = null

    private lateinit var binding: ActivitySensorSuccessBinding
    val fingerPrintListViewModel by viewModel<FingerPrintListViewModel>()
    val sensorSuccessViewModel by viewModel<SensorSuccessViewModel>()
    /**
     * Field injection through Koin rather than a view model, used only by the capability-based add
     * route.
     */
    private val sensorRepository: SensorRepository by KoinJavaComponent.inject(SensorRepository::class.java)
    override fun initContentView() {
        super.initContentView()
        initTitleBar()
        binding = ActivitySensorSuccessBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * Returns 0 because initContentView sets the content view from the view binding instead of a
     * layout id.
     */
    override fun getLayoutResId(): Int {
        return 0
    }

    override fun findViews(v: View?) {
        // Both buttons share this activity as listener, and onClick sorts them by view id.
        setClickListeners(this, binding.okTextView, binding.anotherTextView)
    }

    override fun initData(context: Context?) {
        super.initData(context)
        registerFinishReceiver("action_finish_activity_for_add")
        // Defaults to 1 when the extra is absent; the extra name matches the one written by start.
        requestCode = intent?.getIntExtra("requestCode", 1) as Int
        if (intent.hasExtra("extraUserInfo")) {
            userInfo = intent.getParcelableExtra("extraUserInfo")
        }
        reportAutoSwitchBleMode()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.ok_text_view -> confirmSensor()
            R.id.another_text_view -> addNewSensor()
        }
    }

    /**
     * Logs the analytics event only when the lock bean exists and reports remote control.
     */
    private fun reportAutoSwitchBleMode() {
        if (mBluetoothBean != null && mBluetoothBean.isRemoteControl()) {
            AnalyticsManager.getInstance().logEvent(
                "auto_switch_ble_mode",
                "Success",
                "Y"
            )
        }
    }

    /**
     * Called for each emission of syncSensorList; only 0 and -1 are acted on, so other types,
     * including null, change nothing.
     */
    private fun handleAddNewSensorResponse(sensorNo: String?, data: Data<*>?) {
        val responseType = data?.responseType
        when {
            responseType == null -> {}
            // After the list sync succeeds, the sensor is added through the repository; any error
            // from that chain hides loading and asks the user to retry.
            responseType == 0 -> {
                sensorRepository.addSensor(mBluetoothBean, sensorNo)
                    .subscribeOn(Schedulers.io())
                    .timeout(30000L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseSubscriber<SensorResponse?>() {
                        override fun onNext(baseResponseBean: SensorResponse?) {
                            super.onNext(baseResponseBean)
                            hideLoading()
                            // requestCode 1 refreshes fingerprint lists and moves on to enrollment
                            // with the caller's sensorNo; any other code only refreshes RFID
                            // lists.
                            if (requestCode == 1) {
                                IntentConfig.sendBroadcast("com.pg.smartlocker.update_finger_print")
                                EnrollSensorActivity.startWithSensorNo(this@SensorSuccessActivity, mBluetoothBean, requestCode, userInfo, sensorNo)
                            } else {
                                IntentConfig.sendBroadcast("com.pg.smartlocker.update_rfid")
                            }
                            // Sent on both branches so every screen listening for the add flow,
                            // this one included, gets the same signal.
                            IntentConfig.sendBroadcast("action_finish_activity_for_add")
                        }

                        override fun onError(e: Throwable) {
                            hideLoading()
                            UIUtil.showToast(R.string.try_again)
                        }
                    })
            }
            responseType == -1 -> {
                hideLoading()
                UIUtil.showToast(R.string.try_again)
            }
        }
    }

    // Builds a user entry holding only the next sensor index, then registers it.
    private fun handleSimpleAttendanceResponse(data: Data<*>?) {
        val responseType = data?.responseType
        when {
            responseType == null -> {}
            responseType == 1 -> showLoading()
            responseType == 0 -> {
                // The sensor index is the next one after the lock's uuid, passed with requestCode,
                // and the two empty strings fill the remaining fields.
                userInfo = UserInfoBean(SensorUtil.nextSensorIndex(mBluetoothBean.uuid, requestCode).toString(), "", "")
                registerSensor()
            }
            responseType == -1 -> {
                hideLoading()
                UIUtil.showToast(R.string.try_again)
            }
        }
    }

    /**
     * Response types follow one pattern here: 1 shows loading, 0 completes, -1 reports an error,
     * null is ignored.
     */
    private fun handleSensorNoResponse(sensorNo: String?, data: Data<*>?) {
        val responseType = data?.responseType
        when {
            responseType == null -> {}
            responseType == 1 -> showLoading()
            responseType == 0 -> {
                hideLoading()
                if (requestCode == 1) {
                    IntentConfig.sendBroadcast("com.pg.smartlocker.update_finger_print")
                    LogUtils.logDebug("sensorNo:$sensorNo\tit.data${data}.data")
                    // The sensorNo parameter is only logged; the number handed to enrollment is
                    // the response payload cast to String.
                    EnrollSensorActivity.startWithSensorNo(this, mBluetoothBean, requestCode, userInfo, data?.data as String?)
                } else {
                    IntentConfig.sendBroadcast("com.pg.smartlocker.update_rfid")
                }
                IntentConfig.sendBroadcast("action_finish_activity_for_add")
            }
            responseType == -1 -> {
                hideLoading()
                val error = data?.error
                // Only this error code picks the "full" message, fingerprint or RFID by
                // requestCode; the RFID text is formatted with 99. Any other error shows the
                // generic retry toast.
                if (error?.code.equals("10003")) {
                    if (requestCode == 1) {
                        UIUtil.showLongToast(R.string.finger_print_full)
                    } else {
                        UIUtil.showFormatToast(R.string.rfid_full, 99)
                    }
                } else {
                    UIUtil.showToast(R.string.try_again)
                }
            }
        }
    }

    /**
     * Copy-fingerprint or access-user support wins over simple attendance, and locks with neither
     * fall back to queryNewSensor. sensorNo defaults to null when called from onClick.
     */
    fun addNewSensor(sensorNo: String? = null) {
        when {
            mBluetoothBean.isSupportCopyFingerprint || mBluetoothBean.isSupportAccessUser -> {
                showLoading()
                fingerPrintListViewModel.syncSensorList(mBluetoothBean).observe(this, Observer { data ->
                    handleAddNewSensorResponse(sensorNo, data)
                })
            }
            // This route ignores sensorNo and ends up registering through registerSensor with
            // userInfo rebuilt from the next index.
            mBluetoothBean.isSimpleAttendance -> queryCopyAccessSensor(sensorNo)
            else -> queryNewSensor(sensorNo)
        }
    }

    /**
     * Each call adds a new observer bound to this activity's lifecycle.
     */
    fun queryNewSensor(sensorNo: String?) {
        sensorSuccessViewModel.requestSensorNo(mBluetoothBean, requestCode).observe(this, Observer { data ->
            handleSensorNoResponse(sensorNo, data)
        })
    }

    /**
     * Shares confirmSensorInfo with confirmSensor, but routes the result to the simple-attendance
     * handler instead of the confirm handler.
     */
    fun queryCopyAccessSensor(sensorNo: String?) {
        sensorSuccessViewModel.confirmSensorInfo(mBluetoothBean, requestCode).observe(this, Observer {
            handleSimpleAttendanceResponse(it)
        })
    }

    /**
     * SensorUtil drives the loading state through onStart, onSuccess and onFail. When reached from
     * handleSimpleAttendanceResponse, sensorNo stays null on the way to enrollment.
     */
    fun registerSensor(sensorNo: String? = null) {
        SensorUtil.addSensor(mBluetoothBean, userInfo, requestCode, object : SensorUtil.Callback {

            override fun onSuccess() {
                hideLoading()
                if (requestCode == 1) {
                    IntentConfig.sendBroadcast("com.pg.smartlocker.update_finger_print")
                    EnrollSensorActivity.startWithSensorNo(this@SensorSuccessActivity, mBluetoothBean, requestCode, userInfo, sensorNo)
                } else {
                    IntentConfig.sendBroadcast("com.pg.smartlocker.update_rfid")
                }
                IntentConfig.sendBroadcast("action_finish_activity_for_add")
            }

            override fun onStart() {
                showLoading()
            }

            override fun onFailure() {
                hideLoading()
            }
        })
    }

    /**
     * The OK button confirms the sensor with the lock before the flow is closed.
     */
    private fun confirmSensor() {
        sensorSuccessViewModel.confirmSensorInfo(mBluetoothBean, requestCode).observe(this, Observer {
            handleConfirmResponse(it)
        })
    }

    /**
     * A 0 response closes the flow; -1 keeps the screen open so the user can try again.
     */
    private fun handleConfirmResponse(data: Data<*>?) {
        val responseType = data?.responseType
        when {
            responseType == null -> {}
            responseType == 1 -> showLoading()
            responseType == 0 -> {
                hideLoading()
                finishAddFlow()
            }
            responseType == -1 -> {
                hideLoading()
                UIUtil.showToast(R.string.try_again)
            }
        }
    }

    /**
     * Only this path calls finish() directly; for fingerprints it also sends the copy-access
     * status broadcast.
     */
    private fun finishAddFlow() {
        if (requestCode == 1) {
            IntentConfig.sendBroadcast("com.pg.smartlocker.update_finger_print")
            IntentConfig.sendBroadcast("action_update_copy_access_status_0512")
        } else {
            IntentConfig.sendBroadcast("com.pg.smartlocker.update_rfid")
        }
        IntentConfig.sendBroadcast("action_finish_activity_for_add")
        finish()
    }

    companion object {
        /**
         * Packs the lock bean, requestCode and optional user under the keys that initData reads
         * back.
         */
        fun start(context: Context, bluetoothBean: BluetoothBean, requestCode: Int, userInfoBean: UserInfoBean?) {
            val intent = Intent()
            intent.setClass(context, SensorSuccessActivity::class.java)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            intent.putExtra("requestCode", requestCode)
            intent.putExtra("extraUserInfo", userInfoBean)
            context.startActivity(intent)
        }
    }
}
