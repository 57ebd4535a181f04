/*
 * View binding for R.layout.activity_intro_card: typed references to the views its users read.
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

import cn.jzvd.JzvdStd;
import com.pg.smartlocker.view.ToolbarView;

import com.quarinor.smartlock.pro.R;

/**
 * Wraps an inflated activity_intro_card layout, exposing a JzvdStd player, two TextViews and a
 * ToolbarView alongside the LinearLayout root. inflate hands its result to bind, which checks the
 * four ids in declaration order and builds the binding only when every one is found. Otherwise it
 * stops at the first absent view and throws.
 */
public final class ActivityIntroCardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final JzvdStd videoPlayer;

  @NonNull
  public final TextView nextTextView;

  @NonNull
  public final TextView stopTextView;

  @NonNull
  public final ToolbarView titleBar;

  /**
   * Stores the references exactly as passed; nothing here verifies they belong to the same layout.
   */
  public ActivityIntroCardBinding(@NonNull LinearLayout rootView, @NonNull JzvdStd videoPlayer,
      @NonNull TextView nextTextView, @NonNull TextView stopTextView,
      @NonNull ToolbarView titleBar) {
    this.rootView = rootView;
    this.videoPlayer = videoPlayer;
    this.nextTextView = nextTextView;
    this.stopTextView = stopTextView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntroCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntroCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand afterwards, so the parent only supplies LayoutParams
    // unless attachToParent is true.
    View root = inflater.inflate(R.layout.activity_intro_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntroCardBinding bind(@NonNull View rootView) {
    // Holds whichever id is being searched when the block breaks, which is the id the error
    // message later names.
    int id;
    missingId: {
      id = R.id.video_player;
      // The stored type must match the real view class in the layout; a view of another class
      // under this id would fail when assigned here, not as a missing-view error.
      JzvdStd videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.next_text_view;
      TextView nextTextView = ViewBindings.findChildViewById(rootView, id);
      if (nextTextView == null) {
        break missingId;
      }

      id = R.id.stop_text_view;
      TextView stopTextView = ViewBindings.findChildViewById(rootView, id);
      if (stopTextView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ToolbarView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root cast happens last, after the four children are found, so a wrong root type
      // surfaces as ClassCastException rather than as a missing-id message.
      return new ActivityIntroCardBinding((LinearLayout) rootView, videoPlayer, nextTextView,
          stopTextView, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // concat builds the text "Missing required view with ID: " followed by the resource name, for
    // example ending in id/video_player when the player is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
