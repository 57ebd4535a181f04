/*
 * Closes a screen held weakly, when it is still open.
 */
package com.pg.smartlocker.common

import android.app.Activity
import java.lang.ref.WeakReference

object ActivityFinishHandle {
    @JvmStatic
    fun finish(activityRef: WeakReference<out Activity?>) {
        val activity = activityRef.get() ?: return
        if (!activity.isFinishing) activity.finish()
    }

    @JvmStatic
    fun start(activityRef: WeakReference<out Activity?>) = finish(activityRef)
}
