/*
 * Refreshing the UI switches the fragment back to normal mode.
 */
package com.pg.smartlocker.ui.fragment

internal fun ProHostLockListFragment.refreshUi() {
    showNormalMode()
}
