/*
 * Binds the list_item_access_user layout, a ConstraintLayout root holding an AccessBadgeView, an
 * arrow image, a name text and a CircleImageView. inflate builds the tree and defers to bind,
 * which finds the four children by id in a fixed order. It then builds a holder whose final fields
 * keep the typed views for the caller.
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
import com.pg.smartlocker.view.AccessBadgeView;
import com.pg.smartlocker.view.CircleImageView;

public final class ListItemAccessUserBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AccessBadgeView accessBadgeView;

  @NonNull
  public final AppCompatImageView arrowImageView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final CircleImageView profileCircleImageView;

  public ListItemAccessUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull AccessBadgeView accessBadgeView, @NonNull AppCompatImageView arrowImageView,
      @NonNull TextView nameTextView, @NonNull CircleImageView profileCircleImageView) {
    this.rootView = rootView;
    this.accessBadgeView = accessBadgeView;
    this.arrowImageView = arrowImageView;
    this.nameTextView = nameTextView;
    this.profileCircleImageView = profileCircleImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAccessUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is consulted only for the root's layout parameters. Attaching is done by addView
    // below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_access_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAccessUserBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.access_badge_view;
      // The found view is cast to the declared type on assignment, so a view with this id of a
      // different class fails with ClassCastException rather than being reported as missing.
      AccessBadgeView accessBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (accessBadgeView == null) {
        break missingId;
      }

      id = R.id.arrow_image_view;
      AppCompatImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.profile_circle_image_view;
      // This is the last lookup. If only profile_circle_image_view is absent, the three earlier
      // views were found but are discarded when the exception is thrown.
      CircleImageView profileCircleImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileCircleImageView == null) {
        break missingId;
      }

      return new ListItemAccessUserBinding((ConstraintLayout) rootView, accessBadgeView,
          arrowImageView, nameTextView, profileCircleImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
