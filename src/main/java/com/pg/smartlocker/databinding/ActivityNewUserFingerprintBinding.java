/*
 * Binds the activity_new_user_fingerprint layout as three pieces: a LinearLayout root, a
 * WindowInsetsFrameLayout with id fragment_container and the toolbar subtree. inflate creates the
 * tree and hands the root to bind. bind resolves the two children, wraps the toolbar in
 * AppbarLayoutBinding and throws, naming the first id that is absent.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.view.WindowInsetsFrameLayout;

public final class ActivityNewUserFingerprintBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Resolved by the id fragment_container; that id, not the field name, is what must stay in step
   * with the layout.
   */
  @NonNull
  public final WindowInsetsFrameLayout fragmentContainer;

  @NonNull
  public final AppbarLayoutBinding toolbarLayout;

  public ActivityNewUserFingerprintBinding(@NonNull LinearLayout rootView,
      @NonNull WindowInsetsFrameLayout fragmentContainer,
      @NonNull AppbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewUserFingerprintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewUserFingerprintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends its layout params here; attaching happens in the branch below, and it
    // needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.activity_new_user_fingerprint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewUserFingerprintBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      // fragment_container is checked before toolbar_layout, and that order decides which id is
      // reported when both are missing.
      id = R.id.fragment_container;
      WindowInsetsFrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      AppbarLayoutBinding binding_toolbarLayout = AppbarLayoutBinding.bind(toolbarLayout);

      // Throws ClassCastException unless the layout's top element is a LinearLayout.
      return new ActivityNewUserFingerprintBinding((LinearLayout) rootView, fragmentContainer,
          binding_toolbarLayout);
    }
    // The message comes from the id held at the failed check. For example, a missing
    // toolbar_layout is reported after the container was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
