/*
 * Binds fragment_sensor_detail_failed: a FrameLayout root with cancel and retry texts, a tips text
 * and a content row. inflate passes the new root to bind, which resolves four ids and reuses the
 * root as containerLayout, so rootView and containerLayout are one object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

public final class FragmentSensorDetailFailedBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView retryText;

  /**
   * Same object as rootView, filled by a cast in bind.
   */
  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final TextView tipsText;

  public FragmentSensorDetailFailedBinding(@NonNull FrameLayout rootView,
      @NonNull TextView cancelText, @NonNull LinearLayout contentLayout,
      @NonNull TextView retryText, @NonNull FrameLayout containerLayout,
      @NonNull TextView tipsText) {
    this.rootView = rootView;
    this.cancelText = cancelText;
    this.contentLayout = contentLayout;
    this.retryText = retryText;
    this.containerLayout = containerLayout;
    this.tipsText = tipsText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSensorDetailFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSensorDetailFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies the root's LayoutParams; attaching happens next, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_sensor_detail_failed, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSensorDetailFailedBinding bind(@NonNull View rootView) {
    // Breaking out of this block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cancel_text_view;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.retry_text_view;
      TextView retryText = ViewBindings.findChildViewById(rootView, id);
      if (retryText == null) {
        break missingId;
      }

      // This step sets no id; the cast sits between the retry and tips lookups, so a root that is
      // not a FrameLayout throws ClassCastException before R.id.tips1_text_view is checked, and a
      // missing tips view still reports its own id because id is set again next.
      FrameLayout containerLayout = (FrameLayout) rootView;

      // The view with id tips1_text_view becomes tipsText.
      id = R.id.tips1_text_view;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      return new FragmentSensorDetailFailedBinding((FrameLayout) rootView, cancelText,
          contentLayout, retryText, containerLayout, tipsText);
    }
    // Only reached after a break; id then holds the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
