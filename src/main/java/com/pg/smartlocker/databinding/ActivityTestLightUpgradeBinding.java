/*
 * Binds R.layout.activity_test_light_upgrade to typed fields: a TextView, a ProgressBar, a
 * RecyclerView and an included app bar, all under a LinearLayout root. inflate hands the root to
 * bind, which requires all four and throws an exception naming the first id it cannot find.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

public final class ActivityTestLightUpgradeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView otaSize;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds a nested binding, so the app bar's children are reached through AppbarLayoutBinding
   * rather than through this class.
   */
  @NonNull
  public final AppbarLayoutBinding toolbarLayout;

  public ActivityTestLightUpgradeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView otaSize, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull AppbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.otaSize = otaSize;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestLightUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestLightUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_test_light_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestLightUpgradeBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Lookup order decides the error: ota_size is checked first, so if both it and recycler_view
    // are missing, only ota_size is named.
    missingId: {
      id = R.id.ota_size;
      TextView otaSize = ViewBindings.findChildViewById(rootView, id);
      if (otaSize == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // A failure inside the included layout is thrown by AppbarLayoutBinding.bind itself.
      AppbarLayoutBinding binding_toolbarLayout = AppbarLayoutBinding.bind(toolbarLayout);

      // An unchecked cast of the root: a root that is not a LinearLayout throws
      // ClassCastException.
      return new ActivityTestLightUpgradeBinding((LinearLayout) rootView, otaSize, progressBar,
          recyclerView, binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
