/*
 * Adds a welcome-mode slot to a lock: a start and an end time and the days of the week it repeats
 * on (none = a one-off slot; the mask is the WeekBean layout, bit 0 Monday). Save stores the slot
 * through WelcomeModeRepository and returns RESULT_OK, after which the list reloads.
 * WelcomeModeEditActivity uses the same form to change an existing slot.
 */
package com.pg.smartlocker.ui.activity.lock

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TimePicker
import androidx.lifecycle.lifecycleScope
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.welcome.WelcomeModeRequest
import com.pg.smartlocker.domain.repositories.WelcomeModeRepository
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R
import java.text.DateFormatSymbols
import java.util.Calendar
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Open, so WelcomeModeEditActivity can reuse the form and change only the title and how a saved
 * slot is submitted.
 */
open class WelcomeModeCreationActivity : BaseBluetoothActivity() {

    /**
     * Koin injects the repository lazily, on its first use in submit.
     */
    protected val repository: WelcomeModeRepository by inject()
    protected val beginPicker: TimePicker by lazy { findViewById(R.id.welcome_mode_begin_picker) }
    protected val endPicker: TimePicker by lazy { findViewById(R.id.welcome_mode_end_picker) }
    /**
     * A box's index is its bit in the week mask. The boxes exist only after initData, so setWeek
     * must run after it.
     */
    private val dayBoxes = ArrayList<CheckBox>()

    override fun getLayoutId(): Int = R.layout.activity_welcome_mode_creation

    override fun findViews(rootView: View?) {
        setClickListeners(this, findViewById(R.id.welcome_mode_save))
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(titleRes())
        beginPicker.setIs24HourView(true)
        endPicker.setIs24HourView(true)
        val days = findViewById<LinearLayout>(R.id.welcome_mode_days)
        // shortWeekdays is indexed by Calendar day constants (SUNDAY = 1 through SATURDAY = 7).
        val names = DateFormatSymbols.getInstance().shortWeekdays
        for (bit in 0..6) {
            val box = CheckBox(this)
            // Maps mask bit to weekday: bit 0 gives (1) % 7 + 1 = 2 = MONDAY, bit 5 gives 7 =
            // SATURDAY, and bit 6 gives 7 % 7 + 1 = 1 = SUNDAY.
            box.text = names[(bit + 1) % 7 + Calendar.SUNDAY]
            days.addView(box)
            dayBoxes.add(box)
        }
    }

    protected open fun titleRes(): Int = R.string.welcome_mode_creation_title

    protected fun setWeek(week: Int) {
        // Example: a week of 5 (binary 101) checks the Monday and Wednesday boxes and clears the
        // rest.
        dayBoxes.forEachIndexed { index, box -> box.isChecked = week and (1 shl index) != 0 }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id == R.id.welcome_mode_save) {
            save()
        }
    }

    private fun save() {
        val bean = bluetoothBean ?: return
        // Times become minutes since midnight. A slot of 22:00 to 06:00 gives begin 1320 and end
        // 360 and is rejected, as are equal times, so a slot cannot cross midnight.
        val begin = beginPicker.hour * 60 + beginPicker.minute
        val end = endPicker.hour * 60 + endPicker.minute
        if (end <= begin) {
            UIUtil.showToast(R.string.welcome_mode_time_invalid)
            return
        }
        var week = 0
        // Sets bit index for each checked box. No checked box leaves week 0.
        dayBoxes.forEachIndexed { index, box -> if (box.isChecked) week = week or (1 shl index) }
        // A new slot is created switched on (1). The edit screen replaces this value with the
        // slot's existing switch.
        val request = WelcomeModeRequest(
            bean.uuid, WelcomeModeRequest.SYNC, 1,
            beginPicker.hour, beginPicker.minute, endPicker.hour, endPicker.minute, week
        )
        showLoading()
        // lifecycleScope cancels the save if the activity is destroyed first, so hideLoading and
        // finish do not run on a dead screen.
        lifecycleScope.launch {
            val result = submit(bean, request)
            hideLoading()
            if (result is Result.Success<*>) {
                setResult(RESULT_OK)
                finish()
            } else {
                // Shows the failure's own message when there is one, and falls back to try_again
                // otherwise.
                UIUtil.showTextToast((result as? Result.Failure)?.message ?: getString(R.string.try_again))
            }
        }
    }

    /**
     * Hook that decides how the request is stored. The base version adds a new slot.
     */
    protected open suspend fun submit(bean: BluetoothBean, request: WelcomeModeRequest): Result<*> =
        repository.saveWelcomeMode(bean, request)

    companion object {
        @JvmStatic
        fun createIntent(context: Context, bluetoothBean: BluetoothBean?): Intent {
            // Always targets the creation screen. The edit screen has its own createIntent.
            val intent = Intent(context, WelcomeModeCreationActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            return intent
        }
    }
}
