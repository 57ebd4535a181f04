/*
 * Combines a SwitchView and a TextView in a row and configures both once, from styled attributes,
 * in init. The reads sit inside try so that finally recycles the array even if a read throws. The
 * private setters skip empty text, a colour of 0 and a size of 0 or less, which leaves the
 * layout's own values in place. After construction, only the checked state and its change listener
 * stay public.
 */
package com.pg.smartlocker.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.applyTextSpacing
import com.pg.smartlocker.databinding.SwitchTextViewBinding

class SwitchTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    private val binding: SwitchTextViewBinding by viewBinding(true)
    private val typedArray: TypedArray

    init {
        typedArray = context
            .obtainStyledAttributes(attrs, R.styleable.SwitchTextView, 0, 0)
        try {
            val switchText = typedArray.getString(R.styleable.SwitchTextView_stvSwitchText)
                ?: ""
            // An empty string counts as unset, so the layout's title stays.
            if (switchText.isNotEmpty()) {
                setSwitchText(switchText)
            }
            setSwitchTextColor(
                typedArray.getColor(
                    R.styleable.SwitchTextView_stvSwitchTextColor,
                    ContextCompat.getColor(
                        context,
                        com.quarinor.smartlock.pro.R.color.text_color
                    )
                )
            )
            // A missing size reads as 0, which setSwitchTextSize ignores.
            setSwitchTextSize(
                typedArray.getDimensionPixelSize(
                    R.styleable.SwitchTextView_stvSwitchTextSize,
                    0
                ).toFloat()
            )
            val text = typedArray.getString(R.styleable.SwitchTextView_stvText) ?: ""
            if (text.isNotEmpty()) {
                setText(text)
            }
            setTextColor(
                typedArray.getColor(
                    R.styleable.SwitchTextView_stvTextColor,
                    ContextCompat.getColor(
                        context,
                        com.quarinor.smartlock.pro.R.color.gray99
                    )
                )
            )
            setTextSize(
                typedArray.getDimensionPixelSize(R.styleable.SwitchTextView_stvTextSize, 0)
                    .toFloat()
            )
            setTextSpacing(
                typedArray.getDimensionPixelSize(R.styleable.SwitchTextView_stvTextSpacing, 0)
            )
            // Set last, and before any caller can register a listener, so the initial state never
            // reaches a caller's callback.
            setChecked(typedArray.getBoolean(R.styleable.SwitchTextView_stvChecked, false))
        } finally {
            typedArray.recycle()
        }
    }

    fun setOnCheckedChangeListener(listener: (SwitchView, Boolean) -> Unit) {
        binding.switchView.setOnCheckedChangeListener { buttonView, isChecked ->
            listener(buttonView, isChecked)
        }
    }

    private fun setSwitchText(text: String) {
        binding.switchView.setTitle(text)
    }

    private fun setSwitchTextColor(color: Int) {
        // 0 is also fully transparent, so a transparent colour can't be applied through these
        // setters.
        if (color == 0) return
        binding.switchView.setTextColor(color)
    }

    private fun setSwitchTextSize(size: Float) {
        if (size <= 0) return
        binding.switchView.setTextSize(size)
    }

    private fun setText(text: String) {
        binding.textView.text = text
    }

    private fun setTextColor(color: Int) {
        if (color == 0) return
        binding.textView.setTextColor(color)
    }

    private fun setTextSize(size: Float) {
        if (size <= 0) return
        // getDimensionPixelSize already returns pixels, so the size is given in px; the default sp
        // unit would scale it a second time.
        binding.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    private fun setTextSpacing(spacing: Int) {
        // Called even when the attribute is missing, with a spacing of 0.
        binding.textView.applyTextSpacing(spacing)
    }

    fun setChecked(checked: Boolean) {
        binding.switchView.isChecked = checked
    }
}
