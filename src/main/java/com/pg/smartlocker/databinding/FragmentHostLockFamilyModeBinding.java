/*
 * Collects a FrameLayout root and twenty-two child views of one layout, so screen code can reach
 * them as typed fields. Both inflate methods build the layout and pass its root to bind. bind
 * resolves the child IDs in one fixed sequence and either constructs an instance or throws on the
 * first absent ID. The root itself is never looked up; it is the view handed to bind, cast to
 * FrameLayout. Several field names differ from their IDs, so searching the layout by field name
 * will not find the view.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

/**
 * A view binding class for the layout file R.layout.fragment_host_lock_family_mode.
 */
public final class FragmentHostLockFamilyModeBinding implements ViewBinding {
  /**
   * The view bind receives, cast rather than found through findChildViewById.
   */
  @NonNull
  public final FrameLayout root;

  /**
   * Bound from fragment_host_lock_family_add. The guide, menu, mode and no-lock fields below
   * likewise drop the fragment_host_lock_family_ prefix of their IDs.
   */
  @NonNull
  public final FrameLayout addLayout;

  @NonNull
  public final FrameLayout ekeyLayout;

  @NonNull
  public final ConstraintLayout guideLayout;

  @NonNull
  public final AppCompatImageView guideCloseImageView;

  @NonNull
  public final AppCompatTextView guideContentTextView;

  @NonNull
  public final AppCompatImageView guideIconImageView;

  @NonNull
  public final AppCompatTextView guideTitleTextView;

  @NonNull
  public final TextView guideTryTextView;

  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final AppCompatImageView modeMaskImageView;

  @NonNull
  public final RelativeLayout modeRootLayout;

  @NonNull
  public final AppCompatImageView modeSwitchImageView;

  @NonNull
  public final TextView modeTipTextView;

  @NonNull
  public final LinearLayout noLockLayout;

  /**
   * Bound from lock_recycler_view, one of the IDs here without the fragment_host_lock_family_
   * prefix.
   */
  @NonNull
  public final RecyclerView lockRecyclerView;

  /**
   * Bound from lock_text_view, yet typed as a LinearLayout. The lookup returns whatever view
   * carries that ID, so the layout must declare a LinearLayout or a subclass there, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout lockTextLayout;

  /**
   * Bound from log_text_view and, like lockTextLayout, typed as a LinearLayout rather than a text
   * view.
   */
  @NonNull
  public final LinearLayout logTextLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Bound from refresh_text_view, and also a LinearLayout.
   */
  @NonNull
  public final LinearLayout refreshTextLayout;

  @NonNull
  public final TextView retryTextView;

  /**
   * The srl_refresh ID also appears in FragmentInvitePushBinding. Each binding searches only under
   * its own root, so the shared name does not clash.
   */
  @NonNull
  public final SwipeRefreshLayout srlRefresh;

  @NonNull
  public final LinearLayout taskLayout;

  /**
   * Takes its twenty-three views in the order bind resolves them, root first. There are six
   * LinearLayout and four AppCompatImageView parameters, so a direct caller who swaps two of the
   * same type gets no compile error. Nothing is checked here.
   */
  public FragmentHostLockFamilyModeBinding(@NonNull FrameLayout root,
      @NonNull FrameLayout addLayout, @NonNull FrameLayout ekeyLayout,
      @NonNull ConstraintLayout guideLayout, @NonNull AppCompatImageView guideCloseImageView,
      @NonNull AppCompatTextView guideContentTextView,
      @NonNull AppCompatImageView guideIconImageView,
      @NonNull AppCompatTextView guideTitleTextView, @NonNull TextView guideTryTextView,
      @NonNull LinearLayout menuLayout, @NonNull AppCompatImageView modeMaskImageView,
      @NonNull RelativeLayout modeRootLayout, @NonNull AppCompatImageView modeSwitchImageView,
      @NonNull TextView modeTipTextView, @NonNull LinearLayout noLockLayout,
      @NonNull RecyclerView lockRecyclerView, @NonNull LinearLayout lockTextLayout,
      @NonNull LinearLayout logTextLayout, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout refreshTextLayout, @NonNull TextView retryTextView,
      @NonNull SwipeRefreshLayout srlRefresh, @NonNull LinearLayout taskLayout) {
    this.root = root;
    this.addLayout = addLayout;
    this.ekeyLayout = ekeyLayout;
    this.guideLayout = guideLayout;
    this.guideCloseImageView = guideCloseImageView;
    this.guideContentTextView = guideContentTextView;
    this.guideIconImageView = guideIconImageView;
    this.guideTitleTextView = guideTitleTextView;
    this.guideTryTextView = guideTryTextView;
    this.menuLayout = menuLayout;
    this.modeMaskImageView = modeMaskImageView;
    this.modeRootLayout = modeRootLayout;
    this.modeSwitchImageView = modeSwitchImageView;
    this.modeTipTextView = modeTipTextView;
    this.noLockLayout = noLockLayout;
    this.lockRecyclerView = lockRecyclerView;
    this.lockTextLayout = lockTextLayout;
    this.logTextLayout = logTextLayout;
    this.progressBar = progressBar;
    this.refreshTextLayout = refreshTextLayout;
    this.retryTextView = retryTextView;
    this.srlRefresh = srlRefresh;
    this.taskLayout = taskLayout;
  }

  /**
   * Returns the root as a FrameLayout rather than a plain View, so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentHostLockFamilyModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no layout params from a parent and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHostLockFamilyModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent, if given, only supplies layout params. Attachment
    // happens on the next line and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_host_lock_family_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHostLockFamilyModeBinding bind(@NonNull View rootView) {
    int id;
    // Every step sets id before its lookup and breaks out on null, so leaving the block means id
    // names the first missing view. For example, if fragment_host_lock_family_add through
    // fragment_host_lock_family_menu are present but fragment_host_lock_family_mode_mask is
    // absent, the nine views already found are dropped and the error names
    // fragment_host_lock_family_mode_mask.
    missingId: {
      id = R.id.fragment_host_lock_family_add;
      FrameLayout addLayout = ViewBindings.findChildViewById(rootView, id);
      if (addLayout == null) {
        break missingId;
      }

      id = R.id.fragment_host_lock_family_ekey;
      FrameLayout ekeyLayout = ViewBindings.findChildViewById(rootView, id);
      if (ekeyLayout == null) {
        break missingId;
      }

      id = R.id.fragment_host_lock_family_guide;
      ConstraintLayout guideLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideLayout == null) {
        break missingId;
      }

      id = R.id.fragment_host_lock_family_guide_close;
      AppCompatImageView guideCloseImageView = ViewBindings.findChildViewById(rootView, id);
      if (guideCloseImageView == null) {
        break missingId;
      }

      id = R.id.fragment_host_lock_family_guide_content;
      AppCompatTextView guideContentTextView = ViewBindings.findChildViewById(rootView, id);
      if (guideContentTextView == null) {
        break missingId;
      }

      id = R.id.fragment_host_lock_family_guide_icon;
      AppCompatImageView guideIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (guideIconImageView == null) {
        break missingId;
      }

      id = R.id.fragment_host_lock_family_guide_title;
      AppCompatTextView guideTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (guideTitleTextView == null) {
        break missingId;
      }

      id = R.id.fragment_host_lock_family_guide_try;
      TextView guideTryTextView = ViewBindings.findChildViewById(rootView, id);
      if (guideTryTextView == null) {
        break missingId;
      }

      id = R.id.fragment_host_lock_family_menu;
      LinearLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.fragment_host_lock_family_mode_mask;
      AppCompatImageView modeMaskImageView = ViewBindings.findChildViewById(rootView, id);
      if (modeMaskImageView == null) {
        break missingId;
      }

      id = R.id.fragment_host_lock_family_mode_root;
      RelativeLayout modeRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (modeRootLayout == null) {
        break missingId;
      }

      id = R.id.fragment_host_lock_family_mode_switch;
      AppCompatImageView modeSwitchImageView = ViewBindings.findChildViewById(rootView, id);
      if (modeSwitchImageView == null) {
        break missingId;
      }

      id = R.id.fragment_host_lock_family_mode_tip;
      TextView modeTipTextView = ViewBindings.findChildViewById(rootView, id);
      if (modeTipTextView == null) {
        break missingId;
      }

      id = R.id.fragment_host_lock_family_no_lock;
      LinearLayout noLockLayout = ViewBindings.findChildViewById(rootView, id);
      if (noLockLayout == null) {
        break missingId;
      }

      id = R.id.lock_recycler_view;
      RecyclerView lockRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (lockRecyclerView == null) {
        break missingId;
      }

      id = R.id.lock_text_view;
      LinearLayout lockTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (lockTextLayout == null) {
        break missingId;
      }

      id = R.id.log_text_view;
      LinearLayout logTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (logTextLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.refresh_text_view;
      LinearLayout refreshTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshTextLayout == null) {
        break missingId;
      }

      id = R.id.retry_text_view;
      TextView retryTextView = ViewBindings.findChildViewById(rootView, id);
      if (retryTextView == null) {
        break missingId;
      }

      id = R.id.srl_refresh;
      SwipeRefreshLayout srlRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srlRefresh == null) {
        break missingId;
      }

      id = R.id.task_layout;
      LinearLayout taskLayout = ViewBindings.findChildViewById(rootView, id);
      if (taskLayout == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeed. The cast then requires the root to be a
      // FrameLayout.
      return new FragmentHostLockFamilyModeBinding((FrameLayout) rootView, addLayout, ekeyLayout,
          guideLayout, guideCloseImageView, guideContentTextView, guideIconImageView,
          guideTitleTextView, guideTryTextView, menuLayout, modeMaskImageView, modeRootLayout,
          modeSwitchImageView, modeTipTextView, noLockLayout, lockRecyclerView, lockTextLayout,
          logTextLayout, progressBar, refreshTextLayout, retryTextView, srlRefresh, taskLayout);
    }
    // Converts the recorded numeric ID to its resource name for the message. A layout edit that
    // drops or renames any of these IDs therefore fails here, at bind time, rather than later when
    // the field is used.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
