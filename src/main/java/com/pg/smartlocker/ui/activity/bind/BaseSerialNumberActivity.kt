/*
 * Base of the two serial-number screens of the bind flow (typed and scanned). checkSerialNumber
 * rejects a serial whose lock is already on this account, then asks the server for the preset of
 * the serial: a preset continues the connection with it, no preset shows the scan-fail dialog of
 * the screen (which may continue with the serial alone through bindWithPreset).
 */
package com.pg.smartlocker.ui.activity.bind

import com.pg.smartlocker.common.DeviceManager
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.GetPresetResponse
import com.pg.smartlocker.data.bean.PresetBean
import com.pg.smartlocker.data.bean.VCardProperty
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.ui.activity.attendance.PayOrNotActivity
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity

abstract class BaseSerialNumberActivity : BaseBindLockActivity() {

    /** Model id of the serial last checked; bindWithPreset connects as this model. */
    private var model = -1

    abstract fun showScanFailDialog()

    abstract fun showLockExistDialog()

    abstract fun dismissDialogs()

    fun checkSerialNumber(serialNumber: String, model: Int, vCardProperty: VCardProperty?) {
        this.model = model
        if (LockerManager.getAllLocks().any { serialNumber.equals(it.serialNum, true) }) {
            showLockExistDialog()
            return
        }
        showLoading()
        PGNetManager.getInstance().getPreset(serialNumber)
            .subscribe(object : BaseSubscriber<GetPresetResponse>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading()
                    showScanFailDialog()
                }

                override fun onNext(response: GetPresetResponse) {
                    super.onNext(response)
                    hideLoading()
                    if (response.isSucess && !response.serialNum.isNullOrEmpty()) {
                        val presetBean = PresetBean(
                            response.getID(), response.hubid, response.rfid, response.serialNum, null
                        )
                        bindWithPreset(presetBean, vCardProperty)
                    } else {
                        showScanFailDialog()
                    }
                }
            })
    }

    /** Goes on to the connection step with the preset; a scanned card's activation code is its initial code. */
    fun bindWithPreset(presetBean: PresetBean, vCardProperty: VCardProperty?) {
        dismissDialogs()
        vCardProperty?.getActivationCode()?.let { presetBean.initialCode = it }
        if (DeviceManager.isSeries13Model(model)) {
            PayOrNotActivity.start(this, 7, model, presetBean, null)
        } else {
            HowConnectActivity.launchWithPresetBean(this, 7, model, presetBean, null)
        }
    }
}
