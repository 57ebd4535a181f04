/*
 * An abstract screen for choosing a user's access time as a validity period, a one-time slot or a
 * recurring schedule. initData reads the AccessUser and picks the initial type, which is locked to
 * the validity period for a guest admin in a workspace. It then configures the pickers in the
 * lock's time zone, sets the default dates and attaches the listeners. One date picker and one
 * time picker serve both the start and end views, and their callbacks route each chosen value to
 * whichever view it belongs to. Next checks the network, runs submitIfValid through runWithBleCheck,
 * and hands a valid time to the subclass's onValidSubmit.
 */
package com.pg.smartlocker.ui.access.activity

import android.content.Context
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.AccessTimeUtils
import com.pg.smartlocker.common.DateTimeUtils
import com.pg.smartlocker.common.ValidityUtils
import com.pg.smartlocker.common.buildDatePicker
import com.pg.smartlocker.common.buildTimePicker
import com.pg.smartlocker.common.configurePicker
import com.pg.smartlocker.data.access.AccessTime
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.AccessUserRole
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.databinding.ActivityAccessTimeBinding
import com.pg.smartlocker.ui.base.BaseAccessActivity
import com.pg.smartlocker.utils.NetworkUtil
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.WorkSpaceUtil
import com.pg.smartlocker.view.dialog.WheelViewDialog
import com.pg.smartlocker.view.pickview.TimePickerView
import java.util.Date

abstract class BaseAccessTimeActivity : BaseAccessActivity() {
    /**
     * Assigned in initData from the intent extra. isValidTime and the picker setup read it, so
     * they require that assignment to have happened first.
     */
    lateinit var accessUser: AccessUser

    val binding by lazy {
        ActivityAccessTimeBinding.inflate(layoutInflater)
    }

    /**
     * The order of this list defines every type index used here: the drop-down's selectIndex, the
     * wheel dialog's result and updateTimeVisibility. Index 0 is the validity period.
     */
    val timeTypes = arrayListOf(AccessTime.TimeType.VALIDITY_PERIOD, AccessTime.TimeType.ONE_TIME, AccessTime.TimeType.RECURRING)

    /**
     * Built once from each type's title resource in the same order as timeTypes, so an index in
     * one list names the same type in the other.
     */
    private val timeTypeNames = timeTypes.map{ u -> UIUtil.getString(u.titleResId) }

    /**
     * A single lazily built picker is shared by the start and end views. Each opening seeds it
     * with the view it is shown for.
     */
    val datePicker: TimePickerView by lazy {
        buildDatePicker().build()
    }

    val timePicker: TimePickerView by lazy {
        buildTimePicker().build()
    }



    override fun onPrepareContent() {
        super.onPrepareContent()
        setLightStatusBar()
        setContentView(binding.root)
    }

    override fun findViews(rootView: View?) {
        super.findViews(rootView)

        binding.disabledView.isEnabled = false
        binding.nextTextView.let { view ->
            view.setOnClickListener(this)
        }
    }

    override fun initData(context: Context) {
        super.initData(context)
        // With no user extra, initData stops here. No type is selected and the pickers and
        // listeners are never set up.
        val user = getAccessUserExtra() ?: return
        accessUser = user
        if (!WorkSpaceUtil.isWorkSpaceSelected()) {
            // Outside workspace mode, the default selection is the validity period and the
            // drop-down stays editable. Only selectTypeIndex runs, so the views' visibility is
            // left as laid out.
            selectTypeIndex(0)
            binding.accessTimeTypeDropDownView.let {
                it.isEnabled = true
                it.setDropdownIconVisibility(View.VISIBLE)
            }
        } else {
            // Workspace mode: a guest admin is fixed to the validity period
            if (user.userRole == AccessUserRole.GUEST_ADMIN) {
                // The index resolves to 0 with the current timeTypes order. updateTimeVisibility
                // selects it again and also shows the start and end views.
                val index = timeTypes.indexOf(AccessTime.TimeType.VALIDITY_PERIOD)
                selectTypeIndex(index)
                binding.accessTimeTypeDropDownView.let {
                    it.isEnabled = false
                    it.setDropdownIconVisibility(View.GONE)
                }
                updateTimeVisibility(index)
            } else {
                selectTypeIndex(0)
                binding.accessTimeTypeDropDownView.let {
                    it.isEnabled = true
                    it.setDropdownIconVisibility(View.VISIBLE)
                }
            }
        }
        // Runs after the type selection, for every role. The pickers, defaults and cycle view all
        // take their time zone from the lock's BluetoothBean.
        initPickers(accessUser.bluetooth)
        initDefaultDates(accessUser.bluetooth)
        initClickListeners()
        initPickerListeners()
    }

    fun initPickers(bean: BluetoothBean) {
        binding.cycleView.setTimeZone(bean.timeZone)

        datePicker.let {
            // The date picker and the time picker get complementary flag arrays: the first three
            // entries versus the fourth and fifth. onDateEvent then matches the callback's view
            // against the start and end picker ids.
            it.configurePicker(bean.timeZone, booleanArrayOf(true, true, true, false, false, false)) { date, v ->
                onDateEvent(date, v, bean)
            }
            // Dismissing either picker resets both views, whichever one opened it.
            it.setOnDismissListener { picker -> onDatePickerDismiss(picker) }
        }
        timePicker.let {
            it.configurePicker(bean.timeZone, booleanArrayOf(false, false, false, true, true, false)){
                    date, v ->
                onTimeEvent(date, v, bean)
            }
            it.setOnDismissListener { picker -> onTimePickerDismiss(picker) }
        }
    }

    fun initDefaultDates(bean: BluetoothBean) {
        // Example: the start shows the start of today and the end shows exactly one day later, so
        // the range runs from today 00:00 to tomorrow 00:00.
        val today = DateTimeUtils.getStartOfToday()
        showDateTexts(bean, today, DateTimeUtils.addDays(today, 1))
    }


    fun initClickListeners() {
        binding.accessTimeTypeDropDownView.let {
            it.setOnClickListener(this)
        }
    }

    fun initPickerListeners() {
        binding.let { b ->
            b.startDateTimePickerView.setOnDateListener {
                // The shared picker is given this view's current date before it is shown, so it
                // opens on that value rather than on the other view's.
                datePicker.setDate(binding.startDateTimePickerView.date)
                datePicker.show(binding.startDateTimePickerView)
            }
            b.startDateTimePickerView.setOnTimeListener {
                timePicker.setDate(binding.startDateTimePickerView.date)
                timePicker.show(binding.startDateTimePickerView)
            }
            b.endDateTimePickerView.setOnDateListener {
                datePicker.setDate(binding.endDateTimePickerView.date)
                datePicker.show(binding.endDateTimePickerView)
            }
            b.endDateTimePickerView.setOnTimeListener {
                timePicker.setDate(binding.endDateTimePickerView.date)
                timePicker.show(binding.endDateTimePickerView)
            }
        }
    }

    private fun onDateEvent(date: Date?, view: View?, bean: BluetoothBean) {
        when(view?.id) {
            R.id.start_date_time_picker_view ->{
                binding.startDateTimePickerView.let {
                    // Only the date part is applied here. onTimeEvent applies the time part to the
                    // same view, and both use the lock's time zone.
                    it.setDate(date!!, bean.timeZone)
                }
            }
            R.id.end_date_time_picker_view ->{
                binding.endDateTimePickerView.let {
                    it.setDate(date!!, bean.timeZone)
                }
            }
        }
    }

    private fun onTimeEvent(date: Date?, view: View?, bean: BluetoothBean) {
        when(view?.id) {
            R.id.start_date_time_picker_view ->{
                binding.startDateTimePickerView.let {
                    it.setTime(date!!, bean.timeZone)
                }
            }
            R.id.end_date_time_picker_view ->{
                binding.endDateTimePickerView.let {
                    it.setTime(date!!, bean.timeZone)
                }
            }
        }
    }

    private fun onDatePickerDismiss(picker: Any?) {
        binding.startDateTimePickerView.resetState()
        binding.endDateTimePickerView.resetState()
    }

    private fun onTimePickerDismiss(picker: Any?) {
        binding.startDateTimePickerView.resetState()
        binding.endDateTimePickerView.resetState()
    }

    fun showDateTexts(bluetoothBean: BluetoothBean, startTimeMillis: Long, endTimeMillis: Long) {
       binding.startDateTimePickerView.let {
           it.setDateText(startTimeMillis, bluetoothBean.timeZone)
       }
        binding.endDateTimePickerView.let {
            it.setDateText(endTimeMillis, bluetoothBean.timeZone)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id) {
            R.id.access_time_type_drop_down_view -> {
                // The wheel lists timeTypeNames. The chosen index goes to the subclass's
                // onTimeTypeSelected, which decides whether to call updateTimeVisibility.
                val selectDialog = WheelViewDialog.newInstance(timeTypeNames)
                selectDialog.showPicker(supportFragmentManager, {
                    selectDialog.setConfirmText(R.string.done)
                }, { index, _ ->
                    onTimeTypeSelected(index)
                })
            }
            R.id.next_text_view -> {
                // The network is checked before any validation, so an offline tap shows only this
                // toast.
                if(!NetworkUtil.isNetworkAvailable(this)) {
                    UIUtil.showToast(R.string.incorrect_net)
                    return
                }
                runWithBleCheck { submitIfValid() }
            }
        }
    }

    fun selectTypeIndex(position: Int) {
        binding.accessTimeTypeDropDownView.select(position)
        // The drop-down's index is set even when it is out of range, but its text changes only for
        // a valid index.
        if(position in timeTypeNames.indices) {
            binding.accessTimeTypeDropDownView.setText(timeTypeNames[position])
        }
    }

    fun updateTimeVisibility(index: Int) {
        // An out-of-range index is ignored completely, leaving both the selection and the
        // visibility unchanged.
        if(index !in timeTypes.indices) return
        selectTypeIndex(index)
        val type = timeTypes[index]
        // A recurring type shows only the cycle view. The one-time and validity-period types show
        // the start and end pickers instead.
        when(type) {
            AccessTime.TimeType.RECURRING -> {
                binding.startDateTimePickerView.visibility = View.GONE
                binding.endDateTimePickerView.visibility = View.GONE
                binding.cycleView.visibility = View.VISIBLE
            }
            AccessTime.TimeType.ONE_TIME, AccessTime.TimeType.VALIDITY_PERIOD -> {
                binding.startDateTimePickerView.visibility = View.VISIBLE
                binding.endDateTimePickerView.visibility = View.VISIBLE
                binding.cycleView.visibility = View.GONE
            }
        }
    }

    abstract fun onTimeTypeSelected(index: Int)

    // Called only after the selected time has passed validation
    abstract fun onValidSubmit()

    private fun submitIfValid() {
        if(isValidTime()) {
            onValidSubmit()
        }
    }

    /**
     * A recurring type reads from cycleView, and every other type reads from the start picker
     * view. getEndMillis mirrors this for the end.
     */
    fun getStartMillis(type: AccessTime.TimeType): Long {
        return if(isRecurring(type)) {
            binding.cycleView.startTime
        } else {
            binding.startDateTimePickerView.timeMillis
        }
    }

    fun getEndMillis(type: AccessTime.TimeType): Long {
        return if(isRecurring(type)) {
            binding.cycleView.endTime
        } else {
            binding.endDateTimePickerView.timeMillis
        }
    }

    fun isValidTime(): Boolean {
        val user = accessUser
        // The selection must lie in 0 until the number of names, which is 0..2 here. Otherwise
        // validation fails without any toast.
        if(timeTypeNames.size.let { binding.accessTimeTypeDropDownView.selectIndex !in (0 ..< it) }) {
            return false
        }
        val type = timeTypes[binding.accessTimeTypeDropDownView.selectIndex]
        val startMillis = getStartMillis(type)
        var endMillis = getEndMillis(type)
        if(isRecurring(type)) {
            // When DateTimeUtils.isMidnight accepts the end, it moves forward one day. For
            // example, a schedule from 08:00 to 00:00 ends at the following midnight instead of
            // before its own start.
            if(DateTimeUtils.isMidnight(endMillis)) {
                endMillis = DateTimeUtils.addDays(endMillis, 1)
            }
            // A recurring schedule with no weekday chosen is rejected before the range check.
            if(isRecurring(type) && isNoWeekSelected()) {
                UIUtil.showToast(R.string.add_temp_user_select_one)
                return false
            }
        }
        // This check runs for every type, with the recurring flag passed in. When it fails, this
        // method returns false without showing a toast.
        if(AccessTimeUtils.isTimeRangeInvalid(isRecurring(type), startMillis, endMillis)) {
            return false
        }
        // Even a well-formed range is rejected when ValidityUtils finds it outside the limits that
        // apply to this user.
        if(ValidityUtils.isUserOutsideRange(user, startMillis, endMillis)) {
            UIUtil.showToast(R.string.modify_limit_admin_sub_user_time_invalid)
            return false
        }
        return true
    }

    fun isRecurring(type: AccessTime.TimeType): Boolean {
        return type == AccessTime.TimeType.RECURRING
    }

    fun isNoWeekSelected(): Boolean {
        binding.cycleView.let {
            // A weekData of 0 counts as no day selected.
            return it.weekDate.weekData == 0
        }
    }
}
