/*
 * Shows a full-screen translucent overlay offering take-photo, choose-from-album and cancel, and
 * passes the chosen action to the caller's callback. The init block inflates the binding, sets it
 * as the content, sizes the window to fill its parent and wires the clicks. Every button, and a
 * tap on the overlay itself, dismisses the popup. The photo and album buttons then run their
 * callback, which is skipped when null.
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
import com.pg.smartlocker.databinding.AvatarSelectionPopupBinding
import com.pg.smartlocker.utils.UIUtil

/**
 * Popup for selecting avatar image source (Take Photo / Choose from Album).
 */
class AvatarSelectionPopup(
    private val context: Context,
    private val takePhotoCallback: (() -> Unit)?,
    private var chooseAlbumCallback: (() -> Unit)?
) : PopupWindow() {

    /**
     * First read in init, so the layout is inflated during construction with the given context.
     */
    private val binding by lazy { createBinding() }

    init {
        contentView = binding.root
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // With clipping off, the window may extend past the screen bounds; the insets listener
        // below keeps the buttons clear by padding the bottom.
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

    private fun createBinding() = AvatarSelectionPopupBinding.inflate(LayoutInflater.from(context))

    private fun bindClickListeners() {
        // Taps on the translucent area around the buttons reach the root and close the popup
        // without any callback.
        binding.root.setOnClickListener { dismiss() }
        binding.takePhotoButton.setOnClickListener {
            // Dismissing before the callback means the popup is already closed when the caller
            // opens the camera or album.
            dismiss()
            takePhotoCallback?.invoke()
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
            // With NO_GRAVITY and zero offsets, the full-size window is placed at the top-left
            // corner.
            showAtLocation((context as Activity).window.decorView, Gravity.NO_GRAVITY, 0, 0)
        }
    }
}
