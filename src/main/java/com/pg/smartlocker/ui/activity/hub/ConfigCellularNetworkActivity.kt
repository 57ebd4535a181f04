package com.pg.smartlocker.ui.activity.hub

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.quarinor.smartlock.pro.R
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.UiState
import com.pg.smartlocker.databinding.ActivityConfigCellularNetworkBinding
import com.pg.smartlocker.ui.base.CoreActivity
import com.pg.smartlocker.ui.viewmodels.ConfigCellularNetworkViewModel
import com.pg.smartlocker.utils.UIUtil
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 4G 配网页
 */
class ConfigCellularNetworkActivity : CoreActivity() {

    companion object {

        /**
         * Plain entry point that never shows the skip link, because it delegates with isShowSkip
         * left at false.
         */
        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean?) {
            startWithSkip(context, bluetoothBean)
        }

        fun startWithSkip(
            context: Context,
            bluetoothBean: BluetoothBean?,
            isShowSkip: Boolean = false
        ) {
            // A null bean only logs and returns, so no screen opens and the activity can rely on
            // having a non-null bean.
            if (bluetoothBean == null) {
                LogUtils.logDebug("start ${javaClass.simpleName} failed")
                return
            }

            val intent = Intent(context, ConfigCellularNetworkActivity::class.java)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context such as the application, and throws without it.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            // This key must match the one fromBindLock reads, because that flag controls whether
            // the skip link is visible.
            intent.putExtra("from_bind_lock", isShowSkip)
            context.startActivity(intent)
        }
    }

    private val binding: ActivityConfigCellularNetworkBinding by lazy {
        ActivityConfigCellularNetworkBinding.inflate(layoutInflater)
    }

    /**
     * The bean is read lazily, so a missing or wrong-typed extra is only noticed when a button
     * click first uses it, and checkNotNull then throws IllegalStateException.
     */
    private val bluetoothBean: BluetoothBean by lazy {
        val key = BluetoothBean.EXTRA_BLUETOOTH
        // The typed overload only exists from API 33 on
        val bean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(key, BluetoothBean::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(key) as? BluetoothBean
        }
        checkNotNull(bean)
    }

    private val fromBindLock by lazy {
        intent.getBooleanExtra("from_bind_lock", false)
    }

    private val viewModel by viewModel<ConfigCellularNetworkViewModel>()

    /**
     * Alias of fromBindLock: the flag passed to startWithSkip decides whether the skip link
     * appears.
     */
    private val isShowSkip get() = fromBindLock

    override fun initContentView() {
        super.initContentView()
        setContentView(binding.root)
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
    }

    override fun initData(context: Context) {
        registerFinishReceiver("action_finish_activity")

        binding.titleBar.backView.setOnClickListener {
            finish()
        }

        // Both buttons pass the same bean to the view model, and results come back through the
        // flows collected below rather than as return values.
        binding.configureButton.setOnClickListener {
            viewModel.configCellularNetwork(bluetoothBean)
        }

        binding.queryButton.setOnClickListener {
            viewModel.queryLteConnectStatus(bluetoothBean)
        }

        binding.skipTextView.isVisible = isShowSkip
        binding.skipTextView.setOnClickListener { finish() }

        collectData()
    }

    private fun collectData() {
        // Each collector runs in lifecycleScope, so all three stop when the activity is destroyed.
        // collectLatest drops handling of an older state as soon as a newer one arrives, and
        // Success and Failure both only hide the loading view.
        lifecycleScope.launch {
            viewModel.uiStateFlowReadOnly.collectLatest {
                when (it) {
                    is UiState.Loading -> {
                        showLoading()
                    }

                    is UiState.Success -> {
                        hideLoading()
                    }

                    is UiState.Failure -> {
                        hideLoading()
                    }
                }
            }
        }

        lifecycleScope.launch {
            viewModel.dataFlowReadOnly.filterIsInstance<String>().collect {
                // A non-empty value is treated as the client id and logged, and the toast is shown
                // either way.
                if (it.isNotEmpty()) {
                    LogUtils.logDebug("4G配网成功 clientId=$it")
                }
                UIUtil.showToast(it)
            }
        }

        lifecycleScope.launch {
            // Every status message is shown as a toast as-is, with no change to the loading view.
            viewModel.statusFlowReadOnly.collect {
                UIUtil.showToast(it)
            }
        }
    }
}
