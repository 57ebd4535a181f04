/*
 * View binding for R.layout.activity_configurator_wi_fi_low_energy: typed references to the views its users read.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pg.smartlocker.view.IconEditText;
import com.pg.smartlocker.view.TitleTextView;
import com.pg.smartlocker.view.ToolbarView;

import com.quarinor.smartlock.pro.R;

/**
 * Binds activity_configurator_wi_fi_low_energy to four typed children under a LinearLayout root;
 * bind builds it only when all four exist.
 */
public final class ActivityConfiguratorWiFiLowEnergyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TitleTextView wifiTitle;

  @NonNull
  public final ToolbarView titleBar;

  @NonNull
  public final Button wifiConfigBtn;

  @NonNull
  public final IconEditText wifiPasswordInput;

  /**
   * Stores the references given; bind passes them in its lookup order, which matches the
   * parameters.
   */
  public ActivityConfiguratorWiFiLowEnergyBinding(@NonNull LinearLayout rootView,
      @NonNull TitleTextView wifiTitle, @NonNull ToolbarView titleBar, @NonNull Button wifiConfigBtn,
      @NonNull IconEditText wifiPasswordInput) {
    this.rootView = rootView;
    this.wifiTitle = wifiTitle;
    this.titleBar = titleBar;
    this.wifiConfigBtn = wifiConfigBtn;
    this.wifiPasswordInput = wifiPasswordInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfiguratorWiFiLowEnergyBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: no parent, no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfiguratorWiFiLowEnergyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params only; attachToRoot false keeps the returned view
    // the layout root.
    View root = inflater.inflate(R.layout.activity_configurator_wi_fi_low_energy, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfiguratorWiFiLowEnergyBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the error path after a break can read the last id
    // searched.
    int id;
    missingId: {
      id = R.id.wifi_title;
      TitleTextView wifiTitle = ViewBindings.findChildViewById(rootView, id);
      if (wifiTitle == null) {
        break missingId;
      }

      // The lookup is scoped to this rootView, so title_bar in another layout has no effect here.
      id = R.id.title_bar;
      ToolbarView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.wifi_config_btn;
      Button wifiConfigBtn = ViewBindings.findChildViewById(rootView, id);
      if (wifiConfigBtn == null) {
        break missingId;
      }

      id = R.id.wifi_password_input;
      // A view under this id that is not an IconEditText throws ClassCastException on assignment,
      // as does a non-TitleTextView under wifi_title.
      IconEditText wifiPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (wifiPasswordInput == null) {
        break missingId;
      }

      // Only reached when every lookup returned a view.
      return new ActivityConfiguratorWiFiLowEnergyBinding((LinearLayout) rootView, wifiTitle,
          titleBar, wifiConfigBtn, wifiPasswordInput);
    }
    // Example: with wifi_title missing, bind stops at the first lookup and the message ends in
    // ":id/wifi_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
