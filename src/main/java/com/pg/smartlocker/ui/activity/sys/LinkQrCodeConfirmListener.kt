/*
 * Dialog listener whose activity, devicesId and sn must all be assigned before a button is
 * pressed; otherwise the lateinit access throws.
 */
package com.pg.smartlocker.ui.activity.sys

import com.pg.smartlocker.view.dialog.ConfirmAndCancel5Dialog

// Binds the scanned serial number on confirm, resumes scanning on cancel
internal class LinkQrCodeConfirmListener : ConfirmAndCancel5Dialog.OnClickListener {
    lateinit var activity: LinkQrCodeActivity
    lateinit var devicesId: String
    lateinit var sn: String

    override fun onConfirm() {
        activity.bindDevice(devicesId, sn)
    }

    override fun onCancel() {
        activity.barcodeObserver.resumeScan()
    }

}
