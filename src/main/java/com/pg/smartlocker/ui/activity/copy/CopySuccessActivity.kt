/*
 * Shows the end screen of the lock copy flow. A three-step countdown is written into the OK
 * button. When it runs out, or the user taps OK or goes back, finishCopyFlow broadcasts the two
 * finish actions and closes this screen. The countdown Subscription is kept in a field so
 * onDestroy can stop it once the screen goes away.
 */
package com.pg.smartlocker.ui.activity.copy

import android.content.Context
import android.content.Intent
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.common.util.LogUtils
import com.pg.smartlocker.utils.Util
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.databinding.ActivityCopySuccessBinding
import com.pg.smartlocker.ui.base.BaseActivity
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CopySuccessActivity : BaseActivity() {
    private lateinit var binding: ActivityCopySuccessBinding
    private var subscription: Subscription? = null

    /**
     * Returns 0 because the view comes from the view binding inflated in onPrepareContent.
     */
    override fun getLayoutId(): Int = 0

    companion object {

        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, CopySuccessActivity::class.java)
            context.startActivity(intent)
        }

    }

    override fun onPrepareContent() {
        super.onPrepareContent()
        setLightStatusBar()
        binding = ActivityCopySuccessBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun findViews(v: View?) {
        setClickListeners(this, binding.okTextView)
    }

    override fun initData(context: Context) {
        registerFinishReceiver("com.pg.smartlocker.action_finish_copy")
        // Counts down on the OK button, then closes the copy flow
        subscription = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(3)
            .map {
                // interval emits 0, 1 and 2 before take(3) stops it, so the button shows 3, 2 and
                // 1, one second apart.
                3 - it
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                    binding.okTextView.text = Util.getText(R.string.fork_success_button, it)
            }, {
                LogUtils.logDebug(it.message)
            }, {
                // Completion fires right after the third value, so the flow closes about two
                // seconds after the screen opens unless the user leaves first.
                finishCopyFlow()
            })
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.ok_text_view -> {
                finishCopyFlow()
            }
        }
    }

    private fun finishCopyFlow() {
        IntentConfig.sendBroadcast("action_finish_activity")
        IntentConfig.sendBroadcast("com.pg.smartlocker.action_finish_copy")
        finish()
    }

    override fun onBackClicked() {
        super.onBackClicked()
        finishCopyFlow()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so its completion cannot call finishCopyFlow or touch the binding after
        // the screen is destroyed.
        subscription?.unsubscribe()
    }

}
