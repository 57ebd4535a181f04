/*
 * One page of a guide: an image and its title and text resources. Guides name the text content
 * or desc; desc, which the pages show, is the content unless given.
 */
package com.pg.smartlocker.data.bean

data class GuideBean(val imageRes: Int, val title: Int = 0, val content: Int = 0, val desc: Int = content)
