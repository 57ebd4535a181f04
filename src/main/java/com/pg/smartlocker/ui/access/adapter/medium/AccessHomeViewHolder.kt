/*
 * Fills one access home row from a MediumAccess: the title text, an optional subtitle, a count
 * badge and an icon.
 */
package com.pg.smartlocker.ui.access.adapter.medium

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pg.smartlocker.data.bean.MediumAccess
import com.pg.smartlocker.databinding.ItemAccessBinding
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.extensions.setVisible

class AccessHomeViewHolder(
    private val binding: ItemAccessBinding,
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: MediumAccess?) {
        // A null item leaves the row exactly as it was last bound.
        if (item == null) {
            return
        }
        binding.titleTextView.text = UIUtil.getString(item.titleId)
        // Visibility follows the subtitle on every bind, but the text is set only when a subtitle
        // exists. A hidden subtitle view can therefore still hold text from an earlier item.
        binding.subtitleTextView.setVisible(item.subtitleId != null)
        item.subtitleId?.let {
            binding.subtitleTextView.text = UIUtil.getString(it)
        }
        // The count view is shown only when count has text.
        binding.countTextView.setVisible(item.count.isNotEmpty())
        binding.countTextView.text = item.count
        // With a null icon the image view is cleared.
        item.icon?.let {
            binding.iconImageView.setImageResource(it)
        } ?: binding.iconImageView.setImageDrawable(null)
    }

    companion object {
        fun create(parent: ViewGroup): AccessHomeViewHolder {
            val binding = ItemAccessBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return AccessHomeViewHolder(binding)
        }
    }
}
