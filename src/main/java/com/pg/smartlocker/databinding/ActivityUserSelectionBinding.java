/*
 * View binding for R.layout.activity_user_selection: typed references to the views its users read.
 * inflate builds the layout and hands the root to bind; bind looks up each child by id
 * and throws a NullPointerException naming the first missing one.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pg.smartlocker.view.SearchView;

import com.quarinor.smartlock.pro.R;

/**
 * Combines four plain views with a nested binding for an included empty-state layout.
 */
public final class ActivityUserSelectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView nextTextView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Typed as the SearchView class imported from com.pg.smartlocker.view, not the platform widget.
   * A view of another class under R.id.search_view fails the assignment in bind with a
   * ClassCastException.
   */
  @NonNull
  public final SearchView searchView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds a binding object built from the view with id empty_layout, rather than that view itself.
   */
  @NonNull
  public final EmptyViewBinding emptyLayout;

  /**
   * Takes the nested binding ready-made. This constructor neither looks anything up nor checks for
   * null.
   */
  public ActivityUserSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView nextTextView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull SearchView searchView, @NonNull RecyclerView recyclerView,
      @NonNull EmptyViewBinding emptyLayout) {
    this.rootView = rootView;
    this.nextTextView = nextTextView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.searchView = searchView;
    this.recyclerView = recyclerView;
    this.emptyLayout = emptyLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches. addView runs only for attachToParent true, and a null parent then
   * throws a NullPointerException.
   */
  @NonNull
  public static ActivityUserSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Five lookups run in order: next text, refresh layout, search, list, empty layout. id holds the
   * first one not found when the block breaks. For example, a layout with everything but
   * search_view reports search_view, and the list and empty layout are never searched.
   */
  @NonNull
  public static ActivityUserSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.next_text_view;
      TextView nextTextView = ViewBindings.findChildViewById(rootView, id);
      if (nextTextView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Found as a plain View because only its presence is checked here. Its own children are
      // resolved by EmptyViewBinding.bind.
      id = R.id.empty_layout;
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // Runs only after every lookup in the block has succeeded. Anything it throws propagates
      // from this call unchanged and never reaches the missing-id message below.
      EmptyViewBinding binding_emptyLayout = EmptyViewBinding.bind(emptyLayout);

      return new ActivityUserSelectionBinding((LinearLayout) rootView, nextTextView,
          swipeRefreshLayout, searchView, recyclerView, binding_emptyLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
