/*
 * View binding for R.layout.activity_video_player: typed references to the views its users read.
 * inflate builds the layout and hands the root to bind; bind looks up each child by id
 * and throws a NullPointerException naming the first missing one.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pg.smartlocker.view.ToolbarView;

import com.quarinor.smartlock.pro.R;

/**
 * Pairs the root with a toolbar of the app's ToolbarView class and a platform VideoView.
 */
public final class ActivityVideoPlayerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Found by R.id.toolbar_view and checked first. A view of another class under that id fails the
   * assignment in bind with a ClassCastException.
   */
  @NonNull
  public final ToolbarView toolbarView;

  /**
   * Found by R.id.video_view, and looked up only after the toolbar was found.
   */
  @NonNull
  public final VideoView videoView;

  /**
   * Assigns the references as given. Calling it directly skips bind's existence checks.
   */
  public ActivityVideoPlayerBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarView toolbarView, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.toolbarView = toolbarView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, leaving the root detached.
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches. attachToParent true requires a non-null parent, or parent.addView
   * throws a NullPointerException.
   */
  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With both views absent, the first break leaves id at R.id.toolbar_view, so only the toolbar is
   * named. The video view is reported only when the toolbar exists.
   */
  @NonNull
  public static ActivityVideoPlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar_view;
      ToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new ActivityVideoPlayerBinding((LinearLayout) rootView, toolbarView, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
