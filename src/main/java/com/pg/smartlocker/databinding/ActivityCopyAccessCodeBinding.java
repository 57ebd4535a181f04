/*
 * View binding for R.layout.activity_copy_access_code: typed references to the views its users read.
 * inflate builds the layout and hands the root to bind; bind looks up each child by id
 * and throws a NullPointerException naming the first missing one.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pg.smartlocker.view.FrameAnimationView;

import com.quarinor.smartlock.pro.R;

/**
 * The five required children include the custom FrameAnimationView type, which bind reads through
 * the same generic lookup as the platform widgets.
 */
public final class ActivityCopyAccessCodeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * ivCopying is typed as FrameAnimationView, so the view with that id in the layout must be that
   * class or a subclass of it.
   */
  @NonNull
  public final FrameAnimationView ivCopying;

  @NonNull
  public final TextView tvCopyTip;

  @NonNull
  public final RecyclerView rvAccessCodes;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvCopyTips;

  /**
   * Every argument is stored without checks, so this constructor never throws.
   */
  public ActivityCopyAccessCodeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameAnimationView ivCopying, @NonNull TextView tvCopyTip,
      @NonNull RecyclerView rvAccessCodes, @NonNull ProgressBar progressBar,
      @NonNull TextView tvCopyTips) {
    this.rootView = rootView;
    this.ivCopying = ivCopying;
    this.tvCopyTip = tvCopyTip;
    this.rvAccessCodes = rvAccessCodes;
    this.progressBar = progressBar;
    this.tvCopyTips = tvCopyTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCopyAccessCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCopyAccessCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and attaching is handled on its own below. This keeps
    // bind working on the inflated root in both cases.
    View root = inflater.inflate(R.layout.activity_copy_access_code, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCopyAccessCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById is generic, so the variable's declared type decides the cast. If a view
      // exists with this id but is not a FrameAnimationView, the assignment throws a
      // ClassCastException instead of reaching the missing-view path.
      id = R.id.iv_copying;
      FrameAnimationView ivCopying = ViewBindings.findChildViewById(rootView, id);
      if (ivCopying == null) {
        break missingId;
      }

      id = R.id.tv_copy_tip;
      TextView tvCopyTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyTip == null) {
        break missingId;
      }

      id = R.id.rv_access_codes;
      RecyclerView rvAccessCodes = ViewBindings.findChildViewById(rootView, id);
      if (rvAccessCodes == null) {
        break missingId;
      }

      // R.id.progressBar is written in camelCase, unlike the other ids in this layout. bind uses
      // whichever name the layout defines.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // tv_copy_tips is a different id from tv_copy_tip, which was checked above, and both must be
      // present.
      id = R.id.tv_copy_tips;
      TextView tvCopyTips = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyTips == null) {
        break missingId;
      }

      return new ActivityCopyAccessCodeBinding((LinearLayout) rootView, ivCopying, tvCopyTip,
          rvAccessCodes, progressBar, tvCopyTips);
    }
    // The failure message names only the first view missing in lookup order. For example, with
    // both tips views absent it reports tv_copy_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
