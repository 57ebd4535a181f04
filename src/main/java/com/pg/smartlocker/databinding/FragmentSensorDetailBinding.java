/*
 * Binds the views of fragment_sensor_detail: a FrameLayout root with delete, tip, name and
 * sensor-type texts, a row for changing the name, and a CircleImageView. inflate builds the tree
 * and passes it to bind, which resolves six ids in order and takes containerLayout from the root
 * itself. The finished binding therefore has two fields that name one view.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.view.CircleImageView;

public final class FragmentSensorDetailBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView deleteText;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final LinearLayout modifyNameLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final TextView sensorTypeText;

  /**
   * Always the same object as rootView; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final FrameLayout containerLayout;

  public FragmentSensorDetailBinding(@NonNull FrameLayout rootView, @NonNull TextView deleteText,
      @NonNull TextView tipText, @NonNull LinearLayout modifyNameLayout,
      @NonNull TextView nameText, @NonNull CircleImageView profileImage,
      @NonNull TextView sensorTypeText, @NonNull FrameLayout containerLayout) {
    this.rootView = rootView;
    this.deleteText = deleteText;
    this.tipText = tipText;
    this.modifyNameLayout = modifyNameLayout;
    this.nameText = nameText;
    this.profileImage = profileImage;
    this.sensorTypeText = sensorTypeText;
    this.containerLayout = containerLayout;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSensorDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSensorDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sensor_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSensorDetailBinding bind(@NonNull View rootView) {
    // Breaking out of this block reports the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup; if name_text_view is the first absent view, id equals
      // R.id.name_text_view when the block is left and that name is reported.
      id = R.id.delete_text_view;
      TextView deleteText = ViewBindings.findChildViewById(rootView, id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.fragment_sensor_detail_tip;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.modify_name_layout;
      LinearLayout modifyNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (modifyNameLayout == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.profile_image_view;
      CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.sensor_type_text_view;
      TextView sensorTypeText = ViewBindings.findChildViewById(rootView, id);
      if (sensorTypeText == null) {
        break missingId;
      }

      // The root itself fills this role, so it is cast rather than looked up; this is the first
      // point where a root that is not a FrameLayout fails.
      FrameLayout containerLayout = (FrameLayout) rootView;

      return new FragmentSensorDetailBinding((FrameLayout) rootView, deleteText, tipText,
          modifyNameLayout, nameText, profileImage, sensorTypeText, containerLayout);
    }
    // The message names the first id that failed, in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
