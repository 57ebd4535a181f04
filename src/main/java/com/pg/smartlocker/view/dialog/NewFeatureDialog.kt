package com.pg.smartlocker.view.dialog

import android.content.Context
import com.pg.smartlocker.data.bean.NewFeature
import com.quarinor.smartlock.pro.R

/**
 * Tells the user what is new (the feature's title and its guide lines in order), sliding in from
 * the bottom; shown through the
 * dialog gate as an [IDialog]. Closing it runs the close listener (the screen marks it seen).
 */
class NewFeatureDialog(context: Context, feature: NewFeature) : BottomAnimationDialog(context), IDialog {

    init {
        if (feature.title.isNullOrEmpty()) setTitle(R.string.dialog_new_feature_title) else setTitle(feature.title)
        setContent(feature.guideList.sortedBy { it.sort }.mapNotNull { it.desc }.joinToString("\n"))
        setUnderstandText(R.string.got_it)
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context, feature: NewFeature) = NewFeatureDialog(context, feature)

        @JvmStatic
        fun create(context: Context, feature: NewFeature) = NewFeatureDialog(context, feature)
    }
}
