/*
 * Lets the user name a fingerprint the lock has just read, saves it, and then decides where to go
 * next. The launch request supplies the SensorResponse and a prefilled name. Pressing OK builds a
 * SensorBean from both and observes the view model's save result: responseType 1 shows loading, 0
 * means success, and -1 shows the error message. After a successful save, a batch request goes
 * straight to the success screen; otherwise a dialog offers to add another fingerprint. Confirming
 * that dialog fetches a new fingerprint code and restarts FingerprintActivity in batch mode.
 */
package com.pg.smartlocker.ui.activity.user.sensor

import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.api.network.response.ApplyingFingerprintCodeResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.NoScreenFingerprintRequest
import com.pg.smartlocker.data.bean.SensorBean
import com.pg.smartlocker.data.bean.cmd.SensorResponse
import com.pg.smartlocker.databinding.ActivityEnterFingerprintNameBinding
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.ui.viewmodels.EnterFingerprintNameViewModel
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.keyboard.ViewUtils
import com.pg.smartlocker.view.dialog.MultiSensorDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

class EnterFingerprintNameActivity: BaseBluetoothActivity(), View.OnTouchListener {
    private lateinit var binding: ActivityEnterFingerprintNameBinding

    /**
     * Null when the activity was started without the extra. In that case sensorResponse also stays
     * null and the OK button does nothing.
     */
    private var request: NoScreenFingerprintRequest? = null
    private var sensorResponse: SensorResponse? = null
    private var multiSensorDialog: MultiSensorDialog? = null

    private val viewModel: EnterFingerprintNameViewModel by viewModel()

    override fun getLayoutResId(): Int = 0

    companion object {
        fun start(context: Context, bluetoothBean: BluetoothBean, noScreenFingerprintRequest: NoScreenFingerprintRequest?) {
            val intent = Intent()
            intent.setClass(context, EnterFingerprintNameActivity::class.java)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            intent.putExtra("noScreenFingerprintRequest", noScreenFingerprintRequest)

            context.startActivity(intent)
        }
    }

    override fun findViews(view: View?) {
        setClickListeners(this, binding.okTextView)
    }

    override fun initContentView() {
        super.initContentView()
        enableRotation()

        binding = ActivityEnterFingerprintNameBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun loadIntentData(context: Context) {
        super.loadIntentData(context)

        request = intent?.getParcelableExtra("noScreenFingerprintRequest")
        // The touch listener is set before the request check, so it applies even when no request
        // was passed.
        binding.nameEditText.setOnTouchListener(this)

        request?.let {
            sensorResponse = it.sensorResponse
            binding.nameEditText.setText(it.sensorName)
        }
    }


    override fun onClick(view: View?) {
        super.onClick(view)

        when(view?.id) {
            R.id.ok_text_view -> { // 完成按钮
                // Without a SensorResponse from the launch request, a press on OK does nothing.
                sensorResponse?.let { sensorResponse ->
                    val sensorBean = SensorBean()
                    // The sensor type is fixed at 1 here, and the lock's ids and numbers are
                    // copied from the response.
                    sensorBean.sensorId = sensorResponse.sensorId.toString()
                    sensorBean.sensorType = 1
                    // The name is trimmed before saving. startFingerprint reads the same field
                    // untrimmed.
                    sensorBean.sensorName = binding.nameEditText.text.toString().trim()
                    sensorBean.uuid = mBluetoothBean.uuid
                    sensorBean.fpId = sensorResponse.fpId
                    sensorBean.sensorNo = sensorResponse.sensorNo
                    sensorBean.subSensorNo = sensorResponse.subSensorNo

                    // Each press starts a new save and attaches a new observer to the LiveData it
                    // returns.
                    // A reply without a sensor number addresses the sensor by its id.
                    viewModel.saveSensor(mBluetoothBean, sensorResponse.sensorNo ?: sensorBean.sensorId, sensorBean).observe(this@EnterFingerprintNameActivity) {
                        when(it.responseType) {
                            -1 -> { // 错误
                                hideLoading()

                                val error = it.error
                                UIUtil.showToast(error?.message)
                            }
                            0 -> { // 正确
                                hideLoading()

                                // A missing request is handled like a single, non-batch add and
                                // shows the dialog.
                                request?.let {
                                    if (it.isMultiSensor) { // 批量添加
                                        openSuccessActivity()
                                    } else {
                                        showMultiSensorDialog()
                                    }
                                } ?: showMultiSensorDialog()
                            }
                            1 -> {
                                showLoading()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun startFingerprint(fpCode: String?) {
        val sensorName = binding.nameEditText.text.toString()
        // isMultiSensor is set to true, so after the next fingerprint is read and saved, the check
        // above goes straight to the success screen. For example, with two fingers added in a row,
        // the dialog appears only after the first one. fpCode is null if the response carried no
        // data.
        FingerprintActivity.start(this, mBluetoothBean, NoScreenFingerprintRequest(fpCode = fpCode, sensorName = sensorName, isMultiSensor = true))
        // Finished so that this naming screen is not left beneath the new fingerprint flow.
        finish()
    }

    private fun openSuccessActivity() {
        // Finishing here removes the naming screen in both the batch path and the dialog cancel
        // path.
        FingerprintSuccessActivity.start(this, mBluetoothBean)
        finish()
    }

    private fun showMultiSensorDialog() {
        multiSensorDialog = MultiSensorDialog.newInstance()
        multiSensorDialog?.showDialog(supportFragmentManager, object: MultiSensorDialog.MultiSensorDialogListener {
            override fun onConfirm() {
                requestFingerprintCode(mBluetoothBean)
            }

            override fun onCancel() {
                openSuccessActivity()
            }
        })
    }

    private fun requestFingerprintCode(bluetoothBean: BluetoothBean) {
        // A null result or a responseType of -1 only hides loading, which leaves the user on this
        // screen.
        viewModel.applyFingerprintCode(bluetoothBean).observe(this@EnterFingerprintNameActivity) { data ->
            when (data?.responseType) {
                0 -> {  //正常
                    hideLoading()

                    // The payload is cast as nullable, so missing data reaches startFingerprint as
                    // a null code rather than failing.
                    val applyingFingerprintCodeResponse = data.data as ApplyingFingerprintCodeResponse?
                    startFingerprint(applyingFingerprintCodeResponse?.fpCode)
                }
                -1 -> {
                    hideLoading()
                }
                1 -> {
                    showLoading()
                }
            }
        }
    }

    /**
     * Called from onDestroy. Does nothing when the dialog was never created.
     */
    private fun dismissMultiSensorDialog() {
        multiSensorDialog?.let {
            if (it.isAdded) {
                it.dismiss()
            }
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // Reports the click on touch release so click handling and accessibility still see the
            // tap.
            v.performClick()
        }

        // Runs on every touch event, not only on release. Returning false leaves the edit text's
        // own touch handling, such as focus and cursor placement, intact.
        ViewUtils.adjustKeyboard(binding.contentLayout)
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissMultiSensorDialog()
    }

}
