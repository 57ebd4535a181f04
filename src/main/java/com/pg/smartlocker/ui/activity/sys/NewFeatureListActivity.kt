/*
 * Lists the NewFeature entries passed in the intent, one single-line row each, with dividers
 * between rows. Tapping a row opens NewFeatureGuideActivity for that entry. initData reads the
 * list before calling initRecyclerView, because initRecyclerView fills the adapter from
 * newFeatureList and would fail on the uninitialised lateinit otherwise.
 */
package com.pg.smartlocker.ui.activity.sys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.NewFeature
import com.pg.smartlocker.databinding.ActivityNewFeatureListBinding
import com.pg.smartlocker.ui.adapter.NewFeatureAdapter
import com.pg.smartlocker.ui.adapter.SimpleDividerDecoration
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.utils.UIUtil

import java.util.ArrayList

class NewFeatureListActivity : BaseActivity() {

    private lateinit var binding: ActivityNewFeatureListBinding
    private lateinit var mAdapter: NewFeatureAdapter
    private lateinit var newFeatureList: ArrayList<NewFeature>

    override fun getLayoutId(): Int = 0

    override fun onPrepareContent() {
        super.onPrepareContent()
        binding = ActivityNewFeatureListBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun initRecyclerView() {
        // Every row uses the single-line item layout.
        mAdapter = NewFeatureAdapter(this, R.layout.list_item_single_line)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = mAdapter
        binding.recyclerView.addItemDecoration(
            SimpleDividerDecoration(
                1,
                ContextCompat.getColor(this, R.color.line_gray),
                0,
                0
            )
        )
        // position indexes the adapter's current items, and the item is forced non-null with !!
        // before being handed to the guide screen.
        mAdapter.setOnItemClickListener { view, viewType, position ->
            val item = mAdapter.getItem(position)
            NewFeatureGuideActivity.start(this, item!!)
        }
        // replaceAll loads the whole list at once; an empty list yields an empty screen without
        // error.
        mAdapter.replaceAll(newFeatureList)
    }

    override fun findViews(v: View?) {
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
    }

    override fun initData(context: Context) {
        setToolbarTitle(UIUtil.getString(R.string.help_center_new_feature))
        // The list extra is required: if it is absent, !! throws a NullPointerException before the
        // RecyclerView is built.
        newFeatureList = intent?.getParcelableArrayListExtra("extra_new_feature_list")!!
        initRecyclerView()
    }

    companion object {
        fun start(context: Context, newFeatureList: ArrayList<NewFeature>) {
            Intent().run {
                setClass(context, NewFeatureListActivity::class.java)
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // The key must match the one initData reads, and the list travels as a parcelable
                // ArrayList extra.
                putExtra("extra_new_feature_list", newFeatureList)
                context.startActivity(this)
            }
        }
    }

}
