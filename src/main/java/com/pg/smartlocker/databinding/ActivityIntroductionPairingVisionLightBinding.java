/*
 * View binding for R.layout.activity_introduction_pairing_vision_light: typed references to the views its users read.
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
 * Binds three TextViews and the LinearLayout root of an inflated
 * activity_introduction_pairing_vision_light layout. Callers obtain an instance through inflate,
 * which builds the view hierarchy, or through bind on an existing root. bind requires all three
 * children and fails fast at the first one missing. The class adds no behaviour beyond holding
 * these final references.
 */
public final class ActivityIntroductionPairingVisionLightBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tip1TextView;

  @NonNull
  public final TextView tip2TextView;

  @NonNull
  public final TextView connectTextView;

  public ActivityIntroductionPairingVisionLightBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tip1TextView, @NonNull TextView tip2TextView,
      @NonNull TextView connectTextView) {
    this.rootView = rootView;
    this.tip1TextView = tip1TextView;
    this.tip2TextView = tip2TextView;
    this.connectTextView = connectTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntroductionPairingVisionLightBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached hierarchy; the caller is responsible for placing getRoot() into a window
    // or parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntroductionPairingVisionLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; when attachToParent is true the root is appended
    // afterwards, and a null parent in that case throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_introduction_pairing_vision_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntroductionPairingVisionLightBinding bind(@NonNull View rootView) {
    // Set before each findChildViewById call so the failure path knows which view was missing.
    int id;
    missingId: {
      id = R.id.tip1_text_view;
      TextView tip1TextView = ViewBindings.findChildViewById(rootView, id);
      if (tip1TextView == null) {
        break missingId;
      }

      id = R.id.tip2_text_view;
      TextView tip2TextView = ViewBindings.findChildViewById(rootView, id);
      if (tip2TextView == null) {
        break missingId;
      }

      id = R.id.connect_text_view;
      TextView connectTextView = ViewBindings.findChildViewById(rootView, id);
      if (connectTextView == null) {
        break missingId;
      }

      // Instance is created only after tip1, tip2 and connect views are all resolved, so no field
      // is null when built through bind.
      return new ActivityIntroductionPairingVisionLightBinding((LinearLayout) rootView,
          tip1TextView, tip2TextView, connectTextView);
    }
    // For example, a layout lacking connect_text_view yields a message ending in
    // id/connect_text_view, while the two earlier views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
