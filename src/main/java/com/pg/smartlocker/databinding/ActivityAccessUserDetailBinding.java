/*
 * Gives the access-user detail screen a typed reference to each of its views, so callers can read
 * and update them without looking them up again. Both inflate methods build the view tree and then
 * hand it to bind. A caller can also pass an already inflated root straight to bind. bind finds
 * every required child by ID and throws a NullPointerException naming the first one it cannot
 * find; otherwise it passes them all to the constructor, which only stores them. Every field is
 * final and is set once, so the object never changes after it is built.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.view.CircleImageView;
import com.pg.smartlocker.view.MarqueeTextView;
import com.pg.smartlocker.view.TitleTextView;

/**
 * Each field is one view from the layout. None can be null when bind builds the object, because
 * bind throws before construction if any lookup fails.
 */
public final class ActivityAccessUserDetailBinding implements ViewBinding {
  /**
   * This is the layout's top-level view. bind casts whatever root it receives to
   * SwipeRefreshLayout, so the layout's outermost element must be that type.
   */
  @NonNull
  public final SwipeRefreshLayout rootView;

  @NonNull
  public final View accessCodeDividerView;

  @NonNull
  public final TitleTextView accessCodeTextView;

  @NonNull
  public final MarqueeTextView accessTimeHintTextView;

  @NonNull
  public final ConstraintLayout accessTimeLayoutView;

  @NonNull
  public final AppCompatImageView accessTimeRightImageView;

  @NonNull
  public final TextView accessTimeTitleTextView;

  @NonNull
  public final View activityAccessUserDetailDividerView;

  /**
   * This field is bound from ID activity_access_user_detail_lock_function, not from a name that
   * matches it. The next four fields use the same activity_access_user_detail_ prefix, so search
   * the layout by those IDs when renaming or moving these views.
   */
  @NonNull
  public final TitleTextView lockFunctionTextView;

  @NonNull
  public final TitleTextView lockLogTextView;

  @NonNull
  public final TitleTextView oacTextView;

  @NonNull
  public final TitleTextView subAdminTextView;

  @NonNull
  public final TitleTextView videoDoorbellTextView;

  @NonNull
  public final TitleTextView departmentTextView;

  @NonNull
  public final View duressAlarmDividerView;

  @NonNull
  public final TitleTextView duressAlarmTextView;

  @NonNull
  public final View eBadgeDividerView;

  @NonNull
  public final TitleTextView eBadgeTextView;

  @NonNull
  public final TitleTextView emailTextView;

  @NonNull
  public final TitleTextView faceIdTextView;

  @NonNull
  public final View fingerprintDividerView;

  @NonNull
  public final TitleTextView fingerprintTextView;

  @NonNull
  public final LinearLayout headLayout;

  @NonNull
  public final TitleTextView multiUserAuthenticationTextView;

  @NonNull
  public final TitleTextView multipleVerificationTextView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TitleTextView positionTextView;

  @NonNull
  public final CircleImageView profileCircleImageView;

  @NonNull
  public final View rfidDividerView;

  @NonNull
  public final TitleTextView rfidTextView;

  /**
   * This is the same object as rootView, because bind fills both from the one root. Changes made
   * through either reference affect the same view.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * This holds the nested binding for the included app bar layout, not a raw View. Reach the app
   * bar's own children through this object's fields.
   */
  @NonNull
  public final AppbarLayoutBinding toolbarLayout;

  @NonNull
  public final TitleTextView userIdTextView;

  /**
   * The constructor only stores its arguments and checks nothing. bind is the path that ensures
   * each argument was really found in the inflated layout.
   */
  public ActivityAccessUserDetailBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull View accessCodeDividerView, @NonNull TitleTextView accessCodeTextView,
      @NonNull MarqueeTextView accessTimeHintTextView,
      @NonNull ConstraintLayout accessTimeLayoutView,
      @NonNull AppCompatImageView accessTimeRightImageView,
      @NonNull TextView accessTimeTitleTextView,
      @NonNull View activityAccessUserDetailDividerView,
      @NonNull TitleTextView lockFunctionTextView, @NonNull TitleTextView lockLogTextView,
      @NonNull TitleTextView oacTextView, @NonNull TitleTextView subAdminTextView,
      @NonNull TitleTextView videoDoorbellTextView, @NonNull TitleTextView departmentTextView,
      @NonNull View duressAlarmDividerView, @NonNull TitleTextView duressAlarmTextView,
      @NonNull View eBadgeDividerView, @NonNull TitleTextView eBadgeTextView,
      @NonNull TitleTextView emailTextView, @NonNull TitleTextView faceIdTextView,
      @NonNull View fingerprintDividerView, @NonNull TitleTextView fingerprintTextView,
      @NonNull LinearLayout headLayout, @NonNull TitleTextView multiUserAuthenticationTextView,
      @NonNull TitleTextView multipleVerificationTextView, @NonNull TextView nameTextView,
      @NonNull TitleTextView positionTextView, @NonNull CircleImageView profileCircleImageView,
      @NonNull View rfidDividerView, @NonNull TitleTextView rfidTextView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull AppbarLayoutBinding toolbarLayout,
      @NonNull TitleTextView userIdTextView) {
    this.rootView = rootView;
    this.accessCodeDividerView = accessCodeDividerView;
    this.accessCodeTextView = accessCodeTextView;
    this.accessTimeHintTextView = accessTimeHintTextView;
    this.accessTimeLayoutView = accessTimeLayoutView;
    this.accessTimeRightImageView = accessTimeRightImageView;
    this.accessTimeTitleTextView = accessTimeTitleTextView;
    this.activityAccessUserDetailDividerView = activityAccessUserDetailDividerView;
    this.lockFunctionTextView = lockFunctionTextView;
    this.lockLogTextView = lockLogTextView;
    this.oacTextView = oacTextView;
    this.subAdminTextView = subAdminTextView;
    this.videoDoorbellTextView = videoDoorbellTextView;
    this.departmentTextView = departmentTextView;
    this.duressAlarmDividerView = duressAlarmDividerView;
    this.duressAlarmTextView = duressAlarmTextView;
    this.eBadgeDividerView = eBadgeDividerView;
    this.eBadgeTextView = eBadgeTextView;
    this.emailTextView = emailTextView;
    this.faceIdTextView = faceIdTextView;
    this.fingerprintDividerView = fingerprintDividerView;
    this.fingerprintTextView = fingerprintTextView;
    this.headLayout = headLayout;
    this.multiUserAuthenticationTextView = multiUserAuthenticationTextView;
    this.multipleVerificationTextView = multipleVerificationTextView;
    this.nameTextView = nameTextView;
    this.positionTextView = positionTextView;
    this.profileCircleImageView = profileCircleImageView;
    this.rfidDividerView = rfidDividerView;
    this.rfidTextView = rfidTextView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbarLayout = toolbarLayout;
    this.userIdTextView = userIdTextView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    // This is the root that bind received, the view a caller places on screen or in a container.
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. The root's layout_ attributes therefore have no
   * parent to produce LayoutParams from until the view is added somewhere.
   */
  @NonNull
  public static ActivityAccessUserDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, so the inflater returns the new root and not the parent. A
   * non-null parent still supplies LayoutParams during inflation. Attachment, when asked for, is
   * done by hand afterward.
   */
  @NonNull
  public static ActivityAccessUserDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_access_user_detail, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, or this call throws a
      // NullPointerException before bind ever runs.
      parent.addView(root);
    }
    // bind searches only below root, so attaching first does not expose the parent's other
    // children to the lookups.
    return bind(root);
  }

  /**
   * Accepts a root from any source, including a layout inflated elsewhere. Views are looked up one
   * by one in a fixed order. The first failed lookup breaks out of the labeled block with id still
   * set to that view's ID. Views later in the order are not checked once one is missing, so fixing
   * one ID can reveal the next missing one.
   */
  @NonNull
  public static ActivityAccessUserDetailBinding bind(@NonNull View rootView) {
    // id is written before every lookup so that, at a break, it always holds the view that was
    // just missing. For example, if access_code_divider_view exists but access_code_text_view does
    // not, id equals R.id.access_code_text_view at the break, and the message names that entry.
    int id;
    // break missingId skips the return and falls through to the throw below. This gives all
    // lookups a single shared failure path.
    missingId: {
      id = R.id.access_code_divider_view;
      // The search covers only descendants of rootView, so a view with this ID elsewhere in the
      // window is not found.
      View accessCodeDividerView = ViewBindings.findChildViewById(rootView, id);
      if (accessCodeDividerView == null) {
        break missingId;
      }

      id = R.id.access_code_text_view;
      TitleTextView accessCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (accessCodeTextView == null) {
        break missingId;
      }

      id = R.id.access_time_hint_text_view;
      // findChildViewById is generic, and the declared variable type fixes the cast. A view with
      // this ID but a different class throws ClassCastException here; it is not reported as
      // missing.
      MarqueeTextView accessTimeHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (accessTimeHintTextView == null) {
        break missingId;
      }

      id = R.id.access_time_layout_view;
      ConstraintLayout accessTimeLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (accessTimeLayoutView == null) {
        break missingId;
      }

      id = R.id.access_time_right_image_view;
      AppCompatImageView accessTimeRightImageView = ViewBindings.findChildViewById(rootView, id);
      if (accessTimeRightImageView == null) {
        break missingId;
      }

      id = R.id.access_time_title_text_view;
      TextView accessTimeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (accessTimeTitleTextView == null) {
        break missingId;
      }

      id = R.id.activity_access_user_detail_divider_view;
      View activityAccessUserDetailDividerView = ViewBindings.findChildViewById(rootView, id);
      if (activityAccessUserDetailDividerView == null) {
        break missingId;
      }

      id = R.id.activity_access_user_detail_lock_function;
      TitleTextView lockFunctionTextView = ViewBindings.findChildViewById(rootView, id);
      if (lockFunctionTextView == null) {
        break missingId;
      }

      id = R.id.activity_access_user_detail_lock_log;
      TitleTextView lockLogTextView = ViewBindings.findChildViewById(rootView, id);
      if (lockLogTextView == null) {
        break missingId;
      }

      id = R.id.activity_access_user_detail_oac;
      TitleTextView oacTextView = ViewBindings.findChildViewById(rootView, id);
      if (oacTextView == null) {
        break missingId;
      }

      id = R.id.activity_access_user_detail_sub_admin;
      TitleTextView subAdminTextView = ViewBindings.findChildViewById(rootView, id);
      if (subAdminTextView == null) {
        break missingId;
      }

      id = R.id.activity_access_user_detail_video_doorbell;
      TitleTextView videoDoorbellTextView = ViewBindings.findChildViewById(rootView, id);
      if (videoDoorbellTextView == null) {
        break missingId;
      }

      id = R.id.department_text_view;
      TitleTextView departmentTextView = ViewBindings.findChildViewById(rootView, id);
      if (departmentTextView == null) {
        break missingId;
      }

      id = R.id.duress_alarm_divider_view;
      View duressAlarmDividerView = ViewBindings.findChildViewById(rootView, id);
      if (duressAlarmDividerView == null) {
        break missingId;
      }

      id = R.id.duress_alarm_text_view;
      TitleTextView duressAlarmTextView = ViewBindings.findChildViewById(rootView, id);
      if (duressAlarmTextView == null) {
        break missingId;
      }

      id = R.id.e_badge_divider_view;
      View eBadgeDividerView = ViewBindings.findChildViewById(rootView, id);
      if (eBadgeDividerView == null) {
        break missingId;
      }

      id = R.id.e_badge_text_view;
      TitleTextView eBadgeTextView = ViewBindings.findChildViewById(rootView, id);
      if (eBadgeTextView == null) {
        break missingId;
      }

      id = R.id.email_text_view;
      TitleTextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.face_id_text_view;
      TitleTextView faceIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (faceIdTextView == null) {
        break missingId;
      }

      id = R.id.fingerprint_divider_view;
      View fingerprintDividerView = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintDividerView == null) {
        break missingId;
      }

      id = R.id.fingerprint_text_view;
      TitleTextView fingerprintTextView = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintTextView == null) {
        break missingId;
      }

      id = R.id.head_layout;
      LinearLayout headLayout = ViewBindings.findChildViewById(rootView, id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.multi_user_authentication_text_view;
      TitleTextView multiUserAuthenticationTextView = ViewBindings.findChildViewById(rootView, id);
      if (multiUserAuthenticationTextView == null) {
        break missingId;
      }

      id = R.id.multiple_verification_text_view;
      TitleTextView multipleVerificationTextView = ViewBindings.findChildViewById(rootView, id);
      if (multipleVerificationTextView == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.position_text_view;
      TitleTextView positionTextView = ViewBindings.findChildViewById(rootView, id);
      if (positionTextView == null) {
        break missingId;
      }

      id = R.id.profile_circle_image_view;
      CircleImageView profileCircleImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileCircleImageView == null) {
        break missingId;
      }

      id = R.id.rfid_divider_view;
      View rfidDividerView = ViewBindings.findChildViewById(rootView, id);
      if (rfidDividerView == null) {
        break missingId;
      }

      id = R.id.rfid_text_view;
      TitleTextView rfidTextView = ViewBindings.findChildViewById(rootView, id);
      if (rfidTextView == null) {
        break missingId;
      }

      // The root itself fills this role, so there is no lookup. The cast throws ClassCastException
      // if the root has any other type. It runs after the earlier lookups, so a missing view
      // earlier in the order is reported first.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.toolbar_layout;
      // The included layout's top view is found as a plain View, because only its ID is needed
      // before it is wrapped.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The included layout's own lookups happen inside AppbarLayoutBinding.bind. Nothing here
      // catches exceptions, so any exception it throws propagates out of this method unchanged.
      AppbarLayoutBinding binding_toolbarLayout = AppbarLayoutBinding.bind(toolbarLayout);

      id = R.id.user_id_text_view;
      TitleTextView userIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (userIdTextView == null) {
        break missingId;
      }

      // rootView is cast again. The swipeRefreshLayout argument is the same reference, so the
      // constructor receives one object in two slots.
      return new ActivityAccessUserDetailBinding((SwipeRefreshLayout) rootView,
          accessCodeDividerView, accessCodeTextView, accessTimeHintTextView, accessTimeLayoutView,
          accessTimeRightImageView, accessTimeTitleTextView, activityAccessUserDetailDividerView,
          lockFunctionTextView, lockLogTextView, oacTextView, subAdminTextView,
          videoDoorbellTextView, departmentTextView, duressAlarmDividerView, duressAlarmTextView,
          eBadgeDividerView, eBadgeTextView, emailTextView, faceIdTextView,
          fingerprintDividerView, fingerprintTextView, headLayout, multiUserAuthenticationTextView,
          multipleVerificationTextView, nameTextView, positionTextView, profileCircleImageView,
          rfidDividerView, rfidTextView, swipeRefreshLayout, binding_toolbarLayout, userIdTextView);
    }
    // This is reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, which keeps the promise that every
    // stored field is non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
