/*
 * Shows a card-styled drawer header with a name, an email and an avatar. Initial values for these
 * come from XML attributes in init. setName and setEmail replace the text later. setAvatar loads a
 * remote image into the same view that init may have filled with a local drawable. The binding is
 * inflated into the card on its first use in init.
 */
package com.pg.smartlocker.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.databinding.ViewDrawerHeaderBinding

class DrawerHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        CardView(context, attrs, defStyleAttr) {

    private val binding by lazy {
        ViewDrawerHeaderBinding.inflate(LayoutInflater.from(context), this, true)
    }

    init {
        // A missing name or email becomes an empty string, so the text views are set to blank
        // instead of receiving null.
        val styledAttributes = context.obtainStyledAttributes(attrs, com.quarinor.smartlock.pro.R.styleable.DrawerHeaderView, 0, 0)
        val icon = styledAttributes.getResourceId(R.styleable.DrawerHeaderView_headerIcon, 0)
        val name = styledAttributes.getString(R.styleable.DrawerHeaderView_headerName) ?: ""
        val email = styledAttributes.getString(R.styleable.DrawerHeaderView_headerEmail) ?: ""
        styledAttributes.recycle()

        setName(name)
        setEmail(email)
        setProfileIcon(icon)
    }

    fun setName(name: CharSequence) {
        binding.nameText.text = name
    }

    fun setEmail(email: CharSequence) {
        binding.emailText.text = email
    }

    /**
     * Zero means the icon attribute was absent, and the layout's default avatar is kept.
     */
    private fun setProfileIcon(@DrawableRes icon: Int) {
        if (icon != 0) {
            binding.avatar.setImageResource(icon)
        }
    }

    /**
     * A null or empty URL leaves the avatar untouched, keeping the XML icon or an earlier image.
     * Otherwise Glide shows the default user icon while loading and also if the load fails.
     */
    fun setAvatar(url: String?) {
        if (url != null && url.isNotEmpty()) {
            Glide.with(this).load(url).placeholder(
                    R.drawable.ic_user_default_icon
            ).error(
                    R.drawable.ic_user_default_icon
            ).into(
                    binding.avatar
            )
        }
    }
}
