/*
 * Renames a house: the new name is saved in the cloud (updateHouseInfo with the house as the
 * property), then in the local house table, and a HouseEvent tells the house settings screen,
 * which shows the new name.
 */
package com.pg.smartlocker.ui.activity.house

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.UpdateHouseRequest
import com.pg.smartlocker.data.api.network.response.PostHomeResponse
import com.pg.smartlocker.data.bean.HouseBean
import com.pg.smartlocker.data.cache.dao.HouseDao
import com.pg.smartlocker.data.event.HouseEvent
import com.pg.smartlocker.databinding.ActivityModifyHouseNameBinding
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.Util
import com.quarinor.smartlock.pro.R
import org.greenrobot.eventbus.EventBus

/**
 * Shares its layout with the address screen but keeps the length counter. Unlike the address, a
 * new name must first be accepted by the cloud before anything changes locally.
 */
class ModifyHouseNameActivity : BaseActivity() {

    private lateinit var binding: ActivityModifyHouseNameBinding
    private lateinit var house: HouseBean

    override fun getLayoutId(): Int = 0

    override fun onPrepareContent() {
        super.onPrepareContent()
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
        binding = ActivityModifyHouseNameBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun findViews(rootView: View?) {
        binding.titleView.text = getString(R.string.modify_house_name_title)
        binding.roomNameEdit.hint = getString(R.string.house_name_blank)
        setClickListeners(this, binding.saveTextView)
        // Every edit refreshes the length counter, whether the user types or setText loads the
        // current name.
        binding.roomNameEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = refreshNameLength()
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    override fun initData(context: Context) {
        house = intent.getParcelableExtra<HouseBean>(EXTRA_HOUSE) ?: run {
            finish()
            return
        }
        binding.roomNameEdit.setText(house.name)
        refreshNameLength()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.modifyHouseNameSaveTextView) {
            save(binding.roomNameEdit.text.toString().trim())
        }
    }

    private fun save(name: String) {
        // A name that is blank after trimming is refused with a toast, and no request is sent.
        if (name.isEmpty()) {
            UIUtil.showToast(R.string.house_name_blank)
            return
        }
        // The dialog stays up until the cloud answers. Both onNext and onError dismiss it.
        showConnectingDialog()
        PGNetManager.getInstance().updateHouseInfo(UpdateHouseRequest("", house.houseId, name))
            .subscribe(object : BaseSubscriber<PostHomeResponse>() {
                override fun onNext(response: PostHomeResponse) {
                    super.onNext(response)
                    dismissBleDialog()
                    // When the server refuses, its errorInfo is shown and the screen stays open.
                    // Neither the table nor the in-memory house changes.
                    if (!response.isSucess) {
                        UIUtil.showMessage(response.errorInfo)
                        return
                    }
                    // Only an accepted name is written. The id is copied so the background lambda
                    // captures just the id.
                    val houseId = house.houseId
                    // The table write is not awaited. The event below carries the renamed house so
                    // the settings screen shows the new name at once.
                    PGApp.dbExecutor.execute { HouseDao.rename(houseId, name) }
                    house.name = name
                    EventBus.getDefault().post(HouseEvent(HouseEvent.typeHouseChanged, house))
                    finish()
                }

                // A failed request leaves everything unchanged and the screen open, so the user
                // can press save again.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissBleDialog()
                    UIUtil.showToast(R.string.service_connection_timeout)
                }
            })
    }

    /**
     * Counts the untrimmed text as typed. For example, "Home " counts 5 characters, although save
     * stores "Home".
     */
    private fun refreshNameLength() {
        Util.showTextLength(binding.nameLengthView, R.string.watcher_name_text_length, binding.roomNameEdit.text.length)
    }

    companion object {
        /**
         * Uses the same key as the address screen. Start is the only writer shown here, and
         * initData reads the key back.
         */
        private const val EXTRA_HOUSE = "extra_key_house"

        @JvmStatic
        fun start(context: Context, house: HouseBean) {
            val intent = Intent(context, ModifyHouseNameActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(EXTRA_HOUSE, house)
            context.startActivity(intent)
        }
    }
}
