/*
 * View binding for R.layout.activity_modify_user_time: typed references to the views its users read.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pg.smartlocker.view.ToolbarView;
import com.pg.smartlocker.view.ValidityPeriodView;

import com.quarinor.smartlock.pro.R;

/**
 * Gives typed access to a ToolbarView and a ValidityPeriodView inside an inflated
 * activity_modify_user_time layout, with its LinearLayout root. inflate produces the views and
 * calls bind, which must find both children before building the binding. If either is missing,
 * bind throws a NullPointerException naming it.
 */
public final class ActivityModifyUserTimeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ToolbarView titleBar;

  @NonNull
  public final ValidityPeriodView validityPeriodView;

  /**
   * Assigns the three references without checking them.
   */
  public ActivityModifyUserTimeBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarView titleBar, @NonNull ValidityPeriodView validityPeriodView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.validityPeriodView = validityPeriodView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyUserTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the root free to be set as content or
    // added later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyUserTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately from inflation; with attachToParent true and a null parent,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_modify_user_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyUserTimeBinding bind(@NonNull View rootView) {
    int id;
    // title_bar is tried before validity_period_view, so if both are absent the message names
    // title_bar.
    missingId: {
      id = R.id.title_bar;
      ToolbarView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.validity_period_view;
      ValidityPeriodView validityPeriodView = ViewBindings.findChildViewById(rootView, id);
      if (validityPeriodView == null) {
        break missingId;
      }

      // Both custom views were found, so the binding is built; the root cast is the last check.
      return new ActivityModifyUserTimeBinding((LinearLayout) rootView, titleBar,
          validityPeriodView);
    }
    // The failing id is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
