/*
 * View binding for R.layout.switch_text_view: typed references to the views its users read.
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

import com.pg.smartlocker.view.SwitchView;

import com.quarinor.smartlock.pro.R;

/**
 * Binding pairing a SwitchView with a TextView under a LinearLayout root; both are final and
 * required.
 */
public final class SwitchTextViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchView switchView;

  @NonNull
  public final TextView textView;

  public SwitchTextViewBinding(@NonNull LinearLayout rootView, @NonNull SwitchView switchView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.switchView = switchView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwitchTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the view passed to bind is the layout root, not the parent.
    View root = inflater.inflate(R.layout.switch_text_view, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchTextViewBinding bind(@NonNull View rootView) {
    int id;
    // switch_view is checked first, so if both ids are missing the message names switch_view.
    missingId: {
      id = R.id.switch_view;
      // The inferred cast means a view with this id must be a SwitchView; any other class throws
      // ClassCastException here.
      SwitchView switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Built only with both views found; the cast requires a LinearLayout root.
      return new SwitchTextViewBinding((LinearLayout) rootView, switchView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full name of the id held at the break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
