/*
 * Lets the user pick an admin type for a new access user and then sends them on to choose a
 * credential type. The title reads as staff when a workspace is selected or the account is staff.
 * Every admin type is allowed, and saving opens AccessTypeActivity instead of storing the user
 * here.
 */
package com.pg.smartlocker.ui.access.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.AccountUserRole
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.AdminType
import com.pg.smartlocker.utils.WorkSpaceUtil

class AdminTypeActivity : BaseAdminActivity() {

    companion object {
        fun createIntent(context: Context, accessUser: AccessUser): Intent {
            return Intent(context, AdminTypeActivity::class.java).apply {
                putExtra("extra_access_user", accessUser)
            }
        }

        fun start(context: Context, accessUser: AccessUser) {
            context.startActivity(createIntent(context, accessUser))
        }
    }

    override fun findViews(v: View?) {
        super.findViews(v)
        registerFinishReceiver("action_finish_access_user_activity")
        if (WorkSpaceUtil.isWorkSpaceSelected() || AccountUserRole.isStaff()) {
            setToolbarTitleRes(R.string.work_space_user_role_staff)
        } else {
            setToolbarTitleRes(R.string.access_admin_type_title)
        }
    }

    /**
     * Returns true for every user and type, so no admin type is filtered out.
     */
    override fun isAdminTypeAllowed(
        accessUser: AccessUser,
        adminType: AdminType
    ): Boolean = true

    /**
     * Saving only passes the user forward; credential enrollment happens in AccessTypeActivity.
     */
    override fun saveAccessUser(accessUser: AccessUser) {
        AccessTypeActivity.start(this, accessUser)
    }
}
