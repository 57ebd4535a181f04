/*
 * Runs the multi-step door-sensor setup by swapping fragments in a single fragment_container. The
 * fragments report back through the listener interfaces it implements. It connects first, shows a
 * failure screen with retry, and then shows either the two-way or the mount fragment depending on
 * the sensor type. An optional verify step takes an RFSensor, and on success it opens
 * DoorSensorSuccessActivity with the preset and pair read from the intent. Back always opens a
 * confirmation dialog. Confirming either warns about a long auto-lock time or broadcasts
 * "action_finish_activity" and finishes. The dialogShowing flag tracks that back dialog and is
 * reported through isDialogShowing.
 */
package com.pg.smartlocker.ui.activity.hub

import android.content.Context
import android.content.Intent
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.replaceFragment
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.PairBean
import com.pg.smartlocker.data.bean.PresetBean
import com.pg.smartlocker.data.bean.RFSensor
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity
import com.pg.smartlocker.ui.fragment.ConnectDoorSensorFailFragment
import com.pg.smartlocker.ui.fragment.ConnectDoorSensorFragment
import com.pg.smartlocker.ui.fragment.MountDoorSensorFragment
import com.pg.smartlocker.ui.fragment.TwoWayDoorSensorFragment
import com.pg.smartlocker.ui.fragment.VerifyDoorSensorFragment
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog
import com.pg.smartlocker.view.dialog.ConfirmDialog

class AddDoorSensorActivity : BaseBindLockActivity(),
    ConnectDoorSensorFragment.OnConnectDoorSensorFragmentListener,
    ConnectDoorSensorFailFragment.OnConnectHubFailFragmentListener,
    MountDoorSensorFragment.OnMountDoorSensorFragmentListener,
    VerifyDoorSensorFragment.OnVerifyDoorSensorFragmentListener,
    TwoWayDoorSensorFragment.OnTwoWayDoorSensorFragmentListener {

    companion object {
        fun start(
            context: Context,
            bluetoothBean: BluetoothBean?,
            presetBean: PresetBean?,
            pairBean: PairBean?
        ) {
            val intent = Intent()
            intent.setClass(context, AddDoorSensorActivity::class.java)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            // The "extra_preset_hub" and "pairBean" keys must match the ones read in initData.
            intent.putExtra("extra_preset_hub", presetBean)
            intent.putExtra("pairBean", pairBean)
            context.startActivity(intent)
        }

        /**
         * These companion helpers give the dialog callbacks access to the activity's private
         * members and methods.
         */
        private fun getBluetoothBean(activity: AddDoorSensorActivity): BluetoothBean? {
            return activity.bluetoothBean
        }

        private fun callShowAutoLockTip(activity: AddDoorSensorActivity) {
            activity.showAutoLockTipDialog()
        }

        private fun setDialogShowing(activity: AddDoorSensorActivity, showing: Boolean) {
            activity.dialogShowing = showing
        }

        /**
         * Dismisses the auto-lock tip and broadcasts the finish action so other activities
         * registered for it close too. Only then does this activity finish.
         */
        private fun dismissAndFinish(activity: AddDoorSensorActivity) {
            activity.confirmDialog?.dismiss()
            IntentConfig.sendBroadcast("action_finish_activity")
            activity.finish()
        }

        private fun createBackDialog(activity: AddDoorSensorActivity): ConfirmAndCancelDialog {
            return ConfirmAndCancelDialog(activity).apply {
                setTitle(R.string.note)
                setContent(R.string.door_sensor_back_tip)
                setCancelText(R.string.cancel)
                setConfirmText(R.string.confirm)
                setOnClickListener(object : ConfirmAndCancelDialog.OnClickListener {
                    override fun onCancel() {
                        // Cancel only clears the flag and leaves the user on the current setup
                        // step.
                        setDialogShowing(activity, false)
                    }

                    // A long auto-lock time is pointed out to the user before leaving.
                    override fun onConfirm() {
                        setDialogShowing(activity, false)
                        // For example, a stored value of 60 shows the tip dialog, and the finish
                        // happens from that dialog's confirm button. A value of 30 or less
                        // finishes right away. A null bluetoothBean passes a null uuid to
                        // getAutoLock.
                        if (LockerConfig.getAutoLock(getBluetoothBean(activity)?.uuid).toInt() > 30) {
                            callShowAutoLockTip(activity)
                        } else {
                            IntentConfig.sendBroadcast("action_finish_activity")
                            activity.finish()
                        }
                    }
                })
            }
        }
    }

    private var preset: PresetBean? = null
    private var pair: PairBean? = null
    private var confirmDialog: ConfirmDialog? = null
    private var dialogShowing = false

    /**
     * Built on first use and reused, so its listener and texts are set only once.
     */
    private val backDialog: ConfirmAndCancelDialog by lazy { createBackDialog(this) }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_door_sensor
    }

    override fun findViews(v: View?) {
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
    }

    override fun initData(context: Context) {
        super.initData(context)
        registerFinishReceiver("action_finish_activity")

        intent ?: return

        // bluetoothBean comes from the base class, and the !! throws if it is null. The first
        // fragment is shown before preset and pair are read, which is fine because they are used
        // only in onSetupSuccess.
        showConnectFragment(this.bluetoothBean!!)

        if (intent.hasExtra("extra_preset_hub")) {
            preset = intent.getParcelableExtra("extra_preset_hub")
        }

        if (intent.hasExtra("pairBean")) {
            pair = intent.getParcelableExtra("pairBean")
        }
    }

    private fun showConnectFragment(bluetoothBean: BluetoothBean) {
        val fragment = ConnectDoorSensorFragment.newInstance(bluetoothBean)
        replaceFragment(fragment, R.id.fragment_container)
    }

    private fun showSensorFragment(bluetoothBean: BluetoothBean) {
        // The sensor's two-way support flag decides which setup fragment follows sensor selection.
        val fragment = if (bluetoothBean.isSupportTwoWayDoorSensor) {
            TwoWayDoorSensorFragment.newInstance(bluetoothBean)
        } else {
            MountDoorSensorFragment.newInstance(bluetoothBean)
        }
        replaceFragment(fragment, R.id.fragment_container)
    }

    private fun showVerifyFragment(
        bluetoothBean: BluetoothBean,
        rfSensor: RFSensor
    ) {
        val fragment = VerifyDoorSensorFragment.newInstance(bluetoothBean, rfSensor)
        replaceFragment(fragment, R.id.fragment_container)
    }

    /**
     * Each callback replaces whatever fragment is in the container, so only one step is ever on
     * screen.
     */
    override fun onConnectFailed() {
        val fragment = ConnectDoorSensorFailFragment()
        replaceFragment(fragment, R.id.fragment_container)
    }

    override fun onRetryConnect() {
        // A retry reuses the activity's own bluetoothBean, while onConnectedToSensor uses the bean
        // passed in by the fragment.
        showConnectFragment(this.bluetoothBean!!)
    }

    override fun onSetupSuccess(bluetoothBean: BluetoothBean) {
        // preset and pair are null here when their extras were absent from the intent.
        DoorSensorSuccessActivity.start(
            this,
            bluetoothBean,
            preset,
            pair
        )
    }

    override fun onSensorSelected(bluetoothBean: BluetoothBean) {
        showSensorFragment(bluetoothBean)
    }

    override fun onConnectedToSensor(bluetoothBean: BluetoothBean) {
        showConnectFragment(bluetoothBean)
    }

    override fun onVerifyRfSensor(bluetoothBean: BluetoothBean, rfSensor: RFSensor) {
        showVerifyFragment(bluetoothBean, rfSensor)
    }

    override fun isDialogShowing(): Boolean {
        return dialogShowing
    }

    private fun showAutoLockTipDialog() {
        // No dialog is shown once the activity is finishing.
        if (isFinishing) {
            return
        }
        // Title and button text are set only when the dialog is first created, while the message
        // and listener are set again on every call.
        if (confirmDialog == null) {
            confirmDialog = ConfirmDialog(this)
            confirmDialog?.setTitle(R.string.note)
            confirmDialog?.setButtonText(R.string.ok)
        }
        confirmDialog?.setMessage(R.string.auto_lock_time_tips)
        confirmDialog?.setOnConfirmListener {
            dismissAndFinish(
                this@AddDoorSensorActivity
            )
        }
        // The comparison with false also skips the show when confirmDialog is null, and it keeps
        // an already visible dialog from being shown twice.
        if (confirmDialog?.isShowing == false) confirmDialog?.show()
    }

    private fun showBackConfirmDialog() {
        if (!isFinishing) {
            val dialog = backDialog
            // The flag is set only when the dialog is actually shown, and the dialog's cancel and
            // confirm callbacks clear it again.
            if (!dialog.isShowing) {
                dialog.show()
                dialogShowing = true
            }
        }
    }

    /**
     * super is never called, so the system back action cannot leave the screen directly. Leaving
     * happens only through the dialog's confirm path.
     */
    override fun onBackPressed() {
        showBackConfirmDialog()
    }

    override fun onClick(view: View) {
        // Clicks on any other view are ignored here.
        if (view.id == R.id.iv_back) {
            showBackConfirmDialog()
        }
    }
}
