/*
 * View binding for R.layout.activity_ebadge_creation: typed references to the views its users read.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pg.smartlocker.view.DropdownView;
import com.pg.smartlocker.view.ToolbarView;
import com.pg.smartlocker.view.ValidityPeriodView;

import com.quarinor.smartlock.pro.R;

/**
 * Binds seven required children under a LinearLayout root. Three of them are custom view types:
 * ValidityPeriodView, ToolbarView and DropdownView.
 */
public final class ActivityEbadgeCreationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The layout must hold a ValidityPeriodView or a subclass of it under this id, or the typed
   * lookup in bind fails.
   */
  @NonNull
  public final ValidityPeriodView validityPeriodView;

  @NonNull
  public final ToolbarView titleBar;

  @NonNull
  public final DropdownView timeTypeDropdown;

  @NonNull
  public final EditText messageEditText;

  @NonNull
  public final TextView messageCountText;

  @NonNull
  public final Button confirmButton;

  /**
   * nameEditText is the last field but is looked up last as well, so a layout missing it still
   * passes every earlier check first.
   */
  @NonNull
  public final EditText nameEditText;

  /**
   * Stores the seven views in the order bind supplies them. A call that swaps two views of the
   * same type, such as the two EditTexts, would still compile.
   */
  public ActivityEbadgeCreationBinding(@NonNull LinearLayout rootView,
      @NonNull ValidityPeriodView validityPeriodView, @NonNull ToolbarView titleBar,
      @NonNull DropdownView timeTypeDropdown, @NonNull EditText messageEditText,
      @NonNull TextView messageCountText, @NonNull Button confirmButton,
      @NonNull EditText nameEditText) {
    this.rootView = rootView;
    this.validityPeriodView = validityPeriodView;
    this.titleBar = titleBar;
    this.timeTypeDropdown = timeTypeDropdown;
    this.messageEditText = messageEditText;
    this.messageCountText = messageCountText;
    this.confirmButton = confirmButton;
    this.nameEditText = nameEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEbadgeCreationBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies a null parent and false, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEbadgeCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, and attaching is done below. This way bind is
    // always given the inflated root.
    View root = inflater.inflate(R.layout.activity_ebadge_creation, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEbadgeCreationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches below rootView at any depth and returns null when nothing
      // carries this id, which sends control to the error path.
      id = R.id.validity_period_view;
      ValidityPeriodView validityPeriodView = ViewBindings.findChildViewById(rootView, id);
      if (validityPeriodView == null) {
        break missingId;
      }

      // The typed assignment applies a cast. A view with the title_bar id that is not a
      // ToolbarView throws a ClassCastException here rather than being reported as missing.
      id = R.id.title_bar;
      ToolbarView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.time_type_dropdown;
      DropdownView timeTypeDropdown = ViewBindings.findChildViewById(rootView, id);
      if (timeTypeDropdown == null) {
        break missingId;
      }

      // message_edit_text and name_edit_text are separate EditTexts, and bind checks the message
      // field before the name field.
      id = R.id.message_edit_text;
      EditText messageEditText = ViewBindings.findChildViewById(rootView, id);
      if (messageEditText == null) {
        break missingId;
      }

      id = R.id.message_count_text;
      TextView messageCountText = ViewBindings.findChildViewById(rootView, id);
      if (messageCountText == null) {
        break missingId;
      }

      // Example: if both confirm_button and name_edit_text are missing, the message names
      // confirm_button, because the break comes before name_edit_text is searched.
      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.name_edit_text;
      EditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      // The LinearLayout cast fails with a ClassCastException if the layout root is any other
      // type.
      return new ActivityEbadgeCreationBinding((LinearLayout) rootView, validityPeriodView,
          titleBar, timeTypeDropdown, messageEditText, messageCountText, confirmButton,
          nameEditText);
    }
    // getResourceName gives the full resource name of the id that failed, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
