/*
 * A picture the user picked (and that was compressed and uploaded): the address to show it from.
 */
package com.pg.smartlocker.data.bean.media

data class MediaPreview(val url: String)
