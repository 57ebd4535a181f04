/*
 * Lets the user bind the current lock to one of the hubs already saved, or add a new hub by
 * scanning a code. initData calls the base initData, builds a BindHubAdapter from the inherited
 * bluetoothBean, and fills it with one locker per distinct hub id that starts with "pgh". The add
 * button turns the same bean into a ScannerHubCodeRequest. setupAdapter must run before loadHubs,
 * because the results go to the adapter only if it exists.
 */
package com.pg.smartlocker.ui.activity.hub

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.lazyFindView
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.MyLockerBean
import com.pg.smartlocker.data.bean.extra.ScannerHubCodeRequest
import com.pg.smartlocker.data.cache.dao.MyLockerDao
import com.pg.smartlocker.ui.adapter.BindHubAdapter
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity
import com.pg.smartlocker.utils.UIUtil

class BindHubMoreActivity : BaseBindLockActivity() {

    private var adapter: BindHubAdapter? = null

    val addView by lazyFindView<TextView>(R.id.activity_bind_hub_more_add)
    private val recyclerView by lazyFindView<RecyclerView>(R.id.activity_bind_hub_more_recycler)

    private val hubLockers = arrayListOf<MyLockerBean>()
    /**
     * Nothing in this class reads or writes it.
     */
    private val pendingHubs = ArrayList<MyLockerBean>()

    private fun setupAdapter() {
        // bluetoothBean must be non-null by this point, since it is force-unwrapped into the
        // adapter.
        adapter = BindHubAdapter(this, R.layout.activity_bind_hub_more_item, bluetoothBean!!)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    private fun loadHubs() {
        // One locker per paired hub, first occurrence wins
        MyLockerDao.getInstance().getAllLocks().filter {
            val hubId = it.hubId
            // The prefix test ignores case, so "PGH1" and "pgh1" both pass, but groupBy below
            // compares ids exactly and keeps them as two entries.
            hubId != null && hubId.isNotEmpty() && hubId.startsWith("pgh", true)
        }.groupBy { it.hubId }.map {
            it.value.first()
        }.apply {
            // If setupAdapter has not run yet, adapter is null and the list is dropped.
            adapter?.replaceAll(this)
        }
    }

    override fun findViews(v: View?) {
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
    }

    override fun initData(context: Context?) {
        // Runs the base initData before the adapter is built from bluetoothBean.
        super.initData(context)
        setupAdapter()
        loadHubs()

        registerFinishReceiver("action_finish_activity_add_hub")
        setClickListeners(this, addView)
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        when (v?.id) {
            R.id.activity_bind_hub_more_add -> {
                // Without a bean the add button does nothing.
                bluetoothBean?.apply {
                    val dataBean = ScannerHubCodeRequest.create(this)
                    ScannerHubCodeActivity.start(this@BindHubMoreActivity, dataBean)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_hub_more
    }

    companion object {

        /**
         * The bean may be null here, but setupAdapter later needs it to be non-null.
         */
        fun start(context: Context, bluetoothBean: BluetoothBean?) {

            val intent = Intent()
            intent.setClass(context, BindHubMoreActivity::class.java)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }

}
