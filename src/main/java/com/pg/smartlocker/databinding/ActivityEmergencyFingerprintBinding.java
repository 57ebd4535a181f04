/*
 * View binding for R.layout.activity_emergency_fingerprint: typed references to the views its users read.
 * inflate builds the layout and hands the root to bind; bind looks up each child by id
 * and throws a NullPointerException naming the first missing one.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pg.smartlocker.view.TitleTextView;

import com.quarinor.smartlock.pro.R;

/**
 * Binds activity_emergency_fingerprint: its LinearLayout root, a TitleTextView and a TextView.
 */
public final class ActivityEmergencyFingerprintBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Declared as TitleTextView, so the view carrying alarm_fingerprint_text_view must be that
   * class. A plain TextView there fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final TitleTextView alarmFingerprintTextView;

  @NonNull
  public final TextView newFingerprintTextView;

  public ActivityEmergencyFingerprintBinding(@NonNull LinearLayout rootView,
      @NonNull TitleTextView alarmFingerprintTextView, @NonNull TextView newFingerprintTextView) {
    this.rootView = rootView;
    this.alarmFingerprintTextView = alarmFingerprintTextView;
    this.newFingerprintTextView = newFingerprintTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmergencyFingerprintBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root gets no LayoutParams from its
    // XML attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmergencyFingerprintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies LayoutParams. addView does the attaching, so root keeps
    // pointing at the inflated layout rather than the parent.
    View root = inflater.inflate(R.layout.activity_emergency_fingerprint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmergencyFingerprintBinding bind(@NonNull View rootView) {
    int id;
    // Checks run alarm_fingerprint_text_view, then new_fingerprint_text_view. The first null
    // breaks out with id naming that view.
    missingId: {
      id = R.id.alarm_fingerprint_text_view;
      TitleTextView alarmFingerprintTextView = ViewBindings.findChildViewById(rootView, id);
      if (alarmFingerprintTextView == null) {
        break missingId;
      }

      id = R.id.new_fingerprint_text_view;
      TextView newFingerprintTextView = ViewBindings.findChildViewById(rootView, id);
      if (newFingerprintTextView == null) {
        break missingId;
      }

      return new ActivityEmergencyFingerprintBinding((LinearLayout) rootView,
          alarmFingerprintTextView, newFingerprintTextView);
    }
    // Reached only through a break. getResourceName gives the full resource name of id for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
