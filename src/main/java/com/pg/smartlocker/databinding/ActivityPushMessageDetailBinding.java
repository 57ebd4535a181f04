/*
 * View binding for R.layout.activity_push_message_detail: typed references to the views its users read.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

/**
 * The four TextView fields and the root are final and set once in the constructor; a binding stays
 * tied to the tree it was built from.
 */
public final class ActivityPushMessageDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView orderLabel;

  @NonNull
  public final TextView content;

  public ActivityPushMessageDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull TextView date, @NonNull TextView orderLabel, @NonNull TextView content) {
    this.rootView = rootView;
    this.title = title;
    this.date = date;
    this.orderLabel = orderLabel;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPushMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attaching: the root's layout_ attributes then get no LayoutParams from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPushMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater only uses parent for LayoutParams; the manual
    // addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_push_message_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPushMessageDetailBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress so that, after a break, the code below the block can name
    // the view that was not found.
    int id;
    missingId: {
      // Order of checks decides what is reported: title, then date, order_label and content, so
      // with title and content both missing only title is named.
      id = R.id.title;
      // The generic lookup is cast to TextView on assignment, so a non-TextView under this id
      // gives ClassCastException rather than the missing-view message.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.order_label;
      TextView orderLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderLabel == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // Only reached with all four views found; the root is cast to LinearLayout at this point.
      return new ActivityPushMessageDetailBinding((LinearLayout) rootView, title, date, orderLabel,
          content);
    }
    // getResourceName turns the failing int id into its package:type/entry name, such as one
    // ending in id/order_label, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
