/*
 * View binding for R.layout.activity_access_time: typed references to the views its users read.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pg.smartlocker.view.CycleTimeView;
import com.pg.smartlocker.view.DateTimePickerView;
import com.pg.smartlocker.view.DropdownView;

import com.quarinor.smartlock.pro.R;

/**
 * Binds seven children of the activity_access_time layout plus its LinearLayout root. disabledView
 * is kept as a plain View, so any view class may sit under disabled_view.
 */
public final class ActivityAccessTimeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View disabledView;

  @NonNull
  public final TextView nextTextView;

  @NonNull
  public final DropdownView accessTimeTypeDropDownView;

  @NonNull
  public final CycleTimeView cycleView;

  @NonNull
  public final DateTimePickerView startDateTimePickerView;

  @NonNull
  public final DateTimePickerView endDateTimePickerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Stores the eight references as given, with no lookup or check of its own.
   */
  public ActivityAccessTimeBinding(@NonNull LinearLayout rootView, @NonNull View disabledView,
      @NonNull TextView nextTextView, @NonNull DropdownView accessTimeTypeDropDownView,
      @NonNull CycleTimeView cycleView, @NonNull DateTimePickerView startDateTimePickerView,
      @NonNull DateTimePickerView endDateTimePickerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.disabledView = disabledView;
    this.nextTextView = nextTextView;
    this.accessTimeTypeDropDownView = accessTimeTypeDropDownView;
    this.cycleView = cycleView;
    this.startDateTimePickerView = startDateTimePickerView;
    this.endDateTimePickerView = endDateTimePickerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  /**
   * Returns the root bind was given, already cast to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's XML layout params are not applied.
   */
  @NonNull
  public static ActivityAccessTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccessTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true this method adds the root itself,
    // and a null parent then fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_access_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccessTimeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block runs the seven lookups in this order: disabled_view, next_text_view, the
    // drop-down, the cycle view, the start and end pickers, then swipe_refresh_layout. Each break
    // leaves id on the first missing view, so if both pickers are absent the error names
    // start_date_time_picker_view only.
    missingId: {
      id = R.id.disabled_view;
      View disabledView = ViewBindings.findChildViewById(rootView, id);
      if (disabledView == null) {
        break missingId;
      }

      id = R.id.next_text_view;
      TextView nextTextView = ViewBindings.findChildViewById(rootView, id);
      if (nextTextView == null) {
        break missingId;
      }

      id = R.id.access_time_type_drop_down_view;
      // findChildViewById is generic and its result is cast to the declared type, so a view of
      // another class under this id throws ClassCastException rather than breaking out.
      DropdownView accessTimeTypeDropDownView = ViewBindings.findChildViewById(rootView, id);
      if (accessTimeTypeDropDownView == null) {
        break missingId;
      }

      id = R.id.cycle_view;
      CycleTimeView cycleView = ViewBindings.findChildViewById(rootView, id);
      if (cycleView == null) {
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

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast of rootView assumes the layout's top
      // view is a LinearLayout.
      return new ActivityAccessTimeBinding((LinearLayout) rootView, disabledView, nextTextView,
          accessTimeTypeDropDownView, cycleView, startDateTimePickerView, endDateTimePickerView,
          swipeRefreshLayout);
    }
    // Turns the id left by the last break into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
