package com.pg.smartlocker.ui.fragment.dialog

import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.data.access.SensorType
import com.pg.smartlocker.view.dialog.DialogViews
import com.quarinor.smartlock.pro.R

/**
 * Asks before a user's fingerprint or card is deleted; the message names the kind of
 * sensor. The delete button runs the screen's deletion.
 */
class DeleteSensorDialog : CommonDialogFragment() {

    override fun onBindViews(views: DialogViews) {
        val type = SensorType.fromValue(requireArguments().getInt(ARG_SENSOR_TYPE))
        val content =
            if (type.isFingerprint) R.string.dialog_delete_sensor_fingerprint else R.string.dialog_delete_sensor_card
        bindTexts(views, R.string.note, text(content), R.string.dialog_delete, R.string.cancel)
    }

    fun showDialog(manager: FragmentManager, onDelete: () -> Unit) {
        confirmAction = onDelete
        show(manager)
    }

    companion object {
        private const val ARG_SENSOR_TYPE = "sensor_type"

        @JvmStatic
        fun newInstance(sensorType: Int) =
            DeleteSensorDialog().apply { arguments = args(ARG_SENSOR_TYPE to sensorType) }
    }
}
