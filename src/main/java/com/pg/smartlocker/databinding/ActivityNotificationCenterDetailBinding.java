/*
 * Binds the notification detail layout: a title, a date, a content text, an icon and a
 * ToolbarView, all under a LinearLayoutCompat root. inflate creates the tree from
 * R.layout.activity_notification_center_detail and passes its root to bind. bind resolves five ids
 * in order and builds the binding only when all of them exist. Filling in the texts and the icon
 * is left to whoever holds the binding.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.view.ToolbarView;

public final class ActivityNotificationCenterDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  /**
   * The three text fields are AppCompatTextView, so each found view must be of that class or a
   * subclass, or its assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView contentTextView;

  @NonNull
  public final AppCompatTextView dateTextView;

  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final AppCompatTextView messageTitleTextView;

  /**
   * Found directly as a ToolbarView, not wrapped in a nested binding, so none of its children are
   * exposed here.
   */
  @NonNull
  public final ToolbarView toolbarView;

  public ActivityNotificationCenterDetailBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView contentTextView, @NonNull AppCompatTextView dateTextView,
      @NonNull AppCompatImageView iconImageView, @NonNull AppCompatTextView messageTitleTextView,
      @NonNull ToolbarView toolbarView) {
    this.rootView = rootView;
    this.contentTextView = contentTextView;
    this.dateTextView = dateTextView;
    this.iconImageView = iconImageView;
    this.messageTitleTextView = messageTitleTextView;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationCenterDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the caller adds the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationCenterDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_notification_center_detail, parent, false);
    // attachToParent true requires a non-null parent; otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationCenterDetailBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      // Checks content, date, icon, title and then toolbar; this order decides which id is
      // reported when several are missing.
      id = R.id.content_text_view;
      AppCompatTextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.date_text_view;
      AppCompatTextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      AppCompatImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.message_title_text_view;
      AppCompatTextView messageTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTitleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar_view;
      ToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      // The cast requires a LinearLayoutCompat root. Three AppCompatTextView arguments are passed
      // by position, so swapping them would compile and silently mix up the texts.
      return new ActivityNotificationCenterDetailBinding((LinearLayoutCompat) rootView, contentTextView,
          dateTextView, iconImageView, messageTitleTextView, toolbarView);
    }
    // For example, a missing icon_image_view is reported by its resource name after the content
    // and date lookups have succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
