/*
 * Displays one energy-saving-mode entry as a row. The row holds a switch, a validity period,
 * weekday and sync-log texts, an arrow and a selection check box. XML attributes set the initial
 * switch state, texts and control visibility. setMode then swaps between normal mode (arrow and
 * switch) and edit mode (check box only). The two listener setters report only user actions: the
 * switch callback ignores programmatic changes, and a row click reports the check box state the
 * user is asking for.
 */
package com.pg.smartlocker.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.setTextOrHide
import com.pg.smartlocker.databinding.ViewEnergySavingModeListItemBinding

class EnergySavingModeListItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
       ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding by viewBinding(ViewEnergySavingModeListItemBinding::inflate)

    /**
     * Obtained as a property initializer so that init can read it. Because it is recycled in the
     * finally block, it must not be read after construction.
     */
    private val typedArray =
        context.obtainStyledAttributes(attrs, R.styleable.EnergySavingModeListItemView, 0, 0)

    init {
        try {
            // Defaults: switch off, arrow and switch shown, check box hidden, and texts empty.
            val hasToggled = typedArray.getBoolean(R.styleable.EnergySavingModeListItemView_energyToggled, false)
            val validityPeriod = typedArray.getString(R.styleable.EnergySavingModeListItemView_energyValidityPeriod) ?: ""
            val weekDayVal = typedArray.getString(R.styleable.EnergySavingModeListItemView_energyWeekDay) ?: ""
            val syncLockVal = typedArray.getString(R.styleable.EnergySavingModeListItemView_energySyncLockLog) ?: ""
            val hasArrow = typedArray.getBoolean(R.styleable.EnergySavingModeListItemView_energyShowArrow, true)
            val hasSwitch = typedArray.getBoolean(R.styleable.EnergySavingModeListItemView_energyShowSwitch, true)
            val isCheckedBox = typedArray.getBoolean(R.styleable.EnergySavingModeListItemView_energyShowCheckBox, false)

            // This sets only the switch's checked state, not whether it is enabled. It runs before
            // any listener can be attached, so no callback fires.
            setEnable(hasToggled)
            setValidityPeriodText(validityPeriod)
            setWeekDayText(weekDayVal)
            setSyncLockLogText(syncLockVal)

            setArrowVisibility(if (hasArrow) View.VISIBLE else View.GONE)
            setSwitchVisibility(if (hasSwitch) View.VISIBLE else View.GONE)
            setCheckBoxVisibility(if (isCheckedBox) View.VISIBLE else View.GONE)

        } finally {
            typedArray.recycle()
        }
    }

    fun setToggleEnergySavingModeChecked(isChecked: Boolean) {
        binding.energySavingModeSwitch.isChecked = isChecked
    }

    fun setValidityPeriodText(text: CharSequence) {
        binding.validityPeriod.text = text
    }

    /**
     * The weekday and sync-log texts go through setTextOrHide, while the validity period is always
     * set directly.
     */
    fun setWeekDayText(text: CharSequence?) {
        binding.weekDay.setTextOrHide(text)
    }

    private fun setSyncLockLogText(text: CharSequence?) {
        binding.syncLog.setTextOrHide(text)
    }

    private fun setArrowVisibility(visibility: Int) {
        binding.arrow.visibility = visibility
    }

    private fun setSwitchVisibility(visibility: Int) {
        binding.energySavingModeSwitch.visibility = visibility
    }

    /**
     * This is public, unlike the other visibility setters, so callers can change the sync log's
     * visibility after its text has been set.
     */
    fun setSyncLogVisibility(visibility: Int) {
        binding.syncLog.visibility = visibility
    }

    private fun setCheckBoxVisibility(visibility: Int) {
        binding.checkBox.visibility = visibility
    }



    private fun setEnable(enable: Boolean) {
        binding.energySavingModeSwitch.isChecked = enable
    }

    fun setCheckBox(isChecked: Boolean){
        binding.checkBox.isChecked = isChecked
    }

    /**
     * Overrides whatever the XML visibility attributes chose.
     */
    fun setMode(editMode: Boolean) {
        if(editMode){
            setArrowVisibility(View.GONE)
            setSwitchVisibility(View.GONE)
            setCheckBoxVisibility(View.VISIBLE)
        } else {
            setArrowVisibility(View.VISIBLE)
            setSwitchVisibility(View.VISIBLE)
            setCheckBoxVisibility(View.GONE)


        }
    }

    fun setOnCheckedChangeListener(listener: (checked: Boolean) -> Unit) {
        // Reports the inverted check box state; the check box itself is left unchanged
        binding.root.setOnClickListener {
            listener(!binding.checkBox.isChecked)
        }
    }

    fun setOnSwitchCheckedChangeListener(listener: (checked: Boolean) -> Unit) {
        // Programmatic isChecked changes, from setToggleEnergySavingModeChecked or setEnable, also
        // fire this callback while the switch is not pressed. The isPressed check drops them, so
        // only touch-driven toggles reach the listener.
        binding.energySavingModeSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (binding.energySavingModeSwitch.isPressed) {
                listener(isChecked)
            }
        }
    }

}
