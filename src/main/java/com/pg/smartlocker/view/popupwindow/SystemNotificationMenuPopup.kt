/*
 * Popup menu that lists SystemNotificationMenuItem entries in a RecyclerView with dividers and
 * passes the chosen item to onItemClickListener. The adapter receives onItemSelected as a function
 * reference, so each pick runs dismiss() and then the listener. Items are supplied through updateItems.
 */
package com.pg.smartlocker.view.popupwindow

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.databinding.PopupMenuBinding
import com.pg.smartlocker.ui.adapter.SimpleDividerDecoration
import com.pg.smartlocker.view.menupopup.SystemNotificationMenuItem
import com.pg.smartlocker.view.menupopup.SystemNotificationMenuPopupAdapter

class SystemNotificationMenuPopup(
    context: Context,
    private val onItemClickListener: ((SystemNotificationMenuItem) -> Unit)?
) : razerdp.basepopup.BasePopupWindow(context) {

    private val adapter by lazy {
        SystemNotificationMenuPopupAdapter(::onItemSelected)
    }

    init {
        setContentView(R.layout.popup_menu)
    }

    private fun onItemSelected(item: SystemNotificationMenuItem) {
        dismiss()
        onItemClickListener?.invoke(item)
    }

    /**
     * This is assigned only in onViewCreated. Reading it before onViewCreated has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: PopupMenuBinding

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)

        val context = contentView.context

        // The binding is attached to the given content view rather than inflated, so it refers to
        // the views already shown.
        binding = PopupMenuBinding.bind(contentView).apply {
            recyclerView.adapter = this@SystemNotificationMenuPopup.adapter
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.addItemDecoration(
                SimpleDividerDecoration(
                    1,
                    ContextCompat.getColor(context, R.color.color_text_gray),
                    0,
                    0
                )
            )
        }
    }

    fun updateItems(dataList: List<SystemNotificationMenuItem>) {
        // This can be called before or after onViewCreated runs, because the adapter is a lazy field that does
        // not depend on binding.
        adapter.submitList(dataList)
    }
}
