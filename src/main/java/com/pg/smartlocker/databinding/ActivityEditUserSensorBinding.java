/*
 * View binding for R.layout.activity_edit_user_sensor: typed references to the views its users read.
 * inflate builds the layout and hands the root to bind; bind looks up each child by id
 * and throws a NullPointerException naming the first missing one.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

/**
 * Binds three required children under a LinearLayout root. One of them, tipLayout, is itself a
 * LinearLayout.
 */
public final class ActivityEditUserSensorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText nameEditText;

  @NonNull
  public final TextView saveTextView;

  /**
   * tipLayout is a LinearLayout found by its own id, distinct from rootView. bind gets rootView by
   * casting, not by lookup.
   */
  @NonNull
  public final LinearLayout tipLayout;

  /**
   * Assigns the four views unchecked, so callers other than bind must pass non-null views.
   */
  public ActivityEditUserSensorBinding(@NonNull LinearLayout rootView,
      @NonNull EditText nameEditText, @NonNull TextView saveTextView,
      @NonNull LinearLayout tipLayout) {
    this.rootView = rootView;
    this.nameEditText = nameEditText;
    this.saveTextView = saveTextView;
    this.tipLayout = tipLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditUserSensorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditUserSensorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater here. parent only supplies layout parameters, and
    // the branch below adds the root if requested.
    View root = inflater.inflate(R.layout.activity_edit_user_sensor, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditUserSensorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search covers every view below rootView, at any depth, but never rootView itself.
      id = R.id.name_edit_text;
      EditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.save_text_view;
      TextView saveTextView = ViewBindings.findChildViewById(rootView, id);
      if (saveTextView == null) {
        break missingId;
      }

      // tipLayout is checked last. For example, with save_text_view and tip_layout both missing,
      // the error names save_text_view.
      id = R.id.tip_layout;
      LinearLayout tipLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast. Finding tip_layout does not make the root
      // one.
      return new ActivityEditUserSensorBinding((LinearLayout) rootView, nameEditText, saveTextView,
          tipLayout);
    }
    // After a break, id holds the resource id that was not found, and getResourceName spells it
    // out for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
