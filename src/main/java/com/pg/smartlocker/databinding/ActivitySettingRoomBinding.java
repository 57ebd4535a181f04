/*
 * Binds the room settings screen: delete and new-device actions, rename text, expandable
 * indicator, frame layout, locker list and title, along with a nested app bar binding. inflate
 * builds the layout and hands its root to bind, which resolves ten children in a fixed order. The
 * first missing child ends the search and becomes the reported id, so a returned instance always
 * has every field set. The app bar's included view is wrapped by AppbarLayoutBinding.bind, which
 * gives callers typed access to the toolbar's own children.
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

public final class ActivitySettingRoomBinding implements ViewBinding {

  public final LinearLayout root;

  public final TextView deleteRoom;

  public final TextView newDevice;

  public final TextView reRoomName;

  public final AppbarLayoutBinding appbar;

  public final ExpandableItemIndicator expandableItemIndicator;

  public final FrameLayout roomLayout;

  public final RecyclerView lockerRecyclerView;

  public final TextView locker;

  public final TextView roomNameEdit;

  public final TextView roomTitle;

  public ActivitySettingRoomBinding(LinearLayout rootView,
      TextView deleteRoom, TextView newDevice, TextView reRoomName,
      AppbarLayoutBinding appbar, ExpandableItemIndicator expandableItemIndicator,
      FrameLayout roomLayout, RecyclerView lockerRecyclerView,
      TextView locker, TextView roomNameEdit, TextView roomTitle) {
    this.root = rootView;
    this.deleteRoom = deleteRoom;
    this.newDevice = newDevice;
    this.reRoomName = reRoomName;
    this.appbar = appbar;
    this.expandableItemIndicator = expandableItemIndicator;
    this.roomLayout = roomLayout;
    this.lockerRecyclerView = lockerRecyclerView;
    this.locker = locker;
    this.roomNameEdit = roomNameEdit;
    this.roomTitle = roomTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Order matters only for error reporting. If settingRoomLockerTextView and
   * settingRoomTitleTextView are both missing, the message names the locker text because it is
   * checked first. The root must be a LinearLayout for the final cast.
   */
  public static ActivitySettingRoomBinding bind(View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.settingDeleteRoomTextView;
      TextView deleteRoom = ViewBindings.findChildViewById(rootView, id);
      if (deleteRoom == null) {
        break missingId;
      }

      id = R.id.settingNewDeviceTextView;
      TextView newDevice = ViewBindings.findChildViewById(rootView, id);
      if (newDevice == null) {
        break missingId;
      }

      id = R.id.settingReRoomNameTextView;
      TextView reRoomName = ViewBindings.findChildViewById(rootView, id);
      if (reRoomName == null) {
        break missingId;
      }

      id = R.id.settingRoomAppbar;
      // It is fetched as a plain View because the nested binding, not this class, knows the
      // included layout's root type.
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // Built before the later lookups run, so this object is dropped unused if any following view
      // is missing.
      AppbarLayoutBinding binding_appbar = AppbarLayoutBinding.bind(appbar);

      id = R.id.settingRoomExpandableItemIndicator;
      ExpandableItemIndicator expandableItemIndicator = ViewBindings.findChildViewById(rootView, id);
      if (expandableItemIndicator == null) {
        break missingId;
      }

      id = R.id.settingRoomLayout;
      FrameLayout roomLayout = ViewBindings.findChildViewById(rootView, id);
      if (roomLayout == null) {
        break missingId;
      }

      id = R.id.settingRoomLockerRecyclerView;
      RecyclerView lockerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (lockerRecyclerView == null) {
        break missingId;
      }

      id = R.id.settingRoomLockerTextView;
      TextView locker = ViewBindings.findChildViewById(rootView, id);
      if (locker == null) {
        break missingId;
      }

      id = R.id.settingRoomNameEditText;
      TextView roomNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (roomNameEdit == null) {
        break missingId;
      }

      id = R.id.settingRoomTitleTextView;
      TextView roomTitle = ViewBindings.findChildViewById(rootView, id);
      if (roomTitle == null) {
        break missingId;
      }

      return new ActivitySettingRoomBinding((LinearLayout) rootView, deleteRoom, newDevice,
          reRoomName, binding_appbar, expandableItemIndicator, roomLayout, lockerRecyclerView,
          locker, roomNameEdit, roomTitle);
    }
    // The NullPointerException carries the resource name of the id that was set last before the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ActivitySettingRoomBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySettingRoomBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // inflate with false returns the layout root, not the parent, so the LinearLayout cast in bind
    // holds; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_setting_room, parent, false);
    // A null parent combined with true fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
