/*
 * Implements ViewBinding with no views; getRoot returns null.
 */
package com.pg.smartlocker.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ActivityAddOtherTipsBinding implements ViewBinding {
  @Override
  public View getRoot() {
    return null;
  }
}
