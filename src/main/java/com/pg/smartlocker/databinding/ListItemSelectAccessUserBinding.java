/*
 * View binding for R.layout.list_item_select_access_user: typed references to the views its users read.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pg.smartlocker.view.CircleImageView;

import com.quarinor.smartlock.pro.R;

/**
 * The root and three row views are fixed at construction; each inflated row needs its own binding.
 */
public final class ListItemSelectAccessUserBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CircleImageView avatarImageView;

  @NonNull
  public final TextView itemTitleTextView;

  /**
   * Declared as AppCompatImageView, not a CheckBox, so code using it has only image-view methods,
   * whatever its id suggests.
   */
  @NonNull
  public final AppCompatImageView itemCheckBox;

  /**
   * Stores views without any checks; only bind guarantees they are non-null and come from one
   * root.
   */
  public ListItemSelectAccessUserBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView avatarImageView, @NonNull TextView itemTitleTextView,
      @NonNull AppCompatImageView itemCheckBox) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.itemTitleTextView = itemTitleTextView;
    this.itemCheckBox = itemCheckBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSelectAccessUserBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row root gets no layout parameters from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSelectAccessUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but not attaching lets the row take layout parameters from that container
    // without being added to it. addView runs only when attachToParent is true, and then the
    // parent must be non-null.
    View root = inflater.inflate(R.layout.list_item_select_access_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSelectAccessUserBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so the exception can name the missing one.
    int id;
    missingId: {
      id = R.id.avatar_image_view;
      // Order is avatar_image_view, item_title_text_view, item_check_box; for example, if only
      // item_check_box is absent, the first two lookups succeed and the message names
      // item_check_box.
      CircleImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.item_title_text_view;
      TextView itemTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemTitleTextView == null) {
        break missingId;
      }

      id = R.id.item_check_box;
      AppCompatImageView itemCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (itemCheckBox == null) {
        break missingId;
      }

      // Requires the row layout's top view to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ListItemSelectAccessUserBinding((LinearLayout) rootView, avatarImageView,
          itemTitleTextView, itemCheckBox);
    }
    // Only reached via break; the numeric id becomes its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
