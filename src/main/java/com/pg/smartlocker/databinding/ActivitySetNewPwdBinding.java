/*
 * Holds typed references to the views of the activity_set_new_pwd layout, whose root is a
 * RelativeLayout. The title bar is an included layout, wrapped in an AppbarLayoutBinding. The
 * inflate overloads create the tree and delegate to bind. bind resolves each child by ID in a
 * fixed order, binds the included title, and builds the object. A missing child ends binding with
 * a NullPointerException naming its ID, so a returned binding has every field set.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;

public final class ActivitySetNewPwdBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final EditText againPasswordEditText;

  @NonNull
  public final EditText inputCodeEditText;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final TextView setNewPwdTextView;

  /**
   * This field holds a nested binding for the included title layout with ID
   * activity_set_new_pwd_title. It is not a raw view, and the included views are reached through
   * it.
   */
  @NonNull
  public final AppbarLayoutBinding titleLayout;

  @NonNull
  public final TextView nextTextView;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvHint2;

  @NonNull
  public final TextView tvHint3;

  /**
   * The constructor stores the references unchecked. Only bind guarantees they were found in the
   * inflated tree.
   */
  public ActivitySetNewPwdBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText againPasswordEditText, @NonNull EditText inputCodeEditText,
      @NonNull EditText passwordEditText, @NonNull TextView setNewPwdTextView,
      @NonNull AppbarLayoutBinding titleLayout, @NonNull TextView nextTextView,
      @NonNull TextView tvHint, @NonNull TextView tvHint2, @NonNull TextView tvHint3) {
    this.rootView = rootView;
    this.againPasswordEditText = againPasswordEditText;
    this.inputCodeEditText = inputCodeEditText;
    this.passwordEditText = passwordEditText;
    this.setNewPwdTextView = setNewPwdTextView;
    this.titleLayout = titleLayout;
    this.nextTextView = nextTextView;
    this.tvHint = tvHint;
    this.tvHint2 = tvHint2;
    this.tvHint3 = tvHint3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetNewPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetNewPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params, because attachToRoot is false.
    // Attaching is done explicitly below.
    View root = inflater.inflate(R.layout.activity_set_new_pwd, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetNewPwdBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // A failed lookup breaks out of this labeled block while id still holds the ID just tried. The
    // code after the block reports exactly that view.
    missingId: {
      id = R.id.activity_set_new_pwd_again_password;
      EditText againPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (againPasswordEditText == null) {
        break missingId;
      }

      id = R.id.activity_set_new_pwd_input_code;
      EditText inputCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputCodeEditText == null) {
        break missingId;
      }

      id = R.id.activity_set_new_pwd_password;
      EditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.activity_set_new_pwd_text;
      TextView setNewPwdTextView = ViewBindings.findChildViewById(rootView, id);
      if (setNewPwdTextView == null) {
        break missingId;
      }

      // The title is fetched as a plain View because its class is set by the included layout. It
      // is bound right away, before next_text_view and the hint views are looked up.
      id = R.id.activity_set_new_pwd_title;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      AppbarLayoutBinding binding_titleLayout = AppbarLayoutBinding.bind(titleLayout);

      id = R.id.next_text_view;
      TextView nextTextView = ViewBindings.findChildViewById(rootView, id);
      if (nextTextView == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_hint2;
      TextView tvHint2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHint2 == null) {
        break missingId;
      }

      id = R.id.tv_hint3;
      TextView tvHint3 = ViewBindings.findChildViewById(rootView, id);
      if (tvHint3 == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here, so a root of another type throws
      // ClassCastException once all children have been found.
      return new ActivitySetNewPwdBinding((RelativeLayout) rootView, againPasswordEditText,
          inputCodeEditText, passwordEditText, setNewPwdTextView, binding_titleLayout, nextTextView,
          tvHint, tvHint2, tvHint3);
    }
    // For example, if tv_hint3 is missing, every earlier lookup has succeeded and id equals
    // R.id.tv_hint3. The message then ends with a name of the form package:id/tv_hint3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
