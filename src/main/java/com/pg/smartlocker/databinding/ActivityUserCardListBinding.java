/*
 * View binding for R.layout.activity_user_card_list: typed references to the views its users read.
 * inflate builds the layout and hands the root to bind; bind looks up each child by id
 * and throws a NullPointerException naming the first missing one.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

/**
 * Holds the list screen's action text, its refresh container and its list, next to the root.
 */
public final class ActivityUserCardListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Looked up first, so when it is absent the message names it, whatever else is missing.
   */
  @NonNull
  public final TextView newRfidTextView;

  /**
   * Located by R.id.swipe_refresh_layout, and checked before recyclerView.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Looked up last. A missing list is reported only after the two earlier views were found.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Assigns all four references as passed. Nothing here checks for null.
   */
  public ActivityUserCardListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView newRfidTextView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.newRfidTextView = newRfidTextView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserCardListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so nothing is attached and no parent shapes the root's
    // layout params.
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach. addView is done here instead, and only for
   * attachToParent true, which needs a non-null parent.
   */
  @NonNull
  public static ActivityUserCardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_card_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is reassigned before each lookup, so at the break it holds the first id not found. For
   * example, if new_rfid_text_view and swipe_refresh_layout exist but recycler_view does not, the
   * message ends with recycler_view's resource name.
   */
  @NonNull
  public static ActivityUserCardListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.new_rfid_text_view;
      TextView newRfidTextView = ViewBindings.findChildViewById(rootView, id);
      if (newRfidTextView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Each lookup starts from rootView, not from the view found before it.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActivityUserCardListBinding((LinearLayout) rootView, newRfidTextView,
          swipeRefreshLayout, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
