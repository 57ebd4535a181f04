/*
 * Keeps the rows' items in mList and follows each change made through its add, set, remove, clear
 * and replace methods with the matching notify call, so RecyclerView positions match the list. A
 * set footer view takes the extra position mList.size(): it gets TYPE_FOOTER, its holder wraps the
 * stored view, and bindItem is skipped for it. Item rows inflate mLayoutResId, or the layout
 * IMulItemViewType maps their type to.
 */
package com.pg.smartlocker.ui.adapter.superadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pg.smartlocker.ui.adapter.superadapter.internal.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items: subclasses bind one row in bindItem. Rows inflate
 * layoutResId, or the layout that an IMulItemViewType gives for the item's type. An optional
 * footer view follows the last row, and a click on a row reaches the OnItemClickListener.
 */
public abstract class SuperAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {
    /**
     * Negative, so it stays apart from the type 0 that getItemViewType returns for every item row
     * when no IMulItemViewType is given.
     */
    public static final int TYPE_FOOTER = -0x100;

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mList;
    protected IMulItemViewType<T> mMulItemViewType;
    private View footerView;
    private OnItemClickListener onItemClickListener;

    public SuperAdapter(Context context, int layoutResId) {
        this(context, null, layoutResId);
    }

    public SuperAdapter(Context context, List<T> list, int layoutResId) {
        mContext = context;
        // A null list becomes a new empty ArrayList, so the methods here use mList without a null
        // check. A given list is kept, not copied, so changes made through the adapter also show
        // in the caller's list.
        mList = list == null ? new ArrayList<>() : list;
        mLayoutResId = layoutResId;
    }

    public SuperAdapter(Context context, List<T> list, IMulItemViewType<T> mulItemViewType) {
        // The layout id 0 is never inflated, because onCreateViewHolder asks mMulItemViewType for
        // the layout whenever it is set.
        this(context, list, 0);
        mMulItemViewType = mulItemViewType;
    }

    public SuperAdapter(Context context, IMulItemViewType<T> mulItemViewType) {
        this(context, null, mulItemViewType);
    }

    protected abstract void bindItem(SuperViewHolder holder, int viewType, int layoutPosition, T item);

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first, because at the footer position mList.get would be one past the end.
        if (isFooterPosition(position)) {
            return TYPE_FOOTER;
        }
        if (mMulItemViewType != null) {
            return mMulItemViewType.getItemViewType(position, mList.get(position));
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new SuperViewHolder(footerView);
        }
        // A Context passed as null is taken from the parent the first time a row is made.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        int layoutId = mMulItemViewType != null ? mMulItemViewType.getLayoutId(viewType) : mLayoutResId;
        View itemView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        SuperViewHolder holder = new SuperViewHolder(itemView);
        itemView.setOnClickListener(v -> {
            // Read at click time, because the row may have moved since the holder was made.
            // NO_POSITION (a row being removed) reports nothing.
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, viewType, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SuperViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType != TYPE_FOOTER) {
            bindItem(holder, viewType, position, mList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size() + (hasFooterView() ? 1 : 0);
    }

    private boolean isFooterPosition(int position) {
        return hasFooterView() && position == mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public boolean hasFooterView() {
        return footerView != null;
    }

    public void addFooterView(View view) {
        // Only one footer is kept: a null view, or a second view while a footer is set, is
        // ignored.
        if (view == null || hasFooterView()) {
            return;
        }
        footerView = view;
        notifyItemInserted(mList.size());
    }

    public void removeFooterView() {
        if (hasFooterView()) {
            footerView = null;
            notifyItemRemoved(mList.size());
        }
    }

    public List<T> getList() {
        return mList;
    }

    public List<T> getData() {
        return mList;
    }

    public T getItem(int position) {
        // Out of range, including the footer position, gives null instead of throwing.
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    public void add(T item) {
        mList.add(item);
        notifyItemInserted(mList.size() - 1);
    }

    public void addAll(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = mList.size();
        mList.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void set(int position, T item) {
        mList.set(position, item);
        notifyItemChanged(position);
    }

    public void remove(T item) {
        // Removes the first item equal to the given one. An item not in the list changes nothing
        // and notifies nothing.
        int position = mList.indexOf(item);
        if (position >= 0) {
            mList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void remove(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> items) {
        // Passing mList itself skips the clear, which would otherwise empty the source before
        // addAll. The list is still redrawn, so edits made to it in place show.
        if (items != mList) {
            mList.clear();
            if (items != null) {
                mList.addAll(items);
            }
        }
        notifyDataSetChanged();
    }
}
