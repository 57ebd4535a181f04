/*
 * Edits the schedule of an existing access user. initViews hides the save and type controls for
 * the current admin, hides save for an admin on a long-term Bluetooth bean, preselects the stored
 * time type and fills either the weekly cycle view or the date texts. onTimeTypeSelected refuses
 * ONE_TIME for a non-one-time user holding fingerprints, RFID cards or an eBadge. On a valid
 * submit, buildAccessTime reads the chosen type, start and end millis and week data.
 * updateUserTime writes these and a recomputed user type into accessUser in place. The view
 * model's Success then finishes the screen and opens the user detail.
 */
package com.pg.smartlocker.ui.access.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.access.AccessTime
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.UserType
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.ui.access.viewmodel.ChangeAccessTimeViewModel
import com.pg.smartlocker.utils.UIUtil
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangeAccessTimeActivity : BaseAccessTimeActivity() {

    val viewModel: ChangeAccessTimeViewModel by viewModel()

    override fun initViews(context: Context) {
        super.initViews(context)
        if (accessUser.isCurrentAdmin) {
            binding.nextTextView.visibility = View.GONE
            binding.accessTimeTypeDropDownView.visibility = View.GONE
        }
        if (accessUser.isActivated) {
            // Refresh is only enabled for activated users, and its listener merely stops the
            // spinner without reloading anything.
            binding.swipeRefreshLayout.isEnabled = true
        }
        if (accessUser.bluetooth.isLongTerm() && accessUser.isAdmin) {
            binding.nextTextView.visibility = View.GONE
        }
        binding.swipeRefreshLayout.setOnRefreshListener(::stopRefreshing)
        // indexOf yields -1 when accessTime is null or its type is not in timeTypes.
        updateTimeVisibility(timeTypes.indexOf(accessUser.accessTime?.timeType))
        showInitialTime()
    }

    private fun stopRefreshing() {
        binding.swipeRefreshLayout.isRefreshing = false
    }

    private fun showInitialTime() {
        // A null accessTime counts as non-recurring and falls through to applyCurrentTime with 0
        // start and end.
        if (accessUser.accessTime?.isRecurring() == true) {
            showTimeRange()
        } else {
            applyCurrentTime()
        }
    }

    /**
     * All three conditions must hold. Example: a user whose type is not one-time, with fpNumber 2,
     * picking the index of ONE_TIME returns true. A user with no fingerprints, no RFID and a null
     * or "" eBadge can pick any type, because TextUtils.isEmpty is true for both.
     */
    fun isOneTimeTypeBlocked(selectedIndex: Int): Boolean {
        return !accessUser.userType.isOneTime()
                && (accessUser.fpNumber > 0 || accessUser.rfidNumber > 0 || !TextUtils.isEmpty(accessUser.eBadge))
                && timeTypes[selectedIndex] == AccessTime.TimeType.ONE_TIME
    }

    override fun onValidSubmit() {
        submitTimeChange()
    }

    fun submitTimeChange() {
        val changedUser = updateUserTime()
        // Each submit observes the result of a new changeAccessTime call made with the
        // already-mutated accessUser.
        viewModel.changeAccessTime(changedUser).observe(this, ::onChangeResource)
    }

    private fun reloadAccessTime() {
        viewModel.retry()
    }

    /**
     * Loading's retry calls viewModel.retry. An error hides the overlay and shows the throwable's
     * message.
     */
    private fun onChangeResource(resource: Resource<*>) {
        when (resource) {
            is Resource.Loading -> showLoading(onRetryClick = ::reloadAccessTime)
            is Resource.Success -> finishWithSuccess()
            is Resource.Error -> {
                hideLoading()
                UIUtil.showMessage(resource.throwable.message)
            }
        }
    }

    /**
     * Only RECURRING takes week data from the cycle view. Every other type sends 0.
     */
    fun getRecurringWeekData(timeType: AccessTime.TimeType): Int {
        return if (timeType == AccessTime.TimeType.RECURRING) {
            binding.cycleView.getWeekDate().getWeekData()
        } else {
            0
        }
    }

    /**
     * True when the bean marks an owner and adminUserId is 0.
     */
    fun AccessUser.isOwnerWithNoExpiry(bluetoothBean: BluetoothBean): Boolean {
        return bluetoothBean.isOwner() && adminUserId == 0L
    }

    /**
     * Mutates the activity's accessUser and returns that same instance, so finishWithSuccess later
     * opens the detail with the new time. userType is resolved from newAccessTime so that it
     * matches the time being saved.
     */
    fun updateUserTime(): AccessUser {
        val newAccessTime = buildAccessTime()
        accessUser.accessTime = newAccessTime
        accessUser.userType = UserType.resolve(
            bluetoothBean = accessUser.bluetooth,
            userRole = accessUser.userRole,
            accessTime = newAccessTime,
            isOwnerWithoutAdmin = accessUser.isOwnerWithNoExpiry(accessUser.bluetooth)
        )
        return accessUser
    }

    override fun findViews(v: View?) {
        super.findViews(v)
        setToolbarTitleRes(R.string.change_access_time_title)
        binding.nextTextView.setText(R.string.change_access_time_button)
    }

    fun buildAccessTime(): AccessTime {
        // The type picker's selected index indexes timeTypes.
        val timeType = timeTypes[binding.accessTimeTypeDropDownView.selectIndex]
        val startTime = getStartMillis(timeType)
        val endTime = getEndMillis(timeType)
        val weekData = getRecurringWeekData(timeType)
        return AccessTime(
            timeType = timeType,
            startTime = startTime,
            endTime = endTime,
            cycleDays = weekData
        )
    }

    fun showTimeRange() {
        binding.cycleView.setWeekDate(accessUser.accessTime?.cycleDays ?: 0)
        // Times are formatted in the lock's time zone. A missing accessTime shows 0 for both ends.
        binding.cycleView.setFromTimeText(accessUser.accessTime?.startTime ?: 0L, accessUser.bluetooth.timeZone)
        binding.cycleView.setToTimeText(accessUser.accessTime?.endTime ?: 0L, accessUser.bluetooth.timeZone)
    }

    fun applyCurrentTime() {
        showDateTexts(
            accessUser.bluetooth,
            accessUser.accessTime?.startTime ?: 0L,
            accessUser.accessTime?.endTime ?: 0L
        )
    }

    /**
     * Order: hide the overlay, broadcast the change, open the detail with the updated user, then
     * close this screen.
     */
    fun finishWithSuccess() {
        hideLoading()
        notifyAccessUserChanged()
        AccessUserDetailActivity.start(this, accessUser)
        finish()
    }

    /**
     * A blocked pick shows a toast and skips selectTypeIndex and updateTimeVisibility, so the
     * previous type stays in effect.
     */
    override fun onTimeTypeSelected(selectedIndex: Int) {
        if (isOneTimeTypeBlocked(selectedIndex)) {
            UIUtil.showToast(R.string.change_access_time_type_tips)
            return
        }
        selectTypeIndex(selectedIndex)
        updateTimeVisibility(selectedIndex)
    }

    companion object {
        fun createIntent(context: Context, accessUser: AccessUser): Intent {
            return Intent(context, ChangeAccessTimeActivity::class.java).apply {
                putExtra("extra_access_user", accessUser)
            }
        }

        fun start(context: Context, accessUser: AccessUser) {
            context.startActivity(createIntent(context, accessUser))
        }
    }
}
