/*
 * Stand-in for the maker's barcode module (com.pg.barcode), which is not available: receives the
 * code BarcodeScannerControl decoded.
 */
package com.pg.barcode.callbacks

import com.google.mlkit.vision.barcode.common.Barcode

interface BarcodeScannerResultListener {
    fun onBarcodeScanned(barcode: Barcode)
}
