/*
 * App-wide Kotlin helpers: coroutine dispatchers over PGApp's executors, typed Intent extras that
 * work on every API level, view enabling, HTML text, and the shared per-lock log date windows.
 */
@file:JvmName("ExtendKt")

package com.pg.smartlocker

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.os.Build
import android.os.Parcelable
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.bean.LogDateBean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import java.io.Serializable
import kotlin.coroutines.CoroutineContext

/** Log time windows chosen per lock (uuid), kept while the app runs. */
@JvmField
val logDateBeans: MutableList<LogDateBean> = mutableListOf()

val logDates: MutableList<LogDateBean> get() = logDateBeans

private val appDispatcher: CoroutineDispatcher by lazy { PGApp.executor.asCoroutineDispatcher() }
private val dbDispatcher: CoroutineDispatcher by lazy { PGApp.dbExecutor.asCoroutineDispatcher() }

private val loggingHandler = CoroutineExceptionHandler { _, throwable ->
    LogUtils.logE("coroutine failed: $throwable")
}

/** The shared app executor as a dispatcher. */
val Dispatchers.background: CoroutineDispatcher get() = appDispatcher
val Dispatchers.backgroundContext: CoroutineDispatcher get() = appDispatcher
val Dispatchers.executorDispatcher: CoroutineDispatcher get() = appDispatcher
fun Dispatchers.backgroundContext(): CoroutineDispatcher = appDispatcher
fun Dispatchers.executorDispatcher(): CoroutineDispatcher = appDispatcher
fun Dispatchers.extendDispatcher(): CoroutineDispatcher = appDispatcher
fun Dispatchers.toExecutorDispatcher(): CoroutineDispatcher = appDispatcher
fun Dispatchers.ioContext(): CoroutineContext = Dispatchers.IO + loggingHandler

/** Database work, one task at a time on PGApp.dbExecutor. */
fun Dispatchers.dbExecutor(): CoroutineDispatcher = dbDispatcher
fun Dispatchers.singleThreadDispatcher(): CoroutineDispatcher = dbDispatcher

/** This dispatcher with failures logged instead of crashing the scope. */
fun CoroutineDispatcher.extendContext(): CoroutineContext = this + loggingHandler

fun launchContext(dispatchers: Dispatchers): CoroutineContext = dispatchers.extendDispatcher() + loggingHandler

@Suppress("DEPRECATION", "UNCHECKED_CAST")
private fun <T> readExtra(intent: Intent?, key: String, clazz: Class<T>): T? {
    if (intent == null || !intent.hasExtra(key)) return null
    val value: Any? = if (Parcelable::class.java.isAssignableFrom(clazz)) {
        intent.getParcelableExtra<Parcelable>(key)
    } else {
        intent.getSerializableExtra(key)
    }
    return if (clazz.isInstance(value)) value as T else null
}

fun <T> getParcelableExtraCompat(intent: Intent?, key: String, clazz: Class<T>): T? = readExtra(intent, key, clazz)

fun <T> getSerializableExtraCompat(intent: Intent?, key: String, clazz: Class<T>): T? = readExtra(intent, key, clazz)

fun <T> getExtraCompat(intent: Intent?, key: String, clazz: Class<T>): T? = readExtra(intent, key, clazz)

fun <T> getSerializable(intent: Intent?, key: String, clazz: Class<T>): T? = readExtra(intent, key, clazz)

@JvmName("intentParcelableExtraCompat")
fun <T> Intent.getParcelableExtraCompat(key: String, clazz: Class<T>): T? = readExtra(this, key, clazz)

@JvmName("intentSerializableExtraCompat")
fun <T> Intent.getSerializableExtraCompat(key: String, clazz: Class<T>): T? = readExtra(this, key, clazz)

fun <T> Intent.getParcelableCompat(key: String, clazz: Class<T>): T? = readExtra(this, key, clazz)

fun <T> Intent.parcelableExtra(key: String, clazz: Class<T>): T? = readExtra(this, key, clazz)

fun <T> Intent.getTypedExtra(key: String, clazz: Class<T>): T? = readExtra(this, key, clazz)

@Suppress("DEPRECATION")
fun <T : Parcelable> Intent.getParcelableExtraList(key: String, clazz: Class<T>): ArrayList<T>? =
    getParcelableArrayListExtra<Parcelable>(key)?.filterIsInstanceTo(ArrayList(), clazz)

/** Registers a receiver for the app's own broadcasts (not exported on Android 13 and later). */
@SuppressLint("UnspecifiedRegisterReceiverFlag")
fun registerReceiverCompat(context: Context, receiver: BroadcastReceiver, filter: IntentFilter): Intent? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
    } else {
        context.registerReceiver(receiver, filter)
    }

/** Enables or disables the view and all its children, and dims it while disabled. */
fun setViewEnabled(view: View?, enabled: Boolean) {
    view ?: return
    setEditable(view, enabled)
    view.alpha = if (enabled) 1f else 0.5f
}

/** Lets the user change the view and its children, or only look at them. */
fun setEditable(view: View?, editable: Boolean) {
    view ?: return
    view.isEnabled = editable
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) setEditable(view.getChildAt(i), editable)
    }
}

fun Resources.getColorCompat(id: Int, theme: Resources.Theme?): Int = ResourcesCompat.getColor(this, id, theme)

fun toHtmlText(text: String?): Spanned = HtmlCompat.fromHtml(text ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)

fun String.toSpannedText(): Spanned = toHtmlText(this)
