/*
 * Binds fragment_sub_lock_setting: a FrameLayout root with a loading ProgressBar, a settings
 * LinearLayout, rows for remote control, notifications and smart alert, a notification Switch, and
 * texts for model, firmware, dev version, camera version and remote state. inflate feeds the new
 * root to bind. bind checks the eleven ids in a fixed order and either builds the binding with all
 * of them or throws naming the first one absent.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

public final class FragmentSubLockSettingBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * remoteControlLayout and turnOnNotificationLayout come from ids starting with fl_ but are typed
   * LinearLayout, so those elements must be LinearLayouts or bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout remoteControlLayout;

  @NonNull
  public final LinearLayout turnOnNotificationLayout;

  @NonNull
  public final LinearLayout smartAlertLayout;

  /**
   * loadingProgress comes from R.id.progressBar_loading and settingsView from R.id.setview; both
   * are separate children of the root, and this class only stores them without changing their
   * visibility.
   */
  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final LinearLayout settingsView;

  /**
   * Typed as android.widget.Switch, so the element with R.id.switch_turn_on_notification must be a
   * Switch or a subclass of it.
   */
  @NonNull
  public final Switch turnOnNotificationSwitch;

  @NonNull
  public final TextView cameraVersionText;

  @NonNull
  public final TextView devVersionText;

  @NonNull
  public final TextView firmwareText;

  @NonNull
  public final TextView modelText;

  @NonNull
  public final TextView remoteStateText;

  public FragmentSubLockSettingBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout remoteControlLayout, @NonNull LinearLayout turnOnNotificationLayout,
      @NonNull LinearLayout smartAlertLayout, @NonNull ProgressBar loadingProgress,
      @NonNull LinearLayout settingsView, @NonNull Switch turnOnNotificationSwitch,
      @NonNull TextView cameraVersionText, @NonNull TextView devVersionText,
      @NonNull TextView firmwareText, @NonNull TextView modelText,
      @NonNull TextView remoteStateText) {
    this.rootView = rootView;
    this.remoteControlLayout = remoteControlLayout;
    this.turnOnNotificationLayout = turnOnNotificationLayout;
    this.smartAlertLayout = smartAlertLayout;
    this.loadingProgress = loadingProgress;
    this.settingsView = settingsView;
    this.turnOnNotificationSwitch = turnOnNotificationSwitch;
    this.cameraVersionText = cameraVersionText;
    this.devVersionText = devVersionText;
    this.firmwareText = firmwareText;
    this.modelText = modelText;
    this.remoteStateText = remoteStateText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubLockSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubLockSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; a parent only supplies LayoutParams here.
    View root = inflater.inflate(R.layout.fragment_sub_lock_setting, parent, false);
    // With a true flag and a null parent, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so a failed lookup leaves the root already inside the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSubLockSettingBinding bind(@NonNull View rootView) {
    // Breaking out of this block reports the id of the first missing view.
    int id;
    // Lookups below run in order; the first null one ends the block.
    missingId: {
      // If fl_remote_control is present but fl_turn_on_notification is not, id equals
      // R.id.fl_turn_on_notification when the block is left, and that name is reported.
      id = R.id.fl_remote_control;
      LinearLayout remoteControlLayout = ViewBindings.findChildViewById(rootView, id);
      if (remoteControlLayout == null) {
        break missingId;
      }

      id = R.id.fl_turn_on_notification;
      LinearLayout turnOnNotificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (turnOnNotificationLayout == null) {
        break missingId;
      }

      id = R.id.line_smart_alert;
      LinearLayout smartAlertLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartAlertLayout == null) {
        break missingId;
      }

      id = R.id.progressBar_loading;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.setview;
      LinearLayout settingsView = ViewBindings.findChildViewById(rootView, id);
      if (settingsView == null) {
        break missingId;
      }

      id = R.id.switch_turn_on_notification;
      Switch turnOnNotificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (turnOnNotificationSwitch == null) {
        break missingId;
      }

      id = R.id.tv_lock_setting_camera_version;
      TextView cameraVersionText = ViewBindings.findChildViewById(rootView, id);
      if (cameraVersionText == null) {
        break missingId;
      }

      id = R.id.tv_lock_setting_dev_version;
      TextView devVersionText = ViewBindings.findChildViewById(rootView, id);
      if (devVersionText == null) {
        break missingId;
      }

      id = R.id.tv_lock_setting_firmware;
      TextView firmwareText = ViewBindings.findChildViewById(rootView, id);
      if (firmwareText == null) {
        break missingId;
      }

      id = R.id.tv_lock_setting_model;
      TextView modelText = ViewBindings.findChildViewById(rootView, id);
      if (modelText == null) {
        break missingId;
      }

      id = R.id.tv_remote_state;
      TextView remoteStateText = ViewBindings.findChildViewById(rootView, id);
      if (remoteStateText == null) {
        break missingId;
      }

      // Reached only when all eleven views exist; casting a root that is not a FrameLayout throws
      // ClassCastException.
      return new FragmentSubLockSettingBinding((FrameLayout) rootView, remoteControlLayout,
          turnOnNotificationLayout, smartAlertLayout, loadingProgress, settingsView,
          turnOnNotificationSwitch, cameraVersionText, devVersionText, firmwareText, modelText,
          remoteStateText);
    }
    // Converts the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
