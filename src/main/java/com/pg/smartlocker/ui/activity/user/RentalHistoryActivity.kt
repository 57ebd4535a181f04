/*
 * Rental history of a lock, opened from the rental history row of AppKeyPermissionFragment: the
 * guests whose code is no longer valid (UserManager.getSortedTempUsers, latest end first) and the
 * one-time passcodes that were used or have expired. A row opens RentalHistoryDetailActivity with
 * the entry as "userBean" or "oneTimeUserBean"; a delete there posts RefreshGeneraUserHistoryEvent
 * or RefreshOneTimePwdHistoryEvent, which reloads this list.
 */
package com.pg.smartlocker.ui.activity.user

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pg.common.util.TimeUtils
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.OneTimePwdBean
import com.pg.smartlocker.data.bean.UserBean
import com.pg.smartlocker.data.cache.dao.OneTimePwdDao
import com.pg.smartlocker.data.cache.dao.UserManager
import com.pg.smartlocker.data.event.RefreshGeneraUserHistoryEvent
import com.pg.smartlocker.data.event.RefreshOneTimePwdHistoryEvent
import com.pg.smartlocker.ui.activity.lock.RentalHistoryDetailActivity
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.utils.TimeZoneUtil
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RentalHistoryActivity : BaseActivity() {

    /**
     * Comes from the intent. When it is null, loadHistory returns at once and the list is never
     * filled.
     */
    private var lockBean: BluetoothBean? = null
    /**
     * Created with the activity and bound to openDetail, so a tapped row opens its detail screen.
     */
    private val adapter = HistoryAdapter { openDetail(it) }
    /**
     * Shown only when a load returns no entries.
     */
    private var emptyView: View? = null

    override fun getLayoutResId(): Int = R.layout.activity_rental_history

    override fun findViews(rootView: View?) {
        setLightStatusBar()
        setToolbarTitleRes(R.string.rental_history_title)
        val list = findViewById<RecyclerView>(R.id.rental_history_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        emptyView = findViewById(R.id.rental_history_empty)
    }

    override fun initData(context: Context?) {
        // The safe cast turns a missing or wrongly typed extra into null instead of a crash.
        lockBean = intent.getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH) as? BluetoothBean
        // Registered before the first load, so a refresh event posted from the detail screen
        // reaches the two subscribers below.
        registerEventBus()
        loadHistory()
    }

    /**
     * Delivered on the main thread, where loadHistory starts its coroutine.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGeneralUserHistoryChanged(event: RefreshGeneraUserHistoryEvent) = loadHistory()

    /**
     * Same reload for one-time passcodes; both events rebuild the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOneTimePwdHistoryChanged(event: RefreshOneTimePwdHistoryEvent) = loadHistory()

    /**
     * Each call reads all entries again and replaces the adapter contents. The coroutine is tied
     * to the activity lifecycle, so it is cancelled if the screen closes mid-load.
     */
    private fun loadHistory() {
        val bean = lockBean ?: return
        lifecycleScope.launch {
            // The database reads run on the IO dispatcher. The adapter update below runs back on
            // the main thread.
            val entries = withContext(Dispatchers.IO) { collectHistory(bean) }
            adapter.submit(entries)
            emptyView?.visibility = if (entries.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Builds a mixed list: guests first, in the order UserManager gives them, then one-time codes.
     * The adapter and openDetail tell the two kinds apart by type.
     */
    private fun collectHistory(bean: BluetoothBean): List<Any> {
        val entries = mutableListOf<Any>()
        // A null result adds no guests, and filterIsInstance drops any element that is not a
        // UserBean.
        UserManager.getInstance().getSortedTempUsers(bean)?.filterIsInstance<UserBean>()?.let { entries.addAll(it) }
        entries.addAll(
            OneTimePwdDao.getInstance().getOneTimePwds(bean.uuid)
                .filter { it.isExpired || it.oneTimeStatus == OneTimePwdBean.STATUS_USED }
                .sortedByDescending { it.endDate?.toLongOrNull() ?: 0L }
        )
        return entries
    }

    /**
     * The entry goes into the extra that matches its type. Any other type adds no entry extra, and
     * the screen still opens with the lock.
     */
    private fun openDetail(entry: Any) {
        val intent = Intent(this, RentalHistoryDetailActivity::class.java)
        when (entry) {
            is UserBean -> intent.putExtra("userBean", entry)
            is OneTimePwdBean -> intent.putExtra("oneTimeUserBean", entry)
        }
        RentalHistoryDetailActivity.startWithBluetooth(this, lockBean, intent)
    }

    /** Name on the first line; validity (and a one-time code's state) on the second. */
    private fun timeText(entry: Any): String {
        // Times are formatted in the lock's time zone, not the phone's.
        val zone = TimeZoneUtil.getInstance().getTimeZone(lockBean)
        // A family user gets an empty second line. A one-time code gets its validity, then two
        // spaces, then its status text.
        return when (entry) {
            is UserBean -> if (entry.isFamily) "" else UIUtil.getString(
                R.string.rental_history_time, TimeUtils.getTime(entry.beginDate, zone), TimeUtils.getTime(entry.endDate, zone)
            )
            is OneTimePwdBean -> UIUtil.getString(
                R.string.rental_history_time, TimeUtils.getTime(entry.beginDate, zone), TimeUtils.getTime(entry.endDate, zone)
            ) + "  " + entry.pwdStatusText
            else -> ""
        }
    }

    /**
     * An inner class, so binding can call timeText, which reads the activity's lockBean.
     */
    private inner class HistoryAdapter(private val onClick: (Any) -> Unit) :
        RecyclerView.Adapter<HistoryAdapter.Holder>() {
        private val items = mutableListOf<Any>()

        /**
         * Replaces every item and redraws all rows, because no diff is computed.
         */
        fun submit(entries: List<Any>) {
            items.clear()
            items.addAll(entries)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_rental_history, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val entry = items[position]
            // A guest with no name shows empty text, and a one-time code with no name falls back
            // to the generic one-time passcode label.
            holder.name.text = when (entry) {
                is UserBean -> entry.userName.orEmpty()
                is OneTimePwdBean -> entry.name ?: UIUtil.getString(R.string.one_time_pwd)
                else -> ""
            }
            holder.time.text = timeText(entry)
            // The listener is set again on every bind, so a recycled row opens the entry it now
            // shows.
            holder.itemView.setOnClickListener { onClick(entry) }
        }

        override fun getItemCount(): Int = items.size

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(R.id.rental_history_name)
            val time: TextView = view.findViewById(R.id.rental_history_time)
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, bluetoothBean: BluetoothBean?) {
            // With a null context, the call does nothing.
            val ctx = context ?: return
            val intent = Intent(ctx, RentalHistoryActivity::class.java)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            ctx.startActivity(intent)
        }
    }
}
