/*
 * View binding for R.layout.activity_answer_security_issue: typed references to the views its users read.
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
 * Typed view references for activity_answer_security_issue; bind builds one only when every
 * required child exists.
 */
public final class ActivityAnswerSecurityIssueBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView confirmTextView;

  @NonNull
  public final EditText answerEditText;

  @NonNull
  public final TextView questionView;

  /**
   * Parameter order matches the fields; bind passes the views in the order it found them.
   */
  public ActivityAnswerSecurityIssueBinding(@NonNull LinearLayout rootView,
      @NonNull TextView confirmTextView, @NonNull EditText answerEditText,
      @NonNull TextView questionView) {
    this.rootView = rootView;
    this.confirmTextView = confirmTextView;
    this.answerEditText = answerEditText;
    this.questionView = questionView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnswerSecurityIssueBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root keeps no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnswerSecurityIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attachment is decided separately
    // by attachToParent.
    View root = inflater.inflate(R.layout.activity_answer_security_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnswerSecurityIssueBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so it always matches the most recent failed search when
    // the block is left.
    int id;
    missingId: {
      id = R.id.confirm_text_view;
      TextView confirmTextView = ViewBindings.findChildViewById(rootView, id);
      if (confirmTextView == null) {
        break missingId;
      }

      id = R.id.answer_edit_text;
      // Assigning the generic result to EditText casts it, so a view with this id of another type
      // throws ClassCastException.
      EditText answerEditText = ViewBindings.findChildViewById(rootView, id);
      if (answerEditText == null) {
        break missingId;
      }

      id = R.id.question_view;
      TextView questionView = ViewBindings.findChildViewById(rootView, id);
      if (questionView == null) {
        break missingId;
      }

      // Example: if question_view alone is missing, the first two lookups pass, the third breaks
      // out and the message names question_view.
      return new ActivityAnswerSecurityIssueBinding((LinearLayout) rootView, confirmTextView,
          answerEditText, questionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
