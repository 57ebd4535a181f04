/*
 * Declares a ViewBinding type that holds no views of its own: only the root it is bound to.
 */
package com.pg.smartlocker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentSeamPlaceholderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private FragmentSeamPlaceholderBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSeamPlaceholderBinding bind(@NonNull View rootView) {
    return new FragmentSeamPlaceholderBinding(rootView);
  }
}
