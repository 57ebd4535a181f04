/*
 * View binding for R.layout.activity_un_bind_light: typed references to the views its users read.
 * inflate builds the layout and hands the root to bind; bind looks up each child by id
 * and throws a NullPointerException naming the first missing one.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

/**
 * Keeps the root and one image view for its layout.
 */
public final class ActivityUnBindLightBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The single required child, located by R.id.waiting_image_view. Its declared type is ImageView,
   * so a view of another class under that id fails the assignment in bind with a
   * ClassCastException.
   */
  @NonNull
  public final ImageView waitingImageView;

  /**
   * Stores the references without validating them. bind is the path that ensures both exist.
   */
  public ActivityUnBindLightBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView waitingImageView) {
    this.rootView = rootView;
    this.waitingImageView = waitingImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, so the returned root stands alone until the caller
   * adds it somewhere.
   */
  @NonNull
  public static ActivityUnBindLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches by itself. addView is called only for attachToParent true, and then
   * parent must not be null.
   */
  @NonNull
  public static ActivityUnBindLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_un_bind_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only one lookup can fail, so a missing view always yields a message ending in the resource
   * name of waiting_image_view. The root must be a LinearLayout or the cast throws.
   */
  @NonNull
  public static ActivityUnBindLightBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.waiting_image_view;
      ImageView waitingImageView = ViewBindings.findChildViewById(rootView, id);
      if (waitingImageView == null) {
        break missingId;
      }

      return new ActivityUnBindLightBinding((LinearLayout) rootView, waitingImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
