/*
 * Shows searchLocks in the list or grid fragment, whichever matches the last chosen display mode,
 * then reports how many locks matched.
 */
package com.pg.smartlocker.ui.fragment

import com.pg.smartlocker.data.config.LockerConfig

internal fun ProHostLockListFragment.showSearchResults() {
    if (LockerConfig.isLastChooseListMode()) {
        locksListFragment.setLocks(searchLocks.toMutableList())
    } else {
        locksGridFragment.setLocks(searchLocks.toMutableList())
    }
    showResultCount(searchLocks.size)
}
