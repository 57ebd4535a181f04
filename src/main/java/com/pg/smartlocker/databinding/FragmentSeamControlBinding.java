/*
 * Holds typed references to the sixteen child views of a fragment layout whose root is a
 * ConstraintLayout, so callers can reach them without repeated id lookups. The only way to build
 * it here is bind, which takes an already inflated root, resolves each id in a fixed order and
 * passes every view to the constructor. The constructor does no checking of its own. All fields
 * are final and set once, so one instance stays tied to the views of one inflated root. A root
 * missing any of the ids makes bind throw instead of returning a partial binding.
 */
package com.pg.smartlocker.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.view.EmptyView;

public final class FragmentSeamControlBinding implements ViewBinding {
  /**
   * The same object passed to bind, narrowed to ConstraintLayout; bind's cast throws
   * ClassCastException if the inflated root is of another type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout circleLayout;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final AppCompatImageView lockAnimation;

  @NonNull
  public final FrameLayout lockAnimationLayout;

  @NonNull
  public final AppCompatImageView lockAnimationTip;

  /**
   * Bound from R.id.fragment_host_lock_tenant_access_view and typed as the app's EmptyView, so the
   * element with that id must be an EmptyView or bind's assignment throws ClassCastException.
   */
  @NonNull
  public final EmptyView tenantAccessView;

  @NonNull
  public final ImageView modeIcon;

  @NonNull
  public final AppCompatImageView lockControlFailureIcon;

  @NonNull
  public final TextView lockControlFailureRetry;

  @NonNull
  public final ImageView lockStatusPowerIcon;

  @NonNull
  public final LinearLayout lockStatusPowerLayout;

  @NonNull
  public final TextView lockStatusPowerText;

  @NonNull
  public final TextView lockStatusText;

  @NonNull
  public final ImageView lockView;

  /**
   * Bound from R.id.mAnimationView, while lockAnimation, lockAnimationLayout and lockAnimationTip
   * come from the fragment_host_lock_animation ids; field names here do not follow the id names.
   */
  @NonNull
  public final AppCompatImageView animationView;

  @NonNull
  public final FrameLayout topBarLayout;

  public FragmentSeamControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout circleLayout, @NonNull LinearLayout errorLayout,
      @NonNull AppCompatImageView lockAnimation, @NonNull FrameLayout lockAnimationLayout,
      @NonNull AppCompatImageView lockAnimationTip, @NonNull EmptyView tenantAccessView,
      @NonNull ImageView modeIcon, @NonNull AppCompatImageView lockControlFailureIcon,
      @NonNull TextView lockControlFailureRetry, @NonNull ImageView lockStatusPowerIcon,
      @NonNull LinearLayout lockStatusPowerLayout, @NonNull TextView lockStatusPowerText,
      @NonNull TextView lockStatusText, @NonNull ImageView lockView,
      @NonNull AppCompatImageView animationView, @NonNull FrameLayout topBarLayout) {
    this.rootView = rootView;
    this.circleLayout = circleLayout;
    this.errorLayout = errorLayout;
    this.lockAnimation = lockAnimation;
    this.lockAnimationLayout = lockAnimationLayout;
    this.lockAnimationTip = lockAnimationTip;
    this.tenantAccessView = tenantAccessView;
    this.modeIcon = modeIcon;
    this.lockControlFailureIcon = lockControlFailureIcon;
    this.lockControlFailureRetry = lockControlFailureRetry;
    this.lockStatusPowerIcon = lockStatusPowerIcon;
    this.lockStatusPowerLayout = lockStatusPowerLayout;
    this.lockStatusPowerText = lockStatusPowerText;
    this.lockStatusText = lockStatusText;
    this.lockView = lockView;
    this.animationView = animationView;
    this.topBarLayout = topBarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Resolves each required id in the order listed and returns a binding only when all sixteen are
   * found; on the first miss control leaves the labeled block with id still holding that lookup's
   * id.
   */
  @NonNull
  public static FragmentSeamControlBinding bind(@NonNull View rootView) {
    // Breaking out of this block reports the id of the first missing view.
    int id;
    // Every failed lookup breaks out of this block and skips the constructor call, so the code
    // after the block runs only on failure.
    missingId: {
      // id is set before each lookup so the value left in it names exactly the view that was
      // absent; for example, if circle_layout exists but error_layout does not, id equals
      // R.id.error_layout when the block is left.
      id = R.id.circle_layout;
      FrameLayout circleLayout = ViewBindings.findChildViewById(rootView, id);
      if (circleLayout == null) {
        break missingId;
      }

      id = R.id.error_layout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.fragment_host_lock_animation;
      AppCompatImageView lockAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lockAnimation == null) {
        break missingId;
      }

      id = R.id.fragment_host_lock_animation_layout;
      FrameLayout lockAnimationLayout = ViewBindings.findChildViewById(rootView, id);
      if (lockAnimationLayout == null) {
        break missingId;
      }

      id = R.id.fragment_host_lock_animation_tip;
      AppCompatImageView lockAnimationTip = ViewBindings.findChildViewById(rootView, id);
      if (lockAnimationTip == null) {
        break missingId;
      }

      id = R.id.fragment_host_lock_tenant_access_view;
      EmptyView tenantAccessView = ViewBindings.findChildViewById(rootView, id);
      if (tenantAccessView == null) {
        break missingId;
      }

      id = R.id.iv_mode_icon;
      ImageView modeIcon = ViewBindings.findChildViewById(rootView, id);
      if (modeIcon == null) {
        break missingId;
      }

      id = R.id.lock_control_failure_icon;
      AppCompatImageView lockControlFailureIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockControlFailureIcon == null) {
        break missingId;
      }

      id = R.id.lock_control_failure_retry;
      TextView lockControlFailureRetry = ViewBindings.findChildViewById(rootView, id);
      if (lockControlFailureRetry == null) {
        break missingId;
      }

      id = R.id.lock_status_power_icon;
      ImageView lockStatusPowerIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockStatusPowerIcon == null) {
        break missingId;
      }

      id = R.id.lock_status_power_layout;
      LinearLayout lockStatusPowerLayout = ViewBindings.findChildViewById(rootView, id);
      if (lockStatusPowerLayout == null) {
        break missingId;
      }

      id = R.id.lock_status_power_text;
      TextView lockStatusPowerText = ViewBindings.findChildViewById(rootView, id);
      if (lockStatusPowerText == null) {
        break missingId;
      }

      id = R.id.lock_status_text;
      TextView lockStatusText = ViewBindings.findChildViewById(rootView, id);
      if (lockStatusText == null) {
        break missingId;
      }

      id = R.id.lock_view;
      ImageView lockView = ViewBindings.findChildViewById(rootView, id);
      if (lockView == null) {
        break missingId;
      }

      id = R.id.mAnimationView;
      AppCompatImageView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.top_bar_layout;
      FrameLayout topBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout == null) {
        break missingId;
      }

      // Reached only after all sixteen checks pass; the cast happens here, so a root that is not a
      // ConstraintLayout throws ClassCastException even though every child was found.
      return new FragmentSeamControlBinding((ConstraintLayout) rootView, circleLayout, errorLayout,
          lockAnimation, lockAnimationLayout, lockAnimationTip, tenantAccessView, modeIcon,
          lockControlFailureIcon, lockControlFailureRetry, lockStatusPowerIcon, lockStatusPowerLayout,
          lockStatusPowerText, lockStatusText, lockView, animationView, topBarLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never receives a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
