/*
 * View binding for R.layout.activity_delete_house: typed references to the views its users read.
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
 * Binds two required TextViews under a LinearLayout root.
 */
public final class ActivityDeleteHouseBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView deleteHouseTextView;

  @NonNull
  public final TextView houseNameTextView;

  /**
   * Assigns the three views without checking them, so callers outside bind must ensure none is
   * null.
   */
  public ActivityDeleteHouseBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deleteHouseTextView, @NonNull TextView houseNameTextView) {
    this.rootView = rootView;
    this.deleteHouseTextView = deleteHouseTextView;
    this.houseNameTextView = houseNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteHouseBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument overload with no parent, which returns an unattached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteHouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so parent only shapes the layout parameters, and
    // attaching is decided below.
    View root = inflater.inflate(R.layout.activity_delete_house, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteHouseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These ids are camelCase, matching the entry names in the layout rather than the underscore
      // style of the other layouts.
      id = R.id.deleteHouseTextView;
      TextView deleteHouseTextView = ViewBindings.findChildViewById(rootView, id);
      if (deleteHouseTextView == null) {
        break missingId;
      }

      // Runs only when deleteHouseTextView was found. If both views are missing, only
      // deleteHouseTextView is named.
      id = R.id.houseNameTextView;
      TextView houseNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (houseNameTextView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new ActivityDeleteHouseBinding((LinearLayout) rootView, deleteHouseTextView,
          houseNameTextView);
    }
    // After the break, id holds the id that failed, which getResourceName turns into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
