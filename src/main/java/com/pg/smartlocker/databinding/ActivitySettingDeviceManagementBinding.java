/*
 * Holds typed references to the views of the activity_setting_device_management layout, whose root
 * is a LinearLayout. Most of its children are SettingItemView rows, plus an icon, an inner layout
 * and a ToolbarView. The inflate overloads build the tree and pass it to bind. bind resolves each
 * child by ID in a fixed order and constructs the binding only when all are found. The first
 * missing ID is reported in a NullPointerException, so no field of a returned binding is null.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.view.SettingItemView;
import com.pg.smartlocker.view.ToolbarView;

public final class ActivitySettingDeviceManagementBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SettingItemView buildingItemView;

  @NonNull
  public final AppCompatImageView iconImageView;

  /**
   * This is an inner LinearLayout found by the ID activity_setting_device_management_layout. It is
   * a separate view from rootView, unlike the root-derived fields in some sibling bindings.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final SettingItemView lockNameItemView;

  @NonNull
  public final SettingItemView propertyItemView;

  @NonNull
  public final SettingItemView roomItemView;

  @NonNull
  public final SettingItemView timeZoneItemView;

  @NonNull
  public final ToolbarView toolbarView;

  /**
   * The constructor stores the references unchecked. bind is what guarantees each one came from
   * the tree.
   */
  public ActivitySettingDeviceManagementBinding(@NonNull LinearLayout rootView,
      @NonNull SettingItemView buildingItemView, @NonNull AppCompatImageView iconImageView,
      @NonNull LinearLayout layout, @NonNull SettingItemView lockNameItemView,
      @NonNull SettingItemView propertyItemView, @NonNull SettingItemView roomItemView,
      @NonNull SettingItemView timeZoneItemView, @NonNull ToolbarView toolbarView) {
    this.rootView = rootView;
    this.buildingItemView = buildingItemView;
    this.iconImageView = iconImageView;
    this.layout = layout;
    this.lockNameItemView = lockNameItemView;
    this.propertyItemView = propertyItemView;
    this.roomItemView = roomItemView;
    this.timeZoneItemView = timeZoneItemView;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingDeviceManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingDeviceManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent serves only to create the root's layout params. When
    // attachToParent is true, addView below is called on parent directly, which requires it to be
    // non-null.
    View root = inflater.inflate(R.layout.activity_setting_device_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingDeviceManagementBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // A failed lookup breaks out of this block with id still holding the ID just tried. That lets
    // the code after the block name the exact missing view.
    missingId: {
      id = R.id.activity_setting_device_management_building;
      SettingItemView buildingItemView = ViewBindings.findChildViewById(rootView, id);
      if (buildingItemView == null) {
        break missingId;
      }

      id = R.id.activity_setting_device_management_icon;
      AppCompatImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.activity_setting_device_management_layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.activity_setting_device_management_lock_name;
      SettingItemView lockNameItemView = ViewBindings.findChildViewById(rootView, id);
      if (lockNameItemView == null) {
        break missingId;
      }

      id = R.id.activity_setting_device_management_property;
      SettingItemView propertyItemView = ViewBindings.findChildViewById(rootView, id);
      if (propertyItemView == null) {
        break missingId;
      }

      id = R.id.activity_setting_device_management_room;
      SettingItemView roomItemView = ViewBindings.findChildViewById(rootView, id);
      if (roomItemView == null) {
        break missingId;
      }

      // The lookup order follows the constructor's parameters, so when several views are missing,
      // only the earliest is reported. For example, if room and time_zone are both missing, only
      // activity_setting_device_management_room is named.
      id = R.id.activity_setting_device_management_time_zone;
      SettingItemView timeZoneItemView = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneItemView == null) {
        break missingId;
      }

      id = R.id.toolbar_view;
      ToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all eight children are found. A root of
      // another type throws ClassCastException instead of the missing-ID error.
      return new ActivitySettingDeviceManagementBinding((LinearLayout) rootView, buildingItemView,
          iconImageView, layout, lockNameItemView, propertyItemView, roomItemView, timeZoneItemView,
          toolbarView);
    }
    // For example, if toolbar_view is missing, id equals R.id.toolbar_view here. The message ends
    // with a resource name of the form package:id/toolbar_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
