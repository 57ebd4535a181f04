/*
 * Binds the add-house layout: a LinearLayout root holding an EditText, several TextViews, a
 * ScrollView and an included app bar. Both inflate methods build the tree and pass it to bind.
 * bind looks up each required child by its camelCase ID and wraps the app bar view in its own
 * AppbarLayoutBinding. It then returns the filled object, or throws a NullPointerException naming
 * the first missing ID.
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

public final class ActivityAddHouseBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText addHouseNameEditText;

  @NonNull
  public final TextView addHouseNameTextWatcherTextView;

  @NonNull
  public final TextView addHouseNoteTextView;

  /**
   * This field is bound from ID addNewHomeNext, which differs from the field name.
   */
  @NonNull
  public final TextView addNewHomeNextTextView;

  @NonNull
  public final ScrollView addNewHomeScrollView;

  /**
   * This is a nested binding for the included title bar, not a View. Its inner views are reached
   * through this object's fields.
   */
  @NonNull
  public final AppbarLayoutBinding addNewHomeTitle;

  @NonNull
  public final TextView addNewHouseTitleTextView;

  public ActivityAddHouseBinding(@NonNull LinearLayout rootView,
      @NonNull EditText addHouseNameEditText, @NonNull TextView addHouseNameTextWatcherTextView,
      @NonNull TextView addHouseNoteTextView, @NonNull TextView addNewHomeNextTextView,
      @NonNull ScrollView addNewHomeScrollView, @NonNull AppbarLayoutBinding addNewHomeTitle,
      @NonNull TextView addNewHouseTitleTextView) {
    this.rootView = rootView;
    this.addHouseNameEditText = addHouseNameEditText;
    this.addHouseNameTextWatcherTextView = addHouseNameTextWatcherTextView;
    this.addHouseNoteTextView = addHouseNoteTextView;
    this.addNewHomeNextTextView = addNewHomeNextTextView;
    this.addNewHomeScrollView = addNewHomeScrollView;
    this.addNewHomeTitle = addNewHomeTitle;
    this.addNewHouseTitleTextView = addNewHouseTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddHouseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddHouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that root is the new view itself. Attachment follows by
    // hand, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_add_house, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddHouseBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order. The first one that returns null breaks out with id naming
    // it, and the views after it go unchecked.
    missingId: {
      id = R.id.addHouseNameEditText;
      EditText addHouseNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (addHouseNameEditText == null) {
        break missingId;
      }

      id = R.id.addHouseNameTextWatcherTextView;
      TextView addHouseNameTextWatcherTextView = ViewBindings.findChildViewById(rootView, id);
      if (addHouseNameTextWatcherTextView == null) {
        break missingId;
      }

      id = R.id.addHouseNoteTextView;
      TextView addHouseNoteTextView = ViewBindings.findChildViewById(rootView, id);
      if (addHouseNoteTextView == null) {
        break missingId;
      }

      id = R.id.addNewHomeNext;
      TextView addNewHomeNextTextView = ViewBindings.findChildViewById(rootView, id);
      if (addNewHomeNextTextView == null) {
        break missingId;
      }

      id = R.id.addNewHomeScrollView;
      ScrollView addNewHomeScrollView = ViewBindings.findChildViewById(rootView, id);
      if (addNewHomeScrollView == null) {
        break missingId;
      }

      id = R.id.addNewHomeTitle;
      // The included app bar's top view is found by the include's ID, then wrapped below.
      View addNewHomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (addNewHomeTitle == null) {
        break missingId;
      }
      // The wrap happens before addNewHouseTitleTextView is checked. An exception from the nested
      // bind therefore surfaces even if a later view would also be missing.
      AppbarLayoutBinding binding_addNewHomeTitle = AppbarLayoutBinding.bind(addNewHomeTitle);

      id = R.id.addNewHouseTitleTextView;
      TextView addNewHouseTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (addNewHouseTitleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's outermost element is not a
      // LinearLayout.
      return new ActivityAddHouseBinding((LinearLayout) rootView, addHouseNameEditText,
          addHouseNameTextWatcherTextView, addHouseNoteTextView, addNewHomeNextTextView,
          addNewHomeScrollView, binding_addNewHomeTitle, addNewHouseTitleTextView);
    }
    // Only a break reaches this line. The ID is converted to its resource name for the message
    // that follows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
