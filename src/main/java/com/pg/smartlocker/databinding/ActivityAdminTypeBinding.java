/*
 * View binding for R.layout.activity_admin_type: typed references to the views its users read.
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

import com.pg.smartlocker.view.DateTimePickerView;
import com.pg.smartlocker.view.DropdownView;

import com.quarinor.smartlock.pro.R;

/**
 * Holds one set of views bound from the layout; every field is final and set only by the
 * constructor, so nothing is looked up again later.
 */
public final class ActivityAdminTypeBinding implements ViewBinding {
  /**
   * bind casts the root it is given to LinearLayout, so a root of another type throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView nextTextView;

  @NonNull
  public final DateTimePickerView startDateTimePickerView;

  @NonNull
  public final DateTimePickerView endDateTimePickerView;

  @NonNull
  public final DropdownView adminTypeDropDownView;

  /**
   * Stores the references as passed, with no checks; bind is what makes sure none is null.
   */
  public ActivityAdminTypeBinding(@NonNull LinearLayout rootView, @NonNull TextView nextTextView,
      @NonNull DateTimePickerView startDateTimePickerView,
      @NonNull DateTimePickerView endDateTimePickerView,
      @NonNull DropdownView adminTypeDropDownView) {
    this.rootView = rootView;
    this.nextTextView = nextTextView;
    this.startDateTimePickerView = startDateTimePickerView;
    this.endDateTimePickerView = endDateTimePickerView;
    this.adminTypeDropDownView = adminTypeDropDownView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout root, not the parent;
    // attaching is then done by hand below.
    View root = inflater.inflate(R.layout.activity_admin_type, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminTypeBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.next_text_view;
      // The generic result is assigned to TextView, so a view with this id but another type throws
      // ClassCastException instead of breaking out.
      TextView nextTextView = ViewBindings.findChildViewById(rootView, id);
      if (nextTextView == null) {
        break missingId;
      }

      id = R.id.start_date_time_picker_view;
      DateTimePickerView startDateTimePickerView = ViewBindings.findChildViewById(rootView, id);
      if (startDateTimePickerView == null) {
        break missingId;
      }

      id = R.id.end_date_time_picker_view;
      DateTimePickerView endDateTimePickerView = ViewBindings.findChildViewById(rootView, id);
      if (endDateTimePickerView == null) {
        break missingId;
      }

      id = R.id.admin_type_drop_down_view;
      DropdownView adminTypeDropDownView = ViewBindings.findChildViewById(rootView, id);
      if (adminTypeDropDownView == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the order above decides which id is reported,
      // e.g. with both pickers missing the message names start_date_time_picker_view.
      return new ActivityAdminTypeBinding((LinearLayout) rootView, nextTextView,
          startDateTimePickerView, endDateTimePickerView, adminTypeDropDownView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
