/*
 * View binding for R.layout.activity_config_cellular_network: typed references to the views its users read.
 * inflate builds the layout and hands the root to bind; bind looks up each child by id
 * and throws a NullPointerException naming the first missing one.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pg.smartlocker.view.ToolbarView;

import com.quarinor.smartlock.pro.R;

/**
 * Typed views for activity_config_cellular_network: a ToolbarView, two Buttons and a TextView, all
 * required, under a LinearLayout root.
 */
public final class ActivityConfigCellularNetworkBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * bind casts whatever it finds under title_bar to ToolbarView, so another view type there throws
   * ClassCastException.
   */
  @NonNull
  public final ToolbarView titleBar;

  @NonNull
  public final Button configureButton;

  @NonNull
  public final Button queryButton;

  @NonNull
  public final TextView skipTextView;

  /**
   * Assigns each reference unchanged in parameter order; it performs no lookup or checks.
   */
  public ActivityConfigCellularNetworkBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarView titleBar, @NonNull Button configureButton, @NonNull Button queryButton,
      @NonNull TextView skipTextView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.configureButton = configureButton;
    this.queryButton = queryButton;
    this.skipTextView = skipTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfigCellularNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfigCellularNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the inflated root; attaching happens, if asked, through addView
    // below.
    View root = inflater.inflate(R.layout.activity_config_cellular_network, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfigCellularNetworkBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out here with id set to that view, so later lookups are not run.
    missingId: {
      id = R.id.title_bar;
      ToolbarView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.configure_button;
      // A view of a type other than Button under either button id throws ClassCastException on
      // assignment.
      Button configureButton = ViewBindings.findChildViewById(rootView, id);
      if (configureButton == null) {
        break missingId;
      }

      id = R.id.query_button;
      Button queryButton = ViewBindings.findChildViewById(rootView, id);
      if (queryButton == null) {
        break missingId;
      }

      id = R.id.skip_text_view;
      TextView skipTextView = ViewBindings.findChildViewById(rootView, id);
      if (skipTextView == null) {
        break missingId;
      }

      // Reached only after all four lookups found views; the root cast to LinearLayout is the last
      // check.
      return new ActivityConfigCellularNetworkBinding((LinearLayout) rootView, titleBar,
          configureButton, queryButton, skipTextView);
    }
    // Example: with skip_text_view missing, the first three lookups succeed and the message ends
    // in ":id/skip_text_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
