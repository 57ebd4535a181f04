/*
 * Shows the final pairing screen of the light flow, playing a 60-frame guide animation while
 * visible and offering two exits: reconnect returns to PreparePairingVisionLightActivity, and ok
 * opens MainActivity and finishes this screen. A tap on the guide view opens LightGuideActivity,
 * and the title bar gets a right icon. The binding is created in initContentView and read afterwards
 * by findViews, onResume and onPause. The frame animation is started in onResume and stopped in
 * onPause. Other screens open this one through the companion start method with a BluetoothBean.
 */
package com.pg.smartlocker.ui.activity.light

import android.content.Context
import android.content.Intent
import android.view.View

import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.databinding.ActivityPairingVisionLightSuccessBinding
import com.pg.smartlocker.ui.activity.MainActivity
import com.pg.smartlocker.ui.base.BaseBluetoothActivity

class PairingVisionLightSuccessActivity : BaseBluetoothActivity() {

    override fun initContentView() {
        super.initContentView()
        initTitleBar()
        binding = ActivityPairingVisionLightSuccessBinding.inflate(layoutInflater)
        setContentView(binding.root)

    }

    /**
     * Calls the base handler first, then opens LightGuideActivity with the same inherited bean.
     */
    override fun onRightClick(view: View) {
        super.onRightClick(view)
        LightGuideActivity.start(this, mBluetoothBean)
    }

    /**
     * Returns 0; the content view is instead set from ActivityPairingVisionLightSuccessBinding in
     * initContentView.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun findViews(view: View?) {
        // Registers the same action string as the other pairing screens, then sets the right icon
        // icon and wires click listeners to the reconnect and ok text views.
        registerFinishReceiver("action_finish_activity")
        setRightIcon(R.drawable.bangzhu)
        setClickListeners(this, binding.reconnectTextView, binding.okTextView)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // super.onClick runs before the id check; a null view or any other id matches neither
        // branch and does nothing here.
        when (view?.id) {
            R.id.reconnect_text_view -> {
                PreparePairingVisionLightActivity.start(this, mBluetoothBean)
            }
            R.id.ok_text_view -> {
                // MainActivity is started first; finish() then removes this screen from the back
                // stack, so it is not shown again on back.
                MainActivity.startMainActivity(this)
                finish()
            }
        }
    }

    override fun onPause() {
        // Stops the frames whenever the activity is paused; onResume starts them again.
        super.onPause()
        binding.guideAnimationView.stopFrameAnimation()
    }

    /**
     * Sixty frames at 250 ms each make one pass through frameIds last 15 seconds.
     */
    override fun onResume() {
        super.onResume()
        // Plays the guide frames one every 250 ms
        binding.guideAnimationView.startFrameAnimation(frameIds, 250)
    }

    /**
     * Assigned in initContentView; reads from findViews, onResume or onPause before that assignment
     * throw UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityPairingVisionLightSuccessBinding

    companion object {

        /**
         * Sixty drawable ids with suffixes 00000 to 00059 in order, passed as one array to
         * startFrameAnimation. These use the thrid set of images, separate from the second set in
         * PairingVisionLightActivity, and the companion object keeps one shared copy.
         */
        val frameIds = intArrayOf(
            R.drawable.ic_pairing_vision_light_guide_thrid_00000,
            R.drawable.ic_pairing_vision_light_guide_thrid_00001,
            R.drawable.ic_pairing_vision_light_guide_thrid_00002,
            R.drawable.ic_pairing_vision_light_guide_thrid_00003,
            R.drawable.ic_pairing_vision_light_guide_thrid_00004,
            R.drawable.ic_pairing_vision_light_guide_thrid_00005,
            R.drawable.ic_pairing_vision_light_guide_thrid_00006,
            R.drawable.ic_pairing_vision_light_guide_thrid_00007,
            R.drawable.ic_pairing_vision_light_guide_thrid_00008,
            R.drawable.ic_pairing_vision_light_guide_thrid_00009,
            R.drawable.ic_pairing_vision_light_guide_thrid_00010,
            R.drawable.ic_pairing_vision_light_guide_thrid_00011,
            R.drawable.ic_pairing_vision_light_guide_thrid_00012,
            R.drawable.ic_pairing_vision_light_guide_thrid_00013,
            R.drawable.ic_pairing_vision_light_guide_thrid_00014,
            R.drawable.ic_pairing_vision_light_guide_thrid_00015,
            R.drawable.ic_pairing_vision_light_guide_thrid_00016,
            R.drawable.ic_pairing_vision_light_guide_thrid_00017,
            R.drawable.ic_pairing_vision_light_guide_thrid_00018,
            R.drawable.ic_pairing_vision_light_guide_thrid_00019,
            R.drawable.ic_pairing_vision_light_guide_thrid_00020,
            R.drawable.ic_pairing_vision_light_guide_thrid_00021,
            R.drawable.ic_pairing_vision_light_guide_thrid_00022,
            R.drawable.ic_pairing_vision_light_guide_thrid_00023,
            R.drawable.ic_pairing_vision_light_guide_thrid_00024,
            R.drawable.ic_pairing_vision_light_guide_thrid_00025,
            R.drawable.ic_pairing_vision_light_guide_thrid_00026,
            R.drawable.ic_pairing_vision_light_guide_thrid_00027,
            R.drawable.ic_pairing_vision_light_guide_thrid_00028,
            R.drawable.ic_pairing_vision_light_guide_thrid_00029,
            R.drawable.ic_pairing_vision_light_guide_thrid_00030,
            R.drawable.ic_pairing_vision_light_guide_thrid_00031,
            R.drawable.ic_pairing_vision_light_guide_thrid_00032,
            R.drawable.ic_pairing_vision_light_guide_thrid_00033,
            R.drawable.ic_pairing_vision_light_guide_thrid_00034,
            R.drawable.ic_pairing_vision_light_guide_thrid_00035,
            R.drawable.ic_pairing_vision_light_guide_thrid_00036,
            R.drawable.ic_pairing_vision_light_guide_thrid_00037,
            R.drawable.ic_pairing_vision_light_guide_thrid_00038,
            R.drawable.ic_pairing_vision_light_guide_thrid_00039,
            R.drawable.ic_pairing_vision_light_guide_thrid_00040,
            R.drawable.ic_pairing_vision_light_guide_thrid_00041,
            R.drawable.ic_pairing_vision_light_guide_thrid_00042,
            R.drawable.ic_pairing_vision_light_guide_thrid_00043,
            R.drawable.ic_pairing_vision_light_guide_thrid_00044,
            R.drawable.ic_pairing_vision_light_guide_thrid_00045,
            R.drawable.ic_pairing_vision_light_guide_thrid_00046,
            R.drawable.ic_pairing_vision_light_guide_thrid_00047,
            R.drawable.ic_pairing_vision_light_guide_thrid_00048,
            R.drawable.ic_pairing_vision_light_guide_thrid_00049,
            R.drawable.ic_pairing_vision_light_guide_thrid_00050,
            R.drawable.ic_pairing_vision_light_guide_thrid_00051,
            R.drawable.ic_pairing_vision_light_guide_thrid_00052,
            R.drawable.ic_pairing_vision_light_guide_thrid_00053,
            R.drawable.ic_pairing_vision_light_guide_thrid_00054,
            R.drawable.ic_pairing_vision_light_guide_thrid_00055,
            R.drawable.ic_pairing_vision_light_guide_thrid_00056,
            R.drawable.ic_pairing_vision_light_guide_thrid_00057,
            R.drawable.ic_pairing_vision_light_guide_thrid_00058,
            R.drawable.ic_pairing_vision_light_guide_thrid_00059
        )

        /**
         * Builds an explicit intent with the bean under BluetoothBean.EXTRA_BLUETOOTH, the same
         * key the other screens' start methods use; with no FLAG_ACTIVITY_NEW_TASK set, callers
         * such as PairingVisionLightActivity pass an Activity context.
         */
        fun start(context: Context, bluetoothBean: BluetoothBean) {
            val intent = Intent()
            intent.setClass(context, PairingVisionLightSuccessActivity::class.java)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }

    }
}
