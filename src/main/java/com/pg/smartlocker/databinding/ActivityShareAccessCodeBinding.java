/*
 * Binds the access-code sharing screen, exposing its code frame, passcode, premium tips, share,
 * tips and title texts and the toolbar's nested binding. inflate creates the view tree and passes
 * its root to bind. bind resolves the seven children in order and throws on the first one that is
 * missing, so callers never see a partly filled instance. The toolbar field wraps an included
 * layout via AppbarLayoutBinding.bind rather than holding a view directly.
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

public final class ActivityShareAccessCodeBinding implements ViewBinding {

  public final ConstraintLayout rootView;

  public final FrameLayout accessCodeLayout;

  public final TextView passcodeText;

  public final TextView premiumFeatureTipsText;

  public final TextView shareText;

  public final TextView tipsText;

  public final TextView titleText;

  public final AppbarLayoutBinding toolbarLayout;

  public ActivityShareAccessCodeBinding(ConstraintLayout rootView,
      FrameLayout accessCodeLayout, TextView passcodeText,
      TextView premiumFeatureTipsText, TextView shareText,
      TextView tipsText, TextView titleText,
      AppbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.accessCodeLayout = accessCodeLayout;
    this.passcodeText = passcodeText;
    this.premiumFeatureTipsText = premiumFeatureTipsText;
    this.shareText = shareText;
    this.tipsText = tipsText;
    this.titleText = titleText;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With several ids absent, the earliest in this sequence is reported; e.g. a missing
   * share_text_view hides a missing title_text_view. The root must be a ConstraintLayout for the
   * final cast.
   */
  public static ActivityShareAccessCodeBinding bind(View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.access_code_layout;
      FrameLayout accessCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (accessCodeLayout == null) {
        break missingId;
      }

      id = R.id.passcode_text_view;
      TextView passcodeText = ViewBindings.findChildViewById(rootView, id);
      if (passcodeText == null) {
        break missingId;
      }

      id = R.id.premium_feature_enabled_tips_text_view;
      TextView premiumFeatureTipsText = ViewBindings.findChildViewById(rootView, id);
      if (premiumFeatureTipsText == null) {
        break missingId;
      }

      id = R.id.share_text_view;
      TextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.tips_text_view;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // Unlike the other lookups, this one is typed as View; only its presence is checked before
      // the nested binding takes over.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // This lookup is last, so the nested binding is created only once all the other views have
      // been found.
      AppbarLayoutBinding binding_toolbarLayout = AppbarLayoutBinding.bind(toolbarLayout);

      return new ActivityShareAccessCodeBinding((ConstraintLayout) rootView, accessCodeLayout,
          passcodeText, premiumFeatureTipsText, shareText, tipsText, titleText,
          binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ActivityShareAccessCodeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityShareAccessCodeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view equal to the layout root, so the ConstraintLayout cast
    // in bind holds.
    View root = inflater.inflate(R.layout.activity_share_access_code, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
