/*
 * Intro screen for adding a family member that uses the shared guest intro layout and fills both
 * tip lines with family texts. initData reads the BluetoothBean and request code from the intent,
 * and the second tip is made visible only for locks that are not isRemoteControl. OK either hands
 * off to AddFamilyMembersActivity and clears the family first-use flag, or simply closes.
 */
package com.pg.smartlocker.ui.activity.user.family

import android.content.Context
import android.view.View
import android.widget.TextView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.lazyFindView
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.view.ViewClick

class IntroductionFamilyActivity : BaseActivity(), ViewClick.OnClickListener {
    companion object {
        const val EXTRA_REQUEST_CODE = "request_code"
    }

    private var bluetoothBean: BluetoothBean? = null
    /**
     * Stays null unless the intent carries the BluetoothBean extra, because both extras are read
     * together inside that check.
     */
    private var requestCode: Int? = null

    private val tips1View: TextView by lazyFindView(R.id.tv_tips1)
    private val tips2View: TextView by lazyFindView(R.id.tv_tips_2)
    private val okView: TextView by lazyFindView(R.id.tv_ok)

    override fun getLayoutId(): Int {
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)

        return R.layout.activity_introduction_guest
    }

    override fun findViews(view: View?) {
        ViewClick.bind(this, okView)
    }

    override fun initData(context: Context) {
        registerFinishReceiver("action_finish_activity_for_add")

        if (intent != null && intent.hasExtra(BluetoothBean.EXTRA_BLUETOOTH)) {
            bluetoothBean = intent.getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH) as BluetoothBean
            // A missing request code extra reads as 0, which is the value that leads to
            // AddFamilyMembersActivity on OK.
            requestCode = intent.getIntExtra(EXTRA_REQUEST_CODE, 0)
        }

        setToolbarTitleRes(R.string.add_family_title)
        tips1View.text = getText(R.string.add_family_tips_1)
        tips2View.text = getText(R.string.add_family_tips_2)

        bluetoothBean?.let {
            if (!it.isRemoteControl) {
                tips2View.visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        when (v?.id) {
            R.id.tv_ok -> {
                // With requestCode 0 the screen starts AddFamilyMembersActivity and returns
                // without finishing. Any other value, or null when no bean was passed, falls
                // through to finish.
                requestCode?.let {
                    if (requestCode == 0) {
                        AddFamilyMembersActivity.start(this, bluetoothBean)
                        LockerConfig.setFirstUseFamily(false)
                        return
                    }
                }

                finish()
            }
        }
    }
}
