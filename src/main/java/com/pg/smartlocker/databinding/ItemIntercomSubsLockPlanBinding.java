/*
 * Gives typed access to a ConstraintLayout root holding a LinearLayout and four text views for
 * count, original price, price and top text. Only bind exists, so the caller must inflate the
 * root. bind finds the five children by id, in alphabetical order of field name, and builds the
 * holder from them.
 */
package com.pg.smartlocker.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

public final class ItemIntercomSubsLockPlanBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView countTextView;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView originalPriceTextView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView topTextView;

  public ItemIntercomSubsLockPlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView countTextView, @NonNull LinearLayout mainLayout,
      @NonNull TextView originalPriceTextView, @NonNull TextView priceTextView,
      @NonNull TextView topTextView) {
    this.rootView = rootView;
    this.countTextView = countTextView;
    this.mainLayout = mainLayout;
    this.originalPriceTextView = originalPriceTextView;
    this.priceTextView = priceTextView;
    this.topTextView = topTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ConstraintLayout containing every listed id. Otherwise bind throws
   * ClassCastException for the wrong root type, or NullPointerException naming the first absent
   * child.
   */
  @NonNull
  public static ItemIntercomSubsLockPlanBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id to report it.
    int id;
    missingId: {
      // Each id is written before its lookup, so on a break id names exactly the child that was
      // null. For example, a missing price_text_view leaves id equal to R.id.price_text_view.
      id = R.id.count_text_view;
      TextView countTextView = ViewBindings.findChildViewById(rootView, id);
      if (countTextView == null) {
        break missingId;
      }

      id = R.id.main_layout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.original_price_text_view;
      TextView originalPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (originalPriceTextView == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.top_text_view;
      TextView topTextView = ViewBindings.findChildViewById(rootView, id);
      if (topTextView == null) {
        break missingId;
      }

      return new ItemIntercomSubsLockPlanBinding((ConstraintLayout) rootView, countTextView,
          mainLayout, originalPriceTextView, priceTextView, topTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
