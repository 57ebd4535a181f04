/*
 * Wraps only a root view for the unbind screen; getRoot returns it, and there are no child fields
 * or lookups.
 */
package com.pg.smartlocker.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ActivityTapcomSettingUnbindBinding implements ViewBinding {

  private final View rootView;

  public ActivityTapcomSettingUnbindBinding(View rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
