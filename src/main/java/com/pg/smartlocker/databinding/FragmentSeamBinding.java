/*
 * View binding for R.layout.fragment_seam: typed references to the views its users read.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.quarinor.smartlock.pro.R;

/**
 * Combines six directly typed views with a nested binding for the included title area; the nested
 * binding's own views are read through titleBg, not through fields here.
 */
public final class FragmentSeamBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Typed as plain View, so any widget type with the bottom_blur_view id satisfies bind.
   */
  @NonNull
  public final View bottomBlurView;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView retryButton;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * A binding, not a view: its root is titleBg.getRoot() and its children are titleBg's fields.
   */
  @NonNull
  public final LayoutSeamTitleBinding titleBg;

  public FragmentSeamBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 viewPager,
      @NonNull View bottomBlurView, @NonNull LinearLayout errorContainer,
      @NonNull TextView errorText, @NonNull TextView retryButton, @NonNull TabLayout tabLayout,
      @NonNull LayoutSeamTitleBinding titleBg) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.bottomBlurView = bottomBlurView;
    this.errorContainer = errorContainer;
    this.errorText = errorText;
    this.retryButton = retryButton;
    this.tabLayout = tabLayout;
    this.titleBg = titleBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSeamBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation; addView attaches the root once,
    // and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_seam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSeamBinding bind(@NonNull View rootView) {
    // id holds the id of the lookup in progress, so a break reports exactly the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.view_pager;
      // Seven lookups run in order from view_pager to title_bg and stop at the first null. For
      // example, if retry_button and tab_layout are both absent, only retry_button is reported.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.bottom_blur_view;
      View bottomBlurView = ViewBindings.findChildViewById(rootView, id);
      if (bottomBlurView == null) {
        break missingId;
      }

      id = R.id.error_container;
      LinearLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.retry_button;
      TextView retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_bg;
      // The included title is first found as a plain View and then passed to the nested bind.
      View titleBgView = ViewBindings.findChildViewById(rootView, id);
      if (titleBgView == null) {
        break missingId;
      }
      // LayoutSeamTitleBinding.bind checks its own six children and throws its own
      // NullPointerException. If badge_text is missing inside the title, the message names
      // badge_text, not title_bg, and this method's throw is never reached.
      LayoutSeamTitleBinding titleBg = LayoutSeamTitleBinding.bind(titleBgView);

      // The cast requires the fragment layout's top view to be a LinearLayout; otherwise
      // ClassCastException follows all lookups.
      return new FragmentSeamBinding((LinearLayout) rootView, viewPager, bottomBlurView,
          errorContainer, errorText, retryButton, tabLayout, titleBg);
    }
    // Reached only through a break in this method; a failure inside the nested title bind has
    // already thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
