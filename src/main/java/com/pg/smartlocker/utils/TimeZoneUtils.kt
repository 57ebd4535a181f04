/*
 * Converts a GMT offset string into hours as a Float. "GMT" is removed first; an "H:MM" form
 * becomes hour plus minute/60 (minus after a "-" sign), and anything else is parsed directly.
 */
package com.pg.smartlocker.utils

import android.net.ParseException

object TimeZoneUtils {
    @JvmStatic
    fun parseOffset(timeZoneString:String): Float? {
        var r:Float? = null
        try {
            val formatted = timeZoneString.replace("GMT","")
            if(formatted.contains(":")){
                // For example, "GMT+5:30" becomes "+5:30" and splits into "+5" and "30", giving 5
                // + 30/60.0 = 5.5. "GMT+8" takes the other branch and gives 8.0.
                r = with(formatted.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()){
                    val hour = this[0].toInt()
                    val minute = this[1].toInt()
                    (if (this[0].startsWith("-")) hour - minute / 60.0 else hour + minute / 60.0).toFloat()
                }
            }else{
                r = formatted.toFloat()
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        return r
    }
}
