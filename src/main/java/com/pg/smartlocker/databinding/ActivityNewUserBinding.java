/*
 * Holds the views of the new-user form. These are four SwitchView toggles, three DropdownViews,
 * the name, email and id fields, a profile image, a tips text, the next action and the nested
 * toolbar binding. inflate builds R.layout.activity_new_user and passes the root to bind. bind
 * checks fourteen ids one by one in the written order and gives up at the first missing one. Only
 * when every lookup succeeds does it cast the root to LinearLayout and assemble the binding, so a
 * caller receives either every field non-null or an exception naming a missing id.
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
import com.pg.smartlocker.view.CircleImageView;
import com.pg.smartlocker.view.DropdownView;
import com.pg.smartlocker.view.EditChangeText;
import com.pg.smartlocker.view.SwitchView;

public final class ActivityNewUserBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The four switch ids carry an activity_new_user_ prefix that the field names drop; lookups go
   * by the id, not the field name.
   */
  @NonNull
  public final SwitchView functionSwitch;

  @NonNull
  public final SwitchView logSwitch;

  @NonNull
  public final SwitchView oacSwitch;

  @NonNull
  public final SwitchView videoDoorbellSwitch;

  @NonNull
  public final DropdownView departmentDropdown;

  @NonNull
  public final TextView emailTipsTextView;

  @NonNull
  public final TextView nextTextView;

  @NonNull
  public final DropdownView positionDropdown;

  @NonNull
  public final CircleImageView profileImageView;

  /**
   * Not a view but the binding of the toolbar subtree, created inside bind from the toolbar_layout
   * child.
   */
  @NonNull
  public final AppbarLayoutBinding toolbarLayout;

  @NonNull
  public final EditText userEmailEditText;

  /**
   * userIdEditText is an EditChangeText, while the name and email fields are plain EditText.
   */
  @NonNull
  public final EditChangeText userIdEditText;

  @NonNull
  public final EditText userNameEditText;

  @NonNull
  public final DropdownView userRoleDropdown;

  public ActivityNewUserBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchView functionSwitch, @NonNull SwitchView logSwitch,
      @NonNull SwitchView oacSwitch, @NonNull SwitchView videoDoorbellSwitch,
      @NonNull DropdownView departmentDropdown, @NonNull TextView emailTipsTextView,
      @NonNull TextView nextTextView, @NonNull DropdownView positionDropdown,
      @NonNull CircleImageView profileImageView, @NonNull AppbarLayoutBinding toolbarLayout,
      @NonNull EditText userEmailEditText, @NonNull EditChangeText userIdEditText,
      @NonNull EditText userNameEditText, @NonNull DropdownView userRoleDropdown) {
    this.rootView = rootView;
    this.functionSwitch = functionSwitch;
    this.logSwitch = logSwitch;
    this.oacSwitch = oacSwitch;
    this.videoDoorbellSwitch = videoDoorbellSwitch;
    this.departmentDropdown = departmentDropdown;
    this.emailTipsTextView = emailTipsTextView;
    this.nextTextView = nextTextView;
    this.positionDropdown = positionDropdown;
    this.profileImageView = profileImageView;
    this.toolbarLayout = toolbarLayout;
    this.userEmailEditText = userEmailEditText;
    this.userIdEditText = userIdEditText;
    this.userNameEditText = userNameEditText;
    this.userRoleDropdown = userRoleDropdown;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_new_user, parent, false);
    // parent is required when attachToParent is true; the one-argument overload passes null with
    // false and so never reaches addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewUserBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      // Lookups run in this order, so when several ids are missing, the first one in this sequence
      // is the one reported.
      id = R.id.activity_new_user_function_switch;
      SwitchView functionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (functionSwitch == null) {
        break missingId;
      }

      id = R.id.activity_new_user_log_switch;
      SwitchView logSwitch = ViewBindings.findChildViewById(rootView, id);
      if (logSwitch == null) {
        break missingId;
      }

      id = R.id.activity_new_user_oac_switch;
      SwitchView oacSwitch = ViewBindings.findChildViewById(rootView, id);
      if (oacSwitch == null) {
        break missingId;
      }

      id = R.id.activity_new_user_video_doorbell_switch;
      SwitchView videoDoorbellSwitch = ViewBindings.findChildViewById(rootView, id);
      if (videoDoorbellSwitch == null) {
        break missingId;
      }

      id = R.id.department_drop_down_view;
      // If the view under department_drop_down_view is not a DropdownView, this assignment throws
      // ClassCastException instead of taking the missing-id path.
      DropdownView departmentDropdown = ViewBindings.findChildViewById(rootView, id);
      if (departmentDropdown == null) {
        break missingId;
      }

      id = R.id.email_tips_text_view;
      TextView emailTipsTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTipsTextView == null) {
        break missingId;
      }

      id = R.id.next_text_view;
      TextView nextTextView = ViewBindings.findChildViewById(rootView, id);
      if (nextTextView == null) {
        break missingId;
      }

      id = R.id.position_drop_down_view;
      DropdownView positionDropdown = ViewBindings.findChildViewById(rootView, id);
      if (positionDropdown == null) {
        break missingId;
      }

      // The id is profile_circle_image_view while the field is profileImageView; only the id has
      // to match the layout.
      id = R.id.profile_circle_image_view;
      CircleImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar subtree is bound in the middle of the sequence, before the email, id, name and
      // role lookups run.
      AppbarLayoutBinding binding_toolbarLayout = AppbarLayoutBinding.bind(toolbarLayout);

      id = R.id.user_email_edit_text;
      EditText userEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (userEmailEditText == null) {
        break missingId;
      }

      id = R.id.user_id_edit_text;
      EditChangeText userIdEditText = ViewBindings.findChildViewById(rootView, id);
      if (userIdEditText == null) {
        break missingId;
      }

      id = R.id.user_name_edit_text;
      EditText userNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (userNameEditText == null) {
        break missingId;
      }

      id = R.id.user_role_drop_down_view;
      DropdownView userRoleDropdown = ViewBindings.findChildViewById(rootView, id);
      if (userRoleDropdown == null) {
        break missingId;
      }

      // Fifteen arguments are passed by position, and several share a type: four SwitchView, three
      // DropdownView and two EditText. A wrong order would still compile and silently swap those
      // fields.
      return new ActivityNewUserBinding((LinearLayout) rootView, functionSwitch, logSwitch,
          oacSwitch, videoDoorbellSwitch, departmentDropdown, emailTipsTextView, nextTextView,
          positionDropdown, profileImageView, binding_toolbarLayout, userEmailEditText, userIdEditText,
          userNameEditText, userRoleDropdown);
    }
    // For example, a layout lacking only user_role_drop_down_view passes every earlier check and
    // then reports that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
