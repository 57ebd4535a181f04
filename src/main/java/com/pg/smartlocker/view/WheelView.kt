/*
 * Wheel picker of text items (e.g. the security questions): the items set by setItems roll past a
 * selection window; the listener hears the position (counted from 1, as SecurityIssueActivity reads
 * it) and text of the item that comes to rest there.
 */
package com.pg.smartlocker.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.NumberPicker

class WheelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    open class OnWheelViewListener {
        open fun onSelected(selectedID: Int, item: String?) {
        }
    }

    private val picker = NumberPicker(context).apply {
        descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        wrapSelectorWheel = false
    }
    private var items: List<String> = emptyList()
    private var listener: OnWheelViewListener? = null

    init {
        addView(picker, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        picker.setOnValueChangedListener { _, _, newVal ->
            listener?.onSelected(newVal + 1, items.getOrNull(newVal))
        }
    }

    fun setItems(list: List<String>) {
        items = ArrayList(list)
        // The displayed values must be replaced before the range shrinks, or the picker rejects them.
        picker.displayedValues = null
        picker.minValue = 0
        picker.maxValue = (items.size - 1).coerceAtLeast(0)
        picker.displayedValues = if (items.isEmpty()) null else items.toTypedArray()
        picker.value = 0
    }

    fun setOnWheelViewListener(listener: OnWheelViewListener?) {
        this.listener = listener
    }

    val selectedIndex: Int get() = picker.value

    val selectedItem: String? get() = items.getOrNull(picker.value)

    fun setSelection(index: Int) {
        if (index in items.indices) picker.value = index
    }
}
