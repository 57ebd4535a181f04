/*
 * Creates an e-key access user from the inherited BasePasscodeActivity form and, on success,
 * returns to the main screen and opens ShareEKeyActivity for that user. saveUserPasscode is the
 * entry point. It checks the lock's passcode limit, then calls createAccessUser, whose LiveData
 * result goes to onCreateUserResult. Some failures are neither a server response nor a
 * NewAccessUserException. For those, AccessUserFailedDialog offers two paths: createAccessUser
 * again with isRetry set, or saveAccessUser. All requests and loading-dialog retries go through
 * one shared NewPasscodeViewModel.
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
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.data.cache.dao.AccessUserDao
import com.pg.smartlocker.data.exception.NewAccessUserException
import com.pg.smartlocker.pay.PayManager
import com.pg.smartlocker.ui.access.viewmodel.NewPasscodeViewModel
import com.pg.smartlocker.ui.fragment.dialog.AccessUserFailedDialog
import com.pg.smartlocker.utils.UIUtil
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 创建电子钥匙
 */
class NewEKeyActivity : BasePasscodeActivity() {

    val viewModel: NewPasscodeViewModel by viewModel()

    companion object {

        // Puts the user under "extra_access_user", the same key the other passcode screens use,
        // and starts the activity without expecting a result.
        fun start(context: Context, accessUser: AccessUser) {
            val intent = Intent(context, NewEKeyActivity::class.java)
            intent.putExtra("extra_access_user", accessUser)
            context.startActivity(intent)
        }

    }

    /**
     * Reached only from the dialog's temporary-user choice. Its result goes to onCreateResult,
     * which handles an error the same way as a failed create, so a failed save shows a message or
     * the failure dialog.
     */
    fun saveAccessUser(accessUser: AccessUser) {
        viewModel.saveAccessUser(accessUser).observe(this) { resource -> onCreateResult(this, accessUser, resource) }
    }

    private fun onCreateResult(activity: NewEKeyActivity, user: AccessUser, resource: Resource<*>) {
        when (resource) {
            is Resource.Loading -> activity.showLoading({ retryLoading(activity) })
            is Resource.Success -> {
                activity.hideLoading()
                // The share screen is opened after goToMain, with the same AccessUser object that
                // was saved.
                activity.goToMain()
                ShareEKeyActivity.startActivity(activity, user)
            }
            is Resource.Error -> {
                onCreateUserResult(activity, user, resource)
            }
        }
    }

    /**
     * 重试 loading
     */
    private fun retryLoading(activity: NewEKeyActivity) {
        activity.viewModel.retry()
    }

    /**
     * Every call observes a fresh LiveData from the view model, so each retry gets its own
     * observer tied to this activity's lifecycle.
     */
    private fun createAccessUser(accessUser: AccessUser) {
        viewModel.createAccessUser(accessUser).observe(this) { resource ->
            onCreateUserResult(this, accessUser, resource)
        }
    }

    /**
     * 新建用户失败时，给用户加上一个重试机制
     */
    private fun onCreateUserResult(activity: NewEKeyActivity, user: AccessUser, resource: Resource<*>) {
        when (resource) {
            is Resource.Loading -> {
                activity.showLoading({ retryLoadingFromError(activity) })
            }
            is Resource.Success -> {
                activity.hideLoading()
                // 成功后进入主页
                activity.goToMain()
                ShareEKeyActivity.startActivity(activity, user)
            }
            is Resource.Error -> {
                activity.hideLoading()
                val throwable = resource.throwable
                if (throwable is ResponseThrowable) {
                    if (throwable.isUserReachLimit()) {
                        PayManager.showUserLimitToast(user.bluetooth)
                    } else {
                        UIUtil.showToastMessage(throwable.errorMsg)
                    }
                } else if (throwable is NewAccessUserException) {
                    UIUtil.showToastMessage(throwable.errorMessage)
                } else {
                    // Any error other than ResponseThrowable or NewAccessUserException is treated
                    // as recoverable. The dialog lets the user resend the create request or fall
                    // back to saveAccessUser for the same user.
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
    private fun retryLoadingFromError(activity: NewEKeyActivity) {
        activity.viewModel.retry()
    }

    private fun retryCreateUser(user: AccessUser, activity: NewEKeyActivity) {
        // Marks the reused AccessUser as a retry before resending. Nothing here clears the flag,
        // so later creates with this object also carry it.
        user.isRetry = true
        activity.createAccessUser(user)
    }

    /**
     * 修改会员资料（重试时使用）
     */
    private fun onSaveUserRetry(activity: NewEKeyActivity, user: AccessUser) {
        activity.saveAccessUser(user)
    }

    override fun findViews(v: View?) {
        super.findViews(v)
        setToolbarTitleRes(R.string.e_key)
    }

    /**
     * When the limit is reached, a toast is shown and no request is sent; otherwise creation
     * starts.
     */
    override fun saveUserPasscode(accessUser: AccessUser, isUpdate: Boolean) {
        // 密码数量达到上限时提示
        if (isPasswordLimitReached()) {
            UIUtil.showToast(R.string.password_limit_reached)
            return
        }
        createAccessUser(accessUser)
    }

    override fun onAttachContext(context: Context) {
        super.onAttachContext(context)
        // The e-key form hides the passcode option row and the tip text of the shared layout.
        binding.passcodeOptionLayout.visibility = View.GONE
        binding.passcodeTipText.visibility = View.GONE
    }

    /**
     * Locks whose bean does not report support for the count limit always pass. Otherwise the
     * stored count of valid users with a passcode is compared to the lock's maximum. For example,
     * 10 stored against a maximum of 10 returns true and blocks creation, while 9 returns false.
     */
    fun isPasswordLimitReached(): Boolean {
        val bean = accessUser.bluetooth
        if (!bean.isSupportPasswordCountOverLimit()) {
            return false
        }
        val countValidUsersWithPasscode = AccessUserDao.instance.countValidUsersWithPasscode(bean)
        LogUtils.logDebug("有效密码数量：$countValidUsersWithPasscode")
        return countValidUsersWithPasscode >= UserCapacity.instance.maxPasscodeCount(bean)
    }
}
