/*
 * Binds the item_setting layout, a ConstraintLayout root with a key text, a description, an icon,
 * a right-hand image, and a value area. The value area is made of a LinearLayout, a value text, a
 * value icon and a bubble text. inflate builds the tree and calls bind, which looks up all eight
 * children by id in a fixed order and wraps them in one holder whose fields never change after
 * construction. Callers who already have the row's root call bind directly.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

public final class ItemSettingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView bubbleValueTextView;

  @NonNull
  public final TextView descTextView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView keyTextView;

  @NonNull
  public final ImageView rightImageView;

  @NonNull
  public final ImageView valueIconImageView;

  @NonNull
  public final LinearLayout valueLinearLayout;

  @NonNull
  public final TextView valueTextView;

  public ItemSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bubbleValueTextView, @NonNull TextView descTextView,
      @NonNull ImageView iconImageView, @NonNull TextView keyTextView,
      @NonNull ImageView rightImageView, @NonNull ImageView valueIconImageView,
      @NonNull LinearLayout valueLinearLayout, @NonNull TextView valueTextView) {
    this.rootView = rootView;
    this.bubbleValueTextView = bubbleValueTextView;
    this.descTextView = descTextView;
    this.iconImageView = iconImageView;
    this.keyTextView = keyTextView;
    this.rightImageView = rightImageView;
    this.valueIconImageView = valueIconImageView;
    this.valueLinearLayout = valueLinearLayout;
    this.valueTextView = valueTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout parameters. The root is attached afterwards by addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id to report it.
    int id;
    missingId: {
      // The eight lookups run in alphabetical order of field name and break at the first null. If
      // desc_text_view and value_text_view were both absent, the message would name only
      // desc_text_view.
      id = R.id.bubble_value_text_view;
      TextView bubbleValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (bubbleValueTextView == null) {
        break missingId;
      }

      id = R.id.desc_text_view;
      TextView descTextView = ViewBindings.findChildViewById(rootView, id);
      if (descTextView == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.key_text_view;
      TextView keyTextView = ViewBindings.findChildViewById(rootView, id);
      if (keyTextView == null) {
        break missingId;
      }

      id = R.id.right_image_view;
      ImageView rightImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightImageView == null) {
        break missingId;
      }

      id = R.id.value_icon_image_view;
      ImageView valueIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (valueIconImageView == null) {
        break missingId;
      }

      // Each lookup searches all of rootView's descendants, so a view nested inside
      // valueLinearLayout is still found by its own id.
      id = R.id.value_linear_layout;
      LinearLayout valueLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (valueLinearLayout == null) {
        break missingId;
      }

      id = R.id.value_text_view;
      TextView valueTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueTextView == null) {
        break missingId;
      }

      // The constructor takes the views in the same order as the lookups. Swapping two same-typed
      // arguments, such as two of the four TextViews, would compile but bind the wrong views.
      return new ItemSettingBinding((ConstraintLayout) rootView, bubbleValueTextView, descTextView,
          iconImageView, keyTextView, rightImageView, valueIconImageView, valueLinearLayout,
          valueTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
