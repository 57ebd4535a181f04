/*
 * View binding for R.layout.activity_modify_house_name: typed references to the views its users read.
 * inflate builds the layout and hands the root to bind; bind looks up each child by id
 * and throws a NullPointerException naming the first missing one.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

/**
 * Holds an EditText, three TextViews and an inner LinearLayout from an inflated
 * activity_modify_house_name layout, plus its LinearLayout root. Both inflate overloads funnel
 * into bind. bind requires each of the five ids and throws a NullPointerException naming the first
 * absent one. Field names do not always follow the layout ids, so the id used for each field is
 * set only by bind.
 */
public final class ActivityModifyHouseNameBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText roomNameEdit;

  @NonNull
  public final TextView saveTextView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView nameLengthView;

  /**
   * A descendant found by root_layout, separate from rootView; bind's search begins under the root
   * it is given.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * No validation happens here; the references are stored as received.
   */
  public ActivityModifyHouseNameBinding(@NonNull LinearLayout rootView,
      @NonNull EditText roomNameEdit, @NonNull TextView saveTextView, @NonNull TextView titleView,
      @NonNull TextView nameLengthView, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.roomNameEdit = roomNameEdit;
    this.saveTextView = saveTextView;
    this.titleView = titleView;
    this.nameLengthView = nameLengthView;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyHouseNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyHouseNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by addView only when requested, so the parent's
    // child list is untouched otherwise.
    View root = inflater.inflate(R.layout.activity_modify_house_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyHouseNameBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the error branch can name the first view that
    // failed.
    int id;
    missingId: {
      id = R.id.room_name_edit;
      EditText roomNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (roomNameEdit == null) {
        break missingId;
      }

      // This field is bound to modifyHouseNameSaveTextView rather than an id derived from its
      // name, so renaming that id in the layout requires changing this line.
      id = R.id.modifyHouseNameSaveTextView;
      TextView saveTextView = ViewBindings.findChildViewById(rootView, id);
      if (saveTextView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.name_length_view;
      TextView nameLengthView = ViewBindings.findChildViewById(rootView, id);
      if (nameLengthView == null) {
        break missingId;
      }

      id = R.id.root_layout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      // Reached after all five lookups succeed; a root that is not a LinearLayout triggers
      // ClassCastException here.
      return new ActivityModifyHouseNameBinding((LinearLayout) rootView, roomNameEdit,
          saveTextView, titleView, nameLengthView, rootLayout);
    }
    // Converts the failing id to its resource name and throws with it, so a missing
    // name_length_view is reported as such.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
