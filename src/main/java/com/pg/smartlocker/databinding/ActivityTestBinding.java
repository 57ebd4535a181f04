/*
 * Holds typed references to every view in the R.layout.activity_test layout, so callers can reach
 * them without their own findViewById calls. Either inflate overload builds the view tree and
 * hands its root to bind. bind looks up each required child by id in a fixed order and stops at
 * the first one that is missing. The included app bar section is bound through
 * AppbarLayoutBinding, so its own child lookups run as part of this bind. Once built, the object
 * only stores final references and keeps no other state.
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
 * Every field is final and set once in the constructor, and bind calls that constructor only after
 * all lookups have returned non-null views, so a binding obtained from bind is always fully
 * populated.
 */
public final class ActivityTestBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to it; a root of another type makes that
   * cast fail with ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnEnterPair;

  @NonNull
  public final TextView btnGetDb;

  @NonNull
  public final TextView btnGetLog;

  @NonNull
  public final TextView btnGetOta;

  @NonNull
  public final TextView btnPing;

  @NonNull
  public final TextView btnQueryLockLog;

  @NonNull
  public final TextView btnQuitPair;

  @NonNull
  public final TextView btnTestOac;

  @NonNull
  public final TextView cmd122TextView;

  @NonNull
  public final TextView cmd169TextView;

  @NonNull
  public final TextView cmd170TextView;

  @NonNull
  public final EditText edit1Text;

  @NonNull
  public final EditText edit2Text;

  @NonNull
  public final EditText edit3Text;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView httpUrlTextView;

  /**
   * A nested binding for the included app bar layout rather than a plain View, so the included
   * layout's children are reached through its own fields.
   */
  @NonNull
  public final AppbarLayoutBinding include5;

  @NonNull
  public final TextView pushMessageTextView;

  @NonNull
  public final TextView pushTextView;

  @NonNull
  public final TextView queryOrSetupEbadgeRandomTextView;

  @NonNull
  public final TextView queryOrSetupUseridLengthTextView;

  @NonNull
  public final TextView testEnergySavingScheduleMode;

  @NonNull
  public final TextView testFloatingTextView;

  @NonNull
  public final TextView testSuota;

  @NonNull
  public final TextView testTextView;

  @NonNull
  public final TextView testWelcomeMode;

  @NonNull
  public final TextView transferAdminTextView;

  @NonNull
  public final TextView unlockEbageTextView;

  @NonNull
  public final TextView zwaveTextView;

  public ActivityTestBinding(@NonNull LinearLayout rootView, @NonNull TextView btnEnterPair,
      @NonNull TextView btnGetDb, @NonNull TextView btnGetLog, @NonNull TextView btnGetOta,
      @NonNull TextView btnPing, @NonNull TextView btnQueryLockLog, @NonNull TextView btnQuitPair,
      @NonNull TextView btnTestOac, @NonNull TextView cmd122TextView,
      @NonNull TextView cmd169TextView, @NonNull TextView cmd170TextView,
      @NonNull EditText edit1Text, @NonNull EditText edit2Text, @NonNull EditText edit3Text,
      @NonNull EditText editText, @NonNull TextView httpUrlTextView,
      @NonNull AppbarLayoutBinding include5, @NonNull TextView pushMessageTextView,
      @NonNull TextView pushTextView, @NonNull TextView queryOrSetupEbadgeRandomTextView,
      @NonNull TextView queryOrSetupUseridLengthTextView,
      @NonNull TextView testEnergySavingScheduleMode, @NonNull TextView testFloatingTextView,
      @NonNull TextView testSuota, @NonNull TextView testTextView,
      @NonNull TextView testWelcomeMode, @NonNull TextView transferAdminTextView,
      @NonNull TextView unlockEbageTextView, @NonNull TextView zwaveTextView) {
    this.rootView = rootView;
    this.btnEnterPair = btnEnterPair;
    this.btnGetDb = btnGetDb;
    this.btnGetLog = btnGetLog;
    this.btnGetOta = btnGetOta;
    this.btnPing = btnPing;
    this.btnQueryLockLog = btnQueryLockLog;
    this.btnQuitPair = btnQuitPair;
    this.btnTestOac = btnTestOac;
    this.cmd122TextView = cmd122TextView;
    this.cmd169TextView = cmd169TextView;
    this.cmd170TextView = cmd170TextView;
    this.edit1Text = edit1Text;
    this.edit2Text = edit2Text;
    this.edit3Text = edit3Text;
    this.editText = editText;
    this.httpUrlTextView = httpUrlTextView;
    this.include5 = include5;
    this.pushMessageTextView = pushMessageTextView;
    this.pushTextView = pushTextView;
    this.queryOrSetupEbadgeRandomTextView = queryOrSetupEbadgeRandomTextView;
    this.queryOrSetupUseridLengthTextView = queryOrSetupUseridLengthTextView;
    this.testEnergySavingScheduleMode = testEnergySavingScheduleMode;
    this.testFloatingTextView = testFloatingTextView;
    this.testSuota = testSuota;
    this.testTextView = testTextView;
    this.testWelcomeMode = testWelcomeMode;
    this.transferAdminTextView = transferAdminTextView;
    this.unlockEbageTextView = unlockEbageTextView;
    this.zwaveTextView = zwaveTextView;
  }

  /**
   * Satisfies ViewBinding by returning the root that bind received; repeated calls return the same
   * instance.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root, while a non-null parent still
    // supplies layout params; with false the call returns the layout's own root rather than the
    // parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_test, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException;
    // the view is added before bind runs, so if bind then throws, the view stays attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each of the 29 required children under rootView by id and returns a binding only when
   * all are found. It works on any view that already holds this layout's children, not only one
   * produced by inflate.
   */
  @NonNull
  public static ActivityTestBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // The labeled block gives every failed lookup one exit: a break skips the return and falls
    // through to the exception below, with id still holding the lookup that failed. For example,
    // if btn_get_db is absent, id is R.id.btn_get_db when the break fires, so the message names
    // that resource even if later views are also missing.
    missingId: {
      id = R.id.btn_enter_pair;
      // findChildViewById returns null rather than throwing when no child has the id, which lets
      // each check turn a miss into a break.
      TextView btnEnterPair = ViewBindings.findChildViewById(rootView, id);
      if (btnEnterPair == null) {
        break missingId;
      }

      id = R.id.btn_get_db;
      TextView btnGetDb = ViewBindings.findChildViewById(rootView, id);
      if (btnGetDb == null) {
        break missingId;
      }

      id = R.id.btn_get_log;
      TextView btnGetLog = ViewBindings.findChildViewById(rootView, id);
      if (btnGetLog == null) {
        break missingId;
      }

      id = R.id.btn_get_ota;
      TextView btnGetOta = ViewBindings.findChildViewById(rootView, id);
      if (btnGetOta == null) {
        break missingId;
      }

      id = R.id.btn_ping;
      TextView btnPing = ViewBindings.findChildViewById(rootView, id);
      if (btnPing == null) {
        break missingId;
      }

      id = R.id.btn_query_lock_log;
      TextView btnQueryLockLog = ViewBindings.findChildViewById(rootView, id);
      if (btnQueryLockLog == null) {
        break missingId;
      }

      id = R.id.btn_quit_pair;
      TextView btnQuitPair = ViewBindings.findChildViewById(rootView, id);
      if (btnQuitPair == null) {
        break missingId;
      }

      id = R.id.btn_test_oac;
      TextView btnTestOac = ViewBindings.findChildViewById(rootView, id);
      if (btnTestOac == null) {
        break missingId;
      }

      id = R.id.cmd_122_text_view;
      TextView cmd122TextView = ViewBindings.findChildViewById(rootView, id);
      if (cmd122TextView == null) {
        break missingId;
      }

      id = R.id.cmd_169_text_view;
      TextView cmd169TextView = ViewBindings.findChildViewById(rootView, id);
      if (cmd169TextView == null) {
        break missingId;
      }

      id = R.id.cmd_170_text_view;
      TextView cmd170TextView = ViewBindings.findChildViewById(rootView, id);
      if (cmd170TextView == null) {
        break missingId;
      }

      id = R.id.edit1_text;
      EditText edit1Text = ViewBindings.findChildViewById(rootView, id);
      if (edit1Text == null) {
        break missingId;
      }

      id = R.id.edit2_text;
      EditText edit2Text = ViewBindings.findChildViewById(rootView, id);
      if (edit2Text == null) {
        break missingId;
      }

      id = R.id.edit3_text;
      EditText edit3Text = ViewBindings.findChildViewById(rootView, id);
      if (edit3Text == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.http_url_text_view;
      TextView httpUrlTextView = ViewBindings.findChildViewById(rootView, id);
      if (httpUrlTextView == null) {
        break missingId;
      }

      // Looked up as a plain View because only the id of the included root is known here; its own
      // children are resolved in the next step.
      id = R.id.include5;
      View include5 = ViewBindings.findChildViewById(rootView, id);
      if (include5 == null) {
        break missingId;
      }
      // AppbarLayoutBinding.bind does its own lookups inside the included view, so a child missing
      // there fails inside that call, before the remaining lookups in this method run.
      AppbarLayoutBinding binding_include5 = AppbarLayoutBinding.bind(include5);

      id = R.id.push_message_text_view;
      TextView pushMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (pushMessageTextView == null) {
        break missingId;
      }

      id = R.id.push_text_view;
      TextView pushTextView = ViewBindings.findChildViewById(rootView, id);
      if (pushTextView == null) {
        break missingId;
      }

      id = R.id.query_or_setup_ebadge_random_text_view;
      TextView queryOrSetupEbadgeRandomTextView = ViewBindings.findChildViewById(rootView, id);
      if (queryOrSetupEbadgeRandomTextView == null) {
        break missingId;
      }

      id = R.id.query_or_setup_userid_length_text_view;
      TextView queryOrSetupUseridLengthTextView = ViewBindings.findChildViewById(rootView, id);
      if (queryOrSetupUseridLengthTextView == null) {
        break missingId;
      }

      id = R.id.test_energy_saving_schedule_mode;
      TextView testEnergySavingScheduleMode = ViewBindings.findChildViewById(rootView, id);
      if (testEnergySavingScheduleMode == null) {
        break missingId;
      }

      id = R.id.test_floating_text_view;
      TextView testFloatingTextView = ViewBindings.findChildViewById(rootView, id);
      if (testFloatingTextView == null) {
        break missingId;
      }

      id = R.id.test_suota;
      TextView testSuota = ViewBindings.findChildViewById(rootView, id);
      if (testSuota == null) {
        break missingId;
      }

      id = R.id.test_text_view;
      TextView testTextView = ViewBindings.findChildViewById(rootView, id);
      if (testTextView == null) {
        break missingId;
      }

      id = R.id.test_welcome_mode;
      TextView testWelcomeMode = ViewBindings.findChildViewById(rootView, id);
      if (testWelcomeMode == null) {
        break missingId;
      }

      id = R.id.transfer_admin_text_view;
      TextView transferAdminTextView = ViewBindings.findChildViewById(rootView, id);
      if (transferAdminTextView == null) {
        break missingId;
      }

      id = R.id.unlock_ebage_text_view;
      TextView unlockEbageTextView = ViewBindings.findChildViewById(rootView, id);
      if (unlockEbageTextView == null) {
        break missingId;
      }

      id = R.id.zwave_text_view;
      TextView zwaveTextView = ViewBindings.findChildViewById(rootView, id);
      if (zwaveTextView == null) {
        break missingId;
      }

      // The root is cast without a check, so a rootView that is not a LinearLayout throws
      // ClassCastException here, only after all lookups have succeeded.
      return new ActivityTestBinding((LinearLayout) rootView, btnEnterPair, btnGetDb, btnGetLog,
          btnGetOta, btnPing, btnQueryLockLog, btnQuitPair, btnTestOac, cmd122TextView,
          cmd169TextView, cmd170TextView, edit1Text, edit2Text, edit3Text, editText,
          httpUrlTextView, binding_include5, pushMessageTextView, pushTextView,
          queryOrSetupEbadgeRandomTextView, queryOrSetupUseridLengthTextView,
          testEnergySavingScheduleMode, testFloatingTextView, testSuota, testTextView,
          testWelcomeMode, transferAdminTextView, unlockEbageTextView, zwaveTextView);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message. The String named missingId does not clash with the label of the same
    // name, because Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers get either a complete binding or an
    // exception, never a partly filled one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
