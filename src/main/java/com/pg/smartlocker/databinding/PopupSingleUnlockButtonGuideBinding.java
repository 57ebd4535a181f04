/*
 * View binding for R.layout.popup_single_unlock_button_guide: typed references to the views its users read.
 * inflate builds the layout and hands the root to bind; bind looks up each child by id
 * and throws a NullPointerException naming the first missing one.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

/**
 * Binding for a layout with a single required child, confirm_button, kept beside the root
 * LinearLayout that bind was given.
 */
public final class PopupSingleUnlockButtonGuideBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView confirmButton;

  public PopupSingleUnlockButtonGuideBinding(@NonNull LinearLayout rootView,
      @NonNull TextView confirmButton) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSingleUnlockButtonGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the layout detached; the caller adds getRoot() to a container later if it needs to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSingleUnlockButtonGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater size the root from parent's layout params
    // while still returning the layout's own top view.
    View root = inflater.inflate(R.layout.popup_single_unlock_button_guide, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSingleUnlockButtonGuideBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so the error path can only ever report confirm_button.
    missingId: {
      id = R.id.confirm_button;
      // A view with this id that is not a TextView causes a ClassCastException here instead of
      // reaching the error path.
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root passed in is a LinearLayout.
      return new PopupSingleUnlockButtonGuideBinding((LinearLayout) rootView, confirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
