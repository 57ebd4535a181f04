/*
 * A queued queryPurchases call, as a BillingMessage named "queryPurchases".
 */
package com.quarinor.billing.bean

class BillingQueryPurchases(val callback: ((List<CallBackBean>) -> Unit)?) : BillingMessage("queryPurchases")
