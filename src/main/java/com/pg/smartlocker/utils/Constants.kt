/*
 * Declares a top-level mutable array of drawable resource ids that holds a single entry.
 */
package com.pg.smartlocker.utils

import com.quarinor.smartlock.pro.R

var resourceIds: IntArray = intArrayOf(
    R.drawable.ic_boohee_02
)
