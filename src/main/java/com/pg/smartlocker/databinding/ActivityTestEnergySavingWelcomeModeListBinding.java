/*
 * Gives typed access to the RecyclerView and ToolbarView inside
 * R.layout.activity_test_energy_saving_welcome_mode_list, whose root is a ConstraintLayout.
 * inflate always inflates detached, optionally adds the root to the parent itself, and then calls
 * bind. bind checks both ids in order and throws an exception naming the first one that is
 * missing.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.view.ToolbarView;

public final class ActivityTestEnergySavingWelcomeModeListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ToolbarView toolbarView;

  public ActivityTestEnergySavingWelcomeModeListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull ToolbarView toolbarView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestEnergySavingWelcomeModeListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestEnergySavingWelcomeModeListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning the parent, so bind always receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.activity_test_energy_saving_welcome_mode_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestEnergySavingWelcomeModeListBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // A miss on recycler_view breaks at once, so toolbar_view is never looked up and only
    // recycler_view appears in the error.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar_view;
      ToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // An unchecked cast: a root that is not a ConstraintLayout fails here with
      // ClassCastException.
      return new ActivityTestEnergySavingWelcomeModeListBinding((ConstraintLayout) rootView,
          recyclerView, toolbarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
