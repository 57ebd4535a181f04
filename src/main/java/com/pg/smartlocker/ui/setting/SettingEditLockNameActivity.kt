/*
 * Lets the user rename a device carried in a SeamBean extra. The screen shows the current name,
 * and on save sends the trimmed new name through PGNetManager.updateSeamDevice. On a successful
 * response it updates the bean, stores it with SeamDeviceDao, sends a refresh broadcast and
 * finishes with RESULT_OK. An unchanged name finishes with RESULT_CANCELED and makes no network
 * call. The bean is read lazily from the intent, so createIntent must be used to put it under the
 * key that seamBean reads.
 */
package com.pg.smartlocker.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.UpdateSeamDeviceResponse
import com.pg.smartlocker.data.bean.SeamBean
import com.pg.smartlocker.data.cache.dao.SeamDeviceDao
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.databinding.ActivitySettingEditLockNameBinding
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.utils.UIUtil

class SettingEditLockNameActivity : BaseActivity() {

    companion object {
        /**
         * A null bean is accepted. The editor then starts empty, and saving a non-empty name stops
         * at the missing-deviceId toast.
         */
        fun createIntent(context: Context, bean: SeamBean?): Intent =
            Intent(context, SettingEditLockNameActivity::class.java).apply {
                putExtra("extraSeamBean", bean)
            }
    }

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivitySettingEditLockNameBinding.inflate(layoutInflater)
    }

    /**
     * The content view comes from the view binding, which onPrepareContent sets.
     */
    override fun getLayoutId(): Int = 0

    override fun onPrepareContent() {
        super.onPrepareContent()
        setContentView(binding.root)
        setStatusBarStyle(true, 1)
    }

    /**
     * Reads the bean once, on first access. From API 33 the typed getParcelableExtra is used;
     * older versions cast the untyped result, which gives null if the extra is not a SeamBean.
     */
    private val seamBean: SeamBean? by lazy {
        intent?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableExtra("extraSeamBean", SeamBean::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableExtra<Parcelable>("extraSeamBean") as? SeamBean
            }
        }
    }

    override fun findViews(view: View?) {
        binding.toolbar.setOnBackButtonClickListener {
            onBackClick()
        }
    }

    override fun initData(context: Context) {
        val name = seamBean?.deviceName ?: ""
        binding.nameEdit.setText(name)
        // Puts the cursor at the end of the name, but no further than index 15: a 20-character
        // name puts it at 15, and a 4-character name puts it at 4.
        binding.nameEdit.setSelection(name.length.coerceAtMost(15))
        binding.save.setOnClickListener { onConfirmClick() }
    }

    private fun onBackClick() {
        finish()
    }

    private fun onConfirmClick() {
        val newName = binding.nameEdit.text?.toString()?.trim().orEmpty()
        val oldName = seamBean?.deviceName.orEmpty()
        // A blank or empty name is ignored: the screen stays open and no result is set.
        if (newName.isEmpty()) return
        if (newName == oldName) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        updateDeviceName(newName)
    }

    private fun updateDeviceName(deviceName: String) {
        val deviceId = seamBean?.deviceId.orEmpty()
        // Without a deviceId no request is sent and the screen stays open.
        if (deviceId.isEmpty()) {
            UIUtil.showToast(R.string.try_again)
            return
        }
        showConnectingDialog()
        PGNetManager.getInstance()
            .updateSeamDevice(deviceId, deviceName)
            .subscribe(object : BaseSubscriber<UpdateSeamDeviceResponse>() {
                override fun onNext(response: UpdateSeamDeviceResponse) {
                    super.onNext(response)
                    dismissBleDialog()
                    // The response's success flag and data.ok must both be true. Any other
                    // response only shows a toast and keeps the screen open so the user can try
                    // again.
                    if (response.isSucess && response.data?.ok == true) {
                        // The bean and the stored device are changed only after the server accepts
                        // the name.
                        seamBean?.deviceName = deviceName
                        seamBean?.let { SeamDeviceDao.saveOrUpdateDevice(it) }
                        UIUtil.showToast(R.string.set_success)
                        IntentConfig.sendBroadcast("com.pg.smartlocker.refresh")
                        setResult(RESULT_OK)
                        finish()
                    } else {
                        UIUtil.showToast(R.string.try_again)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissBleDialog()
                    UIUtil.showToast(R.string.try_again)
                }
            })
    }
}
