/*
 * Links the account with Amazon Alexa. It shows whether the account is linked (asked from the
 * cloud each time) and offers to link or unlink. Linking starts here as Alexa's app-to-app account
 * linking has it: the button opens the Alexa app's account-linking link with the state this screen
 * hands out and the address to come back to (PgConfig.getAlexaUrl() + "alexa", which the
 * manifest's filter routes to this activity); the user agrees there and the Alexa app sends the
 * user back to that address with an authorization code and the state; the code is then bound to
 * the account (bindAlexa). Unlinking removes the binding.
 */
package com.pg.smartlocker.ui.activity.sys

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.data.config.PgConfig
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R
import java.util.UUID

class AlexaLinkActivity : BaseActivity() {

    private lateinit var stateView: TextView
    private lateinit var actionView: TextView
    private var linked = false

    override fun getLayoutResId(): Int = R.layout.activity_alexa_link

    override fun findViews(rootView: View?) {
        setLightStatusBar()
        setToolbarTitleRes(R.string.alexa_link_title)
        stateView = findViewById(R.id.tv_alexa_state)
        actionView = findViewById(R.id.tv_alexa_action)
        setClickListeners(this, actionView)
    }

    override fun initData(context: Context) {
        showState(LockerConfig.isAlexaLinked())
        if (!bindFromRedirect(intent)) {
            queryState()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        bindFromRedirect(intent)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.tv_alexa_action) {
            if (linked) unlink() else openAlexaApp()
        }
    }

    private fun showState(isLinked: Boolean) {
        linked = isLinked
        stateView.setText(if (isLinked) R.string.alexa_linked else R.string.alexa_not_linked)
        actionView.setText(if (isLinked) R.string.alexa_unlink else R.string.alexa_link)
    }

    private fun queryState() {
        PGNetManager.getInstance().getAlexaState().subscribe(object : BaseSubscriber<BaseResponseBean>() {
            override fun onNext(response: BaseResponseBean) {
                super.onNext(response)
                LockerConfig.setAlexaLinked(response.isSucess)
                showState(response.isSucess)
            }
        })
    }

    private fun openAlexaApp() {
        // The state ties the redirect that comes back to this request.
        val state = UUID.randomUUID().toString()
        LockerConfig.saveAlexaLinkState(state)
        val link = Uri.parse(ALEXA_LINK_URL).buildUpon()
            .appendQueryParameter("fragment", "skill-account-linking-consent")
            .appendQueryParameter("scope", "alexa::skills:account_linking")
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("redirect_uri", PgConfig.getAlexaUrl() + "alexa")
            .appendQueryParameter("state", state)
            .build()
        try {
            startActivity(Intent(Intent.ACTION_VIEW, link).setPackage(ALEXA_PACKAGE))
        } catch (e: ActivityNotFoundException) {
            UIUtil.showToast(R.string.alexa_app_missing)
        }
    }

    /** Binds the code of an account-linking redirect; false when the intent is no such redirect. */
    private fun bindFromRedirect(intent: Intent?): Boolean {
        val uri = intent?.data ?: return false
        val code = uri.getQueryParameter("code") ?: return false
        val state = uri.getQueryParameter("state") ?: ""
        if (state.isEmpty() || state != LockerConfig.getAlexaLinkState()) {
            UIUtil.showToast(R.string.alexa_link_failed)
            return false
        }
        showBleDialogMessage(R.string.loading)
        PGNetManager.getInstance().bindAlexa(code, state).subscribe(object : BaseSubscriber<BaseResponseBean>() {
            override fun onNext(response: BaseResponseBean) {
                super.onNext(response)
                dismissBleDialog()
                LockerConfig.saveAlexaLinkState("")
                if (response.isSucess) {
                    LockerConfig.setAlexaLinked(true)
                    showState(true)
                } else {
                    UIUtil.showToast(R.string.alexa_link_failed)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                dismissBleDialog()
                UIUtil.showToast(R.string.network_error)
            }
        })
        return true
    }

    private fun unlink() {
        showBleDialogMessage(R.string.loading)
        PGNetManager.getInstance().unlinkAlexa().subscribe(object : BaseSubscriber<BaseResponseBean>() {
            override fun onNext(response: BaseResponseBean) {
                super.onNext(response)
                dismissBleDialog()
                if (response.isSucess) {
                    LockerConfig.setAlexaLinked(false)
                    showState(false)
                } else {
                    UIUtil.showMessage(response.errorInfo)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                dismissBleDialog()
                UIUtil.showToast(R.string.network_error)
            }
        })
    }

    companion object {
        private const val ALEXA_PACKAGE = "com.amazon.dee.app"
        /** The Alexa app's link that starts account linking from another app. */
        private const val ALEXA_LINK_URL = "https://alexa.amazon.com/spa/skill-account-linking-consent"

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, AlexaLinkActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
