/*
 * Collects an alarm phone number with an area code and returns it to the caller as a Phone result.
 * createIntent passes any current Phone under "alarmPhone". initData puts that phone's number in
 * the tip line and preloads its area code. Tapping the area-code part of the field opens
 * CountryActivity through countryLauncher, and the country number it returns replaces the area
 * code. Confirm goes through submit, which builds a new Phone from the field and returns it under
 * the same "alarmPhone" key.
 */
package com.pg.smartlocker.ui.access.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.access.Phone
import com.pg.smartlocker.databinding.ActivityAlarmPhoneBinding
import com.pg.smartlocker.getTypedExtra
import com.pg.smartlocker.ui.activity.sys.CountryActivity
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.view.ViewClick

class AlarmPhoneActivity: BaseActivity(), ViewClick.OnClickListener {

    val binding by lazy {
        ActivityAlarmPhoneBinding.inflate(layoutInflater)
    }

    /**
     * Registered in a field initializer, so registration happens while the activity is
     * constructed; AndroidX requires registerForActivityResult to be called before the activity is
     * started.
     */
    private val countryLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            // Only an OK result carrying "extra_key_country_number" changes the area code. A
            // cancelled pick or a missing extra leaves the current area code as it was.
            data?.getStringExtra("extra_key_country_number")?.let { countryNumber ->
                binding.areaCodePhoneEditText.setAreaCodeText(countryNumber)
            }
        }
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
        // Taps on the area code reach onClick with the id area_code_phone_edit_text, which
        // launches the country picker.
        binding.areaCodePhoneEditText.setAreaCodeOnClickListener(this)
    }

    override fun initData(context: Context) {
        val alarmPhone = intent?.getTypedExtra("alarmPhone", Phone::class.java)
        if(alarmPhone == null) {
            binding.tipsTextView.visibility = View.GONE
        } else {
            binding.tipsTextView.visibility = View.VISIBLE
            binding.tipsTextView.text = UIUtil.formatString(R.string.new_alarm_phone_tips, alarmPhone.number)
            // Only the area code is preloaded into the field. The previous number appears only in
            // the tip text, so the user types the number again.
            binding.areaCodePhoneEditText.setAreaCodeText(alarmPhone.areaCode)
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when(view?.id) {
            R.id.confirm_text_view-> {
                submit()
            }
            R.id.area_code_phone_edit_text-> {
                val intent = CountryActivity.getActivityIntent(this)
                countryLauncher.launch(intent)
            }
        }
    }

    private fun submit() {
        // Only the number text is checked for emptiness. The area code is read as it stands and
        // put into the returned Phone even when it is empty.
        binding.areaCodePhoneEditText.text.toString().let { phoneText->
            if(phoneText.isEmpty()) {
                UIUtil.showToast(R.string.new_alarm_phone_empty_tips)
            } else {
                val areaCode = binding.areaCodePhoneEditText.areaCodeText.toString()
                val returnPhone = Phone(phoneText, areaCode)
                val intent = Intent()
                intent.putExtra("alarmPhone", returnPhone)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    companion object {
        fun createIntent(context: Context, phone: Phone?): Intent {
            return Intent(context, AlarmPhoneActivity::class.java).apply {
                putExtra("alarmPhone", phone)
            }
        }
    }


}
