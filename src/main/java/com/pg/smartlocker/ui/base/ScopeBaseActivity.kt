/*
 * Base of the lock screens that run coroutines on the activity itself: the activity is a main-thread
 * CoroutineScope (launch / isActive are called on it), and everything started in it is cancelled
 * when the screen is destroyed.
 */
package com.pg.smartlocker.ui.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class ScopeBaseActivity : BaseBluetoothActivity(), CoroutineScope by MainScope() {

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }
}
