/*
 * Holds typed references to the views of the activity_security_issue layout, whose root is a
 * LinearLayout. This includes a nested AppbarLayoutBinding for the included app bar. The inflate
 * overloads create the view tree and pass its root to bind. bind finds each required child by ID
 * in a fixed order, wraps the included toolbar in its own binding, and calls the constructor. The
 * first child that cannot be found ends binding with a NullPointerException naming that ID, so no
 * partly filled binding is ever returned.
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
import com.pg.smartlocker.view.WheelView;

public final class ActivitySecurityIssueBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText answerEditText;

  @NonNull
  public final EditText customerAnswerEditText;

  @NonNull
  public final TextView customerAnswerTextView;

  @NonNull
  public final LinearLayout customerLayout;

  @NonNull
  public final EditText customerQuestionEditText;

  @NonNull
  public final TextView customerQuestionTextView;

  @NonNull
  public final LinearLayout issueLayout;

  @NonNull
  public final TextView nextTextView;

  @NonNull
  public final TextView questionTextView;

  @NonNull
  public final WheelView questionWheel;

  /**
   * This field holds a nested binding, not a View. Views of the included app bar are reached
   * through that binding's own fields, and the included root through its getRoot.
   */
  @NonNull
  public final AppbarLayoutBinding toolbarLayout;

  /**
   * The constructor stores the references without checking them. bind is the path that guarantees
   * each one was actually found in the tree.
   */
  public ActivitySecurityIssueBinding(@NonNull LinearLayout rootView,
      @NonNull EditText answerEditText, @NonNull EditText customerAnswerEditText,
      @NonNull TextView customerAnswerTextView, @NonNull LinearLayout customerLayout,
      @NonNull EditText customerQuestionEditText, @NonNull TextView customerQuestionTextView,
      @NonNull LinearLayout issueLayout, @NonNull TextView nextTextView,
      @NonNull TextView questionTextView, @NonNull WheelView questionWheel,
      @NonNull AppbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.answerEditText = answerEditText;
    this.customerAnswerEditText = customerAnswerEditText;
    this.customerAnswerTextView = customerAnswerTextView;
    this.customerLayout = customerLayout;
    this.customerQuestionEditText = customerQuestionEditText;
    this.customerQuestionTextView = customerQuestionTextView;
    this.issueLayout = issueLayout;
    this.nextTextView = nextTextView;
    this.questionTextView = questionTextView;
    this.questionWheel = questionWheel;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySecurityIssueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySecurityIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, because attaching is always deferred. With the
    // one-argument overload, parent is null and nothing is attached.
    View root = inflater.inflate(R.layout.activity_security_issue, parent, false);
    // attachToParent true needs a non-null parent, since addView is invoked on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySecurityIssueBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Every lookup that fails breaks out of this labeled block with id still set to the ID just
    // tried. That is how the code after the block knows which view was missing.
    missingId: {
      // The lookups run in the constructor's parameter order. If several views are missing, only
      // the first in this order is named, starting with answer_edit_text.
      id = R.id.answer_edit_text;
      EditText answerEditText = ViewBindings.findChildViewById(rootView, id);
      if (answerEditText == null) {
        break missingId;
      }

      id = R.id.customer_answer_edit_text;
      EditText customerAnswerEditText = ViewBindings.findChildViewById(rootView, id);
      if (customerAnswerEditText == null) {
        break missingId;
      }

      id = R.id.customer_answer_text_view;
      TextView customerAnswerTextView = ViewBindings.findChildViewById(rootView, id);
      if (customerAnswerTextView == null) {
        break missingId;
      }

      id = R.id.customer_layout;
      LinearLayout customerLayout = ViewBindings.findChildViewById(rootView, id);
      if (customerLayout == null) {
        break missingId;
      }

      id = R.id.customer_question_edit_text;
      EditText customerQuestionEditText = ViewBindings.findChildViewById(rootView, id);
      if (customerQuestionEditText == null) {
        break missingId;
      }

      id = R.id.customer_question_text_view;
      TextView customerQuestionTextView = ViewBindings.findChildViewById(rootView, id);
      if (customerQuestionTextView == null) {
        break missingId;
      }

      id = R.id.issue_layout;
      LinearLayout issueLayout = ViewBindings.findChildViewById(rootView, id);
      if (issueLayout == null) {
        break missingId;
      }

      id = R.id.next_text_view;
      TextView nextTextView = ViewBindings.findChildViewById(rootView, id);
      if (nextTextView == null) {
        break missingId;
      }

      id = R.id.question_text_view;
      TextView questionTextView = ViewBindings.findChildViewById(rootView, id);
      if (questionTextView == null) {
        break missingId;
      }

      id = R.id.question_wheel;
      WheelView questionWheel = ViewBindings.findChildViewById(rootView, id);
      if (questionWheel == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // The included layout is fetched as a plain View because its concrete type is defined by the
      // included file. It is then wrapped by AppbarLayoutBinding.bind.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      AppbarLayoutBinding binding_toolbarLayout = AppbarLayoutBinding.bind(toolbarLayout);

      // The root is cast to LinearLayout only after every child has been found. A root of another
      // type therefore fails here with ClassCastException rather than with a missing-ID error.
      return new ActivitySecurityIssueBinding((LinearLayout) rootView, answerEditText,
          customerAnswerEditText, customerAnswerTextView, customerLayout, customerQuestionEditText,
          customerQuestionTextView, issueLayout, nextTextView, questionTextView, questionWheel,
          binding_toolbarLayout);
    }
    // For example, when question_wheel is absent, id still equals R.id.question_wheel. The message
    // then ends with a resource name of the form package:id/question_wheel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
