/*
 * Collects an alarm email address and hands it back to the caller as an activity result.
 * createIntent passes any current address under the "alarmEmail" extra, and initData shows it in a
 * tip line or hides the tip when it is null or empty. Confirm returns the typed address under the
 * same "alarmEmail" key with RESULT_OK and finishes.
 */
package com.pg.smartlocker.ui.access.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.databinding.ActivityAlarmEmailBinding
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.view.ViewClick

class AlarmEmailActivity: BaseActivity(), ViewClick.OnClickListener {

    /**
     * Inflated lazily on first access; onPrepareContent sets its root as the content view, and the
     * view methods below all read from it.
     */
    val binding by lazy {
        ActivityAlarmEmailBinding.inflate(layoutInflater)
    }

    override fun onPrepareContent() {
        super.onPrepareContent()
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
        setContentView(binding.root)
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun findViews(arg: View?) {
        ViewClick.setClickListener(this, binding.confirmTextView)
    }

    override fun initData(context: Context) {
        // Same key that createIntent writes, so a null email passed there arrives as null here and
        // hides the tip.
        val alarmEmail = intent?.getStringExtra("alarmEmail")
        if(alarmEmail.isNullOrEmpty()) {
            binding.tipsTextView.visibility = View.GONE
        } else {
            binding.tipsTextView.visibility = View.VISIBLE
            binding.tipsTextView.text = UIUtil.formatString(R.string.new_alarm_email_tips, alarmEmail)
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when(view?.id) {
            R.id.confirm_text_view-> {
                val email = binding.emailEditText.text.toString()
                // Only emptiness is checked, so an empty field shows a toast and keeps the screen
                // open, while a non-empty value is returned exactly as typed.
                if(email.isEmpty()) {
                    UIUtil.showToast(R.string.new_alarm_email_empty_tips)
                } else {
                    val intent = Intent()
                    intent.putExtra("alarmEmail", email)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    companion object {
        fun createIntent(context: Context, email: String?): Intent {
            return Intent(context, AlarmEmailActivity::class.java).apply {
                putExtra("alarmEmail", email)
            }
        }
    }
}
