/*
 * Gives typed access to the views in R.layout.activity_test_light: two Spinners, six TextViews and
 * an included app bar bound as a nested AppbarLayoutBinding. inflate produces the tree and passes
 * its root to bind. bind checks ids in field order, binds the included layout when it reaches it,
 * and throws with the first missing id's name. Fields are final and assigned only in the
 * constructor, so a binding never changes after bind returns.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

public final class ActivityTestLightBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to it; another root type makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView lightSensitivityContentTextView;

  @NonNull
  public final TextView lightTrackingContentTextView;

  @NonNull
  public final TextView queryLightTrackingTextView;

  @NonNull
  public final Spinner sensitivityOptionSpinner;

  @NonNull
  public final TextView sensitivityOptionTextView;

  @NonNull
  public final Spinner sensitivitySpinner;

  @NonNull
  public final TextView setLightSensitivityTextView;

  @NonNull
  public final TextView setSensitivityTextView;

  /**
   * A nested binding rather than a View, so the included layout's own children are reached through
   * it.
   */
  @NonNull
  public final AppbarLayoutBinding toolbarLayout;

  /**
   * Stores the arguments positionally without checks; several share the TextView type, so a
   * swapped argument would compile and bind the wrong view.
   */
  public ActivityTestLightBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lightSensitivityContentTextView,
      @NonNull TextView lightTrackingContentTextView, @NonNull TextView queryLightTrackingTextView,
      @NonNull Spinner sensitivityOptionSpinner, @NonNull TextView sensitivityOptionTextView,
      @NonNull Spinner sensitivitySpinner, @NonNull TextView setLightSensitivityTextView,
      @NonNull TextView setSensitivityTextView, @NonNull AppbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.lightSensitivityContentTextView = lightSensitivityContentTextView;
    this.lightTrackingContentTextView = lightTrackingContentTextView;
    this.queryLightTrackingTextView = queryLightTrackingTextView;
    this.sensitivityOptionSpinner = sensitivityOptionSpinner;
    this.sensitivityOptionTextView = sensitivityOptionTextView;
    this.sensitivitySpinner = sensitivitySpinner;
    this.setLightSensitivityTextView = setLightSensitivityTextView;
    this.setSensitivityTextView = setSensitivityTextView;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the return value equal to the layout root, while a given parent is
    // still used for layout params.
    View root = inflater.inflate(R.layout.activity_test_light, parent, false);
    // Requires a non-null parent when true; the view is added before bind runs, so if bind throws,
    // the view stays attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestLightBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // The label gives every failed lookup one exit, and id then holds the failing id, for example
    // R.id.sensitivity_spinner if that is the first one absent.
    missingId: {
      id = R.id.light_sensitivity_content_text_view;
      TextView lightSensitivityContentTextView = ViewBindings.findChildViewById(rootView, id);
      if (lightSensitivityContentTextView == null) {
        break missingId;
      }

      id = R.id.light_tracking_content_text_view;
      TextView lightTrackingContentTextView = ViewBindings.findChildViewById(rootView, id);
      if (lightTrackingContentTextView == null) {
        break missingId;
      }

      id = R.id.query_light_tracking_text_view;
      TextView queryLightTrackingTextView = ViewBindings.findChildViewById(rootView, id);
      if (queryLightTrackingTextView == null) {
        break missingId;
      }

      id = R.id.sensitivity_option_spinner;
      Spinner sensitivityOptionSpinner = ViewBindings.findChildViewById(rootView, id);
      if (sensitivityOptionSpinner == null) {
        break missingId;
      }

      id = R.id.sensitivity_option_text_view;
      TextView sensitivityOptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (sensitivityOptionTextView == null) {
        break missingId;
      }

      id = R.id.sensitivity_spinner;
      Spinner sensitivitySpinner = ViewBindings.findChildViewById(rootView, id);
      if (sensitivitySpinner == null) {
        break missingId;
      }

      id = R.id.set_light_sensitivity_text_view;
      TextView setLightSensitivityTextView = ViewBindings.findChildViewById(rootView, id);
      if (setLightSensitivityTextView == null) {
        break missingId;
      }

      id = R.id.set_sensitivity_text_view;
      TextView setSensitivityTextView = ViewBindings.findChildViewById(rootView, id);
      if (setSensitivityTextView == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // Looked up as a plain View, since only the id of the included root is known here.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // A failure inside the included layout surfaces from AppbarLayoutBinding.bind, not from the
      // exception at the end of this method.
      AppbarLayoutBinding binding_toolbarLayout = AppbarLayoutBinding.bind(toolbarLayout);

      return new ActivityTestLightBinding((LinearLayout) rootView, lightSensitivityContentTextView,
          lightTrackingContentTextView, queryLightTrackingTextView, sensitivityOptionSpinner,
          sensitivityOptionTextView, sensitivitySpinner, setLightSensitivityTextView,
          setSensitivityTextView, binding_toolbarLayout);
    }
    // Reached only through a break; getResourceName gives the readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
