/*
 * A billing request that waits in GooglePlayBilling's queue until the client is connected; name
 * tells which call it replays.
 */
package com.quarinor.billing.bean

open class BillingMessage(val name: String)
