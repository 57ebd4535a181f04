/*
 * Base of the copy screens that list locks in an expandable RecyclerView: it owns the screen's
 * ExpandableItemManager (created on first use) and the wrapped adapter the manager builds, and
 * releases the wrapped adapter when the screen is destroyed.
 */
package com.pg.smartlocker.ui.base.impl;

import androidx.recyclerview.widget.RecyclerView;

import com.pg.smartlocker.ui.activity.lock.adapter.ExpandableItemManager;
import com.pg.smartlocker.ui.base.BaseBluetoothActivity;

import java.lang.ref.WeakReference;

public abstract class BaseExpandableActivity extends BaseBluetoothActivity {

    private ExpandableItemManager expandableItemManager;

    /** Adapter returned by createWrappedAdapter, set by the screen. */
    public RecyclerView.Adapter wrappedAdapter;

    public ExpandableItemManager getExpandableItemManager() {
        if (expandableItemManager == null) {
            expandableItemManager = new ExpandableItemManager(new WeakReference<>(this));
        }
        return expandableItemManager;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        wrappedAdapter = null;
        expandableItemManager = null;
    }
}
