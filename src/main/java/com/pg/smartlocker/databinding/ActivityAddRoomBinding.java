/*
 * View binding for R.layout.activity_add_room: typed references to the views its users read.
 * inflate builds the layout and hands the root to bind; bind looks up each child by id
 * and throws a NullPointerException naming the first missing one.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

/**
 * Binds four children of activity_add_room under its LinearLayout root; the field names follow the
 * ids in camel case.
 */
public final class ActivityAddRoomBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText addRoomNameEditText;

  @NonNull
  public final TextView addRoomNameCounterTextView;

  @NonNull
  public final TextView addNewRoomNext;

  @NonNull
  public final ScrollView addNewRoomScrollView;

  /**
   * Keeps the references exactly as passed; only bind guarantees they come from this layout.
   */
  public ActivityAddRoomBinding(@NonNull LinearLayout rootView,
      @NonNull EditText addRoomNameEditText, @NonNull TextView addRoomNameCounterTextView,
      @NonNull TextView addNewRoomNext, @NonNull ScrollView addNewRoomScrollView) {
    this.rootView = rootView;
    this.addRoomNameEditText = addRoomNameEditText;
    this.addRoomNameCounterTextView = addRoomNameCounterTextView;
    this.addNewRoomNext = addNewRoomNext;
    this.addNewRoomScrollView = addNewRoomScrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent, so the inflated root gets no LayoutParams from its XML.
   */
  @NonNull
  public static ActivityAddRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. The root is added to parent afterwards when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_add_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddRoomBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order edit text, counter, addNewRoomNext, scroll view. The first null
    // breaks out with id still set to that view's id.
    missingId: {
      id = R.id.add_room_name_edit_text;
      EditText addRoomNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (addRoomNameEditText == null) {
        break missingId;
      }

      id = R.id.add_room_name_counter_text_view;
      TextView addRoomNameCounterTextView = ViewBindings.findChildViewById(rootView, id);
      if (addRoomNameCounterTextView == null) {
        break missingId;
      }

      // This id is written in camel case, unlike the snake-case ids around it, so the field name
      // matches it directly.
      id = R.id.addNewRoomNext;
      TextView addNewRoomNext = ViewBindings.findChildViewById(rootView, id);
      if (addNewRoomNext == null) {
        break missingId;
      }

      id = R.id.add_new_room_scroll_view;
      ScrollView addNewRoomScrollView = ViewBindings.findChildViewById(rootView, id);
      if (addNewRoomScrollView == null) {
        break missingId;
      }

      // All four views were found. The root is cast to LinearLayout, which throws
      // ClassCastException for any other root type.
      return new ActivityAddRoomBinding((LinearLayout) rootView, addRoomNameEditText,
          addRoomNameCounterTextView, addNewRoomNext, addNewRoomScrollView);
    }
    // For example, a layout without the scroll view ends here with id =
    // R.id.add_new_room_scroll_view, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
