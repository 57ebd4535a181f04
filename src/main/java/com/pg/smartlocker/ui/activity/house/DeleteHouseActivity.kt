/*
 * Shows the name of a house passed in the start Intent and, when the delete view is tapped, asks
 * DeleteHouseViewModel to remove that house. start() stores the HouseBean under "extra_key_house",
 * and initData reads it back into mHouse, so a delete can only follow initData. The LiveData from
 * deleteHouse is observed with this activity as owner. Each emission goes to
 * requestDeleteHandleResponse, which manages the dialog, then either posts a HouseEvent and
 * finishes or shows a toast.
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
import com.pg.smartlocker.data.bean.HouseBean
import com.pg.smartlocker.data.event.HouseEvent
import com.pg.smartlocker.databinding.ActivityDeleteHouseBinding
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.ui.viewmodels.DeleteHouseViewModel
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.Util
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel

class DeleteHouseActivity : BaseActivity() {

  /**
   * Koin supplies the view model on first access, with no locking (NONE), so it must be first read
   * on the main thread.
   */
  val viewModel by lazy(LazyThreadSafetyMode.NONE) { this.getViewModel<DeleteHouseViewModel>() }

  lateinit var binding: ActivityDeleteHouseBinding

  /**
   * Only loadHouseFromIntent sets this; reading it before then throws
   * UninitializedPropertyAccessException.
   */
  lateinit var mHouse: HouseBean

  fun requestDelete() {
    val houseId = mHouse.houseId
    // Only the house id is filled in, and the room id argument is 0L.
    val request = RemoveHouseRequest(houseId, 0L)
    viewModel.deleteHouse(request).observe(this) { requestDeleteHandleResponse(this, it) }
  }

  /**
   * There is no layout resource; the content view comes from the binding inflated in
   * onPrepareContent.
   */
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
    loadHouseFromIntent()
  }

  private fun loadHouseFromIntent() {
    if (intent.hasExtra("extra_key_house")) {
      // If the extra is missing or null, the method returns early, so mHouse stays unset and no
      // name is shown.
      val house: HouseBean = intent.getParcelableExtra("extra_key_house") ?: kotlin.run { return@loadHouseFromIntent }
      showHouseName(house)
      this.mHouse = house
    }
  }

  override fun onClick(v: View?) {
    super.onClick(v)
    when (v?.id) {
      R.id.deleteHouseTextView -> requestDelete()
    }
  }

  fun showHouseName(house: HouseBean) {
    Util.setFormattedText(binding.houseNameTextView, R.string.delete_house_name, house.name)
  }

  companion object {

    fun start(context: Context, house: HouseBean) {
      Intent(context, DeleteHouseActivity::class.java).apply {
        if (context !is Activity) {
          // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
          addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        putExtra("extra_key_house", house as Parcelable)
        context.startActivity(this)
      }
    }

    private fun requestDeleteHandleResponse(activity: DeleteHouseActivity, response: Data<Boolean>?) {
      // A null response matches no branch and is ignored; type 1 only shows the connecting dialog,
      // which types 0 and -1 dismiss.
      when (response?.responseType) {
        1 -> {
          activity.showConnectingDialog()
        }

        0 -> {
          activity.dismissBleDialog()
          // If the payload is null, handling stops here with the dialog dismissed and no message
          // shown.
          val isSuccessful = response.data ?: return
          val event: HouseEvent
          if (isSuccessful) {
            // event bus to refresh
            event = HouseEvent(HouseEvent.typeHouseDeleted)
            EventBus.getDefault().post(event)
            AnalyticsManager.getInstance().logEvent("Property", "D_Property", "X")
            activity.finish()
          } else {
            // tips: property includes room, so cannot delete
            UIUtil.showToast(R.string.room_is_exist_room)
          }
        }

        -1 -> {
          activity.dismissBleDialog()
          // Codes "5000" and "5001" get their own strings; any other code, or a missing error,
          // shows the error's message text.
          when (response.error?.code) {
            "5000" -> UIUtil.showToast(R.string.delete_house_network_error_5000)
            "5001" -> UIUtil.showToast(R.string.delete_house_network_error_5001)
            else -> UIUtil.showToastText(response.error?.message)
          }
        }
      }
    }

  }

}
