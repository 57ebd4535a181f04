package com.pg.smartlocker.view.dialog

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import com.quarinor.smartlock.pro.R

/**
 * Lets the call screen pick the audio output: speaker (0), Bluetooth (1) or phone (2). The
 * current one is shown in bold; picking one closes the dialog and reports its index.
 */
class AudioOutputSelectionDialog(context: Context) : CommonDialog(context) {

    private var onTypeSelected: ((Int) -> Unit)? = null
    private val items = ArrayList<TextView>()

    init {
        setTitle(R.string.dialog_audio_output_title)
        views.buttonRow.visibility = android.view.View.GONE
        for ((index, label) in listOf(R.string.dialog_audio_output_speaker, R.string.dialog_audio_output_bluetooth,
            R.string.dialog_audio_output_phone).withIndex()) {
            items.add(views.addItem(context.getText(label)) {
                dismiss()
                onTypeSelected?.invoke(index)
            })
        }
    }

    fun setOnTypeSelectedListener(listener: (Int) -> Unit) {
        onTypeSelected = listener
    }

    /** Shows the choices with [selected] (-1 for none) in bold. */
    fun showSelection(selected: Int) {
        items.forEachIndexed { index, item ->
            item.setTypeface(null, if (index == selected) Typeface.BOLD else Typeface.NORMAL)
        }
        showDialog()
    }
}
