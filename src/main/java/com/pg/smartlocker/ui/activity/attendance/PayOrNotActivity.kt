/*
 * Step of the bind flow for the attendance (series 13) locks: asks the server whether the account
 * has paid for the attendance service (user/isPay) and shows the answer. A paid account binds the
 * lock as a paid attendance lock; an account that has not paid (or whose answer could not be had)
 * may still bind it, as an unpaid one. Either way Continue goes on to the connection guide with the
 * arguments this screen was started with; the answer is kept in LockerConfig (setPaidFor302).
 */
package com.pg.smartlocker.ui.activity.attendance

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.PresetBean
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.activity.bind.HowConnectActivity
import com.pg.smartlocker.ui.base.CoreActivity
import com.quarinor.smartlock.pro.R
import rx.Subscription

class PayOrNotActivity : CoreActivity() {

    private var subscription: Subscription? = null

    override fun getLayoutId(): Int = R.layout.activity_pay_or_not

    override fun findViews(rootView: View?) {
        setClickListeners(this, findViewById(R.id.pay_or_not_continue), findViewById(R.id.pay_or_not_retry))
    }

    override fun initData(context: Context) {
        setToolbarTitleRes(R.string.pay_or_not_title)
        checkPaid()
    }

    /** Asks the server whether the account has paid; no answer counts as not paid. */
    private fun checkPaid() {
        findViewById<View>(R.id.pay_or_not_retry).visibility = View.GONE
        findViewById<TextView>(R.id.pay_or_not_state).setText(R.string.loading)
        showLoading()
        subscription = PGNetManager.getInstance().isUserPaid()
            .subscribe(object : BaseSubscriber<BaseResponseBean>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading()
                    showPaid(false)
                    findViewById<TextView>(R.id.pay_or_not_state).setText(R.string.pay_or_not_unknown)
                    findViewById<View>(R.id.pay_or_not_retry).visibility = View.VISIBLE
                }

                override fun onNext(t: BaseResponseBean) {
                    super.onNext(t)
                    hideLoading()
                    showPaid(t.isSucess)
                }
            })
    }

    private fun showPaid(paid: Boolean) {
        LockerConfig.setPaidFor302(paid)
        findViewById<TextView>(R.id.pay_or_not_state)
            .setText(if (paid) R.string.pay_or_not_paid else R.string.pay_or_not_unpaid)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.pay_or_not_retry -> checkPaid()
            R.id.pay_or_not_continue -> {
                HowConnectActivity.launchWithPresetBean(
                    this,
                    intent.getIntExtra(EXTRA_REQUEST_CODE, 0),
                    intent.getIntExtra(EXTRA_MODEL, 0),
                    intent.getParcelableExtra<PresetBean>(EXTRA_PRESET),
                    intent.getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH) as BluetoothBean?
                )
                finish()
            }
        }
    }

    override fun onDestroy() {
        subscription?.unsubscribe()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_REQUEST_CODE = "request_code"
        private const val EXTRA_MODEL = "extra_key_model"
        private const val EXTRA_PRESET = "presetBean"

        @JvmStatic
        fun start(context: Context, requestCode: Int, model: Int, presetBean: PresetBean?, bean: BluetoothBean?) {
            val intent = Intent(context, PayOrNotActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(EXTRA_REQUEST_CODE, requestCode)
            intent.putExtra(EXTRA_MODEL, model)
            intent.putExtra(EXTRA_PRESET, presetBean)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bean)
            context.startActivity(intent)
        }
    }
}
