/*
 * SurfaceViewRenderer for the call layouts that also tells a listener about every frame it is
 * given (called on the thread that delivers the frame).
 */
package com.quarinor.webrtc

import android.content.Context
import android.util.AttributeSet
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoFrame

class QuarinorSurfaceViewRenderer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SurfaceViewRenderer(context, attrs) {

    private var frameListener: (() -> Unit)? = null

    fun setFrameListener(listener: (() -> Unit)?) {
        frameListener = listener
    }

    override fun onFrame(frame: VideoFrame) {
        super.onFrame(frame)
        frameListener?.invoke()
    }

    override fun release() {
        frameListener = null
        super.release()
    }
}
