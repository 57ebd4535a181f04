/*
 * View binding for R.layout.activity_welcome_mode_list: typed references to the views its users read.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pg.smartlocker.view.EmptyView;
import com.pg.smartlocker.view.SwitchCompat;
import com.pg.smartlocker.view.ToolbarView;

import com.quarinor.smartlock.pro.R;

/**
 * Binds ten references from one layout: a switch, a list, a toolbar, a refresh layout, three
 * buttons, an empty view, a button container and the root.
 */
public final class ActivityWelcomeModeListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as the SwitchCompat class imported from com.pg.smartlocker.view, not the androidx
   * widget. It is the first lookup, so its absence is reported before any other.
   */
  @NonNull
  public final SwitchCompat itemLockPgButtonInWelcomeMode;

  /**
   * Found by R.id.recycler_view, second in the order.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Found by R.id.toolbar, third in the order.
   */
  @NonNull
  public final ToolbarView toolbar;

  /**
   * Found by R.id.refresh_layout, fourth in the order.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * The first of three Button lookups, run in the order create, cancel, delete.
   */
  @NonNull
  public final Button createButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button deleteButton;

  /**
   * The app's EmptyView class, found by R.id.empty_view, eighth in the order.
   */
  @NonNull
  public final EmptyView emptyView;

  /**
   * Found by R.id.delete_button_container and looked up last. A missing container is reported only
   * when all eight earlier views exist.
   */
  @NonNull
  public final LinearLayout deleteButtonContainer;

  /**
   * Stores all ten references without checks. Only bind ensures each one exists before
   * construction.
   */
  public ActivityWelcomeModeListBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat itemLockPgButtonInWelcomeMode, @NonNull RecyclerView recyclerView,
      @NonNull ToolbarView toolbar, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull Button createButton, @NonNull Button cancelButton, @NonNull Button deleteButton,
      @NonNull EmptyView emptyView, @NonNull LinearLayout deleteButtonContainer) {
    this.rootView = rootView;
    this.itemLockPgButtonInWelcomeMode = itemLockPgButtonInWelcomeMode;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.refreshLayout = refreshLayout;
    this.createButton = createButton;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.emptyView = emptyView;
    this.deleteButtonContainer = deleteButtonContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeModeListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller places the root.
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach. addView then runs only for attachToParent true,
   * which needs a non-null parent.
   */
  @NonNull
  public static ActivityWelcomeModeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_welcome_mode_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Nine lookups run in field order, and id is reassigned before each. When one returns null, the
   * break leaves that id for the message, and the later lookups never run. For example, if
   * everything up to create_button exists but cancel_button does not, the message names
   * cancel_button, and delete_button, empty_view and delete_button_container are not searched.
   */
  @NonNull
  public static ActivityWelcomeModeListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_lock_pg_button_in_welcome_mode;
      // Each lookup's result is assigned to the declared type. A view of another class under the
      // same id throws a ClassCastException here rather than reaching the missing-id message.
      SwitchCompat itemLockPgButtonInWelcomeMode = ViewBindings.findChildViewById(rootView, id);
      if (itemLockPgButtonInWelcomeMode == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.create_button;
      Button createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.delete_button;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.delete_button_container;
      LinearLayout deleteButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (deleteButtonContainer == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view. The root is cast to LinearLayout, so any
      // other root type throws a ClassCastException.
      return new ActivityWelcomeModeListBinding((LinearLayout) rootView,
          itemLockPgButtonInWelcomeMode, recyclerView, toolbar, refreshLayout, createButton,
          cancelButton, deleteButton, emptyView, deleteButtonContainer);
    }
    // getResourceName gives the full name of the first missing id, which is appended to the fixed
    // prefix and thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
