/*
 * Shows a popup menu with list/grid, add, lock and admin/shared mode rows, and reports the tapped
 * row to callback as an integer code. The three setters only store flags. onPopupShown applies
 * those flags and reads LockerConfig to choose each toggle row's icon, label and selected state.
 * The click handlers then read those selected states back, so the code a toggle sends depends on
 * the LockerConfig state seen when onPopupShown last ran.
 */
package com.pg.smartlocker.view.popupwindow

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.config.LockerConfig

class MenuSelectWindow(context: Context, val callback: ((type: Int) -> Unit)?) : BasePopupWindow(context) {
    val listLayout by lazy {
        contentView.findViewById<LinearLayout>(R.id.dialog_menu_select_list)!!
    }
    val addLayout by lazy { contentView.findViewById<LinearLayout>(R.id.dialog_menu_select_add)!! }
    val listIcon by lazy {
        contentView.findViewById<AppCompatImageView>(R.id.dialog_menu_select_list_icon)!!
    }
    val listName by lazy { contentView.findViewById<TextView>(R.id.dialog_menu_select_list_name)!! }

    val modeIcon by lazy {
        contentView.findViewById<AppCompatImageView>(R.id.dialog_menu_select_mode_icon)!!
    }
    val modeName by lazy { contentView.findViewById<TextView>(R.id.dialog_menu_select_mode_name)!! }
    val modeLayout by lazy {
        contentView.findViewById<LinearLayout>(R.id.dialog_menu_select_mode)!!
    }
    /**
     * These flags are read only in onPopupShown, so a setter call changes nothing on screen until
     * that method runs again. By default the list and add rows show and the mode row is hidden.
     */
    private var addVisible = true
    private var listVisible = true
    private var showModeOption = false

    fun setAddVisible(isShow: Boolean) {
        addVisible = isShow
    }

    fun setListVisible(isShow: Boolean) {
        listVisible = isShow
    }

    fun setModeVisible(isShow:Boolean){
        showModeOption = isShow
    }
    override val layoutId: Int
        get() = R.layout.dialog_menu_select

    override fun onPopupShown() {
        if (listVisible) listLayout.visibility = View.VISIBLE
        else listLayout.visibility = View.GONE

        if (addVisible) addLayout.visibility = View.VISIBLE
        else addLayout.visibility = View.GONE

        if(showModeOption){
            modeLayout.visibility = View.VISIBLE
            // In the host case, the row shows the shared-access icon and label and isSelected is
            // set to true. The mode click handler uses that flag to send 4; otherwise it sends 5.
            if(LockerConfig.isLastChooseHost()){
                modeIcon.setImageResource(R.drawable.ic_menu_shared_icon)
                modeName.setText(R.string.shared_access)
                modeName.isSelected = true
            }else{
                modeIcon.setImageResource(R.drawable.ic_menu_admin_icon)
                modeName.setText(R.string.admin_mode)
                modeName.isSelected = false
            }
        }else{
            modeLayout.visibility = View.GONE
        }
        // Example: if list mode was last chosen, the row offers grid_view and is marked selected,
        // so a tap sends 1. Otherwise it offers list_view and a tap sends 0.
        if (LockerConfig.isLastChooseListMode()) {
            listIcon.setImageResource(R.drawable.ic_menu_grid_icon)
            listName.setText(R.string.grid_view)
            listName.isSelected = true
        } else {
            listIcon.setImageResource(R.drawable.ic_menu_list_icon)
            listName.setText(R.string.list_view)
            listName.isSelected = false
        }
    }

    override fun onPopupDismissed() {
    }

    /**
     * This block must stay below the lazy and flag declarations. Kotlin runs initializers in
     * source order, so placing it higher would reach lazy delegates that do not exist yet.
     * contentView is read here after the superclass constructor has already finished.
     */
    init {
        initListeners()
    }

    // Action codes: 0/1 list toggle, 2 add, 3 lock, 4/5 mode toggle
    fun initListeners() {
        contentView.findViewById<LinearLayout>(R.id.dialog_menu_select_list)!!
            .setOnClickListener {
                // Every handler dismisses first and then reports. With a null callback, a tap only
                // closes the menu.
                dismiss()
                // isSelected is set only in onPopupShown. Until that has run it stays false, so
                // this row sends 0.
                if (listName.isSelected)
                    callback?.invoke(1)
                else
                    callback?.invoke(0)
            }

        addLayout.setOnClickListener {
            dismiss()
            callback?.invoke(2)
        }

        // The lock row has no lazy field, so it is looked up directly. Nothing in this class ever
        // hides it.
        contentView.findViewById<LinearLayout>(R.id.dialog_menu_select_lock)!!.setOnClickListener {
            dismiss()
            callback?.invoke(3)
        }

        modeLayout.setOnClickListener {
            dismiss()
            if(modeName.isSelected){
                callback?.invoke(4)
            }else{
                callback?.invoke(5)
            }
        }
    }

    companion object
}
