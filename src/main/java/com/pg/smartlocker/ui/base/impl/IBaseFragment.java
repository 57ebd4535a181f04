/*
 * Hooks of the app's own fragments: the layout they inflate, the moment the inflated view exists
 * (onViewInflated), view binding (initViews, given the root view) and data loading
 * (initData). Each has a default so a fragment overrides only the steps it has.
 */
package com.pg.smartlocker.ui.base.impl;

import android.content.Context;
import android.view.View;

public interface IBaseFragment {

    /** Layout of the fragment, 0 when it sets its content itself. */
    default int getLayoutId() {
        return 0;
    }

    default void onViewInflated(View rootView) {
    }

    default void initViews(View rootView) {
    }

    default void initData(Context context) {
    }
}
