/*
 * Binds R.layout.activity_test_floating, which has one required child, a DragFloatingActionButton,
 * under a ConstraintLayout root. inflate hands the inflated root to bind, which either returns the
 * binding or throws an exception naming the missing id.
 */
package com.pg.smartlocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.view.DragFloatingActionButton;

public final class ActivityTestFloatingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DragFloatingActionButton dragFloatingActionButton;

  public ActivityTestFloatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull DragFloatingActionButton dragFloatingActionButton) {
    this.rootView = rootView;
    this.dragFloatingActionButton = dragFloatingActionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestFloatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestFloatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached on purpose; it is attached below only when asked, and that
    // step needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_test_floating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestFloatingBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // With a single lookup, the only id this error can ever name is drag_floating_action_button.
    missingId: {
      id = R.id.drag_floating_action_button;
      DragFloatingActionButton dragFloatingActionButton = ViewBindings.findChildViewById(rootView, id);
      if (dragFloatingActionButton == null) {
        break missingId;
      }

      // Casts the root without checking, so a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new ActivityTestFloatingBinding((ConstraintLayout) rootView,
          dragFloatingActionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
