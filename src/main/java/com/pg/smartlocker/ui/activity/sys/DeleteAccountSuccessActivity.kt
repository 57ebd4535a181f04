/*
 * Confirms a completed account deletion. The done button relaunches SplashScreen and closes this
 * screen, while the toolbar's right action only closes it.
 */
package com.pg.smartlocker.ui.activity.sys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.ui.activity.SplashScreen
import com.pg.smartlocker.ui.base.ScopeBaseActivity

class DeleteAccountSuccessActivity : ScopeBaseActivity() {
    override fun getLayoutId() = R.layout.activity_delete_account_success

    override fun findViews(view: View?) {
        setClickListeners(this, findViewById(R.id.activity_delete_account_success_done))
    }

    override fun initialize(context: Context) {
        setLightStatusBar()

        readIntent()
    }

    /**
     * Closes without launching SplashScreen, unlike the done button.
     */
    override fun onRightClick(v: View?) {
        super.onRightClick(v)
        finish()
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when(view.id) {
            // SplashScreen is launched before finish so the app keeps a screen to show after this
            // one closes.
            R.id.activity_delete_account_success_done -> {
                SplashScreen.launch(this)
                finish()
            }
        }
    }

    private fun readIntent() {
        val intent = intent
    }

    companion object {
        /**
         * Adds FLAG_ACTIVITY_NEW_TASK when called from a non-Activity context, as Android
         * requires.
         */
        fun start(context: Context) {
            context.run {
                val intent = Intent(this, DeleteAccountSuccessActivity::class.java)
                if (this !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(intent)
            }
        }
    }
}
