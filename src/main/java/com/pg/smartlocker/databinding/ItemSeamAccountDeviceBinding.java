/*
 * Keeps one root View in a private final field and returns it from getRoot, with no child views
 * bound or looked up.
 */
package com.pg.smartlocker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemSeamAccountDeviceBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  public ItemSeamAccountDeviceBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
