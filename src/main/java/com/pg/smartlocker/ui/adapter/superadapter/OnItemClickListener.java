/*
 * Receives a tapped row's view, view type and adapter position.
 */
package com.pg.smartlocker.ui.adapter.superadapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View itemView, int viewType, int position);
}
