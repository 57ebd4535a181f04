/*
 * Shows the third-party accounts linked through seam, first from the list passed in the launching
 * intent and then from the network each time the screen comes back into view. The companion's
 * start packs the accounts into the intent, and initData sets up the RecyclerView and submits that
 * list. onResume uses pendingReload to skip one fetch after initData and fetch on every later
 * resume. getAccountList turns a subscriber callback into a suspend function, and updateAccount
 * runs it, then shows either the list or the empty view on the main thread. Tapping a row opens
 * the detail screen for that account.
 */
package com.pg.smartlocker.ui.activity.seam

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter4.BaseDifferAdapter
import com.pg.smartlocker.common.applyDefaultStyle
import com.pg.smartlocker.common.px
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.GetSeamUserBrandListResponse
import com.pg.smartlocker.data.bean.SeamAccountInfo
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.databinding.ActivitySeamAccountItemBinding
import com.pg.smartlocker.getParcelableExtraList
import com.pg.smartlocker.ui.adapter.SimpleDividerDecoration
import com.pg.smartlocker.ui.base.CoreActivity
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.extensions.hide
import com.pg.smartlocker.utils.extensions.show
import com.pg.smartlocker.view.EmptyView
import com.pg.smartlocker.view.ToolbarView
import com.quarinor.smartlock.pro.R

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * seam的四方账号列表页
 */
class SeamAccountListActivity : CoreActivity() {

    private val cardView: View by lazy {
        findViewById(R.id.activity_seam_account_list_card)
    }

    private val recyclerView: RecyclerView by lazy {
        findViewById(R.id.activity_seam_account_list_recycler)
    }

    private val emptyView: EmptyView by lazy {
        findViewById(R.id.activity_seam_account_list_empty)
    }

    private val adapter by lazy { MyAdapter() }

    private val dividerDecoration: SimpleDividerDecoration by lazy {
        SimpleDividerDecoration(
            1.px,
            UIUtil.getColor(R.color.divider_line),
            0,
            startPadding = 16.px,
        )
    }

    /**
     * Starts true and is cleared by initData, so the next onResume only sets it back to true
     * instead of fetching. Every resume after that reloads, for example when the user returns from
     * the detail screen.
     */
    private var pendingReload = true

    /**
     * Read from the intent once; a missing extra becomes an empty list, so initData never submits
     * null.
     */
    private val accounts by lazy {
        intent.getParcelableExtraList(EXTRA_SEAM_ACCOUNT_INFO, SeamAccountInfo::class.java)
            ?: emptyList()
    }

    companion object {

        private const val EXTRA_SEAM_ACCOUNT_INFO = "extraSeamAccountInfo"

        fun start(
            context: Context,
            sai: List<SeamAccountInfo>,
        ) = Intent().run {
            setClass(context, SeamAccountListActivity::class.java)
            // Copied into an ArrayList because putParcelableArrayListExtra accepts only that type,
            // whatever List the caller passes.
            putParcelableArrayListExtra(EXTRA_SEAM_ACCOUNT_INFO, ArrayList(sai))
            context.startActivity(this)
        }
    }

    override fun getLayoutId() = R.layout.activity_seam_account_list

    override fun findViews(view: View?) {
        super.findViews(view)
        findViewById<ToolbarView>(R.id.activity_seam_account_list_toolbar).apply {
            setTitle(UIUtil.getString(R.string.manage_third_party_accounts))
            setOnBackButtonClickListener { finish() }
        }
    }

    override fun initData(activity: Context?) {
        applyStatusBarStyle(false, UIUtil.getColor(R.color.home_bg_color), 1)
        setupList()
        pendingReload = false
        // The first submit leaves the empty view alone; an empty list just shows a blank card
        // until a reload runs.
        adapter.submitList(accounts)
    }

    private fun setupList() {
        cardView.applyDefaultStyle()
        recyclerView.adapter = this.adapter
        recyclerView.addItemDecoration(dividerDecoration)
        adapter.setOnItemClickListener { _, _, pos ->
            val sai = adapter.getItem(pos) ?: return@setOnItemClickListener
            SeamAccountDetailActivity.start(this, sai)
        }
    }

    /**
     * Resumes with the mapped data on success, and null on an unsuccessful response or an error.
     * The isActive checks stop a second resume and a resume after the coroutine was cancelled.
     */
    suspend fun getAccountList(): List<SeamAccountInfo>? =
        suspendCancellableCoroutine { continuation ->
            PGNetManager.getInstance()
                .getSeamUserBrandList(LockerConfig.getCurrentPmdId())
                .subscribe(object : BaseSubscriber<GetSeamUserBrandListResponse>() {

                    override fun onNext(
                        response: GetSeamUserBrandListResponse,
                    ) {
                        super.onNext(response)
                        if (response.isSucess) {
                            // Successful responses with null data also yield an empty list.
                            val list = response.data?.map { it.toSeamAccountInfo() } ?: emptyList()
                            if (continuation.isActive) {
                                continuation.resume(list)
                            }
                        } else if (continuation.isActive) {
                            continuation.resume(null)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (continuation.isActive) {
                            continuation.resume(null)
                        }
                    }
                })
        }

    override fun onResume() {
        super.onResume()
        if (pendingReload) {
            updateAccount()
        } else {
            pendingReload = true
        }
    }


    private fun showEmpty() {
        recyclerView.hide()
        emptyView.show()
    }

    private fun showList() {
        recyclerView.show()
        emptyView.hide()
    }

    private fun updateAccount() {
        showLoading()
        // lifecycleScope cancels this job when the activity is destroyed; a response arriving
        // after that finds the continuation inactive and is dropped.
        lifecycleScope.launch(Dispatchers.IO) {
            val list = getAccountList()
            // View and adapter updates must run on the main thread, so the result is switched back
            // there before touching them.
            withContext(Dispatchers.Main) {
                hideLoading()
                if (list == null) return@withContext
                // On an empty result only visibility changes; the adapter keeps its previous
                // items, hidden behind the empty view.
                if (list.isEmpty()) {
                    showEmpty()
                } else {
                    showList()
                    adapter.submitList(list)
                }
            }
        }
    }

    class MyHolder(val binding: ActivitySeamAccountItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(sai: SeamAccountInfo) {
            binding.root.applyDefaultStyle()
            binding.tvBrandName.text = sai.brandName
            binding.tvEmail.text = sai.email
        }
    }

    /**
     * The diff uses isSame to match the same account across lists and equals to detect changed
     * fields. As a result, a reload rebinds only rows that were added, removed or edited.
     */
    class MyAdapter : BaseDifferAdapter<SeamAccountInfo, MyHolder>(
        object : DiffUtil.ItemCallback<SeamAccountInfo>() {
            override fun areItemsTheSame(
                oldItem: SeamAccountInfo,
                newItem: SeamAccountInfo,
            ) = oldItem.isSame(newItem)

            override fun areContentsTheSame(
                oldItem: SeamAccountInfo,
                newItem: SeamAccountInfo,
            ) = oldItem == newItem
        }
    ) {
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ) = MyHolder(
            ActivitySeamAccountItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

        override fun onBindViewHolder(
            holder: MyHolder,
            position: Int,
            item: SeamAccountInfo?
        ) {
            // Null items are skipped, leaving whatever the recycled holder showed before.
            item?.run { holder.bind(this) }
        }
    }

}
