/*
 * Lets the user create an offline access code for a lock from a name, a message, a time type and,
 * for validity periods, a start and end time. The dropdown's selectIndex is shared state: it
 * indexes timeTypes and timeTypeNames, and the dialog, validation and building all read it. On
 * create, validateInput runs first. Then buildOacBean fills the lock's stored OAC bean from OACDao
 * and passes it to OACManager. A result opens the share screen, and no result closes the activity.
 */
package com.pg.smartlocker.ui.activity.user.oac

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.view.isVisible
import com.quarinor.smartlock.pro.R
import com.pg.common.util.TimeUtils
import com.pg.smartlocker.common.DateTimeUtils
import com.pg.smartlocker.common.OACManager
import com.pg.smartlocker.common.StringCommon
import com.pg.smartlocker.common.ValidityUtils
import com.pg.smartlocker.common.ValidityUtils.isBeforeNow
import com.pg.smartlocker.common.bindInputCounter
import com.pg.smartlocker.common.showToast
import com.pg.smartlocker.data.access.AccessTime
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.OACBean
import com.pg.smartlocker.data.cache.dao.OACDao
import com.pg.smartlocker.databinding.ActivityOfflineAccessCreationBinding
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.view.dialog.WheelViewDialog

/**
 * Offline Access Creation -- 创建OAC授权页面
 *
 */
class OfflineAccessCreationActivity : BaseBluetoothActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean) {
            val intent = Intent(context, OfflineAccessCreationActivity::class.java)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }

    @get:JvmName("lazyBinding")
    private val binding: ActivityOfflineAccessCreationBinding by lazy {
        ActivityOfflineAccessCreationBinding.inflate(layoutInflater)
    }

    /**
     * RECURRING is dropped and the rest are reversed by ordinal, so the last-declared remaining
     * entry is index 0 and becomes the default.
     */
    val timeTypes: List<AccessTime.TimeType> = AccessTime.TimeType.entries
            .filter { it != AccessTime.TimeType.RECURRING }
            .sortedByDescending { it.ordinal }

    /**
     * Parallel to timeTypes: the same index gives the label of the same type.
     */
    val timeTypeNames: List<String> = timeTypes.map { UIUtil.getString(it.titleResId) }

    /**
     * Built once and reused, since its list of names never changes.
     */
    @get:JvmName("lazyTypeDialog")
    private val typeDialog: WheelViewDialog by lazy {
        WheelViewDialog.newInstance(timeTypeNames)
    }


    fun getBinding() = binding

    private fun getTypeDialog() = typeDialog

    override fun findViews(v: View?) {
        setDefaultTimeType()
        setListeners()
    }

    private fun setDefaultTimeType() {
        // Index and text are set together so the label matches the type that validation and
        // building read.
        getBinding().typeDropdownView.select(0)
        getBinding().typeDropdownView.setText(timeTypeNames[0])
    }


    override fun initData(context: Context?) {
        super.initData(context)
        // Registers for the finish broadcast under this action string.
        registerFinishReceiver("action_finish_activity_for_add")

        bluetoothBean?.let { bluetooothBean ->
            getBinding().dateTimePickerView.initPicker(
                bluetooothBean.timeZone,
                type = booleanArrayOf(false, false, false, true, false, false)
            )

            var currentTime = TimeUtils.getCurrentDateTime()
            //向下对齐到满整某小时刻
            val truncateStartTime = DateTimeUtils.truncateToHour(currentTime)
            // Both ends are cut down to the whole hour. For example, at 14:37 the range runs from
            // 14:00 today to 14:00 a day later.
            val truncateEndTime = DateTimeUtils.truncateToHour(TimeUtils.plusDays(1))
            getBinding().dateTimePickerView.setPickDate(
                bluetooothBean.timeZone,
                truncateStartTime,
                truncateEndTime
            )

            // Hiding the type row leaves the default index 0 in place as the selection.
            if (bluetooothBean.isOnlySupportOneTimeOAC) {
                getBinding().clType.isVisible = false
            }
        }

    }

    private fun showTypeDialog() {
        val dialog = getTypeDialog()
        dialog.showDialog(
            supportFragmentManager,
            {
                dialog.setConfirmText(R.string.done)
            },
            { index, _ ->
                getBinding().typeDropdownView.select(index)
                getBinding().typeDropdownView.setText(timeTypeNames[index])
                if (isOneTimeIndex(index)) {
                    getBinding().dateTimePickerView.isVisible = false
                } else {
                    getBinding().dateTimePickerView.isVisible = true
                }
            }
        )
    }

    /**
     * Rejects a range that falls outside the device's begin and end window, and shows a toast.
     */
    private fun validateTimeRange(bluetoothBean: BluetoothBean, startTime: Long, endTime: Long): Boolean {
        if (ValidityUtils.isOutsideBeginEndWindow(bluetoothBean, startTime, endTime)) {
            showToast(R.string.incorrect_time_period)
            return false
        }
        return true
    }

    /**
     * The checks run in a fixed order and only the first failure is shown: same minute, then start
     * after end, then end already past, then range too long.
     */
    private fun validateDateFormat(startTime: Long, endTime: Long): Boolean {
        if (ValidityUtils.isSameMinute(startTime, endTime)) {
            showToast(R.string.invalid_format_error1)
            return false
        }
        if (ValidityUtils.isStartAfterEnd(startTime, endTime)) {
            showToast(R.string.invalid_format_error2)
            return false
        }
        if (endTime.isBeforeNow()) {
            showToast(R.string.invalid_format_error4)
            return false
        }
        if (ValidityUtils.isRangeTooLong(startTime, endTime)) {
            showToast(R.string.invalid_format_error3)
            return false
        }
        return true
    }

    fun isOneTimeIndex(selectedIndex: Int): Boolean {
        return timeTypes[selectedIndex] == AccessTime.TimeType.ONE_TIME
    }

    fun isOneTime(timeType: AccessTime.TimeType): Boolean {
        return timeType == AccessTime.TimeType.ONE_TIME
    }

    fun isValidityPeriod(timeType: AccessTime.TimeType): Boolean {
        return timeType == AccessTime.TimeType.VALIDITY_PERIOD
    }

    /**
     * Name and message are checked for every type. The time checks apply only to VALIDITY_PERIOD,
     * so other types pass once the text fields are fine.
     */
    fun validateInput(bluetoothBean: BluetoothBean): Boolean {
        val name = getBinding().nameEditText.text.toString()
        val message = getBinding().messageEditText.text.toString()
        val timeType = timeTypes[getBinding().typeDropdownView.selectIndex]
        val startTime = getBinding().dateTimePickerView.startTime
        val endTime = getBinding().dateTimePickerView.endTime

        if (name.isEmpty()) {
            showToast(R.string.name_none)
            return false
        }
        // An empty message skips the emoji check. The 40 matches the counter limit bound in
        // setListeners.
        if (message.isNotEmpty() && StringCommon.isHasEmojiString(message, 40)) {
            showToast(R.string.hint_message)
            return false
        }

        if (isValidityPeriod(timeType)) {
            // The stored time-limit bean for this lock bounds the range. That check runs before
            // the format and device-window checks.
            val oacBean = OACDao.getInstance().getTimeLimit(bluetoothBean)
            if (ValidityUtils.isOutOfRange(oacBean, startTime, endTime)) {
                showToast(R.string.oac_set_time_tips)
                return false
            }
            if (!validateDateFormat(startTime, endTime)) {
                return false
            }
            return validateTimeRange(bluetoothBean, startTime, endTime)
        }
        return true
    }

    fun buildOacBean(bluetoothBean: BluetoothBean): OACBean? {
        // Returns null when the lock has no stored OAC bean, and the create handler then finishes
        // the activity. When a bean exists, it is changed in place, not copied.
        val oldOACBean = OACDao.getInstance().getOACBean(bluetoothBean) ?: return null

        val name = getBinding().nameEditText.text.toString()
        val message = getBinding().messageEditText.text.toString()
        val timeType = timeTypes[getBinding().typeDropdownView.selectIndex]
        val startTime = getBinding().dateTimePickerView.startTime
        val endTime = getBinding().dateTimePickerView.endTime

        oldOACBean.name = name
        oldOACBean.message = message

        // Other types keep the bean's stored start and end dates.
        if (isValidityPeriod(timeType)) {
            oldOACBean.startDate = startTime
            oldOACBean.endDate = endTime
        }
        return saveOacBean(bluetoothBean, oldOACBean, isOneTime(timeType))
    }
    /**
     * One-time codes use the short variant when the device supports it. Every other type goes
     * through createOAC together with the device.
     */
    fun saveOacBean(bluetoothBean: BluetoothBean, oldOACBean: OACBean, isOneTime: Boolean): OACBean? {
        return if (isOneTime) {
            if (bluetoothBean.isSupportShortOneTimeOAC) {
                OACManager.getInstance().createShortOneTimeOAC(oldOACBean)
            } else {
                OACManager.getInstance().createOneTimeOAC(oldOACBean)
            }
        } else {
            OACManager.getInstance().createOAC(oldOACBean, bluetoothBean)
        }
    }

    private fun setListeners() {
        getBinding().titleBar.setOnBackButtonClickListener { finish() }
        getBinding().typeDropdownView.setOnClickListener { showTypeDialog() }
        // Caps the message at 40 characters and shows the count in messageCountView.
        getBinding().messageEditText.bindInputCounter(40, getBinding().messageCountView)
        getBinding().createButton.setOnClickListener {
            // With no device, the click does nothing.
            bluetoothBean?.let { bluetoothBean ->
                if (validateInput(bluetoothBean)) {
                    buildOacBean(bluetoothBean)?.let { oacBean ->
                        OACShareActivity.launch(
                            this@OfflineAccessCreationActivity,
                            oacBean,
                            bluetoothBean
                        )
                    } ?: kotlin.run { finish() }
                }
            }
        }
    }



    override fun onPrepareContent() {
        super.onPrepareContent()
        setContentView(binding.root)
        setStatusBarStyle(false, 1)
    }
}
