/*
 * Lets the user pick a house to move one lock into. The lock comes from the intent extra, and the
 * houses come from TransferHouseViewModel. Tapping a house opens TransferRoomActivity with that
 * house and the lock. Like the other house screens, it listens for "action_finish_activity".
 */
package com.pg.smartlocker.ui.activity.house

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.HouseBean
import com.pg.smartlocker.data.bean.MyLockerBean
import com.pg.smartlocker.databinding.ActivityTransferHouseBinding
import com.pg.smartlocker.ui.adapter.AssignHouseAdapter
import com.pg.smartlocker.ui.adapter.SimpleDividerDecoration
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.ui.viewmodels.TransferHouseViewModel
import com.pg.smartlocker.utils.UIUtil
import org.koin.androidx.viewmodel.ext.android.viewModel

class TransferHouseActivity : BaseActivity() {
    private lateinit var binding: ActivityTransferHouseBinding

    private val viewModel: TransferHouseViewModel by viewModel()

    private lateinit var mAdapter: AssignHouseAdapter
    /**
     * Filled by readLockerFromIntent and read on every row click, so the activity must be started
     * through start() with a lock.
     */
    private lateinit var mLocker: MyLockerBean


    override fun onPrepareContent() {
        super.onPrepareContent()
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
        binding = ActivityTransferHouseBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * Returns 0 because the view comes from the binding inflated in onPrepareContent.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    private fun initRecyclerView() {
        mAdapter = AssignHouseAdapter(this, R.layout.simple_list_item)
        binding.houseRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@TransferHouseActivity)
            adapter = mAdapter
            addItemDecoration(SimpleDividerDecoration(1, -1, 0, 0))
        }
        // Each item is cast to HouseBean, so the adapter must hold only houses, which is what
        // loadHouses supplies.
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.getItem(position)
                .let { it as HouseBean }
                .let {
                    TransferRoomActivity.start(this@TransferHouseActivity, it, mLocker)
                }
        }
    }

    override fun findViews(view: View?) {
        initRecyclerView()
    }

    override fun initData(context: Context) {
        registerFinishReceiver("action_finish_activity")

        // The lock is read before the houses load, so it is already set by the time any row can be
        // tapped.
        readLockerFromIntent()
        loadHouses()
    }

    /**
     * Only responseType 0 replaces the list; a null or any other response leaves it unchanged.
     */
    private fun loadHouses() {
        viewModel.getHouses()
            .observe(this) { data ->
                if (data?.responseType == 0) {
                    mAdapter.replaceAll(data.data)
                }
            }
    }

    private fun readLockerFromIntent() {
        if (intent.hasExtra("extra_key_locker")) {
            intent.getParcelableExtra<MyLockerBean?>("extra_key_locker")
                ?.let {
                    mLocker = it
                }
        }
    }


    companion object {
        fun start(context: Context, lockerDevice: MyLockerBean) {
            Intent(context, TransferHouseActivity::class.java).also {
                // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an
                // activity.
                if (context !is Activity) {
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                it.putExtra("extra_key_locker", lockerDevice)
                context.startActivity(it)
            }
        }
    }
}
