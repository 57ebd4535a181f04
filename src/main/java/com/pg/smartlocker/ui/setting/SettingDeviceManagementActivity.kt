/*
 * Shows the details of one lock, passed in as a parcelable SeamBean: its icon, name, time zone and
 * location. Database lookups run in lifecycleScope on the IO dispatcher and switch to the main
 * thread before touching views, so results arrive after the screen is built and in no fixed order.
 * The location rows come from workspace rooms in workspace mode or when a workspace is selected,
 * and from the house and room tables otherwise. Tapping the name opens the rename screen, and an
 * OK result refreshes the bean from SeamDeviceDao and redraws the icon and name.
 */
package com.pg.smartlocker.ui.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.SeamBean
import com.pg.smartlocker.data.cache.dao.HouseDao
import com.pg.smartlocker.data.cache.dao.RoomDao
import com.pg.smartlocker.data.cache.dao.SeamDeviceDao
import com.pg.smartlocker.data.cache.dao.WorkSpacesRoomDao
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.databinding.ActivitySettingDeviceManagementBinding
import com.pg.smartlocker.ioContext
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.utils.DSTUtils
import com.pg.smartlocker.utils.WorkSpaceUtil
import com.pg.smartlocker.view.SettingItemView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Device Management - Shows device information and lets the user rename the lock.
 */
class SettingDeviceManagementActivity : BaseActivity() {

    private val binding: ActivitySettingDeviceManagementBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivitySettingDeviceManagementBinding.inflate(layoutInflater)
    }

    /**
     * Read from the intent once, on first use; every loader reads this one instance, so the rename
     * refresh updates it in place rather than replacing it.
     */
    private val seamBean: SeamBean? by lazy { readSeamBeanFromIntent() }

    /**
     * Registered as a field so it exists before the activity starts, as the Activity Result API
     * requires; launching it from later code is then allowed.
     */
    private val editLockNameLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A null deviceId is passed to the lookup as an empty string; the icon and name are
            // reloaded afterward because both read from this bean.
            seamBean?.let { it.updateFrom(SeamDeviceDao.getDevice(it.deviceId ?: "")) }
            loadDeviceIcon()
            loadDeviceName()
        }
    }

    /**
     * From API 33 the typed overload is used; older versions use the untyped call with a safe
     * cast, so an extra of another type gives null.
     */
    private fun readSeamBeanFromIntent(): SeamBean? = intent?.let { i ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            i.getParcelableExtra(EXTRA_SEAM_BEAN, SeamBean::class.java)
        } else {
            @Suppress("DEPRECATION")
            i.getParcelableExtra<Parcelable>(EXTRA_SEAM_BEAN) as? SeamBean
        }
    }

    override fun findViews(v: View?) {
        binding.toolbarView.setOnBackButtonClickListener { finish() }
    }

    override fun initData(ctx: Context) {
        loadDeviceIcon()
        loadDeviceName()
        loadDeviceInfo()
        loadTimeZone()
        binding.lockNameItemView.setOnClickListener {
            editLockNameLauncher.launch(SettingEditLockNameActivity.createIntent(this, seamBean))
        }
    }

    override fun getTitleRes(): Int = 0

    override fun onPrepareContent() {
        super.onPrepareContent()
        setContentView(binding.root)
        setStatusBarStyle(true, 1)
    }

    /**
     * An empty value hides the whole row instead of showing a blank entry.
     */
    private fun bindItemValue(itemView: SettingItemView, value: String) {
        if (value.isEmpty()) {
            itemView.visibility = View.GONE
        } else {
            itemView.visibility = View.VISIBLE
            itemView.setValue(value)
        }
    }

    private fun loadDeviceInfo() {
        // Only the workspace branch fills the building row; the other branch hides it and starts
        // two separate coroutines for property and room.
        if (WorkSpaceUtil.isWorkSpaceSelected() || WorkSpaceUtil.isWorkSpaceMode()) {
            loadWorkSpaceLocation()
        } else {
            binding.buildingItemView.visibility = View.GONE
            loadPropertyName()
            loadRoomName()
        }
    }

    private fun loadDeviceIcon() {
        binding.iconImageView.let {
            Glide.with(it.context)
                .load(seamBean?.imageUrl.orEmpty())
                .placeholder(R.drawable.ic_default_lock_icon)
                .error(R.drawable.ic_default_lock_icon)
                .into(it)
        }
    }

    private fun loadDeviceName() {
        binding.lockNameItemView.setValue(seamBean?.deviceName.orEmpty())
    }

    private fun loadPropertyName() {
        lifecycleScope.launch(Dispatchers.ioContext()) {
            // A missing propertyId is looked up as 0.
            val house = HouseDao.getHouse(seamBean?.propertyId ?: 0L)
            withContext(Dispatchers.Main) {
                bindItemValue(binding.propertyItemView, house?.name.orEmpty())
            }
        }
    }

    private fun loadRoomName() {
        lifecycleScope.launch(Dispatchers.ioContext()) {
            // A null room or room name leaves the value empty, which hides the room row.
            val room = RoomDao.getRoom(seamBean?.roomId ?: 0L)
            withContext(Dispatchers.Main) {
                bindItemValue(binding.roomItemView, room?.name.orEmpty())
            }
        }
    }

    private fun loadTimeZone() {
        val timeZoneId = seamBean?.timeZoneId
        // A null or empty zone id hides the row, since no offset can be shown.
        if (timeZoneId.isNullOrEmpty()) {
            binding.timeZoneItemView.visibility = View.GONE
        } else {
            binding.timeZoneItemView.visibility = View.VISIBLE
            // Disabled so the row only displays the offset and is not editable.
            binding.timeZoneItemView.isEnabled = false
            binding.timeZoneItemView.setValue(DSTUtils.getGmtOffsetString(timeZoneId))
        }
    }

    private fun loadWorkSpaceLocation() {
        lifecycleScope.launch(Dispatchers.ioContext()) {
            val propertyId = seamBean?.propertyId ?: 0L
            val roomId = seamBean?.roomId ?: 0L
            // Workspace mode filters rooms by property alone; a selected workspace outside that
            // mode also filters by the current pmd id.
            val workSpacesRooms = if (WorkSpaceUtil.isWorkSpaceMode()) {
                WorkSpacesRoomDao.getRoomsByProperty(propertyId)
            } else {
                WorkSpacesRoomDao.getRoomsByPmdAndProperty(LockerConfig.getCurrentPmdId(), propertyId)
            }
            // For example, if the device's roomId matches none of the rooms, the building and room
            // values stay empty and those rows are hidden, while the property row uses the first
            // room's property name.
            val currentWorkSpace = workSpacesRooms.firstOrNull { it.roomId == roomId }
            // Falls back to the first room's property when the device's room isn't in the list
            val workSpacePropertyName = currentWorkSpace?.propertyName
                ?: workSpacesRooms.firstOrNull()?.propertyName
                ?: ""
            // Unlike the property name, building and room have no fallback to the first room.
            val workSpaceBuildingName = currentWorkSpace?.buildingName ?: ""
            val workSpaceRoomName = currentWorkSpace?.roomName ?: ""

            withContext(Dispatchers.Main) {
                bindItemValue(binding.propertyItemView, workSpacePropertyName)
                bindItemValue(binding.buildingItemView, workSpaceBuildingName)
                bindItemValue(binding.roomItemView, workSpaceRoomName)
            }
        }
    }

    companion object {
        private const val EXTRA_SEAM_BEAN = "extraSeamBean"

        /**
         * A null bean returns early, so the screen never opens without a device to show.
         */
        fun start(ctx: Context, seamBean: SeamBean?) {
            if (seamBean == null) {
                return
            }
            val intent = Intent(ctx, SettingDeviceManagementActivity::class.java)
            intent.putExtra(EXTRA_SEAM_BEAN, seamBean)
            ctx.startActivity(intent)
        }
    }
}
