/*
 * Shows whether a lock has a hub and a Z-Wave id, and links to the screens that add or manage
 * each. On refresh, the views are first set from the cached BluetoothBean flags and the Z-Wave id
 * held in LockerConfig. Then a lock status query goes out over Bluetooth, and the sensor query is
 * sent only if that succeeds. A successful sensor reply stores the Z-Wave id, uploads the lock's
 * backup to the server and redraws both sections. The loading indicator shown at the start is
 * hidden on every failure or reply path.
 */
package com.pg.smartlocker.ui.activity.lock

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.AccountBackupResponse
import com.pg.smartlocker.data.bean.BackupLockBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.QueryLockStatusCmd
import com.pg.smartlocker.data.ble.cmd.QuerySensorCmd
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.databinding.ActivityRemoteOptionBinding
import com.pg.smartlocker.ui.activity.hub.HubGuideActivity
import com.pg.smartlocker.ui.activity.hub.UnBindHubActivity
import com.pg.smartlocker.ui.activity.zwave.ZWaveGuideActivity
import com.pg.smartlocker.ui.activity.zwave.ZWaveOptionActivity
import com.pg.smartlocker.ui.base.BaseBluetoothActivity

class RemoteOptionActivity : BaseBluetoothActivity() {
    lateinit var binding: ActivityRemoteOptionBinding

    /**
     * 查询门锁状态
     */
    private fun startConnecting() {
        // The indicator is hidden in this listener on failure or a failed status; otherwise
        // queryZWave's listener hides it.
        showLoading()
        val cmd = QueryLockStatusCmd()
        val cmdBean = cmd.getData(mBluetoothBean, null)
        CmdManager.getInstance().sendCmd(mBluetoothBean, cmdBean, 22, object : CmdManager.CmdListener {
            override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                cmd.receCmd(data)
                // A reply that parses but reports failure ends the flow here, without the Z-Wave
                // query.
                if (cmd.isSucess) {
                    queryZWave()
                } else {
                    hideLoading()
                }
            }

            override fun onFailure(exception: CmdException, from: Int) {
                hideLoading()
            }
        })
    }

    /**
     * 设置Hub信息
     */
    fun updateHubViews(hasHub: Boolean, remoteEnabled: Boolean) {
        // With a hub, the manage row is shown and the switch follows the remote control flag.
        // Without one, only the add row is shown and the switch keeps whatever state it had.
        val isHubClicked = hasHub
        if (isHubClicked) {
            binding.controllerHubLayout.visibility = View.VISIBLE
            binding.addHubLayout.visibility = View.GONE
            binding.remoteControlSwitch.isChecked = remoteEnabled
        } else {
            binding.controllerHubLayout.visibility = View.GONE
            binding.addHubLayout.visibility = View.VISIBLE
        }
    }

    /**
     * z-wave信息
     */
    fun updateZWaveViews(hasZWaveId: Boolean) {
        val isZWaveClicked = hasZWaveId
        if (isZWaveClicked) {
            binding.controllerZWaveLayout.visibility = View.VISIBLE
            binding.addZWaveLayout.visibility = View.GONE
        } else {
            binding.controllerZWaveLayout.visibility = View.GONE
            binding.addZWaveLayout.visibility = View.VISIBLE
        }
    }

    private fun applyLockSettings() {
        updateHubInfo()
        updateZWaveInfo()
    }

    private fun updateHubInfo() {
        // Nothing is redrawn while no lock is attached.
        val currentBluetoothBean = mBluetoothBean ?: return
        val hasHub = currentBluetoothBean.isPairHub
        val remoteEnabled = currentBluetoothBean.isRemoteControl
        updateHubViews(hasHub, remoteEnabled)
    }

    private fun updateZWaveInfo() {
        val currentBluetoothBean = mBluetoothBean ?: return
        val hasZWaveId = LockerConfig.hasZWaveId(currentBluetoothBean.uuid)
        updateZWaveViews(hasZWaveId)
    }

    companion object {

        fun start(context: Context, bluetoothBean: BluetoothBean) {
            val intent = Intent()
            intent.setClass(context, RemoteOptionActivity::class.java)
            // Starting from a context that isn't an activity needs FLAG_ACTIVITY_NEW_TASK. From an
            // activity, CLEAR_TOP removes any screens above an existing instance of this one.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId() = 0

    override fun initContentView() {
        super.initContentView()
        initTitleBar()
        binding = ActivityRemoteOptionBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun findViews(rootView: View?) {
        registerFinishReceiver("action_finish_activity")
        setClickListeners(this, binding.addHubLayout, binding.addZWaveLayout, binding.controllerHubLayout, binding.controllerZWaveLayout)
    }

    override fun loadData(context: Context?) {
        super.loadData(context)
        // Cached state is drawn before the query, so the page shows something while the lock
        // answers.
        applyLockSettings()
        startConnecting()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // The add rows start the setup guides; the manage rows open the screens for an existing
        // hub or Z-Wave link.
        when (view?.id) {
            R.id.add_hub_layout -> HubGuideActivity.startWithBluetooth(this, 0, mBluetoothBean)
            R.id.controller_hub_layout -> UnBindHubActivity.start(this, mBluetoothBean)
            R.id.add_z_wave_layout -> ZWaveGuideActivity.start(this, mBluetoothBean)
            R.id.controller_z_wave_layout -> ZWaveOptionActivity.start(this, mBluetoothBean)
        }
    }

    /**
     * 备份账号信息到服务器
     */
    fun backupAccount() {
        // The upload is not awaited here; only BackupAccountCallback sees its outcome.
        val backupLockBean = BackupLockBean.getBackupLockBean(mBluetoothBean)
        PGNetManager.getInstance().updateDevice(backupLockBean)
            .subscribe(BackupAccountCallback())
    }

    /** Records on the lock whether the server took the backup. */
    inner class BackupAccountCallback : BaseSubscriber<AccountBackupResponse>() {
        override fun onNext(response: AccountBackupResponse) {
            super.onNext(response)
            saveBackupState(response.isSucess)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            saveBackupState(false)
        }

        private fun saveBackupState(backedUp: Boolean) {
            val bean = mBluetoothBean ?: return
            bean.setIsBackups(backedUp)
            LockerManager.update(bean)
        }
    }

    /**
     * 获取ZWave ID
     */
    fun queryZWave() {
        val sensorCmd = QuerySensorCmd()
        val cmdSensor = sensorCmd.getData(mBluetoothBean, "3")
        CmdManager.getInstance().sendCmd(mBluetoothBean, cmdSensor, 26, object : CmdManager.CmdListener {
            override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                sensorCmd.receCmd(data)
                hideLoading()
                if (sensorCmd.isSucess) {
                    // Only the first sensor's id is kept. An empty list stores null instead of an
                    // id.
                    if (sensorCmd.sensorBeanList.size > 0) {
                        val sensorBean = sensorCmd.sensorBeanList[0]
                        LockerConfig.saveZWaveId(mBluetoothBean.uuid, sensorBean.sensorId)
                    } else {
                        LockerConfig.saveZWaveId(mBluetoothBean.uuid, null)
                    }
                    // This runs only after a successful reply, so the backup and the redrawn views
                    // use the id just stored.
                    backupAccount()
                    applyLockSettings()
                }
            }

            override fun onFailure(exception: CmdException, from: Int) {
                hideLoading()
            }
        })
    }
}
