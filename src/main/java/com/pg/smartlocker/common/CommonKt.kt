/*
 * Stateless top-level extension helpers for Android code. They cover share intents and
 * share-message text, binary and hex formatting, fragment transactions, lazy view lookup,
 * clipboard, HTML text, dp-to-pixel math and showing or hiding text views. The Cursor readers look
 * a column up by name on every call and fall back to 0, an empty string or false when it is
 * absent. The nullable variants read through the string reader and treat an empty string as null.
 */
@file:JvmName("CommonKt")

package com.pg.smartlocker.common

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.database.Cursor
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.quarinor.smartlock.pro.R
import com.pg.common.util.TimeUtils
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.utils.TimeZoneUtil
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.Util
import com.pg.smartlocker.utils.extensions.hide
import com.pg.smartlocker.utils.extensions.show

fun Context.createShareIntent(content: String): Intent {
    val intent = Intent().apply {
        action = Intent.ACTION_SEND
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, content)
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a Context that is not an
        // Activity, such as the application context.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
    // The plain send intent is wrapped in a titled chooser, and the chooser is what gets returned
    return Intent.createChooser(intent, UIUtil.getString(R.string.share_title))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}

fun Context.showToast(resId: Int) {
    UIUtil.showToast(this, resId)
}

@JvmName("showToastIn")
fun showToast(context: Context, resId: Int) = context.showToast(resId)

fun Int.toPaddedBinary(len: Int): String {
    val binary = this.toString(2)
    val format = "%${len}s"
    // The binary digits are left-padded with spaces to len, and the spaces then become zeros: 5
    // with len 8 gives "101", then "     101", then "00000101"; digits longer than len are kept
    // whole.
    return String.format(format, binary).replace(" ".toRegex(), "0")
}

/**
 * Each byte prints as two lowercase hex digits, with the byte's own 8-bit width used for
 * negatives: 0x0A gives "0a" and -1 gives "ff".
 */
fun ByteArray.toHexString() = joinToString(separator = "") { byte -> "%02x".format(byte) }

fun AppCompatActivity.addFragment(fragment: Fragment, frameId: Int) {
    supportFragmentManager.beginTransaction().add(frameId, fragment).commitAllowingStateLoss()
}

fun AppCompatActivity.replaceFragment(fragment: Fragment, frameId: Int) {
    supportFragmentManager.beginTransaction().replace(frameId, fragment).commitAllowingStateLoss()
}

fun Fragment.replaceChildFragment(fragment: Fragment, frameId: Int) {
    childFragmentManager.beginTransaction().replace(frameId, fragment).commitAllowingStateLoss()
}

fun <T : View> Activity.lazyFindView(@IdRes idRes: Int): Lazy<T> =
    lazySynchronized { findViewById<T>(idRes) }

fun <T> lazySynchronized(initializer: () -> T): Lazy<T> =
    lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)

fun Context.copyToClipboard(label: String, text: String) {
    val clip = ClipData.newPlainText(label, text)
    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(clip)
}

fun TextView.setHtmlText(text: CharSequence?) {
    setText(HtmlCompat.fromHtml(text?.toString() ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT))
}

fun Cursor.getShort(columnName: String): Short {
    val columnIndex = getColumnIndex(columnName)
    return if (columnIndex >= 0) getShort(columnIndex) else 0
}

fun Cursor.getInt(columnName: String): Int {
    val columnIndex = getColumnIndex(columnName)
    return if (columnIndex >= 0) getInt(columnIndex) else 0
}

fun Cursor.getNullableInt(columnName: String): Int? {
    val stringValue = this.getString(columnName)
    return if (TextUtils.isEmpty(stringValue)) {
        null
    } else {
        // A value that is not empty and not numeric makes toInt throw NumberFormatException.
        stringValue.toInt()
    }
}

fun Cursor.getLong(columnName: String): Long {
    val columnIndex = getColumnIndex(columnName)
    return if (columnIndex >= 0) getLong(columnIndex) else 0L
}

fun Cursor.getFloat(columnName: String): Float {
    val columnIndex = getColumnIndex(columnName)
    return if (columnIndex >= 0) getFloat(columnIndex) else 0f
}

fun Cursor.getString(columnName: String): String {
    val columnIndex = getColumnIndex(columnName)
    // An absent column and an SQL NULL both come back as the empty string.
    return if (columnIndex >= 0) getString(columnIndex) ?: "" else ""
}

fun Cursor.getBoolean(columnName: String): Boolean {
    val columnIndex = getColumnIndex(columnName)
    return columnIndex >= 0 && getInt(columnIndex) != 0
}

fun Cursor.getNullableBoolean(columnName: String): Boolean? {
    val stringValue = this.getString(columnName)
    return if (TextUtils.isEmpty(stringValue)) {
        null
    } else {
        // Only the text "1" maps to true; any other non-empty text, such as "true", maps to false.
        stringValue.equals("1", ignoreCase = true)
    }
}

fun buildShareText(token: String, accessUser: AccessUser, isShareEBadge: Boolean): String {
    // isShareEBadge picks between the e-badge and e-key templates; both fill in the user's name,
    // the token and a link carrying the token.
    return if (isShareEBadge) {
        buildEBadgeShareText(token, accessUser)
    } else {
        buildEKeyShareText(token, accessUser)
    }
}

fun buildEKeyShareText(token: String, accessUser: AccessUser): String {
    val ekeyUrl = "https://guide.share.example/app/html/ek_v01.html?ekey=$token"
    return Util.getText(R.string.share_e_key_message, accessUser.name, token, ekeyUrl)
}

fun buildEBadgeShareText(token: String, accessUser: AccessUser): String {
    val ekeyUrl = "https://guide.share.example/app/html/eb_v01.html?ekey=$token"
    return Util.getText(R.string.share_e_badge_message, accessUser.name, token, ekeyUrl)
}

fun buildOneTimeShareText(token: String, accessUser: AccessUser): String {
    // A missing access time falls back to 0 for either bound, and both bounds are formatted in the
    // time zone taken from the user's bluetooth field.
    val startTime = TimeUtils.getTime(accessUser.accessTime?.startTime ?: 0, TimeZoneUtil.getInstance().getTimeZoneFromBean(accessUser.bluetooth))
    val endTime = TimeUtils.getTime(accessUser.accessTime?.endTime ?: 0, TimeZoneUtil.getInstance().getTimeZoneFromBean(accessUser.bluetooth))
    return Util.getText(R.string.one_time_share_content, token, startTime, endTime)
}

fun Int.intDpToPx(): Int {
    val metrics = Resources.getSystem().displayMetrics
    // Uses the system display density and truncates: 3 dp at a density of 2.625 is 7.875, which
    // becomes 7 px.
    return (this * metrics.density).toInt()
}

fun Float.floatDpToPx(): Int {
    val metrics = Resources.getSystem().displayMetrics
    return (this * metrics.density).toInt()
}

fun Boolean.toInt() = if (this) 1 else 0


fun EditText.isEditTextEmpty(): Boolean {
    return text.isNullOrEmpty()
}

fun TextView.setTextOrHide(text: CharSequence?) {
    if (text.isNullOrEmpty()) {
        this.hide()
    } else {
        this.show()
    }
    // The text is assigned even when the view is hidden, so the view always holds the latest
    // value.
    this.text = text
}

fun dp2px(dp: Int): Int = dp.intDpToPx()

val Int.px: Int get() = intDpToPx()

fun toBinaryString(value: Int): String = value.toPaddedBinary(8)

fun setTextSafely(view: TextView?, text: CharSequence?) {
    view?.text = text ?: ""
}
