/*
 * Stores a single root View at construction and hands it back from getRoot; no children are
 * resolved, so any View works.
 */
package com.pg.smartlocker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemSeamDeviceSelectionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  public ItemSeamDeviceSelectionBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
