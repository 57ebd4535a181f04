/*
 * View binding for R.layout.activity_zwave_option: typed references to the views its users read.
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
 * The final fields are set only by the constructor, so a binding always points at the views of the
 * one root it was built from.
 */
public final class ActivityZWaveOptionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView removeZwaveTextView;

  @NonNull
  public final TextView zWaveIdTextView;

  public ActivityZWaveOptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView removeZwaveTextView, @NonNull TextView zWaveIdTextView) {
    this.rootView = rootView;
    this.removeZwaveTextView = removeZwaveTextView;
    this.zWaveIdTextView = zWaveIdTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZWaveOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the root detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZWaveOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given it only shapes layout parameters here, and attachment happens once
    // through addView. That call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_zwave_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZWaveOptionBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so after a break it identifies the view that is missing.
    int id;
    missingId: {
      id = R.id.remove_zwave_text_view;
      // remove_zwave_text_view is checked before z_wave_id_text_view, so when both are absent only
      // the first appears in the exception.
      TextView removeZwaveTextView = ViewBindings.findChildViewById(rootView, id);
      if (removeZwaveTextView == null) {
        break missingId;
      }

      id = R.id.z_wave_id_text_view;
      TextView zWaveIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (zWaveIdTextView == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout; otherwise ClassCastException
      // is thrown instead of the missing-view exception.
      return new ActivityZWaveOptionBinding((LinearLayout) rootView, removeZwaveTextView,
          zWaveIdTextView);
    }
    // Only reached via break; getResourceName converts the int id into a readable name such as
    // package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
