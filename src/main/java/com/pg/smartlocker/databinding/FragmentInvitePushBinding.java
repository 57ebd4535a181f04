/*
 * Exposes the views of one layout whose root is a ConstraintLayout, including a list inside a
 * swipe-refresh container and an empty-state group with a hint. The inflate methods build the
 * layout and pass its root to bind. bind checks eight child IDs in a fixed order and returns an
 * instance only if every one is found; otherwise it throws with the first missing ID's name.
 * Fields are final, so an instance is tied to the tree it was bound from.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

/**
 * A view binding class for the layout file R.layout.fragment_invite_push.
 */
public final class FragmentInvitePushBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout actionLayout;

  @NonNull
  public final TextView deleteTextView;

  /**
   * Unlike emptyView in FragmentGeneralUserHistoryBinding, this is a plain LinearLayout found by
   * the empty_view ID, not a nested binding.
   */
  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView selectAllTextView;

  @NonNull
  public final SwipeRefreshLayout srlRefresh;

  @NonNull
  public final TextView tvEmptyHint;

  @NonNull
  public final TextView unSelectTextView;

  /**
   * Assigns each argument unchecked, in the order bind passes them. Four of the child parameters
   * are TextViews, so swapping two of them in a direct call compiles silently.
   */
  public FragmentInvitePushBinding(@NonNull ConstraintLayout root,
      @NonNull FrameLayout actionLayout, @NonNull TextView deleteTextView,
      @NonNull LinearLayout emptyView, @NonNull RecyclerView recyclerView,
      @NonNull TextView selectAllTextView, @NonNull SwipeRefreshLayout srlRefresh,
      @NonNull TextView tvEmptyHint, @NonNull TextView unSelectTextView) {
    this.root = root;
    this.actionLayout = actionLayout;
    this.deleteTextView = deleteTextView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.selectAllTextView = selectAllTextView;
    this.srlRefresh = srlRefresh;
    this.tvEmptyHint = tvEmptyHint;
    this.unSelectTextView = unSelectTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentInvitePushBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInvitePushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so a given parent only contributes layout params. addView below then
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_invite_push, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInvitePushBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being checked, so after a break it names the first missing view. For
    // example, if action_layout and delete_text_view resolve but empty_view does not, the message
    // names empty_view and the remaining five IDs are never looked up.
    missingId: {
      id = R.id.action_layout;
      FrameLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.delete_text_view;
      TextView deleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (deleteTextView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.select_all_text_view;
      TextView selectAllTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectAllTextView == null) {
        break missingId;
      }

      id = R.id.srl_refresh;
      SwipeRefreshLayout srlRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srlRefresh == null) {
        break missingId;
      }

      id = R.id.tv_empty_hint;
      TextView tvEmptyHint = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyHint == null) {
        break missingId;
      }

      id = R.id.un_select_text_view;
      TextView unSelectTextView = ViewBindings.findChildViewById(rootView, id);
      if (unSelectTextView == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, matching the return type of getRoot.
      return new FragmentInvitePushBinding((ConstraintLayout) rootView, actionLayout,
          deleteTextView, emptyView, recyclerView, selectAllTextView, srlRefresh, tvEmptyHint,
          unSelectTextView);
    }
    // Reached only on a failed lookup. The exception message carries the resource name, not the
    // bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
