/*
 * Shows two styled pairing tips and a connect button that passes the lock's BluetoothBean on to
 * PreparePairingVisionLightActivity. findViews reads the binding built in onPrepareContent, so
 * that order must hold.
 */
package com.pg.smartlocker.ui.activity.light

import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.databinding.ActivityIntroductionPairingVisionLightBinding
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.utils.TextViewUtils

class IntroductionPairingVisionLightActivity : BaseBluetoothActivity() {

    private lateinit var binding: ActivityIntroductionPairingVisionLightBinding

    companion object {}

    override fun onPrepareContent() {
        super.onPrepareContent()
        setLightStatusBar()
        binding = ActivityIntroductionPairingVisionLightBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun findViews(v: View?) {
        registerFinishReceiver("action_finish_activity")
        // Both tips are built from string resources through TextViewUtils.getStyledText rather
        // than set as plain text.
        binding.tip1TextView.text = TextViewUtils.getStyledText(R.string.pairing_vision_light_tip1)
        binding.tip2TextView.text = TextViewUtils.getStyledText(R.string.pairing_vision_light_tip2)
        setClickListeners(this, binding.connectTextView)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id ?: return) {
            // Any other view id, or a null view, leaves the handler without action.
            R.id.connect_text_view -> {
                PreparePairingVisionLightActivity.start(this, mBluetoothBean)
            }
        }
    }
}
