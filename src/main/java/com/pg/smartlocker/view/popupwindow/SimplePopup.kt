/*
 * Shows a single-choice list of named beans in a RecyclerView popup and reports the tapped bean to
 * a listener. The popup can be sized to its anchor's width. setBeans fills both the items list and
 * the adapter, and adapter click positions are resolved against items, so the two must hold the
 * same beans in the same order. Checked beans are drawn with a check mark and a highlighted
 * background.
 */
package com.pg.smartlocker.view.popupwindow

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.quarinor.smartlock.pro.R

class SimplePopup(context: Context, private val rootView: ViewGroup) : razerdp.basepopup.BasePopupWindow(context) {

    /**
     * items mirrors the adapter's list, and onItemClick indexes it by adapter position.
     */
    private val adapter by lazy { SimpleAdapter() }
    private val items by lazy { arrayListOf<SimpleBean>() }

    private var onItemSelected: ((SimpleBean) -> Unit)? = null

    init {
        setContentView(R.layout.popup_simple)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)

        // The this@SimplePopup label is needed because inside apply, the bare name adapter would
        // mean the RecyclerView's own property.
        contentView.findViewById<RecyclerView>(R.id.rv_property)?.apply {
            adapter = this@SimplePopup.adapter
            layoutManager = LinearLayoutManager(contentView.context)
        }

        adapter.setOnItemClickListener { _, _, position ->
            onItemClick(position)
        }
    }

    private fun onItemClick(position: Int) {
        // The listener receives the bean at the clicked position before dismiss() is called. If the
        // listener is null, reporting is skipped.
        onItemSelected?.invoke(items[position])
        dismiss()
    }

    override fun showPopupWindow(anchorView: View?) {
        super.showPopupWindow(anchorView)

        // A null anchor gives 0, and an anchor that has not been measured also reports 0. Only a
        // laid-out anchor, say 320 px wide, sets popup_property_root to 320 px.
        val width = anchorView?.width ?: 0
        if (width > 0) {
            contentView
                ?.findViewById<View>(R.id.popup_property_root)
                ?.layoutParams?.width = width
        }
    }

    fun setBeans(beans: List<SimpleBean>) {

        items.clear()
        items.addAll(beans)

        // toList hands the adapter its own list, so later changes to the caller's beans list do
        // not reach it. items also holds separate copies of the same entries.
        adapter.submitList(beans.toList())
    }

    fun setOnItemSelected(listener: ((SimpleBean) -> Unit)?) {
        onItemSelected = listener
    }

    internal inner class SimpleAdapter : BaseQuickAdapter<SimpleBean, VH>() {

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): VH {
            return LayoutInflater.from(parent.context).inflate(R.layout.item_property, parent, false)
                .let { view -> VH(view) }
        }

        override fun onBindViewHolder(holder: VH, position: Int, item: SimpleBean?) {
            if (item != null) {
                if (item.isChecked) {
                    holder.checkView.visibility = View.VISIBLE
                    holder.itemView.setBackgroundResource(R.drawable.shape_item_property_checked_bg)
                } else {
                    // INVISIBLE rather than GONE keeps the check's space, so names line up across
                    // rows. The background is reset because recycled holders may still carry the
                    // checked style.
                    holder.checkView.visibility = View.INVISIBLE
                    holder.itemView.setBackgroundColor(Color.TRANSPARENT)
                }

                holder.nameView.text = item.name
            }
        }

    }

    internal inner class VH constructor(item: View) : RecyclerView.ViewHolder(item) {

        val checkView: View = item.findViewById<View>(R.id.iv_check)!!
        val nameView: TextView = item.findViewById<TextView>(R.id.tv_name)!!
    }

    data class SimpleBean(val name: String, val key: Long, val isChecked: Boolean)
}
