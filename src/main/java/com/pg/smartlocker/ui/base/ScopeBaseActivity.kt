/*
 * Base of the lock screens that run coroutines on the activity itself: the activity is a main-thread
 * CoroutineScope (launch / isActive are called on it), and everything started in it is cancelled
 * when the screen is destroyed. The toolbar title can be set as a property (toolbarTitleRes).
 */
package com.pg.smartlocker.ui.base

import androidx.annotation.StringRes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class ScopeBaseActivity : BaseBluetoothActivity(), CoroutineScope by MainScope() {

    @StringRes
    private var titleRes = 0

    /** Title shown in the toolbar (a string resource). */
    var toolbarTitleRes: Int
        @JvmName("getToolbarTitleResource") get() = titleRes
        @JvmName("setToolbarTitleResource") set(value) {
            titleRes = value
            setToolbarTitleRes(value)
        }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }
}
