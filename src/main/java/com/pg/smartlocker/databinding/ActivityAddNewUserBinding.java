/*
 * Binds the add-new-user layout, a LinearLayout root holding rows of options. The fields come in
 * parallel groups: RelativeLayout rows with a companion tip TextView, and AppCompatImageView and
 * TextView pairs that share a suffix. bind still treats every view as an independent required
 * lookup. inflate builds the tree and calls bind. bind finds all twenty-three children by ID and
 * returns the binding, or throws a NullPointerException naming the first one absent. No field
 * changes after construction.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

public final class ActivityAddNewUserBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * This field is bound from ID activity_add_new_user_ll, so the field name and the layout ID do
   * not match.
   */
  @NonNull
  public final LinearLayout activityAddNewUserLayout;

  /**
   * The tenant row and its icon, name and tip are four separate required views. Removing any one
   * of them from the layout makes bind throw.
   */
  @NonNull
  public final RelativeLayout activityAddNewUserTenantLayout;

  @NonNull
  public final AppCompatImageView activityAddNewUserTenantIcon;

  @NonNull
  public final TextView activityAddNewUserTenantName;

  @NonNull
  public final TextView activityAddNewUserTenantTip;

  /**
   * Each ic field is looked up independently of its tv namesake, so each pair must keep both IDs
   * in the layout.
   */
  @NonNull
  public final AppCompatImageView icGuest;

  @NonNull
  public final AppCompatImageView icOfflineAccess;

  @NonNull
  public final AppCompatImageView icOneTime;

  @NonNull
  public final AppCompatImageView icTrustedUser;

  @NonNull
  public final AppCompatImageView icUnitOwner;

  /**
   * The line rows and their Tip text views are separate lookups. A row present without its tip
   * still fails bind.
   */
  @NonNull
  public final RelativeLayout lineFamily;

  @NonNull
  public final TextView lineFamilyTip;

  @NonNull
  public final RelativeLayout lineOmk;

  @NonNull
  public final TextView lineOmkTip;

  @NonNull
  public final RelativeLayout lineOneTime;

  @NonNull
  public final TextView lineOneTimeTip;

  @NonNull
  public final RelativeLayout lineTemp;

  @NonNull
  public final TextView lineTempTip;

  @NonNull
  public final TextView tvGuest;

  @NonNull
  public final TextView tvOfflineAccess;

  @NonNull
  public final TextView tvOneTime;

  @NonNull
  public final TextView tvTrustedUser;

  @NonNull
  public final RelativeLayout unitOwnerLayout;

  /**
   * The constructor stores each view as given. Only bind checks that every view was found, so
   * building the object directly carries no such check.
   */
  public ActivityAddNewUserBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityAddNewUserLayout,
      @NonNull RelativeLayout activityAddNewUserTenantLayout,
      @NonNull AppCompatImageView activityAddNewUserTenantIcon,
      @NonNull TextView activityAddNewUserTenantName, @NonNull TextView activityAddNewUserTenantTip,
      @NonNull AppCompatImageView icGuest, @NonNull AppCompatImageView icOfflineAccess,
      @NonNull AppCompatImageView icOneTime, @NonNull AppCompatImageView icTrustedUser,
      @NonNull AppCompatImageView icUnitOwner, @NonNull RelativeLayout lineFamily,
      @NonNull TextView lineFamilyTip, @NonNull RelativeLayout lineOmk,
      @NonNull TextView lineOmkTip, @NonNull RelativeLayout lineOneTime,
      @NonNull TextView lineOneTimeTip, @NonNull RelativeLayout lineTemp,
      @NonNull TextView lineTempTip, @NonNull TextView tvGuest,
      @NonNull TextView tvOfflineAccess, @NonNull TextView tvOneTime,
      @NonNull TextView tvTrustedUser, @NonNull RelativeLayout unitOwnerLayout) {
    this.rootView = rootView;
    this.activityAddNewUserLayout = activityAddNewUserLayout;
    this.activityAddNewUserTenantLayout = activityAddNewUserTenantLayout;
    this.activityAddNewUserTenantIcon = activityAddNewUserTenantIcon;
    this.activityAddNewUserTenantName = activityAddNewUserTenantName;
    this.activityAddNewUserTenantTip = activityAddNewUserTenantTip;
    this.icGuest = icGuest;
    this.icOfflineAccess = icOfflineAccess;
    this.icOneTime = icOneTime;
    this.icTrustedUser = icTrustedUser;
    this.icUnitOwner = icUnitOwner;
    this.lineFamily = lineFamily;
    this.lineFamilyTip = lineFamilyTip;
    this.lineOmk = lineOmk;
    this.lineOmkTip = lineOmkTip;
    this.lineOneTime = lineOneTime;
    this.lineOneTimeTip = lineOneTimeTip;
    this.lineTemp = lineTemp;
    this.lineTempTip = lineTempTip;
    this.tvGuest = tvGuest;
    this.tvOfflineAccess = tvOfflineAccess;
    this.tvOneTime = tvOneTime;
    this.tvTrustedUser = tvTrustedUser;
    this.unitOwnerLayout = unitOwnerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root that bind received.
    return rootView;
  }

  @NonNull
  public static ActivityAddNewUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddNewUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that root is the new view itself. The manual addView then
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_add_new_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow a fixed order, from activity_add_new_user_ll to unit_owner_layout. The first
   * null breaks out with id holding that view's ID, and the checks after it are skipped.
   */
  @NonNull
  public static ActivityAddNewUserBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so at a break it names exactly the view just found missing.
    // For example, if line_omk is absent, id is R.id.line_omk and the message reports that name.
    int id;
    missingId: {
      // The search covers only views below rootView, so views outside this subtree never satisfy a
      // lookup.
      id = R.id.activity_add_new_user_ll;
      LinearLayout activityAddNewUserLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityAddNewUserLayout == null) {
        break missingId;
      }

      id = R.id.activity_add_new_user_tenant;
      RelativeLayout activityAddNewUserTenantLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityAddNewUserTenantLayout == null) {
        break missingId;
      }

      id = R.id.activity_add_new_user_tenant_icon;
      AppCompatImageView activityAddNewUserTenantIcon = ViewBindings.findChildViewById(rootView, id);
      if (activityAddNewUserTenantIcon == null) {
        break missingId;
      }

      id = R.id.activity_add_new_user_tenant_name;
      TextView activityAddNewUserTenantName = ViewBindings.findChildViewById(rootView, id);
      if (activityAddNewUserTenantName == null) {
        break missingId;
      }

      id = R.id.activity_add_new_user_tenant_tip;
      TextView activityAddNewUserTenantTip = ViewBindings.findChildViewById(rootView, id);
      if (activityAddNewUserTenantTip == null) {
        break missingId;
      }

      id = R.id.ic_guest;
      // The declared type fixes the cast inside the generic lookup. A view with this ID but
      // another class throws ClassCastException instead of being reported as missing.
      AppCompatImageView icGuest = ViewBindings.findChildViewById(rootView, id);
      if (icGuest == null) {
        break missingId;
      }

      id = R.id.ic_offline_access;
      AppCompatImageView icOfflineAccess = ViewBindings.findChildViewById(rootView, id);
      if (icOfflineAccess == null) {
        break missingId;
      }

      id = R.id.ic_one_time;
      AppCompatImageView icOneTime = ViewBindings.findChildViewById(rootView, id);
      if (icOneTime == null) {
        break missingId;
      }

      id = R.id.ic_trusted_user;
      AppCompatImageView icTrustedUser = ViewBindings.findChildViewById(rootView, id);
      if (icTrustedUser == null) {
        break missingId;
      }

      id = R.id.ic_unit_owner;
      AppCompatImageView icUnitOwner = ViewBindings.findChildViewById(rootView, id);
      if (icUnitOwner == null) {
        break missingId;
      }

      id = R.id.line_family;
      RelativeLayout lineFamily = ViewBindings.findChildViewById(rootView, id);
      if (lineFamily == null) {
        break missingId;
      }

      id = R.id.line_family_tip;
      TextView lineFamilyTip = ViewBindings.findChildViewById(rootView, id);
      if (lineFamilyTip == null) {
        break missingId;
      }

      id = R.id.line_omk;
      RelativeLayout lineOmk = ViewBindings.findChildViewById(rootView, id);
      if (lineOmk == null) {
        break missingId;
      }

      id = R.id.line_omk_tip;
      TextView lineOmkTip = ViewBindings.findChildViewById(rootView, id);
      if (lineOmkTip == null) {
        break missingId;
      }

      id = R.id.line_one_time;
      RelativeLayout lineOneTime = ViewBindings.findChildViewById(rootView, id);
      if (lineOneTime == null) {
        break missingId;
      }

      id = R.id.line_one_time_tip;
      TextView lineOneTimeTip = ViewBindings.findChildViewById(rootView, id);
      if (lineOneTimeTip == null) {
        break missingId;
      }

      id = R.id.line_temp;
      RelativeLayout lineTemp = ViewBindings.findChildViewById(rootView, id);
      if (lineTemp == null) {
        break missingId;
      }

      id = R.id.line_temp_tip;
      TextView lineTempTip = ViewBindings.findChildViewById(rootView, id);
      if (lineTempTip == null) {
        break missingId;
      }

      id = R.id.tv_guest;
      TextView tvGuest = ViewBindings.findChildViewById(rootView, id);
      if (tvGuest == null) {
        break missingId;
      }

      id = R.id.tv_offline_access;
      TextView tvOfflineAccess = ViewBindings.findChildViewById(rootView, id);
      if (tvOfflineAccess == null) {
        break missingId;
      }

      id = R.id.tv_one_time;
      TextView tvOneTime = ViewBindings.findChildViewById(rootView, id);
      if (tvOneTime == null) {
        break missingId;
      }

      id = R.id.tv_trusted_user;
      TextView tvTrustedUser = ViewBindings.findChildViewById(rootView, id);
      if (tvTrustedUser == null) {
        break missingId;
      }

      id = R.id.unit_owner_layout;
      // This is the last check, so a missing unit_owner_layout is reported only when every earlier
      // view exists.
      RelativeLayout unitOwnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (unitOwnerLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the outermost element is a LinearLayout.
      return new ActivityAddNewUserBinding((LinearLayout) rootView, activityAddNewUserLayout,
          activityAddNewUserTenantLayout, activityAddNewUserTenantIcon, activityAddNewUserTenantName,
          activityAddNewUserTenantTip, icGuest, icOfflineAccess, icOneTime, icTrustedUser,
          icUnitOwner, lineFamily, lineFamilyTip, lineOmk, lineOmkTip, lineOneTime, lineOneTimeTip,
          lineTemp, lineTempTip, tvGuest, tvOfflineAccess, tvOneTime, tvTrustedUser,
          unitOwnerLayout);
    }
    // This is reached only through a break. The numeric ID becomes its package:type/entry name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
