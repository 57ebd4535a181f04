/*
 * Gives typed access only to the root of the activity_new_tapcom_setting layout. inflate builds
 * the tree, and bind checks the root for null and casts it to NestedScrollView without looking up
 * any children. The constructor is private, so instances come only from bind.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.quarinor.smartlock.pro.R;

public final class ActivityNewTapcomSettingBinding implements ViewBinding {
  /**
   * Private, unlike the public rootView fields of the other bindings here; getRoot() is the only
   * way to read it.
   */
  @NonNull
  private final NestedScrollView rootView;

  private ActivityNewTapcomSettingBinding(@NonNull NestedScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewTapcomSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewTapcomSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_new_tapcom_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewTapcomSettingBinding bind(@NonNull View rootView) {
    // An explicit runtime check, because @NonNull is only an annotation and does not stop a null
    // from arriving.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's top element is not a NestedScrollView.
    return new ActivityNewTapcomSettingBinding((NestedScrollView) rootView);
  }
}
