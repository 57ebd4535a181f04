/*
 * Shows the result of a successful Z-Wave pairing. start puts the id into the intent, and initData
 * formats that id into the id text. Tapping OK broadcasts the shared finish action and then closes
 * this screen.
 */
package com.pg.smartlocker.ui.activity.zwave

import android.content.Context
import android.content.Intent
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.databinding.ActivityPairZWaveSuccessBinding
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.utils.Util

class PairZWaveSuccessActivity : BaseActivity() {

    /**
     * Set in onPrepareContent. findViews and initData read it, so if either ran first it would
     * throw UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityPairZWaveSuccessBinding

    companion object {
        fun start(context: Context, id: String) {
            val intent = Intent()
            intent.setClass(context, PairZWaveSuccessActivity::class.java)
            // This key must match the one initData reads back with getStringExtra.
            intent.putExtra("z_wave_id", id)
            context.startActivity(intent)
        }
    }

    override fun onPrepareContent() {
        super.onPrepareContent()
        setLightStatusBar()
        binding = ActivityPairZWaveSuccessBinding.inflate(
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

    override fun initData(context: Context?){
        val id = intent.getStringExtra("z_wave_id")
        val text = Util.formatString(
            R.string.activity_pair_z_wave_id,id)
        binding.zWaveIdTextView.text = text

    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.ok_text_view -> {
                // This must be the same string PairingZWaveActivity passes to
                // registerFinishReceiver.
                IntentConfig.sendBroadcast("action_finish_activity")
                finish()
            }
        }
    }

}
