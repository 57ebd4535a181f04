/*
 * The two answers of a confirm dialog.
 */
package com.pg.smartlocker.common

interface ProcessorDialog {
    fun onConfirm()
    fun onCancel()
}
