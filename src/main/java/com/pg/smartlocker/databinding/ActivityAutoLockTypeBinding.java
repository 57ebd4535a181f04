/*
 * View binding for R.layout.activity_auto_lock_type: typed references to the views its users read.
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
 * Binding for activity_auto_lock_type with two required text views under a LinearLayout root.
 */
public final class ActivityAutoLockTypeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView pgTitle;

  @NonNull
  public final TextView pgNote;

  /**
   * Assigns the three references unchanged; it does no lookup of its own.
   */
  public ActivityAutoLockTypeBinding(@NonNull LinearLayout rootView, @NonNull TextView pgTitle,
      @NonNull TextView pgNote) {
    this.rootView = rootView;
    this.pgTitle = pgTitle;
    this.pgNote = pgNote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAutoLockTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the result is a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutoLockTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root, which bind needs rather
    // than the parent.
    View root = inflater.inflate(R.layout.activity_auto_lock_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAutoLockTypeBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves via break with id set to that view, skipping the return.
    missingId: {
      id = R.id.pg_title;
      TextView pgTitle = ViewBindings.findChildViewById(rootView, id);
      if (pgTitle == null) {
        break missingId;
      }

      id = R.id.pg_note;
      TextView pgNote = ViewBindings.findChildViewById(rootView, id);
      if (pgNote == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException.
      return new ActivityAutoLockTypeBinding((LinearLayout) rootView, pgTitle, pgNote);
    }
    // Example: with pg_title present and pg_note missing, id holds R.id.pg_note here and the
    // message ends in ":id/pg_note".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
