/*
 * View binding for R.layout.activity_zwave: typed references to the views its users read.
 * inflate builds the layout and hands the root to bind; bind looks up each child by id
 * and throws a NullPointerException naming the first missing one.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pg.smartlocker.view.FrameAnimationView;

import com.quarinor.smartlock.pro.R;

/**
 * Each instance describes one inflated tree: every field is final and set once by the constructor,
 * so each call to inflate or bind gives a separate object tied to its own views.
 */
public final class ActivityZWaveBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView okTextView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView tipsTextView;

  @NonNull
  public final FrameAnimationView animationView;

  /**
   * Stores the arguments as given, without any check; bind is the path that ensures each view came
   * from the same root and is non-null.
   */
  public ActivityZWaveBinding(@NonNull LinearLayout rootView, @NonNull TextView okTextView,
      @NonNull CheckBox checkBox, @NonNull TextView tipsTextView,
      @NonNull FrameAnimationView animationView) {
    this.rootView = rootView;
    this.okTextView = okTextView;
    this.checkBox = checkBox;
    this.tipsTextView = tipsTextView;
    this.animationView = animationView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZWaveBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout parameters from a container and
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZWaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent here only supplies layout
    // parameters and the root is added exactly once, by addView below. A caller passing true must
    // also pass a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_zwave, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZWaveBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names exactly the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.ok_text_view;
      // findChildViewById searches below rootView and returns null when no view has the id.
      // Lookups run ok_text_view, check_box, tips_text_view, animation_view, so if check_box and
      // animation_view are both absent only check_box is reported.
      TextView okTextView = ViewBindings.findChildViewById(rootView, id);
      if (okTextView == null) {
        break missingId;
      }

      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.tips_text_view;
      TextView tipsTextView = ViewBindings.findChildViewById(rootView, id);
      if (tipsTextView == null) {
        break missingId;
      }

      id = R.id.animation_view;
      FrameAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout; any other type fails with
      // ClassCastException, and only after all four lookups have succeeded.
      return new ActivityZWaveBinding((LinearLayout) rootView, okTextView, checkBox, tipsTextView,
          animationView);
    }
    // Reached only through a break; getResourceName turns the int id into its package-qualified
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
