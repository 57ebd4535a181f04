/*
 * View binding for R.layout.activity_scan_device: typed references to the views its users read.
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

import com.pg.barcode.BarcodeScannerView;

import com.quarinor.smartlock.pro.R;

/**
 * The root and three child fields are final and set once by the constructor, so one binding
 * matches one inflated tree.
 */
public final class ActivityScanDeviceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as BarcodeScannerView from com.pg.barcode; the lookup result is cast to it on
   * assignment.
   */
  @NonNull
  public final BarcodeScannerView scannerView;

  @NonNull
  public final TextView cannotScanTextView;

  /**
   * Found under R.id.activity_scan_device_add_manual, whose name does not follow the field name,
   * so a missing view is reported by that id name.
   */
  @NonNull
  public final TextView addManualTextView;

  public ActivityScanDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull BarcodeScannerView scannerView, @NonNull TextView cannotScanTextView,
      @NonNull TextView addManualTextView) {
    this.rootView = rootView;
    this.scannerView = scannerView;
    this.cannotScanTextView = cannotScanTextView;
    this.addManualTextView = addManualTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attaching: the root's layout_ attributes then get no LayoutParams from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the addView below does, and needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_scan_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanDeviceBinding bind(@NonNull View rootView) {
    // After any break, id still holds the id whose lookup returned null.
    int id;
    missingId: {
      // scanner_view is checked first, then cannot_scan_text_view, then
      // activity_scan_device_add_manual; the first missing one in that order is named.
      id = R.id.scanner_view;
      BarcodeScannerView scannerView = ViewBindings.findChildViewById(rootView, id);
      if (scannerView == null) {
        break missingId;
      }

      id = R.id.cannot_scan_text_view;
      TextView cannotScanTextView = ViewBindings.findChildViewById(rootView, id);
      if (cannotScanTextView == null) {
        break missingId;
      }

      id = R.id.activity_scan_device_add_manual;
      TextView addManualTextView = ViewBindings.findChildViewById(rootView, id);
      if (addManualTextView == null) {
        break missingId;
      }

      // Reached only when all three views were found; the root is cast to LinearLayout at this
      // point.
      return new ActivityScanDeviceBinding((LinearLayout) rootView, scannerView,
          cannotScanTextView, addManualTextView);
    }
    // The message carries the failing id's full resource name, such as one ending in
    // id/cannot_scan_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
