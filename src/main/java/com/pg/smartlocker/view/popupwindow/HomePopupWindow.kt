/*
 * Builds the popup from the popup_home layout and fills its list in code, one text row per house
 * returned by HouseDao.getAllHouses, in that order. The list is empty until refresh or loadData
 * runs, and each call rebuilds it from the store. A row tap closes the popup first and then passes
 * that row's HouseBean to the listener, if one is set.
 */
package com.pg.smartlocker.view.popupwindow

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.pg.smartlocker.data.bean.HouseBean
import com.pg.smartlocker.data.cache.dao.HouseDao
import com.pg.smartlocker.data.config.LockerConfig
import com.quarinor.smartlock.pro.R

/**
 * Drop-down list of the user's homes under the lock list title; the current home is bold.
 * Picking one closes the popup and reports the home. [refresh] reloads the homes.
 */
class HomePopupWindow(private val activity: Activity) : PopupWindow(activity) {

    fun interface OnHouseSelectedListener {
        fun onHouseSelected(house: HouseBean?)
    }

    private val listLayout: LinearLayout
    private var onHouseSelected: OnHouseSelectedListener? = null

    init {
        val content = LayoutInflater.from(activity).inflate(R.layout.popup_home, null)
        contentView = content
        // The non-null assertion throws during construction if the inflated layout has no
        // popup_home_list view.
        listLayout = content.findViewById<LinearLayout>(R.id.popup_home_list)!!
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Focusable together with outside-touchable means a touch outside the popup closes it.
        isFocusable = true
        isOutsideTouchable = true
    }

    /** Reloads the homes from the local store. */
    fun refresh() {
        // Old rows are removed first, so calling refresh again does not append duplicates.
        listLayout.removeAllViews()
        val current = LockerConfig.getLastChooseHouse()
        val padding = (12 * activity.resources.displayMetrics.density).toInt()
        for (house in HouseDao.getAllHouses()) {
            val row = TextView(activity).apply {
                text = house.name
                textSize = 16f
                setTextColor(0xFF212121.toInt())
                setPadding(padding, padding, padding, padding)
                // Only the house whose houseId equals the last chosen house from LockerConfig is
                // bold.
                if (house.houseId == current) setTypeface(null, Typeface.BOLD)
                setOnClickListener {
                    // The popup is dismissed before the listener runs, so the listener sees it
                    // already closed.
                    dismiss()
                    onHouseSelected?.onHouseSelected(house)
                }
            }
            listLayout.addView(row)
        }
    }

    fun loadData() = refresh()

    fun setOnHouseSelectedListener(listener: OnHouseSelectedListener?) {
        onHouseSelected = listener
    }
}
