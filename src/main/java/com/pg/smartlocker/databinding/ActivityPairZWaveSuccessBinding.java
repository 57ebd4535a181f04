/*
 * View binding for R.layout.activity_pair_zwave_success: typed references to the views its users read.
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

import com.quarinor.smartlock.pro.R;

/**
 * Binds two TextViews under a LinearLayout root. bind fails unless both are present.
 */
public final class ActivityPairZWaveSuccessBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView okTextView;

  /**
   * Bound from R.id.z_wave_id_text_view, the second lookup.
   */
  @NonNull
  public final TextView zWaveIdTextView;

  /**
   * Assigns the root and the two text views without any null check.
   */
  public ActivityPairZWaveSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull TextView okTextView, @NonNull TextView zWaveIdTextView) {
    this.rootView = rootView;
    this.okTextView = okTextView;
    this.zWaveIdTextView = zWaveIdTextView;
  }

  /**
   * Returns the LinearLayout root passed to the constructor.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the layout_ attributes on the root have no effect.
   */
  @NonNull
  public static ActivityPairZWaveSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPairZWaveSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root. The parent is used only for layout params.
    View root = inflater.inflate(R.layout.activity_pair_zwave_success, parent, false);
    // A null parent with attachToParent set to true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPairZWaveSuccessBinding bind(@NonNull View rootView) {
    int id;
    // The break skips the return and lands on the exception. There is no other exit from the
    // block.
    missingId: {
      id = R.id.ok_text_view;
      TextView okTextView = ViewBindings.findChildViewById(rootView, id);
      if (okTextView == null) {
        break missingId;
      }

      // Reached only after ok_text_view was found, since the first failed lookup breaks out.
      id = R.id.z_wave_id_text_view;
      TextView zWaveIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (zWaveIdTextView == null) {
        break missingId;
      }

      // The cast to LinearLayout comes after both lookups and throws ClassCastException for
      // another root type.
      return new ActivityPairZWaveSuccessBinding((LinearLayout) rootView, okTextView,
          zWaveIdTextView);
    }
    // For example, if ok_text_view is missing, id is R.id.ok_text_view and the message ends in
    // ":id/ok_text_view". z_wave_id_text_view is then never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
