/*
 * Visibility helpers for views.
 */
package com.pg.smartlocker.utils.extensions

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.show() = visible()

fun View.hide() = gone()

fun View.showView() = visible()

fun View.hideView() = gone()

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.visibleIf(condition: Boolean) = setVisible(condition)

fun View.setGoneIf(condition: Boolean) = setVisible(!condition)

fun View.setViewVisible(visible: Boolean) = setVisible(visible)

/** A list view shows only when its list is not empty. */
fun View.setRecyclerViewVisible(isEmpty: Boolean) = setVisible(!isEmpty)

fun Any?.isNotNull(): Boolean = this != null
