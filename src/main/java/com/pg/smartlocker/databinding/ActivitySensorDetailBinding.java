/*
 * Holds typed references to the views of the activity_sensor_detail layout: a fragment container,
 * an included app bar wrapped in its own binding, and the LinearLayout root. bind looks up the two
 * children by ID, then reuses the root for containerLayout. If either child is missing, it throws
 * a NullPointerException naming that ID.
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

public final class ActivitySensorDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * This field is typed as the custom WindowInsetsFrameLayout, so the view with ID
   * fragment_container must be of that class.
   */
  @NonNull
  public final WindowInsetsFrameLayout fragmentContainer;

  @NonNull
  public final AppbarLayoutBinding toolbarLayout;

  /**
   * Same object as rootView, because bind fills it by casting the root rather than by looking up a
   * child.
   */
  @NonNull
  public final LinearLayout containerLayout;

  public ActivitySensorDetailBinding(@NonNull LinearLayout rootView,
      @NonNull WindowInsetsFrameLayout fragmentContainer, @NonNull AppbarLayoutBinding toolbarLayout,
      @NonNull LinearLayout containerLayout) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.toolbarLayout = toolbarLayout;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySensorDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySensorDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root. Attaching is done explicitly afterwards,
    // and only when attachToParent is true with a non-null parent.
    View root = inflater.inflate(R.layout.activity_sensor_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySensorDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.fragment_container;
      WindowInsetsFrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The included app bar is found as a plain View and then wrapped by
      // AppbarLayoutBinding.bind. As a result, the field holds a nested binding rather than the
      // view itself.
      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      AppbarLayoutBinding binding_toolbarLayout = AppbarLayoutBinding.bind(toolbarLayout);

      // There is no lookup for the container: the root is cast twice, once for containerLayout and
      // once for rootView. A root that is not a LinearLayout throws ClassCastException.
      LinearLayout containerLayout = (LinearLayout) rootView;

      return new ActivitySensorDetailBinding((LinearLayout) rootView, fragmentContainer,
          binding_toolbarLayout, containerLayout);
    }
    // id still holds the ID of the failed lookup, either fragment_container or toolbar_layout.
    // getResourceName turns it into a name of the form package:id/toolbar_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
