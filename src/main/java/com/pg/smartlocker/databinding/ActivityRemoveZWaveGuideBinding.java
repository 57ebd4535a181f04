/*
 * View binding for R.layout.activity_remove_zwave_guide: typed references to the views its users read.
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
 * The root and four child fields are final and set once by the constructor, so each inflation
 * needs its own binding.
 */
public final class ActivityRemoveZWaveGuideBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView okTextView;

  /**
   * A plain android.widget.CheckBox found under R.id.agree_check_box.
   */
  @NonNull
  public final CheckBox agreeCheckBox;

  @NonNull
  public final TextView titleTextView;

  /**
   * Typed as the FrameAnimationView from com.pg.smartlocker.view; the lookup for
   * guide_animation_view is cast to it.
   */
  @NonNull
  public final FrameAnimationView guideAnimationView;

  public ActivityRemoveZWaveGuideBinding(@NonNull LinearLayout rootView,
      @NonNull TextView okTextView, @NonNull CheckBox agreeCheckBox,
      @NonNull TextView titleTextView, @NonNull FrameAnimationView guideAnimationView) {
    this.rootView = rootView;
    this.okTextView = okTextView;
    this.agreeCheckBox = agreeCheckBox;
    this.titleTextView = titleTextView;
    this.guideAnimationView = guideAnimationView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemoveZWaveGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attaching: the root's layout_ attributes then get no LayoutParams from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoveZWaveGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the addView below attaches when attachToParent is true and then
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_remove_zwave_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemoveZWaveGuideBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so a break leaves it set to the view that was not found.
    int id;
    missingId: {
      // Checks run ok_text_view, agree_check_box, title_text_view, guide_animation_view; if
      // several are missing, the first in this order is named.
      id = R.id.ok_text_view;
      TextView okTextView = ViewBindings.findChildViewById(rootView, id);
      if (okTextView == null) {
        break missingId;
      }

      id = R.id.agree_check_box;
      CheckBox agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckBox == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.guide_animation_view;
      // The generic result is cast to FrameAnimationView on assignment, so a different view type
      // under this id gives ClassCastException, not the missing-view error.
      FrameAnimationView guideAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (guideAnimationView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast to LinearLayout here.
      return new ActivityRemoveZWaveGuideBinding((LinearLayout) rootView, okTextView,
          agreeCheckBox, titleTextView, guideAnimationView);
    }
    // The failing id becomes its full resource name, for example one ending in id/title_text_view,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
