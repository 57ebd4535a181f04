/*
 * Holds only a root view for the guide screen; there is no bind or inflate, so callers must supply
 * the view.
 */
package com.pg.smartlocker.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ActivityTapcomSettingGuideBinding implements ViewBinding {

  private final View rootView;

  public ActivityTapcomSettingGuideBinding(View rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
