/*
 * Lists the locks that can serve as the source of a copy and opens ImitativeLockActivity for the
 * lock the user taps. Rows come from OriginalLockViewModel through loadLockData, on start and on
 * pull-to-refresh, into an expandable adapter wrapped by the item manager from
 * BaseExpandableActivity. The screen registers for the copy-finish action that the copy flow
 * broadcasts at its end.
 */
package com.pg.smartlocker.ui.activity.copy

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.databinding.ActivityOriginalLockBinding
import com.pg.smartlocker.ui.adapter.ExpandableOriginalLockAdapter
import com.pg.smartlocker.ui.base.impl.BaseExpandableActivity
import com.pg.smartlocker.ui.viewmodels.OriginalLockViewModel
import com.pg.smartlocker.view.advrecyclerview.animator.RefactoredDefaultItemAnimator
import com.pg.smartlocker.view.advrecyclerview.decoration.SimpleListDividerDecorator
import org.koin.androidx.viewmodel.ext.android.viewModel

class OriginalLockActivity : BaseExpandableActivity() {
    private lateinit var binding: ActivityOriginalLockBinding
    private lateinit var adapter: ExpandableOriginalLockAdapter

    /**
     * Returns 0 because the view comes from the binding inflated in initContentView.
     */
    override fun getLayoutId(): Int = 0

    override fun initContentView() {
        super.initContentView()
        setLightStatusBar()
        binding = ActivityOriginalLockBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private lateinit var wrappedAdapter: RecyclerView.Adapter<*>
    private val viewModel: OriginalLockViewModel by viewModel()

    override fun findViews(v: View?) {
        super.findViews(v)
        setupRecyclerView()
        setupRefresh()
    }

    override fun initData(context: Context) {
        registerFinishReceiver("com.pg.smartlocker.action_finish_copy")
        // Needs adapter, which setupRecyclerView assigns when findViews runs.
        loadLockData()
    }

    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(this)
        // Tapping a lock passes it on as the copy source; originalLock!! throws if the adapter
        // passes null.
        adapter = ExpandableOriginalLockAdapter { originalLock ->
            ImitativeLockActivity.start(this, originalLock!!)
        }
        // wrap for expanding
        wrappedAdapter = getExpandableItemManager().createWrappedAdapter(adapter)

        // Disable the change animation
        val itemAnimator: SimpleItemAnimator = RefactoredDefaultItemAnimator()
        itemAnimator.setSupportsChangeAnimations(false)
        binding.recyclerView.layoutManager = linearLayoutManager
        binding.recyclerView.adapter = wrappedAdapter
        binding.recyclerView.itemAnimator = itemAnimator
        // Not fixed, since expanding a group changes the number of rows.
        binding.recyclerView.setHasFixedSize(false)
        // Draws the horizontal list_divider_h drawable between rows.
        binding.recyclerView.addItemDecoration(SimpleListDividerDecorator(ContextCompat.getDrawable(this, R.drawable.list_divider_h), true))
        getExpandableItemManager().attachRecyclerView(binding.recyclerView)
    }

    private fun setupRefresh() {
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.color_base_master)
        binding.swipeRefreshLayout.setOnRefreshListener {
            loadLockData()
        }
    }

    private fun loadLockData() {
        viewModel.getOriginalLocks().observe(this) {
            // responseType 0 is taken as success; on anything else the old rows stay and a running
            // refresh spinner keeps spinning.
            if (it != null && it.responseType == 0) {
                adapter.setDataProvider(it.data)
                if (binding.swipeRefreshLayout.isRefreshing) {
                    binding.swipeRefreshLayout.isRefreshing = false
                }
            }
        }
    }

    companion object
}
