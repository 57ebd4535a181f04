/*
 * Holds typed references to the views of the activity_search_wi_fi layout, whose root is a
 * SwipeRefreshLayout. The inflate overloads build the view tree and pass its root to bind. bind
 * looks up each required child by ID, casts the root, and hands everything to the constructor. If
 * any lookup fails, binding stops with a NullPointerException that names the missing ID, so a
 * binding that is returned always has every field set.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.view.ToolbarView;

public final class ActivitySearchWiFiBinding implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView chooseNetworkTextView;

  @NonNull
  public final AppCompatImageView guideImageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ToolbarView toolbarView;

  public ActivitySearchWiFiBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull TextView chooseNetworkTextView, @NonNull AppCompatImageView guideImageView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull ToolbarView toolbarView) {
    this.rootView = rootView;
    this.chooseNetworkTextView = chooseNetworkTextView;
    this.guideImageView = guideImageView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.toolbarView = toolbarView;
  }

  /**
   * The return type is narrowed from the ViewBinding interface to SwipeRefreshLayout, so callers
   * get the root without a cast.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchWiFiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchWiFiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always asking for no attach lets the inflater build layout params for
    // the root from parent without adding it yet. Attaching is done explicitly below. With the
    // one-argument overload, parent is null and the root gets no params from a parent.
    View root = inflater.inflate(R.layout.activity_search_wi_fi, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchWiFiBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // The labeled block gives every lookup one exit. Each failure breaks out while id still holds
    // the ID just tried, so the code after the block reports exactly that one.
    missingId: {
      id = R.id.choose_network_text_view;
      TextView chooseNetworkTextView = ViewBindings.findChildViewById(rootView, id);
      if (chooseNetworkTextView == null) {
        break missingId;
      }

      id = R.id.guide_image_view;
      AppCompatImageView guideImageView = ViewBindings.findChildViewById(rootView, id);
      if (guideImageView == null) {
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

      // The refresh layout is not looked up as a child: it is the root itself, cast here.
      // refreshLayout and rootView are therefore the same object, and a root of any other type
      // throws ClassCastException.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.toolbar_view;
      ToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      return new ActivitySearchWiFiBinding((SwipeRefreshLayout) rootView, chooseNetworkTextView,
          guideImageView, progressBar, recyclerView, refreshLayout, toolbarView);
    }
    // For example, if progress_bar is missing, id equals R.id.progress_bar here. getResourceName
    // then yields a name of the form package:id/progress_bar, which ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
