/*
 * Screen hooks that BaseActivity calls without defining them. getLayoutId selects the shared shell
 * (0 = the screen sets its own content in onPrepareContent); onInitialize runs once the content
 * exists and the permissions are granted, and hands the context on to the hooks that the screens
 * override, in this order: intent extras, context, setup, data, views, loading (BaseAccessTimeActivity.initData
 * sets the access user that ChangeAccessTimeActivity.initViews reads).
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
        onAttachContext(context);
        initialize(context);
        initData(context);
        initViews(context);
        loadData(context);
    }

    /** Reads the extras the screen was started with. */
    default void loadIntentData(Context context) {
    }

    /** First hook that receives the screen's context. */
    default void onAttachContext(Context context) {
    }

    default void initialize(Context context) {
    }

    default void initViews(Context context) {
    }

    default void initData(Context context) {
    }

    /** Loads what the screen shows and starts its queries; the last hook. */
    default void loadData(Context context) {
    }
}
