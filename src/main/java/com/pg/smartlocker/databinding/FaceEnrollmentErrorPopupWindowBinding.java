/*
 * View binding for R.layout.face_enrollment_error_popup_window: typed references to the views its users read.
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
 * Two text views and the root, fixed once by the constructor; the binding does not track views
 * added to the tree later.
 */
public final class FaceEnrollmentErrorPopupWindowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final TextView titleTextView;

  public FaceEnrollmentErrorPopupWindowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView messageTextView, @NonNull TextView titleTextView) {
    // No validation happens here; only bind guarantees the views are non-null and come from the
    // same root.
    this.rootView = rootView;
    this.messageTextView = messageTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FaceEnrollmentErrorPopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FaceEnrollmentErrorPopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters during inflation, and attachment is left to
    // addView. With attachToParent true, the parent must be non-null.
    View root = inflater.inflate(R.layout.face_enrollment_error_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaceEnrollmentErrorPopupWindowBinding bind(@NonNull View rootView) {
    // After a break, id still holds the lookup that returned null, which is what the message
    // names.
    int id;
    missingId: {
      id = R.id.message_text_view;
      // message_text_view is looked up before title_text_view, so when both are missing the
      // exception names message_text_view.
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The top view must be a LinearLayout for this cast; any other root type throws
      // ClassCastException.
      return new FaceEnrollmentErrorPopupWindowBinding((LinearLayout) rootView, messageTextView,
          titleTextView);
    }
    // Only reached via break; getResourceName gives the readable id for the NullPointerException
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
