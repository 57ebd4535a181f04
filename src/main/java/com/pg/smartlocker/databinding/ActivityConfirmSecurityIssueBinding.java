/*
 * View binding for R.layout.activity_confirm_security_issue: typed references to the views its users read.
 * inflate builds the layout and hands the root to bind; bind looks up each child by id
 * and throws a NullPointerException naming the first missing one.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

public final class ActivityConfirmSecurityIssueBinding implements ViewBinding {
  /**
   * Holds the exact root view passed to bind, and getRoot returns this same instance on every
   * call.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView okTextView;

  @NonNull
  public final TextView questionTextView;

  @NonNull
  public final TextView answerTextView;

  @NonNull
  public final CheckBox confirmCheckBox;

  /**
   * Stores the views exactly as given and checks none of them. Only bind confirms that each view
   * exists, so code that calls this constructor directly must itself pass views that are present.
   */
  public ActivityConfirmSecurityIssueBinding(@NonNull LinearLayout rootView,
      @NonNull TextView okTextView, @NonNull TextView questionTextView,
      @NonNull TextView answerTextView, @NonNull CheckBox confirmCheckBox) {
    this.rootView = rootView;
    this.okTextView = okTextView;
    this.questionTextView = questionTextView;
    this.answerTextView = answerTextView;
    this.confirmCheckBox = confirmCheckBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfirmSecurityIssueBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and false, so the returned root is detached and gets no layout parameters
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfirmSecurityIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters here.
    // Attaching is a separate step below, which lets the same root go through bind either way.
    View root = inflater.inflate(R.layout.activity_confirm_security_issue, parent, false);
    if (attachToParent) {
      // Whenever attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfirmSecurityIssueBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block, so after a break it still holds the resource id of
    // the view that was not found.
    int id;
    missingId: {
      // The lookups run in a fixed order. The first missing view ends the search, so only that one
      // is reported even if later ones are also absent.
      id = R.id.ok_text_view;
      TextView okTextView = ViewBindings.findChildViewById(rootView, id);
      if (okTextView == null) {
        break missingId;
      }

      id = R.id.question_text_view;
      TextView questionTextView = ViewBindings.findChildViewById(rootView, id);
      if (questionTextView == null) {
        break missingId;
      }

      id = R.id.answer_text_view;
      TextView answerTextView = ViewBindings.findChildViewById(rootView, id);
      if (answerTextView == null) {
        break missingId;
      }

      id = R.id.confirm_check_box;
      CheckBox confirmCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (confirmCheckBox == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. A root of any other type fails
      // here with a ClassCastException rather than the NullPointerException below.
      return new ActivityConfirmSecurityIssueBinding((LinearLayout) rootView, okTextView,
          questionTextView, answerTextView, confirmCheckBox);
    }
    // Example: if ok_text_view and question_text_view exist but answer_text_view does not, id
    // still equals R.id.answer_text_view. The message then names that entry, and confirm_check_box
    // is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
