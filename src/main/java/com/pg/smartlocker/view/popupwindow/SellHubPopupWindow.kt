/*
 * Inflates popup_sell_hub as the content of a wrap-sized popup with a transparent window
 * background, so only the layout's own drawing shows. A touch outside closes it, and so does a
 * click on popup_sell_hub_close; if the layout lacks that id, no click handler is set.
 */
package com.pg.smartlocker.view.popupwindow

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import com.quarinor.smartlock.pro.R

/** Popup on the lock list that tells the user about the hub; its button closes it. */
class SellHubPopupWindow(activity: Activity) : PopupWindow(activity) {

    init {
        val content = LayoutInflater.from(activity).inflate(R.layout.popup_sell_hub, null)
        contentView = content
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        content.findViewById<android.view.View>(R.id.popup_sell_hub_close)?.setOnClickListener { dismiss() }
    }
}
