/*
 * View binding for R.layout.activity_remote_option: typed references to the views its users read.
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
 * All fields are final and set once by the constructor; a binding is tied to the single tree it
 * was built from.
 */
public final class ActivityRemoteOptionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout controllerHubLayout;

  @NonNull
  public final LinearLayout addHubLayout;

  /**
   * Typed as the SwitchCompat from com.pg.smartlocker.view imported above, not the AppCompat class
   * of the same name.
   */
  @NonNull
  public final SwitchCompat remoteControlSwitch;

  @NonNull
  public final LinearLayout controllerZWaveLayout;

  @NonNull
  public final LinearLayout addZWaveLayout;

  public ActivityRemoteOptionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout controllerHubLayout, @NonNull LinearLayout addHubLayout,
      @NonNull SwitchCompat remoteControlSwitch, @NonNull LinearLayout controllerZWaveLayout,
      @NonNull LinearLayout addZWaveLayout) {
    this.rootView = rootView;
    this.controllerHubLayout = controllerHubLayout;
    this.addHubLayout = addHubLayout;
    this.remoteControlSwitch = remoteControlSwitch;
    this.controllerZWaveLayout = controllerZWaveLayout;
    this.addZWaveLayout = addZWaveLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemoteOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout_ attributes get no
    // LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoteOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so parent only shapes LayoutParams; when attachToParent is
    // true, addView below attaches the root and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_remote_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemoteOptionBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it names the view that came back null.
    int id;
    missingId: {
      // Five lookups run in field order; with both controller_hub_layout and add_z_wave_layout
      // missing, only controller_hub_layout is reported.
      id = R.id.controller_hub_layout;
      LinearLayout controllerHubLayout = ViewBindings.findChildViewById(rootView, id);
      if (controllerHubLayout == null) {
        break missingId;
      }

      id = R.id.add_hub_layout;
      LinearLayout addHubLayout = ViewBindings.findChildViewById(rootView, id);
      if (addHubLayout == null) {
        break missingId;
      }

      id = R.id.remote_control_switch;
      // The generic lookup is cast to this SwitchCompat on assignment, so a view of another type
      // under remote_control_switch raises ClassCastException rather than the missing-view
      // message.
      SwitchCompat remoteControlSwitch = ViewBindings.findChildViewById(rootView, id);
      if (remoteControlSwitch == null) {
        break missingId;
      }

      id = R.id.controller_z_wave_layout;
      LinearLayout controllerZWaveLayout = ViewBindings.findChildViewById(rootView, id);
      if (controllerZWaveLayout == null) {
        break missingId;
      }

      id = R.id.add_z_wave_layout;
      LinearLayout addZWaveLayout = ViewBindings.findChildViewById(rootView, id);
      if (addZWaveLayout == null) {
        break missingId;
      }

      // Reached only when all five views were found; the root is cast to LinearLayout at this
      // step.
      return new ActivityRemoteOptionBinding((LinearLayout) rootView, controllerHubLayout,
          addHubLayout, remoteControlSwitch, controllerZWaveLayout, addZWaveLayout);
    }
    // getResourceName gives the package:type/entry form of the failing id, for example one ending
    // in id/add_hub_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
