/*
 * Shows a settings row with an icon, key, value, value icon, description, optional bubble and
 * right arrow. All of these come from styled attributes at construction, and public setters can
 * change them later. The field initializers read every attribute first. Then init calls bindTo,
 * which pushes them through the same setters callers use and recycles the array, so no attribute
 * can be read after construction. The right-arrow flag also picks the value text colour.
 * setEnabled repeats that rule: enabling restores the construction-time look, and disabling hides
 * the arrow and greys the value.
 */
package com.pg.smartlocker.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.databinding.ItemSettingBinding

class SettingItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding: ItemSettingBinding by viewBinding(true)

    private val styledAttributes = context.obtainStyledAttributes(
        attrs,
        com.quarinor.smartlock.pro.R.styleable.SettingItemView,
        0,
        0
    )
    private val key: String = styledAttributes.getString(R.styleable.SettingItemView_settingKey) ?: ""
    private val value: String = styledAttributes.getString(R.styleable.SettingItemView_settingValue) ?: ""
    private val desc: String = styledAttributes.getString(R.styleable.SettingItemView_settingDesc) ?: ""
    /**
     * Defaults to true, so rows show the arrow unless the attribute turns it off.
     */
    private val rightIconVisible: Boolean = styledAttributes
        .getBoolean(R.styleable.SettingItemView_settingRightIconVisible, true)
    /**
     * Reads 0 when the attribute is absent, and setIcon treats 0 as "hide the icon"; the value
     * icon below works the same way.
     */
    @DrawableRes private val iconResId: Int = styledAttributes
        .getResourceId(R.styleable.SettingItemView_settingIcon, 0)
    @DrawableRes private val valueIconResId: Int = styledAttributes
        .getResourceId(R.styleable.SettingItemView_settingValueIcon, 0)

    init {
        bindTo(binding)
    }

    /**
     * Runs once from init and recycles styledAttributes at the end, so any new attribute read
     * belongs in a field initializer above, not after this call.
     */
    private fun bindTo(binding: ItemSettingBinding) {
        setIcon(iconResId)
        setKey(key)
        setValue(value)
        setValueIcon(valueIconResId)
        setDesc(this.desc)
        binding.rightImageView.visibility = if (rightIconVisible) View.VISIBLE else View.GONE
        // The value colour follows the arrow: with the arrow it uses the theme colour, without it
        // the disabled colour. For example, a row with rightIconVisible false shows grey value
        // text even while enabled.
        if (rightIconVisible) {
            binding.valueTextView.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.primary_theme
                )
            )
        } else {
            binding.valueTextView.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.text_color_disable
                )
            )
        }
        styledAttributes.recycle()
    }

    /**
     * Makes the bubble visible with the given text and a background tinted from the colour
     * resource; no method here hides it again.
     */
    fun setBubbleValue(@StringRes textResId: Int, @ColorRes bgColorResId: Int) {
        binding.bubbleValueTextView.backgroundTintList = ContextCompat.getColorStateList(
            context, bgColorResId
        )
        binding.bubbleValueTextView.setText(textResId)
        binding.bubbleValueTextView.visibility = VISIBLE
    }

    fun setIcon(@DrawableRes resId: Int) {
        // A resource id of 0 means none, so the image is hidden instead of loaded.
        if (resId == 0) {
            binding.iconImageView.visibility = GONE
        } else {
            binding.iconImageView.visibility = VISIBLE
            binding.iconImageView.setImageResource(resId)
        }
    }

    fun setKey(@StringRes resId: Int) {
        binding.keyTextView.text = context.getString(resId)
    }

    fun setKey(key: String?) {
        binding.keyTextView.text = key
    }

    fun setKeyColor(@ColorRes colorResId: Int) {
        binding.keyTextView.setTextColor(
            ContextCompat.getColor(
                context,
                colorResId
            )
        )
    }

    fun setValue(@StringRes resId: Int) {
        binding.valueTextView.text = context.getString(resId)
    }

    fun setValue(value: String?) {
        binding.valueTextView.text = value
    }

    fun setValueIcon(@DrawableRes resId: Int) {
        if (resId == 0) {
            binding.valueIconImageView.visibility = GONE
        } else {
            binding.valueIconImageView.visibility = VISIBLE
            binding.valueIconImageView.setImageResource(resId)
        }
    }

    fun setDesc(@StringRes resId: Int?) {
        // A null id hides the description and returns early; any non-null id shows it.
        resId ?:
            run {
                binding.descTextView.visibility = View.GONE
                return
            }

        binding.descTextView.visibility = View.VISIBLE
        binding.descTextView.setText(resId)
    }

    fun setDesc(desc: String?) {
        // Both null and "" hide the line, so an absent desc attribute leaves it gone.
        if (desc.isNullOrEmpty()) {
            binding.descTextView.visibility = View.GONE
        } else {
            binding.descTextView.visibility = View.VISIBLE
            binding.descTextView.text = desc
        }
    }

    /**
     * The enabled branch repeats the colour rule from bindTo. Disabling always hides the arrow and
     * greys the value, whatever rightIconVisible is.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (enabled) {
            binding.rightImageView.visibility = if (rightIconVisible) View.VISIBLE else View.GONE
            if (rightIconVisible) {
                binding.valueTextView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.primary_theme
                    )
                )
            } else {
                binding.valueTextView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.text_color_disable
                    )
                )
            }
        } else {
            binding.rightImageView.visibility = View.GONE
            binding.valueTextView.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.text_color_disable
                )
            )
        }
    }
}
