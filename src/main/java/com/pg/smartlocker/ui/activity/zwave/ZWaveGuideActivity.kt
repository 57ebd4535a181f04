/*
 * Shows the Z-Wave pairing guide: a frame animation with a tip text, and a checkbox the user must
 * tick before the OK button opens PairingZWaveActivity. The binding is inflated in
 * initContentView(), and every later callback, starting with findViews(), relies on it being set.
 * The animation starts in onResume() and stops in onPause(). Callers enter through start(), which
 * passes the BluetoothBean along as an intent extra.
 */
package com.pg.smartlocker.ui.activity.zwave

import android.content.Context
import android.content.Intent
import android.view.View

import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.databinding.ActivityZWaveBinding
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.utils.Util

class ZWaveGuideActivity : BaseBluetoothActivity() {

    /**
     * Assigned in initContentView(); because it is lateinit, reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityZWaveBinding

    // The layout is set through view binding in initContentView()
    override fun getLayoutId(): Int = 0

    override fun initContentView() {
        super.initContentView()
        setLightStatusBar()
        // Inflating here is why getLayoutId() returns 0; setContentView must follow so the
        // binding's root becomes the screen's content.
        binding = ActivityZWaveBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun findViews(v: View?) {
        // Registers the same action string that ZWaveOptionActivity registers, through the base
        // class.
        registerFinishReceiver("action_finish_activity")
       // Routes OK-button taps to onClick() below; the checkbox gets no listener and is only read
       // at tap time.
       setClickListeners(this,binding.okTextView)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            // Matches the id of binding.okTextView, the only view given a listener in findViews().
            R.id.ok_text_view -> {
                // Pairing only starts once the guide checkbox is ticked
                if (binding.checkBox.isChecked) {
                    PairingZWaveActivity.start(this, mBluetoothBean)
                } else {
                    // When unchecked, nothing is started; Util.remindCheck is handed the checkbox
                    // view itself.
                    Util.remindCheck(this,binding.checkBox)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Runs on every onStart(), so the text is applied again each time the screen comes back to
        // the foreground.
        Util.setTextRes(binding.tipsTextView, R.string.pairing_z_wave_guide_title_tips)
    }

    override fun onResume() {
        super.onResume()
        // Plays the 60 drawables of zwaveGuideFrames in array order, with 250 as the second
        // argument; the matching stop is in onPause().
        binding.animationView.playFrames(zwaveGuideFrames, 250)
    }

    override fun onPause() {
        super.onPause()
        // Stops the frames while the screen is paused; they start again through onResume().
        binding.animationView.stopFrames()
    }

    companion object {
        @JvmField
        val zwaveGuideFrames = intArrayOf(
            R.drawable.ic_pairing_zwave_guide_04_00000_00000,
            R.drawable.ic_pairing_zwave_guide_04_00000_00001,
            R.drawable.ic_pairing_zwave_guide_04_00000_00002,
            R.drawable.ic_pairing_zwave_guide_04_00000_00003,
            R.drawable.ic_pairing_zwave_guide_04_00000_00004,
            R.drawable.ic_pairing_zwave_guide_04_00000_00005,
            R.drawable.ic_pairing_zwave_guide_04_00000_00006,
            R.drawable.ic_pairing_zwave_guide_04_00000_00007,
            R.drawable.ic_pairing_zwave_guide_04_00000_00008,
            R.drawable.ic_pairing_zwave_guide_04_00000_00009,
            R.drawable.ic_pairing_zwave_guide_04_00000_00010,
            R.drawable.ic_pairing_zwave_guide_04_00000_00011,
            R.drawable.ic_pairing_zwave_guide_04_00000_00012,
            R.drawable.ic_pairing_zwave_guide_04_00000_00013,
            R.drawable.ic_pairing_zwave_guide_04_00000_00014,
            R.drawable.ic_pairing_zwave_guide_04_00000_00015,
            R.drawable.ic_pairing_zwave_guide_04_00000_00016,
            R.drawable.ic_pairing_zwave_guide_04_00000_00017,
            R.drawable.ic_pairing_zwave_guide_04_00000_00018,
            R.drawable.ic_pairing_zwave_guide_04_00000_00019,
            R.drawable.ic_pairing_zwave_guide_04_00000_00020,
            R.drawable.ic_pairing_zwave_guide_04_00000_00021,
            R.drawable.ic_pairing_zwave_guide_04_00000_00022,
            R.drawable.ic_pairing_zwave_guide_04_00000_00023,
            R.drawable.ic_pairing_zwave_guide_04_00000_00024,
            R.drawable.ic_pairing_zwave_guide_04_00000_00025,
            R.drawable.ic_pairing_zwave_guide_04_00000_00026,
            R.drawable.ic_pairing_zwave_guide_04_00000_00027,
            R.drawable.ic_pairing_zwave_guide_04_00000_00028,
            R.drawable.ic_pairing_zwave_guide_04_00000_00029,
            R.drawable.ic_pairing_zwave_guide_04_00000_00030,
            R.drawable.ic_pairing_zwave_guide_04_00000_00031,
            R.drawable.ic_pairing_zwave_guide_04_00000_00032,
            R.drawable.ic_pairing_zwave_guide_04_00000_00033,
            R.drawable.ic_pairing_zwave_guide_04_00000_00034,
            R.drawable.ic_pairing_zwave_guide_04_00000_00035,
            R.drawable.ic_pairing_zwave_guide_04_00000_00036,
            R.drawable.ic_pairing_zwave_guide_04_00000_00037,
            R.drawable.ic_pairing_zwave_guide_04_00000_00038,
            R.drawable.ic_pairing_zwave_guide_04_00000_00039,
            R.drawable.ic_pairing_zwave_guide_04_00000_00040,
            R.drawable.ic_pairing_zwave_guide_04_00000_00041,
            R.drawable.ic_pairing_zwave_guide_04_00000_00042,
            R.drawable.ic_pairing_zwave_guide_04_00000_00043,
            R.drawable.ic_pairing_zwave_guide_04_00000_00044,
            R.drawable.ic_pairing_zwave_guide_04_00000_00045,
            R.drawable.ic_pairing_zwave_guide_04_00000_00046,
            R.drawable.ic_pairing_zwave_guide_04_00000_00047,
            R.drawable.ic_pairing_zwave_guide_04_00000_00048,
            R.drawable.ic_pairing_zwave_guide_04_00000_00049,
            R.drawable.ic_pairing_zwave_guide_04_00000_00050,
            R.drawable.ic_pairing_zwave_guide_04_00000_00051,
            R.drawable.ic_pairing_zwave_guide_04_00000_00052,
            R.drawable.ic_pairing_zwave_guide_04_00000_00053,
            R.drawable.ic_pairing_zwave_guide_04_00000_00054,
            R.drawable.ic_pairing_zwave_guide_04_00000_00055,
            R.drawable.ic_pairing_zwave_guide_04_00000_00056,
            R.drawable.ic_pairing_zwave_guide_04_00000_00057,
            R.drawable.ic_pairing_zwave_guide_04_00000_00058,
            R.drawable.ic_pairing_zwave_guide_04_00000_00059
        )

        /**
         * Builds an explicit intent that carries the bean under BluetoothBean.EXTRA_BLUETOOTH. No
         * FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity, unlike
         * ZWaveOptionActivity.start(), which adds that flag for other contexts.
         */
        fun start(context: Context, bluetoothBean: BluetoothBean) {
            val intent = Intent()
            intent.setClass(context, ZWaveGuideActivity::class.java)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }
}
