/*
 * Binds the views of the new-feature guide layout into one object whose public fields give typed
 * access to them. Either inflate overload builds the view tree from
 * R.layout.activity_new_feature_guide and passes the root to bind. bind looks up each required
 * child by id, wraps the toolbar subtree in its own AppbarLayoutBinding and returns the filled
 * object. A layout missing any of the five ids makes bind throw rather than return a partial
 * binding. Callers then place getRoot() on screen and reach the children through the fields.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.view.viewpagerindicator.CirclePageIndicator;

public final class ActivityNewFeatureGuideBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeImageView;

  @NonNull
  public final CirclePageIndicator indicator;

  @NonNull
  public final RelativeLayout noteLayout;

  /**
   * Holds a nested binding instead of a plain view, so the toolbar's own children are reached
   * through toolbarLayout's fields.
   */
  @NonNull
  public final AppbarLayoutBinding toolbarLayout;

  @NonNull
  public final ViewPager viewPager;

  public ActivityNewFeatureGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeImageView, @NonNull CirclePageIndicator indicator,
      @NonNull RelativeLayout noteLayout, @NonNull AppbarLayoutBinding toolbarLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.closeImageView = closeImageView;
    this.indicator = indicator;
    this.noteLayout = noteLayout;
    this.toolbarLayout = toolbarLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewFeatureGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the caller must add the returned root somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewFeatureGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forbidding attachment lets the inflater take the parent's layout params
    // for the root. Attaching is then done by hand, so bind always receives the layout root and
    // not the parent.
    View root = inflater.inflate(R.layout.activity_new_feature_guide, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewFeatureGuideBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.close_image_view;
      AppCompatImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeImageView == null) {
        break missingId;
      }

      id = R.id.indicator;
      CirclePageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.note_layout;
      RelativeLayout noteLayout = ViewBindings.findChildViewById(rootView, id);
      if (noteLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar child is bound before the view pager is looked up, so the toolbar subtree is
      // handled first.
      AppbarLayoutBinding binding_toolbarLayout = AppbarLayoutBinding.bind(toolbarLayout);

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; a root of any other
      // type throws ClassCastException.
      return new ActivityNewFeatureGuideBinding((ConstraintLayout) rootView, closeImageView,
          indicator, noteLayout, binding_toolbarLayout, viewPager);
    }
    // id still holds the last id tried, so the message names the first missing view. For example,
    // a layout without the indicator reports the full resource name of R.id.indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
