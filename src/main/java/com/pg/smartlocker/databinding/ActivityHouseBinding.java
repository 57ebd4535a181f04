/*
 * View binding for R.layout.activity_house: typed references to the views its users read.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pg.smartlocker.view.SwitchCompat;

import com.quarinor.smartlock.pro.R;

/**
 * Binds activity_house: a LinearLayout root and six children, namely a RecyclerView, two
 * LinearLayouts, a TextView, a SwitchCompat and a plain View.
 */
public final class ActivityHouseBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView houseRecyclerView;

  /**
   * A LinearLayout child found under add_house_layout; it is separate from rootView even though
   * both share the type.
   */
  @NonNull
  public final LinearLayout addHouseLayout;

  /**
   * Its id is the camelCase R.id.activityHouseAddHouseTextView, unlike the snake_case ids of most
   * other children.
   */
  @NonNull
  public final TextView activityHouseAddHouseTextView;

  /**
   * Typed as the SwitchCompat imported from com.pg.smartlocker.view, and bound from the camelCase
   * id familyModeSwitch. A view of another class under that id makes the assignment in bind throw
   * ClassCastException.
   */
  @NonNull
  public final SwitchCompat familyModeSwitch;

  @NonNull
  public final LinearLayout familyModeLayout;

  /**
   * Typed only as View, so any view class under family_mode_line binds without a cast failure.
   */
  @NonNull
  public final View familyModeLine;

  /**
   * Stores all six children and the root without checks; bind is what ensures none is null.
   */
  public ActivityHouseBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView houseRecyclerView, @NonNull LinearLayout addHouseLayout,
      @NonNull TextView activityHouseAddHouseTextView, @NonNull SwitchCompat familyModeSwitch,
      @NonNull LinearLayout familyModeLayout, @NonNull View familyModeLine) {
    this.rootView = rootView;
    this.houseRecyclerView = houseRecyclerView;
    this.addHouseLayout = addHouseLayout;
    this.activityHouseAddHouseTextView = activityHouseAddHouseTextView;
    this.familyModeSwitch = familyModeSwitch;
    this.familyModeLayout = familyModeLayout;
    this.familyModeLine = familyModeLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHouseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from its XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root stays the inflated layout; parent.addView does any attaching
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_house, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHouseBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups in fixed order. For example, if family_mode_layout and family_mode_line are both
    // missing, id is R.id.family_mode_layout at the break, and that name is reported.
    missingId: {
      id = R.id.house_recycler_view;
      RecyclerView houseRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (houseRecyclerView == null) {
        break missingId;
      }

      id = R.id.add_house_layout;
      LinearLayout addHouseLayout = ViewBindings.findChildViewById(rootView, id);
      if (addHouseLayout == null) {
        break missingId;
      }

      id = R.id.activityHouseAddHouseTextView;
      TextView activityHouseAddHouseTextView = ViewBindings.findChildViewById(rootView, id);
      if (activityHouseAddHouseTextView == null) {
        break missingId;
      }

      id = R.id.familyModeSwitch;
      SwitchCompat familyModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (familyModeSwitch == null) {
        break missingId;
      }

      id = R.id.family_mode_layout;
      LinearLayout familyModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (familyModeLayout == null) {
        break missingId;
      }

      id = R.id.family_mode_line;
      View familyModeLine = ViewBindings.findChildViewById(rootView, id);
      if (familyModeLine == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all six children are found.
      return new ActivityHouseBinding((LinearLayout) rootView, houseRecyclerView, addHouseLayout,
          activityHouseAddHouseTextView, familyModeSwitch, familyModeLayout, familyModeLine);
    }
    // Reached only by a break; getResourceName turns the failing id into its full name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
