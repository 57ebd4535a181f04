/*
 * Fragment dialog with a NumberPicker. The list is kept in a field and in the arguments, and
 * onBindViews reads it back from the arguments when the field is empty. onBindViews then sets up
 * the wheel and runs onCreated. After that it applies the stored index and the button text. So
 * setSelectedIndex and setConfirmText work both before and after the views exist.
 */
package com.pg.smartlocker.view.dialog

import android.view.View
import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.ui.fragment.dialog.CommonDialogFragment

/**
 * Wheel picker over a list of names (time types, roles, departments). The first callback of
 * [showDialog] runs once the wheel exists, to preselect an index and name the button; confirming
 * closes the dialog and reports the chosen index and name.
 */
class WheelViewDialog : CommonDialogFragment() {

    private var items: List<String> = emptyList()
    private var selectedIndex = 0
    private var confirmRes = 0
    private var onCreated: (() -> Unit)? = null
    private var onSelected: ((Int, String) -> Unit)? = null

    override fun onBindViews(views: DialogViews) {
        // A fresh instance made by the system starts with an empty field, so the list newInstance
        // wrote into the arguments is used.
        if (items.isEmpty()) items = arguments?.getStringArrayList(ARG_ITEMS) ?: emptyList()
        views.setCancelVisible(true)
        views.pickerView.visibility = View.VISIBLE
        // Cleared before the range changes so a shorter old array never has to cover a larger new
        // maxValue.
        views.pickerView.displayedValues = null
        views.pickerView.minValue = 0
        views.pickerView.maxValue = (items.size - 1).coerceAtLeast(0)
        views.pickerView.displayedValues = if (items.isEmpty()) arrayOf("") else items.toTypedArray()
        views.pickerView.wrapSelectorWheel = false
        // Runs before applySelection, so an index the callback stores with setSelectedIndex is put
        // on the wheel right after.
        onCreated?.invoke()
        applySelection()
        // A value of 0 means no text was set, so the layout's default label stays.
        if (confirmRes != 0) views.confirmButton.setText(confirmRes)
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        applySelection()
    }

    fun setConfirmText(resId: Int) {
        confirmRes = resId
        views?.confirmButton?.setText(resId)
    }

    fun setButtonText(resId: Int) = setConfirmText(resId)

    fun showDialog(manager: FragmentManager, onCreated: () -> Unit, onSelected: (Int, String) -> Unit) {
        this.onCreated = onCreated
        this.onSelected = onSelected
        show(manager)
    }

    fun showPicker(manager: FragmentManager, onCreated: () -> Unit, onSelected: (Int, String) -> Unit) =
        showDialog(manager, onCreated, onSelected)

    private fun applySelection() {
        val picker = views?.pickerView ?: return
        // Out-of-range indexes are ignored: 5 on a 3-item list leaves the wheel where it is.
        if (selectedIndex in items.indices) picker.value = selectedIndex
    }

    override fun onConfirmClick() {
        // Without views, the stored index is used. With an empty list the value 0 is not a valid
        // index, so nothing is reported.
        val index = views?.pickerView?.value ?: selectedIndex
        if (index in items.indices) {
            selectedIndex = index
            onSelected?.invoke(index, items[index])
        }
    }

    companion object {
        private const val ARG_ITEMS = "items"

        @JvmStatic
        fun newInstance(items: List<String>): WheelViewDialog = WheelViewDialog().apply {
            this.items = items
            // A copy of the list goes into the arguments so a recreated fragment can rebuild its
            // wheel.
            arguments = android.os.Bundle().apply { putStringArrayList(ARG_ITEMS, ArrayList(items)) }
        }
    }
}
