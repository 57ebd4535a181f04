/*
 * Gives typed access to a screen's search field and icons, a tool row, a tab strip and a pager.
 * The inflate methods create the layout and delegate to bind, which looks up nine child IDs in a
 * fixed order. bind returns a populated instance or throws, naming the first ID not found. All
 * fields are final and set once, so an instance always reflects the tree it was bound from.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.view.smarttablayout.SmartTabLayout;

/**
 * A view binding class for the layout file R.layout.fragment_grid_device_list.
 */
public final class FragmentGridDeviceListBinding implements ViewBinding {
  /**
   * Root of the layout and the same object bind received. Its type is LinearLayout because bind
   * casts the root to that type.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView cancelTextView;

  @NonNull
  public final AppCompatImageView clearSearchImageView;

  @NonNull
  public final AppCompatImageView scannerImageView;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final RelativeLayout searchLayout;

  /**
   * The view at smart_tab_layout must be this class or a subclass of it. A view of a different
   * type throws ClassCastException when bind assigns it to this type.
   */
  @NonNull
  public final SmartTabLayout smartTabLayout;

  @NonNull
  public final AppCompatImageView startSearchImageView;

  @NonNull
  public final LinearLayout toolLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Assigns in parameter order with no checks. A direct caller must pass views in exactly this
   * order, because several share a type, such as the three AppCompatImageView arguments, and a
   * swap would still compile.
   */
  public FragmentGridDeviceListBinding(@NonNull LinearLayout root,
      @NonNull TextView cancelTextView, @NonNull AppCompatImageView clearSearchImageView,
      @NonNull AppCompatImageView scannerImageView, @NonNull EditText searchEditText,
      @NonNull RelativeLayout searchLayout, @NonNull SmartTabLayout smartTabLayout,
      @NonNull AppCompatImageView startSearchImageView, @NonNull LinearLayout toolLayout,
      @NonNull ViewPager viewPager) {
    this.root = root;
    this.cancelTextView = cancelTextView;
    this.clearSearchImageView = clearSearchImageView;
    this.scannerImageView = scannerImageView;
    this.searchEditText = searchEditText;
    this.searchLayout = searchLayout;
    this.smartTabLayout = smartTabLayout;
    this.startSearchImageView = startSearchImageView;
    this.toolLayout = toolLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentGridDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment, so no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGridDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so the parent only contributes layout params. If attachToParent is true,
    // parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_grid_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGridDeviceListBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so when a check breaks out of the block it still holds
    // the ID that failed. When all nine are present the block returns, and the code after it is
    // never reached.
    missingId: {
      id = R.id.cancel_text_view;
      TextView cancelTextView = ViewBindings.findChildViewById(rootView, id);
      if (cancelTextView == null) {
        break missingId;
      }

      id = R.id.clear_search_image_view;
      AppCompatImageView clearSearchImageView = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchImageView == null) {
        break missingId;
      }

      id = R.id.scanner_image_view;
      AppCompatImageView scannerImageView = ViewBindings.findChildViewById(rootView, id);
      if (scannerImageView == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.search_layout;
      RelativeLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.smart_tab_layout;
      SmartTabLayout smartTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartTabLayout == null) {
        break missingId;
      }

      id = R.id.start_search_image_view;
      AppCompatImageView startSearchImageView = ViewBindings.findChildViewById(rootView, id);
      if (startSearchImageView == null) {
        break missingId;
      }

      id = R.id.tool_layout;
      LinearLayout toolLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentGridDeviceListBinding((LinearLayout) rootView, cancelTextView,
          clearSearchImageView, scannerImageView, searchEditText, searchLayout, smartTabLayout,
          startSearchImageView, toolLayout, viewPager);
    }
    // Resolves the failing numeric ID to its resource name and throws a NullPointerException that
    // carries it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
