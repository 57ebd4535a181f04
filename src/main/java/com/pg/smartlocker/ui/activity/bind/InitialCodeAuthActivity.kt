/*
 * Retrieves a lock's 8-digit initial code from the server for its owner, when the code label is
 * lost. It shows the lock's serial number; the retrieve button asks the server for the initial
 * code of the lock and shows it, or a retry toast when the server has none.
 */
package com.pg.smartlocker.ui.activity.bind

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.GetInitialCodeResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R

/**
 * Reads only the inherited bluetoothBean; the serial shown and the serial sent to the server both
 * come from it.
 */
class InitialCodeAuthActivity : BaseBindLockActivity() {

    /**
     * Lazy, so each view is looked up on first use, after the layout is set.
     */
    private val serialView: TextView by lazy { findViewById(R.id.initial_code_auth_serial) }
    private val codeView: TextView by lazy { findViewById(R.id.initial_code_auth_code) }

    override fun getLayoutId(): Int = R.layout.activity_initial_code_auth

    override fun findViews(rootView: View?) {
        setClickListeners(this, findViewById(R.id.initial_code_auth_retrieve))
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.retrieve_initial_code)
        // A missing bean or serial fills the text with an empty serial rather than failing.
        serialView.text = getString(R.string.initial_code_auth_serial, bluetoothBean?.serialNum ?: "")
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id == R.id.initial_code_auth_retrieve) {
            retrieveInitialCode()
        }
    }

    private fun retrieveInitialCode() {
        // Without a lock bean, the tap sends no request and shows nothing.
        val bean = bluetoothBean ?: return
        showLoading()
        PGNetManager.getInstance().getInitialCode(bean.serialNum)
            .subscribe(object : BaseSubscriber<GetInitialCodeResponse>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading()
                    // Each path calls hideLoading before its toast, so the loading view never
                    // stays after a reply.
                    UIUtil.showToast(R.string.try_again)
                }

                override fun onNext(response: GetInitialCodeResponse) {
                    super.onNext(response)
                    hideLoading()
                    val code = response.initialCode
                    // A failed reply and a blank code both lead to the same retry toast, and
                    // codeView keeps whatever it showed before.
                    if (response.isSucess && !code.isNullOrEmpty()) {
                        codeView.text = getString(R.string.initial_code_auth_code, code)
                    } else {
                        UIUtil.showToast(R.string.try_again)
                    }
                }
            })
    }

    companion object {
        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean) {
            val intent = Intent(context, InitialCodeAuthActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }
}
