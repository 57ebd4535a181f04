/*
 * Collects the new-passcode screen into one object: two passcode fields and a confirmation field,
 * a save action, two ConstraintLayout groups and the toolbar. inflate creates the view tree from
 * R.layout.activity_new_passcode and passes its root to bind. bind checks seven ids in turn and
 * builds the binding only when all of them are found. The Group fields hold ConstraintLayout
 * helpers whose visibility applies to the views they reference; toggling them is left to the
 * caller.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.view.EditChangeText;

public final class ActivityNewPasscodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Declared as a plain EditText, unlike the two EditChangeText passcode fields, so only EditText
   * members are available on it.
   */
  @NonNull
  public final EditText confirmPasscodeEditText;

  /**
   * A ConstraintLayout Group: changing its visibility changes every view it references in the
   * layout.
   */
  @NonNull
  public final Group familyMemberGroup;

  @NonNull
  public final EditChangeText passcodeEditText;

  @NonNull
  public final LinearLayout passcodeOptionLayout;
  @NonNull
  public final TextView passcodeTipText;

  @NonNull
  public final TextView saveTextView;

  @NonNull
  public final Group timeGroup;

  @NonNull
  public final EditChangeText timePasscodeEditText;

  @NonNull
  public final AppbarLayoutBinding toolbarLayout;

  public ActivityNewPasscodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText confirmPasscodeEditText, @NonNull Group familyMemberGroup,
      @NonNull EditChangeText passcodeEditText, @NonNull LinearLayout passcodeOptionLayout,
      @NonNull TextView passcodeTipText, @NonNull TextView saveTextView,
      @NonNull Group timeGroup, @NonNull EditChangeText timePasscodeEditText,
      @NonNull AppbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.confirmPasscodeEditText = confirmPasscodeEditText;
    this.familyMemberGroup = familyMemberGroup;
    this.passcodeEditText = passcodeEditText;
    this.passcodeOptionLayout = passcodeOptionLayout;
    this.passcodeTipText = passcodeTipText;
    this.saveTextView = saveTextView;
    this.timeGroup = timeGroup;
    this.timePasscodeEditText = timePasscodeEditText;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewPasscodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewPasscodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_new_passcode, parent, false);
    // If attachToParent is true with a null parent, the addView call fails; the no-parent overload
    // always passes false to avoid this.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewPasscodeBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.confirm_passcode_edit_text;
      EditText confirmPasscodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasscodeEditText == null) {
        break missingId;
      }

      // Groups are found by id like ordinary children, since ConstraintLayout helpers are
      // themselves views in the hierarchy.
      id = R.id.family_member_group;
      Group familyMemberGroup = ViewBindings.findChildViewById(rootView, id);
      if (familyMemberGroup == null) {
        break missingId;
      }

      id = R.id.passcode_edit_text;
      EditChangeText passcodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (passcodeEditText == null) {
        break missingId;
      }

      id = R.id.passcode_option_layout;
      LinearLayout passcodeOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (passcodeOptionLayout == null) {
        break missingId;
      }
      id = R.id.passcode_tip_text;
      TextView passcodeTipText = ViewBindings.findChildViewById(rootView, id);
      if (passcodeTipText == null) {
        break missingId;
      }
      id = R.id.save_text_view;
      TextView saveTextView = ViewBindings.findChildViewById(rootView, id);
      if (saveTextView == null) {
        break missingId;
      }

      id = R.id.time_group;
      Group timeGroup = ViewBindings.findChildViewById(rootView, id);
      if (timeGroup == null) {
        break missingId;
      }

      id = R.id.time_passcode_edit_text;
      EditChangeText timePasscodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (timePasscodeEditText == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar view is wrapped only after its null check, so AppbarLayoutBinding.bind never
      // receives null from here.
      AppbarLayoutBinding binding_toolbarLayout = AppbarLayoutBinding.bind(toolbarLayout);

      // Arguments must follow the constructor's parameter order. The two Group and the two
      // EditChangeText arguments share types, so swapping either pair would still compile and
      // silently exchange the fields.
      return new ActivityNewPasscodeBinding((ConstraintLayout) rootView, confirmPasscodeEditText,
          familyMemberGroup, passcodeEditText, passcodeOptionLayout, passcodeTipText, saveTextView,
          timeGroup, timePasscodeEditText,
          binding_toolbarLayout);
    }
    // Builds the message from the last id assigned. For example, a missing time_group yields its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
