/*
 * Chooses the next screen when an access user is being set up for a lock: an admin first picks
 * an admin type (AdminTypeActivity), a family member or staff member is permanent and goes
 * straight to the credential types (AccessTypeActivity) with no time, a user with a limited
 * schedule first gets an access time (NewAccessTimeActivity), and everyone else goes straight to
 * the credential types. Those screens continue the flow themselves.
 */
package com.pg.smartlocker.common

import android.app.Activity
import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.AccessUserRole
import com.pg.smartlocker.data.access.UserType
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.access.activity.AccessTypeActivity
import com.pg.smartlocker.ui.access.activity.AdminTypeActivity
import com.pg.smartlocker.ui.access.activity.NewAccessTimeActivity

class NavigatorAccessUser {

    /** For a user picked from the existing list. */
    fun show(
        activity: Activity,
        fragmentManager: FragmentManager,
        bluetoothBean: BluetoothBean,
        accessUser: AccessUser
    ) = navigate(activity, fragmentManager, bluetoothBean, accessUser)

    /** For a user just built on the new-user screen. */
    fun navigate(
        activity: Activity,
        fragmentManager: FragmentManager,
        bluetoothBean: BluetoothBean,
        accessUser: AccessUser
    ) {
        if (activity.isFinishing) return
        // The lock chosen on the calling screen is the one the user is set up for.
        accessUser.bluetoothBean = bluetoothBean
        when {
            accessUser.userRole == AccessUserRole.ADMIN -> AdminTypeActivity.start(activity, accessUser)
            accessUser.userRole == AccessUserRole.FAMILY_MEMBER || accessUser.userRole == AccessUserRole.STAFF -> {
                accessUser.accessTime = null
                accessUser.userType = UserType.resolve(bluetoothBean, accessUser.userRole, null, bluetoothBean.isOwner)
                AccessTypeActivity.start(activity, accessUser)
            }
            accessUser.isLimitedType -> NewAccessTimeActivity.start(activity, accessUser)
            else -> AccessTypeActivity.start(activity, accessUser)
        }
    }
}
