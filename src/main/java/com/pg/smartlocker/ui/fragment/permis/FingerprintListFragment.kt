/*
 * Fingerprint page of the permission tab (fragment_fingerprint_list): the fingerprints stored for
 * the lock (SensorDao, type 1), each opening its detail screen (SensorDetailActivity, where it is
 * deleted), read again on pull-to-refresh and when a fingerprint was added or deleted
 * (update_finger_print). "New fingerprint" starts the fingerprint guide (AddFingerGuideActivity);
 * when the lock's fingerprints can be copied to another lock (AccessRepository.fetchAccessUsers)
 * the button row (new user, which starts the same guide, and copy, the copy-access flow) takes its
 * place, as the people page does with its add button. The unrecognised-fingerprint entry opens
 * UnableRecognizeFingerprintActivity.
 */
package com.pg.smartlocker.ui.fragment.permis

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.SensorBean
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.cache.dao.SensorDao
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.databinding.FragmentFingerprintListBinding
import com.pg.smartlocker.domain.repositories.AccessRepository
import com.pg.smartlocker.ui.activity.copy.ImitativeLockActivity
import com.pg.smartlocker.ui.activity.user.sensor.AddFingerGuideActivity
import com.pg.smartlocker.ui.activity.user.sensor.SensorDetailActivity
import com.pg.smartlocker.ui.activity.user.sensor.UnableRecognizeFingerprintActivity
import com.pg.smartlocker.ui.adapter.superadapter.SuperAdapter
import com.pg.smartlocker.ui.adapter.superadapter.internal.SuperViewHolder
import com.pg.smartlocker.ui.fragment.BasePermissionLazyFragment
import com.quarinor.smartlock.pro.R
import org.koin.java.KoinJavaComponent
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FingerprintListFragment : BasePermissionLazyFragment(), View.OnClickListener {

    /**
     * Resolved from Koin lazily, on first use in updateButtonVisibility.
     */
    private val accessRepository: AccessRepository by KoinJavaComponent.inject(AccessRepository::class.java)
    private var binding: FragmentFingerprintListBinding? = null
    private var lockBean: BluetoothBean? = null
    private var updateReceiver: BroadcastReceiver? = null
    private var adapter: SuperAdapter<SensorBean>? = null

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        setContentLayout(R.layout.fragment_fingerprint_list)
        val b = FragmentFingerprintListBinding.bind(contentView)
        binding = b
        // The lock used everywhere below is what LockerManager returns for the argument bean; when
        // that is null, refresh, clicks and the detail screen all do nothing.
        lockBean = LockerManager.getInstance().getLatestLock(
            arguments?.getSerializable(BluetoothBean.EXTRA_BLUETOOTH) as? BluetoothBean)
        // Each row shows only the sensor's name.
        val rows = object : SuperAdapter<SensorBean>(requireContext(), R.layout.item_pwd_permission) {
            override fun bindItem(holder: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: SensorBean) {
                (holder?.getView(R.id.title_text_view) as TextView?)?.text = item.sensorName
            }
        }
        // The clicked position is resolved through the adapter, so it follows the last replaceAll.
        rows.setOnItemClickListener { _, _, position -> openDetail(rows.getItem(position)) }
        adapter = rows
        b.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        b.recyclerView.adapter = rows
        // Pulling re-reads the local store; the list itself never comes from the network here.
        b.swpRefresh.setOnRefreshListener { refreshFingerprints() }
        setOnClickListeners(this, b.newFingerprintTextView, b.newUserTextView, b.copyingTextView,
            b.unRecognizeFingerprintTextView)

        // Any broadcast on the update action re-reads the list, whatever its extras.
        updateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                refreshFingerprints()
            }
        }
        // Registered here and unregistered in onDestroyView, so each new view registers its own
        // receiver.
        IntentConfig.registerReceiver(updateReceiver, "com.pg.smartlocker.update_finger_print")
        // First load as soon as the view exists.
        refreshFingerprints()
    }

    override fun onDestroyView() {
        // Unregistered before the binding is dropped, so no broadcast refreshes a view that is
        // gone.
        updateReceiver?.let { IntentConfig.unregisterReceiver(it) }
        updateReceiver = null
        // Nulling the binding makes refreshFingerprints and any late access callback return
        // without touching views.
        binding = null
        super.onDestroyView()
    }

    /**
     * Reads synchronously on the calling thread; type 1 selects fingerprints among the lock's
     * sensors.
     */
    private fun refreshFingerprints() {
        val b = binding ?: return
        val lock = lockBean ?: return
        val fingerprints = SensorDao.getInstance().getSensors(lock.uuid, 1)
        adapter?.replaceAll(fingerprints)
        // An empty result shows the empty layout in place of the list, and the other way round.
        b.recyclerView.visibility = if (fingerprints.isEmpty()) View.GONE else View.VISIBLE
        b.emptyLayout.visibility = if (fingerprints.isEmpty()) View.VISIBLE else View.GONE
        // Stops the spinner whether or not the refresh came from a pull.
        b.swpRefresh.isRefreshing = false
        // Every refresh, including one from a broadcast, sends a new access request for the button
        // row.
        updateButtonVisibility(lock)
    }

    private fun updateButtonVisibility(lock: BluetoothBean) {
        // Fetched on the io scheduler and applied on the main thread; an error is ignored, so the
        // buttons keep whatever visibility they had.
        accessRepository.fetchAccessUsers(lock)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ canCopy ->
                val b = binding ?: return@subscribe
                // The two are exclusive: true shows the row and hides the single button; false or
                // null does the reverse.
                b.buttonLayout.visibility = if (canCopy == true) View.VISIBLE else View.GONE
                b.newFingerprintTextView.visibility = if (canCopy == true) View.GONE else View.VISIBLE
            }, {})
    }

    private fun openDetail(sensor: SensorBean?) {
        val lock = lockBean ?: return
        // A null sensor or a detached fragment opens nothing.
        if (sensor != null && activity != null) {
            SensorDetailActivity.start(requireActivity(), lock, sensor)
        }
    }

    override fun onClick(view: View) {
        val lock = lockBean ?: return
        val activity = activity ?: return
        when (view.id) {
            // Both buttons open the fingerprint guide with the same arguments.
            R.id.new_fingerprint_text_view, R.id.new_user_text_view ->
                AddFingerGuideActivity.start(activity, 1, lock, null)
            R.id.copying_text_view -> {
                // When restricted the click does nothing at all, so the analytics event is logged
                // only for copies that go ahead.
                if (isRestricted()) {
                    return
                }
                AnalyticsManager.getInstance().logEvent("copy_access", "Click", "Y")
                ImitativeLockActivity.start(activity, lock)
            }
            R.id.un_recognize_fingerprint_text_view ->
                startActivity(UnableRecognizeFingerprintActivity.createIntent(activity, lock))
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(lockBean: BluetoothBean?): FingerprintListFragment {
            // A null lock is accepted and stored as is; the lock is then whatever getLatestLock
            // gives for null.
            val fragment = FingerprintListFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(BluetoothBean.EXTRA_BLUETOOTH, lockBean)
            }
            return fragment
        }
    }
}
