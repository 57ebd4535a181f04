package com.pg.smartlocker.ui.adapter.superadapter;

/**
 * Lets one SuperAdapter show rows of several layouts: the type of each item picks its layout.
 */
public interface IMulItemViewType<T> {
    int getViewTypeCount();

    int getItemViewType(int position, T item);

    int getLayoutId(int viewType);
}
