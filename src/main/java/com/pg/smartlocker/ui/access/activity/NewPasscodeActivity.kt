/*
 * Creates a passcode access user from the inherited BasePasscodeActivity form and, on success,
 * returns to the main screen and opens ShareAccessCodeActivity for that user. saveUserPasscode is
 * the entry point: it stops with a toast when the lock's passcode limit is reached, otherwise
 * createAccessUser sends the request. onCreateUserResult then handles each Resource state. Server
 * errors are mapped through ErrorInfo to a limit toast, a duplicate HomeKit password toast, or the
 * raw message. Unexpected errors open AccessUserFailedDialog, whose choices loop back into
 * createAccessUser or saveAccessUser, all on one shared view model.
 */
package com.pg.smartlocker.ui.access.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.UserCapacity
import com.pg.smartlocker.data.bean.ErrorInfo
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.data.cache.dao.AccessUserDao
import com.pg.smartlocker.data.exception.NewAccessUserException
import com.pg.smartlocker.pay.PayManager
import com.pg.smartlocker.ui.access.viewmodel.NewPasscodeViewModel
import com.pg.smartlocker.ui.fragment.dialog.AccessUserFailedDialog
import com.pg.smartlocker.utils.UIUtil
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 创建 passcode
 */
class NewPasscodeActivity : BasePasscodeActivity() {

    private val viewModel: NewPasscodeViewModel by viewModel()

    companion object {
        fun start(context: Context, accessUser: AccessUser) {
            val intent = Intent(context, NewPasscodeActivity::class.java)
            intent.putExtra("extra_access_user", accessUser)
            context.startActivity(intent)
        }
    }

    /**
     * Fallback path from the failure dialog. onCreateResult handles an error the same way as a
     * failed create, so a failed save shows a message or the failure dialog.
     */
    private fun saveAccessUser(accessUser: AccessUser) {
        viewModel.saveAccessUser(accessUser).observe(this) { resource -> onCreateResult(this, accessUser, resource) }
    }

    private fun onCreateResult(activity: NewPasscodeActivity, user: AccessUser, resource: Resource<*>) {
        // The loading dialog's callback asks the same view model to retry its current request.
        when (resource) {
            is Resource.Loading -> activity.showLoading({ retryLoading(activity) })
            is Resource.Success -> {
                activity.hideLoading()
                activity.goToMain()
                ShareAccessCodeActivity.start(activity, user)
            }
            is Resource.Error -> {
                onCreateUserResult(activity, user, resource)
            }
        }
    }

    /**
     * 重试 loading
     */
    private fun retryLoading(activity: NewPasscodeActivity) {
        activity.viewModel.retry()
    }

    /**
     * Locks without support for the count limit always return false. Otherwise the stored count of
     * valid users with a passcode is compared to the lock's maximum: 10 stored against a maximum
     * of 10 returns true, while 9 returns false.
     */
    private fun isPasswordLimitReached(): Boolean {
        val bean = accessUser.bluetooth
        if (!bean.isSupportPasswordCountOverLimit()) {
            return false
        }
        val countValidUsersWithPasscode = AccessUserDao.instance.countValidUsersWithPasscode(bean)
        LogUtils.logDebug("有效密码数量：$countValidUsersWithPasscode")
        return countValidUsersWithPasscode >= UserCapacity.instance.maxPasscodeCount(bean)
    }

    private fun createAccessUser(accessUser: AccessUser) {
        viewModel.createAccessUser(accessUser).observe(this) { resource ->
            onCreateUserResult(this, accessUser, resource)
        }
    }

    /**
     * 新建用户失败时，给用户加上一个重试机制
     */
    private fun onCreateUserResult(activity: NewPasscodeActivity, user: AccessUser, resource: Resource<*>) {
        when (resource) {
            is Resource.Loading -> {
                activity.showLoading({ retryLoadingFromError(activity) })
            }
            is Resource.Success -> {
                activity.hideLoading()
                // 成功后进入主页
                activity.goToMain()
                ShareAccessCodeActivity.start(activity, user)
            }
            is Resource.Error -> {
                activity.hideLoading()
                val throwable = resource.throwable
                // A response error is rebuilt as ErrorInfo from its numeric code and message, so
                // the code checks choose the toast. The user-limit check runs before the HomeKit
                // duplicate check, and anything else shows the server text.
                if (throwable is ResponseThrowable) {
                    // 根据错误码判断错误类型
                    val errorInfo = ErrorInfo(throwable.code.toInt(), throwable.errorMsg)

                    if (errorInfo.isUserReachLimit) {
                        PayManager.showUserLimitToast(user.bluetooth)
                    } else if (errorInfo.isSameHomeKitPassword()) {
                        UIUtil.showToast(R.string.same_homekit_password)
                    } else {
                        UIUtil.showToastMessage(throwable.errorMsg)
                    }
                } else if (throwable is NewAccessUserException) {
                    UIUtil.showToastMessage(throwable.errorMessage)
                } else {
                    // Any other throwable is treated as recoverable. The dialog offers resending
                    // the create request or saving the same user through saveAccessUser.
                    val dialog = AccessUserFailedDialog.newInstance()
                    val manager = activity.supportFragmentManager
                    dialog.showDialog(manager, onSaveAgain = {
                        retryCreateUser(user, activity)
                    }, onUseTemporary = {
                        onSaveUserRetry(activity, user)
                    })
                }
            }
        }
    }

    /**
     * 重试 loading
     */
    private fun retryLoadingFromError(activity: NewPasscodeActivity) {
        activity.viewModel.retry()
    }

    private fun retryCreateUser(user: AccessUser, activity: NewPasscodeActivity) {
        // Marks the reused AccessUser as a retry before resending. Nothing here clears the flag,
        // so any later create with this object carries it.
        user.isRetry = true
        activity.createAccessUser(user)
    }

    /**
     * 修改会员资料（重试时使用）
     */
    private fun onSaveUserRetry(activity: NewPasscodeActivity, user: AccessUser) {
        activity.saveAccessUser(user)
    }

    override fun findViews(v: View?) {
        super.findViews(v)
        setToolbarTitleRes(R.string.new_passcode_title)
    }

    /**
     * When the limit is reached, only a toast is shown and no request is made. Otherwise the user
     * goes to createAccessUser.
     */
    override fun saveUserPasscode(accessUser: AccessUser, isUpdate: Boolean) {
        // 密码数量达到上限时提示
        if (isPasswordLimitReached()) {
            UIUtil.showToast(R.string.password_limit_reached)
            return
        }
        createAccessUser(accessUser)
    }
}
