/*
 * View binding for R.layout.activity_change_user_pwd: typed references to the views its users read.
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
 * Holds the four text views of activity_change_user_pwd plus its root; bind either finds all four
 * or throws.
 */
public final class ActivityChangeUserPwdBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView sendCodeTextView;

  @NonNull
  public final TextView nextTextView;

  @NonNull
  public final TextView lengthHintTextView;

  @NonNull
  public final TextView formatHintTextView;

  /**
   * Takes the references as given in field order; it checks none of them.
   */
  public ActivityChangeUserPwdBinding(@NonNull LinearLayout rootView,
      @NonNull TextView sendCodeTextView, @NonNull TextView nextTextView,
      @NonNull TextView lengthHintTextView, @NonNull TextView formatHintTextView) {
    this.rootView = rootView;
    this.sendCodeTextView = sendCodeTextView;
    this.nextTextView = nextTextView;
    this.lengthHintTextView = lengthHintTextView;
    this.formatHintTextView = formatHintTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeUserPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeUserPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value the layout root; a parent, if any, still
    // shapes its layout params.
    View root = inflater.inflate(R.layout.activity_change_user_pwd, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeUserPwdBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it stays readable on the error path after a break.
    int id;
    missingId: {
      id = R.id.send_code_text_view;
      // Each lookup searches under rootView and yields null when no view has the id, which
      // triggers the break.
      TextView sendCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeTextView == null) {
        break missingId;
      }

      id = R.id.next_text_view;
      TextView nextTextView = ViewBindings.findChildViewById(rootView, id);
      if (nextTextView == null) {
        break missingId;
      }

      id = R.id.length_hint_text_view;
      TextView lengthHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (lengthHintTextView == null) {
        break missingId;
      }

      // Last lookup; if it fails after the first three succeed, the message names
      // format_hint_text_view.
      id = R.id.format_hint_text_view;
      TextView formatHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (formatHintTextView == null) {
        break missingId;
      }

      // Reached only when none of the four lookups returned null.
      return new ActivityChangeUserPwdBinding((LinearLayout) rootView, sendCodeTextView,
          nextTextView, lengthHintTextView, formatHintTextView);
    }
    // Turns the int id into its resource name, e.g. a string ending ":id/send_code_text_view", for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
