/*
 * Binds the list_item_access_type layout, a ConstraintLayout root with a logo image and a name
 * text. inflate inflates the layout and passes the root to bind, which finds both children by id
 * and wraps them with the root. A root missing either child raises NullPointerException naming
 * that child.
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

public final class ListItemAccessTypeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView accessTypeLogoImageView;

  @NonNull
  public final TextView accessTypeNameTextView;

  public ListItemAccessTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView accessTypeLogoImageView,
      @NonNull TextView accessTypeNameTextView) {
    this.rootView = rootView;
    this.accessTypeLogoImageView = accessTypeLogoImageView;
    this.accessTypeNameTextView = accessTypeNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAccessTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters only. Attachment is a separate addView, so with
    // attachToParent true parent must be non-null.
    View root = inflater.inflate(R.layout.list_item_access_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAccessTypeBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id to report it.
    int id;
    missingId: {
      // The logo is looked up first, so when both children are absent the message names
      // access_type_logo_image_view.
      id = R.id.access_type_logo_image_view;
      AppCompatImageView accessTypeLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (accessTypeLogoImageView == null) {
        break missingId;
      }

      id = R.id.access_type_name_text_view;
      TextView accessTypeNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (accessTypeNameTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast, or ClassCastException is thrown after
      // both lookups pass.
      return new ListItemAccessTypeBinding((ConstraintLayout) rootView, accessTypeLogoImageView,
          accessTypeNameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
