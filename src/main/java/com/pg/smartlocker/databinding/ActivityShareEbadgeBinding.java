/*
 * Binds the e-badge sharing screen, exposing a code frame, the e-badge, share and title texts, and
 * the toolbar's nested binding. inflate builds the layout and passes its root to bind. bind
 * resolves each child in order and throws on the first miss, naming that id.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

public final class ActivityShareEbadgeBinding implements ViewBinding {

  public final ConstraintLayout rootView;

  public final FrameLayout accessCodeLayout;

  public final TextView eBadgeText;

  public final TextView shareText;

  public final TextView titleText;

  public final AppbarLayoutBinding toolbarLayout;

  public ActivityShareEbadgeBinding(ConstraintLayout rootView,
      FrameLayout accessCodeLayout, TextView eBadgeText,
      TextView shareText, TextView titleText,
      AppbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.accessCodeLayout = accessCodeLayout;
    this.eBadgeText = eBadgeText;
    this.shareText = shareText;
    this.titleText = titleText;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The lookup order decides which id an error names; e.g. if e_badge_text_view and
   * title_text_view are both missing, only e_badge_text_view is reported. A root that is not a
   * ConstraintLayout fails the final cast.
   */
  public static ActivityShareEbadgeBinding bind(View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      // The same id is used by the access-code screen, which causes no clash because each lookup
      // searches only within its own rootView.
      id = R.id.access_code_layout;
      FrameLayout accessCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (accessCodeLayout == null) {
        break missingId;
      }

      id = R.id.e_badge_text_view;
      TextView eBadgeText = ViewBindings.findChildViewById(rootView, id);
      if (eBadgeText == null) {
        break missingId;
      }

      id = R.id.share_text_view;
      TextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Created only after every other view has been found, so a failure here comes from
      // AppbarLayoutBinding.bind itself, not from this method's lookups.
      AppbarLayoutBinding binding_toolbarLayout = AppbarLayoutBinding.bind(toolbarLayout);

      return new ActivityShareEbadgeBinding((ConstraintLayout) rootView, accessCodeLayout,
          eBadgeText, shareText, titleText, binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ActivityShareEbadgeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityShareEbadgeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflate makes inflate return the layout root that bind casts; attaching
    // is done below.
    View root = inflater.inflate(R.layout.activity_share_ebadge, parent, false);
    // attachToParent true with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
