/*
 * View binding for R.layout.activity_ebadge_help: typed references to the views its users read.
 * inflate builds the layout and hands the root to bind; bind looks up each child by id
 * and throws a NullPointerException naming the first missing one.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pg.smartlocker.view.ToolbarView;

import com.quarinor.smartlock.pro.R;

/**
 * Binds two required children, a custom ToolbarView and a Button, under a LinearLayout root.
 */
public final class ActivityEbadgeHelpBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ToolbarView titleBar;

  @NonNull
  public final Button btnOk;

  /**
   * Stores the views without checking them. Only bind guarantees they exist.
   */
  public ActivityEbadgeHelpBinding(@NonNull LinearLayout rootView, @NonNull ToolbarView titleBar,
      @NonNull Button btnOk) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.btnOk = btnOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEbadgeHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the caller receives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEbadgeHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the branch below adds the root to parent when
    // asked.
    View root = inflater.inflate(R.layout.activity_ebadge_help, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent has to be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEbadgeHelpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // title_bar must resolve to a ToolbarView. A view of another class with this id fails the
      // typed assignment with a ClassCastException.
      id = R.id.title_bar;
      ToolbarView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // This lookup is skipped when title_bar is missing, so a layout missing both views reports
      // only title_bar.
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new ActivityEbadgeHelpBinding((LinearLayout) rootView, titleBar, btnOk);
    }
    // id holds whichever of the two lookups came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
