/*
 * Wheel picker dialog. setData loads the list into the NumberPicker, and confirm reports the entry
 * at the picker's current value, or null if there is none.
 */
package com.pg.smartlocker.view.dialog

import android.content.Context
import android.view.View
import com.quarinor.smartlock.pro.R

/** Wheel of texts (reasons to delete the account); done closes it and reports the chosen text. */
class WheelSelectorDialog(context: Context) : CommonDialog(context) {

    interface OnResultCallback {
        fun onDone(data: String?)
    }

    private var data: List<String> = emptyList()
    private var callback: OnResultCallback? = null

    init {
        views.pickerView.visibility = View.VISIBLE
        views.pickerView.wrapSelectorWheel = false
        setConfirmText(R.string.done)
        setCancelText(R.string.cancel)
    }

    fun setData(items: List<String>) {
        data = items
        // Cleared first so the old array never has to cover the new range: growing from 3 to 5
        // items would otherwise set maxValue 4 against a 3-entry array.
        views.pickerView.displayedValues = null
        views.pickerView.minValue = 0
        views.pickerView.maxValue = (items.size - 1).coerceAtLeast(0)
        // An empty list still gets one blank entry and range 0..0, so confirm then reports null.
        views.pickerView.displayedValues = if (items.isEmpty()) arrayOf("") else items.toTypedArray()
    }

    fun setOnResultCallback(callback: OnResultCallback?) {
        this.callback = callback
    }

    override fun onConfirmClick() {
        callback?.onDone(data.getOrNull(views.pickerView.value))
    }
}
