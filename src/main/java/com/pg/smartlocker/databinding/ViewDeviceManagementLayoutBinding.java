/*
 * View binding for R.layout.view_device_management_layout: typed references to the views its users read.
 * inflate builds the layout and hands the root to bind; bind looks up each child by id
 * and throws a NullPointerException naming the first missing one.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

/**
 * Binding for a device row: a nested LinearLayout, an ImageView and two TextViews, all found below
 * a separate LinearLayout root.
 */
public final class ViewDeviceManagementLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A LinearLayout found by id under rootView, kept apart from rootView itself.
   */
  @NonNull
  public final LinearLayout deviceManagementLayout;

  @NonNull
  public final ImageView deviceImage;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView deviceManagementLayoutRoomName;

  /**
   * Takes views that are already found; bind checks each for null before calling this.
   */
  public ViewDeviceManagementLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout deviceManagementLayout, @NonNull ImageView deviceImage,
      @NonNull TextView deviceName, @NonNull TextView deviceManagementLayoutRoomName) {
    this.rootView = rootView;
    this.deviceManagementLayout = deviceManagementLayout;
    this.deviceImage = deviceImage;
    this.deviceName = deviceName;
    this.deviceManagementLayoutRoomName = deviceManagementLayoutRoomName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDeviceManagementLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root has no parent layout params until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDeviceManagementLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so root is the layout's top view, which bind needs to cast to LinearLayout.
    View root = inflater.inflate(R.layout.view_device_management_layout, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDeviceManagementLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go device_management_layout, device_image, device_name,
    // device_management_layout_room_name; if device_image is missing, id ends as R.id.device_image
    // and the two TextViews are never searched.
    missingId: {
      id = R.id.device_management_layout;
      // The search skips rootView and covers only its descendants, so device_management_layout
      // must be an id inside the root, not the root's own id.
      LinearLayout deviceManagementLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceManagementLayout == null) {
        break missingId;
      }

      id = R.id.device_image;
      ImageView deviceImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.device_management_layout_room_name;
      // Checked last, so it is named only when the first three lookups succeeded.
      TextView deviceManagementLayoutRoomName = ViewBindings.findChildViewById(rootView, id);
      if (deviceManagementLayoutRoomName == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the cast needs the root to be a
      // LinearLayout.
      return new ViewDeviceManagementLayoutBinding((LinearLayout) rootView, deviceManagementLayout,
          deviceImage, deviceName, deviceManagementLayoutRoomName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message holds the full resource name of the last id assigned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
