/*
 * Builds a placeholder for empty screens: an image, a title and an optional description stacked
 * vertically and centred horizontally. Construction inflates view_empty into this layout, looks up
 * the three children, then passes each XML attribute through a setter. Each setter treats a
 * sentinel as "not set" and then leaves the layout's value alone: zero for the image, text size
 * and colours, and non-positive for the image size. The try/finally recycles the attributes even
 * if a setter throws. The public setters let callers change the image, size, texts and title
 * typeface afterwards.
 */
package com.pg.smartlocker.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.utils.extensions.setGoneIf

class EmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    /**
     * These are assigned in init only after View.inflate, because findViewById searches the
     * children that inflation just added.
     */
    private val imageView: ImageView
    private val textView: TextView
    private val descriptionTextView: TextView

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        View.inflate(context, R.layout.view_empty, this)

        imageView = findViewById<ImageView>(R.id.emptyImageView)!!
        textView = findViewById<TextView>(R.id.emptyTextView)!!
        descriptionTextView = findViewById<TextView>(R.id.emptyDescriptionTextView)!!

        val styledAttributes = context.obtainStyledAttributes(attrs, com.quarinor.smartlock.pro.R.styleable.EmptyView, 0, 0)

        try {
            val emptyImage = styledAttributes.getResourceId(R.styleable.EmptyView_emptyImage, 0)
            // The -1f default marks an unset size, and setEmptySize skips non-positive values.
            val emptyWidth = styledAttributes.getDimension(R.styleable.EmptyView_emptyImageWidth, -1f)
            val emptyHeight = styledAttributes.getDimension(R.styleable.EmptyView_emptyImageHeight, -1f)
            val emptyText = styledAttributes.getString(R.styleable.EmptyView_emptyText) ?: ""
            // A zero size and a zero colour also mean unset. Since colour 0 is fully transparent,
            // an explicitly transparent colour attribute is ignored.
            val emptyTextSize = styledAttributes.getDimension(R.styleable.EmptyView_emptyTextSize, 0f)
            val emptyTextColor = styledAttributes.getColor(R.styleable.EmptyView_emptyTextColor, 0)
            // getDimension returns pixels, and the default is used as-is. An unset margin is
            // therefore 32 px whatever the screen density.
            val emptyTextMarginTop = styledAttributes.getDimension(R.styleable.EmptyView_emptyTextMarginTop, 32f)
            val emptyDescriptionText = styledAttributes.getString(R.styleable.EmptyView_emptyDescriptionText) ?: ""
            val emptyDescriptionTextSize = styledAttributes.getDimension(R.styleable.EmptyView_emptyDescriptionTextSize, 0f)
            val emptyDescriptionTextColor = styledAttributes.getColor(R.styleable.EmptyView_emptyDescriptionTextColor, 0)

            setEmptyImage(emptyImage)
            setEmptySize(emptyWidth, emptyHeight)
            setEmptyText(emptyText)
            setEmptyTextSize(emptyTextSize)
            setEmptyTextColor(emptyTextColor)
            setEmptyTextMarginTop(emptyTextMarginTop)
            setEmptyDescriptionText(emptyDescriptionText)
            setEmptyDescriptionTextSize(emptyDescriptionTextSize)
            setEmptyDescriptionTextColor(emptyDescriptionTextColor)
        } finally {
            styledAttributes.recycle()
        }
    }

    fun setEmptyImage(@DrawableRes emptyImage: Int) {
        if (emptyImage == 0) return
        imageView.setImageResource(emptyImage)
    }

    /**
     * Each side is applied on its own. For example, width 120.7f with height -1f sets the width to
     * 120 px and keeps the layout's height, since toInt truncates. Assigning layoutParams back
     * requests a new layout.
     */
    fun setEmptySize(width: Float, height: Float) {
        if (width > 0 || height > 0) {
            val layoutParams = imageView.layoutParams
            if (width > 0) {
                layoutParams.width = width.toInt()
            }
            if (height > 0) {
                layoutParams.height = height.toInt()
            }
            imageView.layoutParams = layoutParams
        }

    }

    fun setEmptyText(emptyText: String) {
        textView.text = emptyText
    }

    private fun setEmptyTextSize(emptyTextSize: Float) {
        if (emptyTextSize <= 0) return
        // Uses pixel units because getDimension has already converted the attribute to pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, emptyTextSize)
    }

    private fun setEmptyTextColor(emptyTextColor: Int) {
        if (emptyTextColor == 0) return
        textView.setTextColor(emptyTextColor)
    }

    /**
     * The cast works because children of a LinearLayout get LinearLayout.LayoutParams, which
     * extend MarginLayoutParams. Unlike the other setters, this one always applies, including the
     * default.
     */
    private fun setEmptyTextMarginTop(emptyTextMarginTop: Float) {
        (textView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = emptyTextMarginTop.toInt()
            textView.layoutParams = this
        }
    }

    fun setEmptyDescriptionText(emptyDescriptionText: String) {
        // The view is hidden when the text is empty, so an empty description leaves no blank row.
        descriptionTextView.setGoneIf(emptyDescriptionText.isEmpty())
        descriptionTextView.text = emptyDescriptionText
    }

    private fun setEmptyDescriptionTextSize(emptyDescriptionTextSize: Float) {
        if (emptyDescriptionTextSize <= 0) return
        descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, emptyDescriptionTextSize)
    }

    private fun setEmptyDescriptionTextColor(emptyDescriptionTextColor: Int) {
        if (emptyDescriptionTextColor == 0) return
        descriptionTextView.setTextColor(emptyDescriptionTextColor)
    }

    /**
     * Only the title gets the typeface, and the description keeps its own.
     */
    fun setEmptyTypeface(typeface: Typeface) {
        textView.typeface = typeface
    }
}
