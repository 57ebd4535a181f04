/*
 * View binding for R.layout.view_drawer_footer: typed references to the views its users read.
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
 * Binding for a drawer footer: a TextView and an ImageView found below a LinearLayout root, held
 * in final fields.
 */
public final class ViewDrawerFooterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView environmentText;

  @NonNull
  public final ImageView iconImage;

  public ViewDrawerFooterBinding(@NonNull LinearLayout rootView, @NonNull TextView environmentText,
      @NonNull ImageView iconImage) {
    this.rootView = rootView;
    this.environmentText = environmentText;
    this.iconImage = iconImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDrawerFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached form: null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDrawerFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so root stays the layout's own top view; a given parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.view_drawer_footer, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDrawerFooterBinding bind(@NonNull View rootView) {
    int id;
    // environment_text is checked before icon_image, so with both missing the message names
    // environment_text.
    missingId: {
      id = R.id.environment_text;
      // A view with this id that is not a TextView throws ClassCastException at this assignment.
      TextView environmentText = ViewBindings.findChildViewById(rootView, id);
      if (environmentText == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // Built only after both lookups succeed; the cast throws unless the root is a LinearLayout.
      return new ViewDrawerFooterBinding((LinearLayout) rootView, environmentText, iconImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the failing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
