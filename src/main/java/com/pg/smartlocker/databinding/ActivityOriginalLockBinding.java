/*
 * View binding for R.layout.activity_original_lock: typed references to the views its users read.
 * inflate builds the layout and hands the root to bind; bind looks up each child by id
 * and throws a NullPointerException naming the first missing one.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

/**
 * Binds a RecyclerView and a SwipeRefreshLayout under a LinearLayout root. bind requires both.
 */
public final class ActivityOriginalLockBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Bound from R.id.recycler_view, checked before the refresh layout.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Bound from R.id.swipe_refresh_layout, the second lookup.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  public ActivityOriginalLockBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  /**
   * Returns the LinearLayout root held since construction.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes from the XML are lost.
   */
  @NonNull
  public static ActivityOriginalLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOriginalLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater. The parent only informs its layout params.
    View root = inflater.inflate(R.layout.activity_original_lock, parent, false);
    // parent must not be null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOriginalLockBinding bind(@NonNull View rootView) {
    int id;
    // Falling out of this block is possible only through a break. On success, the return leaves
    // the method.
    missingId: {
      // The lookups run in this order. A missing recycler_view is reported even when
      // swipe_refresh_layout is also missing.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Searched under rootView, like the first lookup, not under the RecyclerView.
      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root is cast after both views are found. A root of another type throws
      // ClassCastException.
      return new ActivityOriginalLockBinding((LinearLayout) rootView, recyclerView,
          swipeRefreshLayout);
    }
    // For example, if swipe_refresh_layout is missing, id holds R.id.swipe_refresh_layout and the
    // message ends in ":id/swipe_refresh_layout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
