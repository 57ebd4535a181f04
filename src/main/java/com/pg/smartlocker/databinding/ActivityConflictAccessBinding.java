/*
 * View binding for R.layout.activity_conflict_access: typed references to the views its users read.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

/**
 * Binds ten required children, eight TextViews and two RecyclerViews, under a LinearLayout root.
 */
public final class ActivityConflictAccessBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView replaceTextView;

  @NonNull
  public final TextView skipTextView;

  @NonNull
  public final TextView skipConflictAccessTextView;

  @NonNull
  public final TextView cancelTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView descTextView;

  @NonNull
  public final TextView originalLockTextView;

  @NonNull
  public final TextView imitativeLockTextView;

  /**
   * This RecyclerView is stored separately from originalRecyclerView. bind looks it up before the
   * original list, although the constructor fields list it first.
   */
  @NonNull
  public final RecyclerView imitativeRecyclerView;

  @NonNull
  public final RecyclerView originalRecyclerView;

  /**
   * The parameter order must match the order of the fields assigned below. bind passes its lookups
   * in exactly this sequence.
   */
  public ActivityConflictAccessBinding(@NonNull LinearLayout rootView,
      @NonNull TextView replaceTextView, @NonNull TextView skipTextView,
      @NonNull TextView skipConflictAccessTextView, @NonNull TextView cancelTextView,
      @NonNull TextView titleTextView, @NonNull TextView descTextView,
      @NonNull TextView originalLockTextView, @NonNull TextView imitativeLockTextView,
      @NonNull RecyclerView imitativeRecyclerView, @NonNull RecyclerView originalRecyclerView) {
    this.rootView = rootView;
    this.replaceTextView = replaceTextView;
    this.skipTextView = skipTextView;
    this.skipConflictAccessTextView = skipConflictAccessTextView;
    this.cancelTextView = cancelTextView;
    this.titleTextView = titleTextView;
    this.descTextView = descTextView;
    this.originalLockTextView = originalLockTextView;
    this.imitativeLockTextView = imitativeLockTextView;
    this.imitativeRecyclerView = imitativeRecyclerView;
    this.originalRecyclerView = originalRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConflictAccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the caller gets an unattached root and must add it to a
    // view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConflictAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to the inflater as false. Attaching happens in the step
    // below, so bind always sees the root view itself rather than the parent.
    View root = inflater.inflate(R.layout.activity_conflict_access, parent, false);
    if (attachToParent) {
      // This call fails with a NullPointerException when attachToParent is true and parent is
      // null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConflictAccessBinding bind(@NonNull View rootView) {
    // After a break, id keeps the value of the last assignment, which is the view that was just
    // found missing.
    int id;
    missingId: {
      // findChildViewById searches the views under rootView at any depth but not rootView itself.
      // It returns null when no view carries the id.
      id = R.id.replace_text_view;
      TextView replaceTextView = ViewBindings.findChildViewById(rootView, id);
      if (replaceTextView == null) {
        break missingId;
      }

      id = R.id.skip_text_view;
      TextView skipTextView = ViewBindings.findChildViewById(rootView, id);
      if (skipTextView == null) {
        break missingId;
      }

      // skip_conflict_access_text_view is an id separate from skip_text_view, and both are
      // required.
      id = R.id.skip_conflict_access_text_view;
      TextView skipConflictAccessTextView = ViewBindings.findChildViewById(rootView, id);
      if (skipConflictAccessTextView == null) {
        break missingId;
      }

      id = R.id.cancel_text_view;
      TextView cancelTextView = ViewBindings.findChildViewById(rootView, id);
      if (cancelTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.desc_text_view;
      TextView descTextView = ViewBindings.findChildViewById(rootView, id);
      if (descTextView == null) {
        break missingId;
      }

      id = R.id.original_lock_text_view;
      TextView originalLockTextView = ViewBindings.findChildViewById(rootView, id);
      if (originalLockTextView == null) {
        break missingId;
      }

      id = R.id.imitative_lock_text_view;
      TextView imitativeLockTextView = ViewBindings.findChildViewById(rootView, id);
      if (imitativeLockTextView == null) {
        break missingId;
      }

      // Example: if both recycler views are missing, the error names imitative_recycler_view,
      // because it is checked first and the break skips the check for original_recycler_view.
      id = R.id.imitative_recycler_view;
      RecyclerView imitativeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (imitativeRecyclerView == null) {
        break missingId;
      }

      id = R.id.original_recycler_view;
      RecyclerView originalRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (originalRecyclerView == null) {
        break missingId;
      }

      // The LinearLayout cast succeeds only when the layout's root element is a LinearLayout.
      return new ActivityConflictAccessBinding((LinearLayout) rootView, replaceTextView,
          skipTextView, skipConflictAccessTextView, cancelTextView, titleTextView, descTextView,
          originalLockTextView, imitativeLockTextView, imitativeRecyclerView,
          originalRecyclerView);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows a
    // readable entry rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
