/*
 * Lists stored feedback records in a RecyclerView, falling back to an empty-state view. initData
 * builds the adapter over the shared mFeedbacks list and shows the empty view by default. Each
 * onStart reloads the records from FeedbackDao on the app executor, then posts updateEmptyState to
 * the main handler, which switches visibility and refreshes the adapter. Tapping a row opens the
 * detail screen for that record.
 */
package com.pg.smartlocker.ui.activity.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.TimeUtils;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.data.bean.FeedbackBean;
import com.pg.smartlocker.data.cache.dao.FeedbackDao;
import com.pg.smartlocker.ui.base.BaseActivity;
import com.pg.smartlocker.view.ToolbarView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：意见反馈历史
 */
public class FeedbackHistoryActivity extends BaseActivity {
    public RecyclerView mRecyclerView;
    public View mEmptyView;
    public TextView mEmptyHint;
    public MyAdapter mAdapter;
    public List<FeedbackBean> mFeedbacks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status bar style is applied before super.onCreate builds the screen.
        setStatusBarStyle(false, 1);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading in onStart means that returning from the detail screen re-reads the stored
        // records.
        loadFeedbackInBackground();
    }

    private void loadFeedbackInBackground() {
        // The DAO read runs on the app executor rather than the main thread.
        PGApp.executor.execute(this::loadFeedbackRecords);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback_history;
    }

    @Override
    public void findViews(View viewRoot) {
        mRecyclerView = findViewById(R.id.activity_feedback_history_list);
        mEmptyView = findViewById(R.id.activity_feedback_history_empty);
        mEmptyHint = findViewById(R.id.tv_empty_hint);
        mEmptyHint.setText(R.string.empty_hint_record);

        ToolbarView toolbarView = findViewById(R.id.toolbar_view);
        if (toolbarView != null) {
            toolbarView.setOnBackButtonClickListener(v -> onBackButtonClick(v));
        }
    }

    private void onBackButtonClick(View v) {
        finish();
    }

    /**
     * Creates the list that loadFeedbackRecords fills and the adapter reads; until the first load
     * posts back, only the empty view is visible.
     */
    @Override
    public void initData(Context savedInstanceState) {
        // 如果列表为空就显示默认文案
        mFeedbacks = new ArrayList<>();
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // 设置默认显示
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    public final void loadFeedbackRecords() {
        // Clearing first makes each load a replacement rather than an append, so repeated onStart
        // calls do not duplicate rows.
        final List<FeedbackBean> records = new ArrayList<>(FeedbackDao.getInstance().getAll());
        // List and view changes belong on the main thread, so the list update, visibility switch
        // and adapter refresh are posted through the app handler.
        PGApp.getHandler().post(() -> {
            mFeedbacks.clear();
            mFeedbacks.addAll(records);
            updateEmptyState();
        });
    }

    public final void updateEmptyState() {
        // For example, zero records shows the empty view with the hint text set in findViews.
        if (mFeedbacks.size() == 0) {
            // 显示空列表的文案
            mRecyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            // 显示反馈列表
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
        // 刷新列表
        mAdapter.notifyDataSetChanged();
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, FeedbackHistoryActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        public MyAdapter() {
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // The bounds check skips binding when the position is past the end of the list.
            if (position < mFeedbacks.size()) {
                FeedbackBean item = mFeedbacks.get(position);
                if (item != null) {
                    holder.serialNumberText.setText(item.getSerialNumber());
                    // The date is stored as a timestamp string, converted to a long, then
                    // formatted for display.
                    holder.dateText.setText(TimeUtils.getLockDayTime(TimeUtils.timestampStringToLong(item.getDate())));
                }
                holder.itemView.setOnClickListener(view -> openDetail(item, view));
            }
        }

        public final void openDetail(FeedbackBean feedBackInfo, View v) {
            FeedbackDetailActivity.Companion.start(FeedbackHistoryActivity.this, feedBackInfo);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the application context and attachToRoot false, because RecyclerView
            // attaches the row itself.
            LayoutInflater factory = LayoutInflater.from(PGApp.getContext());
            View view = factory.inflate(R.layout.activity_feedback_history_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // The null check returns 0 if the adapter is queried before the list exists.
            if (mFeedbacks != null) {
                return mFeedbacks.size();
            }
            return 0;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView serialNumberText;
            public TextView dateText;

            public MyViewHolder(View itemView) {
                super(itemView);
                serialNumberText = itemView.findViewById(R.id.activity_feedback_history_item_sn);
                dateText = itemView.findViewById(R.id.activity_feedback_history_item_date);
            }
        }
    }
}
