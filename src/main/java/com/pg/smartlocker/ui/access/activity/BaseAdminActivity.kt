/*
 * Drives the screen where an access user is made an administrator, either limited to a validity
 * period or unlimited. Once the user loads, setupUser selects the first type, wires one shared
 * date picker and one shared time picker to both the start and end fields, and fills in default
 * dates. The type dropdown opens a wheel dialog whose choice a subclass may veto through
 * isAdminTypeAllowed, and the chosen type decides whether the date fields show. Next checks the
 * network and the time range, writes the user type and access time onto mAccessUser, and hands the
 * user to saveAccessUser.
 */
package com.pg.smartlocker.ui.access.activity

import android.content.Context
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.AccessTimeUtils
import com.pg.smartlocker.common.AccountUserRole
import com.pg.smartlocker.common.DateTimeUtils
import com.pg.smartlocker.common.buildDatePicker
import com.pg.smartlocker.common.buildTimePicker
import com.pg.smartlocker.common.configurePicker
import com.pg.smartlocker.data.access.AccessTime
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.AdminType
import com.pg.smartlocker.data.access.UserType
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.databinding.ActivityAdminTypeBinding
import com.pg.smartlocker.ui.base.BaseAccessActivity
import com.pg.smartlocker.utils.NetworkUtil
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.WorkSpaceUtil
import com.pg.smartlocker.utils.extensions.visibleIf
import com.pg.smartlocker.view.dialog.WheelViewDialog
import com.pg.smartlocker.view.pickview.TimePickerView
import java.util.Date

abstract class BaseAdminActivity : BaseAccessActivity() {

    abstract fun saveAccessUser(accessUser: AccessUser)

    val binding: ActivityAdminTypeBinding by lazy { inflateBinding(this) }

    lateinit var mAccessUser: AccessUser

    abstract fun isAdminTypeAllowed(accessUser: AccessUser, adminType: AdminType): Boolean

    private val datePicker: TimePickerView by lazy { createDatePicker(this) }

    private val timePicker: TimePickerView by lazy { createTimePicker(this) }

    /**
     * Workspace or limited-role sessions are offered only the validity-period type; otherwise
     * unlimited is offered too. Index 0 is validity period in both cases, which is the index
     * setupUser selects first.
     */
    private val adminTypes: List<AdminType> =
        if (WorkSpaceUtil.isWorkSpaceSelected() || AccountUserRole.isLimitedRole()) listOf(AdminType.VALIDITY_PERIOD)
        else listOf(AdminType.VALIDITY_PERIOD, AdminType.UNLIMITED)

    /**
     * Names are kept in the same order as adminTypes, so a dropdown or wheel index points at the
     * same entry in both lists.
     */
    private val adminTypeNames: List<String> =
        adminTypes.map { UIUtil.getString(it.textRes) }

    override fun initContentView() {
        super.initContentView()
        initTitleBar()
        setContentView(binding.root)
    }

    override fun findViews(v: View?) {
        super.findViews(v)
        binding.nextTextView.setOnClickListener(this)
    }

    override fun onAttachContext(context: Context) {
        super.onAttachContext(context)
        // When no user can be loaded the method returns before setupUser, so the views are never
        // wired and mAccessUser stays unassigned.
        mAccessUser = loadAccessUser() ?: return
        setupUser(mAccessUser)
    }

    open fun setupUser(accessUser: AccessUser) {
        setSelectedAdminType(0)
        showPickers(accessUser.bluetooth)
        setDefaultDates(accessUser.bluetooth)
        setDropdownListener()
        setPickerListeners()
    }

    private fun showPickers(bluetoothBean: BluetoothBean) {
        // Both pickers use the lock's time zone. The date picker enables the first three of its
        // six column flags and the time picker the fourth and fifth. One picker instance serves
        // both fields, so the callback routes the result by the id of the view the picker was
        // shown from.
        datePicker.configurePicker(
            bluetoothBean.timeZone,
            booleanArrayOf(true, true, true, false, false, false),
        ) { date, view -> onDatePickerSelected(bluetoothBean, date, view) }
        // Dismissing either picker resets the text of both the start and end fields.
        datePicker.setOnDismissListener { resetDatePickers() }
        timePicker.configurePicker(
            bluetoothBean.timeZone,
            booleanArrayOf(false, false, false, true, true, false)
        ) { date, view -> onTimePickerSelected(bluetoothBean, date, view) }
        timePicker.setOnDismissListener { resetTimePickers() }
    }

    /**
     * Views other than the start and end fields are ignored, and a matched view relies on the
     * picker delivering a non-null date.
     */
    private fun onDatePickerSelected(bluetoothBean: BluetoothBean, date: Date?, view: View?) {
        when (view?.id) {
            R.id.start_date_time_picker_view -> binding.startDateTimePickerView.setDate(date!!, bluetoothBean.timeZone)
            R.id.end_date_time_picker_view -> binding.endDateTimePickerView.setDate(date!!, bluetoothBean.timeZone)
        }
    }

    private fun onTimePickerSelected(bluetoothBean: BluetoothBean, date: Date?, view: View?) {
        when (view?.id) {
            R.id.start_date_time_picker_view -> binding.startDateTimePickerView.setTime(date!!, bluetoothBean.timeZone)
            R.id.end_date_time_picker_view -> binding.endDateTimePickerView.setTime(date!!, bluetoothBean.timeZone)
        }
    }

    private fun resetDatePickers() {
        binding.startDateTimePickerView.resetDateText()
        binding.endDateTimePickerView.resetDateText()
    }

    private fun resetTimePickers() {
        binding.startDateTimePickerView.resetDateText()
        binding.endDateTimePickerView.resetDateText()
    }

    private val startTimeMillis: Long
        get() = binding.startDateTimePickerView.getTimeMillis()

    private val endTimeMillis: Long
        get() = binding.endDateTimePickerView.getTimeMillis()

    private fun setDefaultDates(bluetoothBean: BluetoothBean) {
        // The default is a one-day window: if today starts at T, start is T and end is T plus one
        // day.
        val today = DateTimeUtils.getStartOfToday()
        setDateTexts(bluetoothBean, today, DateTimeUtils.addDays(today, 1))
    }

    /**
     * selectedIndex must be a valid index into adminTypeNames, so when only one type is offered
     * only 0 is accepted.
     */
    fun setSelectedAdminType(selectedIndex: Int) {
        binding.adminTypeDropDownView.select(selectedIndex)
        binding.adminTypeDropDownView.setText(adminTypeNames[selectedIndex])
    }

    fun setDateTexts(bluetoothBean: BluetoothBean, startTimeMillis: Long, endTimeMillis: Long) {
        binding.startDateTimePickerView.setDateText(startTimeMillis, bluetoothBean.timeZone)
        binding.endDateTimePickerView.setDateText(endTimeMillis, bluetoothBean.timeZone)
    }

    fun setDropdownVisible(isShow: Boolean) {
        binding.adminTypeDropDownView.visibleIf(isShow)
    }

    private fun setDropdownListener() {
        binding.adminTypeDropDownView.setOnClickListener(this)
    }

    fun setNextVisible(isShow: Boolean) {
        binding.nextTextView.visibleIf(isShow)
    }

    /**
     * Each field's date or time tap opens the shared picker, seeded with that field's current date
     * and anchored to that field, which is how the picker callbacks tell start from end.
     */
    private fun setPickerListeners() {
        binding.startDateTimePickerView.setOnDateListener { onStartDatePicked(this) }
        binding.startDateTimePickerView.setOnTimeListener { onStartTimePicked(this) }
        binding.endDateTimePickerView.setOnDateListener { onEndDatePicked(this) }
        binding.endDateTimePickerView.setOnTimeListener { onEndTimePicked(this) }
    }

    /**
     * Only types with a period show the start and end fields, and unlimited hides both.
     */
    fun updateSelectedType(selectedIndex: Int) {
        setSelectedAdminType(selectedIndex)
        val isForValidityPeriod = adminTypes[selectedIndex].hasPeriod
        binding.startDateTimePickerView.visibleIf(isForValidityPeriod)
        binding.endDateTimePickerView.visibleIf(isForValidityPeriod)
    }

    /**
     * A limited admin maps to validity period, and every other user type maps to unlimited.
     */
    fun getAdminType(accessUser: AccessUser): AdminType {
        return if (accessUser.userType.isLimitedAdmin()) AdminType.VALIDITY_PERIOD else AdminType.UNLIMITED
    }

    /**
     * Returns -1 when the mapped type is not in adminTypes, as for an unlimited user in a
     * workspace or limited-role session.
     */
    fun getAdminTypeIndex(accessUser: AccessUser): Int {
        return adminTypes.indexOf(getAdminType(accessUser))
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.admin_type_drop_down_view -> {
                // The dialog lists the same names as the dropdown, and the picked index goes to
                // onAdminTypeSelected.
                val dialog = WheelViewDialog.newInstance(adminTypeNames)
                dialog.showDialog(
                    supportFragmentManager,
                    { configureDialogDone(dialog) },
                    { index, _ -> onAdminTypeSelected(index) }
                )
            }
            R.id.next_text_view -> {
                // Saving needs a connection, so without one a toast is shown and nothing on the
                // user changes.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    UIUtil.showToast(R.string.incorrect_net)
                    return
                }
                runWithBleCheck { confirmAdminSettings() }
            }
        }
    }

    private fun configureDialogDone(dialog: WheelViewDialog) {
        dialog.setConfirmText(R.string.done)
    }

    /**
     * When the subclass refuses the type for this user, the dropdown and the fields stay as they
     * were.
     */
    private fun onAdminTypeSelected(index: Int) {
        if (isAdminTypeAllowed(mAccessUser, adminTypes[index])) {
            updateSelectedType(index)
        }
    }

    /**
     * The fingerprint conflict is checked only when the selected type has a period. After that,
     * the range itself must pass AccessTimeUtils, which is called with false as its first
     * argument.
     */
    fun isValidPeriod(fromDate: Long, toDate: Long): Boolean {
        if (this.isValidityPeriodSelected && hasConflictingPeriod(fromDate, toDate)) {
            UIUtil.showToast(R.string.modify_limit_admin_time_invalid)
            return false
        }

        return !AccessTimeUtils.isTimeRangeInvalid(false, fromDate, toDate)
    }

    /**
     * Only a user with an active fingerprint can conflict, and does so when isOutsideTimeRange
     * reports that the new window falls outside their range.
     */
    private fun hasConflictingPeriod(fromDate: Long, toDate: Long): Boolean {
        if (mAccessUser.isFingerprintActive) {
            return mAccessUser.isOutsideTimeRange(fromDate, toDate)
        }
        return false
    }

    private val isValidTimeRange: Boolean
        get() = isValidPeriod(startTimeMillis, endTimeMillis)

    private val isValidityPeriodSelected: Boolean
        get() = AdminType.fromIndex(binding.adminTypeDropDownView.selectIndex).hasPeriod

    private fun buildAccessTime(): AccessTime {
        return AccessTime(
            AccessTime.TimeType.VALIDITY_PERIOD,
            binding.startDateTimePickerView.getTimeMillis(),
            binding.endDateTimePickerView.getTimeMillis(),
            0
        )
    }

    /**
     * The range check runs whichever type is selected. Validity period makes the user a limited
     * admin with the picked window; unlimited makes an unlimited admin and clears the access time.
     * The updated user then goes to the subclass to be saved.
     */
    private fun confirmAdminSettings() {
        if (isValidTimeRange) {
            when (adminTypes[binding.adminTypeDropDownView.selectIndex]) {
                AdminType.VALIDITY_PERIOD -> {
                    mAccessUser.userType = UserType.limitedAdmin()
                    mAccessUser.accessTime = buildAccessTime()
                }

                AdminType.UNLIMITED -> {
                    mAccessUser.userType = UserType.unlimitedAdmin()
                    mAccessUser.accessTime = null
                }
            }
            saveAccessUser(mAccessUser)
        }
    }

    companion object {
        fun inflateBinding(activity: BaseAdminActivity) =
            ActivityAdminTypeBinding.inflate(activity.layoutInflater)

        fun createTimePicker(activity: BaseAdminActivity) =
            activity.buildTimePicker()
                .build()

        fun createDatePicker(activity: BaseAdminActivity) =
            activity.buildDatePicker()
                .build()

        fun onStartDatePicked(activity: BaseAdminActivity) {
            activity.datePicker.setDate(activity.binding.startDateTimePickerView.date)
            activity.datePicker.show(activity.binding.startDateTimePickerView)
        }

        fun onEndDatePicked(activity: BaseAdminActivity) {
            activity.datePicker.setDate(activity.binding.endDateTimePickerView.date)
            activity.datePicker.show(activity.binding.endDateTimePickerView)
        }

        fun onStartTimePicked(activity: BaseAdminActivity) {
            activity.timePicker.setDate(activity.binding.startDateTimePickerView.date)
            activity.timePicker.show(activity.binding.startDateTimePickerView)
        }

        fun onEndTimePicked(activity: BaseAdminActivity) {
            activity.timePicker.setDate(activity.binding.endDateTimePickerView.date)
            activity.timePicker.show(activity.binding.endDateTimePickerView)
        }
    }
}
