/*
 * View binding for R.layout.activity_input_master_code: typed references to the views its users read.
 * inflate builds the layout and hands the root to bind; bind looks up each child by id
 * and throws a NullPointerException naming the first missing one.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

/**
 * Gives callers typed, final handles on ten views inside an inflated activity_input_master_code
 * layout, with the LinearLayout root returned by getRoot. Either inflate overload produces a root
 * view and passes it to bind. bind resolves the children in a fixed order and calls the
 * constructor only once all of them are found. No state is shared between instances, and nothing
 * is cached: each bind call repeats every lookup.
 */
public final class ActivityInputMasterCodeBinding implements ViewBinding {
  /**
   * The object bind received, cast to LinearLayout; it is the layout's outermost element, not the
   * nested tipLayout that bind finds by id.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvReset1;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final EditText etInitialCode;

  @NonNull
  public final TextView tvReset2;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView recoverInitialCodeTextView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout tipLayout;

  public ActivityInputMasterCodeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvContent, @NonNull TextView tvReset1, @NonNull ImageView ivIcon,
      @NonNull TextView tvTips, @NonNull EditText etInitialCode, @NonNull TextView tvReset2,
      @NonNull TextView tvOk, @NonNull TextView recoverInitialCodeTextView,
      @NonNull ScrollView scrollView, @NonNull LinearLayout tipLayout) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvReset1 = tvReset1;
    this.ivIcon = ivIcon;
    this.tvTips = tvTips;
    this.etInitialCode = etInitialCode;
    this.tvReset2 = tvReset2;
    this.tvOk = tvOk;
    this.recoverInitialCodeTextView = recoverInitialCodeTextView;
    this.scrollView = scrollView;
    this.tipLayout = tipLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInputMasterCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout_ attributes have nothing to build LayoutParams
    // from, so they take effect only once the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInputMasterCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still handed over so the inflater can generate LayoutParams from it, but
    // attachment is left to the explicit addView below; asking for attachment with a null parent
    // throws a NullPointerException there.
    View root = inflater.inflate(R.layout.activity_input_master_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInputMasterCodeBinding bind(@NonNull View rootView) {
    // id lives outside the labeled block and is reassigned before every lookup, so after a break
    // it holds the id that failed; if tv_content and tv_reset1 exist but iv_icon does not, id ends
    // as R.id.iv_icon.
    int id;
    missingId: {
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_reset1;
      TextView tvReset1 = ViewBindings.findChildViewById(rootView, id);
      if (tvReset1 == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.et_initial_code;
      EditText etInitialCode = ViewBindings.findChildViewById(rootView, id);
      if (etInitialCode == null) {
        break missingId;
      }

      id = R.id.tv_reset2;
      TextView tvReset2 = ViewBindings.findChildViewById(rootView, id);
      if (tvReset2 == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.recover_initial_code_text_view;
      TextView recoverInitialCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (recoverInitialCodeTextView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tip_layout;
      LinearLayout tipLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipLayout == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new ActivityInputMasterCodeBinding((LinearLayout) rootView, tvContent, tvReset1,
          ivIcon, tvTips, etInitialCode, tvReset2, tvOk, recoverInitialCodeTextView, scrollView,
          tipLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; later
    // lookups are never tried, so only the first missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
