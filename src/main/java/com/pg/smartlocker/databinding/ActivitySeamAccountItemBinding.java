/*
 * View binding for R.layout.activity_seam_account_item: typed references to the views its users read.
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

import com.quarinor.smartlock.pro.R;

/**
 * Holds the three views that bind found. Each field is final, so an instance keeps pointing at the
 * same views for its whole life.
 */
public final class ActivitySeamAccountItemBinding implements ViewBinding {
  /**
   * The layout root, cast to LinearLayout in bind. getRoot hands back this same object.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvBrandName;

  @NonNull
  public final TextView tvEmail;

  /**
   * Stores the references exactly as given, with no lookup and no null check. Only bind confirms
   * that each view exists before it calls this constructor.
   */
  public ActivitySeamAccountItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBrandName, @NonNull TextView tvEmail) {
    this.rootView = rootView;
    this.tvBrandName = tvBrandName;
    this.tvEmail = tvEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySeamAccountItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so it returns the layout root itself rather than
   * the parent. Attaching is then done by addView. If attachToParent is true and parent is null,
   * parent.addView throws a NullPointerException.
   */
  @NonNull
  public static ActivitySeamAccountItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_seam_account_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, and id keeps the last id tried, so the message names the first
   * absent view. For example, if tv_brand_name is found and tv_email is not, the break leaves id
   * at R.id.tv_email and that resource name ends the message. A root that is not a LinearLayout
   * fails the cast with a ClassCastException instead.
   */
  @NonNull
  public static ActivitySeamAccountItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_brand_name;
      TextView tvBrandName = ViewBindings.findChildViewById(rootView, id);
      if (tvBrandName == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      return new ActivitySeamAccountItemBinding((LinearLayout) rootView, tvBrandName, tvEmail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
