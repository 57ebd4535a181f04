/*
 * Lists the user's locks that can be paired with a hub, then routes a tapped lock toward hub
 * binding. initData reads an optional hub id, builds the list, and fills it from MyLockerDao,
 * keeping only locks with a local Bluetooth record that are not Vision, not already hub-paired and
 * not third-generation. The same pass sets hasHub if any lock has a hub id at all. On a tap, locks
 * that support a door sensor go straight to openBindPage. Other locks first get an OTA check,
 * whose result either opens an upgrade dialog or falls through to openBindPage, which picks
 * between choosing an existing hub and scanning for one.
 */
package com.pg.smartlocker.ui.activity.hub

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarinor.smartlock.pro.R
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.GetOtaUpdateBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.MyLockerBean
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.cache.dao.MyLockerDao
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.activity.ota.FirmwareUpgradeCheckerActivity
import com.pg.smartlocker.ui.adapter.SimpleDividerDecoration
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity
import com.pg.smartlocker.utils.ScreenUtils
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.view.dialog.UpgradeFirmwareDialog

class BindHubQuarinorActivity : BaseBindLockActivity() {

    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.activity_bind_hub_quarinor_recycler) }

    /**
     * Backs MyAdapter; it is only appended to by loadLockers and read by position when rows bind.
     */
    private val lockerList = arrayListOf<MyLockerBean>()

    private var adapter: MyAdapter? = null

    private var hubId: String? = null

    /**
     * True when any saved lock has a hub id, even one left out of the list. openBindPage uses it.
     */
    private var hasHub = false

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = MyAdapter()
        recyclerView.adapter = adapter
        // Draws a border-coloured divider between rows, passing 0 and 10dp as the last two
        // arguments.
        recyclerView.addItemDecoration(
            SimpleDividerDecoration(
                LinearLayout.VERTICAL,
                ContextCompat.getColor(this, R.color.color_border),
                0,
                ScreenUtils.dip2px(this, 10f)
            )
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun loadLockers() {
        MyLockerDao.getInstance().getAllLocks()!!.forEach {
            val localLockerBean = LockerManager.getInstance().getBluetoothBean(it?.uuid)
            // A lock with no local Bluetooth record is skipped. So is one already paired to a hub,
            // for example isPairHub true.
            if (localLockerBean != null &&
                !localLockerBean.isVision &&
                !localLockerBean.isPairHub &&
                !localLockerBean.isThirdGenerationLock
            ) {
                lockerList.add(it)
            }

            // This is checked for every lock, before any filtering. A lock excluded above because
            // it is already paired still sets hasHub.
            val hubId2 = it.hubId
            if (hubId2 != null && hubId2.isNotEmpty()) {
                hasHub = true
            }
        }
        // The adapter is notified once, after every lock has been added.
        adapter?.notifyDataSetChanged()
    }

    private fun readHubIdFromIntent() {
        val intent = intent
        // The extra is null when start was called without a hub id.
        hubId = intent?.getStringExtra("extra_key_hub_id")
    }

    override fun findViews(v: View?) {
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
    }

    override fun initData(context: Context?) {
        LogUtils.log(R.string.bind_hub_lock);
        // Order matters: the hub id must be read before taps use it, and the adapter must exist
        // before loadLockers notifies it.
        readHubIdFromIntent()
        setupRecyclerView()
        loadLockers()
        registerFinishReceiver("action_finish_activity_add_hub")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_hub_quarinor
    }

    inner class MyAdapter : RecyclerView.Adapter<MyAdapter.MyViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.activity_bind_hub_quarinor_item, parent, false)
            return MyViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val locker = lockerList[position]
            holder.nameView.text = locker.localName
            holder.itemView.setOnClickListener {
                // The Bluetooth record is fetched again at tap time instead of being kept from
                // loadLockers.
                val bluetoothBean = LockerManager.getInstance().getBluetoothBean(locker.uuid) ?: return@setOnClickListener
                // Door-sensor locks skip the firmware check and go straight to binding.
                if (bluetoothBean.isSupportDoorSensor) {
                    openBindPage(bluetoothBean)
                } else {
                    checkFirmwareUpdate(bluetoothBean)
                }
            }
        }

        fun checkFirmwareUpdate(bluetoothBean: BluetoothBean) {
            // The network result arrives in onNext or onError below, and each path ends in either
            // the upgrade dialog or the bind page.
            PGNetManager.getInstance().checkOtaUpdate(bluetoothBean)
                .subscribe(object : BaseSubscriber<GetOtaUpdateBean>() {
                    override fun onNext(baseResponseBean: GetOtaUpdateBean) {
                        super.onNext(baseResponseBean)
                        // On success the stored notify flag is set from showNotify against the
                        // lock's current version, a state-change broadcast goes out, and the
                        // dialog is shown only when the lock has a newer firmware (isNeedUpdate, as
                        // the firmware screen it opens decides); otherwise binding opens.
                        if (baseResponseBean.isSucess) {
                            LockerConfig.setLockOtaUpdateNotify(
                                bluetoothBean.uuid,
                                baseResponseBean.showNotify(bluetoothBean.version)
                            )
                            IntentConfig.sendBroadcast("action_update_new_state_0509")
                            if (baseResponseBean.isNeedUpdate(bluetoothBean)) {
                                showUpgradeDialog(this@BindHubQuarinorActivity, bluetoothBean)
                            } else {
                                openBindPage(bluetoothBean)
                            }
                        } else {
                            // A response that is not successful still lets the user go on to
                            // binding.
                            openBindPage(bluetoothBean)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Network errors also fall through to binding, so a failed check never
                        // blocks the flow.
                        openBindPage(bluetoothBean)
                    }

                    override fun onCompleted() {
                        super.onCompleted()
                    }
                })
        }

        /**
         * Created on first use and reused for later taps within this adapter.
         */
        lateinit var upgradeFirmwareDialog: UpgradeFirmwareDialog

        fun showUpgradeDialog(activity: BindHubQuarinorActivity, bluetoothBean: BluetoothBean) {
            // Skips the dialog if the activity is closing, since showing it then would act on a
            // window that is going away.
            if (this@BindHubQuarinorActivity.isFinishing) {
                return
            }
            if (!this@MyAdapter::upgradeFirmwareDialog.isInitialized) {
                upgradeFirmwareDialog = UpgradeFirmwareDialog(activity)
            }

            // The listener is replaced on every call, so the buttons always act on the lock most
            // recently tapped.
            upgradeFirmwareDialog.setOnButtonClickListener(object : UpgradeFirmwareDialog.OnButtonClickListener {
                override fun onUpgradeClick(v: View) {
                    FirmwareUpgradeCheckerActivity.start(activity, bluetoothBean)
                }

                override fun onCancelClick(v: View) {
                    openBindPage(bluetoothBean)
                }
            })

            // If the dialog is already up, the same dialog is left showing, now with the new
            // listener, and is not shown again.
            if (!upgradeFirmwareDialog.isShowing) {
                upgradeFirmwareDialog.show()
            }
        }

        override fun getItemCount(): Int {
            return lockerList.size
        }

        fun openBindPage(bluetoothBean: BluetoothBean) {
            // Example: hasHub is true and no hub id was passed, so the user picks from existing
            // hubs. With a hub id, or when no lock has a hub, the scanner opens with hubId, which
            // may be null.
            if (hasHub && TextUtils.isEmpty(hubId)) {
                BindHubMoreActivity.start(
                    this@BindHubQuarinorActivity,
                    bluetoothBean
                )
            } else {
                BleScannerHubActivity.start(
                    this@BindHubQuarinorActivity,
                    bluetoothBean,
                    hubId
                )
            }
        }

        inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val nameView: TextView by lazy { itemView.findViewById(R.id.activity_bind_hub_quarinor_item_lock_name) }
        }
    }


    companion object {
        /**
         * With the default, a null hub id extra is written, and readHubIdFromIntent reads it back
         * as null.
         */
        fun start(context: Context, hubId: String? = null) {
            val intent = Intent()
            intent.setClass(context, BindHubQuarinorActivity::class.java)
            intent.putExtra("extra_key_hub_id", hubId)
            context.startActivity(intent)
        }
    }

}
