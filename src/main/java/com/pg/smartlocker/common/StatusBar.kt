/*
 * These extension functions make an activity draw under the status bar, set the bar's color and
 * icon style, and read the bar's height. The activity and fragment variants run the same three
 * steps on a window: set the layout flags, pick a color by API level, and then, on API 23 and up,
 * overwrite the flags for the chosen style.
 */
package com.pg.smartlocker.common

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import cn.jzvd.JZUtils
import com.quarinor.smartlock.pro.R

fun Context.getStatusBarHeight(): Int {
    val mSystemBarTintManager = Rect()
    val window = JZUtils.getWindow(this).decorView
    // The top of the visible display frame is the space the status bar takes above the content,
    // and it is 0 when nothing sits above.
    window.getWindowVisibleDisplayFrame(mSystemBarTintManager)
    return mSystemBarTintManager.top
}

fun Activity.setStatusBarStyle(useThemeStatusBarColor: Boolean, statusStyle: Int) {
    // A color of 0 is Color.TRANSPARENT, so on API 23 and up this gives a transparent bar.
    setActivityStatusBar(useThemeStatusBarColor, 0, statusStyle)
}

fun Activity.setActivityStatusBar(useThemeStatusBarColor: Boolean, color: Int, statusStyle: Int) {
    val sdkInt = Build.VERSION.SDK_INT
    val decorView = window.decorView
    decorView.systemUiVisibility =
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    // Below API 23 the color argument is ignored and useThemeStatusBarColor chooses between
    // transparent and itemPressed. From API 23 only color counts.
    if (sdkInt < Build.VERSION_CODES.M) {
        if (useThemeStatusBarColor) {
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.statusBarColor = ContextCompat.getColor(this, R.color.itemPressed)
        }
    } else {
        window.statusBarColor = color
    }

    // Assigning systemUiVisibility replaces every flag. Style 1 adds the light-bar flag for dark
    // icons, which needs API 23, but drops LAYOUT_STABLE. Style 2 restores the flags set above,
    // and any other value keeps them.
    if (sdkInt >= Build.VERSION_CODES.M) {
        when (statusStyle) {
            1 -> window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

            2 -> window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }
}

/**
 * 设置Fragment所属activity状态栏样式
 * @param activity activity
 * @param useThemeStatusBarColor API 23 以下时为 true 使用透明状态栏，否则使用 itemPressed 颜色
 * @param statusStyle 系统状态栏样式：1 为浅色状态栏，2 为默认样式
 */
fun Fragment.setFragmentStatusBar(
    activity: Activity, useThemeStatusBarColor: Boolean, statusStyle: Int
) {
    setFragmentStatusBarColor(activity, useThemeStatusBarColor, 0, statusStyle)
}

fun Fragment.setFragmentStatusBarColor(
    activity: Activity,
    useThemeStatusBarColor: Boolean,
    color: Int,
    statusStyle: Int
) {
    val sdkInt = Build.VERSION.SDK_INT
    val decorView = activity.window.decorView
    decorView.systemUiVisibility =
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    if (sdkInt < Build.VERSION_CODES.M) {
        if (useThemeStatusBarColor) {
            activity.window.statusBarColor = Color.TRANSPARENT
        } else {
            activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.itemPressed)
        }
    } else {
        activity.window.statusBarColor = color
    }

    if (sdkInt >= Build.VERSION_CODES.M) {
        when (statusStyle) {
            1 -> activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

            2 -> activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }
}
