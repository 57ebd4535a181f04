/*
 * AppCompat switch that always uses the app's thumb and track drawables and a minimum width of 46
 * dp. Each of the three constructors applies the same settings, so a switch made in code and one
 * inflated from XML look alike.
 */
package com.pg.smartlocker.view

import android.content.Context
import android.util.AttributeSet
import com.quarinor.smartlock.pro.R

class SwitchCompat : androidx.appcompat.widget.SwitchCompat {

    constructor(context: Context) : super(context) {
        setThumbResource(R.drawable.ic_switch_thumb_select)
        setTrackResource(R.drawable.ic_switch_track_select)
        // Converts dp to px and truncates: a density of 2.625 gives 120.75, stored as 120.
        switchMinWidth = (46 * context.resources.displayMetrics.density).toInt()
        // Lets the drawables size the switch instead of forcing it to at least twice the thumb
        // width.
        setEnforceSwitchWidth(false)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        setThumbResource(R.drawable.ic_switch_thumb_select)
        setTrackResource(R.drawable.ic_switch_track_select)
        switchMinWidth = (46 * context.resources.displayMetrics.density).toInt()
        setEnforceSwitchWidth(false)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        setThumbResource(R.drawable.ic_switch_thumb_select)
        setTrackResource(R.drawable.ic_switch_track_select)
        switchMinWidth = (46 * context.resources.displayMetrics.density).toInt()
        setEnforceSwitchWidth(false)
    }

}
