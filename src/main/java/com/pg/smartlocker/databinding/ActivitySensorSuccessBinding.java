/*
 * Holds typed references to the views of the activity_sensor_success layout, whose root is a
 * LinearLayout with an icon and four text views. The inflate overloads build the tree and pass it
 * to bind. bind resolves each child by ID in order and builds the binding only when all of them
 * are found. The first ID that is not found is reported in a NullPointerException, so a binding is
 * never returned with a missing view.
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

public final class ActivitySensorSuccessBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView anotherTextView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView okTextView;

  @NonNull
  public final TextView tipsTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * The constructor stores the references as given. Only bind checks that each one came from the
   * tree.
   */
  public ActivitySensorSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull TextView anotherTextView, @NonNull ImageView iconImageView,
      @NonNull TextView okTextView, @NonNull TextView tipsTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.anotherTextView = anotherTextView;
    this.iconImageView = iconImageView;
    this.okTextView = okTextView;
    this.tipsTextView = tipsTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySensorSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySensorSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent contributes only layout params. Adding the root to
    // parent is a separate step below.
    View root = inflater.inflate(R.layout.activity_sensor_success, parent, false);
    // This branch calls addView directly, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySensorSuccessBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that
    // failed. That lets the code after the block name the exact missing view.
    missingId: {
      id = R.id.another_text_view;
      TextView anotherTextView = ViewBindings.findChildViewById(rootView, id);
      if (anotherTextView == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.ok_text_view;
      TextView okTextView = ViewBindings.findChildViewById(rootView, id);
      if (okTextView == null) {
        break missingId;
      }

      id = R.id.tips_text_view;
      TextView tipsTextView = ViewBindings.findChildViewById(rootView, id);
      if (tipsTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all five children are found. A different root
      // type throws ClassCastException, not the missing-ID error.
      return new ActivitySensorSuccessBinding((LinearLayout) rootView, anotherTextView,
          iconImageView, okTextView, tipsTextView, titleTextView);
    }
    // For example, when ok_text_view is missing, the lookups for another_text_view and
    // icon_image_view have already succeeded. id equals R.id.ok_text_view, and the message ends
    // with a name of the form package:id/ok_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
