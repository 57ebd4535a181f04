/*
 * Lists the lock series the app can add. Tapping one opens the scan-and-connect step for that
 * series' lock model. A room id given by the starter (adding a device to a room) becomes the
 * room selected for the bind, so the new lock lands in it.
 */
package com.pg.smartlocker.ui.activity.bind

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.data.bean.SelectDevice
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity
import com.quarinor.smartlock.pro.R

/**
 * Holds no state of its own: each row comes from SERIES, and the room choice is written straight
 * to PGApp.
 */
class DeviceListActivity : BaseBindLockActivity() {

    /**
     * Lazy, so the list is looked up only on first use in initData, after the layout is set.
     */
    private val listView: ListView by lazy { findViewById(R.id.device_list_view) }

    override fun getLayoutId(): Int = R.layout.activity_device_list

    override fun findViews(rootView: View?) {
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.device_list_title)
        // The room is set only when the extra is present, so an absent extra leaves the current
        // room choice unchanged; the 0L fallback is never used here.
        if (intent.hasExtra(EXTRA_ROOM_ID)) {
            PGApp.getInstance().setSelectedRoomId(intent.getLongExtra(EXTRA_ROOM_ID, 0L))
        }
        // Rows follow the order of SERIES, so a tapped row's position is also its index into
        // SERIES.
        listView.adapter = ArrayAdapter(
            this, android.R.layout.simple_list_item_1, SERIES.map { getString(it.first) }
        )
        listView.setOnItemClickListener { _, _, position, _ ->
            val model = SelectDevice.toLockSeries(SERIES[position].second)
            // No lock is known yet, so the bluetooth bean is null and the scan step finds one
            // itself.
            ScanAndConnectActivity.launchWithBluetooth(this, REQUEST_SCAN_NEW_LOCK, null, model)
            // Finishing here means Back from the scan step does not return to this list.
            finish()
        }
    }

    companion object {
        private const val EXTRA_ROOM_ID = "extra_room_id"

        /** ScanAndConnectActivity's flow for a new lock: a tapped lock goes on to its initial code. */
        private const val REQUEST_SCAN_NEW_LOCK = 2

        /** Title of each series with its SelectDevice series id, in the order shown. */
        private val SERIES = listOf(
            R.string.device_list_vision to SelectDevice.VISION_SERIES,
            R.string.device_list_vision_nv to SelectDevice.VISION_SERIES_NV,
            R.string.device_list_vision_third to SelectDevice.VISION_SERIES_THIRD_GENERATION,
            R.string.lock_model_vision_lux_title to SelectDevice.VISION_LUX,
            R.string.device_list_vision_lux_899 to SelectDevice.VISION_LUX_899,
            R.string.lock_model_698_vision_title to SelectDevice.PGD698F_VISION,
            R.string.lock_pro_model_ingress_title to SelectDevice.INGRESS_SERIES,
            R.string.lock_pro_model_ingress_vision_title to SelectDevice.INGRESS_SERIES_VISION,
            R.string.device_list_deadbolt_edition to SelectDevice.SECURE_DEADBOLT_EDITION_SERIES,
            R.string.device_list_latch_edition to SelectDevice.SECURE_LATCH_EDITION_SERIES,
            R.string.device_list_728fg25 to SelectDevice.SECURE_DEADBOLT_728FG25,
            R.string.device_list_728fn21 to SelectDevice.SECURE_DEADBOLT_728FN21,
            R.string.device_list_7s to SelectDevice.MODEL_7S_SERIES,
            R.string.device_list_6s to SelectDevice.MODEL_6S_SERIES,
            R.string.device_list_lux to SelectDevice.SECURE_LUX_SERIES,
            R.string.device_list_lux_compact to SelectDevice.LUX_COMPACT_SERIES,
            R.string.device_list_z_wave to SelectDevice.SECURE_Z_WAVE_SERIES,
            R.string.device_list_level to SelectDevice.SECURE_LEVEL_SERIES,
            R.string.device_list_duo to SelectDevice.SECURE_DUO_SERIES,
            R.string.device_list_d7y to SelectDevice.DEADBOLT_PGD7Y,
            R.string.device_list_d7yw to SelectDevice.DEADBOLT_PGD7YW,
            R.string.device_list_d7a to SelectDevice.DEADBOLT_PGD7A,
            R.string.lock_pro_model_guard_228fn_title to SelectDevice.GUARD_228,
            R.string.device_list_guard_238 to SelectDevice.GUARD_238,
            R.string.lock_model_safe_528_title to SelectDevice.SAFE_528,
            R.string.device_list_credential_manager to SelectDevice.CREDENTIAL_MANAGER,
            R.string.lock_secure_pro_zeno_series_title to SelectDevice.SECURE_PRO_ZENO_SERIES_DEADBOLT,
            R.string.pin_genie_pro_zeno_series_title to SelectDevice.PIN_GENIE_PRO_ZENO_SERIES_DEADBOLT,
            R.string.lock_visage_zeno_series_title to SelectDevice.VISAGE_ZENO_SERIES_DEADBOLT,
        )

        /**
         * JvmOverloads gives Java callers a start(context) overload with no room id.
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, roomId: Long? = null) {
            val intent = Intent(context, DeviceListActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // A null roomId adds no extra, so initData keeps the room that was already selected.
            roomId?.let { intent.putExtra(EXTRA_ROOM_ID, it) }
            context.startActivity(intent)
        }
    }
}
