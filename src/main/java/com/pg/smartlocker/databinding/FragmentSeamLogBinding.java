/*
 * Binds the seven child views of the fragment_seam_log layout: a ConstraintLayout root holding a
 * swipe-refresh container, an EventStreamView list, a progress bar, an empty view, a time card and
 * a refresh image. inflate builds the view tree from R.layout.fragment_seam_log and hands it to
 * bind, which looks up each id in turn and fails on the first one missing. bind can also be called
 * directly on a root inflated elsewhere. getRoot returns the same root object bind received.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;
import com.pg.eventstream.EventStreamView;
import com.pg.smartlocker.view.EmptyView;

public final class FragmentSeamLogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bound from R.id.card_view_time; timeText has its own id, fragment_event_stream_time, and is
   * located from the root, not from inside this card.
   */
  @NonNull
  public final CardView timeCardView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final EventStreamView eventStreamList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final AppCompatImageView refreshImageView;

  public FragmentSeamLogBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView timeCardView, @NonNull EmptyView emptyView,
      @NonNull EventStreamView eventStreamList, @NonNull ProgressBar progressBar,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView timeText,
      @NonNull AppCompatImageView refreshImageView) {
    this.rootView = rootView;
    this.timeCardView = timeCardView;
    this.emptyView = emptyView;
    this.eventStreamList = eventStreamList;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
    this.timeText = timeText;
    this.refreshImageView = refreshImageView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSeamLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSeamLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching; a given parent only supplies the
    // LayoutParams for the new root.
    View root = inflater.inflate(R.layout.fragment_seam_log, parent, false);
    // With attachToParent true and a null parent, parent.addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a lookup fails the new root has already been added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSeamLogBinding bind(@NonNull View rootView) {
    // Breaking out of this block reports the id of the first missing view.
    int id;
    // Lookups run in the order below; the first null one decides the reported id.
    missingId: {
      id = R.id.card_view_time;
      CardView timeCardView = ViewBindings.findChildViewById(rootView, id);
      if (timeCardView == null) {
        break missingId;
      }

      id = R.id.fragment_event_stream_empty;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fragment_event_stream_list;
      EventStreamView eventStreamList = ViewBindings.findChildViewById(rootView, id);
      if (eventStreamList == null) {
        break missingId;
      }

      id = R.id.fragment_event_stream_progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.fragment_event_stream_refresh;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.fragment_event_stream_time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.refresh_image_view;
      AppCompatImageView refreshImageView = ViewBindings.findChildViewById(rootView, id);
      if (refreshImageView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the root is another type, after
      // all seven lookups have passed.
      return new FragmentSeamLogBinding((ConstraintLayout) rootView, timeCardView, emptyView,
          eventStreamList, progressBar, refreshLayout, timeText, refreshImageView);
    }
    // Turns the id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
