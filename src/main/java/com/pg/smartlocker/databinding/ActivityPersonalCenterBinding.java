/*
 * View binding for R.layout.activity_personal_center: typed references to the views its users read.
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

import com.pg.smartlocker.view.PersonalCardView;
import com.pg.smartlocker.view.SwitchView;
import com.pg.smartlocker.view.ToolbarView;

import com.quarinor.smartlock.pro.R;

/**
 * Binds thirteen child views under a LinearLayout root: a card view, a switch view, a toolbar and
 * ten TextViews. bind returns only when all thirteen are found.
 */
public final class ActivityPersonalCenterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Bound from R.id.personal_card_view, the first of thirteen lookups.
   */
  @NonNull
  public final PersonalCardView personalCardView;

  /**
   * Bound from R.id.work_space as a TextView.
   */
  @NonNull
  public final TextView workSpace;

  @NonNull
  public final TextView itemDeleteAccount;

  /**
   * Bound from R.id.shared_user_switch_view and typed as SwitchView.
   */
  @NonNull
  public final SwitchView sharedUserSwitchView;

  /**
   * Bound from R.id.title_bar, the fifth lookup.
   */
  @NonNull
  public final ToolbarView titleBar;

  @NonNull
  public final TextView itemChangePassword;

  /**
   * Bound from R.id.account_management_text_view.
   */
  @NonNull
  public final TextView accountManagementTextView;

  @NonNull
  public final TextView itemLogout;

  @NonNull
  public final TextView itemVideoCall;

  @NonNull
  public final TextView itemPurchase;

  @NonNull
  public final TextView itemIntercomTest;

  /**
   * Bound from R.id.item_test_billing, the twelfth lookup.
   */
  @NonNull
  public final TextView itemTestBilling;

  /**
   * Bound from R.id.item_third_account, checked last, so it is reached only after every other view
   * was found.
   */
  @NonNull
  public final TextView itemThirdAccount;

  public ActivityPersonalCenterBinding(@NonNull LinearLayout rootView,
      @NonNull PersonalCardView personalCardView, @NonNull TextView workSpace,
      @NonNull TextView itemDeleteAccount, @NonNull SwitchView sharedUserSwitchView,
      @NonNull ToolbarView titleBar, @NonNull TextView itemChangePassword,
      @NonNull TextView accountManagementTextView, @NonNull TextView itemLogout,
      @NonNull TextView itemVideoCall, @NonNull TextView itemPurchase,
      @NonNull TextView itemIntercomTest, @NonNull TextView itemTestBilling,
      @NonNull TextView itemThirdAccount) {
    this.rootView = rootView;
    this.personalCardView = personalCardView;
    this.workSpace = workSpace;
    this.itemDeleteAccount = itemDeleteAccount;
    this.sharedUserSwitchView = sharedUserSwitchView;
    this.titleBar = titleBar;
    this.itemChangePassword = itemChangePassword;
    this.accountManagementTextView = accountManagementTextView;
    this.itemLogout = itemLogout;
    this.itemVideoCall = itemVideoCall;
    this.itemPurchase = itemPurchase;
    this.itemIntercomTest = itemIntercomTest;
    this.itemTestBilling = itemTestBilling;
    this.itemThirdAccount = itemThirdAccount;
  }

  /**
   * Returns the root typed as LinearLayout, the same instance each time.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout_ attributes are not applied.
   */
  @NonNull
  public static ActivityPersonalCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, supplies layout params. It receives the root only if attachToParent is
   * true.
   */
  @NonNull
  public static ActivityPersonalCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so attaching happens once, at the addView below.
    View root = inflater.inflate(R.layout.activity_personal_center, parent, false);
    // Requires a non-null parent whenever attachToParent is true. Otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing view makes bind throw even after the root was added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalCenterBinding bind(@NonNull View rootView) {
    // Tracks the current lookup. On a break it holds the id that was not found.
    int id;
    // With thirteen lookups in sequence, a break at any one skips all the remaining lookups and
    // the return, and goes straight to the exception.
    missingId: {
      // Lookups run in this fixed order. For example, if item_purchase is missing,
      // item_intercom_test, item_test_billing and item_third_account are never searched.
      id = R.id.personal_card_view;
      PersonalCardView personalCardView = ViewBindings.findChildViewById(rootView, id);
      if (personalCardView == null) {
        break missingId;
      }

      id = R.id.work_space;
      TextView workSpace = ViewBindings.findChildViewById(rootView, id);
      if (workSpace == null) {
        break missingId;
      }

      id = R.id.item_delete_account;
      TextView itemDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (itemDeleteAccount == null) {
        break missingId;
      }

      id = R.id.shared_user_switch_view;
      SwitchView sharedUserSwitchView = ViewBindings.findChildViewById(rootView, id);
      if (sharedUserSwitchView == null) {
        break missingId;
      }

      // title_bar is looked up under rootView like the other views. It is the fifth check.
      id = R.id.title_bar;
      ToolbarView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.item_change_password;
      TextView itemChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (itemChangePassword == null) {
        break missingId;
      }

      id = R.id.account_management_text_view;
      TextView accountManagementTextView = ViewBindings.findChildViewById(rootView, id);
      if (accountManagementTextView == null) {
        break missingId;
      }

      id = R.id.item_logout;
      TextView itemLogout = ViewBindings.findChildViewById(rootView, id);
      if (itemLogout == null) {
        break missingId;
      }

      id = R.id.item_video_call;
      TextView itemVideoCall = ViewBindings.findChildViewById(rootView, id);
      if (itemVideoCall == null) {
        break missingId;
      }

      id = R.id.item_purchase;
      TextView itemPurchase = ViewBindings.findChildViewById(rootView, id);
      if (itemPurchase == null) {
        break missingId;
      }

      id = R.id.item_intercom_test;
      TextView itemIntercomTest = ViewBindings.findChildViewById(rootView, id);
      if (itemIntercomTest == null) {
        break missingId;
      }

      id = R.id.item_test_billing;
      TextView itemTestBilling = ViewBindings.findChildViewById(rootView, id);
      if (itemTestBilling == null) {
        break missingId;
      }

      // The final lookup. Passing it means all thirteen children exist under the root.
      id = R.id.item_third_account;
      TextView itemThirdAccount = ViewBindings.findChildViewById(rootView, id);
      if (itemThirdAccount == null) {
        break missingId;
      }

      // The cast to LinearLayout comes only after the thirteen lookups. A root of another type
      // throws ClassCastException.
      return new ActivityPersonalCenterBinding((LinearLayout) rootView, personalCardView,
          workSpace, itemDeleteAccount, sharedUserSwitchView, titleBar, itemChangePassword,
          accountManagementTextView, itemLogout, itemVideoCall, itemPurchase, itemIntercomTest,
          itemTestBilling, itemThirdAccount);
    }
    // For example, if item_logout is missing, id holds R.id.item_logout and the message ends in
    // ":id/item_logout". getResourceName throws Resources.NotFoundException for an id with no
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is named. A layout missing several views needs repeated runs to
    // find them all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
