/*
 * Runs the pairing step of the light flow. While the screen is visible, a guide view plays a
 * 60-frame drawable animation, and two buttons lead either back to
 * PreparePairingVisionLightActivity or forward to PairingVisionLightSuccessActivity. The binding
 * is created in initContentView and then read by findViews, onResume and onPause, so those callbacks
 * depend on initContentView running first. onResume starts the animation from the shared frameIds
 * array and onPause stops it. Other screens open this one through the companion start method with
 * a BluetoothBean.
 */
package com.pg.smartlocker.ui.activity.light

import android.content.Context
import android.content.Intent
import android.view.View

import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.databinding.ActivityPairingVisionLightBinding
import com.pg.smartlocker.ui.base.BaseBluetoothActivity

class PairingVisionLightActivity : BaseBluetoothActivity() {

    override fun initContentView() {
        super.initContentView()
        initTitleBar()
        binding = ActivityPairingVisionLightBinding.inflate(layoutInflater)
        setContentView(binding.root)

    }

    /**
     * Returns 0; the layout instead comes from ActivityPairingVisionLightBinding, inflated in
     * initContentView.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun findViews(view: View?) {
        // Uses the same action string as the other screens of this flow; click listeners go only
        // on the reconnect and next-step text views.
        registerFinishReceiver("action_finish_activity")
        setClickListeners(this, binding.reconnectTextView, binding.nextStepTextView)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // super.onClick runs first, and then the view id picks the target; a null view or any
        // other id matches neither branch, so nothing opens.
        when (view?.id) {
            R.id.reconnect_text_view -> {
                // The !! throws NullPointerException if the inherited bean is null when the button
                // is tapped.
                PreparePairingVisionLightActivity.start(this, mBluetoothBean!!)
            }
            R.id.next_step_text_view -> {
                PairingVisionLightSuccessActivity.start(this, mBluetoothBean!!)
            }
        }
    }

    override fun onPause() {
        // Stops the frames whenever the activity is paused; onResume starts them again the next
        // time the screen returns to the foreground.
        super.onPause()
        binding.guideAnimationView.stopFrameAnimation()
    }

    /**
     * With 60 frames at 250 ms each, one pass through frameIds takes 15 seconds.
     */
    override fun onResume() {
        super.onResume()
        // Plays the guide frames one every 250 ms
        binding.guideAnimationView.startFrameAnimation(frameIds, 250)
    }

    /**
     * Assigned in initContentView; findViews, onResume and onPause all read it, and any read before
     * that assignment throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityPairingVisionLightBinding

    companion object {

        /**
         * Sixty drawable ids with suffixes 00000 to 00059 in order, passed as one array to
         * startFrameAnimation. They live in the companion object, so all instances share one
         * array, and a new frame belongs at its place in that sequence.
         */
        val frameIds = intArrayOf(
            R.drawable.ic_pairing_vision_light_guide_second_00000,
            R.drawable.ic_pairing_vision_light_guide_second_00001,
            R.drawable.ic_pairing_vision_light_guide_second_00002,
            R.drawable.ic_pairing_vision_light_guide_second_00003,
            R.drawable.ic_pairing_vision_light_guide_second_00004,
            R.drawable.ic_pairing_vision_light_guide_second_00005,
            R.drawable.ic_pairing_vision_light_guide_second_00006,
            R.drawable.ic_pairing_vision_light_guide_second_00007,
            R.drawable.ic_pairing_vision_light_guide_second_00008,
            R.drawable.ic_pairing_vision_light_guide_second_00009,
            R.drawable.ic_pairing_vision_light_guide_second_00010,
            R.drawable.ic_pairing_vision_light_guide_second_00011,
            R.drawable.ic_pairing_vision_light_guide_second_00012,
            R.drawable.ic_pairing_vision_light_guide_second_00013,
            R.drawable.ic_pairing_vision_light_guide_second_00014,
            R.drawable.ic_pairing_vision_light_guide_second_00015,
            R.drawable.ic_pairing_vision_light_guide_second_00016,
            R.drawable.ic_pairing_vision_light_guide_second_00017,
            R.drawable.ic_pairing_vision_light_guide_second_00018,
            R.drawable.ic_pairing_vision_light_guide_second_00019,
            R.drawable.ic_pairing_vision_light_guide_second_00020,
            R.drawable.ic_pairing_vision_light_guide_second_00021,
            R.drawable.ic_pairing_vision_light_guide_second_00022,
            R.drawable.ic_pairing_vision_light_guide_second_00023,
            R.drawable.ic_pairing_vision_light_guide_second_00024,
            R.drawable.ic_pairing_vision_light_guide_second_00025,
            R.drawable.ic_pairing_vision_light_guide_second_00026,
            R.drawable.ic_pairing_vision_light_guide_second_00027,
            R.drawable.ic_pairing_vision_light_guide_second_00028,
            R.drawable.ic_pairing_vision_light_guide_second_00029,
            R.drawable.ic_pairing_vision_light_guide_second_00030,
            R.drawable.ic_pairing_vision_light_guide_second_00031,
            R.drawable.ic_pairing_vision_light_guide_second_00032,
            R.drawable.ic_pairing_vision_light_guide_second_00033,
            R.drawable.ic_pairing_vision_light_guide_second_00034,
            R.drawable.ic_pairing_vision_light_guide_second_00035,
            R.drawable.ic_pairing_vision_light_guide_second_00036,
            R.drawable.ic_pairing_vision_light_guide_second_00037,
            R.drawable.ic_pairing_vision_light_guide_second_00038,
            R.drawable.ic_pairing_vision_light_guide_second_00039,
            R.drawable.ic_pairing_vision_light_guide_second_00040,
            R.drawable.ic_pairing_vision_light_guide_second_00041,
            R.drawable.ic_pairing_vision_light_guide_second_00042,
            R.drawable.ic_pairing_vision_light_guide_second_00043,
            R.drawable.ic_pairing_vision_light_guide_second_00044,
            R.drawable.ic_pairing_vision_light_guide_second_00045,
            R.drawable.ic_pairing_vision_light_guide_second_00046,
            R.drawable.ic_pairing_vision_light_guide_second_00047,
            R.drawable.ic_pairing_vision_light_guide_second_00048,
            R.drawable.ic_pairing_vision_light_guide_second_00049,
            R.drawable.ic_pairing_vision_light_guide_second_00050,
            R.drawable.ic_pairing_vision_light_guide_second_00051,
            R.drawable.ic_pairing_vision_light_guide_second_00052,
            R.drawable.ic_pairing_vision_light_guide_second_00053,
            R.drawable.ic_pairing_vision_light_guide_second_00054,
            R.drawable.ic_pairing_vision_light_guide_second_00055,
            R.drawable.ic_pairing_vision_light_guide_second_00056,
            R.drawable.ic_pairing_vision_light_guide_second_00057,
            R.drawable.ic_pairing_vision_light_guide_second_00058,
            R.drawable.ic_pairing_vision_light_guide_second_00059
        )

        /**
         * Builds an explicit intent that carries the bean under BluetoothBean.EXTRA_BLUETOOTH; no
         * FLAG_ACTIVITY_NEW_TASK is set, so the context passed in should be an Activity.
         */
        fun start(context: Context, bluetoothBean: BluetoothBean) {
            val intent = Intent()
            intent.setClass(context, PairingVisionLightActivity::class.java)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }
}
