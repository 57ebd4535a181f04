/*
 * One page of a guide: an image and its title and text resources.
 */
package com.pg.smartlocker.data.bean

data class GuideBean(val imageRes: Int, val title: Int = 0, val desc: Int = 0)
