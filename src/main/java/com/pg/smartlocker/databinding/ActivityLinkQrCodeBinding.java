/*
 * View binding for R.layout.activity_link_qr_code: typed references to the views its users read.
 * inflate builds the layout and hands the root to bind; bind looks up each child by id
 * and throws a NullPointerException naming the first missing one.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pg.barcode.ViewFinderOverlay;
import com.pg.smartlocker.view.ToolbarView;

import com.quarinor.smartlock.pro.R;

/**
 * Collects the views of an inflated activity_link_qr_code layout: a TextureView, a
 * ViewFinderOverlay, a tip TextView and a ToolbarView under a LinearLayout root. inflate creates
 * the hierarchy and forwards it to bind. bind resolves the four ids in sequence and constructs the
 * binding only when all are present.
 */
public final class ActivityLinkQrCodeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Declared as TextureView, so the layout element with this id must be that class or a subclass
   * for the lookup's result to be assignable.
   */
  @NonNull
  public final TextureView cameraPreview;

  /**
   * Type comes from the barcode package, so its class must be available at runtime for inflation
   * and binding to succeed.
   */
  @NonNull
  public final ViewFinderOverlay viewFinderOverlay;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final ToolbarView titleBar;

  public ActivityLinkQrCodeBinding(@NonNull LinearLayout rootView,
      @NonNull TextureView cameraPreview, @NonNull ViewFinderOverlay viewFinderOverlay,
      @NonNull TextView tvTip, @NonNull ToolbarView titleBar) {
    this.rootView = rootView;
    this.cameraPreview = cameraPreview;
    this.viewFinderOverlay = viewFinderOverlay;
    this.tvTip = tvTip;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLinkQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLinkQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent is used only to create LayoutParams here; it is not modified unless
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_link_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLinkQrCodeBinding bind(@NonNull View rootView) {
    // The last id assigned before a break is the one reported; the camera preview is checked
    // first, so its absence masks any other missing view.
    int id;
    missingId: {
      id = R.id.camera_preview;
      TextureView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.view_finder_overlay;
      ViewFinderOverlay viewFinderOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewFinderOverlay == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ToolbarView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Order of constructor arguments mirrors the field order; the root is cast to LinearLayout
      // only at this point.
      return new ActivityLinkQrCodeBinding((LinearLayout) rootView, cameraPreview,
          viewFinderOverlay, tvTip, titleBar);
    }
    // Error path converts the id into its full resource name and throws NullPointerException with
    // it in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
