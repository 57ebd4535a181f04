/*
 * Offers the hub's new firmware right after the hub was added (the server said an update notice is
 * due): shows the version, size and the server's title and text. "Update now" asks the server to
 * push the firmware to the hub and goes on to HubOtaSuccessActivity, which waits for the hub,
 * records the new version and continues the add-hub flow with the same request code, preset hub
 * and pairing data.
 */
package com.pg.smartlocker.ui.activity.ota

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.format.Formatter
import android.view.View
import android.widget.TextView
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.OtaBean
import com.pg.smartlocker.data.api.network.response.OtaVerBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.PairBean
import com.pg.smartlocker.data.bean.PresetBean
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.Util
import com.quarinor.smartlock.pro.R

/**
 * Two server calls run in order: otaVer when the screen opens, then ota when "Update now" is
 * tapped. The second call needs the version the first one returned, so a tap before the offer has
 * arrived does nothing.
 */
class OtaUpdateHubActivity : BaseBluetoothActivity() {

    /**
     * Set only by a successful otaVer answer. startUpgrade returns without a request while it is
     * null.
     */
    private var newHubVersion: String? = null

    override fun getLayoutId(): Int = R.layout.activity_ota_update_hub

    override fun findViews(rootView: View?) {
        setClickListeners(this, findViewById(R.id.ota_update_hub_upgrade))
    }

    override fun initData(context: Context) {
        setToolbarTitleRes(R.string.ota_guide_title)
        // Listens for the general "action_finish_activity" action, not the lock-OTA action that
        // the lock upgrade screens use.
        registerFinishReceiver("action_finish_activity")
        // Without a lock bean no offer is requested, and the screen stays empty.
        val bean = bluetoothBean ?: return
        showConnectingDialog()
        // Sends the hub's id and its current version, so the server can compare the current
        // version against its newest firmware.
        PGNetManager.getInstance().otaVer(bean.hubId, bean.hubVersion)
            .subscribe(object : BaseSubscriber<OtaVerBean>() {
                override fun onNext(response: OtaVerBean) {
                    super.onNext(response)
                    dismissBleDialog()
                    // On a refusal only the server's message is shown. newHubVersion stays null,
                    // so the update button does nothing.
                    if (response.isSucess) {
                        showOffer(response)
                    } else {
                        UIUtil.showToast(response.errorInfo)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissBleDialog()
                    // Network or parsing errors show a generic retry toast and leave the offer
                    // unloaded, as a refusal does.
                    UIUtil.showToast(R.string.try_again)
                }
            })
    }

    private fun showOffer(offer: OtaVerBean) {
        newHubVersion = offer.hubver
        // A missing title or text is shown as an empty line instead of "null".
        findViewById<TextView>(R.id.ota_update_hub_title).text = offer.title ?: ""
        findViewById<TextView>(R.id.ota_update_hub_content).text = offer.content ?: ""
        // The byte count becomes Android's localized human-readable size. When the server sends no
        // size, the size slot is left empty.
        val size = offer.size?.let { Formatter.formatFileSize(this, it) } ?: ""
        findViewById<TextView>(R.id.ota_update_hub_version).text =
            Util.getString(R.string.ota_update_hub_version, offer.hubver ?: "", size)
    }

    private fun startUpgrade() {
        val bean = bluetoothBean ?: return
        val version = newHubVersion ?: return
        showConnectingDialog()
        // Asks the server to push the offered version to the hub, naming the lock by its uuid.
        PGNetManager.getInstance().ota(bean.hubId, version, bean.uuid)
            .subscribe(object : BaseSubscriber<OtaBean>() {
                override fun onNext(response: OtaBean) {
                    super.onNext(response)
                    dismissBleDialog()
                    if (response.isSucess) {
                        // Passes on the request code (0 when the extra is absent), the preset hub
                        // and the pairing data this screen received, so the next screen can
                        // continue the add-hub flow where it left off.
                        HubOtaSuccessActivity.start(
                            this@OtaUpdateHubActivity, bean,
                            intent.getIntExtra(EXTRA_REQUEST_CODE, 0),
                            intent.getParcelableExtra<PresetBean>(EXTRA_PRESET_HUB),
                            intent.getSerializableExtra(EXTRA_PAIR_BEAN) as PairBean?
                        )
                        // Closing here means that going back from the success screen does not
                        // return to an offer that has already been taken.
                        finish()
                    } else {
                        UIUtil.showToast(response.errorInfo)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissBleDialog()
                    UIUtil.showToast(R.string.try_again)
                }
            })
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id == R.id.ota_update_hub_upgrade) {
            startUpgrade()
        }
    }

    companion object {
        private const val EXTRA_REQUEST_CODE = "extra_request"
        /**
         * Same key string that OtaGuideActivity uses for the preset hub.
         */
        private const val EXTRA_PRESET_HUB = "extra_preset_hub"
        private const val EXTRA_PAIR_BEAN = "extra_pair_bean"

        fun start(
            context: Context,
            bluetoothBean: BluetoothBean?,
            requestCode: Int,
            presetBean: PresetBean?,
            pairBean: PairBean?
        ) {
            val intent = Intent(context, OtaUpdateHubActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            intent.putExtra(EXTRA_REQUEST_CODE, requestCode)
            // Null beans are stored as null extras and read back as null in startUpgrade.
            intent.putExtra(EXTRA_PRESET_HUB, presetBean)
            intent.putExtra(EXTRA_PAIR_BEAN, pairBean)
            context.startActivity(intent)
        }
    }
}
