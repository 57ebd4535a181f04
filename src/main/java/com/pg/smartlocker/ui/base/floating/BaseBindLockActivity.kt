/*
 * Base of the screens of the lock, hub and door-sensor binding flows. They work on the lock passed
 * in the intent (mBean is the same lock as bluetoothBean) and keep the floating help button of
 * FloatActionBluetoothActivity, so feedback can be sent from any step of a binding.
 * initBackOperation sets up the toolbar's back control: an arrow (operation type 1) or a close
 * cross (other types); with customBackOperation the screen handles back itself (onBackClicked).
 * initBindLock gives a step the default back arrow; setStepProgress shows which step of the flow
 * the screen is ("Step 2") in the toolbar's right slot.
 */
package com.pg.smartlocker.ui.base.floating

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.pg.smartlocker.data.bean.BluetoothBean
import com.quarinor.smartlock.pro.R

abstract class BaseBindLockActivity : FloatActionBluetoothActivity() {

    /** Back control: 1 = arrow back to the previous step, other = close cross. */
    var backOperationType = OPERATION_BACK
        private set
    var customBackOperation = false
        private set

    val mBean: BluetoothBean?
        get() = bluetoothBean

    fun initBackOperation(customBackOperation: Boolean = false, mOperationType: Int = OPERATION_BACK) {
        this.customBackOperation = customBackOperation
        this.backOperationType = mOperationType
        setBackIcon(if (mOperationType == OPERATION_BACK) R.drawable.icon_fanhui else R.drawable.guanbi)
        setBackClickListener()
    }

    /** Default set-up of a bind step: the back arrow to the previous step. */
    fun initBindLock() = initBackOperation()

    fun setStepProgress(visible: Boolean, step: Int) {
        val stepView = findViewById<TextView>(R.id.tv_right) ?: return
        stepView.text = getString(R.string.bind_step_progress, step)
        stepView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The wait message while the lock restarts, in the BLE dialog; [showProgress] adds its spinner. */
    fun showRebootTip(@StringRes resId: Int, showProgress: Boolean) {
        showBleDialogCancelable(resId, false)
        bleConnectDialog?.setShowProgress(showProgress)
    }

    /** Closes the dialogs the step still shows, before the screen goes. */
    fun release() = hideLoading()

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (customBackOperation) {
            onBackClicked()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        const val OPERATION_BACK = 1
        const val OPERATION_CLOSE = 2
    }
}
