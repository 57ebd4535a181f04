/*
 * Lets the user turn multiple verification on or off for one access user, pick which of passcode,
 * fingerprint and card are combined, and save that choice through the view model. onAttachContext
 * loads the user from the intent and sets the switch and the three check boxes. The switch
 * listener and onClick then change that state, and the save click builds a
 * MultipleVerificationMode from it. mAccessUser is set in onAttachContext and read by every
 * listener. After a successful save the new mode value is written back to it, other screens are
 * notified and RESULT_OK is returned.
 */
package com.pg.smartlocker.ui.access.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.MultipleVerificationMode
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.databinding.ActivityMultipleVerificationBinding
import com.pg.smartlocker.ui.access.viewmodel.MultipleVerificationViewModel
import com.pg.smartlocker.ui.base.BaseAccessActivity
import com.pg.smartlocker.ui.fragment.dialog.PremiumSubscriptionDialog
import com.pg.smartlocker.utils.UIUtil
import org.koin.androidx.viewmodel.ext.android.viewModel

class MultipleVerificationActivity : BaseAccessActivity() {
    /**
     * Inflated once, on first use; initContentView gives its root to setContentView, so every view
     * reference below comes from this one instance.
     */
    private val binding by lazy {
        ActivityMultipleVerificationBinding.inflate(layoutInflater)
    }

    private val viewModel by viewModel<MultipleVerificationViewModel>()

    /**
     * The user being edited; its multipleVerification value is overwritten only after a save
     * succeeds.
     */
    private lateinit var mAccessUser: AccessUser

    override fun initContentView() {
        super.initContentView()
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
        setContentView(binding.root)
    }

    override fun findViews(v: View?) {
        super.findViews(v)
        setToolbarTitleRes(R.string.multiple_verification_title)
        bindClickListeners()

        // Turning the switch on shows the options only for a premium account looked up by uuid2.
        // Otherwise the subscription dialog opens, and its callback turns the switch off and hides
        // the list again. Turning the switch off clears all three options, so enabling it again
        // starts with nothing selected.
        binding.multipleVerificationSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (LockerConfig.isPremiumAccount(mAccessUser.uuid2)) {
                    binding.verificationTypeLayout.visibility = View.VISIBLE
                    // Admins and guest students never get the passcode option, the same rule
                    // onAttachContext applies.
                    if (mAccessUser.isCurrentAdmin || mAccessUser.isGuestStudent) {
                        binding.passcodeCheckedTextView.visibility = View.GONE
                    }
                } else {
                    val dialog = PremiumSubscriptionDialog.newInstance()
                    dialog.display(supportFragmentManager) {
                        binding.multipleVerificationSwitch.setChecked(false)
                        binding.verificationTypeLayout.visibility = View.GONE
                    }
                }
            } else {
                binding.verificationTypeLayout.visibility = View.GONE
                binding.passcodeCheckedTextView.isChecked = false
                binding.fingerprintCheckedTextView.isChecked = false
                binding.cardCheckedTextView.isChecked = false
            }
        }
    }

    private fun bindClickListeners() {
        binding.passcodeCheckedTextView.setOnClickListener(this)
        binding.fingerprintCheckedTextView.setOnClickListener(this)
        binding.cardCheckedTextView.setOnClickListener(this)
        binding.saveTextView.setOnClickListener(this)
    }

    override fun onAttachContext(context: Context) {
        super.onAttachContext(context)

        // Returns early when the intent carries no user, so the switch and options keep their
        // layout defaults.
        mAccessUser = getIntentAccessUser() ?: return
        if (mAccessUser.isCurrentAdmin || mAccessUser.isGuestStudent) {
            binding.passcodeCheckedTextView.visibility = View.GONE
        }

        val value = mAccessUser.multipleVerification
        binding.multipleVerificationSwitch.setChecked(mAccessUser.isMultipleVerificationEnabled)
        // The stored integer is turned into one flag per factor, and each flag sets the matching
        // check box.
        val mode = MultipleVerificationMode.fromValue(value)
        binding.passcodeCheckedTextView.isChecked = mode.passcode
        binding.fingerprintCheckedTextView.isChecked = mode.fingerprint
        binding.cardCheckedTextView.isChecked = mode.card
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.passcode_checked_text_view -> {
                // A factor can be toggled only if the user already has it set up: a non-empty
                // passcode, or a non-zero fingerprint or card count. Otherwise a hint toast is
                // shown and the box stays as it was.
                if (TextUtils.isEmpty(mAccessUser.passcode)) {
                    UIUtil.showToast(R.string.multiple_verification_passcode_tips)
                } else {
                    binding.passcodeCheckedTextView.isChecked = !binding.passcodeCheckedTextView.isChecked
                }
            }
            R.id.fingerprint_checked_text_view -> {
                if (mAccessUser.fpNumber == 0) {
                    UIUtil.showToast(R.string.multiple_verification_fingerprint_tips)
                } else {
                    binding.fingerprintCheckedTextView.isChecked = !binding.fingerprintCheckedTextView.isChecked
                }
            }
            R.id.card_checked_text_view -> {
                if (mAccessUser.rfidNumber == 0) {
                    UIUtil.showToast(R.string.multiple_verification_rfid_tips)
                } else {
                    binding.cardCheckedTextView.isChecked = !binding.cardCheckedTextView.isChecked
                }
            }
            R.id.save_text_view -> {
                // Options not passed here keep the mode's defaults
                val mode = if (binding.multipleVerificationSwitch.isOn) {
                    MultipleVerificationMode(
                        true,
                        passcode = binding.passcodeCheckedTextView.isChecked,
                        fingerprint = binding.fingerprintCheckedTextView.isChecked,
                        card = binding.cardCheckedTextView.isChecked
                    )
                } else {
                    MultipleVerificationMode(true)
                }

                // Validity is checked only while the switch is on; with it off, the default mode
                // is saved without any check.
                if (binding.multipleVerificationSwitch.isOn && !mode.isValid()) {
                    UIUtil.showToast(R.string.multiple_verification_select_tips)
                } else {
                    saveMode(mode)
                }
            }
        }
    }

    private fun saveMode(mode: MultipleVerificationMode) {
        // Each state from the returned LiveData drives the screen. Loading shows a spinner whose
        // cancel action stops the request, success commits the change, and an error only hides the
        // spinner so the user can try again.
        viewModel.saveMultipleVerification(mAccessUser, mode).observe(this) {
            when (it) {
                is Resource.Loading -> {
                    showLoading {
                        viewModel.cancelRequest()
                    }
                }
                is Resource.Success -> {
                    // Updated only after success, so a failed or cancelled save leaves the local
                    // user unchanged.
                    mAccessUser.multipleVerification = mode.value
                    notifyAccessUserChanged()
                    hideLoading()
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                is Resource.Error -> {
                    hideLoading()
                }
            }
        }
    }

    companion object {
        /**
         * Puts the user under the extra_access_user key, the same key the other starters here use.
         */
        fun createIntent(context: Context, accessUser: AccessUser): Intent {
            val intent = Intent(context, MultipleVerificationActivity::class.java)
            intent.putExtra("extra_access_user", accessUser)
            return intent
        }
    }
}
