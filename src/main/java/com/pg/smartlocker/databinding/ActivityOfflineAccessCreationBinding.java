/*
 * View binding for R.layout.activity_offline_access_creation: typed references to the views its users read.
 * inflate builds the layout and hands the root to bind; bind looks up each child by id
 * and throws a NullPointerException naming the first missing one.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pg.smartlocker.view.DateRangePickerView;
import com.pg.smartlocker.view.DropdownView;
import com.pg.smartlocker.view.ToolbarView;

import com.quarinor.smartlock.pro.R;

/**
 * Holds one final reference per bound view. The references are set once in the constructor and
 * never reassigned, so a binding always points at the views of the layout it was bound from.
 */
public final class ActivityOfflineAccessCreationBinding implements ViewBinding {
  /**
   * The root of the layout, which bind casts to LinearLayout and getRoot returns unchanged.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Bound from R.id.type_dropdown_view, the first id bind checks, so it is the one reported when
   * several views are missing.
   */
  @NonNull
  public final DropdownView typeDropdownView;

  @NonNull
  public final DateRangePickerView dateTimePickerView;

  /**
   * Bound from R.id.cl_type, the third lookup in bind.
   */
  @NonNull
  public final ConstraintLayout clType;

  @NonNull
  public final EditText nameEditText;

  @NonNull
  public final EditText messageEditText;

  @NonNull
  public final ToolbarView titleBar;

  /**
   * Bound from R.id.message_count_view, the seventh of the eight lookups in bind.
   */
  @NonNull
  public final TextView messageCountView;

  @NonNull
  public final Button createButton;

  public ActivityOfflineAccessCreationBinding(@NonNull LinearLayout rootView,
      @NonNull DropdownView typeDropdownView, @NonNull DateRangePickerView dateTimePickerView,
      @NonNull ConstraintLayout clType, @NonNull EditText nameEditText,
      @NonNull EditText messageEditText, @NonNull ToolbarView titleBar,
      @NonNull TextView messageCountView, @NonNull Button createButton) {
    this.rootView = rootView;
    this.typeDropdownView = typeDropdownView;
    this.dateTimePickerView = dateTimePickerView;
    this.clType = clType;
    this.nameEditText = nameEditText;
    this.messageEditText = messageEditText;
    this.titleBar = titleBar;
    this.messageCountView = messageCountView;
    this.createButton = createButton;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers get the root without a
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater has nothing to build layout params against, so the root's
   * layout_ attributes from the XML are dropped.
   */
  @NonNull
  public static ActivityOfflineAccessCreationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOfflineAccessCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attachToParent is true. The parent is still used to
    // build the root's layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_offline_access_creation, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, the root has already been added to the parent when attachToParent was
    // true.
    return bind(root);
  }

  @NonNull
  public static ActivityOfflineAccessCreationBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. After a break it still names the view that was not found.
    int id;
    // The labeled block ends either at the return, when every lookup succeeds, or at a break,
    // which jumps to the exception below.
    missingId: {
      // ViewBindings.findChildViewById searches beneath rootView and returns null when nothing
      // matches. The lookups run in this fixed order, and the first failure stops the rest.
      id = R.id.type_dropdown_view;
      DropdownView typeDropdownView = ViewBindings.findChildViewById(rootView, id);
      if (typeDropdownView == null) {
        break missingId;
      }

      id = R.id.date_time_picker_view;
      DateRangePickerView dateTimePickerView = ViewBindings.findChildViewById(rootView, id);
      if (dateTimePickerView == null) {
        break missingId;
      }

      id = R.id.cl_type;
      ConstraintLayout clType = ViewBindings.findChildViewById(rootView, id);
      if (clType == null) {
        break missingId;
      }

      id = R.id.name_edit_text;
      EditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.message_edit_text;
      EditText messageEditText = ViewBindings.findChildViewById(rootView, id);
      if (messageEditText == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ToolbarView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.message_count_view;
      TextView messageCountView = ViewBindings.findChildViewById(rootView, id);
      if (messageCountView == null) {
        break missingId;
      }

      id = R.id.create_button;
      Button createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast throws ClassCastException if the
      // root is not a LinearLayout, and that check comes only after the lookups.
      return new ActivityOfflineAccessCreationBinding((LinearLayout) rootView, typeDropdownView,
          dateTimePickerView, clType, nameEditText, messageEditText, titleBar, messageCountView,
          createButton);
    }
    // getResourceName gives the full package:type/entry form. For example, if only cl_type is
    // missing, id holds R.id.cl_type and the message ends in ":id/cl_type". If the id has no
    // resource, getResourceName throws Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
