/*
 * Hosts the offline access code introduction for one lock and swaps between two fragments in a
 * single container. The device comes in through the intent and is handed to each fragment. The
 * fragments report back through the failure and retry callbacks, which swap in the other fragment.
 */
package com.pg.smartlocker.ui.activity.user.oac

import android.content.Context
import android.content.Intent
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.lazyFindView
import com.pg.smartlocker.common.replaceFragment
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.ui.fragment.IntroductionOACFragment
import com.pg.smartlocker.ui.fragment.OacFailFragment

/**
 * @description: OAC引入界面
 */

class IntroductionOACActivity:BaseActivity(),IntroductionOACFragment.OnIntroductionOACFragmentListener,OacFailFragment.OnOacFailFragmentListener {

    private var bluetoothBean:BluetoothBean?= null

    private val rootView by lazyFindView<View>(R.id.root_view)

    companion object {
        // The device goes under EXTRA_BLUETOOTH, which is the key initData reads; without it the
        // container stays empty.
        fun start(context: Context, bluetoothBean: BluetoothBean) {
            val intent = Intent()
            intent.setClass(context, IntroductionOACActivity::class.java)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }

    private fun showIntroductionFragment(bluetoothBean: BluetoothBean?){
        // Replacing, not adding, keeps only one fragment in the container, so failure and retry
        // screens never stack.
        replaceFragment(IntroductionOACFragment.newInstance(bluetoothBean), R.id.fragment_container)

    }

    private fun showOacFailFragment(bluetoothBean: BluetoothBean?){
        replaceFragment(OacFailFragment.newInstance(bluetoothBean), R.id.fragment_container)

    }

    override fun findViews(v: View?) {

    }

    override fun initData(context: Context?) {
        if (intent != null && intent.hasExtra(BluetoothBean.EXTRA_BLUETOOTH)) {
            // The cast is to a non-null type, so an extra of another type, or a null one, throws
            // here.
            bluetoothBean = intent.getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH) as BluetoothBean
            if (bluetoothBean !=null){
                showIntroductionFragment(bluetoothBean)
            }

        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_oac
    }

    /**
     * Failure and retry alternate the two screens, each getting the device the fragment passes
     * back.
     */
    override fun onIntroductionFailed(bluetoothBean: BluetoothBean) {
        showOacFailFragment(bluetoothBean)
    }

    override fun onIntroductionRetry(bluetoothBean: BluetoothBean) {
        showIntroductionFragment(bluetoothBean)
    }
}
