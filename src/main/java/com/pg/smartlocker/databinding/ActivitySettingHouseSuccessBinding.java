/*
 * Binds the screen shown after a house is set up successfully, exposing its back-to-home and
 * new-lock texts and its title through final fields. inflate creates the view tree from the layout
 * resource and passes its root to bind. bind resolves the three children in order and throws on
 * the first one that is missing, naming its resource id.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

public final class ActivitySettingHouseSuccessBinding implements ViewBinding {

  public final ConstraintLayout rootView;

  public final TextView backToHomePage;

  public final TextView newLock;

  public final TextView title;

  public ActivitySettingHouseSuccessBinding(ConstraintLayout rootView,
      TextView backToHomePage, TextView newLock, TextView title) {
    this.rootView = rootView;
    this.backToHomePage = backToHomePage;
    this.newLock = newLock;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * If both the back-to-home and title views are absent, only
   * settingHouseSuccessBackToHomePageTextView is reported, because lookups stop at the first
   * failure. The root must be a ConstraintLayout for the final cast to succeed.
   */
  public static ActivitySettingHouseSuccessBinding bind(View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.settingHouseSuccessBackToHomePageTextView;
      TextView backToHomePage = ViewBindings.findChildViewById(rootView, id);
      if (backToHomePage == null) {
        break missingId;
      }

      id = R.id.settingHouseSuccessNewLockTextView;
      TextView newLock = ViewBindings.findChildViewById(rootView, id);
      if (newLock == null) {
        break missingId;
      }

      id = R.id.settingHouseSuccessTitleTextView;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivitySettingHouseSuccessBinding((ConstraintLayout) rootView, backToHomePage,
          newLock, title);
    }
    // getResourceName turns the numeric id that failed into its package-qualified resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ActivitySettingHouseSuccessBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySettingHouseSuccessBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view equal to the layout root that bind
    // casts.
    View root = inflater.inflate(R.layout.activity_setting_house_success, parent, false);
    // attachToParent true with a null parent throws NullPointerException in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
