/*
 * Shows hub pairing instructions for a hub id delivered by intent and hands off to
 * ConnectHubActivity once the user confirms. onAttachContext runs loadIntentExtras first, because
 * the hub id drives which title, button text, tip and image appear. Credential-manager beans, hubs
 * for which DeviceManager.checkPgh230Hub returns true, hubs with a stored red-green state version,
 * and all others each get their own set. The retry button opens a Wi-Fi guide dialog that is
 * created once and then reused. onDestroy dismisses that dialog and unregisters the finish
 * receiver.
 */
package com.pg.smartlocker.ui.activity.hub

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.clj.fastble.BleManager
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.AccountUserRole
import com.pg.smartlocker.common.DeviceManager
import com.pg.smartlocker.common.firebase.WorkOrderAnalyticsManager
import com.pg.smartlocker.common.lazyFindView
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.PairBean
import com.pg.smartlocker.data.bean.PresetBean
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.keyboard.ViewUtils
import com.pg.smartlocker.view.dialog.SetWifiGuideDialog

class AddHubActivity : BaseBindLockActivity(), View.OnTouchListener {

    /**
     * Hub id shown on screen and passed to ConnectHubActivity. It stays null when neither hub
     * extra is present, and then the OK button does nothing.
     */
    private var hubId: String? = null
    /**
     * Created on the first retry tap and reused after that.
     */
    private var wifiGuideDialog: SetWifiGuideDialog? = null

    private var presetBean: PresetBean? = null
    private var pairBean: PairBean? = null

    private val startTime = System.currentTimeMillis()

    private val hubIdView by lazyFindView<TextView>(R.id.tv_hub_id)
    private val scrollView by lazyFindView<ScrollView>(R.id.scroll_view)
    private val okButton by lazyFindView<TextView>(R.id.tv_ok)
    private val retryButton by lazyFindView<TextView>(R.id.tv_retry_hub)
    private val hubImageView by lazyFindView<AppCompatImageView>(R.id.hub_image_view)
    private val tipsTextView by lazyFindView<TextView>(R.id.tips_text_view)
    /**
     * Read from the intent on first use. It is 0 when start() launched the screen instead of
     * startWithPreset(), and it is forwarded unchanged to ConnectHubActivity.
     */
    private val requestCode: Int by lazy { intent.getIntExtra("extra_request_code", 0) }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_hub
    }

    override fun findViews(view: View?) {
        setClickListeners(this, okButton, retryButton)
    }

    /**
     * Both hub keys are handled. If both are present, "extra_key_hub_id" is read second and wins.
     */
    private fun loadIntentExtras() {
        intent?.let {
            if (it.hasExtra("extra_key_hub")) {
                // A null string under this key returns from the whole method, so the preset and
                // pair extras are not read either. Otherwise an id such as "A1B2_3" is cut to
                // "A1B2".
                val hubIdInput = it.getStringExtra("extra_key_hub") ?: return
                // HUB的id 可能包含下划线"_"，此时要取下划线前的值
                hubId = if (hubIdInput.contains ("_")) hubIdInput.split ("_")[0] else hubIdInput
                hubIdView.text = hubId
            }
            if (it.hasExtra("extra_key_hub_id")) {
                // Unlike "extra_key_hub", this id is taken as it is, with no underscore split.
                hubId = it.getStringExtra("extra_key_hub_id")
                hubIdView.text = hubId ?: ""
            }
            if (it.hasExtra("extra_preset_hub")) {
                presetBean = intent.getParcelableExtra("extra_preset_hub")
            }
            if (it.hasExtra("pairBean")) {
                pairBean = intent.getParcelableExtra("pairBean")
            }
        }
    }

    override fun onAttachContext(context: Context?) {
        super.onAttachContext(context)
        registerFinishReceiver("action_finish_activity_add_hub")
        initBackOperation(customBackOperation = false, mOperationType = 1)
        setToolbarTitleRes(R.string.add_smart_lock_hub)

        // Must run before the checks below, because they all read hubId.
        loadIntentExtras()

        // 根据mBean的uuid，存它的hubId
        mBean?.run {
            // hubId may still be null here when the intent carried no hub extra.
            LockerConfig.saveHubId(uuid, hubId)
            // 若是凭据管理器
            if (isCredentialManager()) {
                // Credential managers keep the layout's hub image, drop the tip's compound
                // drawables and return early, skipping the hub-type checks below.
                setToolbarTitleRes(R.string.credential_hub_note_title)
                okButton.text = getString(R.string.add_smart_lock_hub_button_green)
                tipsTextView.text = getString(R.string.credential_hub_wait_green_tips)
                tipsTextView.setCompoundDrawables(null,null,null,null)
                return
            }
        }

        // When checkPgh230Hub returns null or false, the code falls through to the stored-state
        // check.
        DeviceManager.checkPgh230Hub (hubId) ?.let {
            if (it) {
                okButton.text = getString(R.string.add_smart_lock_hub_button_green)
                tipsTextView.text = getString(R.string.hub_wait_green_tips)
                hubImageView.setImageDrawable(
                    UIUtil.getDrawable(R.drawable.ic_pairing_hub)
                )
                return
            }
        }

        // 查询本地是否存过hub的红绿灯状态版本
        val result = LockerConfig.getHubRedGreenStateVer (hubId).isNotEmpty()
        // A non-empty stored version selects the green-light texts and image. An empty one selects
        // the plain lamp variant.
        if (result) {
            okButton.text = getString(R.string.add_smart_lock_hub_button_green)
            tipsTextView.text = getString(R.string.hub_wait_green_tips)
            hubImageView.setImageDrawable(
                UIUtil.getDrawable(R.drawable.icon_hub_green)
            )
        } else {
            okButton.text = getString(R.string.add_smart_lock_hub_button)
            tipsTextView.text = getString(R.string.hub_wait_tips)
            hubImageView.setImageDrawable(
                UIUtil.getDrawable(R.drawable.icon_hub_lamp)
            )
        }
    }

    /**
     * 弹出wifi设置指引弹窗
     */
    private fun showWifiGuideDialog() {
        // No dialog is built when the activity is finishing or has no bean, because the dialog is
        // constructed from mBean.
        if (isFinishing || mBean == null) return

        if (wifiGuideDialog == null) {
            wifiGuideDialog = SetWifiGuideDialog(this, mBean)
        }
        wifiGuideDialog?.let {
            // Calling show() only when the dialog is not already visible keeps repeated retry taps
            // harmless.
            if (!it.isShowing) {
                it.show()
            }
        }
    }

    private fun dismissWifiGuideDialog() {
        wifiGuideDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            // Reports the work-order event, then calls the two BleManager methods before moving
            // on.
            R.id.tv_ok -> {
                reportWorkOrder()
                BleManager.getInstance().disconnectAllDevice()
                BleManager.getInstance().destroy()

                // With a null hubId the tap has no further effect.
                hubId?.let {
                    // The preset and pair beans are forwarded only when presetBean passes
                    // PresetBean.isPreset. Otherwise both go out as null.
                    if (PresetBean.isPreset(presetBean) && !TextUtils.isEmpty(hubId)) {
                        // update hub id if it is empty
                        if (mBean?.hubId.isNullOrEmpty()) {
                            // Only an empty bean hub id is replaced, so an existing value is kept
                            // even if it differs from the scanned one.
                            mBean?.hubId = it
                        }
                        ConnectHubActivity.start(this, mBean, it, presetBean, pairBean, requestCode)
                    } else {
                        ConnectHubActivity.start(this, mBean, it, null, null, requestCode)
                    }
                }
            }

            R.id.tv_retry_hub -> {
                showWifiGuideDialog()
            }
        }
    }

    /**
     * Unregisters the receiver from onAttachContext and dismisses a dialog that is still showing,
     * so it does not outlive the window.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterFinishReceiver()
        dismissWifiGuideDialog()
    }

    fun reportWorkOrder() {
        // The analytics event is logged only for work-order accounts.
        if (AccountUserRole.isWorkOrderUser()) {
            WorkOrderAnalyticsManager.logAddHub()
        }
    }


    /**
     * Turns ACTION_UP into a click and hides the keyboard on every event. Returning false leaves
     * the event to the view's own handling.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val action = event?.action
        if (action == MotionEvent.ACTION_UP) {
            v?.performClick()
        }
        ViewUtils.hideKeyboard(scrollView)
        return false
    }

    companion object {
        /**
         * Passes the hub id under "extra_key_hub_id", which is taken verbatim, with no preset,
         * pair or request code.
         */
        fun start(context: Context, bluetoothBean: BluetoothBean?, hubId: String) {
            val hubScan = Intent()
            hubScan.setClass(context, AddHubActivity::class.java)
            hubScan.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            hubScan.putExtra("extra_key_hub_id", hubId)
            context.startActivity(hubScan)
        }

        /**
         * Passes the hub id under "extra_key_hub", which is cut at the first underscore on
         * arrival, along with the preset and pair beans and the request code.
         */
        fun startWithPreset(context: Context, bluetoothBean: BluetoothBean?, hubId: String, presetBean: PresetBean?, pairBean: PairBean? = null, requestCode: Int = 0) {
            val hubScan = Intent()
            hubScan.setClass(context, AddHubActivity::class.java)
            hubScan.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            hubScan.putExtra("extra_key_hub", hubId)
            hubScan.putExtra("extra_preset_hub", presetBean)
            hubScan.putExtra("pairBean", pairBean)
            hubScan.putExtra("extra_request_code", requestCode)
            context.startActivity(hubScan)
        }
    }
}
