/*
 * View binding for R.layout.popup_window_floating_action: typed references to the views its users read.
 * inflate builds the layout and hands the root to bind; bind looks up each child by id
 * and throws a NullPointerException naming the first missing one.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.quarinor.smartlock.pro.R;

/**
 * Binding for two FloatingActionButton children under a LinearLayout root; both are required and
 * are found by id in bind.
 */
public final class PopupWindowFloatingActionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton scanUnlockFab;

  @NonNull
  public final FloatingActionButton feedbackFab;

  public PopupWindowFloatingActionBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton scanUnlockFab, @NonNull FloatingActionButton feedbackFab) {
    this.rootView = rootView;
    this.scanUnlockFab = scanUnlockFab;
    this.feedbackFab = feedbackFab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowFloatingActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent and no attach, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowFloatingActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when a parent is given, so root is the layout's top view and
    // can be passed straight to bind.
    View root = inflater.inflate(R.layout.popup_window_floating_action, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here, before any
      // lookup runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowFloatingActionBinding bind(@NonNull View rootView) {
    int id;
    // If scan_unlock_fab is missing, feedback_fab is never looked up and the message names
    // scan_unlock_fab even when both are absent.
    missingId: {
      id = R.id.scan_unlock_fab;
      // A view with this id that is not a FloatingActionButton makes the inferred cast throw
      // ClassCastException, so a type mismatch in the layout does not surface as a missing id.
      FloatingActionButton scanUnlockFab = ViewBindings.findChildViewById(rootView, id);
      if (scanUnlockFab == null) {
        break missingId;
      }

      id = R.id.feedback_fab;
      FloatingActionButton feedbackFab = ViewBindings.findChildViewById(rootView, id);
      if (feedbackFab == null) {
        break missingId;
      }

      // Built only after both lookups succeed; the root must be a LinearLayout or the cast throws.
      return new PopupWindowFloatingActionBinding((LinearLayout) rootView, scanUnlockFab,
          feedbackFab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the last id assigned before the break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
