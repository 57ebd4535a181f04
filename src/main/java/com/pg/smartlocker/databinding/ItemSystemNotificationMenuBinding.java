/*
 * Binds the item_system_notification_menu layout, giving typed access to a check image, a name
 * text and a notification dot under a ConstraintLayout root. inflate builds the tree and calls
 * bind, which resolves the three children by id and throws on the first one that is absent.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

public final class ItemSystemNotificationMenuBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView checkImageView;

  @NonNull
  public final TextView nameTextView;

  /**
   * Typed as plain View, so the layout may use any view class for this id.
   */
  @NonNull
  public final View notificationDot;

  public ItemSystemNotificationMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView checkImageView, @NonNull TextView nameTextView,
      @NonNull View notificationDot) {
    this.rootView = rootView;
    this.checkImageView = checkImageView;
    this.nameTextView = nameTextView;
    this.notificationDot = notificationDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSystemNotificationMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the root take the parent's layout parameters while
    // attaching stays under the caller's control below. parent must be non-null if attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_system_notification_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSystemNotificationMenuBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id to report it.
    int id;
    missingId: {
      // The ids here mix camelCase and snake_case (checkImageView and nameTextView against
      // notification_dot), and they must match the layout exactly for the lookups to succeed.
      id = R.id.checkImageView;
      AppCompatImageView checkImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkImageView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.notification_dot;
      View notificationDot = ViewBindings.findChildViewById(rootView, id);
      if (notificationDot == null) {
        break missingId;
      }

      return new ItemSystemNotificationMenuBinding((ConstraintLayout) rootView, checkImageView,
          nameTextView, notificationDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
