/*
 * View binding for R.layout.activity_transfer_room: typed references to the views its users read.
 * inflate builds the layout and hands the root to bind; bind looks up each child by id
 * and throws a NullPointerException naming the first missing one.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

/**
 * Pairs the root with a ConstraintLayout and a RecyclerView, both looked up under it.
 */
public final class ActivityTransferRoomBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Found by R.id.con, and checked before recyclerView.
   */
  @NonNull
  public final ConstraintLayout con;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Copies the three references without checks. Calling it directly skips the existence checks
   * that bind makes.
   */
  public ActivityTransferRoomBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout con,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.con = con;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransferRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches. attachToParent alone decides whether parent.addView runs, and a
   * null parent with true fails there.
   */
  @NonNull
  public static ActivityTransferRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_transfer_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Because con is looked up first, a layout that lacks both views reports R.id.con. The first
   * break happens while id still holds it, so recycler_view is never searched. Only when con
   * exists does id move on to R.id.recycler_view.
   */
  @NonNull
  public static ActivityTransferRoomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.con;
      ConstraintLayout con = ViewBindings.findChildViewById(rootView, id);
      if (con == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActivityTransferRoomBinding((LinearLayout) rootView, con, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
