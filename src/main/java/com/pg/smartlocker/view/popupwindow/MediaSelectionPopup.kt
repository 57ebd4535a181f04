/*
 * Shows a full-screen translucent overlay offering take-photo, take-video, choose-from-album and
 * cancel, and passes the chosen source to the caller. The init block inflates the binding, fills
 * the parent and disables clipping. It then pads the bottom of the content by the insets reported
 * to it and wires the clicks. Each source button dismisses the popup first and then runs its
 * callback if one was given. Cancel, and taps on the overlay around the buttons, only dismiss.
 */
package com.pg.smartlocker.view.popupwindow

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.databinding.MediaSelectionPopupBinding
import com.pg.smartlocker.utils.UIUtil

/**
 * Popup for selecting media source (Take Photo / Take Video / Choose from Album).
 */
class MediaSelectionPopup(
    private val context: Context,
    private val takePhotoCallback: (() -> Unit)?,
    private val takeVideoCallback: (() -> Unit)?,
    private val chooseAlbumCallback: (() -> Unit)?
) : PopupWindow() {

    /**
     * First read in init, so the layout is inflated during construction with the given context.
     */
    private val binding by lazy { createBinding() }

    init {
        contentView = binding.root
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // With clipping off, the window may extend past the screen bounds, so the bottom padding
        // below is what keeps the buttons clear.
        isClippingEnabled = false

        // Pad the bottom of the content by the system insets to avoid button overlap
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
            val bottomInset = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            binding.root.setPadding(0, 0, 0, bottomInset)
            // The insets are returned as received, so they are not consumed here.
            windowInsets
        }

        setBackgroundDrawable(ColorDrawable(UIUtil.getColor(R.color.translucent)))
        bindClickListeners()
    }

    private fun createBinding() = MediaSelectionPopupBinding.inflate(LayoutInflater.from(context))

    private fun bindClickListeners() {
        // Taps outside the buttons land on the root and close the popup without running any
        // callback.
        binding.root.setOnClickListener { dismiss() }
        binding.takePhotoButton.setOnClickListener {
            // Dismissing before the callback means the popup is already closed when the caller
            // opens the camera or album.
            dismiss()
            takePhotoCallback?.invoke()
        }
        binding.takeVideoButton.setOnClickListener {
            dismiss()
            takeVideoCallback?.invoke()
        }
        binding.chooseAlbumButton.setOnClickListener {
            dismiss()
            chooseAlbumCallback?.invoke()
        }
        binding.cancelButton.setOnClickListener { dismiss() }
    }

    /** Show the popup if it isn't already showing */
    fun show() {
        if (!isShowing) {
            // Repeat calls while visible are ignored; with NO_GRAVITY and zero offsets, the
            // full-size window is placed at the top-left corner.
            showAtLocation((context as Activity).window.decorView, Gravity.NO_GRAVITY, 0, 0)
        }
    }
}
