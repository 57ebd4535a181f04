/*
 * Shows a dropdown-style field as a vertical stack: one text view holding the value or its hint,
 * an underline and a dropdown icon. The initial text and hint come from XML attributes. Selection
 * is only bookkeeping: select() records an index but never changes what is displayed, so callers
 * must also call setText. setEnabled recolours the text and underline to show the disabled state.
 */
package com.pg.smartlocker.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.StringRes
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.databinding.ViewDropDownBinding
import com.pg.smartlocker.utils.UIUtil

class DropdownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :LinearLayout(context, attrs, defStyleAttr){

    /**
     * Stays -1 until select() is called. The setter is private so only select() changes it, and no
     * range check is made.
     */
    var selectIndex = -1
        private set

    private val binding by lazy {
        ViewDropDownBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Property initializers run in declaration order before init. The text and hint below are
     * therefore read before init recycles this array. Moving them under init would read a recycled
     * array, and the array must not be used after construction.
     */
    val typedArray: TypedArray =
        context.obtainStyledAttributes(attrs, com.quarinor.smartlock.pro.R.styleable.DropdownView, 0, 0)

    private val text = typedArray.getString(R.styleable.DropdownView_dropdownText) ?: ""
    private val hint = typedArray.getString(R.styleable.DropdownView_dropdownHint) ?: ""

    init {
        orientation = VERTICAL

        typedArray.recycle()

        setText(text)
        setHint(hint)
    }

    fun select(index: Int) {
        selectIndex = index
    }

    /** Same as select (the name the e-key screen uses). */
    fun setSelectedIndex(index: Int) = select(index)

    override fun setEnabled(enabled: Boolean) {
        // Returns early when the state is unchanged. A new view is already enabled, so
        // setEnabled(true) on it leaves the layout's own colours in place.
        if (enabled == isEnabled) {
            return
        }
        super.setEnabled(enabled)

        // Enabled uses the title colour for both the text and the underline. Disabled switches the
        // text to the hint colour and the underline to the divider colour.
        if (enabled) {
            binding.contentText.setTextColor(UIUtil.getColor(R.color.item_text_black_title_color))
            binding.underline.setBackgroundColor(UIUtil.getColor(R.color.item_text_black_title_color))
        } else {
            binding.contentText.setTextColor(UIUtil.getColor(R.color.edit_text_hint_color))
            binding.underline.setBackgroundColor(UIUtil.getColor(R.color.divider_line_color))
        }
    }

    /**
     * Int overloads take string resource ids, and CharSequence overloads take literal text.
     */
    fun setText(@StringRes text: Int) = binding.contentText.setText(text)

    fun setText(text: CharSequence) = binding.contentText.setText(text)

    fun setHint(@StringRes text: Int) = binding.contentText.setHint(text)

    fun setHint(text: CharSequence) = binding.contentText.setHint(text)

    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    fun setDropdownIconVisibility(visibility: Int) = binding.dropdownIcon.setVisibility(visibility)

    
}
