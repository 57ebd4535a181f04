/*
 * View binding for R.layout.activity_intro_user_type: typed references to the views its users read.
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
 * Holds seven TextViews and the LinearLayout root of an inflated activity_intro_user_type layout.
 * The single-argument inflate passes no parent, and the three-argument one may attach the root to
 * one; both end in bind. bind performs seven sequential id lookups and stops at the first failure,
 * throwing a NullPointerException that names that view. Instances are immutable once built, since
 * every field is final and set only by the constructor.
 */
public final class ActivityIntroUserTypeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView okTextView;

  @NonNull
  public final TextView userTypeTitleTextView;

  @NonNull
  public final TextView userTypeDescTextView;

  @NonNull
  public final TextView ownerTitleTextView;

  @NonNull
  public final TextView ownerDescTextView;

  @NonNull
  public final TextView guestTitleTextView;

  @NonNull
  public final TextView guestDescTextView;

  /**
   * Parameter order must match the argument order bind uses, because all seven children share the
   * TextView type; a swap would compile and silently bind the wrong views.
   */
  public ActivityIntroUserTypeBinding(@NonNull LinearLayout rootView, @NonNull TextView okTextView,
      @NonNull TextView userTypeTitleTextView, @NonNull TextView userTypeDescTextView,
      @NonNull TextView ownerTitleTextView, @NonNull TextView ownerDescTextView,
      @NonNull TextView guestTitleTextView, @NonNull TextView guestDescTextView) {
    this.rootView = rootView;
    this.okTextView = okTextView;
    this.userTypeTitleTextView = userTypeTitleTextView;
    this.userTypeDescTextView = userTypeDescTextView;
    this.ownerTitleTextView = ownerTitleTextView;
    this.ownerDescTextView = ownerDescTextView;
    this.guestTitleTextView = guestTitleTextView;
    this.guestDescTextView = guestDescTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntroUserTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntroUserTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater keeps it from attaching, so the addView below is the only
    // place the root joins the parent.
    View root = inflater.inflate(R.layout.activity_intro_user_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntroUserTypeBinding bind(@NonNull View rootView) {
    // Tracks the id under test; after a break it identifies the first view that could not be
    // found.
    int id;
    missingId: {
      // Order of these checks decides what is reported when several views are missing: with both
      // ok_text_view and guest_desc_text_view absent, only ok_text_view is named.
      id = R.id.ok_text_view;
      TextView okTextView = ViewBindings.findChildViewById(rootView, id);
      if (okTextView == null) {
        break missingId;
      }

      id = R.id.user_type_title_text_view;
      TextView userTypeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (userTypeTitleTextView == null) {
        break missingId;
      }

      id = R.id.user_type_desc_text_view;
      TextView userTypeDescTextView = ViewBindings.findChildViewById(rootView, id);
      if (userTypeDescTextView == null) {
        break missingId;
      }

      id = R.id.owner_title_text_view;
      TextView ownerTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (ownerTitleTextView == null) {
        break missingId;
      }

      id = R.id.owner_desc_text_view;
      TextView ownerDescTextView = ViewBindings.findChildViewById(rootView, id);
      if (ownerDescTextView == null) {
        break missingId;
      }

      id = R.id.guest_title_text_view;
      TextView guestTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (guestTitleTextView == null) {
        break missingId;
      }

      id = R.id.guest_desc_text_view;
      TextView guestDescTextView = ViewBindings.findChildViewById(rootView, id);
      if (guestDescTextView == null) {
        break missingId;
      }

      // Runs only if every lookup returned non-null; the root must itself be a LinearLayout or the
      // cast fails.
      return new ActivityIntroUserTypeBinding((LinearLayout) rootView, okTextView,
          userTypeTitleTextView, userTypeDescTextView, ownerTitleTextView, ownerDescTextView,
          guestTitleTextView, guestDescTextView);
    }
    // Resolves the failing numeric id to its resource name so the thrown message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
