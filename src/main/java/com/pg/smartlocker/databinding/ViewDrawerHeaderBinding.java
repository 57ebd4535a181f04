/*
 * View binding for R.layout.view_drawer_header: typed references to the views its users read.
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
 * Binding for a drawer header: two TextViews and an ImageView below a LinearLayout root, each
 * required and final.
 */
public final class ViewDrawerHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final ImageView avatar;

  public ViewDrawerHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView nameText,
      @NonNull TextView emailText, @NonNull ImageView avatar) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.emailText = emailText;
    this.avatar = avatar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach; the caller adds getRoot() where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the view handed to bind is the layout root, not the parent the
    // inflater would return on attach.
    View root = inflater.inflate(R.layout.view_drawer_header, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDrawerHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Order is name_text, email_text, avatar; if email_text is missing, id is left as
    // R.id.email_text and avatar is never searched.
    missingId: {
      id = R.id.name_text;
      // Only descendants of rootView are searched, and the first match in child order is returned.
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.email_text;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.avatar;
      // The assignment casts to ImageView, so a view of another class with this id throws
      // ClassCastException.
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // Reached only when all three views were found; the cast requires a LinearLayout root.
      return new ViewDrawerHeaderBinding((LinearLayout) rootView, nameText, emailText, avatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the failing int id into its full resource name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
