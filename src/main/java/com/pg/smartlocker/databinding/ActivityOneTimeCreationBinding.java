/*
 * View binding for R.layout.activity_one_time_creation: typed references to the views its users read.
 * inflate builds the layout and hands the root to bind; bind looks up each child by id
 * and throws a NullPointerException naming the first missing one.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pg.smartlocker.view.DateRangePickerView;
import com.pg.smartlocker.view.PasscodeEditText;
import com.pg.smartlocker.view.ToolbarView;

import com.quarinor.smartlock.pro.R;

/**
 * Binds five views under a LinearLayout root: a date range picker, a passcode field, a text view,
 * a toolbar and a save button.
 */
public final class ActivityOneTimeCreationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Bound from R.id.date_time_picker, the first id bind checks.
   */
  @NonNull
  public final DateRangePickerView dateTimePicker;

  /**
   * Bound from R.id.passcode_edit_text and typed as PasscodeEditText, so callers need no cast.
   */
  @NonNull
  public final PasscodeEditText passcodeEditText;

  @NonNull
  public final TextView lowSecurityTextView;

  /**
   * Typed as ToolbarView although it is bound from R.id.back_button.
   */
  @NonNull
  public final ToolbarView backButton;

  /**
   * Bound from R.id.save_button, the last lookup, so it is reached only if the other four views
   * exist.
   */
  @NonNull
  public final Button saveButton;

  /**
   * Copies the five references in as given. No argument is checked here.
   */
  public ActivityOneTimeCreationBinding(@NonNull LinearLayout rootView,
      @NonNull DateRangePickerView dateTimePicker, @NonNull PasscodeEditText passcodeEditText,
      @NonNull TextView lowSecurityTextView, @NonNull ToolbarView backButton,
      @NonNull Button saveButton) {
    this.rootView = rootView;
    this.dateTimePicker = dateTimePicker;
    this.passcodeEditText = passcodeEditText;
    this.lowSecurityTextView = lowSecurityTextView;
    this.backButton = backButton;
    this.saveButton = saveButton;
  }

  /**
   * Gives back the root with its LinearLayout type, the same object on every call.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The no-parent path: layout_ attributes on the root are ignored because there is no parent to
   * interpret them.
   */
  @NonNull
  public static ActivityOneTimeCreationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOneTimeCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so that the inflater does not attach the root. Attaching is done only
    // by the explicit addView below.
    View root = inflater.inflate(R.layout.activity_one_time_creation, parent, false);
    // A null parent together with attachToParent set to true throws a NullPointerException from
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing view makes bind throw after the root may already be attached to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityOneTimeCreationBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it names the view that failed.
    int id;
    // Control reaches the code after this block only through a break.
    missingId: {
      id = R.id.date_time_picker;
      DateRangePickerView dateTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (dateTimePicker == null) {
        break missingId;
      }

      // Lookups are in a fixed order. If date_time_picker is missing, passcode_edit_text is never
      // looked up.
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

      id = R.id.back_button;
      ToolbarView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // save_button is checked last, so a missing save button is reported only when every earlier
      // view was found.
      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The root is cast only after all five views are found. A non-LinearLayout root throws
      // ClassCastException here.
      return new ActivityOneTimeCreationBinding((LinearLayout) rootView, dateTimePicker,
          passcodeEditText, lowSecurityTextView, backButton, saveButton);
    }
    // For example, with low_security_text_view missing, id holds R.id.low_security_text_view and
    // the message ends in ":id/low_security_text_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
