/*
 * Wraps a single root View and returns it from getRoot; no child views are looked up, so any View
 * type is accepted.
 */
package com.pg.smartlocker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemPropertyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  public ItemPropertyBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
