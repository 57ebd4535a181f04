/*
 * View helpers of the screens: drawables and styles, input counters, single clicks, page
 * listeners, status bar colours, fragment view bindings, messages and the phone's Wi-Fi.
 */
package com.pg.smartlocker.common

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.SystemClock
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.pg.smartlocker.data.bean.obm.OrderState
import com.pg.smartlocker.utils.UIUtil
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** The drawable left of the text, at its own size. */
fun setDrawableLeft(view: TextView, drawableId: Int) {
    val drawable = ContextCompat.getDrawable(view.context, drawableId)
    drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    view.setCompoundDrawables(drawable, null, null, null)
}

/** Shows the drawable on an image, as the button of a check box, or else as the background. */
fun View.setDrawableResource(drawableId: Int) {
    when (this) {
        is ImageView -> setImageResource(drawableId)
        is CompoundButton -> setButtonDrawable(drawableId)
        else -> setBackgroundResource(drawableId)
    }
}

/** A white card with rounded corners and a slight shadow. */
fun View.applyCardStyle() {
    background = GradientDrawable().apply {
        setColor(Color.WHITE)
        cornerRadius = 8.px.toFloat()
    }
    elevation = 2.px.toFloat()
}

fun View.applyDefaultStyle() = applyCardStyle()

fun TextView.applyTextSpacing(spacing: Int) {
    setLineSpacing(spacing.toFloat(), 1f)
}

/** Colours an order's state: done green, rejected red, in review blue, open orange. */
fun TextView.applyOrderState(state: OrderState?) {
    val color = when (state) {
        OrderState.FINISHED -> 0xFF2E7D32.toInt()
        OrderState.REJECTED -> 0xFFC62828.toInt()
        OrderState.REVIEW -> 0xFF1565C0.toInt()
        OrderState.UN_STARTED, OrderState.UN_FINISHED -> 0xFFEF6C00.toInt()
        else -> currentTextColor
    }
    setTextColor(color)
}

/** Limits the text to max characters and shows "length/max" in the counter. */
fun EditText.bindInputCounter(max: Int, counter: TextView) {
    filters = filters.filterNot { it is InputFilter.LengthFilter }.toTypedArray() + InputFilter.LengthFilter(max)
    counter.text = "${text?.length ?: 0}/$max"
    onTextChange { counter.text = "${it.length}/$max" }
}

fun EditText.setMaxLengthWithCounter(max: Int, counter: TextView) = bindInputCounter(max, counter)

fun EditText.onTextChange(onChange: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            onChange(s?.toString() ?: "")
        }
    })
}

/** Focuses the field and opens the keyboard for it. */
fun EditText.requestInputFocus() {
    requestFocus()
    setSelection(text?.length ?: 0)
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/** Ignores taps that follow the previous accepted one within intervalMillis. */
fun View.setOnSingleClickListener(intervalMillis: Long = 800L, onClick: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= intervalMillis) {
            last = now
            onClick(it)
        }
    }
}

fun ViewPager.setOnPageSelectedListener(onSelected: (Int) -> Unit) {
    addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) = onSelected(position)
    })
}

fun Fragment.initStatusBar(activity: Activity, useThemeStatusBarColor: Boolean = false, color: Int, statusStyle: Int = 2) =
    setFragmentStatusBarColor(activity, useThemeStatusBarColor, color, statusStyle)

fun Fragment.setStatusBarColor(activity: Activity, useThemeStatusBarColor: Boolean = false, color: Int, statusStyle: Int = 2) =
    setFragmentStatusBarColor(activity, useThemeStatusBarColor, color, statusStyle)

fun Context.showErrorMessage(message: String?) = UIUtil.showToast(message)

@JvmName("showContextMessage")
fun Context.showMessage(message: String?) = UIUtil.showToast(message)

fun showMessage(context: Context, message: String?) = context.showMessage(message)

/** The SSID of the Wi-Fi the phone is on, without quotes; null when unknown. */
@Suppress("DEPRECATION")
fun Context.getWiFiSsid(): String? {
    val wifi = applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return null
    val ssid = wifi.connectionInfo?.ssid?.removeSurrounding("\"") ?: return null
    return if (ssid.isEmpty() || ssid == WifiManager.UNKNOWN_SSID) null else ssid
}

/** True unless the phone is connected through Wi-Fi. */
fun Context.isWiFiUnavailable(): Boolean {
    val cm = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return true
    val capabilities = cm.getNetworkCapabilities(cm.activeNetwork) ?: return true
    return !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
}

/** The binding of the fragment's view, made once per view and dropped when the view is. */
fun <T : ViewBinding> Fragment.viewBinding(bind: (View) -> T): ReadOnlyProperty<Fragment, T> =
    object : ReadOnlyProperty<Fragment, T>, DefaultLifecycleObserver {
        private var binding: T? = null

        override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
            binding?.let { return it }
            val owner = thisRef.viewLifecycleOwner
            owner.lifecycle.addObserver(this)
            return bind(thisRef.requireView()).also { binding = it }
        }

        override fun onDestroy(owner: LifecycleOwner) {
            binding = null
        }
    }
