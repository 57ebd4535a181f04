/*
 * View binding for R.layout.activity_enter_fingerprint_name: typed references to the views its users read.
 * inflate builds the layout and hands the root to bind; bind looks up each child by id
 * and throws a NullPointerException naming the first missing one.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

/**
 * Binds activity_enter_fingerprint_name: a LinearLayout root with ok_text_view, name_edit_text and
 * content_layout below it.
 */
public final class ActivityEnterFingerprintNameBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView okTextView;

  /**
   * Uses R.id.name_edit_text, which ActivityEkeyCreationBinding also uses. Each binding searches
   * only under its own root, so the two stay apart.
   */
  @NonNull
  public final EditText nameEditText;

  /**
   * A LinearLayout distinct from rootView. The lookup does not match the root itself, so
   * content_layout must be on a descendant.
   */
  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Assigns the three views and the root without checks; only bind verifies they exist.
   */
  public ActivityEnterFingerprintNameBinding(@NonNull LinearLayout rootView,
      @NonNull TextView okTextView, @NonNull EditText nameEditText,
      @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.okTextView = okTextView;
    this.nameEditText = nameEditText;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnterFingerprintNameBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root's layout_ attributes are dropped for lack of
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnterFingerprintNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root is the layout, not the parent. attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.activity_enter_fingerprint_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnterFingerprintNameBinding bind(@NonNull View rootView) {
    int id;
    // Example: with ok_text_view present and name_edit_text missing, the second check breaks with
    // id set to R.id.name_edit_text, and content_layout is never looked up.
    missingId: {
      id = R.id.ok_text_view;
      TextView okTextView = ViewBindings.findChildViewById(rootView, id);
      if (okTextView == null) {
        break missingId;
      }

      id = R.id.name_edit_text;
      EditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all three children are found.
      return new ActivityEnterFingerprintNameBinding((LinearLayout) rootView, okTextView,
          nameEditText, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
