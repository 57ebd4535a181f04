/*
 * Turns the new-feature list layout into a typed holder of its recycler view, swipe-refresh
 * container and toolbar. Both inflate overloads end in bind. bind resolves the three children by
 * id in a fixed order, binds the toolbar subtree as a nested AppbarLayoutBinding and throws,
 * naming the first id it could not find.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

public final class ActivityNewFeatureListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final AppbarLayoutBinding toolbarLayout;

  public ActivityNewFeatureListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull AppbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewFeatureListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewFeatureListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is sized with parent's layout params but never attached by the inflater; the
    // explicit addView below does that, so bind always gets the layout root.
    View root = inflater.inflate(R.layout.activity_new_feature_list, parent, false);
    // When this flag is true, parent must be non-null; the one-argument overload always passes
    // false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewFeatureListBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The field is swipeRefresh but the layout id is swp_refresh; the lookup depends only on the
      // id matching the layout.
      id = R.id.swp_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      AppbarLayoutBinding binding_toolbarLayout = AppbarLayoutBinding.bind(toolbarLayout);

      // The top element of activity_new_feature_list must be a ConstraintLayout for this cast to
      // succeed.
      return new ActivityNewFeatureListBinding((ConstraintLayout) rootView, recyclerView,
          swipeRefresh, binding_toolbarLayout);
    }
    // id is reassigned before each lookup, so a missing swp_refresh yields that id's name and not
    // recycler_view's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
