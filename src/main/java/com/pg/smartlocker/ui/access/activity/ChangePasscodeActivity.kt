/*
 * Changes an access user's passcode with the inherited BasePasscodeActivity form. saveUserPasscode
 * sends the user with its new passcode through ChangePasscodeViewModel (lock and server); on
 * success the other user screens are told, and the caller gets RESULT_OK, on which it reloads the
 * user. An error shows the server's message and leaves the form open for another try.
 */
package com.pg.smartlocker.ui.access.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.bean.ErrorInfo
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.ui.access.viewmodel.ChangePasscodeViewModel
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangePasscodeActivity : BasePasscodeActivity() {

    private val viewModel: ChangePasscodeViewModel by viewModel()

    companion object {
        /** Launched for a result: RESULT_OK once the new passcode is saved. */
        fun createIntent(context: Context, accessUser: AccessUser): Intent {
            val intent = Intent(context, ChangePasscodeActivity::class.java)
            intent.putExtra("extra_access_user", accessUser)
            return intent
        }
    }

    override fun findViews(v: View?) {
        super.findViews(v)
        setToolbarTitleRes(R.string.change_passcode_title)
    }

    override fun saveUserPasscode(accessUser: AccessUser, isUpdate: Boolean) {
        viewModel.changePasscode(accessUser).observe(this) { resource -> onChangeResult(resource) }
    }

    private fun onChangeResult(resource: Resource<*>) {
        when (resource) {
            is Resource.Loading -> showLoading({ viewModel.retry() })
            is Resource.Success -> {
                hideLoading()
                notifyAccessUserChanged()
                setResult(Activity.RESULT_OK)
                finish()
            }
            is Resource.Error -> {
                hideLoading()
                val throwable = resource.throwable
                if (throwable is ResponseThrowable &&
                    ErrorInfo(throwable.code.toInt(), throwable.errorMsg).isSameHomeKitPassword()
                ) {
                    UIUtil.showToast(R.string.same_homekit_password)
                } else {
                    UIUtil.showToastMessage(throwable?.message)
                }
            }
        }
    }
}
