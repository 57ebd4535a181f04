/*
 * View binding for R.layout.activity_choose_un_bind_light: typed references to the views its users read.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

/**
 * Binding for activity_choose_un_bind_light: a LinearLayout root and two required CardView
 * children.
 */
public final class ActivityChooseUnBindLightBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CardView manualUnbindCardView;

  @NonNull
  public final CardView unbindCardView;

  /**
   * Stores the given views unchanged; callers other than bind must pass non-null views themselves.
   */
  public ActivityChooseUnBindLightBinding(@NonNull LinearLayout rootView,
      @NonNull CardView manualUnbindCardView, @NonNull CardView unbindCardView) {
    this.rootView = rootView;
    this.manualUnbindCardView = manualUnbindCardView;
    this.unbindCardView = unbindCardView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseUnBindLightBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root is detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseUnBindLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the result is always the layout's own root view.
    View root = inflater.inflate(R.layout.activity_choose_un_bind_light, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseUnBindLightBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each search so a failed search leaves it naming the missing view.
      id = R.id.manual_unbind_card_view;
      CardView manualUnbindCardView = ViewBindings.findChildViewById(rootView, id);
      if (manualUnbindCardView == null) {
        break missingId;
      }

      // The search is scoped to this rootView, so the same id used in another layout does not
      // interfere.
      id = R.id.unbind_card_view;
      CardView unbindCardView = ViewBindings.findChildViewById(rootView, id);
      if (unbindCardView == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a different root type throws ClassCastException.
      return new ActivityChooseUnBindLightBinding((LinearLayout) rootView, manualUnbindCardView,
          unbindCardView);
    }
    // Example: with manual_unbind_card_view missing, bind stops at the first lookup and this names
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
