/*
 * Stand-in for the maker's barcode module (com.pg.barcode), which is not available: the scanner
 * view, a camera preview with the view-finder overlay on top, both built in code.
 */
package com.pg.barcode

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.widget.FrameLayout

class BarcodeScannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val cameraPreview = TextureView(context)
    val viewFinderOverlay = ViewFinderOverlay(context)

    init {
        addView(cameraPreview, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(viewFinderOverlay, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
