/*
 * The human check (Cloudflare Turnstile) of the sign-up and password screens: the widget runs in a
 * WebView inside the screen's turnstile block and hands over a token that goes with the request.
 * The site key is the utils_turnstile_site_key text; without one no token can be had and every
 * request for a token fails with a message.
 */
package com.pg.smartlocker.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.pg.smartlocker.databinding.IncludeTurnstileBlockBinding
import com.quarinor.smartlock.pro.R

class TurnstileController private constructor(
    private val activity: Activity,
    private val action: String,
    private val binding: IncludeTurnstileBlockBinding,
    private val onLoaded: (() -> Unit)?,
    private val onToken: ((String) -> Unit)?,
    private val onError: ((String) -> Unit)?,
) : DefaultLifecycleObserver {

    private var token: String? = null
    private var webView: WebView? = null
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
            if (loadNow) controller.loadVerification()
            return controller
        }

        @JvmStatic
        fun createController(lifecycle: Lifecycle, activity: Activity, action: String, binding: IncludeTurnstileBlockBinding) =
            create(lifecycle, activity, action, binding, false, null, null, null)
    }

    /** Shows a fresh widget; its token arrives through the listeners. */
    @SuppressLint("SetJavaScriptEnabled")
    fun loadVerification() {
        token = null
        val siteKey = activity.getString(R.string.utils_turnstile_site_key)
        if (siteKey.isEmpty()) {
            fail("verification is not configured")
            return
        }
        binding.loadingAnimation.visibility = View.VISIBLE
        binding.turnstileContainer.removeAllViews()
        webView?.destroy()
        webView = WebView(activity).apply {
            settings.javaScriptEnabled = true
            addJavascriptInterface(Bridge(), "TurnstileBridge")
            binding.turnstileContainer.addView(this)
            loadDataWithBaseURL("https://challenges.cloudflare.com", page(siteKey), "text/html", "UTF-8", null)
        }
        onLoaded?.invoke()
    }

    private fun page(siteKey: String) = """
        <html><head><script src="https://challenges.cloudflare.com/turnstile/v0/api.js" async defer></script></head>
        <body><div class="cf-turnstile" data-sitekey="$siteKey" data-action="$action"
        data-callback="onToken" data-error-callback="onFail"></div>
        <script>
        function onToken(t) { TurnstileBridge.onToken(t); }
        function onFail(e) { TurnstileBridge.onError(String(e)); }
        </script></body></html>
    """.trimIndent()

    fun reload() = loadVerification()

    fun clearToken() {
        token = null
    }

    fun reset() {
        token = null
        pendingToken = null
        pendingError = null
        webView?.destroy()
        webView = null
        binding.turnstileContainer.removeAllViews()
    }

    /** Hands the token to onTokenReady when there is one, else when the widget gives it. */
    fun requestToken(onTokenReady: (String) -> Unit, onFailure: (String) -> Unit) {
        token?.let { onTokenReady(it); return }
        pendingToken = onTokenReady
        pendingError = onFailure
        if (webView == null) loadVerification()
    }

    fun withToken(onTurnstileVerified: (String) -> Unit, onError: (String) -> Unit) = requestToken(onTurnstileVerified, onError)

    override fun onDestroy(owner: LifecycleOwner) = reset()

    private fun deliver(value: String) {
        token = value
        binding.loadingAnimation.visibility = View.GONE
        onToken?.invoke(value)
        pendingToken?.invoke(value)
        pendingToken = null
        pendingError = null
    }

    private fun fail(message: String) {
        binding.loadingAnimation.visibility = View.GONE
        onError?.invoke(message)
        pendingError?.invoke(message)
        pendingToken = null
        pendingError = null
    }

    private inner class Bridge {
        @JavascriptInterface
        fun onToken(value: String) = activity.runOnUiThread { deliver(value) }

        @JavascriptInterface
        fun onError(message: String) = activity.runOnUiThread { fail(message) }
    }
}
