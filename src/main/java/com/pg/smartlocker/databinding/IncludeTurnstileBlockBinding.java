/*
 * Gives typed access to the views under one LinearLayout root: a progress bar, a container frame,
 * a TurnstileNetworkErrorView, two text views and a BlurView. Only bind is offered here, so the
 * caller must already hold an inflated root. bind resolves all six children by id and builds the
 * holder, whose final fields are set once in the constructor.
 */
package com.pg.smartlocker.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.view.TurnstileNetworkErrorView;

import eightbitlab.com.blurview.BlurView;

public final class IncludeTurnstileBlockBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ProgressBar loadingAnimation;

  @NonNull
  public final FrameLayout turnstileContainer;

  @NonNull
  public final TurnstileNetworkErrorView turnstileNetworkError;

  @NonNull
  public final TextView securityCheckText;

  @NonNull
  public final TextView verifyingText;

  @NonNull
  public final BlurView verifyingContainer;

  public IncludeTurnstileBlockBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar loadingAnimation, @NonNull FrameLayout turnstileContainer,
      @NonNull TurnstileNetworkErrorView turnstileNetworkError,
      @NonNull TextView securityCheckText, @NonNull TextView verifyingText,
      @NonNull BlurView verifyingContainer) {
    this.rootView = rootView;
    this.loadingAnimation = loadingAnimation;
    this.turnstileContainer = turnstileContainer;
    this.turnstileNetworkError = turnstileNetworkError;
    this.securityCheckText = securityCheckText;
    this.verifyingText = verifyingText;
    this.verifyingContainer = verifyingContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a LinearLayout, or the cast at construction throws ClassCastException. It
   * must also be a ViewGroup, because the children are looked up among its descendants rather than
   * on rootView itself.
   */
  @NonNull
  public static IncludeTurnstileBlockBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id to report it.
    int id;
    missingId: {
      // The six lookups run in a fixed order and stop at the first null. If loading_animation and
      // verifying_container were both absent, only loading_animation would be reported.
      id = R.id.loading_animation;
      ProgressBar loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.turnstile_container;
      FrameLayout turnstileContainer = ViewBindings.findChildViewById(rootView, id);
      if (turnstileContainer == null) {
        break missingId;
      }

      id = R.id.turnstile_network_error;
      TurnstileNetworkErrorView turnstileNetworkError = ViewBindings.findChildViewById(rootView, id);
      if (turnstileNetworkError == null) {
        break missingId;
      }

      id = R.id.tv_security_check;
      TextView securityCheckText = ViewBindings.findChildViewById(rootView, id);
      if (securityCheckText == null) {
        break missingId;
      }

      id = R.id.tv_verifying;
      TextView verifyingText = ViewBindings.findChildViewById(rootView, id);
      if (verifyingText == null) {
        break missingId;
      }

      id = R.id.verifying_container;
      BlurView verifyingContainer = ViewBindings.findChildViewById(rootView, id);
      if (verifyingContainer == null) {
        break missingId;
      }

      return new IncludeTurnstileBlockBinding((LinearLayout) rootView, loadingAnimation,
          turnstileContainer, turnstileNetworkError, securityCheckText, verifyingText,
          verifyingContainer);
    }
    // getResourceName turns the integer id into its package:type/name form for the message, and
    // the failure is raised as NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
