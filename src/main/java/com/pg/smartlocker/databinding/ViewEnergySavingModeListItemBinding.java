/*
 * View binding for R.layout.view_energy_saving_mode_list_item: typed references to the views its users read.
 * inflate builds the layout and hands the root to bind; bind looks up each child by id
 * and throws a NullPointerException naming the first missing one.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pg.smartlocker.view.SwitchCompat;

import com.quarinor.smartlock.pro.R;

/**
 * Binds the list item's root LinearLayout and its six children. The switch is the project's own
 * com.pg.smartlocker.view.SwitchCompat, so the layout has to use that class under
 * energy_saving_mode_switch.
 */
public final class ViewEnergySavingModeListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchCompat energySavingModeSwitch;

  @NonNull
  public final TextView validityPeriod;

  @NonNull
  public final TextView weekDay;

  @NonNull
  public final TextView syncLog;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final CheckBox checkBox;

  public ViewEnergySavingModeListItemBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat energySavingModeSwitch, @NonNull TextView validityPeriod,
      @NonNull TextView weekDay, @NonNull TextView syncLog, @NonNull ImageView arrow,
      @NonNull CheckBox checkBox) {
    this.rootView = rootView;
    this.energySavingModeSwitch = energySavingModeSwitch;
    this.validityPeriod = validityPeriod;
    this.weekDay = weekDay;
    this.syncLog = syncLog;
    this.arrow = arrow;
    this.checkBox = checkBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEnergySavingModeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_ attributes get no LayoutParams from a container; an
    // adapter building rows can use the three-argument form with its container and false instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEnergySavingModeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the item's own root rather than the parent,
    // which bind expects; addView attaches it afterwards. attachToParent true with a null parent
    // throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_energy_saving_mode_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEnergySavingModeListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order: switch, validity period, week day, sync log, arrow, check box. Each
    // sets id first, so a break leaves id on the first absent child and skips the rest.
    missingId: {
      id = R.id.energy_saving_mode_switch;
      // The result is cast to the declared type, so a view of the wrong class under that id throws
      // ClassCastException here instead of the NullPointerException below.
      SwitchCompat energySavingModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (energySavingModeSwitch == null) {
        break missingId;
      }

      id = R.id.validity_period;
      TextView validityPeriod = ViewBindings.findChildViewById(rootView, id);
      if (validityPeriod == null) {
        break missingId;
      }

      id = R.id.week_day;
      TextView weekDay = ViewBindings.findChildViewById(rootView, id);
      if (weekDay == null) {
        break missingId;
      }

      id = R.id.sync_log;
      TextView syncLog = ViewBindings.findChildViewById(rootView, id);
      if (syncLog == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; any other root type throws ClassCastException.
      return new ViewEnergySavingModeListItemBinding((LinearLayout) rootView,
          energySavingModeSwitch, validityPeriod, weekDay, syncLog, arrow, checkBox);
    }
    // For example, a layout without the check box gives a message ending in the full resource name
    // of R.id.check_box.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
