/*
 * Binds the item_new_feature_guide_view_pager layout, a LinearLayout root holding an image, a text
 * view and a progress bar. Both inflate overloads end in bind, which looks up landing_img_slide,
 * landing_txt_content and progress_bar and fails on the first absent one. Field names differ from
 * the ids: the image field is landingImageView, although its id is landing_img_slide.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

public final class ItemNewFeatureGuideViewPagerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView landingImageView;

  @NonNull
  public final TextView landingTextView;

  @NonNull
  public final ProgressBar progressBar;

  public ItemNewFeatureGuideViewPagerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView landingImageView, @NonNull TextView landingTextView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.landingImageView = landingImageView;
    this.landingTextView = landingTextView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewFeatureGuideViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwarding with a null parent and false means nothing is attached, and the root's layout_
    // attributes have no parent to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewFeatureGuideViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent is consulted here only for layout parameters. Attaching is a separate step
    // that requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_new_feature_guide_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewFeatureGuideViewPagerBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.landing_img_slide;
      AppCompatImageView landingImageView = ViewBindings.findChildViewById(rootView, id);
      if (landingImageView == null) {
        break missingId;
      }

      id = R.id.landing_txt_content;
      TextView landingTextView = ViewBindings.findChildViewById(rootView, id);
      if (landingTextView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, or ClassCastException is thrown
      // after all three lookups succeed.
      return new ItemNewFeatureGuideViewPagerBinding((LinearLayout) rootView, landingImageView,
          landingTextView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
