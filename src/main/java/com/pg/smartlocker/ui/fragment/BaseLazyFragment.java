/*
 * Base of the fragments that build their content in code rather than returning a view from
 * onCreateView: onCreateView keeps the inflater and parent and calls onCreateView2, where the
 * fragment calls setContentView (a layout id or a view); that view is what onCreateView returns.
 * findViewById looks views up in it. The content is dropped with the view.
 */
package com.pg.smartlocker.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseLazyFragment extends Fragment {

    public LayoutInflater inflater;
    public Context mContext;
    private ViewGroup parentView;
    private View contentView;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.parentView = container;
        this.mContext = inflater.getContext();
        onCreateView2(savedInstanceState);
        return contentView;
    }

    /** The fragment sets its content here with setContentView. */
    public void onCreateView2(Bundle savedInstanceState) {
    }

    public void setContentView(@LayoutRes int layoutResID) {
        setContentView(inflater.inflate(layoutResID, parentView, false));
    }

    public void setContentView(View view) {
        contentView = view;
    }

    public View getContentView() {
        return contentView;
    }

    public <T extends View> T findViewById(@IdRes int id) {
        return contentView != null ? contentView.findViewById(id) : null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        parentView = null;
        inflater = null;
    }
}
