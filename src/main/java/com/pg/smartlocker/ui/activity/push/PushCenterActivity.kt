/*
 * Shows the stored push messages in a pull-to-refresh list and lets the user open, select, mark
 * and delete them. The view model returns observed results whose responseType drives the refresh
 * spinner. On success the adapter's list is replaced and the empty view is toggled. An overflow
 * popup opens edit mode, which shows check boxes and a bottom bar with select-all, clear and
 * delete actions; the toolbar's done text closes it again. A PushMessageEvent on the event bus
 * reloads the list, so the bus is registered in initData and unregistered in onDestroy.
 */
package com.pg.smartlocker.ui.activity.push

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.data.bean.PushMessage
import com.pg.smartlocker.data.cache.dao.PushMessageDao
import com.pg.smartlocker.data.event.PushMessageEvent
import com.pg.smartlocker.databinding.ActivityPushCenterBinding
import com.pg.smartlocker.ui.adapter.PushCenterAdapter
import com.pg.smartlocker.ui.adapter.SimpleDividerDecoration
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.ui.viewmodels.PushCenterViewModel
import com.pg.smartlocker.utils.AnimUtil
import com.pg.smartlocker.utils.NotificationUtils
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.view.dialog.EnablePushNotificationDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class PushCenterActivity : BaseActivity() {

    /**
     * Set in onPrepareContent; every method below that touches views assumes this has already run.
     */
    private lateinit var binding: ActivityPushCenterBinding

    private val viewModel: PushCenterViewModel by viewModel()

    private lateinit var adapter: PushCenterAdapter

    private lateinit var popupWindow: PopupWindow

    private var animUtil = AnimUtil()

    /**
     * Sets the fade direction: false means the next run dims the window and true means it restores
     * it. The flag flips when each run ends.
     */
    private var reverseAnimation = false

    /**
     * Holds the last alpha the fade applied to the window.
     */
    private var currentAlpha = 1f

    companion object {}

    /**
     * Returns 0 here; the content view is set from the binding in onPrepareContent instead.
     */
    override fun getLayoutResId(): Int {

        return 0
    }

    override fun onPrepareContent() {
        super.onPrepareContent()
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)

        // The binding must exist before findViews and initData reach its views.
        binding = ActivityPushCenterBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun findViews(v: View?) {
        setToolbarTitleRes(R.string.menu_push_message)
        setRightIcon(R.drawable.ic_more_action)
        setClickListeners(this, binding.selectAllTextView, binding.unSelectTextView, binding.deleteTextView)
    }

    /**
     * Order matters here: the popup and adapter are created before loadMessages, whose success
     * branch writes into the adapter. If notifications are disabled, a dialog offers to open the
     * system notification settings.
     */
    override fun initData(context: Context?) {
        registerEventBus()
        initPopupWindow()
        setupRecyclerView()
        loadMessages()
        if (!NotificationUtils.isNotificationEnabled(this)){
            val dialog = EnablePushNotificationDialog.newInstance()
            dialog.setOnConfirmListener {
                NotificationUtils.openNotificationSettings(this)
            }
            dialog.showDialog(supportFragmentManager)
        }

    }

    override fun onClick(v: View?) {

        super.onClick(v)

        // Popup entries (edit, read) and bottom-bar buttons all arrive here, because showPopupMenu
        // and findViews register this activity as their click listener.
        when(v?.id){
            R.id.edit_text_view -> {
                enterEditMode()
            }
            R.id.read_text_view -> {
                markSelectedAsRead()
            }
            R.id.select_all_text_view -> {
                UIUtil.setVisibility(View.VISIBLE, binding.unSelectTextView)
                UIUtil.setVisibility(View.GONE, binding.selectAllTextView)
                // Marks every loaded message and swaps the button for its clear counterpart.
                // notifyDataSetChanged redraws all rows because any row may have changed.
                adapter.list?.iterator()?.forEach {
                    (it as PushMessage).isSelected = true
                }
                adapter.notifyDataSetChanged()
            }
            R.id.un_select_text_view -> {
                UIUtil.setVisibility(View.GONE, binding.unSelectTextView)
                UIUtil.setVisibility(View.VISIBLE, binding.selectAllTextView)
                adapter.list?.iterator()?.forEach {
                    (it as PushMessage).isSelected = false
                }
                adapter.notifyDataSetChanged()
            }
            R.id.delete_text_view -> {

                // The selected rows are collected from the flags set by the check boxes or
                // select-all.
                val deleteItems = adapter.list.filter { it.isSelected }

                // With nothing selected, only a tip is shown and edit mode stays; otherwise edit
                // mode ends and the rows are deleted.
                if(deleteItems.isEmpty()){
                    UIUtil.showToast(R.string.push_center_action_delete_tips)
                }else{
                    adapter.setEditMode(false)
                    deleteMessages(deleteItems)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    /**
     * Runs on the main thread because it rebinds UI; any posted PushMessageEvent triggers a full
     * reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEventBus(event: PushMessageEvent) {

        loadMessages()
    }

    override fun onRightClick(view: View) {
        super.onRightClick(view)

        when(view.id){
            // The overflow icon opens the popup and starts dimming; the popup's dismiss listener
            // calls fadeBackground again, which runs the fade back the other way.
            R.id.iv_right -> {
                showPopupMenu(view)
                fadeBackground()
            }
            // Done leaves edit mode. It hides the bottom bar, brings back the icon, and clears
            // both the selection and check-box flags so the next edit session starts with nothing
            // selected.
            R.id.tv_right -> {
                setRightTextVisibility(View.GONE)
                UIUtil.setVisibility(View.GONE, binding.bottomLayout)
                setRightIconVisibility(View.VISIBLE)

                adapter.list?.iterator()?.forEach{
                    (it as PushMessage).isSelected = false
                    it.isShowCheckedBox = false
                }
                adapter.setEditMode(false)
                adapter.notifyDataSetChanged()

            }
        }
    }

    private fun initPopupWindow() {
        popupWindow = PopupWindow()
    }

    private fun setupRecyclerView() {

        // A click opens the detail screen with the message and its position. Updates and deletes
        // are written through PushMessageDao on PGApp.executor, which keeps database work off
        // the main thread.
        adapter = PushCenterAdapter(this, R.layout.list_item_push_center, object : PushCenterAdapter.EventListener{
            override fun onItemClick(pushMessage: PushMessage, position: Int) {
                PushMessageDetailActivity.start(this@PushCenterActivity, pushMessage, position)
            }

            override fun onItemUpdate(pushMessage: PushMessage) {
                PGApp.executor.submit {
                    PushMessageDao.update(pushMessage)
                }
            }

            override fun onItemDelete(pushMessage: PushMessage) {
                PGApp.executor.submit {
                    PushMessageDao.delete(pushMessage)
                }

                // Reads the adapter's list at once, without waiting for the database task; an
                // empty list hides the overflow icon.
                setEmptyState(adapter.list.isNullOrEmpty())
            }
        })

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        binding.recyclerView.addItemDecoration(SimpleDividerDecoration(1, -1, 0, 0))

        // A pull-to-refresh reloads through the same path as the first load.
        binding.swipeRefreshLayout.setOnRefreshListener { loadMessages() }

    }

    private fun showPopupMenu(view: View) {
        // The popup content is inflated again on every open, which is why its click listeners are
        // attached again at the end of this method.
        val popupView: View =
            LayoutInflater.from(this).inflate(R.layout.push_center_popup, null)

        popupWindow.contentView = popupView
        popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.animationStyle = R.style.push_center_popup

        // Focusable and outside-touchable together let a tap outside or the back key dismiss the
        // popup, which fires the dismiss listener and undoes the dim.
        popupWindow.isFocusable = true

        popupWindow.isTouchable = true

        popupWindow.isOutsideTouchable = true

        // Shifts the popup 100 pixels left of the anchor icon.
        popupWindow.showAsDropDown(view, -100, 0)

        popupWindow.setOnDismissListener { fadeBackground() }

        val editTextView = popupWindow.contentView.findViewById<TextView>(R.id.edit_text_view)
        val readTextView = popupWindow.contentView.findViewById<TextView>(R.id.read_text_view)

        setClickListeners(this, editTextView, readTextView)
    }

    private fun deleteMessages(rows: List<PushMessage>) {
        // On success, hides the edit-mode controls, shows the overflow icon again and reloads the
        // list.
        viewModel.delete(rows).observe(this) {
            // Response types: 1 loading, 0 success, -1 failure
            when (it?.responseType) {
                1 -> startRefreshing()
                0 -> {
                    stopRefreshing()
                    setRightTextVisibility(View.GONE)
                    UIUtil.setVisibility(View.GONE, binding.bottomLayout)
                    setRightIconVisibility(View.VISIBLE)
                    loadMessages()
                }
                -1 -> {
                    stopRefreshing()
                }
            }
        }
    }

    private fun loadMessages() {

        // Every success replaces the adapter's whole list. Non-empty data shows the list and hides
        // the empty layout; null or empty data does the reverse.
        viewModel.messages().observe(this) {

            when (it?.responseType) {
                1 -> startRefreshing()
                0 -> {
                    stopRefreshing()
                    adapter.replaceAll(it.data)

                    if (it?.data?.isNotEmpty() == true){
                        binding.emptyLayout.visibility = View.GONE
                        binding.recyclerView.visibility = View.VISIBLE

                    }else{
                        binding.emptyLayout.visibility = View.VISIBLE
                        binding.recyclerView.visibility = View.GONE
                    }


                    // Also hides the overflow icon when there is nothing to act on.
                    setEmptyState(it.data.isNullOrEmpty())
                }
                -1 -> {
                    stopRefreshing()
                }
            }
        }
    }

    /**
     * Closes the popup, swaps the overflow icon for a primary-coloured done text, shows the bottom
     * bar and puts a check box on every row.
     */
    private fun enterEditMode() {
        popupWindow.dismiss()
        setRightIconVisibility(View.GONE)
        setRightText(R.string.push_center_action_done)
        setRightTextColor(ContextCompat.getColor(this, R.color.colorPrimary))

        UIUtil.setVisibility(View.VISIBLE, binding.bottomLayout)

        adapter.list?.iterator()?.forEach{
            (it as PushMessage).isShowCheckedBox = true
        }
        adapter.setEditMode(true)
        adapter.notifyDataSetChanged()
    }

    private fun markSelectedAsRead() {
        popupWindow.dismiss()
        // Collects every message flagged unread, whatever its selection, and passes them to
        // removeMessages, whose success reloads the list.
        val unreadItems = adapter.list.filter { it.isUnRead }

        removeMessages(unreadItems)
    }

    private fun fadeBackground() {
        // The animator runs from 0.7 to 1.0 over 500 ms. When the window is dimming, the alpha is
        // 1.7 minus the value, so 0.7 gives 1.0 and 0.8 gives 0.9, ending at 0.7. On the reverse
        // run the value is used directly, so the alpha rises back to 1.0.
        animUtil.setValueAnimator(0.7f, 1.0f, 500)
        animUtil.addUpdateListener {
            currentAlpha = if (reverseAnimation){
                it
            }else{
                1.7f - it
            }
            setWindowAlpha(currentAlpha)
        }
        animUtil.addEndListener {
            reverseAnimation = !reverseAnimation
        }
        animUtil.startAnimator()
    }

    private fun removeMessages(rows: List<PushMessage>){
        viewModel.remove(rows).observe(this) {
            when (it?.responseType) {
                1 -> startRefreshing()
                0 -> {
                    stopRefreshing()
                    loadMessages()
                }
                -1 -> {
                    stopRefreshing()
                }
            }
        }
    }

    private fun setWindowAlpha(bgAlpha: Float) {
        // Sets the alpha of the whole activity window, which is what dims the screen behind the
        // popup.
        val layoutParams = window.attributes
        layoutParams.alpha = bgAlpha
        window.attributes = layoutParams
    }

    private fun stopRefreshing() {
        // The guard skips redundant writes when the spinner is already stopped.
        if (binding.swipeRefreshLayout.isRefreshing)
            binding.swipeRefreshLayout.isRefreshing = false
    }

    private fun startRefreshing() {
        // Starts the spinner only if it is not already showing.
        if (binding.swipeRefreshLayout.isRefreshing == false)
            binding.swipeRefreshLayout.isRefreshing = true
    }

    private fun setEmptyState(isEmpty: Boolean) {
        // Only the overflow icon depends on emptiness here; the empty layout itself is toggled in
        // loadMessages.
        setRightIconVisibility(if (isEmpty) View.GONE else View.VISIBLE)
    }

}
