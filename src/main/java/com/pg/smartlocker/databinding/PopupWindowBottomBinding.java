/*
 * View binding for R.layout.popup_window_bottom: typed references to the views its users read.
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
 * Binding with three required TextViews, tvUp, tvDown and tvClose, below a LinearLayout root;
 * fields are final and filled once.
 */
public final class PopupWindowBottomBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvUp;

  @NonNull
  public final TextView tvDown;

  @NonNull
  public final TextView tvClose;

  public PopupWindowBottomBinding(@NonNull LinearLayout rootView, @NonNull TextView tvUp,
      @NonNull TextView tvDown, @NonNull TextView tvClose) {
    this.rootView = rootView;
    this.tvUp = tvUp;
    this.tvDown = tvDown;
    this.tvClose = tvClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: null parent, no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root; a parent, when given, still
    // provides layout params for it.
    View root = inflater.inflate(R.layout.popup_window_bottom, parent, false);
    if (attachToParent) {
      // Adding by hand keeps root as the layout's view; parent must be non-null when
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowBottomBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run tv_up, tv_down, tv_close; with tv_up present and tv_down missing, the break
    // leaves id equal to R.id.tv_down and tv_close is never searched.
    missingId: {
      id = R.id.tv_up;
      // The search covers the root's descendants, not the root itself, and returns the first match
      // in child order.
      TextView tvUp = ViewBindings.findChildViewById(rootView, id);
      if (tvUp == null) {
        break missingId;
      }

      id = R.id.tv_down;
      TextView tvDown = ViewBindings.findChildViewById(rootView, id);
      if (tvDown == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null; the cast needs a LinearLayout root.
      return new PopupWindowBottomBinding((LinearLayout) rootView, tvUp, tvDown, tvClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the int id into its full resource name, so the message names the view
    // rather than showing a number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
