/*
 * The Play in-app review: the review is prepared ahead (per moment of asking, the type) and shown
 * when the screen is done, which then goes on.
 */
package com.pg.smartlocker.common

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

object GoogleReview {
    private val prepared = mutableMapOf<Int, ReviewInfo>()

    @JvmStatic
    fun prepareReview(manager: ReviewManager, type: Int) {
        manager.requestReviewFlow().addOnCompleteListener { task ->
            if (task.isSuccessful) prepared[type] = task.result
        }
    }

    @JvmStatic
    fun requestReview(manager: ReviewManager, type: Int) = prepareReview(manager, type)

    @JvmStatic
    fun requestReviewInfo(manager: ReviewManager, type: Int) = prepareReview(manager, type)

    /** Shows the prepared review, then runs onDone (at once when none was prepared). */
    @JvmStatic
    fun launchReview(manager: ReviewManager, activity: Activity?, type: Int, onDone: Runnable) {
        val info = prepared.remove(type)
        if (info == null || activity == null || activity.isFinishing) {
            onDone.run()
            return
        }
        manager.launchReviewFlow(activity, info).addOnCompleteListener { onDone.run() }
    }
}
