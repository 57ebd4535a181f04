/*
 * Binds the house settings screen, exposing its name and address texts, edit and delete actions,
 * expandable indicator, frame layout, room list and a nested app bar binding as final fields.
 * inflate turns the layout resource into a view tree and hands its root to bind. bind looks up
 * twelve children in a fixed order and stops at the first one that is absent, so the returned
 * object never holds a null field. The app bar is not a plain view: its included view is found
 * first and then wrapped by AppbarLayoutBinding.bind, so callers reach its children through
 * appbar.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.view.expandable.ExpandableItemIndicator;

public final class ActivitySettingHouseBinding implements ViewBinding {

  public final LinearLayout root;

  public final TextView houseName;

  public final TextView deleteHouse;

  public final TextView houseAddressEdit;

  public final TextView houseAddress;

  public final AppbarLayoutBinding appbar;

  public final ExpandableItemIndicator expandableItemIndicator;

  public final FrameLayout houseLayout;

  public final TextView houseNameEdit;

  public final RecyclerView houseRecyclerView;

  public final TextView houseTitle;

  public final TextView newRoom;

  public final TextView roomInfo;

  public ActivitySettingHouseBinding(LinearLayout rootView, TextView houseName,
      TextView deleteHouse, TextView houseAddressEdit,
      TextView houseAddress, AppbarLayoutBinding appbar,
      ExpandableItemIndicator expandableItemIndicator, FrameLayout houseLayout,
      TextView houseNameEdit, RecyclerView houseRecyclerView,
      TextView houseTitle, TextView newRoom, TextView roomInfo) {
    this.root = rootView;
    this.houseName = houseName;
    this.deleteHouse = deleteHouse;
    this.houseAddressEdit = houseAddressEdit;
    this.houseAddress = houseAddress;
    this.appbar = appbar;
    this.expandableItemIndicator = expandableItemIndicator;
    this.houseLayout = houseLayout;
    this.houseNameEdit = houseNameEdit;
    this.houseRecyclerView = houseRecyclerView;
    this.houseTitle = houseTitle;
    this.newRoom = newRoom;
    this.roomInfo = roomInfo;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * The order of the steps below sets which id is reported when several are missing. For example,
   * if both the room list and the room info text are absent, the message names
   * settingHouseRecyclerView. The final cast requires the layout root to be a LinearLayout.
   */
  public static ActivitySettingHouseBinding bind(View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.houseNameTextView;
      TextView houseName = ViewBindings.findChildViewById(rootView, id);
      if (houseName == null) {
        break missingId;
      }

      id = R.id.settingDeleteHouseTextView;
      TextView deleteHouse = ViewBindings.findChildViewById(rootView, id);
      if (deleteHouse == null) {
        break missingId;
      }

      id = R.id.settingHouseAddressEditText;
      TextView houseAddressEdit = ViewBindings.findChildViewById(rootView, id);
      if (houseAddressEdit == null) {
        break missingId;
      }

      id = R.id.settingHouseAddressTextView;
      TextView houseAddress = ViewBindings.findChildViewById(rootView, id);
      if (houseAddress == null) {
        break missingId;
      }

      id = R.id.settingHouseAppbar;
      // Only the included view's presence is checked here; its own children are resolved by
      // AppbarLayoutBinding.bind on the next line.
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // The nested binding is created before the remaining lookups, so it is simply discarded if a
      // later view turns out to be missing.
      AppbarLayoutBinding binding_appbar = AppbarLayoutBinding.bind(appbar);

      id = R.id.settingHouseExpandableItemIndicator;
      ExpandableItemIndicator expandableItemIndicator = ViewBindings.findChildViewById(rootView, id);
      if (expandableItemIndicator == null) {
        break missingId;
      }

      id = R.id.settingHouseLayout;
      FrameLayout houseLayout = ViewBindings.findChildViewById(rootView, id);
      if (houseLayout == null) {
        break missingId;
      }

      id = R.id.settingHouseNameEditText;
      TextView houseNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (houseNameEdit == null) {
        break missingId;
      }

      id = R.id.settingHouseRecyclerView;
      RecyclerView houseRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (houseRecyclerView == null) {
        break missingId;
      }

      id = R.id.settingHouseTitleTextView;
      TextView houseTitle = ViewBindings.findChildViewById(rootView, id);
      if (houseTitle == null) {
        break missingId;
      }

      id = R.id.settingNewRoomTextView;
      TextView newRoom = ViewBindings.findChildViewById(rootView, id);
      if (newRoom == null) {
        break missingId;
      }

      id = R.id.settingRoomInfoTextView;
      TextView roomInfo = ViewBindings.findChildViewById(rootView, id);
      if (roomInfo == null) {
        break missingId;
      }

      return new ActivitySettingHouseBinding((LinearLayout) rootView, houseName, deleteHouse,
          houseAddressEdit, houseAddress, binding_appbar, expandableItemIndicator, houseLayout,
          houseNameEdit, houseRecyclerView, houseTitle, newRoom, roomInfo);
    }
    // The local String shares its name with the block label, which is legal because Java keeps
    // labels and variables in separate namespaces. id holds the last id that was tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ActivitySettingHouseBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySettingHouseBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false is passed so inflate returns the layout root itself rather than the parent; attaching
    // happens below only when requested.
    View root = inflater.inflate(R.layout.activity_setting_house, parent, false);
    // A null parent with attachToParent true fails in addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
