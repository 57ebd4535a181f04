/*
 * View binding for R.layout.activity_pairing_vision_light: typed references to the views its users read.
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
 * Binds two TextViews and a FrameAnimationView under a LinearLayout root. bind returns only when
 * all three are found.
 */
public final class ActivityPairingVisionLightBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Bound from R.id.reconnect_text_view, the first lookup.
   */
  @NonNull
  public final TextView reconnectTextView;

  @NonNull
  public final TextView nextStepTextView;

  /**
   * Bound from R.id.guide_animation_view, the third and last lookup.
   */
  @NonNull
  public final FrameAnimationView guideAnimationView;

  /**
   * Stores the four references as passed, without validation.
   */
  public ActivityPairingVisionLightBinding(@NonNull LinearLayout rootView,
      @NonNull TextView reconnectTextView, @NonNull TextView nextStepTextView,
      @NonNull FrameAnimationView guideAnimationView) {
    this.rootView = rootView;
    this.reconnectTextView = reconnectTextView;
    this.nextStepTextView = nextStepTextView;
    this.guideAnimationView = guideAnimationView;
  }

  /**
   * Returns the root as a LinearLayout, the same object on each call.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means the root's layout_ attributes are not applied.
   */
  @NonNull
  public static ActivityPairingVisionLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPairingVisionLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here. The parent only determines its layout params.
    View root = inflater.inflate(R.layout.activity_pairing_vision_light, parent, false);
    // attachToParent set to true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Failure throws at the first missing view, so later views are not checked at all.
   */
  @NonNull
  public static ActivityPairingVisionLightBinding bind(@NonNull View rootView) {
    int id;
    // The only way out of this block other than the return is a break, which leads to the
    // exception.
    missingId: {
      // Order matters for the message. If all three views are absent, reconnect_text_view is the
      // one named.
      id = R.id.reconnect_text_view;
      TextView reconnectTextView = ViewBindings.findChildViewById(rootView, id);
      if (reconnectTextView == null) {
        break missingId;
      }

      id = R.id.next_step_text_view;
      TextView nextStepTextView = ViewBindings.findChildViewById(rootView, id);
      if (nextStepTextView == null) {
        break missingId;
      }

      // Checked last, so its absence is reported only when both text views exist.
      id = R.id.guide_animation_view;
      FrameAnimationView guideAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (guideAnimationView == null) {
        break missingId;
      }

      // The root is cast only after every lookup passes. A non-LinearLayout root throws
      // ClassCastException.
      return new ActivityPairingVisionLightBinding((LinearLayout) rootView, reconnectTextView,
          nextStepTextView, guideAnimationView);
    }
    // For example, with next_step_text_view missing, id holds R.id.next_step_text_view and the
    // message ends in ":id/next_step_text_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
