/*
 * Screen hooks that BaseActivity calls without defining them. getLayoutId selects the shared shell
 * (0 = the screen sets its own content in onPrepareContent); onInitialize runs once the content
 * exists and the permissions are granted, and hands the context on to the data hooks that the
 * screens override, in this order: intent extras first, then setup, then data and business.
 */
package com.pg.smartlocker.ui.base.impl;

import android.content.Context;

public interface IBaseActivity {

    /**
     * Layout placed inside the activity_base shell; by default the screen's getLayoutResId.
     */
    default int getLayoutId() {
        return getLayoutResId();
    }

    /**
     * Layout id of the screen, 0 when it builds its content itself.
     */
    default int getLayoutResId() {
        return 0;
    }

    default void onInitialize(Context context) {
        loadIntentData(context);
        readIntentExtras(context);
        onAttachContext(context);
        setupTitle(context);
        initialize(context);
        initViews(context);
        setupViews(context);
        setupContent(context);
        initData(context);
        loadData(context);
        refreshData(context);
        doBusiness(context);
        onSetupComplete(context);
    }

    /** Reads the extras the screen was started with. */
    default void loadIntentData(Context context) {
    }

    default void readIntentExtras(Context context) {
    }

    /** First hook that receives the screen's context. */
    default void onAttachContext(Context context) {
    }

    default void setupTitle(Context context) {
    }

    default void initialize(Context context) {
    }

    default void initViews(Context context) {
    }

    default void setupViews(Context context) {
    }

    default void setupContent(Context context) {
    }

    default void initData(Context context) {
    }

    /** Loads what the screen shows. */
    default void loadData(Context context) {
    }

    /** Draws the current state and starts the screen's queries. */
    default void refreshData(Context context) {
    }

    default void doBusiness(Context context) {
    }

    /** Last hook: everything above has run. */
    default void onSetupComplete(Context context) {
    }
}
