/*
 * Product registration (warranty card) of a lock: the owner's name, phone, address and country
 * are sent with the lock's serial number, model and firmware version. Once the registration is
 * recorded for the lock, the bind flow goes on through startSpecialOta with the type, preset,
 * pairing code and upgrade flag the starter passed.
 */
package com.pg.smartlocker.ui.activity.bind

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.EditText
import com.pg.smartlocker.utils.AppUtils
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.UploadProductRequest
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.PairBean
import com.pg.smartlocker.data.bean.PresetBean
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R
import com.zhy.http.okhttp.callback.Callback
import okhttp3.Call
import okhttp3.Response

/**
 * The form fields are read only on submit; type, toUpgrade, presetBean and pairBean are kept from
 * the intent and passed unchanged to startSpecialOta after a successful upload.
 */
class ProductAddressActivity : BaseProductActivity() {

    private val firstNameView: EditText by lazy { findViewById(R.id.product_address_first_name) }
    private val lastNameView: EditText by lazy { findViewById(R.id.product_address_last_name) }
    private val phoneView: EditText by lazy { findViewById(R.id.product_address_phone) }
    private val addressView: EditText by lazy { findViewById(R.id.product_address_address) }
    private val countryView: EditText by lazy { findViewById(R.id.product_address_country) }

    /**
     * These defaults are the same as the fallbacks used in initData, so a missing extra gives type
     * 1 with no upgrade.
     */
    private var type = 1
    private var toUpgrade = false

    override fun getLayoutId(): Int = R.layout.activity_product_address

    override fun findViews(rootView: View?) {
        setClickListeners(this, findViewById(R.id.product_address_submit))
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.product_address_title)
        registerFinishReceiver("action_finish_activity")
        type = intent.getIntExtra(EXTRA_TYPE, 1)
        toUpgrade = intent.getBooleanExtra(EXTRA_TO_UPGRADE, false)
        presetBean = intent.getParcelableExtra<PresetBean>(EXTRA_PRESET)
        pairBean = intent.getSerializableExtra(EXTRA_PAIR) as? PairBean
        // The phone is prefilled from the saved user phone, and the user may edit it before
        // submitting.
        phoneView.setText(LockerConfig.getUserPhone())
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id == R.id.product_address_submit) {
            submit()
        }
    }

    private fun submit() {
        val bean = bluetoothBean ?: return
        val firstName = firstNameView.text.toString().trim()
        val lastName = lastNameView.text.toString().trim()
        val address = addressView.text.toString().trim()
        // Only the first name, last name and address are required; the phone and country may be
        // sent empty.
        if (firstName.isEmpty() || lastName.isEmpty() || address.isEmpty()) {
            UIUtil.showToast(R.string.product_address_incomplete)
            return
        }
        // Besides the form, the request carries the lock uuid, the platform, the OS release, the
        // app version, the saved email and zone, the current time in milliseconds, the lock type
        // as text and the firmware version, followed by an empty string and null.
        val request = UploadProductRequest(
            bean.uuid, "Android", Build.VERSION.RELEASE, AppUtils.getVersionName(),
            firstName, lastName, LockerConfig.getUserEmail(), phoneView.text.toString().trim(),
            LockerConfig.getUserZone(), address, bean.serialNum, countryView.text.toString().trim(),
            System.currentTimeMillis(), bean.lockType.toString(), bean.version, "", null
        )
        showLoading()
        PGNetManager.getInstance().uploadProduct(request, object : Callback<String>() {
            override fun parseNetworkResponse(response: Response, id: Int): String {
                // A non-2xx status is thrown here instead of returned, so it never reaches
                // onResponse as if the upload had worked.
                if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code}")
                // A response with no body counts as an empty string and still counts as success.
                return response.body?.string() ?: ""
            }

            override fun onError(call: Call, e: Exception, id: Int) {
                // The network callbacks may run off the main thread, so the loading view and toast
                // are handled on the UI thread.
                runOnUiThread {
                    hideLoading()
                    UIUtil.showToast(R.string.try_again)
                }
            }

            override fun onResponse(response: String, id: Int) {
                runOnUiThread {
                    hideLoading()
                    // The upload is marked done for this lock only on success; the body of the
                    // reply is not checked.
                    LockerConfig.setProductRegistrationUploaded(bean.uuid, true)
                    startSpecialOta(type, presetBean, pairBean, toUpgrade)
                }
            }
        })
    }

    companion object {
        private const val EXTRA_TYPE = "extra_type"
        private const val EXTRA_PRESET = "extra_preset_hub"
        /**
         * This key differs from the "pairBean" key that the other bind screens use, so a pairing
         * code must be passed through start to be found here.
         */
        private const val EXTRA_PAIR = "extra_pair_bean"
        private const val EXTRA_TO_UPGRADE = "extra_to_upgrade"

        @JvmStatic
        fun start(
            context: Context,
            bluetoothBean: BluetoothBean?,
            type: Int,
            presetBean: PresetBean?,
            toUpgrade: Boolean,
            pairBean: PairBean?
        ) {
            val intent = Intent(context, ProductAddressActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            intent.putExtra(EXTRA_TYPE, type)
            presetBean?.let { intent.putExtra(EXTRA_PRESET, it) }
            pairBean?.let { intent.putExtra(EXTRA_PAIR, it) }
            intent.putExtra(EXTRA_TO_UPGRADE, toUpgrade)
            context.startActivity(intent)
        }

        /**
         * launch has the same arguments as start and only calls it.
         */
        @JvmStatic
        fun launch(
            context: Context,
            bluetoothBean: BluetoothBean?,
            type: Int,
            presetBean: PresetBean?,
            toUpgrade: Boolean,
            pairBean: PairBean?
        ) = start(context, bluetoothBean, type, presetBean, toUpgrade, pairBean)
    }
}
