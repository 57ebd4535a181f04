/*
 * Holds direct references to the views of one layout, so callers reach them through fields instead
 * of repeated lookups. Either inflate method builds the layout and hands its root to bind. bind
 * resolves ten child IDs in a fixed order and either returns a fully populated instance or throws
 * on the first ID it cannot find. All fields are final and set once, so an instance always
 * reflects the one view tree it was bound from.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

/**
 * A view binding class for the layout file R.layout.fragment_fingerprint_list.
 */
public final class FragmentFingerprintListBinding implements ViewBinding {
  /**
   * Top-level view of the layout. bind obtains it by casting the view it was given, so it is the
   * same object the caller passed in, not a looked-up child.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final TextView copyingTextView;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final TextView newFingerprintTextView;

  @NonNull
  public final TextView newUserTextView;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swpRefresh;

  @NonNull
  public final TextView tvEmptyHint;

  @NonNull
  public final TextView unRecognizeFingerprintTextView;

  /**
   * Stores each reference as given, without checking it. The NonNull annotations are not enforced
   * at runtime, so only bind guarantees that every argument is present.
   */
  public FragmentFingerprintListBinding(@NonNull FrameLayout root,
      @NonNull LinearLayout buttonLayout, @NonNull TextView copyingTextView,
      @NonNull LinearLayout emptyLayout, @NonNull TextView newFingerprintTextView,
      @NonNull TextView newUserTextView, @NonNull ProgressBar progressBarLoading,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swpRefresh,
      @NonNull TextView tvEmptyHint, @NonNull TextView unRecognizeFingerprintTextView) {
    this.root = root;
    this.buttonLayout = buttonLayout;
    this.copyingTextView = copyingTextView;
    this.emptyLayout = emptyLayout;
    this.newFingerprintTextView = newFingerprintTextView;
    this.newUserTextView = newUserTextView;
    this.progressBarLoading = progressBarLoading;
    this.recyclerView = recyclerView;
    this.swpRefresh = swpRefresh;
    this.tvEmptyHint = tvEmptyHint;
    this.unRecognizeFingerprintTextView = unRecognizeFingerprintTextView;
  }

  /**
   * Narrows the return type from View to FrameLayout, so callers can use FrameLayout methods
   * without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentFingerprintListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false. The root gets no parent-supplied layout
    // params and stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFingerprintListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. This way parent, when present, only supplies
    // layout params, and attaching is done explicitly below.
    View root = inflater.inflate(R.layout.fragment_fingerprint_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise addView is called on
      // null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFingerprintListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id first, so on a break id still names the view that was not
    // found. For example, if button_layout and copying_text_view resolve but empty_layout does
    // not, the checks stop there, the message names empty_layout, and the remaining seven IDs are
    // never looked up.
    missingId: {
      id = R.id.button_layout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.copying_text_view;
      TextView copyingTextView = ViewBindings.findChildViewById(rootView, id);
      if (copyingTextView == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.new_fingerprint_text_view;
      TextView newFingerprintTextView = ViewBindings.findChildViewById(rootView, id);
      if (newFingerprintTextView == null) {
        break missingId;
      }

      id = R.id.new_user_text_view;
      TextView newUserTextView = ViewBindings.findChildViewById(rootView, id);
      if (newUserTextView == null) {
        break missingId;
      }

      id = R.id.progressBar_loading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swp_refresh;
      SwipeRefreshLayout swpRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swpRefresh == null) {
        break missingId;
      }

      id = R.id.tv_empty_hint;
      TextView tvEmptyHint = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyHint == null) {
        break missingId;
      }

      id = R.id.un_recognize_fingerprint_text_view;
      TextView unRecognizeFingerprintTextView = ViewBindings.findChildViewById(rootView, id);
      if (unRecognizeFingerprintTextView == null) {
        break missingId;
      }

      return new FragmentFingerprintListBinding((FrameLayout) rootView, buttonLayout,
          copyingTextView, emptyLayout, newFingerprintTextView, newUserTextView,
          progressBarLoading, recyclerView, swpRefresh, tvEmptyHint,
          unRecognizeFingerprintTextView);
    }
    // Turns the numeric ID into its resource name for the message. This runs only after a failed
    // lookup, never on success.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
