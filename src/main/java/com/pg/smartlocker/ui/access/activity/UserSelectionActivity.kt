/*
 * Picks an access user for the current lock: loads users with the flag "N" and hands the lock and
 * chosen user to NavigatorAccessUser.
 */
package com.pg.smartlocker.ui.access.activity

import com.pg.smartlocker.common.NavigatorAccessUser

class UserSelectionActivity : BaseUserSelectionActivity() {

    override fun loadUsers() {
        val bluetooth = bluetoothBean ?: return
        viewModel.loadAccessUsers(bluetooth, "N")
    }

    override fun onNextClicked() {
        val bluetooth = bluetoothBean ?: return
        // A missing lock or selection ends the action without any message.
        val user = viewModel.getSelectedUser() ?: return
        val accessUser = user.access
        val navigatorAccessUser = NavigatorAccessUser()
        navigatorAccessUser.show(this, supportFragmentManager, bluetooth, accessUser)
    }

}
