package com.pg.smartlocker.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.animation.Animation
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.databinding.PopupSingleUnlockButtonGuideBinding
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper

/**
 * Fade-in guide popup built on BasePopupWindow. Init sets the layout, and onViewCreated binds it
 * when the library reports the content view. The confirm button writes the guide flag through
 * LockerConfig, then closes the popup. Show and dismiss use alpha animations in and out.
 */
class SingleUnlockButtonGuidePopup(context: Context) : BasePopupWindow(context) {

    init {
        setContentView(R.layout.popup_single_unlock_button_guide)
    }

    lateinit var binding: PopupSingleUnlockButtonGuideBinding

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // binding is lateinit and is valid only from this point; reading it before onViewCreated
        // throws.
        binding = PopupSingleUnlockButtonGuideBinding.bind(contentView)
        binding.confirmButton.setOnClickListener {
            LockerConfig.setSingleUnlockButtonGuideShown(false)
            dismiss()
        }
    }

    override fun onPopupLayout(popupRect: Rect, anchorRect: Rect) {
        super.onPopupLayout(popupRect, anchorRect)
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withAlpha(AlphaConfig.OUT)
            .toDismiss()
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withAlpha(AlphaConfig.IN)
            .toShow()
    }
}
