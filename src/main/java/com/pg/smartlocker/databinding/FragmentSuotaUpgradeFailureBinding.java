/*
 * Binds a ConstraintLayout-rooted failure screen with a title, a note, a retry text and an image.
 * Only bind is offered: it takes a root inflated elsewhere, looks up four ids in order and throws
 * naming the first one absent.
 */
package com.pg.smartlocker.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

public final class FragmentSuotaUpgradeFailureBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView retryText;

  @NonNull
  public final TextView titleText;

  /**
   * Bound from R.id.upgrade_failure_image_view as an AppCompatImageView.
   */
  @NonNull
  public final AppCompatImageView upgradeFailureImage;

  public FragmentSuotaUpgradeFailureBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView noteText, @NonNull TextView retryText, @NonNull TextView titleText,
      @NonNull AppCompatImageView upgradeFailureImage) {
    this.rootView = rootView;
    this.noteText = noteText;
    this.retryText = retryText;
    this.titleText = titleText;
    this.upgradeFailureImage = upgradeFailureImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuotaUpgradeFailureBinding bind(@NonNull View rootView) {
    // Breaking out of this block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.note_text_view;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      // retry_text_view is also looked up by FragmentSensorDetailFailedBinding; each binding
      // searches under its own root, so sharing the id does not mix their views.
      id = R.id.retry_text_view;
      TextView retryText = ViewBindings.findChildViewById(rootView, id);
      if (retryText == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.upgrade_failure_image_view;
      AppCompatImageView upgradeFailureImage = ViewBindings.findChildViewById(rootView, id);
      if (upgradeFailureImage == null) {
        break missingId;
      }

      // Casting to ConstraintLayout throws ClassCastException for a root of another type, after
      // all four lookups pass.
      return new FragmentSuotaUpgradeFailureBinding((ConstraintLayout) rootView, noteText,
          retryText, titleText, upgradeFailureImage);
    }
    // id holds the first missing view's id when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
