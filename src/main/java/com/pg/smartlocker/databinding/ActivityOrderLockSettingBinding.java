/*
 * View binding for R.layout.activity_order_lock_setting: typed references to the views its users read.
 * inflate builds the layout and hands the root to bind; bind looks up each child by id
 * and throws a NullPointerException naming the first missing one.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

/**
 * Binds two buttons, their group and a RecyclerView under a LinearLayout root. All four must be
 * found before an instance exists.
 */
public final class ActivityOrderLockSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A LinearLayout nested inside the root. It is a separate view from rootView, bound from
   * R.id.button_group.
   */
  @NonNull
  public final LinearLayout buttonGroup;

  /**
   * Bound from R.id.recycler_view, the second lookup.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button bindButton;

  @NonNull
  public final Button skipButton;

  /**
   * Stores the four child references and the root without validation.
   */
  public ActivityOrderLockSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonGroup, @NonNull RecyclerView recyclerView,
      @NonNull Button bindButton, @NonNull Button skipButton) {
    this.rootView = rootView;
    this.buttonGroup = buttonGroup;
    this.recyclerView = recyclerView;
    this.bindButton = bindButton;
    this.skipButton = skipButton;
  }

  /**
   * Returns the root typed as LinearLayout so callers can avoid a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The parent is null here, so layout params from the XML root are not applied.
   */
  @NonNull
  public static ActivityOrderLockSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderLockSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, letting the parent only shape the layout params.
    View root = inflater.inflate(R.layout.activity_order_lock_setting, parent, false);
    // attachToParent set to true requires a non-null parent, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a failure leaves the root in the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityOrderLockSettingBinding bind(@NonNull View rootView) {
    // After a break this still holds the id of the missing view.
    int id;
    // Each break jumps past the return to the exception. Only a complete match returns.
    missingId: {
      // button_group is looked up first. If it and later ids are all absent, only button_group is
      // named.
      id = R.id.button_group;
      LinearLayout buttonGroup = ViewBindings.findChildViewById(rootView, id);
      if (buttonGroup == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.bind_button;
      Button bindButton = ViewBindings.findChildViewById(rootView, id);
      if (bindButton == null) {
        break missingId;
      }

      // skip_button is the last check. Its absence is reported only when the other three were
      // found.
      id = R.id.skip_button;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after every lookup passes and throws ClassCastException
      // for any other root type.
      return new ActivityOrderLockSettingBinding((LinearLayout) rootView, buttonGroup,
          recyclerView, bindButton, skipButton);
    }
    // For example, if bind_button is absent, id holds R.id.bind_button and the message ends in
    // ":id/bind_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
