/*
 * Collects the access schedule for a user being created and passes it to the next setup step. On a
 * valid submit, buildAccessUser takes the user from the intent and builds an AccessTime from the
 * picked time type, the start and end times and the week days. It then works out the user type
 * again from that schedule. Duration schedules go next to NewPasscodeActivity, and all others go
 * to AccessTypeActivity.
 */
package com.pg.smartlocker.ui.access.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.access.AccessTime
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.UserType

class NewAccessTimeActivity : BaseAccessTimeActivity() {
    private fun buildAccessUser(): AccessUser? {
        val accessUser = getIntentAccessUser() ?: return null
        // selectIndex picks the timeTypes entry the picker shows.
        val type = timeTypes[binding.accessTimeTypeDropDownView.selectIndex]
        val startTime = getStartMillis(type)
        val endTime = getEndMillis(type)
        val weekData = binding.cycleView.weekDate.weekData
        val accessTime = AccessTime(type, startTime, endTime, weekData)
        accessUser.accessTime = accessTime
        // Worked out after accessTime is set, so the type follows the new schedule.
        accessUser.userType = UserType.resolve(
            accessUser.bluetooth, accessUser.userRole,
            accessTime,
            accessUser.bluetooth.isOwner
        )
        return accessUser
    }

    override fun findViews(v: View?) {
        super.findViews(v)
        setToolbarTitleRes(R.string.access_time_title)
        registerFinishReceiver("action_finish_access_user_activity")
    }

    override fun onValidSubmit() {
        val accessUser = buildAccessUser() ?: return
        if (accessUser.accessTime?.isDuration() == true) {
            NewPasscodeActivity.start(this, accessUser)
        } else {
            AccessTypeActivity.start(this, accessUser)
        }
    }

    override fun onTimeTypeSelected(index: Int) {
        selectTypeIndex(index)
        updateTimeVisibility(index)
    }

    companion object {
        fun start(context: Context, accessUser: AccessUser) {
            val starter = Intent(context, NewAccessTimeActivity::class.java)
                .putExtra("extra_access_user", accessUser)
            context.startActivity(starter)
        }
    }
}
