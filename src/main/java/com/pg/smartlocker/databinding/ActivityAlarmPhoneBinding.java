/*
 * View binding for R.layout.activity_alarm_phone: typed references to the views its users read.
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

import com.pg.smartlocker.view.AreaCodePhoneEditText;

import com.quarinor.smartlock.pro.R;

/**
 * Binds activity_alarm_phone to three typed children plus its LinearLayout root; all references
 * are final and fixed once bind returns.
 */
public final class ActivityAlarmPhoneBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * bind requires the view under area_code_phone_edit_text to be an AreaCodePhoneEditText, or the
   * assignment throws ClassCastException.
   */
  @NonNull
  public final AreaCodePhoneEditText areaCodePhoneEditText;

  @NonNull
  public final TextView confirmTextView;

  @NonNull
  public final TextView tipsTextView;

  public ActivityAlarmPhoneBinding(@NonNull LinearLayout rootView,
      @NonNull AreaCodePhoneEditText areaCodePhoneEditText, @NonNull TextView confirmTextView,
      @NonNull TextView tipsTextView) {
    this.rootView = rootView;
    this.areaCodePhoneEditText = areaCodePhoneEditText;
    this.confirmTextView = confirmTextView;
    this.tipsTextView = tipsTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot true would return the parent instead of the root, which bind
    // could not use; hence false here and addView below.
    View root = inflater.inflate(R.layout.activity_alarm_phone, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmPhoneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.area_code_phone_edit_text;
      // Looked up first, so when several views are missing this id is the one reported.
      AreaCodePhoneEditText areaCodePhoneEditText = ViewBindings.findChildViewById(rootView, id);
      if (areaCodePhoneEditText == null) {
        break missingId;
      }

      id = R.id.confirm_text_view;
      TextView confirmTextView = ViewBindings.findChildViewById(rootView, id);
      if (confirmTextView == null) {
        break missingId;
      }

      id = R.id.tips_text_view;
      TextView tipsTextView = ViewBindings.findChildViewById(rootView, id);
      if (tipsTextView == null) {
        break missingId;
      }

      // Only reached after all three lookups returned non-null views; the root cast fails with
      // ClassCastException if the layout root is not a LinearLayout.
      return new ActivityAlarmPhoneBinding((LinearLayout) rootView, areaCodePhoneEditText,
          confirmTextView, tipsTextView);
    }
    // Resolves the numeric id back to its resource name so the message reads like
    // ":id/tips_text_view" rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
