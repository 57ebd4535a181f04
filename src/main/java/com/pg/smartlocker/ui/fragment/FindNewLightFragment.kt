/*
 * Step of CheckLightUpgradeActivity when the server has a newer light firmware that is not on the
 * phone yet: shows its version and size (in KB); download opens DownloadLightActivity with the
 * update record and the lock, which then leads on to the upgrade.
 */
package com.pg.smartlocker.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.pg.smartlocker.data.api.network.response.GetOtaUpdateBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.activity.ota.DownloadLightActivity
import com.pg.smartlocker.ui.base.BaseFragment
import com.quarinor.smartlock.pro.R

class FindNewLightFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_find_new_light

    override fun initViews(rootView: View) {
        val otaBean: GetOtaUpdateBean? = arguments?.getParcelable(EXTRA_OTA_DATA)
        val bean = arguments?.getSerializable(BluetoothBean.EXTRA_BLUETOOTH) as? BluetoothBean
        rootView.findViewById<TextView>(R.id.version_text_view).text =
            getString(R.string.light_version, otaBean?.value.orEmpty())
        rootView.findViewById<TextView>(R.id.desc_text_view).text = otaBean?.short_desc?.let { it + "KB" }.orEmpty()
        rootView.findViewById<TextView>(R.id.download_text_view).setOnClickListener {
            if (otaBean != null && bean != null) {
                DownloadLightActivity.start(requireContext(), otaBean, bean)
            }
        }
    }

    companion object {
        private const val EXTRA_OTA_DATA = "extra_key_ota_data"

        @JvmStatic
        fun newInstance(otaBean: GetOtaUpdateBean?, bluetoothBean: BluetoothBean?): FindNewLightFragment {
            val fragment = FindNewLightFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(EXTRA_OTA_DATA, otaBean)
                putSerializable(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            }
            return fragment
        }
    }
}
