/*
 * Lets the user choose a passcode and a start/end time, then asks the view model to create a
 * one-time password for the lock described by bluetoothBean. initData sets the picker's time zone,
 * the passcode field, the flow observers and the click listeners, but only when a bean is present.
 * Save runs the passcode checks and then the time-window checks, and only if every check passes
 * builds a OneTimePwdBean from the current field values. The view model reports progress on
 * uiStateFlow and the created password on successFlow, which opens the details screen and closes
 * this one.
 */
package com.pg.smartlocker.ui.activity.user.onetime

import android.content.Context
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.PasscodeHelper
import com.pg.smartlocker.common.ValidityUtils
import com.pg.smartlocker.common.showMessage
import com.pg.smartlocker.common.showToast
import com.pg.smartlocker.common.toOneTimePwd
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.OneTimePwdBean
import com.pg.smartlocker.data.bean.UiState
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.databinding.ActivityOneTimeCreationBinding
import com.pg.smartlocker.password.PwdManager
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.ui.viewmodels.OneTimeCreationViewModel
import com.pg.smartlocker.utils.Complexity
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.Util
import com.pg.smartlocker.view.EditChangeText
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class OneTimeCreationActivity : BaseBluetoothActivity() {
    private val binding by lazy { ActivityOneTimeCreationBinding.inflate(layoutInflater) }
    private val viewModel by viewModel<OneTimeCreationViewModel>()

    companion object {
        // Callers must use this entry point so the bean arrives under
        // BluetoothBean.EXTRA_BLUETOOTH.
        fun launch(context: Context, bluetoothBean: BluetoothBean) {
            val intent = Intent(context, OneTimeCreationActivity::class.java)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }

    override fun initContentView() {
        super.initContentView()
        setContentView(binding.root)
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
    }

    override fun initData(context: Context?) {
        super.initData(context)
        // With no bean the method returns before anything is wired, so no observers are set and
        // the save button gets no listener.
        val bluetoothBean = bluetoothBean ?: return

        // Time zone configuration
        binding.dateTimePicker.setTimeZone(bluetoothBean.timeZone)

        setupPasscode(bluetoothBean)
        observeFlows()
        setupListeners()
    }

    private fun setupPasscode(bluetoothBean: BluetoothBean) {
        binding.passcodeEditText.setText(bluetoothBean)
        // Every edit calls setText with the same bean again, the same call made once on the line
        // above.
        binding.passcodeEditText.setOnChangeListener(object : EditChangeText.OnChangeListener {
            override fun onChange() {
                binding.passcodeEditText.setText(bluetoothBean)
            }
        })
        Util.setTextFromRes(binding.lowSecurityTextView, R.string.low_password_security)
        // The single level value drives both the low-security warning binding and the number shown
        // in the hint.
        val level = PwdManager.getSecurityLevel(this.bluetoothBean)

        Complexity.bindPasscodeWarning(binding.passcodeEditText, binding.lowSecurityTextView, level)

        binding.passcodeEditText.hint =
            String.format(getString(R.string.family_password_hint), level.toString())
    }

    private fun observeFlows() {
        observeUiState()
        observeSuccess()
    }

    private fun observeSuccess() {
        lifecycleScope.launch {
            // collectLatest cancels an unfinished block when a newer value arrives, but each block
            // here only starts navigation and ends quickly.
            viewModel.successFlow.collectLatest { oneTimePwdBean ->
                navigateToDetails(oneTimePwdBean)
            }
        }
    }

    private fun observeUiState() {
        lifecycleScope.launch {
            // Success only hides the loader; moving on is handled by observeSuccess on a separate
            // flow.
            viewModel.uiStateFlow.collectLatest { uiState ->
                when (uiState) {
                    is UiState.Loading -> {
                        showLoading()
                    }

                    is UiState.Success -> {
                        hideLoading()
                    }

                    is UiState.Failure -> {
                        hideLoading()
                        val message = uiState.message
                            ?: UIUtil.getString(R.string.unknown_error)
                        showMessage(message)
                    }
                }
            }
        }
    }

    private fun setupListeners() {
        binding.backButton.setOnBackButtonClickListener { finish() }

        binding.saveButton.setOnClickListener {
            // Each validator shows its own message, so an invalid click just returns without
            // calling the view model.
            if (!isInputValid()) return@setOnClickListener

            submitPassword()
        }
    }

    private fun submitPassword() {
        val bluetoothBean = this.bluetoothBean ?: return

        val oneTimePwdBean = buildOneTimePwd(bluetoothBean)

        viewModel.createPassword(bluetoothBean, oneTimePwdBean)
    }

    private fun buildOneTimePwd(bluetoothBean: BluetoothBean): OneTimePwdBean {
        val passcode = binding.passcodeEditText.text
        val startTime = binding.dateTimePicker.startTime
        val endTime = binding.dateTimePicker.endTime
        val name = UIUtil.getString(R.string.one_time_pwd)

        // The name is always the fixed localized one-time label, and the final argument is always
        // true here.
        return bluetoothBean.toOneTimePwd(startTime, endTime, name, passcode, true)
    }

    private fun navigateToDetails(oneTimePwdBean: OneTimePwdBean) {
        // The broadcast goes out before the bean check, so it is sent even when the bean is null
        // and the details screen is not opened.
        IntentConfig.sendBroadcast("com.pg.smartlocker.update_permission_password")
        val bluetoothBean = this.bluetoothBean ?: return
        OneTimeDetailsActivity.startDetails(this, bluetoothBean, oneTimePwdBean)
        finish()
    }

    private fun isInputValid(): Boolean {
        val bluetoothBean = this.bluetoothBean ?: return false
        val passcode = binding.passcodeEditText.text
        val startTime = binding.dateTimePicker.startTime
        val endTime = binding.dateTimePicker.endTime

        // The && short-circuits, so the time window is checked only after the passcode passes, and
        // at most one message appears per click.
        return validatePasscode(passcode, bluetoothBean)
                && validateValidity(bluetoothBean, startTime, endTime)
    }

    /**
     * The checks run in a fixed order and the first one that hits shows its message and returns
     * false, so later checks are skipped. The length message has the lock's expected passcode
     * length formatted into it.
     */
    private fun validatePasscode(passcode: String, bluetoothBean: BluetoothBean): Boolean {
        val helper = PasscodeHelper

        if (helper.isPasscodeLengthInvalid(passcode, bluetoothBean)) {
            val hint = getString(R.string.incorrect_pwd)
            val formatted = String.format(hint, helper.getPasscodeLength(bluetoothBean).toString())
            showMessage(formatted)
            return false
        }

        if (helper.isPasscodeNotTaken(passcode, bluetoothBean)) {
            showToast(R.string.pwd_not_legal_number)
            return false
        }

        if (helper.isSimplePasscodeRejected(passcode, bluetoothBean)) {
            showToast(R.string.pwd_not_legal_complexity)
            return false
        }

        if (helper.isEnhancedPasscodeValid(passcode, bluetoothBean)) {
            showToast(R.string.password_part_exists)
            return false
        }

        if (helper.isPasscodeAllowedForUser(passcode, bluetoothBean)) {
            showToast(R.string.password_exists)
            return false
        }

        return true
    }

    /**
     * The order matters for which message the user sees. For example, a start and end both at
     * 10:00 give the same-minute error, even if that time is also in the past.
     */
    private fun validateValidity(
        bluetoothBean: BluetoothBean,
        startDate: Long,
        endDate: Long
    ): Boolean {
        val v = ValidityUtils

        if (v.isSameMinute(startDate, endDate)) {
            showToast(R.string.invalid_format_error1)
            return false
        }

        if (v.isStartAfterEnd(startDate, endDate)) {
            showToast(R.string.invalid_format_error2)
            return false
        }

        if (with(v) { endDate.isBeforeNow() }) {
            showToast(R.string.invalid_format_error4)
            return false
        }

        // The lock's begin/end window is enforced only when isLongTerm is true; otherwise any
        // future window that passed the checks above is accepted.
        if (bluetoothBean.isLongTerm() &&
            v.isOutsideBeginEndWindow(bluetoothBean, startDate, endDate)
        ) {
            showToast(R.string.incorrect_time_period)
            return false
        }

        return true
    }
}
