/*
 * Gives typed access to the nine required children of
 * R.layout.activity_test_energy_saving_schedule: four AppCompatButtons, two AppCompatCheckBoxes
 * and three AppCompatEditTexts under a NestedScrollView root. inflate always inflates detached,
 * optionally adds the root to the parent itself, and then calls bind. bind is the only path that
 * checks every view exists before the constructor runs.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

public final class ActivityTestEnergySavingScheduleBinding implements ViewBinding {
  /**
   * Holds whatever view bind received, cast to NestedScrollView, so a layout with a different root
   * type fails with ClassCastException in bind.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final AppCompatButton addButton;

  @NonNull
  public final AppCompatCheckBox enableCheckBox;

  @NonNull
  public final AppCompatEditText endEditText;

  @NonNull
  public final AppCompatButton modifyButton;

  @NonNull
  public final AppCompatButton refreshButton;

  @NonNull
  public final AppCompatButton resetButton;

  @NonNull
  public final AppCompatEditText startEditText;

  @NonNull
  public final AppCompatCheckBox syncLogCheckBox;

  @NonNull
  public final AppCompatEditText weekEditText;

  /**
   * Plain positional assignment with no validation; bind passes only non-null views, but direct
   * callers are not checked.
   */
  public ActivityTestEnergySavingScheduleBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton addButton, @NonNull AppCompatCheckBox enableCheckBox,
      @NonNull AppCompatEditText endEditText, @NonNull AppCompatButton modifyButton,
      @NonNull AppCompatButton refreshButton, @NonNull AppCompatButton resetButton,
      @NonNull AppCompatEditText startEditText, @NonNull AppCompatCheckBox syncLogCheckBox,
      @NonNull AppCompatEditText weekEditText) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.enableCheckBox = enableCheckBox;
    this.endEditText = endEditText;
    this.modifyButton = modifyButton;
    this.refreshButton = refreshButton;
    this.resetButton = resetButton;
    this.startEditText = startEditText;
    this.syncLogCheckBox = syncLogCheckBox;
    this.weekEditText = weekEditText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestEnergySavingScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestEnergySavingScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return this layout's root even when a
    // parent is given; the parent only contributes layout params.
    View root = inflater.inflate(R.layout.activity_test_energy_saving_schedule, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the children in the order add_button through week_edit_text; the first id with no
   * match under rootView is the one reported.
   */
  @NonNull
  public static ActivityTestEnergySavingScheduleBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Each break leaves id set to the failed lookup. For example, with both modify_button and
    // reset_button absent, the error names modify_button because it is checked first.
    missingId: {
      id = R.id.add_button;
      AppCompatButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.enable_check_box;
      AppCompatCheckBox enableCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (enableCheckBox == null) {
        break missingId;
      }

      id = R.id.end_edit_text;
      AppCompatEditText endEditText = ViewBindings.findChildViewById(rootView, id);
      if (endEditText == null) {
        break missingId;
      }

      id = R.id.modify_button;
      AppCompatButton modifyButton = ViewBindings.findChildViewById(rootView, id);
      if (modifyButton == null) {
        break missingId;
      }

      id = R.id.refresh_button;
      AppCompatButton refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.reset_button;
      AppCompatButton resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.start_edit_text;
      AppCompatEditText startEditText = ViewBindings.findChildViewById(rootView, id);
      if (startEditText == null) {
        break missingId;
      }

      id = R.id.sync_log_check_box;
      AppCompatCheckBox syncLogCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (syncLogCheckBox == null) {
        break missingId;
      }

      id = R.id.week_edit_text;
      AppCompatEditText weekEditText = ViewBindings.findChildViewById(rootView, id);
      if (weekEditText == null) {
        break missingId;
      }

      return new ActivityTestEnergySavingScheduleBinding((NestedScrollView) rootView, addButton,
          enableCheckBox, endEditText, modifyButton, refreshButton, resetButton, startEditText,
          syncLogCheckBox, weekEditText);
    }
    // Reached only after a break; getResourceName converts the int id into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
