/*
 * Lets the user pick a second user for multi-user authentication and returns that user to the
 * caller as RESULT_OK. loadUsers fills the list through the shared viewModel for the current
 * access user. onNextClicked then either confirms the choice in a dialog or returns it directly.
 */
package com.pg.smartlocker.ui.access.activity

import android.app.Activity
import android.content.Intent
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.cache.dao.AccessUserDao
import com.pg.smartlocker.ui.fragment.dialog.MultiAuthSameUserDialog
import com.pg.smartlocker.ui.fragment.dialog.MultiUserAuthDialog
import com.pg.smartlocker.utils.UIUtil

class MultiUserAuthenticationSelectionActivity : BaseUserSelectionActivity() {
    override fun loadUsers() {
        val currentAccessUser = getCurrentAccessUser() ?: return
        viewModel.loadAccessUsers(accessUser = currentAccessUser)
    }

    override fun onNextClicked() {
        val topAccessUser = getCurrentAccessUser() ?: return
        val selectedUser = viewModel.getSelectedUser()?.access ?: return
        // Picking the current user first asks for confirmation in MultiAuthSameUserDialog, and the
        // result is returned from that dialog's callback.
        if (AccessUser.isSameUser(selectedUser, topAccessUser)) {
            MultiAuthSameUserDialog.newInstance().showDialog(supportFragmentManager, {
                returnResult(selectedUser)
            })
        } else {
            // A current user with an existing relation gets a dialog whose message names both
            // users. The selection is returned from the dialog's second callback.
            if (topAccessUser.hasUserRelation) {
                MultiUserAuthDialog
                    .newInstance()
                    .showDialog(supportFragmentManager, {
                        dialog ->
                        dialog.setMessage(buildAuthMessage(selectedUser))
                    }, {
                        returnResult(selectedUser)
                    })
            } else {
                returnResult(selectedUser)
            }
        }

    }

    private fun returnResult(selectionAccessUser: AccessUser) {
        val data = Intent()
        // The caller reads the chosen user back under this key.
        data.putExtra("extra_access_user", selectionAccessUser)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    private fun buildAuthMessage(selectionAccessUser: AccessUser): String {
        val currentAccessUser = getCurrentAccessUser() ?: return ""
        val nextAccessUser = AccessUserDao.getAccessUser(
            currentAccessUser.bluetooth,
            currentAccessUser.userRelation?.getRelatedUserId() ?: -1L
        )
        return UIUtil.getString(
            R.string.multi_auth_user_dialog_message,
            selectionAccessUser.name,
            nextAccessUser?.name
        )
    }


}
