/*
 * Keeps a per-process cache of the user's subscriptions and turns it into screen models for plans,
 * devices and lockers that can still be subscribed. It also runs the Google Play purchase flow and
 * reports each purchase to the server. The subscription list is fetched from the server, mirrored
 * to a private file named by the user's email digest, and read back from that file when the
 * request fails. The derived plan and locker lists are built once from the cached subscriptions
 * and reused until clearCaches runs. Before a purchase is reported, its lock ids are written to a
 * file keyed by order id, so queryBill can resend any report that failed.
 */
package com.pg.smartlocker.utils

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quarinor.billing.GooglePlayBilling
import com.quarinor.billing.bean.CallBackBean
import com.quarinor.smartlock.pro.R
import com.pg.common.util.LogUtils
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.data.api.network.PGHttpCallBack
import com.pg.smartlocker.data.api.network.PGHttpError
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.bean.PGBillingCheckResult
import com.pg.smartlocker.data.api.network.bean.PGIAPEditResultV2
import com.pg.smartlocker.data.api.network.bean.PGIAPItemlistResultV2
import com.pg.smartlocker.data.api.network.bean.Subscription
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.IntercomMyPlanBean
import com.pg.smartlocker.data.bean.IntercomSubsMyPlanBean
import com.pg.smartlocker.data.bean.MyLockerBean
import com.pg.smartlocker.data.bean.PricingInfo
import com.pg.smartlocker.data.bean.SubscriptionInfo
import com.pg.smartlocker.data.cache.dao.MyLockerDao
import com.pg.smartlocker.data.config.LockerConfig
import java.io.File
import java.security.MessageDigest
import java.text.NumberFormat
import java.util.Currency
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject

object SubscriptionUtil {
    /**
     * Created on first access and kept for the life of the process. getSubscriptionList and
     * getSubscriptionListByFile fill this list. getSubsMyPlanList and loadInterComLockers read it.
     */
    private val subscriptionListLazy = lazy { ArrayList<Subscription>() }
    /**
     * Filled by getSubsMyPlanList. While it holds anything, it is returned as is and not rebuilt.
     */
    private val myPlanListLazy = lazy { ArrayList<IntercomSubsMyPlanBean>() }
    /**
     * Filled by loadInterComLockers. Like the plan list, it stays stale until clearCaches runs.
     */
    private val interComLockerListLazy = lazy { ArrayList<MyLockerBean>() }

    private fun getCachedSubscriptions(): ArrayList<Subscription> {
        return subscriptionListLazy.value
    }

    fun getMyPlanList(): ArrayList<IntercomSubsMyPlanBean> {
        return myPlanListLazy.value
    }

    fun getInterComLockers(): ArrayList<MyLockerBean> {
        return interComLockerListLazy.value
    }

    /**
     * Empties all three lists together, so the next call to the builders starts again from a fresh
     * subscription fetch rather than from leftovers.
     */
    fun clearCaches() {
        getMyPlanList().clear()
        getCachedSubscriptions().clear()
        getInterComLockers().clear()
    }

    /**
     * Clears first because getSubscriptionList only appends to the cache. The derived lists also
     * have to be rebuilt against the new data.
     */
    suspend fun refreshSubscriptionList(): List<Subscription> {
        clearCaches()
        return getSubscriptionList()
    }

    /**
     * Wraps the callback-based request in a coroutine. Every branch resumes exactly once. When the
     * response has data, the caller gets the server list. Otherwise the caller gets the cache
     * after the file fallback, which is empty if no file exists.
     */
    suspend fun getSubscriptionList() = suspendCancellableCoroutine<List<Subscription>> {
        PGNetManager.getInstance().iapList()
            .subscribe(object : PGHttpCallBack<PGIAPItemlistResultV2>(
                PGApp.getInstance()
            ) {
                override fun onHttpSuccess(bean: PGIAPItemlistResultV2) {
                    if (bean.data != null) {
                        val dataList = bean.data
                        val subscriptions = dataList.subscriptions
                        LogUtils.i("dev", "onHttpSuccess:$subscriptions")
                        // 添加到缓存中
                        getCachedSubscriptions().addAll(subscriptions)
                        saveSubscriptionsToFile(subscriptions)
                        it.resume(subscriptions)
                    } else {
                        // A response without data is handled like a failure, so the last list
                        // saved for this user is used.
                        getSubscriptionListByFile()
                        it.resume(getCachedSubscriptions())
                    }
                }

                override fun onHttpError(httpError: PGHttpError) {
                    super.onHttpError(httpError)
                    getSubscriptionListByFile()
                    it.resume(getCachedSubscriptions())
                }
            })
    }

    /**
     * Builds the list only when it is empty and subscriptions are cached. If it is called before
     * any fetch, it returns an empty list, and a later call will build it.
     */
    fun getSubsMyPlanList(): ArrayList<IntercomSubsMyPlanBean> {
        if (getMyPlanList().isEmpty() && getCachedSubscriptions().isNotEmpty()) {
            for (subscription in getCachedSubscriptions()) {
                //1.EXPIRED 在 expiredDate 显示
                var expireDate = ""
                // Only expired subscriptions get an expiry date. An empty expiredDate therefore
                // marks an active plan, and the sort below relies on that.
                if (subscription.status == "EXPIRED") {
                    // If the expiry timestamp is missing, the current time is formatted instead.
                    expireDate = formatDate(subscription.expiredAt ?: System.currentTimeMillis())
                }

                //2.subscription_date 显示
                val subscriptionTime = subscription.createdAt ?: System.currentTimeMillis()
                val subscriptionDate = formatDate(subscriptionTime)

                //3.planId = subscription_id 订阅ID显示

                //4.planType 显示商品对应的名字
                val productId = subscription.productId ?: ""

                //5.numberOfDevices = deviceSubscription 的个数
                val deviceNumber = subscription.deviceSubscriptions?.size ?: 0

                // The raw creation timestamp is passed along with the formatted date so the sort
                // can compare numbers instead of locale-formatted text.
                val item = IntercomSubsMyPlanBean(
                    subscription.id ?: "",
                    getPlanName(productId),
                    deviceNumber,
                    subscriptionDate,
                    subscriptionTime,
                    expireDate
                )
                getMyPlanList()?.add(item)
            }
            // 未过期的在前，再按订阅时间倒序
            getMyPlanList().sortWith(
                compareByDescending<IntercomSubsMyPlanBean> { it.expiredDate.isEmpty() }
                    .thenByDescending { it.tempSubscriptionTime }
            )
        }

        // Example of the order: expired A created at 200, active B at 100 and active C at 300 come
        // out as C, B, A.
        return getMyPlanList()
    }

    /**
     * Any product id not in the monthly list is labelled yearly, and that includes an empty id.
     */
    private fun getPlanName(productId: String): String {
        return if (isKnownProductId(productId)) {
            PGApp.getContext().getString(R.string.intercom_basic_plan_monthly) //月
        } else {
            PGApp.getContext().getString(R.string.intercom_basic_plan_yearly) //年
        }
    }

    // 是否为月度订阅的商品id
    fun isKnownProductId(productId: String): Boolean {
        // Exact string match only. Case or whitespace differences make an id fall through to
        // false.
        return when (productId) {
            "vi_b_m_t001",
            "vi_b_m_t002",
            "vi_b_m_t003",
            "vi_b_m_t004",
            "vi_b_m_t005",
            "com.pingenie.quarinor_bpm_1",
            "com.pingenie.quarinor_bpm_6",
            "com.pingenie.quarinor_bpm_7",
            "com.pingenie.quarinor_bpm_8",
            "com.pingenie.quarinor_bpm_9"
                -> true

            else -> false

        }
    }

    /**
     * Example: if the cached subscriptions cover devices u1 and u2 with a status other than 3, and
     * the database holds intercom-capable locks u1 and u3, only u3 is returned. Until
     * subscriptions are loaded, every intercom-capable lock is listed.
     */
    fun loadInterComLockers(): ArrayList<MyLockerBean> {
        if (getInterComLockers().isEmpty()) {
            // Collects into a set so the membership check in the filter below costs the same no
            // matter how many subscriptions cover a device.
            val subscriptionUuids = getCachedSubscriptions().flatMap { sub ->
                sub.deviceSubscriptions
                    ?.filter { !(it.subscriptionStatus == 3) }  // Expired
                    ?.map { it.deviceId }
                    ?: emptyList()
            }.toSet()

            // Two filters run in sequence: first the locks already covered are dropped, then the
            // locks whose type cannot use intercom.
            val interComLockerBeans = MyLockerDao.getInstance().getAllLockers()
                .filter { it.uuid !in subscriptionUuids }
                .filter { BluetoothBean.isSupportInterCom(it.lockType) }
            getInterComLockers().addAll(interComLockerBeans)
        }
        return getInterComLockers()
    }

    //==================================================订阅首页内容处理=======================================================//

    suspend fun getSubscriptionIdByOrderId(orderId: String) =
        withContext(Dispatchers.IO) {
            // Searches only the in-memory cache. If nothing matches, or the match has no id, an
            // empty string is returned.
            val sub = getCachedSubscriptions().find {
                it.orderId == orderId
            }
            sub?.id ?: ""
        }

    /**
     * The result is never null. A missing id gives a SubscriptionInfo with empty fields, and its
     * remaining arguments take the constructor defaults.
     */
    suspend fun getInfoBySubscriptionId(id: String) =
        withContext(Dispatchers.IO) {
            getCachedSubscriptions().find {
                it.id == id
            }?.let { subscription ->
                // 如果找到了
                SubscriptionInfo(
                    subscription.id ?: "",
                    formatDate(subscription.createdAt ?: System.currentTimeMillis()),
                    ArrayList<IntercomMyPlanBean>().apply {
                        subscription.deviceSubscriptions?.let { deviceList ->
                            deviceList.forEach { device ->
                                // 处理设备状态和到期时间
                                val dueTime: String
                                val status: Int
                                // Device status 3 is shown as status 0, with the due date taken
                                // from the parent subscription's expiredAt. Every other status is
                                // shown as 1 with no due date.
                                if (device.subscriptionStatus == 3) {
                                    //1.已过期
                                    dueTime = formatDate(subscription.expiredAt ?: System.currentTimeMillis())
                                    status = 0
                                } else {
                                    dueTime = ""
                                    status = 1
                                }

                                //name or model is empty, show No lock found
                                val tempName = if (device.name.isNullOrEmpty() || device.model.isNullOrEmpty()) {
                                    PGApp.getContext().getString(R.string.no_lock_found)
                                } else device.name

                                // 创建设备对象并添加到列表
                                add(
                                    IntercomMyPlanBean(
                                        device.deviceId ?: "",
                                        tempName ?: "",
                                        device.model ?: "",
                                        status,
                                        dueTime
                                    )
                                )
                            }
                        }
                    },

                    subscription.productId ?: "",
                    subscription.changeCount == 0,
                    subscription.status == "EXPIRED"
                )
            } ?: run {
                SubscriptionInfo(
                    "",
                    "",
                    ArrayList<IntercomMyPlanBean>(),

                    ""
                )
            }
        }

    /**
     * 商品id 规则：vi_b_ + 月（m）/年（y） + _t + 锁数量对应的序号 001/002/003..
     */
    private fun getProductId(isMonth: Boolean, lockerSize: Int): String {
        // Example: a monthly plan for 3 locks gives vi_b_m_t003. Sizes outside 1 to 5, including
        // 0, fall back to the 001 tier.
        return if (isMonth) {
            when (lockerSize) {
                1 -> "vi_b_m_t001"
                2 -> "vi_b_m_t002"
                3 -> "vi_b_m_t003"
                4 -> "vi_b_m_t004"
                5 -> "vi_b_m_t005"
                else -> "vi_b_m_t001"
            }
        } else {
            when (lockerSize) {
                1 -> "vi_b_y_t001"
                2 -> "vi_b_y_t002"
                3 -> "vi_b_y_t003"
                4 -> "vi_b_y_t004"
                5 -> "vi_b_y_t005"
                else -> "vi_b_y_t001"
            }
        }
    }

    /**
     * Each digest byte is written as two lowercase hex digits, since the formatter treats a
     * negative byte as unsigned. The 16-byte digest becomes a fixed 32-character name that is
     * valid as a file name.
     */
    private fun String.md5Hex(): String =
        MessageDigest.getInstance("MD5")
            .digest(toByteArray())
            .joinToString("") {
                String.format("%02x", it)
            }

    /**
     * Writes the lock ids as a JSON string array to app-private storage, replacing any earlier
     * file for the same order. Errors are only printed, so a failed write leaves no record for
     * queryBill.
     */
    private fun saveLockIdsToFile(orderId: String, lockIds: ArrayList<String>) {
        val gson = Gson()
        try {
            val json = gson.toJson(lockIds)
            val fileName = orderId.md5Hex()
            PGApp.getContext().openFileOutput(fileName, Context.MODE_PRIVATE).use {
                it.write(json.toByteArray())
            }
            LogUtils.i(
                "dev",
                "保存到本地文件成功:$json \n fileName:$fileName  orderId:$orderId"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads from filesDir, the same directory that openFileOutput writes to. A missing file or an
     * unparsable one gives an empty list, which queryBill reads as nothing to resend.
     */
    private fun getLockIdsByFile(orderId: String): ArrayList<String> {
        val gson = Gson()
        try {
            val fileName = orderId.md5Hex()
            LogUtils.i(
                "dev",
                "获取 保存到本地文件成功: fileName:$fileName orderId:$orderId"
            )
            val file = File(PGApp.getContext().filesDir, fileName)
            if (!file.exists()) return ArrayList()
            val listType = object : TypeToken<ArrayList<String>>() {}.type
            return gson.fromJson(
                file.readText(),
                listType
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ArrayList()
    }

    /**
     * getFileStreamPath resolves to the same filesDir location as the save. Deleting this file is
     * what stops queryBill from retrying the order.
     */
    private fun deleteLocalFile(orderId: String) {
        try {
            val fileName = orderId.md5Hex()
            LogUtils.i(
                "dev",
                "删除 保存到本地文件成功: fileName:$fileName orderId:$orderId"
            )
            val file = PGApp.getContext().getFileStreamPath(fileName)
            if (file.exists()) {
                file.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Keyed by the digest of the current user's email, so each account on the device has its own
     * snapshot. The file is overwritten on every successful fetch.
     */
    private fun saveSubscriptionsToFile(subscriptionList: ArrayList<Subscription>) {
        try {
            val gson = Gson()
            val json = gson.toJson(subscriptionList)
            val fileName = LockerConfig.getUserEmail().md5Hex()
            PGApp.getContext().openFileOutput(fileName, Context.MODE_PRIVATE).use {
                it.write(json.toByteArray())
            }
            LogUtils.i("dev", "保存到本地文件成功")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Appends to the cache instead of replacing it. A missing file leaves the cache as it was, and
     * a read error is printed and ignored.
     */
    private fun getSubscriptionListByFile() {
        val gson = Gson()
        try {
            val fileName = LockerConfig.getUserEmail().md5Hex()
            val file = File(PGApp.getContext().filesDir, fileName)
            if (!file.exists()) return
            val listType = object : TypeToken<ArrayList<Subscription>>() {}.type
            val savedSubscriptionList: ArrayList<Subscription> = gson.fromJson(
                file.readText(),
                listType
            )
            getCachedSubscriptions().addAll(savedSubscriptionList)

            LogUtils.i("dev", "从本地文件获取成功")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Accepts timestamps in seconds or milliseconds. Example: 1700000000 is below the threshold,
     * so it is multiplied to 1700000000000 ms, while a value already in milliseconds passes
     * through unchanged.
     */
    private fun formatDate(timestamp: Long): String {
        // 判断是秒级还是毫秒级时间戳，小于 10000000000 可以认为是秒级
        val actualTimestamp = if (timestamp < 10_000_000_000) {
            timestamp * 1000 // 转成毫秒
        } else {
            timestamp // 已经是毫秒
        }

        val date = Date(actualTimestamp)
        val dateFormat =
            android.text.format.DateFormat.getDateFormat(PGApp.getContext()) // 系统默认短格式
        return dateFormat.format(date)
    }

    fun formatCurrency(amount: Double, currencyCode: String): String {
        // A code shorter than three characters, including an empty one, is replaced by USD. Longer
        // codes are passed through to Currency.getInstance unchanged.
        val finalCurrencyCode = if (currencyCode.isEmpty() || currencyCode.length < 3) {
            "USD"
        } else {
            currencyCode
        }
        val currency = Currency.getInstance(finalCurrencyCode)
        // The number style comes from the device locale while the symbol comes from the currency.
        // For example, EUR under a US locale uses US grouping with the euro sign.
        val numberFormat = NumberFormat.getCurrencyInstance(Locale.getDefault())

        numberFormat.currency = currency
        return numberFormat.format(amount)
    }

    /**
     * Pricing caches for the base tiers, kept per process. Only non-null results are stored, so a
     * failed query is tried again on the next call.
     */
    private var monthPricingCache: PricingInfo? = null
    private var yearPricingCache: PricingInfo? = null
    suspend fun getPricingInfoForMonth() : PricingInfo? {
        // 尝试从缓存中获取
        val cachePrice = monthPricingCache
        if (cachePrice != null){
            return cachePrice
        }
        val pricingInfo = getPricingInfo("vi_b_m_t001")
        monthPricingCache = pricingInfo
        return pricingInfo
    }
    suspend fun getPricingInfoForYear() : PricingInfo? {
        // 尝试从缓存中获取
        val cachePrice = yearPricingCache
        if (cachePrice != null){
            return cachePrice
        }
        val pricingInfo =  getPricingInfo("vi_b_y_t001")
        yearPricingCache = pricingInfo
        return pricingInfo
    }
    /**
     * Resumes with null when the billing response is not OK. Otherwise it fills PricingInfo from
     * the first ProductDetails, using the first offer and its first pricing phase. If SkuDetails
     * is present, its fields overwrite name, price, micros and currency. The isActive checks stop
     * a cancelled caller from being resumed.
     */
    private suspend fun getPricingInfo(productId: String) = suspendCancellableCoroutine<PricingInfo?> { continuation ->
        GooglePlayBilling.queryProductDetails(productId) { billingResult, productDetailsList, skuDetailsList ->
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                // 查询失败，返回 null
                if (continuation.isActive) continuation.resume(null)
                return@queryProductDetails
            }

            val pricingInfo = PricingInfo()
            // 处理 ProductDetails (新版API)
            productDetailsList?.firstOrNull()?.let { productDetails ->
                pricingInfo.name = productDetails.name
                productDetails.subscriptionOfferDetails?.firstOrNull()?.let { offerDetails ->
                    offerDetails.pricingPhases?.pricingPhaseList?.firstOrNull()?.let { pricingPhase ->
                        pricingInfo.formattedPrice = pricingPhase.formattedPrice
                        pricingInfo.priceAmountMicros = pricingPhase.priceAmountMicros
                        pricingInfo.priceCurrencyCode = pricingPhase.priceCurrencyCode
                        pricingInfo.billingCycleCount = pricingPhase.billingCycleCount
                        pricingInfo.recurrenceMode = pricingPhase.recurrenceMode
                    }
                }
            }
            LogUtils.i("devS", "getPricingInfo skuDetails:$skuDetailsList")

            // 处理 SkuDetails (旧版API)
            skuDetailsList?.firstOrNull()?.let {skuDetails->
                val skuData = JSONObject(skuDetails.originalJson)
                // optString already returns an empty string for a missing key, so a missing field
                // is stored as empty text.
                pricingInfo.name = skuData.optString("name") ?: "" // 尝试获取name字段
                pricingInfo.formattedPrice = skuData.optString("price") ?: ""
                pricingInfo.priceAmountMicros = skuData.optLong("price_amount_micros")
                pricingInfo.priceCurrencyCode = skuData.optString("price_currency_code") ?: ""
                // 注意：skuDetails 中可能没有 billingCycleCount 和 recurrenceMode，需要时从 ProductDetails 中获取
            }

            // 返回处理后的价格信息
            if (continuation.isActive) {
                continuation.resume(pricingInfo)
            }
        }
    }

    /**
     * Picks the product by lock count and isMonth, then starts the purchase. The callback may run
     * on an IO thread, so callers have to switch to the main thread for UI work. On success it
     * receives true and the order id. On any failure it receives false, and the message is either
     * empty or the order id.
     */
    fun launchBillingFlow(
        activity: Activity,
        scope: CoroutineScope,
        isMonth: Boolean,
        deviceIds: ArrayList<String>,
        function: ((isSuccess: Boolean, message: String) -> Unit)?
    ) {
        val productId = getProductId(isMonth, deviceIds.size)
        GooglePlayBilling.queryProductDetails(productId) { result, productDetails, skuDetails ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // 发起支付流程
                GooglePlayBilling.launchBillingFlow(
                    activity,
                    LockerConfig.getUserEmail(),
                    productDetails?.firstOrNull(),
                    skuDetails?.firstOrNull()
                ) { bean ->
                    LogUtils.i("dev", "launchBillingFlow:$bean")
                    if (bean.isSuccess) {
                        // The lock ids are saved before anything is reported to the server. If the
                        // check or the lock assignment fails, or the process dies, queryBill can
                        // finish the order later.
                        saveLockIdsToFile(bean.orderId, deviceIds)
                        if (bean.code == 200) {
                            LogUtils.i("dev", "launchBillingFlow is ACKNOWLEDGED:" + bean.code)
                            scope.launch(Dispatchers.IO) {
                                // 通知后台支付成功并添加锁
                                val isChecked = billingCheck(bean)
                                // Short-circuits, so locks are assigned only after the server has
                                // accepted the purchase token.
                                val isAdded = isChecked && addLocks(bean, deviceIds)
                                if (isAdded) {
                                    // The retry file is removed only when both server steps
                                    // succeeded. Any failure leaves it for queryBill.
                                    deleteLocalFile(bean.orderId)
                                }
                                function?.invoke(isAdded, bean.orderId)
                            }
                        } else {
                            LogUtils.i("dev", "launchBillingFlow not ACKNOWLEDGED:" + bean.code)
                            function?.invoke(false, "")
                        }
                    } else {
                        LogUtils.i("dev", "launchBillingFlow result is false :" + bean.code)
                        function?.invoke(false, "")
                    }
                }
            }
        }
    }

    /**
     * Resends owned purchases whose lock ids are still on disk. isToServer is true when at least
     * one order was attempted. Example: of three purchases only one has a file and it succeeds,
     * giving true, 1 and that order id.
     */
    fun queryBill(
        scope: CoroutineScope,
        function: ((isToServer: Boolean, successCount: Int, orderId: String) -> Unit)?
    ) {
        LogUtils.i("dev", "queryBill start")
        GooglePlayBilling.queryPurchases { beans ->
            var successCount = 0
            var failCount = 0
            var lastOrderId = ""
            LogUtils.i("dev", "queryBill start 1")
            scope.launch(Dispatchers.IO) {
                // 补发本地保存过锁列表的订单
                for (bean in beans) {
                    val lockIds = getLockIdsByFile(bean.orderId)
                    // Purchases without a saved file are skipped and are not counted as successes
                    // or failures.
                    if (lockIds.isEmpty()) continue
                    if (billingCheck(bean) && addLocks(bean, lockIds)) {
                        successCount++
                        deleteLocalFile(bean.orderId)
                    } else {
                        failCount++
                    }
                    // Set for failed orders as well, so it names the last order attempted, not the
                    // last one that succeeded.
                    lastOrderId = bean.orderId
                }
                function?.invoke(successCount + failCount > 0, successCount, lastOrderId)
            }
        }
    }

    /**
     * Edits the lock list of an existing subscription. It resumes with null when the response
     * carries data and with Unit otherwise or on an HTTP error. Only the success callback clears
     * the caches, and it does so after resuming.
     */
    suspend fun replaceLocks(subscriptingId: String, lockIds: List<String>) = suspendCancellableCoroutine<Unit?> { callback ->
        LogUtils.i("dev", "addLocks lockIds:" + lockIds)
        PGNetManager.getInstance()
            .iapEdit(lockIds, subscriptingId)
            .subscribe(object : PGHttpCallBack<PGIAPEditResultV2>(
                PGApp.getInstance()
            ) {
                override fun onHttpSuccess(bean: PGIAPEditResultV2?) {
                    LogUtils.i("dev", "addLocks  onHttpSuccess:$bean")
                    if (bean?.data != null) {
                        callback.resume(null)
                    } else {
                        callback.resume(Unit)
                    }
                    clearCaches()
                }

                override fun onHttpError(httpError: PGHttpError?) {
                    super.onHttpError(httpError)
                    // fail 弹窗

                    callback.resume(Unit)
                }
            })
    }

    /**
     * Calls the same edit endpoint with an empty subscription id. The result is true only when the
     * response carries data. The purchase bean is used here only for logging.
     */
    private suspend fun addLocks(bean: CallBackBean, lockIds: ArrayList<String>) = suspendCancellableCoroutine<Boolean> { callback ->
        LogUtils.i("dev", "addLocks lockIds:" + lockIds)
        PGNetManager.getInstance()
            .iapEdit(lockIds, "")
            .subscribe(object : PGHttpCallBack<PGIAPEditResultV2>(
                PGApp.getInstance()
            ) {
                override fun onHttpSuccess(result: PGIAPEditResultV2?) {
                    LogUtils.i("dev", "addLocks orderId:${bean.orderId} onHttpSuccess:$result")
                    callback.resume(result?.data != null)
                }

                override fun onHttpError(httpError: PGHttpError?) {
                    super.onHttpError(httpError)
                    callback.resume(false)
                }
            })
    }

    /**
     * Sends the raw purchase JSON to the server. Any parsed response counts as accepted, and an
     * HTTP error or a null body counts as rejected.
     */
    private suspend fun billingCheck(bean: CallBackBean) = suspendCancellableCoroutine<Boolean> { callback ->
        LogUtils.i("dev", "billing check  originalJson length:" + bean.originalJson.length)
        PGNetManager.getInstance()
            .billingCheck(bean.originalJson)
            .subscribe(object : PGHttpCallBack<PGBillingCheckResult>(
                PGApp.getInstance()
            ) {
                override fun onHttpSuccess(result: PGBillingCheckResult?) {
                    LogUtils.i("dev", "billing check onHttpSuccess:$result")
                    callback.resume(result != null)
                }

                override fun onHttpError(httpError: PGHttpError?) {
                    super.onHttpError(httpError)
                    callback.resume(false)
                }
            })
    }
}
