/*
 * Hosts the Z-Wave removal flow for the lock passed in as a BluetoothBean, and mirrors the pairing
 * host. initData shows the removal fragment. The fragment callbacks then do one of three things:
 * put the failure fragment with its code in the same container, open the removal success screen,
 * or go back to the remote option screen with the same bean. The activity registers for the finish
 * action that the success screen broadcasts.
 */
package com.pg.smartlocker.ui.activity.zwave

import android.content.Context
import android.content.Intent
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.replaceFragment
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.databinding.ActivityRemoveZWaveBinding
import com.pg.smartlocker.ui.activity.lock.RemoteOptionActivity
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.ui.fragment.RemoveZWaveFailedFragment
import com.pg.smartlocker.ui.fragment.RemoveZWaveFragment

class RemoveZWaveActivity : BaseBluetoothActivity() , RemoveZWaveFragment.OnPairingListener

    , RemoveZWaveFailedFragment.OnPairingFailedListener {

    lateinit var binding: ActivityRemoveZWaveBinding


    companion object {
        fun start(context: Context, bluetoothBean: BluetoothBean) {
            val intent = Intent()
            intent.setClass(context, RemoveZWaveActivity::class.java)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }

    override fun onPrepareContent() {
        super.onPrepareContent()
        setLightStatusBar()
        binding = ActivityRemoveZWaveBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun findViews(v: View?) {
        // Listens for the action that RemoveZWaveSuccessActivity sends when OK is tapped.
        registerFinishReceiver("action_finish_activity")
    }

    override fun initData(context: Context?) {
        super.initData(context)
        // super.initData runs first, before mBluetoothBean is passed to the fragment.
        showRemoveFragment(mBluetoothBean)
    }


    fun showRemoveFragment(bluetoothBean: BluetoothBean) {
        replaceFragment(RemoveZWaveFragment.newInstance(bluetoothBean),
            R.id.fragment_container
        )
    }

    fun showRemoveFailedFragment(code:Int) {
        replaceFragment(RemoveZWaveFailedFragment.newInstance(code),
            R.id.fragment_container
        )
    }


    override fun onRemoveFailed(code: Int) {
        showRemoveFailedFragment(code)
    }

    override fun onSuccess() {
        // start takes no extras, so the success screen receives neither an id nor the bean.
        RemoveZWaveSuccessActivity.start(this)
    }

    override fun onBackClicked() {
        // Starts a new remote option screen with the same bean. This activity is not finished
        // here.
        RemoteOptionActivity.start(this,mBluetoothBean)
    }
}
