/*
 * Builds the drawer footer once, during construction: the lazy binding inflates the footer layout
 * into this view. It then reads an icon resource from the XML attributes. It shows the current
 * environment name only when AppUtils.shouldShowEnvironment() allows it. Nothing changes after
 * init, so the footer's content is fixed for the life of the view.
 */
package com.pg.smartlocker.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.Environments
import com.pg.smartlocker.databinding.ViewDrawerFooterBinding
import com.pg.smartlocker.utils.AppUtils

class DrawerFooterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with attachToRoot true adds the layout as children of this view on first access,
     * and init is that first access.
     */
    private val binding by lazy {
        ViewDrawerFooterBinding.inflate(LayoutInflater.from(context), this, true)
    }

    init {
        // An unset icon resolves to 0.
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.DrawerFooterView, 0, 0)
        val title = styledAttributes.getString(R.styleable.DrawerFooterView_footerTitle)
        val icon = styledAttributes.getResourceId(R.styleable.DrawerFooterView_footerIcon, 0)
        // The TypedArray must not be read after recycle, so every value is copied out first.
        styledAttributes.recycle()

        if (AppUtils.shouldShowEnvironment()) {
            binding.environmentText.visibility = View.VISIBLE
            binding.environmentText.text = Environments.getCurrentName()
        } else
            binding.environmentText.visibility = View.GONE

        setIcon(icon)
    }

    /**
     * A zero id means no icon attribute was given, so the layout's own image stays.
     */
    private fun setIcon(@DrawableRes icon: Int) {
        if (icon != 0) {
            binding.iconImage.setImageResource(icon)
        }
    }
}
