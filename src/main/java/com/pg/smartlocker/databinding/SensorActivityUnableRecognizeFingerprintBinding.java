/*
 * View binding for R.layout.sensor_activity_unable_recognize_fingerprint: typed references to the views its users read.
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
 * Binding for four required TextViews under a LinearLayout root; contactServiceButton and
 * contactServiceTextView are separate views with separate ids, both typed as TextView.
 */
public final class SensorActivityUnableRecognizeFingerprintBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView upgradeTextView;

  @NonNull
  public final TextView contactServiceButton;

  @NonNull
  public final TextView contactServiceTextView;

  @NonNull
  public final TextView tips;

  /**
   * Stores the given views as they are; bind passes them only after every lookup returned
   * non-null.
   */
  public SensorActivityUnableRecognizeFingerprintBinding(@NonNull LinearLayout rootView,
      @NonNull TextView upgradeTextView, @NonNull TextView contactServiceButton,
      @NonNull TextView contactServiceTextView, @NonNull TextView tips) {
    this.rootView = rootView;
    this.upgradeTextView = upgradeTextView;
    this.contactServiceButton = contactServiceButton;
    this.contactServiceTextView = contactServiceTextView;
    this.tips = tips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SensorActivityUnableRecognizeFingerprintBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the result is a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SensorActivityUnableRecognizeFingerprintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so root is the inflated layout itself; with a parent it still takes
    // that parent's layout params.
    View root = inflater.inflate(R.layout.sensor_activity_unable_recognize_fingerprint, parent, false);
    if (attachToParent) {
      // A null parent here throws a NullPointerException when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SensorActivityUnableRecognizeFingerprintBinding bind(@NonNull View rootView) {
    int id;
    // Four lookups run in a fixed order: upgrade_text_view, contact_service_button,
    // contact_service_text_view, tips; a break after the second leaves id equal to
    // R.id.contact_service_button, and the last two are never searched.
    missingId: {
      id = R.id.upgrade_text_view;
      // Only descendants of rootView are searched; a view of another class with this id throws
      // ClassCastException at this assignment.
      TextView upgradeTextView = ViewBindings.findChildViewById(rootView, id);
      if (upgradeTextView == null) {
        break missingId;
      }

      id = R.id.contact_service_button;
      TextView contactServiceButton = ViewBindings.findChildViewById(rootView, id);
      if (contactServiceButton == null) {
        break missingId;
      }

      id = R.id.contact_service_text_view;
      TextView contactServiceTextView = ViewBindings.findChildViewById(rootView, id);
      if (contactServiceTextView == null) {
        break missingId;
      }

      id = R.id.tips;
      // tips is looked up last, so it is named only when the first three views were all found.
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      // Reached only after all four views are present; the cast throws unless the root is a
      // LinearLayout.
      return new SensorActivityUnableRecognizeFingerprintBinding((LinearLayout) rootView,
          upgradeTextView, contactServiceButton, contactServiceTextView, tips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message has the full resource name of the id that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
