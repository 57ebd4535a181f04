/*
 * Shows one connected account's brand name, email and creation date, and lists that account's
 * devices as managed or unmanaged entries. Each time the screen resumes, it fetches the device
 * list and checks which devices have subscriptions. Subscribed unmanaged devices are activated and
 * the list is fetched again; this runs under a mutex on the IO dispatcher, and only the final list
 * reaches the adapter on the main thread. Rx network calls are wrapped in
 * suspendCancellableCoroutine so they can run in order, and every failure resolves to an empty or
 * negative value instead of throwing. Tapping a device checks its Tapcom binding to choose the
 * next screen, and deleting the account refreshes the cached lock list before closing.
 */
package com.pg.smartlocker.ui.activity.seam

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseDifferAdapter
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.applyCardStyle
import com.pg.smartlocker.common.intDpToPx
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.DeleteSeamUserBrandResponse
import com.pg.smartlocker.data.api.network.response.GetSeamUserDevicesListResponse
import com.pg.smartlocker.data.api.network.response.GetSubscriptionDevicesResponse
import com.pg.smartlocker.data.api.network.response.GetTapcomListDataResponse
import com.pg.smartlocker.data.api.network.response.ManageSeamUnmanagedDeviceResponse
import com.pg.smartlocker.data.bean.SeamAccountInfo
import com.pg.smartlocker.data.bean.SeamBean
import com.pg.smartlocker.data.cache.dao.SeamDeviceDao
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.getTypedExtra
import com.pg.smartlocker.ui.activity.sys.LinkQrCodeActivity
import com.pg.smartlocker.ui.adapter.SimpleDividerDecoration
import com.pg.smartlocker.ui.base.CoreActivity
import com.pg.smartlocker.utils.SeamUtil
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.view.ToolbarView
import com.pg.smartlocker.view.dialog.ConfirmAndCancel6Dialog
import com.pg.smartlocker.view.dialog.ConfirmAndCancel7Dialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The account comes only from the launching intent, so every reader of accountInfo must treat it
 * as nullable.
 */
class SeamAccountDetailActivity : CoreActivity() {

    companion object {
        /**
         * CLEAR_TOP with SINGLE_TOP means that if this screen is already on the back stack, the
         * activities above it are removed and that instance is reused rather than stacked a second
         * time.
         */
        fun start(context: Context, account: SeamAccountInfo) {
            val intent = Intent(context, SeamAccountDetailActivity::class.java)
            intent.putExtra("extra_account", account)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }

    /**
     * Null when the extra is missing. Display code falls back to empty strings, and the network
     * helpers check connectedAccountId before dereferencing with !!.
     */
    private val accountInfo by lazy { intent?.getTypedExtra("extra_account", SeamAccountInfo::class.java) }

    private val accountCard by lazy { findViewById<View>(R.id.activity_seam_account_detail_account_card) }
    private val devicesCard by lazy { findViewById<View>(R.id.activity_seam_account_detail_devices_card) }
    private val titleView by lazy { findViewById<TextView>(R.id.activity_seam_account_detail_title) }
    private val accountView by lazy { findViewById<TextView>(R.id.activity_seam_account_detail_account) }
    private val timeView by lazy { findViewById<TextView>(R.id.activity_seam_account_detail_time) }
    private val deleteView by lazy { findViewById<TextView>(R.id.activity_seam_account_detail_delete) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.activity_seam_account_detail_recycler) }

    /**
     * Serialises startLoadData, so reloads fired by quick repeated onResume calls run one after
     * another instead of activating devices twice or submitting lists out of order.
     */
    private val mutex = Mutex()

    private val dividerDecoration by lazy {
        SimpleDividerDecoration(1.intDpToPx(), UIUtil.getColor(R.color.divider_line), 0, 0, 16.intDpToPx())
    }
    private val deviceAdapter by lazy { MyAdapter() }

    /**
     * Row model for the device list. isUnmanaged marks entries that came from the unManageDevices
     * part of the response. As a data class it gives the field-wise equality that the adapter's
     * content check relies on.
     */
    data class SeamAccountDetailData(
        val deviceName: String,
        val deviceId: String,
        val isUnmanaged: Boolean
    )

    override fun getLayoutId(): Int {
        return R.layout.activity_seam_account_detail
    }

    /**
     * setupViews runs here because it needs the found views and wires the adapter before any data
     * load can submit a list.
     */
    override fun findViews(v: View?) {
        super.findViews(v)

        findViewById<ToolbarView>(R.id.activity_seam_account_detail_toolbar).setOnBackButtonClickListener {
            finish()
        }

        setClickListeners(this, deleteView)

        setupViews()
    }

    private fun setupViews() {
        accountCard.applyCardStyle()
        devicesCard.applyCardStyle()

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(dividerDecoration)
        recyclerView.adapter = deviceAdapter

        // getItem can return null for a stale position, so the click is dropped rather than passed
        // to onDeviceClicked.
        deviceAdapter.setOnItemClickListener { _, _, position ->
            deviceAdapter.getItem(position)?.let {
                onDeviceClicked(it)
            }
        }
    }

    override fun initData(context: Context) {
        applyStatusBarStyle(false, UIUtil.getColor(R.color.home_bg_color), 1)

        titleView.text = accountInfo?.brandName.orEmpty()
        accountView.text = accountInfo?.email.orEmpty()

        // formatDate turns a non-positive timestamp into an empty string, so the label still shows
        // its template text with a blank date.
        val time = SeamUtil.parseTimestamp(accountInfo?.createDate)
        timeView.text = String.format(UIUtil.getString(R.string.add_on), formatDate(time))
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        // A null view returns early, so only the delete button's id leads to an action.
        when (v?.id ?: return) {
            R.id.activity_seam_account_detail_delete -> showRemoveDialog()
        }
    }

    override fun onResume() {
        super.onResume()

        // Reloading on every resume also picks up changes made in screens opened from here, such
        // as the Tapcom linking flow.
        loadData()
    }

    private fun loadData() {
        showLoading()

        // The loading indicator is shown before the coroutine starts and hidden only after
        // startLoadData finishes, so it covers the activation round-trips too.
        lifecycleScope.launch(Dispatchers.IO) {
            startLoadData()

            withContext(Dispatchers.Main) {
                hideLoading()
            }
        }
    }

    /**
     * Example: A is managed and B and C are unmanaged, and the subscription call returns {A, B}.
     * Then only B is activated, and the cache refresh, broadcast and second fetch run once. If no
     * unmanaged device is subscribed, the cache is refreshed and the first list submitted as it is.
     */
    private suspend fun startLoadData() {
        mutex.withLock {
            var devices = loadDevicesList()

            val deviceIds = devices.map { it.deviceId }
            val needActivateDeviceIds = getSubscriptionDevices(deviceIds).toSet()
            // Unmanaged devices that have a subscription are activated, then the list is reloaded
            val unbindDeviceIds = devices.filter { it.isUnmanaged && needActivateDeviceIds.contains(it.deviceId) }.map { it.deviceId }
            if (unbindDeviceIds.isNotEmpty()) {
                // Activations run one after another, each waiting for its response; the result
                // code returned by sendActivateDevice is not inspected here.
                for (v in unbindDeviceIds) {
                    sendActivateDevice(v)
                }

                // The one-second pause comes before the cache refresh and the refetch, so both run
                // after the activation calls have returned.
                delay(1000)

                // The cached lock list is rewritten before the broadcast, so receivers of
                // com.pg.smartlocker.refresh read the updated cache.
                refreshSeamLockCache()
                IntentConfig.sendBroadcast("com.pg.smartlocker.refresh")

                devices = loadDevicesList()
            } else {
                // The device page opens from this cache (onDeviceClicked), so it is filled on
                // every load, not only after an activation.
                refreshSeamLockCache()
            }

            // submitList must run on the main thread; the adapter's DiffUtil callback keeps
            // unchanged rows in place between reloads.
            withContext(Dispatchers.Main) {
                deviceAdapter.submitList(devices)
            }
        }
    }

    /**
     * Managed devices are added first, then unmanaged ones, and entries without a deviceId are
     * skipped. A missing account id, an unsuccessful response or a network error all yield an
     * empty list, which clears the adapter on submit.
     */
    private suspend fun loadDevicesList(): List<SeamAccountDetailData> = suspendCancellableCoroutine { cont ->
        if (accountInfo?.connectedAccountId.isNullOrEmpty()) {
            if (cont.isActive) {
                cont.resume(emptyList())
            }

            return@suspendCancellableCoroutine
        }

        PGNetManager.getInstance().getSeamUserDevicesList(accountInfo!!.connectedAccountId!!).subscribe(object : BaseSubscriber<GetSeamUserDevicesListResponse>() {
            override fun onNext(response: GetSeamUserDevicesListResponse) {
                super.onNext(response)

                val result = arrayListOf<SeamAccountDetailData>()

                if (response.isSucess) {
                    response.data?.manageDevices?.let { devices ->
                        for (device in devices) {
                            device.deviceId?.let {
                                result.add(SeamAccountDetailData(device.deviceName.orEmpty(), it, false))
                            }
                        }
                    }

                    response.data?.unManageDevices?.let { devices ->
                        for (device in devices) {
                            device.deviceId?.let {
                                result.add(SeamAccountDetailData(device.deviceName.orEmpty(), it, true))
                            }
                        }
                    }
                }

                // The isActive check guards against resuming a continuation that was already
                // cancelled with the lifecycle scope.
                if (cont.isActive) {
                    cont.resume(result)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)

                if (cont.isActive) {
                    cont.resume(emptyList())
                }
            }
        })
    }

    /**
     * The title inserts the brand name into the remove_seam_account_title format string; only the
     * confirm button starts the deletion.
     */
    private fun showRemoveDialog() {
        val message = String.format(UIUtil.getString(R.string.remove_seam_account_title), accountInfo?.brandName.orEmpty())
        val dialog = ConfirmAndCancel7Dialog(this)
        dialog.setTitleText(message)
        dialog.setContentText(R.string.remove_seam_account_tip)
        dialog.setConfirmText(R.string.remove_seam_account_confirm)
        dialog.setCancelText(R.string.keep_account)
        dialog.setOnClickListener(object : ConfirmAndCancel7Dialog.OnClickListener {
            override fun onConfirm() {
                deleteAccount()
            }

            override fun onCancel() {
            }
        })
        dialog.show()
    }

    private fun deleteAccount() {
        showLoading()

        // A missing account id is sent as an empty string and a missing firmsId as 0, so the
        // server decides how to handle incomplete account data.
        PGNetManager.getInstance().deleteSeamUserBrand(accountInfo?.connectedAccountId.orEmpty(), accountInfo?.firmsId ?: 0L).subscribe(object : BaseSubscriber<DeleteSeamUserBrandResponse>() {
            override fun onNext(response: DeleteSeamUserBrandResponse) {
                super.onNext(response)

                // After a successful delete, the loading indicator stays up through reloadDevices,
                // and onDeleteSucceeded hides it.
                if (response.isSucess) {
                    reloadDevices()
                } else {
                    hideLoading()

                    UIUtil.showToastMessage(response.errorInfo)
                }
            }

            // Transport failures show a generic retry toast; server-side failures above show the
            // server's errorInfo.
            override fun onError(e: Throwable) {
                super.onError(e)

                hideLoading()

                UIUtil.showToast(R.string.try_again)
            }
        })
    }

    /**
     * Runs once the cache refresh settles. The broadcast tells other screens to refresh before
     * this one closes.
     */
    private fun onDeleteSucceeded() {
        hideLoading()

        UIUtil.showToast(R.string.delete_lock_success)

        IntentConfig.sendBroadcast("com.pg.smartlocker.refresh")

        finish()
    }

    /**
     * A new SimpleDateFormat is built per call in the device's locale, so month abbreviations
     * follow the user's language.
     */
    private fun formatDate(time: Long): String {
        if (time <= 0) {
            return ""
        }

        return SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Date(time))
    }

    /**
     * Outcomes: a managed device bound to Tapcom opens its device screen. An unmanaged device
     * bound to Tapcom shows the subscription-expired toast. Any device not bound to Tapcom,
     * managed or not, gets the activation dialog.
     */
    fun onDeviceClicked(data: SeamAccountDetailData) {
        showLoading()

        lifecycleScope.launch(Dispatchers.IO) {
            val isBindTapcom = isDeviceBoundToTapcom(data.deviceId)

            withContext(Dispatchers.Main) {
                hideLoading()

                if (!data.isUnmanaged && isBindTapcom) {
                    // The device is looked up in the local SeamDeviceDao cache, which
                    // refreshSeamLockCache and saveDevices keep filled.
                    SeamDeviceActivity.start(this@SeamAccountDetailActivity, SeamDeviceDao.getDevice(data.deviceId))
                } else if (data.isUnmanaged && isBindTapcom) {
                    UIUtil.showToast(R.string.seam_device_activate_subscription_expired)
                } else {
                    showActivateDialog(data.deviceId)
                }
            }
        }
    }

    /**
     * True only when the request succeeds and at least one returned entry has isTapcom; a network
     * error counts as not bound.
     */
    private suspend fun isDeviceBoundToTapcom(deviceId: String): Boolean = suspendCancellableCoroutine { cont ->
        PGNetManager.getInstance().getTapcomListData(listOf(deviceId)).subscribe(object : BaseSubscriber<GetTapcomListDataResponse>() {
            override fun onNext(response: GetTapcomListDataResponse) {
                super.onNext(response)

                if (cont.isActive) {
                    cont.resume(response.isSucess && response.dvSnList.orEmpty().any { it.isTapcom() })
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)

                if (cont.isActive) {
                    cont.resume(false)
                }
            }
        })
    }

    /**
     * Returns 0 on success, the server's cod as an Int when it is numeric, -1 when cod is not
     * numeric or the account id is missing, and -2 on a network error.
     */
    private suspend fun sendActivateDevice(deviceId: String): Int = suspendCancellableCoroutine { cont ->
        if (accountInfo?.connectedAccountId.isNullOrEmpty()) {
            if (cont.isActive) {
                cont.resume(-1)
            }

            return@suspendCancellableCoroutine
        }

        PGNetManager.getInstance().manageSeamUnmanagedDevice(accountInfo!!.connectedAccountId!!, deviceId).subscribe(object : BaseSubscriber<ManageSeamUnmanagedDeviceResponse>() {
            override fun onNext(response: ManageSeamUnmanagedDeviceResponse) {
                super.onNext(response)

                if (cont.isActive) {
                    if (response.isSucess) {
                        cont.resume(0)
                    } else {
                        // A parse failure leaves -1 in place, so a non-numeric server code becomes
                        // -1.
                        var cod = -1
                        try {
                            cod = response.cod.toInt()
                        } catch (e: Exception) {
                            // ignore
                        }

                        cont.resume(cod)
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)

                if (cont.isActive) {
                    cont.resume(-2)
                }
            }
        })
    }

    /**
     * Fetches the lock list with the argument 100 and replaces the cached entries through
     * SeamDeviceDao.saveSeamDevices; this is the suspend counterpart of reloadDevices.
     */
    private suspend fun refreshSeamLockCache() {
        val seams = SeamUtil.getLockListBySuspend(100)
        SeamDeviceDao.saveSeamDevices(seams)
    }

    private fun showActivateDialog(id: String) {
        val dialog = ConfirmAndCancel6Dialog(this)
        dialog.setTitle(R.string.seam_device_activate_title)
        dialog.setContentText(R.string.seam_device_activate_bind_tapcom)
        dialog.setConfirmText(R.string.seam_device_activate_connect_tapcom)
        dialog.setCancelText(R.string.cancel)
        dialog.setOnClickListener(object : ConfirmAndCancel6Dialog.OnClickListener {
            override fun onConfirm() {
                // Opens the QR linking flow for this device id with the tag "SEAM"; onResume
                // reloads the list when the user returns.
                LinkQrCodeActivity.launchWithDevice(this@SeamAccountDetailActivity, id, "SEAM")
            }

            override fun onCancel() {

            }
        })

        dialog.show()
    }

    /**
     * Returns the subset of ids the server reports in devices. An empty input list returns at once
     * without a request, and a failed or erroring call returns an empty list, so no device is
     * activated.
     */
    private suspend fun getSubscriptionDevices(deviceIdList: List<String>): List<String> = suspendCancellableCoroutine { cont ->
        if (deviceIdList.isEmpty()) {
            if (cont.isActive) {
                cont.resume(emptyList())
            }

            return@suspendCancellableCoroutine
        }

        PGNetManager.getInstance().getSubscriptionDevices(deviceIdList).subscribe(object : BaseSubscriber<GetSubscriptionDevicesResponse>() {
            override fun onNext(response: GetSubscriptionDevicesResponse) {
                super.onNext(response)

                // This local list shadows the parameter of the same name; it collects only the ids
                // from the response.
                val deviceIdList = arrayListOf<String>()

                if (response.isSuccess()) {
                    response.devices?.let { devices ->
                        for (device in devices) {
                            deviceIdList.add(device)
                        }
                    }
                }

                if (cont.isActive) {
                    cont.resume(deviceIdList)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)

                if (cont.isActive) {
                    cont.resume(emptyList())
                }
            }
        })
    }

    /**
     * The fetch and the save in doOnNext both run on the IO scheduler, and only the final callback
     * moves to the main thread. Success and error both finish the screen, because the account
     * deletion itself has already succeeded.
     */
    private fun reloadDevices() {
        SeamUtil.getAllDevices().subscribeOn(Schedulers.io())
            .doOnNext {
                saveDevices(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onDeleteSucceeded()
            }, {
                onDeleteSucceeded()
            })
    }

    private fun saveDevices(list: List<SeamBean>) {
        SeamDeviceDao.saveSeamDevices(list)
    }

    /**
     * Rows are matched by deviceId. Their contents are compared with data-class equality, so a
     * change of name or managed state rebinds the row.
     */
    class MyAdapter : BaseDifferAdapter<SeamAccountDetailData, MyHolder>(object : DiffUtil.ItemCallback<SeamAccountDetailData>() {

        override fun areItemsTheSame(oldItem: SeamAccountDetailData, newItem: SeamAccountDetailData): Boolean {
            return oldItem.deviceId == newItem.deviceId
        }

        override fun areContentsTheSame(oldItem: SeamAccountDetailData, newItem: SeamAccountDetailData): Boolean {
            return oldItem == newItem
        }
    }) {

        override fun onBindViewHolder(holder: MyHolder, position: Int, item: SeamAccountDetailData?) {
            // A null item leaves the holder as it was bound before.
            holder.bind(item ?: return)
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): MyHolder {
            return MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_seam_account_device, parent, false))
        }
    }

    /**
     * Holds the device name view and an activate label that is visible only for unmanaged devices.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.item_seam_account_device_name)
        val activateView: TextView = itemView.findViewById(R.id.item_seam_account_device_activate)

        fun bind(data: SeamAccountDetailData) {
            nameView.text = data.deviceName
            activateView.visibility = if (data.isUnmanaged) View.VISIBLE else View.GONE
        }
    }
}
