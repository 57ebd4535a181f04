/*
 * Hosts the automatic scan that links a lock, swapping fragments in one container and reacting to
 * results the fragments post through the fragment manager. The bean and requestCode come from the
 * intent in findViews, and the scanner fragment is shown once the base reports that scanning is
 * ready. A success result reloads the bean from LockerManager and returns it to the caller with
 * RESULT_OK. Any other result switches to the failure fragment, from which a refresh restarts
 * scanning.
 */
package com.pg.smartlocker.ui.activity.lock

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.replaceFragment
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.cache.dao.MyLockerDao
import com.pg.smartlocker.databinding.ActivityAutoScannerLockBinding
import com.pg.smartlocker.ui.base.BaseScanDeviceActivity
import com.pg.smartlocker.ui.fragment.AutoScannerLockFailureFragment
import com.pg.smartlocker.ui.fragment.AutoScannerLockFragment

class AutoScannerLockActivity : BaseScanDeviceActivity() {

    private var bluetoothBean: BluetoothBean? = null
    private var requestCode: Int = 0
    lateinit var binding: ActivityAutoScannerLockBinding
    private fun showFailureFragment() {
        replaceFragment(AutoScannerLockFailureFragment.newInstance(), R.id.fragment_container)
    }

    /**
     * Does nothing when no bean was passed, so the container stays as it was.
     */
    private fun showScannerFragment(requestCode: Int) {
        bluetoothBean?.let {
            replaceFragment(
                AutoScannerLockFragment.newInstance(
                    it,
                    requestCode
                ),
                R.id.fragment_container
            )
        }
    }

    override fun onScanReady() {
        showScannerFragment(requestCode)
    }


    override fun findViews(v: View?) {
        intent?.apply {
            bluetoothBean = getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH) as BluetoothBean?
            requestCode = getIntExtra("requestCode", 0)
        }
    }

    override fun initData(context: Context) {
        super.initData(context)
        registerKeyListener()
        registerFailureListener()
    }

    /**
     * Both listeners are tied to this activity's lifecycle, so a result posted while the activity
     * is stopped is held until it is started again.
     */
    private fun registerFailureListener() {
        supportFragmentManager.setFragmentResultListener(
            "requestScannerLockFailure",
            this
        ) { requestKey, bundle ->
            onScannerLockFailure(requestKey, bundle)
        }
    }

    private fun registerKeyListener() {
        supportFragmentManager.setFragmentResultListener(
            "requestKeyScannerLock",
            this
        ) { requestKey, bundle ->
            onKeyScannerLock(requestKey, bundle)
        }
    }

    private fun onKeyScannerLock(requestKey: String, bundle: Bundle) {
        val key = bundle.getString("bundleKey")
        // Matching uses contains, so any bundleKey that includes "success", for example
        // "scan_success", counts as success; a missing key leads to the failure fragment.
        if (key != null && key.contains("success")) {
            val intent = Intent()
            bluetoothBean = LockerManager.getInstance().queryBean(bluetoothBean)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            setResult(
                RESULT_OK,
                intent
            )
            finish()
        } else {
            showFailureFragment()
        }
    }

    private fun onScannerLockFailure(requestKey: String, bundle: Bundle) {
        val key = bundle.getString("bundleKey")
        // A refresh restarts scanning with the requestCode from the intent;
        // other keys are ignored.
        if (key != null && key.contains("refresh")) showScannerFragment(requestCode)
    }

    /**
     * When the user returns to this screen, the bean is reloaded and marked for remote control,
     * both in memory and in MyLockerDao with value 1. The scanner fragment is then shown again.
     */
    override fun onRestart() {
        super.onRestart()
        bluetoothBean = LockerManager.getInstance().queryBean(bluetoothBean)
        bluetoothBean?.setRemoteControl(true)
        MyLockerDao.getInstance().updateRemoteControl(bluetoothBean?.uuid ?: "", 1)
        onScanReady()
    }

    override fun getLayoutId(): Int = 0

    override fun initContentView() {
        super.initContentView()
        initTitleBar()
        binding = ActivityAutoScannerLockBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    companion object;
}
