/*
 * Binds a LinearLayout-rooted settings layout with two SettingItemView rows and an included layout
 * that gets its own nested binding. bind looks up the delete row, then the included layout's root,
 * from which it builds a ViewDeviceManagementLayoutBinding, and then the tapcom row.
 */
package com.pg.smartlocker.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.view.SettingItemView;

public final class FragmentSeamSettingsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SettingItemView deleteItem;

  /**
   * Holds a binding object rather than a View: the included layout's root is found by id and
   * passed to ViewDeviceManagementLayoutBinding.bind.
   */
  @NonNull
  public final ViewDeviceManagementLayoutBinding managementLayout;

  @NonNull
  public final SettingItemView tapcomItem;

  public FragmentSeamSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull SettingItemView deleteItem,
      @NonNull ViewDeviceManagementLayoutBinding managementLayout,
      @NonNull SettingItemView tapcomItem) {
    this.rootView = rootView;
    this.deleteItem = deleteItem;
    this.managementLayout = managementLayout;
    this.tapcomItem = tapcomItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSeamSettingsBinding bind(@NonNull View rootView) {
    // Breaking out of this block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.fragment_seam_setting_delete;
      SettingItemView deleteItem = ViewBindings.findChildViewById(rootView, id);
      if (deleteItem == null) {
        break missingId;
      }

      id = R.id.fragment_seam_setting_management_layout;
      View managementLayout = ViewBindings.findChildViewById(rootView, id);
      if (managementLayout == null) {
        break missingId;
      }
      // The nested bind runs before the tapcom lookup, so whatever it does with its own views
      // happens before R.id.fragment_seam_setting_tapcom is checked.
      ViewDeviceManagementLayoutBinding binding_managementLayout = ViewDeviceManagementLayoutBinding.bind(managementLayout);

      id = R.id.fragment_seam_setting_tapcom;
      SettingItemView tapcomItem = ViewBindings.findChildViewById(rootView, id);
      if (tapcomItem == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if the root is another type.
      return new FragmentSeamSettingsBinding((LinearLayout) rootView, deleteItem,
          binding_managementLayout, tapcomItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
