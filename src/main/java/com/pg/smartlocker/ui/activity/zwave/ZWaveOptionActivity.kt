/*
 * Shows the lock's stored Z-Wave id and offers its removal: tapping the remove text opens a
 * confirm dialog, and confirming opens RemoveZWaveGuideActivity with the same BluetoothBean. The
 * dialog is built once on first use and reused on later taps.
 */
package com.pg.smartlocker.ui.activity.zwave

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

import androidx.core.content.ContextCompat

import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.databinding.ActivityZWaveOptionBinding
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.Util
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog

class ZWaveOptionActivity : BaseBluetoothActivity() {

    lateinit var binding: ActivityZWaveOptionBinding

    /**
     * lazy defers building until the first tap, after the activity is created, so
     * activity.applicationContext is available; later taps reuse the same dialog.
     */
    private val deleteDialog by lazy { createDeleteDialog(this) }

    override fun initContentView() {
        super.initContentView()
        applyStatusBarStyle(false,UIUtil.getColor(R.color.color_white),1)
        binding = ActivityZWaveOptionBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    // The layout is set through view binding in initContentView()
    override fun getLayoutId(): Int = 0

    override fun findViews(v: View?) {
        registerFinishReceiver("action_finish_activity")
        setClickListeners(this,binding.removeZwaveTextView)
    }

    override fun initData(context: Context) {
        super.initData(context)
        // When mBluetoothBean is null, the id line keeps its layout text; otherwise the id is
        // looked up in LockerConfig by the bean's uuid.
        mBluetoothBean?.let {
            binding.zWaveIdTextView.text = Util.getString(R.string.activity_pair_z_wave_id, LockerConfig.getZWaveId(it.uuid) )
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when(view?.id){
            R.id.remove_zwave_text_view -> showDeleteDialog()
        }
    }

    private fun showDeleteDialog(){
        // isFinishing keeps a window from being shown on a closing activity, and isShowing keeps a
        // second tap from showing the dialog again.
        if (!isFinishing && !deleteDialog.isShowing) {
            deleteDialog.show()
        }
    }

    private fun createDeleteDialog(activity: ZWaveOptionActivity): ConfirmAndCancelDialog{
        // This local shadows the deleteDialog property, yet it is the same object the lazy stores,
        // so onCancel() dismisses the dialog that is on screen.
        val deleteDialog = ConfirmAndCancelDialog(activity )
        deleteDialog.setTitle(R.string.delete_z_wave_note)
        deleteDialog.setContent(R.string.delete_z_wave_content)
        deleteDialog.setCancelText(R.string.cancel)
        deleteDialog.setConfirmText(R.string.delete_z_wave_confirm)
        deleteDialog.setConfirmTextColor(ContextCompat.getColor(activity.applicationContext, R.color.btn_red_normal))
        deleteDialog.setOnDialogClickListener(object : ConfirmAndCancelDialog.OnClickListener {
            override fun onConfirm() {
              RemoveZWaveGuideActivity.start(activity,activity.mBluetoothBean)
            }
            override fun onCancel() {
                deleteDialog.dismiss()
            }
        })

        return deleteDialog
    }

    companion object {
        fun start(context: Context, bluetoothBean: BluetoothBean) {
            val intent = Intent(context,ZWaveOptionActivity::class.java)

            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; an
            // Activity context launches into its own task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }
}
