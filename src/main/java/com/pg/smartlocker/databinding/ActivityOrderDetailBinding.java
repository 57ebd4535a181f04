/*
 * Wraps the order-detail screen layout so that code can reach each of its views through a typed
 * field instead of repeated findViewById calls. The static inflate methods turn the layout
 * resource into a view tree and pass its root to bind. bind looks up every required id under that
 * root, in a fixed order, and stops at the first one that is absent. If all are present, bind
 * hands the views to the constructor, which only stores them. Once built, the object holds final
 * references that share the same view tree and never change. The toolbar is the one exception to
 * plain views: it is held as a nested AppbarLayoutTranBinding built from the toolbar_layout view.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

/**
 * Holds one final reference per required view in activity_order_detail plus the root, and gets
 * every instance from bind. No field is ever reassigned, so an instance stays tied to the single
 * view tree it was bound against. Inflating the layout again gives new views that need a new
 * binding.
 */
public final class ActivityOrderDetailBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to ConstraintLayout. It is what getRoot returns,
   * and an activity would normally pass it to setContentView.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found by the id action_layout. Like every LinearLayout field here, it is searched from
   * rootView rather than from its expected parent, so bind does not check how these views are
   * nested.
   */
  @NonNull
  public final LinearLayout actionLayout;

  /**
   * The one FrameLayout field. It is looked up by id alone, so the view in the layout must be a
   * FrameLayout or a subclass, or the assignment from findChildViewById fails with a
   * ClassCastException at run time.
   */
  @NonNull
  public final FrameLayout actionModifyLayout;

  /**
   * A TextView that stands alone with no matching Tip partner, unlike most text fields below.
   */
  @NonNull
  public final TextView activityOrderDetailOrderTip;

  /**
   * Starts the first of many value and Tip pairs, such as address, area, room, and serial numbers.
   * Each half of a pair has its own id and its own null check, so a layout that drops either half
   * makes bind throw.
   */
  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final TextView addressTextViewTip;

  @NonNull
  public final TextView areaTextView;

  @NonNull
  public final TextView areaTextViewTip;

  /**
   * The LinearLayout is bound separately from the title and time TextViews listed next. Hiding
   * this layout and setting text on its children are independent calls on three different fields.
   */
  @NonNull
  public final LinearLayout autoLockLayout;

  @NonNull
  public final TextView autoLockTimeTextView;

  @NonNull
  public final TextView autoLockTimeTitleTextView;

  /**
   * A group that has its own title view in detectionLayoutTitle as well as state and time
   * value/Tip pairs. All five are found separately from the root.
   */
  @NonNull
  public final LinearLayout detectionLayout;

  @NonNull
  public final TextView detectionLayoutTitle;

  @NonNull
  public final TextView detectionStateTextView;

  @NonNull
  public final TextView detectionStateTextViewTip;

  @NonNull
  public final TextView detectionTimeTextView;

  @NonNull
  public final TextView detectionTimeTextViewTip;

  @NonNull
  public final TextView electricityTextView;

  @NonNull
  public final TextView electricityTextViewTip;

  @NonNull
  public final TextView hubInstalledTimeTextView;

  @NonNull
  public final TextView hubInstalledTimeTextViewTip;

  @NonNull
  public final TextView hubSerialNumberTextView;

  @NonNull
  public final TextView hubSerialNumberTextViewTip;

  /**
   * hubStateLayout and hubStateTextView are a container and a value with no Tip or title partner,
   * which differs from the detection group above.
   */
  @NonNull
  public final LinearLayout hubStateLayout;

  @NonNull
  public final TextView hubStateTextView;

  @NonNull
  public final LinearLayout lockConnectionPromptToneLayout;

  @NonNull
  public final TextView lockConnectionPromptToneTextView;

  @NonNull
  public final TextView lockConnectionPromptToneTitleTextView;

  @NonNull
  public final TextView lockInstalledTimeTextView;

  @NonNull
  public final TextView lockInstalledTimeTextViewTip;

  @NonNull
  public final TextView lockSerialNumberTextView;

  @NonNull
  public final TextView lockSerialNumberTextViewTip;

  /**
   * One of two LinearLayouts for the lock, next to lockStateLayout. Nothing in this code links the
   * setting rows (auto lock, tones, welcome mode and others) to this layout.
   */
  @NonNull
  public final LinearLayout lockSettingLayout;

  @NonNull
  public final LinearLayout lockStateLayout;

  @NonNull
  public final TextView lockStateTextView;

  @NonNull
  public final TextView lockTypeTextView;

  @NonNull
  public final TextView lockTypeTextViewTip;

  @NonNull
  public final TextView openCloseTextView;

  @NonNull
  public final TextView openCloseTextViewTip;

  @NonNull
  public final TextView orderBuildingView;

  @NonNull
  public final TextView orderBuildingViewTip;

  /**
   * The first of three action TextViews: finish, modify and unlock. None has a listener attached
   * here, so any click handling has to be set by the code that owns this binding.
   */
  @NonNull
  public final TextView orderDetailActionFinish;

  @NonNull
  public final TextView orderDetailActionModify;

  @NonNull
  public final TextView orderDetailActionUnlock;

  @NonNull
  public final TextView orderPmcView;

  @NonNull
  public final TextView orderPmcViewTip;

  @NonNull
  public final TextView orderPropertyView;

  @NonNull
  public final TextView orderPropertyViewTip;

  /**
   * A standalone state view that sits apart from the review and detection state pairs.
   */
  @NonNull
  public final TextView orderStateTextView;

  /**
   * A container for photos, bound apart from photosTitleTextView. Its children beyond the title
   * are not reached through this class.
   */
  @NonNull
  public final LinearLayout photosLayout;

  @NonNull
  public final TextView photosTitleTextView;

  /**
   * The field and the id use the same name, random_cipher_mode, and go with a text view and a
   * title view like the other setting rows.
   */
  @NonNull
  public final LinearLayout randomCipherModeLayout;

  @NonNull
  public final TextView randomCipherModeTextView;

  @NonNull
  public final TextView randomCipherModeTitleTextView;

  @NonNull
  public final TextView reasonTextView;

  @NonNull
  public final TextView reasonTextViewTip;

  /**
   * The only RecyclerView in the layout. bind sets no adapter or layout manager on it, so it shows
   * nothing until its owner supplies both.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView remarkTextView;

  @NonNull
  public final TextView remarkTextViewTip;

  /**
   * The review group's container. Its state and time pairs below are bound independently of it.
   */
  @NonNull
  public final LinearLayout reviewLayout;

  @NonNull
  public final TextView reviewStateTextView;

  @NonNull
  public final TextView reviewStateTextViewTip;

  @NonNull
  public final TextView reviewTimeTextView;

  @NonNull
  public final TextView reviewTimeTextViewTip;

  @NonNull
  public final TextView roomTextView;

  @NonNull
  public final TextView roomTextViewTip;

  @NonNull
  public final TextView serialNumberTextView;

  /**
   * Holds the value returned by AppbarLayoutTranBinding.bind, not the toolbar_layout view itself.
   * Views inside the toolbar are reached through this nested object rather than through fields of
   * this class.
   */
  @NonNull
  public final AppbarLayoutTranBinding toolbarLayout;

  @NonNull
  public final LinearLayout touchToneLayout;

  @NonNull
  public final TextView touchToneTextView;

  @NonNull
  public final TextView touchToneTitleTextView;

  @NonNull
  public final LinearLayout touchscreenToLockLayout;

  @NonNull
  public final TextView touchscreenToLockTextView;

  @NonNull
  public final TextView touchscreenToLockTitleTextView;

  /**
   * A standalone TextView with no value partner. It is required by bind like every other field.
   */
  @NonNull
  public final TextView validationRecordTip;

  /**
   * The last setting row (layout, value, title). Its title view is the final id bind checks, so a
   * layout missing only that view fails after all the other lookups have run.
   */
  @NonNull
  public final LinearLayout welcomeModeLayout;

  @NonNull
  public final TextView welcomeModeTextView;

  @NonNull
  public final TextView welcomeModeTitleTextView;

  public ActivityOrderDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionLayout, @NonNull FrameLayout actionModifyLayout,
      @NonNull TextView activityOrderDetailOrderTip, @NonNull TextView addressTextView,
      @NonNull TextView addressTextViewTip, @NonNull TextView areaTextView,
      @NonNull TextView areaTextViewTip, @NonNull LinearLayout autoLockLayout,
      @NonNull TextView autoLockTimeTextView, @NonNull TextView autoLockTimeTitleTextView,
      @NonNull LinearLayout detectionLayout, @NonNull TextView detectionLayoutTitle,
      @NonNull TextView detectionStateTextView, @NonNull TextView detectionStateTextViewTip,
      @NonNull TextView detectionTimeTextView, @NonNull TextView detectionTimeTextViewTip,
      @NonNull TextView electricityTextView, @NonNull TextView electricityTextViewTip,
      @NonNull TextView hubInstalledTimeTextView, @NonNull TextView hubInstalledTimeTextViewTip,
      @NonNull TextView hubSerialNumberTextView, @NonNull TextView hubSerialNumberTextViewTip,
      @NonNull LinearLayout hubStateLayout, @NonNull TextView hubStateTextView,
      @NonNull LinearLayout lockConnectionPromptToneLayout,
      @NonNull TextView lockConnectionPromptToneTextView,
      @NonNull TextView lockConnectionPromptToneTitleTextView,
      @NonNull TextView lockInstalledTimeTextView, @NonNull TextView lockInstalledTimeTextViewTip,
      @NonNull TextView lockSerialNumberTextView, @NonNull TextView lockSerialNumberTextViewTip,
      @NonNull LinearLayout lockSettingLayout, @NonNull LinearLayout lockStateLayout,
      @NonNull TextView lockStateTextView, @NonNull TextView lockTypeTextView,
      @NonNull TextView lockTypeTextViewTip, @NonNull TextView openCloseTextView,
      @NonNull TextView openCloseTextViewTip, @NonNull TextView orderBuildingView,
      @NonNull TextView orderBuildingViewTip, @NonNull TextView orderDetailActionFinish,
      @NonNull TextView orderDetailActionModify, @NonNull TextView orderDetailActionUnlock,
      @NonNull TextView orderPmcView, @NonNull TextView orderPmcViewTip,
      @NonNull TextView orderPropertyView, @NonNull TextView orderPropertyViewTip,
      @NonNull TextView orderStateTextView, @NonNull LinearLayout photosLayout,
      @NonNull TextView photosTitleTextView, @NonNull LinearLayout randomCipherModeLayout,
      @NonNull TextView randomCipherModeTextView, @NonNull TextView randomCipherModeTitleTextView,
      @NonNull TextView reasonTextView, @NonNull TextView reasonTextViewTip,
      @NonNull RecyclerView recyclerView, @NonNull TextView remarkTextView,
      @NonNull TextView remarkTextViewTip, @NonNull LinearLayout reviewLayout,
      @NonNull TextView reviewStateTextView, @NonNull TextView reviewStateTextViewTip,
      @NonNull TextView reviewTimeTextView, @NonNull TextView reviewTimeTextViewTip,
      @NonNull TextView roomTextView, @NonNull TextView roomTextViewTip,
      @NonNull TextView serialNumberTextView, @NonNull AppbarLayoutTranBinding toolbarLayout,
      @NonNull LinearLayout touchToneLayout, @NonNull TextView touchToneTextView,
      @NonNull TextView touchToneTitleTextView, @NonNull LinearLayout touchscreenToLockLayout,
      @NonNull TextView touchscreenToLockTextView, @NonNull TextView touchscreenToLockTitleTextView,
      @NonNull TextView validationRecordTip, @NonNull LinearLayout welcomeModeLayout,
      @NonNull TextView welcomeModeTextView, @NonNull TextView welcomeModeTitleTextView) {
    // These assignments copy the parameters in declaration order. Adding a view means changing the
    // field, the parameter, this assignment, the lookup in bind and the argument in the return
    // statement in bind, all in the same place in the order.
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.actionModifyLayout = actionModifyLayout;
    this.activityOrderDetailOrderTip = activityOrderDetailOrderTip;
    this.addressTextView = addressTextView;
    this.addressTextViewTip = addressTextViewTip;
    this.areaTextView = areaTextView;
    this.areaTextViewTip = areaTextViewTip;
    this.autoLockLayout = autoLockLayout;
    this.autoLockTimeTextView = autoLockTimeTextView;
    this.autoLockTimeTitleTextView = autoLockTimeTitleTextView;
    this.detectionLayout = detectionLayout;
    this.detectionLayoutTitle = detectionLayoutTitle;
    this.detectionStateTextView = detectionStateTextView;
    this.detectionStateTextViewTip = detectionStateTextViewTip;
    this.detectionTimeTextView = detectionTimeTextView;
    this.detectionTimeTextViewTip = detectionTimeTextViewTip;
    this.electricityTextView = electricityTextView;
    this.electricityTextViewTip = electricityTextViewTip;
    this.hubInstalledTimeTextView = hubInstalledTimeTextView;
    this.hubInstalledTimeTextViewTip = hubInstalledTimeTextViewTip;
    this.hubSerialNumberTextView = hubSerialNumberTextView;
    this.hubSerialNumberTextViewTip = hubSerialNumberTextViewTip;
    this.hubStateLayout = hubStateLayout;
    this.hubStateTextView = hubStateTextView;
    this.lockConnectionPromptToneLayout = lockConnectionPromptToneLayout;
    this.lockConnectionPromptToneTextView = lockConnectionPromptToneTextView;
    this.lockConnectionPromptToneTitleTextView = lockConnectionPromptToneTitleTextView;
    this.lockInstalledTimeTextView = lockInstalledTimeTextView;
    this.lockInstalledTimeTextViewTip = lockInstalledTimeTextViewTip;
    this.lockSerialNumberTextView = lockSerialNumberTextView;
    this.lockSerialNumberTextViewTip = lockSerialNumberTextViewTip;
    this.lockSettingLayout = lockSettingLayout;
    this.lockStateLayout = lockStateLayout;
    this.lockStateTextView = lockStateTextView;
    this.lockTypeTextView = lockTypeTextView;
    this.lockTypeTextViewTip = lockTypeTextViewTip;
    this.openCloseTextView = openCloseTextView;
    this.openCloseTextViewTip = openCloseTextViewTip;
    this.orderBuildingView = orderBuildingView;
    this.orderBuildingViewTip = orderBuildingViewTip;
    this.orderDetailActionFinish = orderDetailActionFinish;
    this.orderDetailActionModify = orderDetailActionModify;
    this.orderDetailActionUnlock = orderDetailActionUnlock;
    this.orderPmcView = orderPmcView;
    this.orderPmcViewTip = orderPmcViewTip;
    this.orderPropertyView = orderPropertyView;
    this.orderPropertyViewTip = orderPropertyViewTip;
    this.orderStateTextView = orderStateTextView;
    this.photosLayout = photosLayout;
    this.photosTitleTextView = photosTitleTextView;
    this.randomCipherModeLayout = randomCipherModeLayout;
    this.randomCipherModeTextView = randomCipherModeTextView;
    this.randomCipherModeTitleTextView = randomCipherModeTitleTextView;
    this.reasonTextView = reasonTextView;
    this.reasonTextViewTip = reasonTextViewTip;
    this.recyclerView = recyclerView;
    this.remarkTextView = remarkTextView;
    this.remarkTextViewTip = remarkTextViewTip;
    this.reviewLayout = reviewLayout;
    this.reviewStateTextView = reviewStateTextView;
    this.reviewStateTextViewTip = reviewStateTextViewTip;
    this.reviewTimeTextView = reviewTimeTextView;
    this.reviewTimeTextViewTip = reviewTimeTextViewTip;
    this.roomTextView = roomTextView;
    this.roomTextViewTip = roomTextViewTip;
    this.serialNumberTextView = serialNumberTextView;
    this.toolbarLayout = toolbarLayout;
    this.touchToneLayout = touchToneLayout;
    this.touchToneTextView = touchToneTextView;
    this.touchToneTitleTextView = touchToneTitleTextView;
    this.touchscreenToLockLayout = touchscreenToLockLayout;
    this.touchscreenToLockTextView = touchscreenToLockTextView;
    this.touchscreenToLockTitleTextView = touchscreenToLockTitleTextView;
    this.validationRecordTip = validationRecordTip;
    this.welcomeModeLayout = welcomeModeLayout;
    this.welcomeModeTextView = welcomeModeTextView;
    this.welcomeModeTitleTextView = welcomeModeTitleTextView;
  }

  /**
   * Returns the stored root without any lookup. Repeated calls give the same instance.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. When LayoutInflater has no parent, it cannot build
   * LayoutParams from the root's layout_ attributes, so these are not applied until the root is
   * added to a container.
   */
  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates, optionally attaches to the parent, and then binds. If attachToParent is true, parent
   * must be non-null, because parent.addView is called on it directly. If the layout lacks a
   * required id, bind throws after inflation, and with attachToParent true the root has already
   * been added to parent by then.
   */
  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachment to false lets the inflater create LayoutParams that
    // fit parent's type, yet leaves the view detached. Attachment is then done by addView below,
    // which is the only path that can add the view.
    View root = inflater.inflate(R.layout.activity_order_detail, parent, false);
    if (attachToParent) {
      // addView with one argument puts the root after the parent's existing children and keeps the
      // LayoutParams made during inflation.
      parent.addView(root);
    }
    // Binding runs after attachment. The lookups search from root, so where root sits in parent's
    // tree does not change what they find.
    return bind(root);
  }

  /**
   * Looks up each required id under rootView in a fixed sequence and builds the binding only if
   * every lookup succeeds. The first null stops the search and turns into a NullPointerException
   * that names that id. rootView must be a ConstraintLayout, because the return statement casts
   * it. That cast runs only after all the lookups have passed.
   */
  @NonNull
  public static ActivityOrderDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name below.
    int id;
    // A break from anywhere in this labelled block jumps straight past the return to the error
    // code. At that point id still holds the resource id of the lookup that just failed, which is
    // why every step writes id before it searches.
    missingId: {
      // Lookups follow the alphabetical order of the ids, so only the first missing one is
      // reported. For example, if action_layout is found but action_modify_layout is not, id
      // equals R.id.action_modify_layout when the break fires, and the exception names that id
      // even if later views are missing too.
      id = R.id.action_layout;
      // findChildViewById searches rootView's descendants and returns null on a miss instead of
      // throwing. The generic return type is inferred from the local variable's declared type.
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      // A missing view and a view of the wrong class fail differently. A missing view gives null
      // and the named exception below. A view of the wrong class passes the null check, so the
      // typed assignment throws a ClassCastException and the error code is never reached.
      id = R.id.action_modify_layout;
      FrameLayout actionModifyLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionModifyLayout == null) {
        break missingId;
      }

      id = R.id.activity_order_detail_order_tip;
      TextView activityOrderDetailOrderTip = ViewBindings.findChildViewById(rootView, id);
      if (activityOrderDetailOrderTip == null) {
        break missingId;
      }

      id = R.id.address_text_view;
      TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.address_text_view_tip;
      TextView addressTextViewTip = ViewBindings.findChildViewById(rootView, id);
      if (addressTextViewTip == null) {
        break missingId;
      }

      id = R.id.area_text_view;
      TextView areaTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaTextView == null) {
        break missingId;
      }

      id = R.id.area_text_view_tip;
      TextView areaTextViewTip = ViewBindings.findChildViewById(rootView, id);
      if (areaTextViewTip == null) {
        break missingId;
      }

      id = R.id.auto_lock_layout;
      LinearLayout autoLockLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoLockLayout == null) {
        break missingId;
      }

      id = R.id.auto_lock_time_text_view;
      TextView autoLockTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (autoLockTimeTextView == null) {
        break missingId;
      }

      id = R.id.auto_lock_time_title_text_view;
      TextView autoLockTimeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (autoLockTimeTitleTextView == null) {
        break missingId;
      }

      id = R.id.detection_layout;
      LinearLayout detectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (detectionLayout == null) {
        break missingId;
      }

      id = R.id.detection_layout_title;
      TextView detectionLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (detectionLayoutTitle == null) {
        break missingId;
      }

      id = R.id.detection_state_text_view;
      TextView detectionStateTextView = ViewBindings.findChildViewById(rootView, id);
      if (detectionStateTextView == null) {
        break missingId;
      }

      id = R.id.detection_state_text_view_tip;
      TextView detectionStateTextViewTip = ViewBindings.findChildViewById(rootView, id);
      if (detectionStateTextViewTip == null) {
        break missingId;
      }

      id = R.id.detection_time_text_view;
      TextView detectionTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (detectionTimeTextView == null) {
        break missingId;
      }

      // Each pair is checked value first, then Tip. If both halves of a pair are missing, the
      // error names only the value view's id.
      id = R.id.detection_time_text_view_tip;
      TextView detectionTimeTextViewTip = ViewBindings.findChildViewById(rootView, id);
      if (detectionTimeTextViewTip == null) {
        break missingId;
      }

      id = R.id.electricity_text_view;
      TextView electricityTextView = ViewBindings.findChildViewById(rootView, id);
      if (electricityTextView == null) {
        break missingId;
      }

      id = R.id.electricity_text_view_tip;
      TextView electricityTextViewTip = ViewBindings.findChildViewById(rootView, id);
      if (electricityTextViewTip == null) {
        break missingId;
      }

      id = R.id.hub_installed_time_text_view;
      TextView hubInstalledTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (hubInstalledTimeTextView == null) {
        break missingId;
      }

      id = R.id.hub_installed_time_text_view_tip;
      TextView hubInstalledTimeTextViewTip = ViewBindings.findChildViewById(rootView, id);
      if (hubInstalledTimeTextViewTip == null) {
        break missingId;
      }

      id = R.id.hub_serial_number_text_view;
      TextView hubSerialNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (hubSerialNumberTextView == null) {
        break missingId;
      }

      id = R.id.hub_serial_number_text_view_tip;
      TextView hubSerialNumberTextViewTip = ViewBindings.findChildViewById(rootView, id);
      if (hubSerialNumberTextViewTip == null) {
        break missingId;
      }

      id = R.id.hub_state_layout;
      LinearLayout hubStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (hubStateLayout == null) {
        break missingId;
      }

      id = R.id.hub_state_text_view;
      TextView hubStateTextView = ViewBindings.findChildViewById(rootView, id);
      if (hubStateTextView == null) {
        break missingId;
      }

      id = R.id.lock_connection_prompt_tone_layout;
      LinearLayout lockConnectionPromptToneLayout = ViewBindings.findChildViewById(rootView, id);
      if (lockConnectionPromptToneLayout == null) {
        break missingId;
      }

      id = R.id.lock_connection_prompt_tone_text_view;
      TextView lockConnectionPromptToneTextView = ViewBindings.findChildViewById(rootView, id);
      if (lockConnectionPromptToneTextView == null) {
        break missingId;
      }

      id = R.id.lock_connection_prompt_tone_title_text_view;
      TextView lockConnectionPromptToneTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (lockConnectionPromptToneTitleTextView == null) {
        break missingId;
      }

      id = R.id.lock_installed_time_text_view;
      TextView lockInstalledTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (lockInstalledTimeTextView == null) {
        break missingId;
      }

      id = R.id.lock_installed_time_text_view_tip;
      TextView lockInstalledTimeTextViewTip = ViewBindings.findChildViewById(rootView, id);
      if (lockInstalledTimeTextViewTip == null) {
        break missingId;
      }

      id = R.id.lock_serial_number_text_view;
      TextView lockSerialNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (lockSerialNumberTextView == null) {
        break missingId;
      }

      id = R.id.lock_serial_number_text_view_tip;
      TextView lockSerialNumberTextViewTip = ViewBindings.findChildViewById(rootView, id);
      if (lockSerialNumberTextViewTip == null) {
        break missingId;
      }

      // Reaching this point means every hub and lock value view above was found. The layout
      // lookups that follow keep the same all-or-nothing pattern.
      id = R.id.lock_setting_layout;
      LinearLayout lockSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingLayout == null) {
        break missingId;
      }

      id = R.id.lock_state_layout;
      LinearLayout lockStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (lockStateLayout == null) {
        break missingId;
      }

      id = R.id.lock_state_text_view;
      TextView lockStateTextView = ViewBindings.findChildViewById(rootView, id);
      if (lockStateTextView == null) {
        break missingId;
      }

      id = R.id.lock_type_text_view;
      TextView lockTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (lockTypeTextView == null) {
        break missingId;
      }

      id = R.id.lock_type_text_view_tip;
      TextView lockTypeTextViewTip = ViewBindings.findChildViewById(rootView, id);
      if (lockTypeTextViewTip == null) {
        break missingId;
      }

      id = R.id.open_close_text_view;
      TextView openCloseTextView = ViewBindings.findChildViewById(rootView, id);
      if (openCloseTextView == null) {
        break missingId;
      }

      id = R.id.open_close_text_view_tip;
      TextView openCloseTextViewTip = ViewBindings.findChildViewById(rootView, id);
      if (openCloseTextViewTip == null) {
        break missingId;
      }

      id = R.id.order_building_view;
      TextView orderBuildingView = ViewBindings.findChildViewById(rootView, id);
      if (orderBuildingView == null) {
        break missingId;
      }

      id = R.id.order_building_view_tip;
      TextView orderBuildingViewTip = ViewBindings.findChildViewById(rootView, id);
      if (orderBuildingViewTip == null) {
        break missingId;
      }

      id = R.id.order_detail_action_finish;
      TextView orderDetailActionFinish = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailActionFinish == null) {
        break missingId;
      }

      id = R.id.order_detail_action_modify;
      TextView orderDetailActionModify = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailActionModify == null) {
        break missingId;
      }

      id = R.id.order_detail_action_unlock;
      TextView orderDetailActionUnlock = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailActionUnlock == null) {
        break missingId;
      }

      id = R.id.order_pmc_view;
      TextView orderPmcView = ViewBindings.findChildViewById(rootView, id);
      if (orderPmcView == null) {
        break missingId;
      }

      id = R.id.order_pmc_view_tip;
      TextView orderPmcViewTip = ViewBindings.findChildViewById(rootView, id);
      if (orderPmcViewTip == null) {
        break missingId;
      }

      id = R.id.order_property_view;
      TextView orderPropertyView = ViewBindings.findChildViewById(rootView, id);
      if (orderPropertyView == null) {
        break missingId;
      }

      id = R.id.order_property_view_tip;
      TextView orderPropertyViewTip = ViewBindings.findChildViewById(rootView, id);
      if (orderPropertyViewTip == null) {
        break missingId;
      }

      id = R.id.order_state_text_view;
      TextView orderStateTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderStateTextView == null) {
        break missingId;
      }

      id = R.id.photos_layout;
      LinearLayout photosLayout = ViewBindings.findChildViewById(rootView, id);
      if (photosLayout == null) {
        break missingId;
      }

      id = R.id.photos_title_text_view;
      TextView photosTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (photosTitleTextView == null) {
        break missingId;
      }

      id = R.id.random_cipher_mode_layout;
      LinearLayout randomCipherModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (randomCipherModeLayout == null) {
        break missingId;
      }

      id = R.id.random_cipher_mode_text_view;
      TextView randomCipherModeTextView = ViewBindings.findChildViewById(rootView, id);
      if (randomCipherModeTextView == null) {
        break missingId;
      }

      id = R.id.random_cipher_mode_title_text_view;
      TextView randomCipherModeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (randomCipherModeTitleTextView == null) {
        break missingId;
      }

      id = R.id.reason_text_view;
      TextView reasonTextView = ViewBindings.findChildViewById(rootView, id);
      if (reasonTextView == null) {
        break missingId;
      }

      id = R.id.reason_text_view_tip;
      TextView reasonTextViewTip = ViewBindings.findChildViewById(rootView, id);
      if (reasonTextViewTip == null) {
        break missingId;
      }

      // The RecyclerView is looked up by id like the TextViews. If the layout placed a plain View
      // under recycler_view, the typed assignment would fail with a ClassCastException rather than
      // with the named exception.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.remark_text_view;
      TextView remarkTextView = ViewBindings.findChildViewById(rootView, id);
      if (remarkTextView == null) {
        break missingId;
      }

      id = R.id.remark_text_view_tip;
      TextView remarkTextViewTip = ViewBindings.findChildViewById(rootView, id);
      if (remarkTextViewTip == null) {
        break missingId;
      }

      id = R.id.review_layout;
      LinearLayout reviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (reviewLayout == null) {
        break missingId;
      }

      id = R.id.review_state_text_view;
      TextView reviewStateTextView = ViewBindings.findChildViewById(rootView, id);
      if (reviewStateTextView == null) {
        break missingId;
      }

      id = R.id.review_state_text_view_tip;
      TextView reviewStateTextViewTip = ViewBindings.findChildViewById(rootView, id);
      if (reviewStateTextViewTip == null) {
        break missingId;
      }

      id = R.id.review_time_text_view;
      TextView reviewTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (reviewTimeTextView == null) {
        break missingId;
      }

      id = R.id.review_time_text_view_tip;
      TextView reviewTimeTextViewTip = ViewBindings.findChildViewById(rootView, id);
      if (reviewTimeTextViewTip == null) {
        break missingId;
      }

      id = R.id.room_text_view;
      TextView roomTextView = ViewBindings.findChildViewById(rootView, id);
      if (roomTextView == null) {
        break missingId;
      }

      id = R.id.room_text_view_tip;
      TextView roomTextViewTip = ViewBindings.findChildViewById(rootView, id);
      if (roomTextViewTip == null) {
        break missingId;
      }

      id = R.id.serial_number_text_view;
      TextView serialNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (serialNumberTextView == null) {
        break missingId;
      }

      // The toolbar is fetched as a plain View, because what is needed is a root to pass to the
      // nested bind, not a particular widget type.
      id = R.id.toolbar_layout;
      // A null here uses the same missingId break as the other lookups, so a missing
      // toolbar_layout is reported by name like any other view.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The nested bind runs in the middle of the sequence, so its own work happens before the
      // touch-tone and later lookups. Anything it throws is not caught here, so it leaves bind
      // directly instead of going through the missingId handling.
      AppbarLayoutTranBinding binding_toolbarLayout = AppbarLayoutTranBinding.bind(toolbarLayout);

      id = R.id.touch_tone_layout;
      LinearLayout touchToneLayout = ViewBindings.findChildViewById(rootView, id);
      if (touchToneLayout == null) {
        break missingId;
      }

      id = R.id.touch_tone_text_view;
      TextView touchToneTextView = ViewBindings.findChildViewById(rootView, id);
      if (touchToneTextView == null) {
        break missingId;
      }

      id = R.id.touch_tone_title_text_view;
      TextView touchToneTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (touchToneTitleTextView == null) {
        break missingId;
      }

      id = R.id.touchscreen_to_lock_layout;
      LinearLayout touchscreenToLockLayout = ViewBindings.findChildViewById(rootView, id);
      if (touchscreenToLockLayout == null) {
        break missingId;
      }

      id = R.id.touchscreen_to_lock_text_view;
      TextView touchscreenToLockTextView = ViewBindings.findChildViewById(rootView, id);
      if (touchscreenToLockTextView == null) {
        break missingId;
      }

      id = R.id.touchscreen_to_lock_title_text_view;
      TextView touchscreenToLockTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (touchscreenToLockTitleTextView == null) {
        break missingId;
      }

      // A Tip-like view with no value partner. It still follows the break-on-null rule, so the
      // layout must contain it.
      id = R.id.validation_record_tip;
      TextView validationRecordTip = ViewBindings.findChildViewById(rootView, id);
      if (validationRecordTip == null) {
        break missingId;
      }

      id = R.id.welcome_mode_layout;
      LinearLayout welcomeModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (welcomeModeLayout == null) {
        break missingId;
      }

      id = R.id.welcome_mode_text_view;
      TextView welcomeModeTextView = ViewBindings.findChildViewById(rootView, id);
      if (welcomeModeTextView == null) {
        break missingId;
      }

      // The final lookup. Passing this check is the only way control reaches the return, so the
      // constructor never receives a null from bind.
      id = R.id.welcome_mode_title_text_view;
      TextView welcomeModeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (welcomeModeTitleTextView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only here, after every lookup has passed. So a root of
      // the wrong type with all children present throws ClassCastException at this line, while a
      // missing child is reported first. The argument order must match the constructor's parameter
      // order exactly.
      return new ActivityOrderDetailBinding((ConstraintLayout) rootView, actionLayout,
          actionModifyLayout, activityOrderDetailOrderTip, addressTextView, addressTextViewTip,
          areaTextView, areaTextViewTip, autoLockLayout, autoLockTimeTextView,
          autoLockTimeTitleTextView, detectionLayout, detectionLayoutTitle, detectionStateTextView,
          detectionStateTextViewTip, detectionTimeTextView, detectionTimeTextViewTip,
          electricityTextView, electricityTextViewTip, hubInstalledTimeTextView,
          hubInstalledTimeTextViewTip, hubSerialNumberTextView, hubSerialNumberTextViewTip,
          hubStateLayout, hubStateTextView, lockConnectionPromptToneLayout,
          lockConnectionPromptToneTextView, lockConnectionPromptToneTitleTextView,
          lockInstalledTimeTextView, lockInstalledTimeTextViewTip, lockSerialNumberTextView,
          lockSerialNumberTextViewTip, lockSettingLayout, lockStateLayout, lockStateTextView,
          lockTypeTextView, lockTypeTextViewTip, openCloseTextView, openCloseTextViewTip,
          orderBuildingView, orderBuildingViewTip, orderDetailActionFinish, orderDetailActionModify,
          orderDetailActionUnlock, orderPmcView, orderPmcViewTip, orderPropertyView,
          orderPropertyViewTip, orderStateTextView, photosLayout, photosTitleTextView,
          randomCipherModeLayout, randomCipherModeTextView, randomCipherModeTitleTextView,
          reasonTextView, reasonTextViewTip, recyclerView, remarkTextView, remarkTextViewTip,
          reviewLayout, reviewStateTextView, reviewStateTextViewTip, reviewTimeTextView,
          reviewTimeTextViewTip, roomTextView, roomTextViewTip, serialNumberTextView,
          binding_toolbarLayout, touchToneLayout, touchToneTextView, touchToneTitleTextView,
          touchscreenToLockLayout, touchscreenToLockTextView, touchscreenToLockTitleTextView,
          validationRecordTip, welcomeModeLayout, welcomeModeTextView, welcomeModeTitleTextView);
    }
    // Reached only by a break, with id set to the failed lookup. getResourceName gives the full
    // resource name, in the form package, then type id, then the entry name, for example a name
    // ending in :id/action_modify_layout in the earlier trace. The id comes from R, so it resolves
    // for resources packaged with the app.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the readable name rather than the raw integer, so the log shows which
    // view is missing without needing a lookup table. The exception type stays
    // NullPointerException no matter which view fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
