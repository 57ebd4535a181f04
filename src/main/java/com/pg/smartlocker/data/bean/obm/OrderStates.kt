/*
 * States shown on an installation order (OBM): the order's own state, whether the lock and hub
 * are installed, whether the door was open or closed at detection, and the review outcome. Each
 * display state carries the string shown for it (resId).
 */
package com.pg.smartlocker.data.bean.obm

import androidx.annotation.StringRes
import com.quarinor.smartlock.pro.R

enum class OrderState(val value: Int, @StringRes val resId: Int) {
    UN_STARTED(0, R.string.order_state_unstarted),
    UN_FINISHED(1, R.string.order_state_unfinished),
    REVIEW(2, R.string.order_state_review),
    FINISHED(3, R.string.order_state_finished),
    REJECTED(4, R.string.order_state_rejected);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): OrderState? = values().firstOrNull { it.value == value }
    }
}

enum class LockState(@StringRes val resId: Int) {
    INSTALLED(R.string.obm_state_installed),
    NOT_INSTALLED(R.string.obm_state_not_installed)
}

enum class HubState(@StringRes val resId: Int) {
    INSTALLED(R.string.obm_state_installed),
    NOT_INSTALLED(R.string.obm_state_not_installed)
}

/** The door (lock) state recorded by the detection step. */
enum class DoorState(@StringRes val resId: Int) {
    OPENED(R.string.obm_state_door_open),
    CLOSED(R.string.obm_state_door_closed)
}

enum class ReviewState(@StringRes val resId: Int) {
    PENDING(R.string.obm_review_pending),
    APPROVED(R.string.obm_review_approved),
    REJECTED(R.string.obm_review_rejected)
}

/** Why a review rejected an order; HUB means the hub must be installed again. */
enum class ReviewReason(val type: Int, @StringRes val resId: Int) {
    LOCK(1, R.string.obm_reason_lock),
    HUB(2, R.string.obm_reason_hub),
    DETECTION(3, R.string.obm_reason_detection),
    PHOTO(4, R.string.obm_reason_photo),
    OTHER(5, R.string.obm_reason_other);

    companion object {
        @JvmStatic
        fun fromType(type: Int): ReviewReason = values().firstOrNull { it.type == type } ?: OTHER
    }
}
