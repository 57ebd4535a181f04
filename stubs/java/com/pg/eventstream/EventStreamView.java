/*
 * Stand-in for the maker's event-stream module (com.pg.eventstream.EventStreamView), which is not
 * available. The event list HostFragment's event tab shows: a vertical list of the given
 * EventStreamBean entries in the order given, with a date header wherever the day changes, and
 * each entry's time, text, detail line and icon. Dates and times are shown in the zone set by
 * setDateZone. Its rows are built in code, so it needs no resources.
 */
package com.pg.eventstream;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pg.eventstream.bean.EventStreamBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class EventStreamView extends RecyclerView {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_EVENT = 1;

    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    /** Rows in display order: a String is a day header, an EventStreamBean an entry. */
    private final List<Object> rows = new ArrayList<>();
    private int itemSize;

    public EventStreamView(@NonNull Context context) {
        this(context, null);
    }

    public EventStreamView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EventStreamView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new RowAdapter());
    }

    public void setDateZone(TimeZone zone) {
        dayFormat.setTimeZone(zone);
        timeFormat.setTimeZone(zone);
        setData(new ArrayList<>(entries()));
    }

    /** Shows the entries of the list; elements that are not EventStreamBean are skipped. */
    public void setData(List<?> data) {
        rows.clear();
        itemSize = 0;
        String lastDay = null;
        if (data != null) {
            for (Object item : data) {
                if (!(item instanceof EventStreamBean)) {
                    continue;
                }
                EventStreamBean bean = (EventStreamBean) item;
                String day = bean.getDate() == null ? "" : dayFormat.format(bean.getDate());
                if (!day.equals(lastDay)) {
                    rows.add(day);
                    lastDay = day;
                }
                rows.add(bean);
                itemSize++;
            }
        }
        Adapter<?> adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Number of entries shown, headers not counted. */
    public int getItemSize() {
        return itemSize;
    }

    private List<EventStreamBean> entries() {
        List<EventStreamBean> list = new ArrayList<>();
        for (Object row : rows) {
            if (row instanceof EventStreamBean) {
                list.add((EventStreamBean) row);
            }
        }
        return list;
    }

    private final class RowAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof String ? TYPE_HEADER : TYPE_EVENT;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            text.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            int padding = dp(viewType == TYPE_HEADER ? 8 : 12);
            text.setPadding(dp(16), padding, dp(16), padding);
            text.setCompoundDrawablePadding(dp(12));
            if (viewType == TYPE_HEADER) {
                text.setTypeface(Typeface.DEFAULT_BOLD);
            }
            return new ViewHolder(text) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            TextView view = (TextView) holder.itemView;
            Object row = rows.get(position);
            if (row instanceof String) {
                view.setText((String) row);
                return;
            }
            EventStreamBean bean = (EventStreamBean) row;
            StringBuilder text = new StringBuilder();
            if (bean.getDate() != null) {
                text.append(timeFormat.format(bean.getDate())).append("  ");
            }
            text.append(bean.getText() == null ? "" : bean.getText());
            String detail = bean.getDetail();
            if (detail != null && !detail.isEmpty()) {
                text.append('\n').append(detail);
            }
            view.setText(text);
            view.setCompoundDrawablesWithIntrinsicBounds(bean.getIconRes(), 0, 0, 0);
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    getResources().getDisplayMetrics());
        }
    }
}
