/*
 * Binds an already-inflated view tree, exposing a ToolbarView, an image view and two text views
 * under a ConstraintLayout root. It offers only bind, so the caller inflates the layout itself.
 * bind looks up four child IDs in order, casts the root to ConstraintLayout, and throws naming the
 * first ID it cannot find.
 */
package com.pg.smartlocker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.view.ToolbarView;

public final class FragmentHubConnectionDetectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView descriptionTextView;

  @NonNull
  public final AppCompatImageView detectionImageView;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * The view at toolbar_view must be a ToolbarView or a subclass of it. Otherwise bind throws
   * ClassCastException when assigning it.
   */
  @NonNull
  public final ToolbarView toolbarView;

  public FragmentHubConnectionDetectionBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatTextView descriptionTextView,
      @NonNull AppCompatImageView detectionImageView, @NonNull AppCompatTextView titleTextView,
      @NonNull ToolbarView toolbarView) {
    this.root = root;
    this.descriptionTextView = descriptionTextView;
    this.detectionImageView = detectionImageView;
    this.titleTextView = titleTextView;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentHubConnectionDetectionBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check skips the return and leaves id set to the lookup that failed. For
    // example, if only title_text_view is absent, the description and detection views are found
    // first, and the message then names title_text_view.
    missingId: {
      id = R.id.description_text_view;
      AppCompatTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.detection_image_view;
      AppCompatImageView detectionImageView = ViewBindings.findChildViewById(rootView, id);
      if (detectionImageView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar_view;
      ToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      return new FragmentHubConnectionDetectionBinding((ConstraintLayout) rootView,
          descriptionTextView, detectionImageView, titleTextView, toolbarView);
    }
    // Runs only after a failed lookup. It turns the int ID into a resource name so the failure
    // points to the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
