/*
 * Wraps an already-inflated view tree and exposes its list, its swipe-refresh container and an
 * embedded empty-state binding. There are no inflate methods, so the caller must inflate the
 * layout and pass its root to bind. bind resolves the children in order and throws on the first
 * one absent.
 */
package com.pg.smartlocker.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

public final class FragmentGeneralUserHistoryBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  /**
   * A nested binding for the included empty-state layout rather than a plain view. Its own fields
   * hold that layout's children.
   */
  @NonNull
  public final EmptyViewBinding emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  public FragmentGeneralUserHistoryBinding(@NonNull FrameLayout root,
      @NonNull EmptyViewBinding emptyView, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.root = root;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentGeneralUserHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_general_user_history_empty;
      View fragmentGeneralUserHistoryEmpty = ViewBindings.findChildViewById(rootView, id);
      if (fragmentGeneralUserHistoryEmpty == null) {
        break missingId;
      }
      // Binds the included layout as soon as it is found. Anything EmptyViewBinding.bind throws
      // therefore propagates before recycler_view is looked up.
      EmptyViewBinding binding_fragmentGeneralUserHistoryEmpty = EmptyViewBinding.bind(fragmentGeneralUserHistoryEmpty);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The cast requires the root passed in to be a FrameLayout. Any other root type fails with
      // ClassCastException, even after all children were found.
      return new FragmentGeneralUserHistoryBinding((FrameLayout) rootView,
          binding_fragmentGeneralUserHistoryEmpty, recyclerView, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
