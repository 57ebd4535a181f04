/*
 * A new-feature announcement for a lock model, from remote config: a title and guide pages.
 */
package com.pg.smartlocker.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NewFeature(
    val title: String? = null,
    val guideList: List<NewFeatureGuide> = emptyList()
) : Parcelable

/** One page of a new-feature guide; pages are shown by sort. */
@Parcelize
data class NewFeatureGuide(
    val sort: Int = 0,
    val desc: String? = null,
    val image_url: String? = null
) : Parcelable
