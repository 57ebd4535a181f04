/*
 * The help center: one row per HelpCenter entry. New features loads the feature guides for the
 * models of the account's locks and lists them; the other rows open feedback, the feedback history,
 * the keypad video guide, the support page, the installation videos by lock model and the
 * pairing guide.
 */
package com.pg.smartlocker.ui.activity.sys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.ResponseData
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.HelpCenter
import com.pg.smartlocker.data.bean.NewFeature
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.ui.activity.guide.LockPairGuideActivity
import com.pg.smartlocker.ui.activity.guide.PGKeyboardVideoGuideActivity
import com.pg.smartlocker.ui.activity.guide.SelectDeviceGuideActivity
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R

/**
 * Builds one list row per HelpCenter constant, in declaration order, titled by its titleRes, and a
 * tap maps the row position back to the same constant and hands it to open. Most rows only start
 * another screen; the new features row first asks the server for the features of the models of the
 * locks LockerManager returns, and opens the list only when it gets some.
 */
class HelpCenterActivity : BaseActivity() {

    /**
     * Rows and clicks both index this one array, so adding or reordering constants changes the
     * rows with no other edit.
     */
    private val entries = HelpCenter.values()

    override fun getLayoutResId(): Int = R.layout.activity_help_center

    override fun findViews(rootView: View?) {
        setLightStatusBar()
        setToolbarTitleRes(R.string.help)
        val listView: ListView = findViewById(R.id.help_center_list)
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, entries.map { getString(it.titleRes) })
        listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ -> open(entries[position]) }
    }

    private fun open(entry: HelpCenter) {
        when (entry) {
            HelpCenter.NEW_FEATURE -> loadNewFeatures()
            HelpCenter.FEEDBACK -> FeedbackActivity.start(this, FeedbackActivity.TYPE_GENERAL)
            HelpCenter.FEEDBACK_HISTORY -> FeedbackHistoryActivity.launch(this)
            HelpCenter.LEARN_USE_KEYPAD -> PGKeyboardVideoGuideActivity.launch(this)
            HelpCenter.MORE_HELP -> HelpActivity.launch(this)
            HelpCenter.INSTALLATION_GUIDE -> startActivity(Intent(this, SelectDeviceGuideActivity::class.java))
            // Request code 0: the pairing video only, without going on to pair.
            HelpCenter.LAP_GUIDE -> LockPairGuideActivity.start(this, 0)
        }
    }

    private fun loadNewFeatures() {
        // Each lock type is mapped to a model name, empty names are dropped and duplicates
        // removed; two locks of one type and one lock of a type with no name give one name. With
        // no locks the request goes out with an empty list.
        val models = LockerManager.getInstance().getAllLocks()
            .map { BluetoothBean.getLockModelName(it.lockType) }
            .filter { !it.isNullOrEmpty() }
            .distinct()
        showBleDialogMessage(R.string.loading)
        PGNetManager.getInstance().fetchNewFeatureList(models)
            .subscribe(object : BaseSubscriber<ResponseData<List<NewFeature>>>() {
                override fun onNext(response: ResponseData<List<NewFeature>>) {
                    super.onNext(response)
                    dismissBleDialog()
                    val list = response.data
                    // A failed response and a successful empty one both show the no-new-feature
                    // toast; the list is copied into a new ArrayList for the next screen.
                    if (response.isSucess && !list.isNullOrEmpty()) {
                        NewFeatureListActivity.start(this@HelpCenterActivity, ArrayList(list))
                    } else {
                        UIUtil.showToast(R.string.help_center_no_new_feature)
                    }
                }

                // The loading dialog is closed on errors too, so it cannot stay up.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissBleDialog()
                    UIUtil.showToast(R.string.network_error)
                }
            })
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, HelpCenterActivity::class.java)
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // an activity, such as the application.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
