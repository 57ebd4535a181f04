/*
 * Hosts the Z-Wave pairing flow for one lock, which arrives as a BluetoothBean. initData shows the
 * pairing fragment, and the fragments report back through the listener methods. Those methods do
 * one of three things: swap in the failure fragment with its code, open the success screen with
 * the new id, or open the remote option screen. The activity never finishes itself here; instead
 * it registers for the finish action that the success screen sends.
 */
package com.pg.smartlocker.ui.activity.zwave

import android.content.Context
import android.content.Intent
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.replaceFragment
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.databinding.ActivityPairingZwaveBinding
import com.pg.smartlocker.ui.activity.lock.RemoteOptionActivity
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.ui.fragment.PairingZWaveFailedFragment
import com.pg.smartlocker.ui.fragment.PairingZWaveFragment

class PairingZWaveActivity : BaseBluetoothActivity(), PairingZWaveFragment.OnPairingListener

    , PairingZWaveFailedFragment.OnPairingFailedListener {

    lateinit var binding: ActivityPairingZwaveBinding


    companion object {
        fun start(context: Context, bluetoothBean: BluetoothBean) {
            val intent = Intent()
            intent.setClass(context, PairingZWaveActivity::class.java)
            // The bean travels under BluetoothBean.EXTRA_BLUETOOTH, the same key the other Z-Wave
            // activities use.
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }

    override fun onPrepareContent() {
        super.onPrepareContent()
        setLightStatusBar()
        binding = ActivityPairingZwaveBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun findViews(v: View?) {
        // This is the same action string the success screens send when OK is tapped.
        registerFinishReceiver("action_finish_activity")
    }

    override fun initData(context: Context?) {
        // Runs before mBluetoothBean is handed to the pairing fragment.
        super.initData(context)

        showPairingFragment(mBluetoothBean)
    }


    fun showPairingFragment(bluetoothBean: BluetoothBean) {
        replaceFragment(PairingZWaveFragment.newInstance(bluetoothBean),
            R.id.fragment_container
        )
    }

    // Targets the same container as the pairing fragment, so the failure view takes its place. The
    // code is passed to newInstance.
    fun showPairingFailedFragment(code: Int) {
        //PairZWaveFailed
        replaceFragment(PairingZWaveFailedFragment.newInstance(code),
            R.id.fragment_container
        )
    }

    override fun onSuccess(id: String) {
        PairZWaveSuccessActivity.start(this, id)
    }

    override fun openRemoteOption() {
        RemoteOptionActivity.start(this, mBluetoothBean)
    }

    override fun onPairingFailed(code: Int) {
        showPairingFailedFragment(code)
    }
}
