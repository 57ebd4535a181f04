/*
 * View binding for R.layout.activity_rain_mode: typed references to the views its users read.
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

import com.pg.smartlocker.view.SwitchCompat;

import com.quarinor.smartlock.pro.R;

/**
 * Fields are final and set once by the constructor, so one binding belongs to one inflated tree.
 */
public final class ActivityRainModeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The type is the SwitchCompat from com.pg.smartlocker.view, imported above, not the AppCompat
   * class of the same name; code using this field works against that class.
   */
  @NonNull
  public final SwitchCompat rainModeSwitch;

  @NonNull
  public final LinearLayout rainModeLayout;

  public ActivityRainModeBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat rainModeSwitch, @NonNull LinearLayout rainModeLayout) {
    this.rootView = rootView;
    this.rainModeSwitch = rainModeSwitch;
    this.rainModeLayout = rainModeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRainModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attaching, so the root's layout_ attributes get no LayoutParams
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRainModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; when attachToParent is true, the addView call below attaches
    // the root and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_rain_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRainModeBinding bind(@NonNull View rootView) {
    // id keeps the last id looked up so the failure path below can report it.
    int id;
    missingId: {
      id = R.id.rain_mode_switch;
      // rain_mode_switch is checked before rain_mode_layout, so with both missing the message
      // names the switch.
      SwitchCompat rainModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rainModeSwitch == null) {
        break missingId;
      }

      id = R.id.rain_mode_layout;
      LinearLayout rainModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (rainModeLayout == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root is cast to LinearLayout here.
      return new ActivityRainModeBinding((LinearLayout) rootView, rainModeSwitch, rainModeLayout);
    }
    // The failing id is turned into its full resource name, ending for example in
    // id/rain_mode_layout, before the exception is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
