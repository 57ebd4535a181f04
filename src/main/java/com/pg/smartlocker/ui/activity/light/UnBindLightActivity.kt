/*
 * Runs the unbind flow for a light paired with a lock. On start it sends a lock status query over
 * Bluetooth, and only when that succeeds does it send the delete-light command. Each command
 * object builds its request bytes from mBluetoothBean and parses the reply in receCmd, and its
 * isSucess flag picks the next step. A successful delete opens either the unbind-success screen or
 * the pairing screen, chosen by the requestCode extra.
 */
package com.pg.smartlocker.ui.activity.light

import android.content.Context
import android.content.Intent
import android.view.View
import com.bumptech.glide.Glide
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.DeleteLightCmd
import com.pg.smartlocker.data.ble.cmd.QueryLockStatusCmd
import com.pg.smartlocker.databinding.ActivityUnBindLightBinding
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.utils.UIUtil

class UnBindLightActivity : BaseBluetoothActivity() {
    /**
     * Read from the launch intent. A value of 1 sends a successful delete to
     * UnBindSuccessActivity; any other value, including the default 0, sends it to
     * PreparePairingVisionLightActivity.
     */
    private var requestCode: Int = 0
    lateinit var binding: ActivityUnBindLightBinding


    /**
     * Second step, called only from the status query's success path. The loading indicator shown
     * there is still up, and it is hidden here on both outcomes.
     */
    private fun deleteLight() {
        val cmd = DeleteLightCmd()
        val data = cmd.getData(mBluetoothBean)
        CmdManager.getInstance().sendCmd(
            mBluetoothBean, data, 305,
            object : CmdManager.CmdListener {
                override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                    hideLoading()
                    cmd.receCmd(data)
                    // Clears the Glide load started in findViews, but only while the activity is
                    // not finishing, so Glide is not bound to a screen that is being torn down.
                    if (!this@UnBindLightActivity.isFinishing) {
                        Glide.with(this@UnBindLightActivity)
                            .clear(binding.waitingImageView)
                    }
                    // When the reply reports failure, no screen is opened and no message is shown,
                    // so the user stays here.
                    if (cmd.isSucess) {
                        if (requestCode == 1) {
                            UnBindSuccessActivity.start(this@UnBindLightActivity, mBluetoothBean)
                        } else {
                            PreparePairingVisionLightActivity.start(
                                this@UnBindLightActivity,
                                mBluetoothBean
                            )
                        }
                    }
                }

                override fun onFailure(exception: CmdException, from: Int) {
                    hideLoading()
                    UIUtil.showToast(R.string.service_connection_timeout)
                }
            }
        )
    }

    /**
     * First step. A failed or negative status reply ends the flow; only a positive reply moves on
     * to deleteLight, and the loading indicator is left showing for it.
     */
    private fun startConnecting() {
        showLoading()
        val cmd = QueryLockStatusCmd()
        val data = cmd.getData(mBluetoothBean, null)
        CmdManager.getInstance().sendCmd(
            mBluetoothBean, data, 22, object : CmdManager.CmdListener {
                override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                    cmd.receCmd(data)
                    if (cmd.isSucess) {
                        deleteLight()
                    } else hideLoading()

                }

                override fun onFailure(exception: CmdException, from: Int) {
                    hideLoading()
                    UIUtil.showToast(R.string.service_connection_timeout)
                }
            }
        )
    }

    override fun findViews(v: View?) {
        // Listens for the action that UnBindSuccessActivity broadcasts when its OK button is
        // tapped.
        registerFinishReceiver("action_finish_activity")
        if (!isFinishing) {
            Glide.with(this)
                .load(R.drawable.ic_waiting)
                .into(binding.waitingImageView)
        }
    }

    override fun initData(context: Context) {
        super.initData(context)
        requestCode = intent?.getIntExtra("requestCode", 0) as Int
        startConnecting()
    }

    override fun getLayoutId(): Int = 0

    override fun initContentView() {
        super.initContentView()
        initTitleBar()
        binding = ActivityUnBindLightBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    companion object {
        fun start(context: Context, bluetoothBean: BluetoothBean, requestCode: Int) {
            val intent = Intent()
            intent.setClass(context, UnBindLightActivity::class.java)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            intent.putExtra("requestCode", requestCode)
            context.startActivity(intent)
        }
    }

}
