/*
 * View binding for R.layout.activity_pairing_vision_light_success: typed references to the views its users read.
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

import com.pg.smartlocker.view.FrameAnimationView;

import com.quarinor.smartlock.pro.R;

/**
 * Binds two TextViews and a FrameAnimationView under a LinearLayout root. All three ids must
 * resolve for bind to succeed.
 */
public final class ActivityPairingVisionLightSuccessBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Bound from R.id.reconnect_text_view, the first id checked.
   */
  @NonNull
  public final TextView reconnectTextView;

  @NonNull
  public final TextView okTextView;

  @NonNull
  public final FrameAnimationView guideAnimationView;

  /**
   * Assigns the root and three children with no null check.
   */
  public ActivityPairingVisionLightSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull TextView reconnectTextView, @NonNull TextView okTextView,
      @NonNull FrameAnimationView guideAnimationView) {
    this.rootView = rootView;
    this.reconnectTextView = reconnectTextView;
    this.okTextView = okTextView;
    this.guideAnimationView = guideAnimationView;
  }

  /**
   * Returns the LinearLayout root unchanged on every call.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, dropping the root's layout_ attributes.
   */
  @NonNull
  public static ActivityPairingVisionLightSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPairingVisionLightSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that only the addView below can attach the root.
    View root = inflater.inflate(R.layout.activity_pairing_vision_light_success, parent, false);
    // This branch needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If bind throws, the root may already have been attached to the parent.
   */
  @NonNull
  public static ActivityPairingVisionLightSuccessBinding bind(@NonNull View rootView) {
    int id;
    // A break exits to the exception. A full set of views returns from inside the block.
    missingId: {
      id = R.id.reconnect_text_view;
      TextView reconnectTextView = ViewBindings.findChildViewById(rootView, id);
      if (reconnectTextView == null) {
        break missingId;
      }

      id = R.id.ok_text_view;
      TextView okTextView = ViewBindings.findChildViewById(rootView, id);
      if (okTextView == null) {
        break missingId;
      }

      // The animation view is checked last. It is reported missing only if reconnect_text_view and
      // ok_text_view were both found.
      id = R.id.guide_animation_view;
      FrameAnimationView guideAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (guideAnimationView == null) {
        break missingId;
      }

      // The cast to LinearLayout runs after all three lookups. Any other root type throws
      // ClassCastException.
      return new ActivityPairingVisionLightSuccessBinding((LinearLayout) rootView,
          reconnectTextView, okTextView, guideAnimationView);
    }
    // For example, if ok_text_view is absent, id holds R.id.ok_text_view and the message ends in
    // ":id/ok_text_view". guide_animation_view is then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
