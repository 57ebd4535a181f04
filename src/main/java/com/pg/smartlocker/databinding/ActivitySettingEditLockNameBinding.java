/*
 * Gives the lock-name editing screen typed access to its name field, label, save view and toolbar,
 * so callers avoid repeated id lookups. inflate builds the view tree from the layout resource and
 * passes its root to bind; bind resolves every child and either returns a fully populated instance
 * or throws. The constructor only stores the references it is given.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.view.ToolbarView;

public final class ActivitySettingEditLockNameBinding implements ViewBinding {

  public final LinearLayout root;

  public final AppCompatEditText nameEdit;

  public final TextView label;

  public final TextView save;

  public final ToolbarView toolbar;

  public ActivitySettingEditLockNameBinding(LinearLayout rootView,
      AppCompatEditText nameEdit, TextView label, TextView save,
      ToolbarView toolbar) {
    this.root = rootView;
    this.nameEdit = nameEdit;
    this.label = label;
    this.save = save;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Lookups run in field order, so a layout missing several ids reports only the first one, e.g.
   * the edit field before the label. The root must itself be a LinearLayout, or the final cast
   * throws ClassCastException.
   */
  public static ActivitySettingEditLockNameBinding bind(View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.activity_setting_edit_lock_name_edit;
      AppCompatEditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.activity_setting_edit_lock_name_label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.activity_setting_edit_lock_name_save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.toolbar_view;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivitySettingEditLockNameBinding((LinearLayout) rootView, nameEdit, label, save,
          toolbar);
    }
    // id still holds the value set just before the failed lookup, which is why each step assigns
    // it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ActivitySettingEditLockNameBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySettingEditLockNameBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which is
    // what bind expects to cast; the parent is still used for layout params.
    View root = inflater.inflate(R.layout.activity_setting_edit_lock_name, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws
    // NullPointerException; the one-argument overload avoids this by passing null and false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
