/*
 * View binding for R.layout.activity_alarm_email: typed references to the views its users read.
 * inflate builds the layout and hands the root to bind; bind looks up each child by id
 * and throws a NullPointerException naming the first missing one.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

/**
 * Immutable holder for the views of one inflated activity_alarm_email layout, exposed as public
 * final fields.
 */
public final class ActivityAlarmEmailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView confirmTextView;

  @NonNull
  public final TextView tipsTextView;

  @NonNull
  public final EditText emailEditText;

  /**
   * Takes references already found; bind is the path that checks each one for null before calling
   * this.
   */
  public ActivityAlarmEmailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView confirmTextView, @NonNull TextView tipsTextView,
      @NonNull EditText emailEditText) {
    this.rootView = rootView;
    this.confirmTextView = confirmTextView;
    this.tipsTextView = tipsTextView;
    this.emailEditText = emailEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout params for the root, so the root's own
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_alarm_email, parent, false);
    // Adding after inflation keeps the returned root the layout's own view; the parent is still
    // passed above so it can shape layout params even when not attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmEmailBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return, so control falls
    // through to the error path with id still set.
    missingId: {
      id = R.id.confirm_text_view;
      TextView confirmTextView = ViewBindings.findChildViewById(rootView, id);
      if (confirmTextView == null) {
        break missingId;
      }

      id = R.id.tips_text_view;
      TextView tipsTextView = ViewBindings.findChildViewById(rootView, id);
      if (tipsTextView == null) {
        break missingId;
      }

      id = R.id.email_edit_text;
      EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      return new ActivityAlarmEmailBinding((LinearLayout) rootView, confirmTextView, tipsTextView,
          emailEditText);
    }
    // getResourceName returns the full package:type/entry name, e.g. one ending in
    // ":id/email_edit_text" when only the email field is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
