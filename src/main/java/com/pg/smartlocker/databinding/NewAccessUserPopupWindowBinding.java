/*
 * View binding for R.layout.new_access_user_popup_window: typed references to the views its users read.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

/**
 * Holds the root LinearLayout and three TextViews of one inflated popup; every field is final and
 * set once in the constructor, so a binding keeps pointing at the view tree it was built from.
 */
public final class NewAccessUserPopupWindowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView newUserView;

  @NonNull
  public final TextView selectUserView;

  @NonNull
  public final TextView cancelView;

  /**
   * Takes views that are already found; bind only calls this after all three lookups succeed, so a
   * direct caller must supply the same guarantee.
   */
  public NewAccessUserPopupWindowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView newUserView, @NonNull TextView selectUserView,
      @NonNull TextView cancelView) {
    this.rootView = rootView;
    this.newUserView = newUserView;
    this.selectUserView = selectUserView;
    this.cancelView = cancelView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewAccessUserPopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false build the layout detached, so its top view gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewAccessUserPopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that root is the layout's own top view; when asked to attach,
    // LayoutInflater would return the parent instead, and bind needs the layout root.
    View root = inflater.inflate(R.layout.new_access_user_popup_window, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewAccessUserPopupWindowBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it holds the id that failed; if both
    // select_user_view and cancel_view are missing, the message names select_user_view and
    // cancel_view is never searched.
    missingId: {
      id = R.id.new_user_view;
      // The result type comes from the variable, so a view with this id that is not a TextView
      // fails here with a ClassCastException, not through the missing-id path.
      TextView newUserView = ViewBindings.findChildViewById(rootView, id);
      if (newUserView == null) {
        break missingId;
      }

      id = R.id.select_user_view;
      TextView selectUserView = ViewBindings.findChildViewById(rootView, id);
      if (selectUserView == null) {
        break missingId;
      }

      id = R.id.cancel_view;
      TextView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout.
      return new NewAccessUserPopupWindowBinding((LinearLayout) rootView, newUserView,
          selectUserView, cancelView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
