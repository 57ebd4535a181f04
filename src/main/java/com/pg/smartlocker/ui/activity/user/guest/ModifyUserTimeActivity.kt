/*
 * Shows a guest user's allowed access time for a lock, read from the intent and the base
 * activity's device. Once both the device and the user are present, initData calls showUserTime.
 * It picks between the week view and the date view of the validity-period widget, based on whether
 * the user repeats weekly.
 */
package com.pg.smartlocker.ui.activity.user.guest

import android.content.Context
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.UserBean
import com.pg.smartlocker.databinding.ActivityModifyUserTimeBinding
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.utils.UIUtil

class ModifyUserTimeActivity : BaseBluetoothActivity() {

    companion object {
        const val EXTRA_USER_BEAN = "extra_user_bean"
    }

    /**
     * Inflated on first access. onPrepareContent installs its root as the content view, so every
     * later access works on the view tree that is on screen.
     */
    @get:JvmName("lazyBinding")
    private val binding: ActivityModifyUserTimeBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityModifyUserTimeBinding.inflate(layoutInflater)
    }

    fun getBinding() = binding

    private fun setBackListener() {

        getBinding().titleBar.setOnBackButtonClickListener {
            finish()
        }
    }



    /**
     * 显示用户授权时间
     * @param bluetoothBean 设备
     * @param userBean 用户
     */
    fun showUserTime(bluetoothBean: BluetoothBean?, userBean: UserBean?) {
        // The time zone goes into the widget before any times are set, so the times are shown in
        // the lock's zone; the !! calls throw if either argument is null.
        getBinding().validityPeriodView.initTimeZone(bluetoothBean!!.timeZone)
        val beginTime = userBean!!.beginDate.toLong()
        val endTime = userBean.endDate.toLong()
        // Exactly one of the two views stays visible. Repeating users get the week view with their
        // weekday data, and everyone else gets the date-time picker.
        if (userBean.isCycle) {
            getBinding().validityPeriodView.showWeekView(true)
            getBinding().validityPeriodView.showDateView(false)
            getBinding().validityPeriodView.setWeekTime(beginTime, endTime, userBean.weekData, bluetoothBean.timeZone)
        } else {
            getBinding().validityPeriodView.showWeekView(false)
            getBinding().validityPeriodView.showDateView(true)
            getBinding().validityPeriodView.setDateTimePickerView(
                beginTime,
                endTime,
                bluetoothBean.timeZone
            )
        }
    }

    override fun findViews(v: View?) {
        super.findViews(v)
        setBackListener()

    }

    override fun initData(context: Context?) {
        super.initData(context)
        // Nothing is shown unless the base activity has a device and the intent carries a UserBean
        // under EXTRA_USER_BEAN.
        val bluetooothBean = bluetoothBean
        if (bluetooothBean != null) {
            val userBean = intent.getSerializableExtra(EXTRA_USER_BEAN) as UserBean?
            if (userBean != null) {
                showUserTime(bluetoothBean, userBean)
            }
        }
    }
    override fun onPrepareContent() {
        super.onPrepareContent()
        setContentView(binding.root)
        applyStatusBarStyle(
            false,
            UIUtil.getColor(R.color.color_white),
            1
        )
    }

}
