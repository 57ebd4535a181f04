/*
 * Edits the shipping address of a lock (for the lock's QR code service): the form is filled from
 * the address cached for this lock and account, and saving sends it to the cloud
 * (addDeliveryAddress) and caches it again, so the QR code screen opens it directly next time.
 */
package com.pg.smartlocker.ui.activity.sys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.google.gson.Gson
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.AddDeliveryAddressRequest
import com.pg.smartlocker.data.api.network.response.AddDeliveryAddressResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.DeliveryAddress
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R

class ShippingAddressActivity : BaseActivity() {

    /**
     * It is read from the intent in initData; lanuch leaves the extra out when the bean is null,
     * and uuid() then returns an empty string.
     */
    private var bluetoothBean: BluetoothBean? = null
    /**
     * This is kept after initData so that save can carry over createdDate and zone, which the form
     * does not show.
     */
    private var cached: DeliveryAddress? = null
    /**
     * initData fills these views from a values array built in the same order, so the two lists
     * must stay aligned one to one.
     */
    private val fields = intArrayOf(
        R.id.et_first_name, R.id.et_last_name, R.id.et_mobile, R.id.et_address, R.id.et_district,
        R.id.et_city, R.id.et_province, R.id.et_postal_code, R.id.et_country
    )

    override fun getLayoutResId(): Int = R.layout.activity_shipping_address

    override fun findViews(rootView: View?) {
        setLightStatusBar()
        setToolbarTitleRes(R.string.shipping_address_title)
        setClickListeners(this, findViewById(R.id.tv_save))
    }

    override fun initData(context: Context) {
        bluetoothBean = intent.getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH) as? BluetoothBean
        // The cache is keyed by lock uuid and signed-in email, so each account only gets back the
        // address it saved for this lock.
        val json = LockerConfig.getDeliveryAddress(uuid(), LockerConfig.getUserEmail())
        // JSON that fails to parse is treated as no cached address, and Gson returns null for a
        // null JSON string.
        cached = try {
            Gson().fromJson(json, DeliveryAddress::class.java)
        } catch (e: Exception) {
            null
        }
        // The form is filled only when the stored deviceId matches this lock's uuid.
        cached?.takeIf { it.deviceId == uuid() }?.let {
            val values = arrayOf(it.firstName, it.lastName, it.mobileNum, it.address, it.district,
                it.city, it.province, it.postalCode, it.country)
            fields.forEachIndexed { i, id -> edit(id).setText(values[i]) }
        }
    }

    /**
     * This is empty when no bean was passed in.
     */
    private fun uuid() = bluetoothBean?.uuid ?: ""

    private fun edit(id: Int): EditText = findViewById(id)

    /**
     * The text is trimmed, so a field holding only spaces counts as empty in save.
     */
    private fun text(id: Int) = edit(id).text.toString().trim()

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.tv_save) {
            save()
        }
    }

    private fun save() {
        // Only first name, address and mobile are required; the other six fields may be sent
        // empty.
        if (text(R.id.et_first_name).isEmpty() || text(R.id.et_address).isEmpty() || text(R.id.et_mobile).isEmpty()) {
            UIUtil.showToast(R.string.shipping_address_incomplete)
            return
        }
        // The arguments are positional, so their order must follow the DeliveryAddress
        // constructor; createdDate and zone come from the cached record, or are null when there is
        // none.
        val address = DeliveryAddress(
            text(R.id.et_address), text(R.id.et_city), text(R.id.et_country), cached?.createdDate,
            text(R.id.et_district), text(R.id.et_first_name), text(R.id.et_last_name), text(R.id.et_mobile),
            text(R.id.et_postal_code), text(R.id.et_province), cached?.zone, uuid()
        )
        // The same JSON string is sent and then cached, so the next initData restores exactly what
        // the server accepted.
        val json = Gson().toJson(address)
        showBleDialogMessage(R.string.loading)
        PGNetManager.getInstance().addDeliveryAddress(AddDeliveryAddressRequest(null, uuid(), json))
            .subscribe(object : BaseSubscriber<AddDeliveryAddressResponse>() {
                override fun onNext(response: AddDeliveryAddressResponse) {
                    super.onNext(response)
                    dismissBleDialog()
                    if (response.isSucess) {
                        // The address is cached only after the server accepts it; on a refusal or
                        // a network error the old cache stays and the form stays open for another
                        // try.
                        LockerConfig.saveDeliveryAddress(uuid(), LockerConfig.getUserEmail(), json)
                        finish()
                    } else {
                        UIUtil.showMessage(response.errorInfo)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissBleDialog()
                    UIUtil.showToast(R.string.network_error)
                }
            })
    }

    companion object {
        @JvmStatic
        fun lanuch(context: Context, bluetoothBean: BluetoothBean?) {
            val intent = Intent(context, ShippingAddressActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // With a null bean no extra is put, so initData reads null.
            bluetoothBean?.let { intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, it) }
            context.startActivity(intent)
        }
    }
}
