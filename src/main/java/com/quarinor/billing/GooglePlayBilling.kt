/*
 * Wraps the Play Billing client in a singleton that queues subscription requests until a
 * connection is set up. Callers first run initialize to build the client. Then launchBillingFlow,
 * queryProductDetails and queryPurchases either run right away or are stored in pendingQueue and
 * followed by connect. When setup succeeds, processQueue replays each stored request through the
 * same public method. The results of a launched purchase reach the caller later, through
 * purchasesUpdatedListener and the callback saved in pendingCallback. handlePurchase turns each
 * Purchase into a CallBackBean.
 */
package com.quarinor.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.quarinor.billing.bean.BillingBillingFlow
import com.quarinor.billing.bean.BillingMessage
import com.quarinor.billing.bean.BillingQueryProduct
import com.quarinor.billing.bean.BillingQueryPurchases
import com.quarinor.billing.bean.CallBackBean
import com.pg.common.util.LogUtils
import java.security.MessageDigest
import java.util.LinkedList
import java.util.Queue

object GooglePlayBilling {
    private val TAG = GooglePlayBilling::class.java.simpleName
    /**
     * Stays null until initialize runs, and every call on it is null-safe. Without initialize,
     * connect does nothing and queued requests are never replayed.
     */
    var billingClient: BillingClient? = null
    /**
     * Only the connection listener changes this flag: true on a successful setup and false on a
     * disconnect. It is volatile because those listener callbacks can run on a different thread
     * from the callers that read it.
     */
    @Volatile
    private var connected = false

    /**
     * 挂起状态回调
     */
    private var pendingCallback: ((CallBackBean) -> Unit)? = null

    /**
     * 挂起任务，等待client connected
     */
    private val pendingQueue: Queue<BillingMessage> by lazy { LinkedList() }

    /** This listener reports updates about state of purchases flow. */
    private val purchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult: BillingResult, purchases: List<Purchase>? ->
            LogUtils.i(TAG, "purchasesUpdatedListener $billingResult $purchases")
            // Any non-OK result, such as a cancelled purchase, is only logged here, and
            // pendingCallback is not invoked.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                purchases?.forEach {
                    // Each purchase goes to the callback of the most recent successful launch. A
                    // later launch replaces that callback, so updates from an earlier flow reach
                    // the newer caller.
                    handlePurchase(it, pendingCallback)
                }
            } else {
                // Handle any other error codes.
                LogUtils.i(TAG, "onPurchasesUpdated: $billingResult")
            }
        }

    /**
     * Synchronized together with the null check, so concurrent first calls build the client only
     * once. Later calls keep the existing client even if they pass a different context.
     */
    @Synchronized
    fun initialize(context: Context) {
        if (billingClient == null) {
            val pendingParams = PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .enablePrepaidPlans()
                .build()
            // The application context is used so that the singleton client does not hold a
            // reference to an Activity.
            billingClient = BillingClient.newBuilder(context.applicationContext)
                .setListener(purchasesUpdatedListener)
                .enableExternalOffer()
                .enablePendingPurchases(pendingParams).build()
        }
    }

    fun launchBillingFlow(
        activity: Activity,
        profileId: String,
        productDetails: ProductDetails?,
        skuDetails: SkuDetails?,
        callback: ((CallBackBean) -> Unit)?
    ) {
        LogUtils.i("jdoe", "productDetails:$productDetails  \nskuDetails:$skuDetails")
        // If both productDetails and skuDetails are null while connected, nothing is launched and
        // the callback is never called.
        if (connected) {
            if (productDetails != null) {
                newLaunchBillingFlow(activity, profileId, productDetails, callback)
            } else if (skuDetails != null) {
                oldLaunchBillingFlow(activity, profileId, skuDetails, callback)
            }
        } else {
            // A launch that is queued keeps its Activity reference until processQueue replays it
            // after a successful setup.
            pendingQueue.offer(BillingBillingFlow(activity, profileId, productDetails, skuDetails, callback))
            connect()
        }
    }

    private fun newLaunchBillingFlow(
        activity: Activity,
        profileId: String,
        productDetails: ProductDetails,
        callback: ((CallBackBean) -> Unit)?
    ) {
        val paramsList = ArrayList<BillingFlowParams.ProductDetailsParams>()
        val builder = BillingFlowParams.ProductDetailsParams.newBuilder()
        builder.setProductDetails(productDetails)
        // Only subscription products get an offer token, and only from the first offer (index 0).
        // Other product types are launched without one.
        if ("subs".equals(productDetails.productType, ignoreCase = true)) {
            if (!productDetails.subscriptionOfferDetails.isNullOrEmpty()) {
                val offerToken = productDetails.subscriptionOfferDetails?.get(0)?.offerToken
                if(!offerToken.isNullOrEmpty()){
                    builder.setOfferToken(offerToken)
                }
            }
        }
        paramsList.add(builder.build())

        // The account identifier sent with the flow is the SHA-256 hex of profileId, not the raw
        // id.
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(paramsList)
            .setObfuscatedAccountId(hashAccountId(profileId))
            .setIsOfferPersonalized(true)
            .build()
        val responseCode = billingClient?.launchBillingFlow(activity, billingFlowParams)
        LogUtils.i(TAG, "newLaunchBillingFlow: $responseCode")
        // The callback is kept for purchasesUpdatedListener only if the launch was accepted.
        // Otherwise the caller hears about the failure right away.
        if (responseCode != null && responseCode.responseCode == BillingClient.BillingResponseCode.OK) {
            pendingCallback = callback
        } else {
            // When billingClient is null there is no result, so the failure carries code 0 and a
            // blank message.
            callback?.invoke(CallBackBean(false,
                responseCode?.responseCode ?: 0, msg = responseCode?.debugMessage ?: ""))
        }
    }

    private fun oldLaunchBillingFlow(
        activity: Activity,
        profileId: String,
        skuDetails: SkuDetails,
        callback: ((CallBackBean) -> Unit)?
    ) {
        // Same steps as newLaunchBillingFlow, but built from SkuDetails, so no offer token is
        // involved.
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .setObfuscatedAccountId(hashAccountId(profileId))
            .setIsOfferPersonalized(true)
            .build()
        val responseCode = billingClient?.launchBillingFlow(activity, billingFlowParams)
        LogUtils.i(TAG, "oldLaunchBillingFlow: $responseCode")
        if (responseCode != null && responseCode.responseCode == BillingClient.BillingResponseCode.OK) {
            pendingCallback = callback
        } else {
            callback?.invoke(CallBackBean(false,
                responseCode?.responseCode ?: 0, msg = responseCode?.debugMessage ?: ""))
        }
    }

    fun queryProductDetails(
        productId: String,
        callback: (BillingResult, List<ProductDetails>?, List<SkuDetails>?) -> Unit
    ) {
        if (connected) {
            // If the feature check for this string does not return OK, including when the client
            // is null, the older SKU query is used. Only an OK answer selects the ProductDetails
            // query.
            if (billingClient?.isFeatureSupported("fff")
                    ?.responseCode != BillingClient.BillingResponseCode.OK
            ) {
                val skuList = ArrayList<String>()
                skuList.add(productId)
                val params = SkuDetailsParams.newBuilder()
                // The built params object is thrown away here. The next line builds params again
                // for the query.
                params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS).build()
                billingClient?.querySkuDetailsAsync(params.build()) { billingResult: BillingResult, skuDetailsList: List<SkuDetails>? ->
                    onSkuDetailsResponse(
                        callback,
                        billingResult,
                        skuDetailsList
                    )
                }
            } else {
                // The query is always for the subscription product type. The SKU branch also asks
                // only for subscriptions.
                val queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                        .setProductList(
                            mutableListOf(
                                QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(productId)
                                    .setProductType(BillingClient.ProductType.SUBS) // product type
                                    .build()
                            )
                        )
                        .build()
                // Either branch calls the caller's callback with exactly one of the two lists
                // filled in and null in the other slot.
                billingClient?.queryProductDetailsAsync(
                    queryProductDetailsParams
                ) { billingResult: BillingResult, productDetailsList: List<ProductDetails> ->
                    onProductDetailsResponse(
                        callback,
                        billingResult,
                        productDetailsList
                    )
                }
            }
        } else {
            // The queued message records the SUBS type. Replay goes back through
            // queryProductDetails, which picks the query path again at that time.
            pendingQueue.offer(BillingQueryProduct(productId, BillingClient.SkuType.SUBS, callback))
            connect()
        }
    }

    fun queryPurchases(callback: ((List<CallBackBean>) -> Unit)?) {
        if (connected) {
            val queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
            // Only subscription purchases are queried. One-time products owned by the user are not
            // returned.
            billingClient?.queryPurchasesAsync(queryPurchasesParams) { billingResult: BillingResult, purchases: List<Purchase> ->
                onPurchasesResponse(
                    callback,
                    billingResult,
                    purchases
                )
            }
        } else {
            pendingQueue.offer(BillingQueryPurchases(callback))
            connect()
        }
    }

    /**
     * Called every time a request is queued while disconnected, so several startConnection calls
     * can be made before one finishes. A failed setup leaves the queue untouched until the next
     * request calls connect again.
     */
    private fun connect() {
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The flag must be set before processQueue runs. Otherwise each replayed
                    // request would see itself as disconnected and be queued again.
                    connected = true
                    processQueue()
                } else {
                    LogUtils.i(TAG, "onBillingSetupFinished: $billingResult")
                }
            }

            override fun onBillingServiceDisconnected() {
                // After a disconnect, the next public call queues its request and reconnects
                // instead of using the client.
                connected = false
            }
        })
    }

    private fun processQueue() {
        // Runs inside the setup callback. With connected now true, each replayed request runs at
        // once instead of being queued again.
        while (!pendingQueue.isEmpty()) {
            val billingMessage = pendingQueue.poll()
            if (billingMessage != null) {
                // Requests are replayed in the order they were queued, each with its original
                // arguments and callback.
                if (billingMessage is BillingBillingFlow) {
                    launchBillingFlow(
                        billingMessage.activity, billingMessage.account,
                        billingMessage.productDetails, billingMessage.skuDetails, billingMessage.callback
                    )
                } else if (billingMessage is BillingQueryProduct) {
                    queryProductDetails(
                        billingMessage.productId,
                        billingMessage.callback
                    )
                } else if (billingMessage is BillingQueryPurchases) {
                    queryPurchases(billingMessage.callback)
                }
            }
        }
    }

    private fun onProductDetailsResponse(
        callback: (BillingResult, List<ProductDetails>?, List<SkuDetails>?) -> Unit,
        billingResult: BillingResult,
        productDetailsList: List<ProductDetails>
    ) {
        LogUtils.i(TAG, "queryProductDetailsAsync:" + billingResult.debugMessage
            + " :" + productDetailsList.size)
        // The caller always gets the result, even when it is not OK or the list is empty.
        callback(billingResult, productDetailsList, null)
    }
    private fun onSkuDetailsResponse(
        callback: (BillingResult, List<ProductDetails>?, List<SkuDetails>?) -> Unit,
        billingResult: BillingResult,
        skuDetailsList: List<SkuDetails>?
    ) {
        LogUtils.i(TAG, "querySkuDetailsAsync:" + billingResult.debugMessage + " ")
        callback(billingResult, null, skuDetailsList)
    }

    /**
     * The code tells the caller the state. Example: a PURCHASED purchase with isAcknowledged true
     * gives success with 201. A PURCHASED one not yet acknowledged gives success with 200. Any
     * other state, such as PENDING, gives failure with 100 and the state in the message.
     */
    private fun handlePurchase(
        purchase: Purchase,
        callback: ((CallBackBean) -> Unit)?
    ) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (purchase.isAcknowledged) {
                // The order id falls back to an empty string because Purchase can return a null
                // orderId.
                callback?.invoke(CallBackBean(true,
                    201,
                    purchase.packageName,
                    purchase.orderId?:"",
                    purchase.purchaseToken,
                    originalJson = purchase.originalJson))
            } else {
                LogUtils.i(TAG, "handlePurchase isAcknowledged")
                callback?.invoke(CallBackBean(true,
                    200,
                    purchase.packageName,
                    purchase.orderId?:"",
                    purchase.purchaseToken,
                    originalJson = purchase.originalJson))
            }
        } else {
            LogUtils.i(TAG, "handlePurchase: $purchase")
            callback?.invoke(CallBackBean(false,
                100,
                msg = "state is not purchased:${purchase.purchaseState }"))
        }
    }

    /**
     * 对用户id进行SHA-256摘要
     */
    private fun hashAccountId(accountId:String): String {
        // The 32-byte digest becomes 64 lowercase hex characters, two per byte, for example a byte
        // of 10 becomes "0a". The same profileId always gives the same string.
        return MessageDigest.getInstance("SHA-256")
            .digest(accountId.toByteArray())
            .joinToString("") { byte -> String.format("%02x", byte) }
    }


    private fun onPurchasesResponse(
        callback: ((List<CallBackBean>) -> Unit)?,
        result: BillingResult,
        purchases: List<Purchase>
    ) {
        LogUtils.i(TAG, "queryPurchasesAsync result:$result \npurchases:${purchases.size}")
        purchases.forEach {
            LogUtils.i(TAG, "queryPurchasesAsync purchase:$it")
        }
        // When the result is OK, the callback gets one bean per purchase. No purchases gives an
        // empty list, not a failure.
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            val beanList:ArrayList<CallBackBean> = ArrayList()
            for (purchase in purchases){
                // handlePurchase calls this lambda synchronously, so beanList is filled before it
                // is handed back below.
                handlePurchase(purchase){
                    bean -> beanList.add(bean)
                }
            }
            callback?.invoke(beanList)
        } else {
            // Handle any other error codes.
            LogUtils.i(TAG, "queryPurchasesAsync: $result")
            // A failed query still gives the caller a list, with one failure bean holding the
            // billing response code and debug message.
            callback?.invoke(
                mutableListOf(CallBackBean(false, result.responseCode,
                msg = result.debugMessage)))
        }
    }
}
