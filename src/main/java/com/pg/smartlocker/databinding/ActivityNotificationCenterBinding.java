/*
 * Binds the notification-center layout: a SmartTabLayout, a ViewPager and a ToolbarView under a
 * ConstraintLayout root. Unlike several bindings here, the toolbar is a ToolbarView found directly
 * rather than a nested AppbarLayoutBinding. inflate builds the tree, and bind resolves the three
 * ids in order, returning the binding or throwing for the first missing one. Linking the tab strip
 * to the pager does not happen here and is left to the caller.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.view.ToolbarView;
import com.pg.smartlocker.view.smarttablayout.SmartTabLayout;

public final class ActivityNotificationCenterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SmartTabLayout smartTabLayout;

  /**
   * A plain view field, so this binding exposes none of the toolbar's children.
   */
  @NonNull
  public final ToolbarView toolbarView;

  @NonNull
  public final ViewPager viewPager;

  public ActivityNotificationCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmartTabLayout smartTabLayout, @NonNull ToolbarView toolbarView,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.smartTabLayout = smartTabLayout;
    this.toolbarView = toolbarView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root; attaching is done by hand below and
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_notification_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationCenterBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      // Lookups go smart_tab_layout, toolbar_view, view_pager; the first missing one in that order
      // is the one reported.
      id = R.id.smart_tab_layout;
      SmartTabLayout smartTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartTabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_view;
      ToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityNotificationCenterBinding((ConstraintLayout) rootView, smartTabLayout,
          toolbarView, viewPager);
    }
    // id still holds the failed lookup's value. For example, a missing view_pager is reported by
    // its full resource name after the other two were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
