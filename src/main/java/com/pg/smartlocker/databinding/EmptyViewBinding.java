/*
 * View binding for R.layout.empty_view: typed references to the views its users read.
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
 * Holds the root plus two inner views; emptyContainer is a separate LinearLayout from rootView,
 * even though both have the same type.
 */
public final class EmptyViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView emptyHintText;

  @NonNull
  public final LinearLayout emptyContainer;

  public EmptyViewBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyHintText,
      @NonNull LinearLayout emptyContainer) {
    this.rootView = rootView;
    this.emptyHintText = emptyHintText;
    this.emptyContainer = emptyContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the returned root is detached and has no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only provides layout parameters here; addView then attaches once, and it
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyViewBinding bind(@NonNull View rootView) {
    // id always names the current lookup, which is what the exception reports after a break.
    int id;
    missingId: {
      id = R.id.empty_hint_text;
      // findChildViewById looks only below rootView, not at rootView itself, so empty_container
      // must be a descendant and cannot be the root's own id. empty_hint_text is checked first and
      // reported first when both are missing.
      TextView emptyHintText = ViewBindings.findChildViewById(rootView, id);
      if (emptyHintText == null) {
        break missingId;
      }

      id = R.id.empty_container;
      LinearLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different top-level view type throws
      // ClassCastException here.
      return new EmptyViewBinding((LinearLayout) rootView, emptyHintText, emptyContainer);
    }
    // Only reached via break; the numeric id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
