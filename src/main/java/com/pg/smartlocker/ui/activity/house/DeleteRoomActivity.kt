/*
 * Runs the same flow as house deletion, but for a RoomBean. start() passes the room under
 * "extra_key_room", and initData stores it in mRoom and shows its name. Tapping the delete view
 * sends a RemoveHouseRequest that carries only the room id. The LiveData from the view model is
 * observed with this activity as owner, and each Data<Boolean> goes to
 * requestDeleteHandleResponse. The screen reuses the house-deletion binding and the same name
 * string.
 */
package com.pg.smartlocker.ui.activity.house

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.api.network.request.RemoveHouseRequest
import com.pg.smartlocker.data.bean.RoomBean
import com.pg.smartlocker.data.event.RoomEvent
import com.pg.smartlocker.databinding.ActivityDeleteHouseBinding
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.ui.viewmodels.DeleteRoomViewModel
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.Util
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel

class DeleteRoomActivity : BaseActivity() {

  val viewModel by lazy(LazyThreadSafetyMode.NONE) { this.getViewModel<DeleteRoomViewModel>() }


  lateinit var binding: ActivityDeleteHouseBinding

  /**
   * This must be set by loadRoomFromIntent before requestDelete runs, or reading it throws.
   */
  lateinit var mRoom: RoomBean

  private fun requestDelete() {
    val roomId = mRoom.roomId
    // Here the house id slot is 0L and only roomId is sent.
    val request = RemoveHouseRequest(0L, roomId)
    viewModel.deleteRoom(request).observe(this) { requestDeleteHandleResponse(this, it) }
  }

  override fun getLayoutId(): Int = 0

  override fun onPrepareContent() {
    super.onPrepareContent()
    applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
    val inflate = ActivityDeleteHouseBinding.inflate(layoutInflater)
    binding = inflate
    setContentView(inflate.root)
  }

  override fun findViews(v: View?) {
    setClickListeners(this, binding.deleteHouseTextView)
  }

  override fun initData(context: Context?) {
    loadRoomFromIntent()
  }

  private fun loadRoomFromIntent() {
    if (intent.hasExtra("extra_key_room")) {
      // If the extra is missing or null, the method returns early and mRoom stays unset.
      val room: RoomBean = intent.getParcelableExtra("extra_key_room") ?: kotlin.run { return@loadRoomFromIntent }
      this.showRoomName(room)
      this.mRoom = room
    }
  }

  override fun onClick(v: View?) {
    super.onClick(v)
    when (v?.id) {
      R.id.deleteHouseTextView -> requestDelete()
    }
  }

  fun showRoomName(room: RoomBean) {
    Util.setFormattedText(binding.houseNameTextView, R.string.delete_house_name, room.name)
  }

  companion object {

    fun start(context: Context, room: RoomBean) {
      Intent(context, DeleteRoomActivity::class.java).apply {
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (context !is Activity) {
          addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        putExtra("extra_key_room", room as Parcelable)
        context.startActivity(this)
      }
    }

    private fun requestDeleteHandleResponse(activity: DeleteRoomActivity, response: Data<Boolean>?) {
      // A null response is ignored; type 1 only shows the connecting dialog, which types 0 and -1
      // dismiss.
      when (response?.responseType) {
        1 -> {
          activity.showConnectingDialog()
        }

        0 -> {
          // response.data is not read here, so every type-0 response posts a RoomEvent, logs the
          // event and closes the screen.
          activity.dismissBleDialog()
          // event bus to refresh
          val event = RoomEvent(RoomEvent.TYPE_ROOM_DELETED)
          EventBus.getDefault().post(event)
          AnalyticsManager.getInstance().logEvent("Property", "D_Room", "X")
          activity.finish()
        }

        -1 -> {
          activity.dismissBleDialog()
          // Codes "5000" and "5001" have their own messages; every other code, and a missing
          // error, shows the fixed room_is_exist_lock text instead of the server message.
          when (response.error?.code) {
            "5000" -> UIUtil.showToast(R.string.delete_room_network_error_5000)
            "5001" -> UIUtil.showToast(R.string.delete_room_network_error_5001)
            else -> UIUtil.showToast(R.string.room_is_exist_lock)
          }
        }
      }
    }

  }

}
