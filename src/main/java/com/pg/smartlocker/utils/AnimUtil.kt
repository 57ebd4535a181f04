package com.pg.smartlocker.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

/**
 * Small wrapper around one [ValueAnimator] of floats.
 *
 * [setValueAnimator] cancels any running animation and starts a fresh animator, so listeners added
 * for an earlier run are dropped; add listeners after it and then call [startAnimator].
 */
class AnimUtil {

    private var valueAnimator: ValueAnimator? = null

    fun setValueAnimator(from: Float, to: Float, duration: Long): AnimUtil {
        valueAnimator?.let {
            it.removeAllUpdateListeners()
            it.removeAllListeners()
            it.cancel()
        }
        valueAnimator = ValueAnimator.ofFloat(from, to).setDuration(duration)
        return this
    }

    fun addUpdateListener(listener: (Float) -> Unit): AnimUtil {
        valueAnimator?.addUpdateListener { animation ->
            listener(animation.animatedValue as Float)
        }
        return this
    }

    fun addEndListener(listener: () -> Unit): AnimUtil {
        valueAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                listener()
            }
        })
        return this
    }

    fun startAnimator() {
        valueAnimator?.start()
    }

    fun cancel() {
        valueAnimator?.cancel()
    }
}
