/*
 * Shows a help screen that explains user types for the lock passed in the intent; OK closes it.
 * The texts are chosen in initData from whether the lock supports staff and whether a workspace is
 * selected. start is the entry point and stores the lock under BluetoothBean.EXTRA_BLUETOOTH.
 */
package com.pg.smartlocker.ui.access.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.databinding.ActivityIntroUserTypeBinding
import com.pg.smartlocker.ui.base.BaseAccessActivity
import com.pg.smartlocker.utils.WorkSpaceUtil

class IntroUserTypeActivity : BaseAccessActivity() {
    private val binding by lazy {
        ActivityIntroUserTypeBinding.inflate(layoutInflater)
    }

    override fun findViews(v: View?) {
        super.findViews(v)
        setToolbarTitleRes(R.string.intro_user_type_title)
        binding.okTextView.setOnClickListener(this)
    }

    override fun initData(cxt: Context?) {
        super.initData(cxt)
        // Without a lock, all texts and visibilities keep their layout defaults, because the
        // workspace branch below is skipped too.
        val locker = bluetoothBean ?: return
        // Staff-capable locks get a staff title, with a different wording in simple-attendance
        // workspaces. Other locks get the family-member title and description.
        if (locker.isSupportStaff) {
            //Staff
            if (WorkSpaceUtil.isSimpleAttendanceWorkSpace()) {
                binding.userTypeTitleTextView.setText(R.string.work_space_intro_user_type_staff_title)
            } else {
                binding.userTypeTitleTextView.setText(R.string.intro_user_type_staff_title)
            }
            binding.userTypeDescTextView.setText(R.string.intro_user_type_staff_desc)

        } else {
            //family member
            binding.userTypeTitleTextView.setText(R.string.intro_user_type_family_member_title)
            binding.userTypeDescTextView.setText(R.string.intro_user_type_family_member_desc)
        }
        // In workspace mode the user-type block set above is hidden and the owner and guest
        // sections are relabelled. Otherwise the block is made visible explicitly.
        if (WorkSpaceUtil.isWorkSpaceSelected()) {
            //当前模式为work space
            binding.userTypeTitleTextView.visibility = View.GONE
            binding.userTypeDescTextView.visibility = View.GONE
            binding.ownerTitleTextView.setText(R.string.work_space_intro_user_type_unit_owner)
            binding.ownerDescTextView.setText(R.string.work_space_intro_user_type_unit_owner_desc)

            binding.guestTitleTextView.setText(R.string.work_space_intro_user_type_guest)
            binding.guestDescTextView.setText(R.string.work_space_intro_user_type_guest_desc)

        } else {
            binding.userTypeTitleTextView.visibility = View.VISIBLE
            binding.userTypeDescTextView.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.ok_text_view) {
            finish()
        }
    }

    override fun initContentView() {
        super.initContentView()
        initTitleBar()
        setContentView(binding.root)
    }

    companion object {


        /**
         * Launches the screen with the lock as a Serializable or Parcelable extra, whichever
         * BluetoothBean implements.
         */
        fun start(context: Context, bluetoothBean: BluetoothBean) {
            val intent = Intent(context, IntroUserTypeActivity::class.java)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }
}
