/*
 * Edits the address of a house. The address is kept in the local house table (HouseDao) and a
 * HouseEvent tells the house settings screen, which shows the new address.
 */
package com.pg.smartlocker.ui.activity.house

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.data.bean.HouseBean
import com.pg.smartlocker.data.cache.dao.HouseDao
import com.pg.smartlocker.data.event.HouseEvent
import com.pg.smartlocker.databinding.ActivityModifyHouseNameBinding
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R
import org.greenrobot.eventbus.EventBus

/**
 * Reuses the house-name layout and its binding for the address. The title, hint and hidden length
 * counter are what make it the address screen.
 */
class ModifyHouseAddressActivity : BaseActivity() {

    private lateinit var binding: ActivityModifyHouseNameBinding
    private lateinit var house: HouseBean

    /**
     * Returns no layout resource. The content view is the binding root, set in onPrepareContent
     * before findViews reads binding.
     */
    override fun getLayoutId(): Int = 0

    override fun onPrepareContent() {
        super.onPrepareContent()
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
        binding = ActivityModifyHouseNameBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun findViews(rootView: View?) {
        binding.titleView.text = getString(R.string.modify_house_address_title)
        binding.roomNameEdit.hint = getString(R.string.modify_house_address_hint)
        // An address has no length counter, unlike a name, so the counter is hidden.
        binding.nameLengthView.visibility = View.GONE
        setClickListeners(this, binding.saveTextView)
    }

    override fun initData(context: Context) {
        // Without the house extra the screen finishes and initData returns early. In that case
        // house is never set.
        house = intent.getParcelableExtra<HouseBean>(EXTRA_HOUSE) ?: run {
            finish()
            return
        }
        binding.roomNameEdit.setText(house.address)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.modifyHouseNameSaveTextView) {
            // The trimmed text is saved as it is. An empty address is neither refused nor sent to
            // the cloud.
            val address = binding.roomNameEdit.text.toString().trim()
            // The id is read here so that the background write captures only the id.
            val houseId = house.houseId
            // The table write runs on dbExecutor and is not awaited. The in-memory house and the
            // event below update the settings screen at once, even before the row is written.
            PGApp.dbExecutor.execute { HouseDao.updateAddress(houseId, address) }
            house.address = address
            EventBus.getDefault().post(HouseEvent(HouseEvent.typeHouseChanged, house))
            finish()
        }
    }

    companion object {
        private const val EXTRA_HOUSE = "extra_key_house"

        @JvmStatic
        fun start(context: Context, house: HouseBean) {
            val intent = Intent(context, ModifyHouseAddressActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // HouseBean travels as a Parcelable and is read back with getParcelableExtra in
            // initData.
            intent.putExtra(EXTRA_HOUSE, house)
            context.startActivity(intent)
        }
    }
}
