/*
 * View binding for R.layout.layout_seam_title, the title bar of the Seam device page (included in
 * fragment_seam as title_bg): bind looks up each child by id and throws a NullPointerException
 * naming the first missing one.
 */
package com.pg.smartlocker.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

/**
 * The binding has no inflate method and a private constructor, so bind on an existing view is the
 * only way to get one; FragmentSeamBinding creates it that way for its title_bg child.
 */
public final class LayoutSeamTitleBinding implements ViewBinding {
  /**
   * Private, unlike the fields of the other bindings; callers get it through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView menuButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView homeButton;

  @NonNull
  public final TextView notificationButton;

  @NonNull
  public final FrameLayout badgeView;

  @NonNull
  public final TextView badgeText;

  /**
   * Private, so every instance passes through bind's null checks and the root cast.
   */
  private LayoutSeamTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView menuButton,
      @NonNull TextView titleText, @NonNull TextView homeButton,
      @NonNull TextView notificationButton, @NonNull FrameLayout badgeView,
      @NonNull TextView badgeText) {
    this.rootView = rootView;
    this.menuButton = menuButton;
    this.titleText = titleText;
    this.homeButton = homeButton;
    this.notificationButton = notificationButton;
    this.badgeView = badgeView;
    this.badgeText = badgeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSeamTitleBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup and still holds the failed one after a break.
    int id;
    missingId: {
      id = R.id.menu_button;
      // findChildViewById searches only below rootView, so the view passed in must be the title's
      // container, not one of its children. Lookups go menu_button, title_text, home_button,
      // notification_button, badge_view, badge_text, and the first null stops them.
      TextView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.home_button;
      TextView homeButton = ViewBindings.findChildViewById(rootView, id);
      if (homeButton == null) {
        break missingId;
      }

      id = R.id.notification_button;
      TextView notificationButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationButton == null) {
        break missingId;
      }

      id = R.id.badge_view;
      // badge_view is typed as FrameLayout, so the layout must use that class or a subclass for
      // this lookup to type-check at runtime.
      FrameLayout badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.badge_text;
      TextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; in FragmentSeamBinding this is the view found under
      // title_bg, so that view's type decides whether the cast succeeds.
      return new LayoutSeamTitleBinding((LinearLayout) rootView, menuButton, titleText, homeButton,
          notificationButton, badgeView, badgeText);
    }
    // Only reached via break; the message names the inner id, which FragmentSeamBinding passes
    // through unchanged.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
