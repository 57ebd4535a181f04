/*
 * Shows one Seam lock passed in through the fragment arguments: its image, name and room,
 * refreshed from SeamUtil when the page is lazily loaded, plus entries to intercom settings,
 * device management and deletion. Deletion goes from a confirm dialog to unbindDevice, then always
 * to deleteSeamDevice, which clears the local Seam record, finishes the host activity and
 * broadcasts a refresh action. The seamBean from the arguments is the shared state; onLazyLoad
 * updates it in place and every screen action reads it. A FinishEvent delivered on the main thread
 * also finishes the host activity.
 */
package com.pg.smartlocker.ui.fragment.seam

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.ActivityFinishHandle
import com.pg.smartlocker.common.firebase.TapcomManager
import com.pg.smartlocker.common.viewBinding
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.DeleteSeamDeviceResponse
import com.pg.smartlocker.data.api.network.response.UnbindResponse
import com.pg.smartlocker.data.bean.SeamBean
import com.pg.smartlocker.data.cache.dao.QueryDeviceDao
import com.pg.smartlocker.data.cache.dao.RoomDao
import com.pg.smartlocker.data.cache.dao.SeamDeviceDao
import com.pg.smartlocker.data.cache.dao.WorkSpacesRoomDao
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.data.event.FinishEvent
import com.pg.smartlocker.databinding.FragmentSeamSettingsBinding
import com.pg.smartlocker.launchContext
import com.pg.smartlocker.ui.activity.intercom.IntercomSettingsActivity
import com.pg.smartlocker.ui.base.LazyLoadFragment
import com.pg.smartlocker.ui.fragment.dialog.DeleteSeamLockDialog
import com.pg.smartlocker.ui.setting.SettingDeviceManagementActivity
import com.pg.smartlocker.utils.SeamUtil
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.WorkSpaceUtil
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Settings page for Seam locks. Shows device info and management options.
 */
class SeamSettingsFragment : LazyLoadFragment(R.layout.fragment_seam_settings) {

    private val binding: FragmentSeamSettingsBinding by viewBinding(FragmentSeamSettingsBinding::bind)

    /**
     * Read once, lazily, under the same "extraSeamBean" key that newInstance writes. Android 13
     * and later use the typed getParcelable; older versions use the untyped call and a safe cast.
     * The value is null when there are no arguments or the stored object is not a SeamBean.
     */
    private val seamBean: SeamBean? by lazy {
        arguments?.let { args ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelable("extraSeamBean", SeamBean::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getParcelable<Parcelable>("extraSeamBean") as? SeamBean
            }
        }
    }

    companion object {
        fun newInstance(seamBean: SeamBean): SeamSettingsFragment {
            return SeamSettingsFragment().apply {
                arguments = Bundle().apply { putParcelable("extraSeamBean", seamBean) }
            }
        }
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // A missing bean gives an empty id, and the result map is read with that same id, so
        // updateFrom receives whatever entry that key holds.
        val did = seamBean?.deviceId ?: ""
        // Failures are ignored, so the page keeps the values bound from the arguments in
        // onInitViews.
        SeamUtil.getLockInfo(listOf(did), onSuccess = { result ->
            seamBean?.updateFrom(result[did])
            bindDeviceInfo()
        }, onError = { _, _ -> })
    }

    override fun onInitViews() {
        binding.tapcomItem.setOnClickListener {
            context?.let { IntercomSettingsActivity.start(it, seamBean) }
        }
        binding.managementLayout.deviceManagementLayout.setOnClickListener {
            context?.let { SettingDeviceManagementActivity.start(it, seamBean) }
        }
        binding.deleteItem.setOnClickListener { showDeleteDialog() }

        // Binds the argument data at once, so the page shows the name and image before the
        // onLazyLoad refresh arrives.
        bindDeviceInfo()
        EventBus.getDefault().register(this)
    }

    private fun bindDeviceInfo() {
        // The image URL falls back to an empty string when the bean or its imageUrl is null.
        Glide.with(binding.managementLayout.deviceImage.context)
            .load(seamBean?.imageUrl ?: "")
            .placeholder(R.drawable.ic_default_lock_icon)
            .error(R.drawable.ic_default_lock_icon)
            .into(binding.managementLayout.deviceImage)
        binding.managementLayout.deviceName.text = seamBean?.deviceName ?: ""
        // The room name is resolved in a coroutine, so it can appear after the name and image.
        updateRoomName()
    }

    private fun showDeleteDialog() {
        DeleteSeamLockDialog.newInstance()
            .setTitleRes(R.string.setting_reset_key_remove_lock)
            .setContentRes(R.string.seam_delete_lock_confirm)
            .setConfirmRes(R.string.confirm)
            .setCancelRes(R.string.cancel)
            .setOnConfirmListener { unbindDevice() }
            .showDialog(childFragmentManager)
    }

    // Unbinds the lock first; the Seam device is removed afterwards whether or not unbinding succeeded.
    private fun unbindDevice() {
        // The loading dialog stays up through both network calls and is dismissed only in the
        // callbacks of deleteSeamDevice.
        showLoading()
        val did = seamBean?.deviceId ?: ""
        // The bind serial number is looked up in LockerConfig by device id and sent together with
        // the id.
        val unbindSn = LockerConfig.getBindSn(did)
        PGNetManager.getInstance().unbind(did, unbindSn).subscribe(object : BaseSubscriber<UnbindResponse>() {
            override fun onNext(response: UnbindResponse) {
                super.onNext(response)
                // The local QueryDeviceDao record is removed only when the server reports success.
                // A failed response still continues to the Seam delete without reporting anything.
                if (response.isSucess) {
                    QueryDeviceDao.deleteDevice(did)
                    TapcomManager.reportTapcomSet("20")
                }
                deleteSeamDevice()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                TapcomManager.reportTapcomSet("21", e.message)
                deleteSeamDevice()
            }
        })
    }

    private fun deleteSeamDevice() {
        val did = seamBean?.deviceId ?: ""
        PGNetManager.getInstance().deleteSeamDevice(did).subscribe(object : BaseSubscriber<DeleteSeamDeviceResponse>() {
            override fun onNext(response: DeleteSeamDeviceResponse) {
                super.onNext(response)
                if (response.isSucess) {
                    SeamDeviceDao.deleteDevice(did)
                    // The activity is finished before the refresh broadcast and the toast, so both
                    // run while it is closing.
                    finishActivity()
                    IntentConfig.sendBroadcast("com.pg.smartlocker.refresh")
                    UIUtil.showToastRes(R.string.delete_lock_success)
                } else {
                    UIUtil.showToast(response.errorInfo)
                }
                // Runs after both the success and the error-message branch, so the dialog never
                // stays open after a response.
                dismissLoadingDialog()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                UIUtil.showToastRes(R.string.try_again)
                dismissLoadingDialog()
            }
        })
    }

    private fun finishActivity() {
        // The activity is null when the fragment is detached, and the WeakReference is then empty.
        ActivityFinishHandle.finish(WeakReference(activity))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEventBus(finish: FinishEvent) {
        // Closes the host activity for any FinishEvent, whatever it carries.
        finishActivity()
    }

    private fun updateRoomName() {
        binding.managementLayout.deviceManagementLayoutRoomName.let { roomNameView ->
            viewLifecycleOwner.lifecycleScope.launch(launchContext(Dispatchers)) {
                var roomName = ""
                var roomId = 0L
                // Workspace mode looks rooms up by property alone. A selected workspace outside
                // that mode also passes the current PMC id. A missing propertyId or roomId becomes
                // 0, so a room with id 0 would be matched.
                if (WorkSpaceUtil.isWorkSpaceSelected() || WorkSpaceUtil.isWorkSpaceMode()) {
                    val propertyId = seamBean?.propertyId ?: 0L
                    roomId = seamBean?.roomId ?: 0L
                    val rooms = if (WorkSpaceUtil.isWorkSpaceMode()) {
                        WorkSpacesRoomDao.getRoomsByProperty(propertyId)
                    } else {
                        WorkSpacesRoomDao.getRoomsByPmc(LockerConfig.getCurrentPmdId(), propertyId)
                    }
                    roomName = rooms.find { it.roomId == roomId }?.roomName ?: ""
                } else {
                    roomId = seamBean?.roomId ?: 0L
                    // Outside workspaces the name comes from RoomDao by roomId, and is empty when
                    // no room is found.
                    roomName = RoomDao.getRoom(roomId)?.name ?: ""
                }
                // The text view is only written on the main thread.
                withContext(Dispatchers.Main) { roomNameView.text = roomName }
            }
        }
    }
}
