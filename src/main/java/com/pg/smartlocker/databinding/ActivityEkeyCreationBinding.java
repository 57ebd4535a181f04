/*
 * View binding for R.layout.activity_ekey_creation: typed references to the views its users read.
 * inflate builds the layout and hands the root to bind; bind looks up each child by id
 * and throws a NullPointerException naming the first missing one.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pg.smartlocker.view.DropdownView;
import com.pg.smartlocker.view.PasscodeEditText;
import com.pg.smartlocker.view.SwitchView;
import com.pg.smartlocker.view.ToolbarView;
import com.pg.smartlocker.view.ValidityPeriodView;

import com.quarinor.smartlock.pro.R;

/**
 * Holds the root LinearLayout of activity_ekey_creation and sixteen child views, each fixed at
 * construction. The public constructor does no checking, so only instances built through bind are
 * known to have every child present under the root.
 */
public final class ActivityEkeyCreationBinding implements ViewBinding {
  /**
   * Same object bind received and getRoot returns. bind casts it to LinearLayout, so a layout
   * whose root element is another type fails there with a ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Looked up first in bind, so when several children are missing the exception names
   * oac_switch_view.
   */
  @NonNull
  public final SwitchView oacSwitchView;

  @NonNull
  public final ToolbarView toolbarView;

  @NonNull
  public final SwitchView logSwitchView;

  @NonNull
  public final SwitchView settingSwitchView;

  @NonNull
  public final SwitchView doorbellSwitchView;

  @NonNull
  public final DropdownView timeTypeDropdownView;

  @NonNull
  public final SwitchView longTermSwitchView;

  /**
   * Declared as PasscodeEditText, and the assignment in bind casts whatever view carries
   * passcode_edit_text to it. A plain EditText under that id would throw ClassCastException there.
   */
  @NonNull
  public final PasscodeEditText passcodeEditText;

  @NonNull
  public final TextView lowSecurityTextView;

  @NonNull
  public final EditText messageEditText;

  @NonNull
  public final TextView messageCountTextView;

  @NonNull
  public final Button createButton;

  @NonNull
  public final ValidityPeriodView validityPeriodView;

  @NonNull
  public final TextView passwordCountTipView;

  /**
   * Bound from R.id.name_edit_text, the same id ActivityEnterFingerprintNameBinding uses. Each
   * binding searches only below its own root, so the two layouts do not collide.
   */
  @NonNull
  public final EditText nameEditText;

  /**
   * Last lookup in bind; it is named in the exception only when all fifteen earlier children were
   * found.
   */
  @NonNull
  public final TextView validityTextView;

  public ActivityEkeyCreationBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchView oacSwitchView, @NonNull ToolbarView toolbarView,
      @NonNull SwitchView logSwitchView, @NonNull SwitchView settingSwitchView,
      @NonNull SwitchView doorbellSwitchView, @NonNull DropdownView timeTypeDropdownView,
      @NonNull SwitchView longTermSwitchView, @NonNull PasscodeEditText passcodeEditText,
      @NonNull TextView lowSecurityTextView, @NonNull EditText messageEditText,
      @NonNull TextView messageCountTextView, @NonNull Button createButton,
      @NonNull ValidityPeriodView validityPeriodView, @NonNull TextView passwordCountTipView,
      @NonNull EditText nameEditText, @NonNull TextView validityTextView) {
    this.rootView = rootView;
    this.oacSwitchView = oacSwitchView;
    this.toolbarView = toolbarView;
    this.logSwitchView = logSwitchView;
    this.settingSwitchView = settingSwitchView;
    this.doorbellSwitchView = doorbellSwitchView;
    this.timeTypeDropdownView = timeTypeDropdownView;
    this.longTermSwitchView = longTermSwitchView;
    this.passcodeEditText = passcodeEditText;
    this.lowSecurityTextView = lowSecurityTextView;
    this.messageEditText = messageEditText;
    this.messageCountTextView = messageCountTextView;
    this.createButton = createButton;
    this.validityPeriodView = validityPeriodView;
    this.passwordCountTipView = passwordCountTipView;
    this.nameEditText = nameEditText;
    this.validityTextView = validityTextView;
  }

  /**
   * Meets the ViewBinding contract with the narrower LinearLayout return type, so callers get the
   * root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent. With no parent to generate LayoutParams, the root's layout_ attributes
   * from the XML are dropped.
   */
  @NonNull
  public static ActivityEkeyCreationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEkeyCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the parent only supplies LayoutParams and
    // root stays the inflated layout, which bind needs as its search root. When attachToParent is
    // true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.activity_ekey_creation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Worked case: if toolbar_view and create_button are both absent, the second check breaks out
   * with id still R.id.toolbar_view, and only that id is reported.
   */
  @NonNull
  public static ActivityEkeyCreationBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a break it holds the id that was not found.
    int id;
    // The labeled block gives every null check one shared throw site. The code after the block
    // runs only through a break.
    missingId: {
      id = R.id.oac_switch_view;
      // findChildViewById searches the children of rootView, not rootView itself, so an id placed
      // on the root element would not be found.
      SwitchView oacSwitchView = ViewBindings.findChildViewById(rootView, id);
      if (oacSwitchView == null) {
        break missingId;
      }

      id = R.id.toolbar_view;
      ToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      id = R.id.log_switch_view;
      SwitchView logSwitchView = ViewBindings.findChildViewById(rootView, id);
      if (logSwitchView == null) {
        break missingId;
      }

      id = R.id.setting_switch_view;
      SwitchView settingSwitchView = ViewBindings.findChildViewById(rootView, id);
      if (settingSwitchView == null) {
        break missingId;
      }

      id = R.id.doorbell_switch_view;
      SwitchView doorbellSwitchView = ViewBindings.findChildViewById(rootView, id);
      if (doorbellSwitchView == null) {
        break missingId;
      }

      id = R.id.time_type_dropdown_view;
      DropdownView timeTypeDropdownView = ViewBindings.findChildViewById(rootView, id);
      if (timeTypeDropdownView == null) {
        break missingId;
      }

      id = R.id.long_term_switch_view;
      SwitchView longTermSwitchView = ViewBindings.findChildViewById(rootView, id);
      if (longTermSwitchView == null) {
        break missingId;
      }

      id = R.id.passcode_edit_text;
      PasscodeEditText passcodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (passcodeEditText == null) {
        break missingId;
      }

      id = R.id.low_security_text_view;
      TextView lowSecurityTextView = ViewBindings.findChildViewById(rootView, id);
      if (lowSecurityTextView == null) {
        break missingId;
      }

      id = R.id.message_edit_text;
      EditText messageEditText = ViewBindings.findChildViewById(rootView, id);
      if (messageEditText == null) {
        break missingId;
      }

      id = R.id.message_count_text_view;
      TextView messageCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageCountTextView == null) {
        break missingId;
      }

      id = R.id.create_button;
      Button createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.validity_period_view;
      ValidityPeriodView validityPeriodView = ViewBindings.findChildViewById(rootView, id);
      if (validityPeriodView == null) {
        break missingId;
      }

      id = R.id.password_count_tip_view;
      TextView passwordCountTipView = ViewBindings.findChildViewById(rootView, id);
      if (passwordCountTipView == null) {
        break missingId;
      }

      id = R.id.name_edit_text;
      EditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.validity_text_view;
      TextView validityTextView = ViewBindings.findChildViewById(rootView, id);
      if (validityTextView == null) {
        break missingId;
      }

      // The root cast runs only after all sixteen lookups, so a missing child is reported before a
      // wrong root type.
      return new ActivityEkeyCreationBinding((LinearLayout) rootView, oacSwitchView, toolbarView,
          logSwitchView, settingSwitchView, doorbellSwitchView, timeTypeDropdownView,
          longTermSwitchView, passcodeEditText, lowSecurityTextView, messageEditText,
          messageCountTextView, createButton, validityPeriodView, passwordCountTipView,
          nameEditText, validityTextView);
    }
    // getResourceName turns the int id into its full package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the @NonNull return contract: bind never returns null or a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
