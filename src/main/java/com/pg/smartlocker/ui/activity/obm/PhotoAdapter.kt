/*
 * Thumbnails of an order's photos, loaded from their urls; a tap hands the photo to the screen.
 */
package com.pg.smartlocker.ui.activity.obm

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.obm.OrderPhoto

/**
 * The given context is used both to inflate rows and to start the image loads.
 */
class PhotoAdapter(
    private val context: Context,
    private val onPhotoClicked: (photo: OrderPhoto) -> Unit
) : ListAdapter<OrderPhoto, PhotoAdapter.PhotoHolder>(PhotoDiff()) {

    class PhotoHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    class PhotoDiff : DiffUtil.ItemCallback<OrderPhoto>() {
        /**
         * Two photos are the same item when their urls match. Their contents are compared with
         * equals.
         */
        override fun areItemsTheSame(oldItem: OrderPhoto, newItem: OrderPhoto): Boolean = oldItem.url == newItem.url

        override fun areContentsTheSame(oldItem: OrderPhoto, newItem: OrderPhoto): Boolean = oldItem == newItem
    }

    /**
     * The row layout's root must be an ImageView, or the cast fails.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder =
        PhotoHolder(LayoutInflater.from(context).inflate(R.layout.list_item_order_photo, parent, false) as ImageView)

    override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
        val photo = currentList[position]
        // Each bind starts a new load into a reused view, replacing the load that view had before.
        Glide.with(context).load(photo.url).into(holder.imageView)
        // The photo for this position is captured at bind time, so a tap reports the photo shown.
        holder.imageView.setOnClickListener { onPhotoClicked(photo) }
    }
}
