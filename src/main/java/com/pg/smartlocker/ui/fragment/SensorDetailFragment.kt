/*
 * Detail step of SensorDetailActivity: one fingerprint or card of the lock (its name and type)
 * and the entry to delete it from the lock. The delete runs over Bluetooth
 * (BluetoothRepository.deleteSensorAuto); success forgets the stored sensor (SensorDao) and
 * reports onCompleted, failure onFailed, and a fragment created for a retry starts the delete at
 * once.
 */
package com.pg.smartlocker.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.SensorBean
import com.pg.smartlocker.data.ble.BluetoothRepository
import com.pg.smartlocker.data.cache.dao.SensorDao
import com.pg.smartlocker.databinding.FragmentSensorDetailBinding
import com.pg.smartlocker.ui.base.BaseFragment
import com.quarinor.smartlock.pro.R
import org.koin.java.KoinJavaComponent
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * A delete starts either from the delete button or, for a retry instance, from initData. Each new
 * delete cancels the one before it, and the outcome goes to the host's listener.
 */
class SensorDetailFragment : BaseFragment() {

    /**
     * Koin resolves the repository lazily, the first time deleteSensor uses it.
     */
    private val bluetoothRepository: BluetoothRepository by
        KoinJavaComponent.inject(BluetoothRepository::class.java)

    private var listener: OnSensorDetailFragmentListener? = null
    private var binding: FragmentSensorDetailBinding? = null
    /**
     * The running delete is kept so a new delete or the view's destruction can unsubscribe it;
     * after that neither callback runs.
     */
    private var subscription: Subscription? = null

    override fun getLayoutId(): Int = R.layout.fragment_sensor_detail

    /** The host activity must implement OnSensorDetailFragmentListener. */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? OnSensorDetailFragmentListener
            ?: throw RuntimeException("$context must implement OnSensorDetailFragmentListener")
    }

    override fun initViews(rootView: View) {
        val b = FragmentSensorDetailBinding.bind(rootView)
        binding = b
        // With no sensor in the arguments, the views keep the layout's defaults and the delete
        // text gets no click listener.
        val sensor = sensorBean() ?: return
        b.nameText.text = sensor.sensorName
        // Type 2 is shown as a card and any other value as a fingerprint; deleteSensorAuto and
        // SensorDao receive the same type.
        b.sensorTypeText.setText(if (sensor.sensorType == 2) R.string.sensor_detail_type_card else R.string.sensor_detail_type_fingerprint)
        b.tipText.setText(R.string.sensor_detail_delete_tip)
        b.deleteText.setText(R.string.sensor_detail_delete)
        // Renaming is not offered on this screen.
        b.modifyNameLayout.visibility = View.GONE
        b.deleteText.setOnClickListener { deleteSensor() }
    }

    override fun initData(context: Context?) {
        // Only an instance made with isRetry true deletes on its own; a missing flag reads as
        // false.
        if (arguments?.getBoolean(EXTRA_RETRY) == true) {
            deleteSensor()
        }
    }

    private fun deleteSensor() {
        // Both the lock and the sensor must be in the arguments; otherwise nothing happens and the
        // button stays enabled.
        val bean = arguments?.getSerializable(BluetoothBean.EXTRA_BLUETOOTH) as? BluetoothBean ?: return
        val sensor = sensorBean() ?: return
        subscription?.unsubscribe()
        // Nothing here re-enables the button after success or failure; what follows is left to
        // onCompleted or onFailed.
        binding?.deleteText?.isEnabled = false
        binding?.tipText?.setText(R.string.sensor_detail_deleting)
        // The Bluetooth work runs on the io scheduler and the callbacks on the main thread. The
        // DAO call and the listener therefore run on the main thread.
        subscription = bluetoothRepository.deleteSensorAuto(bean, sensor)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The stored record goes only after the lock confirmed the delete. It is keyed by
                // the lock's uuid, the sensor type and the sensor id.
                SensorDao.getInstance().deleteSensor(bean.uuid, sensor.sensorType, sensor.sensorId)
                listener?.onCompleted()
            }, { listener?.onFailed() })
    }

    private fun sensorBean(): SensorBean? = arguments?.getSerializable(EXTRA_SENSOR) as? SensorBean

    override fun onDestroyView() {
        // After this a late reply reports nothing, so the host is not told about a delete it can
        // no longer show.
        subscription?.unsubscribe()
        subscription = null
        binding = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnSensorDetailFragmentListener {
        fun onCompleted()

        fun onFailed()
    }

    companion object {
        private const val EXTRA_SENSOR = "SensorBean"
        private const val EXTRA_RETRY = "is_retry"

        fun newInstance(bluetoothBean: BluetoothBean, sensorBean: SensorBean, isRetry: Boolean): SensorDetailFragment {
            val fragment = SensorDetailFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
                putSerializable(EXTRA_SENSOR, sensorBean)
                putBoolean(EXTRA_RETRY, isRetry)
            }
            return fragment
        }
    }
}
