/*
 * Shows a frame animation with instructions before Z-Wave removal, and lets the user continue only
 * once the agreement checkbox is ticked. The frame list lives in the companion object. onStart
 * sets the title each time the screen becomes visible, onResume starts the animation and onPause
 * stops it. A ticked box opens RemoveZWaveActivity with the same BluetoothBean. This screen stays
 * open behind it and registers for the shared finish action, which the removal success screen
 * sends.
 */
package com.pg.smartlocker.ui.activity.zwave

import android.content.Context
import android.content.Intent
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.databinding.ActivityRemoveZWaveGuideBinding
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.utils.Util

class RemoveZWaveGuideActivity : BaseBluetoothActivity() {

    lateinit var binding: ActivityRemoveZWaveGuideBinding

    companion object {
        /**
         * Sixty drawable frames, numbered 00000 to 00059, are passed to the animation view in
         * array order. Adding or removing a frame only means editing this list. Because it sits in
         * the companion object, every instance shares it.
         */
        val guideImages = intArrayOf(
            R.drawable.ic_pairing_zwave_guide_04_00000_00000,R.drawable.ic_pairing_zwave_guide_04_00000_00001,
            R.drawable.ic_pairing_zwave_guide_04_00000_00002,R.drawable.ic_pairing_zwave_guide_04_00000_00003,
            R.drawable.ic_pairing_zwave_guide_04_00000_00004,R.drawable.ic_pairing_zwave_guide_04_00000_00005,
            R.drawable.ic_pairing_zwave_guide_04_00000_00006,R.drawable.ic_pairing_zwave_guide_04_00000_00007,
            R.drawable.ic_pairing_zwave_guide_04_00000_00008,R.drawable.ic_pairing_zwave_guide_04_00000_00009,
            R.drawable.ic_pairing_zwave_guide_04_00000_00010,R.drawable.ic_pairing_zwave_guide_04_00000_00011,
            R.drawable.ic_pairing_zwave_guide_04_00000_00012,R.drawable.ic_pairing_zwave_guide_04_00000_00013,
            R.drawable.ic_pairing_zwave_guide_04_00000_00014,R.drawable.ic_pairing_zwave_guide_04_00000_00015,
            R.drawable.ic_pairing_zwave_guide_04_00000_00016,R.drawable.ic_pairing_zwave_guide_04_00000_00017,
            R.drawable.ic_pairing_zwave_guide_04_00000_00018,R.drawable.ic_pairing_zwave_guide_04_00000_00019,
            R.drawable.ic_pairing_zwave_guide_04_00000_00020,R.drawable.ic_pairing_zwave_guide_04_00000_00021,
            R.drawable.ic_pairing_zwave_guide_04_00000_00022,R.drawable.ic_pairing_zwave_guide_04_00000_00023,
            R.drawable.ic_pairing_zwave_guide_04_00000_00024,R.drawable.ic_pairing_zwave_guide_04_00000_00025,
            R.drawable.ic_pairing_zwave_guide_04_00000_00026,R.drawable.ic_pairing_zwave_guide_04_00000_00027,
            R.drawable.ic_pairing_zwave_guide_04_00000_00028,R.drawable.ic_pairing_zwave_guide_04_00000_00029,
            R.drawable.ic_pairing_zwave_guide_04_00000_00030,R.drawable.ic_pairing_zwave_guide_04_00000_00031,
            R.drawable.ic_pairing_zwave_guide_04_00000_00032,R.drawable.ic_pairing_zwave_guide_04_00000_00033,
            R.drawable.ic_pairing_zwave_guide_04_00000_00034,R.drawable.ic_pairing_zwave_guide_04_00000_00035,
            R.drawable.ic_pairing_zwave_guide_04_00000_00036,R.drawable.ic_pairing_zwave_guide_04_00000_00037,
            R.drawable.ic_pairing_zwave_guide_04_00000_00038,R.drawable.ic_pairing_zwave_guide_04_00000_00039,
            R.drawable.ic_pairing_zwave_guide_04_00000_00040,R.drawable.ic_pairing_zwave_guide_04_00000_00041,
            R.drawable.ic_pairing_zwave_guide_04_00000_00042,R.drawable.ic_pairing_zwave_guide_04_00000_00043,
            R.drawable.ic_pairing_zwave_guide_04_00000_00044,R.drawable.ic_pairing_zwave_guide_04_00000_00045,
            R.drawable.ic_pairing_zwave_guide_04_00000_00046,R.drawable.ic_pairing_zwave_guide_04_00000_00047,
            R.drawable.ic_pairing_zwave_guide_04_00000_00048,R.drawable.ic_pairing_zwave_guide_04_00000_00049,
            R.drawable.ic_pairing_zwave_guide_04_00000_00050,R.drawable.ic_pairing_zwave_guide_04_00000_00051,
            R.drawable.ic_pairing_zwave_guide_04_00000_00052,R.drawable.ic_pairing_zwave_guide_04_00000_00053,
            R.drawable.ic_pairing_zwave_guide_04_00000_00054,R.drawable.ic_pairing_zwave_guide_04_00000_00055,
            R.drawable.ic_pairing_zwave_guide_04_00000_00056,R.drawable.ic_pairing_zwave_guide_04_00000_00057,
            R.drawable.ic_pairing_zwave_guide_04_00000_00058,R.drawable.ic_pairing_zwave_guide_04_00000_00059
        )

        /**
         * The bean is stored under BluetoothBean.EXTRA_BLUETOOTH, the key the other Z-Wave
         * activities also use.
         */
        fun start(context: Context, bluetoothBean: BluetoothBean) {
            val intent = Intent()
            intent.setClass(context, RemoveZWaveGuideActivity::class.java)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }

    override fun onPrepareContent() {
        super.onPrepareContent()
        setLightStatusBar()
        binding = ActivityRemoveZWaveGuideBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun findViews(v: View?) {
        // Uses the same action string the removal success screen sends. The OK handler below
        // starts the next screen without finishing this one.
        registerFinishReceiver("action_finish_activity")
        // Only the OK text is wired. The checkbox is read at click time rather than observed.
        setClickListeners(this, binding.okTextView)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.ok_text_view -> {
                // The checkbox is read on every tap, so unticking it later blocks the next attempt
                // again.
                if (binding.agreeCheckBox.isChecked) {
                    RemoveZWaveActivity.start(
                        this,
                        mBluetoothBean
                    )

                } else {
                    // When the box is unticked, nothing is started; showCheckTip is given the
                    // checkbox view.
                    Util.showCheckTip(
                        this,
                        binding.agreeCheckBox
                    )
                }

            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Set here rather than in findViews, so it is reapplied whenever the activity returns to
        // the started state.
        Util.setTextById(binding.titleTextView, R.string.delete_z_wave_guide_title_tips)
    }

    override fun onResume() {
        super.onResume()
        // Started in onResume, so coming back from RemoveZWaveActivity starts it again with the
        // full guideImages list.
        binding.guideAnimationView.startAnimation(guideImages, 250)
    }

    override fun onPause() {
        super.onPause()
        // Stopped as soon as the activity leaves the foreground, for example when
        // RemoveZWaveActivity opens on top.
        binding.guideAnimationView.stopAnimation()
    }
}
