/*
 * The human check (Cloudflare Turnstile) of the sign-up and password screens: the widget is
 * rendered into the screen's turnstile block with the utils_turnstile_site_key text and hands over
 * a token that goes with the request, or an error.
 */
package com.pg.smartlocker.utils

import android.app.Activity
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.cloudflare.turnstile.Turnstile
import com.pg.smartlocker.databinding.IncludeTurnstileBlockBinding
import com.quarinor.smartlock.pro.R

/**
 * Registered as a lifecycle observer, so destroying the screen runs reset and drops the widget and
 * any waiting callbacks.
 */
class TurnstileController private constructor(
    private val activity: Activity,
    private val action: String,
    private val binding: IncludeTurnstileBlockBinding,
    private val onLoaded: (() -> Unit)?,
    private val onToken: ((String) -> Unit)?,
    private val onError: ((String) -> Unit)?,
) : DefaultLifecycleObserver {

    /**
     * The last token the widget delivered. It is cleared on every load so an older token is never
     * handed out.
     */
    private var token: String? = null
    /**
     * Null when no widget is rendered or the last one failed. In that case requestToken renders a
     * new one.
     */
    private var widget: View? = null
    /**
     * Holds only the latest requestToken pair. A second call before the token arrives replaces the
     * first, which then never fires.
     */
    private var pendingToken: ((String) -> Unit)? = null
    private var pendingError: ((String) -> Unit)? = null

    companion object {
        @JvmStatic
        fun create(
            lifecycle: Lifecycle, activity: Activity, action: String, binding: IncludeTurnstileBlockBinding,
            loadNow: Boolean, onLoaded: (() -> Unit)?, onToken: ((String) -> Unit)?, onError: ((String) -> Unit)?,
        ): TurnstileController {
            val controller = TurnstileController(activity, action, binding, onLoaded, onToken, onError)
            lifecycle.addObserver(controller)
            // With loadNow false, nothing renders until the first requestToken or
            // loadVerification.
            if (loadNow) controller.loadVerification()
            return controller
        }

        /**
         * This form has no listeners, so tokens reach callers only through requestToken.
         */
        @JvmStatic
        fun createController(lifecycle: Lifecycle, activity: Activity, action: String, binding: IncludeTurnstileBlockBinding) =
            create(lifecycle, activity, action, binding, false, null, null, null)
    }

    /** Shows a fresh widget; its token arrives through the listeners. */
    fun loadVerification() {
        token = null
        val siteKey = activity.getString(R.string.utils_turnstile_site_key)
        binding.loadingAnimation.visibility = View.VISIBLE
        // Removes the previous widget first, so reloading never leaves two widgets in the
        // container.
        binding.turnstileContainer.removeAllViews()
        // The widget's success callback goes to deliver and its error callback goes to fail.
        widget = Turnstile.render(binding.turnstileContainer, siteKey, action, { deliver(it) }, { fail(it) })
        // onLoaded fires as soon as rendering is started, before any token exists.
        onLoaded?.invoke()
    }

    fun reload() = loadVerification()

    fun clearToken() {
        token = null
    }

    fun reset() {
        token = null
        pendingToken = null
        pendingError = null
        widget = null
        binding.turnstileContainer.removeAllViews()
    }

    /** Hands the token to onTokenReady when there is one, else when the widget gives it. */
    fun requestToken(onTokenReady: (String) -> Unit, onFailure: (String) -> Unit) {
        // A cached token is handed over at once, and the pending callbacks stay as they were.
        token?.let { onTokenReady(it); return }
        pendingToken = onTokenReady
        pendingError = onFailure
        // If a widget is already rendering, its coming token serves this request and no second
        // widget is started.
        if (widget == null) loadVerification()
    }

    fun withToken(onTurnstileVerified: (String) -> Unit, onError: (String) -> Unit) = requestToken(onTurnstileVerified, onError)

    override fun onDestroy(owner: LifecycleOwner) = reset()

    private fun deliver(value: String) {
        token = value
        binding.loadingAnimation.visibility = View.GONE
        onToken?.invoke(value)
        // The screen-wide onToken and the pending request both receive the same token. The pending
        // pair is cleared so it fires only once.
        pendingToken?.invoke(value)
        pendingToken = null
        pendingError = null
    }

    private fun fail(message: String) {
        // Clearing the widget makes the next requestToken render a fresh one instead of waiting on
        // the failed widget.
        widget = null
        binding.loadingAnimation.visibility = View.GONE
        onError?.invoke(message)
        pendingError?.invoke(message)
        pendingToken = null
        pendingError = null
    }
}
