/*
 * View binding for R.layout.activity_multiple_verification: typed references to the views its users read.
 * inflate builds the layout and hands the root to bind; bind looks up each child by id
 * and throws a NullPointerException naming the first missing one.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pg.smartlocker.view.SwitchView;

import com.quarinor.smartlock.pro.R;

/**
 * Exposes a SwitchView, an inner LinearLayout, three CheckedTextViews and a save TextView from an
 * inflated activity_multiple_verification layout, along with its LinearLayout root. inflate
 * creates the hierarchy and hands it to bind. bind checks the six ids one at a time in a fixed
 * order and returns a binding only when all of them resolve. No other state exists, and each
 * binding holds references only to views in the hierarchy it was given.
 */
public final class ActivityMultipleVerificationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchView multipleVerificationSwitch;

  /**
   * Found by id below the root, so it is a different view from rootView even though both are
   * LinearLayouts.
   */
  @NonNull
  public final LinearLayout verificationTypeLayout;

  @NonNull
  public final CheckedTextView passcodeCheckedTextView;

  @NonNull
  public final CheckedTextView fingerprintCheckedTextView;

  @NonNull
  public final CheckedTextView cardCheckedTextView;

  @NonNull
  public final TextView saveTextView;

  /**
   * Three parameters share the CheckedTextView type, so their order must stay aligned with bind's
   * call or they would compile while binding to the wrong views.
   */
  public ActivityMultipleVerificationBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchView multipleVerificationSwitch, @NonNull LinearLayout verificationTypeLayout,
      @NonNull CheckedTextView passcodeCheckedTextView,
      @NonNull CheckedTextView fingerprintCheckedTextView,
      @NonNull CheckedTextView cardCheckedTextView, @NonNull TextView saveTextView) {
    this.rootView = rootView;
    this.multipleVerificationSwitch = multipleVerificationSwitch;
    this.verificationTypeLayout = verificationTypeLayout;
    this.passcodeCheckedTextView = passcodeCheckedTextView;
    this.fingerprintCheckedTextView = fingerprintCheckedTextView;
    this.cardCheckedTextView = cardCheckedTextView;
    this.saveTextView = saveTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultipleVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultipleVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for LayoutParams only; attaching happens through addView when asked.
    View root = inflater.inflate(R.layout.activity_multiple_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultipleVerificationBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup; after a break it holds the id of the first view not found.
    int id;
    missingId: {
      id = R.id.multiple_verification_switch;
      SwitchView multipleVerificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (multipleVerificationSwitch == null) {
        break missingId;
      }

      id = R.id.verification_type_layout;
      LinearLayout verificationTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (verificationTypeLayout == null) {
        break missingId;
      }

      // The three CheckedTextView lookups run in passcode, fingerprint, card order; if fingerprint
      // and card are both missing, only fingerprint is reported.
      id = R.id.passcode_checked_text_view;
      CheckedTextView passcodeCheckedTextView = ViewBindings.findChildViewById(rootView, id);
      if (passcodeCheckedTextView == null) {
        break missingId;
      }

      id = R.id.fingerprint_checked_text_view;
      CheckedTextView fingerprintCheckedTextView = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintCheckedTextView == null) {
        break missingId;
      }

      id = R.id.card_checked_text_view;
      CheckedTextView cardCheckedTextView = ViewBindings.findChildViewById(rootView, id);
      if (cardCheckedTextView == null) {
        break missingId;
      }

      id = R.id.save_text_view;
      TextView saveTextView = ViewBindings.findChildViewById(rootView, id);
      if (saveTextView == null) {
        break missingId;
      }

      // Reached only with all six views non-null; the root must be a LinearLayout for the cast to
      // succeed.
      return new ActivityMultipleVerificationBinding((LinearLayout) rootView,
          multipleVerificationSwitch, verificationTypeLayout, passcodeCheckedTextView,
          fingerprintCheckedTextView, cardCheckedTextView, saveTextView);
    }
    // Builds the readable resource name for the error; remaining lookups after the failure are
    // skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
