/*
 * Final screen of the removal flow. It shows a fixed layout and, when OK is tapped, broadcasts the
 * shared finish action and then closes itself. start adds no extras, since nothing here reads
 * intent data.
 */
package com.pg.smartlocker.ui.activity.zwave

import android.content.Context
import android.content.Intent
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.databinding.ActivityRemoveZWaveSuccessBinding
import com.pg.smartlocker.ui.base.BaseActivity

class RemoveZWaveSuccessActivity : BaseActivity() {

    lateinit var binding: ActivityRemoveZWaveSuccessBinding

    companion object {
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, RemoveZWaveSuccessActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onPrepareContent() {
        super.onPrepareContent()
        setLightStatusBar()
        binding = ActivityRemoveZWaveSuccessBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun findViews(v: View?) {
        setClickListeners(this, binding.okTextView)
    }
    /**
     * Overridden with an empty body, so nothing runs here, not even the superclass version.
     */
    override fun initData(context: Context?) {
    }


    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.ok_text_view -> {
                // This string must match the one RemoveZWaveActivity and RemoveZWaveGuideActivity
                // pass to registerFinishReceiver.
                IntentConfig.sendBroadcast("action_finish_activity")
                finish()
            }
        }
    }

}
