package com.pg.smartlocker.view.dialog

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

/**
 * List of names at the bottom of the screen (properties, rooms); the current one is bold.
 * Picking one closes the dialog and reports its name and index.
 */
class BottomSelectDialog(context: Context) : CommonDialog(context) {

    init {
        views.buttonRow.visibility = View.GONE
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        views.root.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
    }

    fun show(items: List<String>, selected: Int, onSelected: (String, Int) -> Unit) {
        views.itemsLayout.removeAllViews()
        items.forEachIndexed { index, name ->
            val item = views.addItem(name) {
                dismiss()
                onSelected(name, index)
            }
            item.gravity = Gravity.CENTER
            if (index == selected) item.setTypeface(null, Typeface.BOLD)
        }
        showDialog()
    }

    fun showItems(items: List<String>, selected: Int, onSelected: (String, Int) -> Unit) =
        show(items, selected, onSelected)
}
