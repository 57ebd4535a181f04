/*
 * Bind step of a doorbell that has no preset on the server: the user types the doorbell's device
 * id (DID, printed on its label). The server is asked whether the id is already bound (chkdid);
 * a free id goes on to the doorbell pairing guide with the scanned serial number.
 */
package com.pg.smartlocker.ui.activity.doorbell

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.CheckDidBean
import com.pg.smartlocker.data.bean.VisionInfo
import com.pg.smartlocker.ui.base.CoreActivity
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R
import rx.Subscription

class AddDoorbellDidActivity : CoreActivity() {

    /**
     * Kept so that a check still pending can be cancelled in onDestroy.
     */
    private var subscription: Subscription? = null

    override fun getLayoutId(): Int = R.layout.activity_add_doorbell_did

    override fun findViews(rootView: View?) {
        setClickListeners(this, findViewById(R.id.add_doorbell_did_next))
    }

    override fun initData(context: Context) {
        setToolbarTitleRes(R.string.add_doorbell_did_title)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id == R.id.add_doorbell_did_next) {
            // Trimmed, so input made only of spaces counts as empty.
            val did = findViewById<EditText>(R.id.add_doorbell_did_input).text.toString().trim()
            if (did.isEmpty()) {
                UIUtil.showToast(R.string.add_doorbell_did_empty)
                return
            }
            checkDid(did)
        }
    }

    private fun checkDid(did: String) {
        // A missing serial number is sent to the server as an empty string, but passed on to the
        // guide unchanged.
        val serialNumber = intent.getStringExtra(EXTRA_SERIAL_NUMBER)
        showLoading()
        subscription = PGNetManager.getInstance().checkDid(did, serialNumber ?: "")
            .subscribe(object : BaseSubscriber<CheckDidBean>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading()
                    // On a request error the user stays on this screen, with the typed id kept,
                    // and may tap Next again.
                    UIUtil.showToast(R.string.network_error)
                }

                override fun onNext(t: CheckDidBean) {
                    super.onNext(t)
                    hideLoading()
                    // Only an answer that is both unsuccessful and marks the id as used stops
                    // here. Every other answer, unsuccessful ones included, goes on to the guide.
                    if (!t.isSucess && t.isUsed) {
                        UIUtil.showToast(R.string.add_doorbell_did_used)
                        return
                    }
                    // The series extra is passed through as given, or -1 when this screen was
                    // started without it.
                    DoorbellGuideActivity.start(
                        this@AddDoorbellDidActivity,
                        intent.getIntExtra(EXTRA_SERIES, -1),
                        VisionInfo(did, "123456", serialNumber)
                    )
                    // Closed so that going back from the guide skips the id entry.
                    finish()
                }
            })
    }

    override fun onDestroy() {
        // Unsubscribed before the base teardown, so a late answer cannot open the guide from a
        // destroyed screen.
        subscription?.unsubscribe()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_SERIES = "extra_series"
        private const val EXTRA_SERIAL_NUMBER = "extra_serial_number"

        @JvmStatic
        fun start(context: Context, series: Int, serialNumber: String) {
            val intent = Intent(context, AddDoorbellDidActivity::class.java)
            // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(EXTRA_SERIES, series)
            intent.putExtra(EXTRA_SERIAL_NUMBER, serialNumber)
            context.startActivity(intent)
        }
    }
}
