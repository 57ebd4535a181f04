/*
 * View binding for R.layout.avatar_selection_popup: typed references to the views its users read.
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

import com.quarinor.smartlock.pro.R;

/**
 * The three option views and the root are fixed at construction, so a popup that is inflated again
 * needs a new binding.
 */
public final class AvatarSelectionPopupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView takePhotoButton;

  @NonNull
  public final TextView chooseAlbumButton;

  @NonNull
  public final TextView cancelButton;

  public AvatarSelectionPopupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView takePhotoButton, @NonNull TextView chooseAlbumButton,
      @NonNull TextView cancelButton) {
    this.rootView = rootView;
    this.takePhotoButton = takePhotoButton;
    this.chooseAlbumButton = chooseAlbumButton;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarSelectionPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: there is no parent, so no layout parameters come from a container and the
    // caller must attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarSelectionPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is split from inflating. The parent passed here only supplies layout parameters,
    // and addView attaches the root once. With attachToParent true, a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.avatar_selection_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarSelectionPopupBinding bind(@NonNull View rootView) {
    // id is overwritten before every lookup, so on a break it still holds the id that produced
    // null.
    int id;
    missingId: {
      id = R.id.take_photo_button;
      // Lookups go take_photo_button, then choose_album_button, then cancel_button, and stop at
      // the first null. Only that one id reaches the message, even if later views are also absent.
      TextView takePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoButton == null) {
        break missingId;
      }

      id = R.id.choose_album_button;
      TextView chooseAlbumButton = ViewBindings.findChildViewById(rootView, id);
      if (chooseAlbumButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException after all three
      // lookups succeed.
      return new AvatarSelectionPopupBinding((LinearLayout) rootView, takePhotoButton,
          chooseAlbumButton, cancelButton);
    }
    // Only reached via break; the int id becomes its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
