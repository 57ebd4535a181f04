/*
 * Holds typed references to the views of the activity_security_issue_new_pwd layout, whose root is
 * a LinearLayout. It includes a nested AppbarLayoutBinding for the included toolbar. The inflate
 * overloads build the tree and delegate to bind, which resolves each child by ID in order and then
 * constructs the binding. A child that is not found stops binding with a NullPointerException
 * carrying its resource name, so every field of a returned binding is non-null.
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

public final class ActivitySecurityIssueNewPwdBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText confirmNewPwdEditText;

  @NonNull
  public final TextView confirmTextView;

  @NonNull
  public final EditText newPwdEditText;

  @NonNull
  public final TextView showConfirmNewPwdTextView;

  @NonNull
  public final TextView showNewPwdTextView;

  /**
   * This is a nested binding for the included toolbar layout, not a raw view. Its views are
   * reached through that binding.
   */
  @NonNull
  public final AppbarLayoutBinding toolbarLayout;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvHint2;

  @NonNull
  public final TextView tvHint3;

  public ActivitySecurityIssueNewPwdBinding(@NonNull LinearLayout rootView,
      @NonNull EditText confirmNewPwdEditText, @NonNull TextView confirmTextView,
      @NonNull EditText newPwdEditText, @NonNull TextView showConfirmNewPwdTextView,
      @NonNull TextView showNewPwdTextView, @NonNull AppbarLayoutBinding toolbarLayout,
      @NonNull TextView tvHint, @NonNull TextView tvHint2, @NonNull TextView tvHint3) {
    this.rootView = rootView;
    this.confirmNewPwdEditText = confirmNewPwdEditText;
    this.confirmTextView = confirmTextView;
    this.newPwdEditText = newPwdEditText;
    this.showConfirmNewPwdTextView = showConfirmNewPwdTextView;
    this.showNewPwdTextView = showNewPwdTextView;
    this.toolbarLayout = toolbarLayout;
    this.tvHint = tvHint;
    this.tvHint2 = tvHint2;
    this.tvHint3 = tvHint3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySecurityIssueNewPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySecurityIssueNewPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent is used only to generate the root's layout params.
    // Adding the root to parent happens in the next step, if requested.
    View root = inflater.inflate(R.layout.activity_security_issue_new_pwd, parent, false);
    // With attachToParent true, parent must not be null, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySecurityIssueNewPwdBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // A failed lookup breaks out of this block while id still holds the ID that failed. The code
    // after the block turns that ID into the exception message.
    missingId: {
      id = R.id.confirm_new_pwd_edit_text;
      EditText confirmNewPwdEditText = ViewBindings.findChildViewById(rootView, id);
      if (confirmNewPwdEditText == null) {
        break missingId;
      }

      id = R.id.confirm_text_view;
      TextView confirmTextView = ViewBindings.findChildViewById(rootView, id);
      if (confirmTextView == null) {
        break missingId;
      }

      id = R.id.new_pwd_edit_text;
      EditText newPwdEditText = ViewBindings.findChildViewById(rootView, id);
      if (newPwdEditText == null) {
        break missingId;
      }

      id = R.id.show_confirm_new_pwd_text_view;
      TextView showConfirmNewPwdTextView = ViewBindings.findChildViewById(rootView, id);
      if (showConfirmNewPwdTextView == null) {
        break missingId;
      }

      id = R.id.show_new_pwd_text_view;
      TextView showNewPwdTextView = ViewBindings.findChildViewById(rootView, id);
      if (showNewPwdTextView == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The nested binding is built as soon as the included view is found, before the three
      // tv_hint lookups run.
      AppbarLayoutBinding binding_toolbarLayout = AppbarLayoutBinding.bind(toolbarLayout);

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_hint2;
      TextView tvHint2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHint2 == null) {
        break missingId;
      }

      id = R.id.tv_hint3;
      TextView tvHint3 = ViewBindings.findChildViewById(rootView, id);
      if (tvHint3 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only at this point. A root of another type throws
      // ClassCastException after all children have been found.
      return new ActivitySecurityIssueNewPwdBinding((LinearLayout) rootView, confirmNewPwdEditText,
          confirmTextView, newPwdEditText, showConfirmNewPwdTextView, showNewPwdTextView,
          binding_toolbarLayout, tvHint, tvHint2, tvHint3);
    }
    // For example, if tv_hint2 is absent, id equals R.id.tv_hint2 here. The message ends with a
    // name of the form package:id/tv_hint2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
