/*
 * Lets a user change an access user's admin type. setupUser hides Next and the type dropdown for
 * the current admin, fills default dates for fingerprint-type users and preselects the user's
 * admin type. isAdminTypeAllowed rejects unlimited admin for users with active RFID.
 * saveAccessUser sends the change through the view model and reacts to Loading, Success and Error.
 * On success it notifies listeners, opens the user detail and closes.
 */
package com.pg.smartlocker.ui.access.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.common.util.TimeUtils
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.AdminType
import com.pg.smartlocker.data.bean.ErrorInfo
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.ui.access.viewmodel.ChangeAdminViewModel
import com.pg.smartlocker.utils.UIUtil
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangeAdminActivity : BaseAdminActivity() {

    val viewModel: ChangeAdminViewModel by viewModel()

    override fun setupUser(accessUser: AccessUser) {
        super.setupUser(accessUser)
        val isCurrentAdmin = accessUser.isCurrentAdmin
        setNextVisible(!isCurrentAdmin)
        setDropdownVisible(!isCurrentAdmin)
        applyDefaultTimeRange(accessUser)
        updateSelectedType(getAdminTypeIndex(accessUser))
    }

    /**
     * Only fingerprint-type users get dates. A start or end of 0 is treated as unset: start falls
     * back to TimeUtils.getCurrentDateTime and end to TimeUtils.plusDays(1L).
     */
    fun applyDefaultTimeRange(accessUser: AccessUser) {
        if (accessUser.isFingerprintType) {
            val startTime = accessUser.accessTime?.startTime ?: 0L
            val endTime = accessUser.accessTime?.endTime ?: 0L
            setDateTexts(
                accessUser.bluetooth,
                if (startTime == 0L) {
                    TimeUtils.getCurrentDateTime()
                } else {
                    startTime
                },
                if (endTime == 0L) {
                    TimeUtils.plusDays(1L)
                } else {
                    endTime
                }
            )
        }
    }

    /**
     * Returning false also shows a toast, so callers should not add their own message for this
     * case.
     */
    override fun isAdminTypeAllowed(accessUser: AccessUser, adminType: AdminType): Boolean {
        return if (accessUser.isRfidActive && adminType.isUnlimitedAdmin()) {
            UIUtil.showToast(R.string.access_admin_type_unlimited_admin_error)
            false
        } else {
            true
        }
    }

    override fun saveAccessUser(accessUser: AccessUser) {
        submitAdminChange(accessUser)
    }

    fun submitAdminChange(accessUser: AccessUser) {
        // The lambda captures the submitted accessUser, so Success opens the detail with that
        // exact instance.
        viewModel.changeAdmin(accessUser).observe(this) { onAdminResource(accessUser, it) }
    }

    private fun reloadAdmin() {
        viewModel.retry()
    }

    private fun onAdminResource(accessUser: AccessUser, resource: Resource<*>) {
        when (resource) {
            is Resource.Loading -> showLoading(onRetryClick = ::reloadAdmin)
            is Resource.Success -> finishWithUser(accessUser)
            is Resource.Error -> {
                hideLoading()
                // The throwable is converted to ErrorInfo. The same-HomeKit-password case gets its
                // own string, and any other error shows the raw message.
                if (ErrorInfo.fromThrowable(resource.throwable).isSameHomeKitPassword()) {
                    UIUtil.showToast(R.string.same_homekit_password)
                } else {
                    UIUtil.showMessage(resource.throwable.message)
                }
            }
        }
    }

    override fun findViews(v: View?) {
        super.findViews(v)
        setToolbarTitleRes(R.string.access_admin_type_title)
    }

    /**
     * Follows the same order as ChangeAccessTimeActivity.finishWithSuccess: hide the overlay,
     * notify, open the detail, then finish.
     */
    fun finishWithUser(accessUser: AccessUser) {
        hideLoading()
        notifyAccessUserChanged()
        AccessUserDetailActivity.start(this, accessUser)
        finish()
    }

    companion object {
        fun createIntent(context: Context, accessUser: AccessUser): Intent {
            return Intent(context, ChangeAdminActivity::class.java).apply {
                putExtra("extra_access_user", accessUser)
            }
        }

        fun start(context: Context, accessUser: AccessUser) {
            context.startActivity(createIntent(context, accessUser))
        }
    }
}
