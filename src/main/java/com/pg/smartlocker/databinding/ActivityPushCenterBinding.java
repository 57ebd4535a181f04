/*
 * View binding for R.layout.activity_push_center: typed references to the views its users read.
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
 * Every field is final and set once by the constructor, so a binding describes one inflated view
 * tree; inflating the layout again needs a new binding from inflate or bind.
 */
public final class ActivityPushCenterBinding implements ViewBinding {
  /**
   * The root of the layout, returned by getRoot; bind casts the view it is given to LinearLayout
   * only after every child lookup succeeds, so a root of another type fails with a
   * ClassCastException at that point.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView selectAllTextView;

  @NonNull
  public final TextView unSelectTextView;

  @NonNull
  public final TextView deleteTextView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final LinearLayout emptyLayout;

  public ActivityPushCenterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView selectAllTextView, @NonNull TextView unSelectTextView,
      @NonNull TextView deleteTextView, @NonNull LinearLayout bottomLayout,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull LinearLayout emptyLayout) {
    this.rootView = rootView;
    this.selectAllTextView = selectAllTextView;
    this.unSelectTextView = unSelectTextView;
    this.deleteTextView = deleteTextView;
    this.bottomLayout = bottomLayout;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.emptyLayout = emptyLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPushCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no LayoutParams from a parent for its layout_ attributes,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPushCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent is used only to build LayoutParams; attaching
    // is done in the next step by hand, giving both cases one path into bind.
    View root = inflater.inflate(R.layout.activity_push_center, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPushCenterBinding bind(@NonNull View rootView) {
    // id holds the resource id of the lookup in progress; after a break it still holds the id that
    // came back null, which the code after the block turns into a name.
    int id;
    // A break out of this labeled block skips the return, so control reaches the throw below only
    // when a lookup found nothing.
    missingId: {
      // Lookups run in this order, so if several views are missing, the exception names the first
      // one here; with both select_all_text_view and delete_text_view absent, only
      // select_all_text_view is reported.
      id = R.id.select_all_text_view;
      // findChildViewById is generic, so its result is cast to TextView on assignment; a view of
      // another type under this id raises ClassCastException here instead of the missing-view
      // error.
      TextView selectAllTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectAllTextView == null) {
        break missingId;
      }

      id = R.id.un_select_text_view;
      TextView unSelectTextView = ViewBindings.findChildViewById(rootView, id);
      if (unSelectTextView == null) {
        break missingId;
      }

      id = R.id.delete_text_view;
      TextView deleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (deleteTextView == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned views; the arguments follow the
      // constructor's field order.
      return new ActivityPushCenterBinding((LinearLayout) rootView, selectAllTextView,
          unSelectTextView, deleteTextView, bottomLayout, recyclerView, swipeRefreshLayout,
          emptyLayout);
    }
    // getResourceName gives the full package:type/entry form, so the message ends in id/ followed
    // by the entry name, such as id/recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never gets a binding with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
