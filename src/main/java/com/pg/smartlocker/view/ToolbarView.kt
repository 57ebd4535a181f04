/*
 * Screen toolbar: a back button at the start, the title in the middle and, at the end, an action
 * icon or an action text. Screens set the title and the three click listeners; in edit mode the
 * action text reads "Done" in the edit colour, and exitEditMode puts back the previous text in the
 * colour given.
 */
package com.pg.smartlocker.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.quarinor.smartlock.pro.R

class ToolbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    val ivBack: ImageView = ImageView(context).apply {
        setImageResource(R.drawable.icon_fanhui)
        val pad = dp(12)
        setPadding(pad, pad, pad, pad)
        contentDescription = context.getString(R.string.back)
    }

    /** The back button (same view as ivBack). */
    val backView: View get() = ivBack

    val titleView: TextView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        setTextColor(ContextCompat.getColor(context, R.color.text_color))
        gravity = Gravity.CENTER
        maxLines = 1
    }

    val actionButton: ImageView = ImageView(context).apply {
        val pad = dp(12)
        setPadding(pad, pad, pad, pad)
        visibility = View.GONE
    }

    val actionText: TextView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        gravity = Gravity.CENTER
        setPadding(dp(16), 0, dp(16), 0)
        visibility = View.GONE
    }

    private var actionTextBeforeEdit: CharSequence? = null

    init {
        minimumHeight = dp(56)
        addView(ivBack, LayoutParams(dp(48), dp(48), Gravity.START or Gravity.CENTER_VERTICAL))
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER).apply {
            marginStart = dp(56)
            marginEnd = dp(56)
        })
        addView(actionButton, LayoutParams(dp(48), dp(48), Gravity.END or Gravity.CENTER_VERTICAL))
        addView(actionText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) heightMeasureSpec
        else MeasureSpec.makeMeasureSpec(dp(56), MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, height)
    }

    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    fun setTitle(@StringRes titleRes: Int) {
        titleView.setText(titleRes)
    }

    fun setOnBackButtonClickListener(listener: OnClickListener?) {
        ivBack.setOnClickListener(listener)
    }

    fun setActionIcon(@DrawableRes iconRes: Int) {
        actionButton.setImageResource(iconRes)
        actionButton.visibility = View.VISIBLE
        actionText.visibility = View.GONE
    }

    fun setActionText(@StringRes textRes: Int) {
        actionText.setText(textRes)
        actionText.visibility = View.VISIBLE
        actionButton.visibility = View.GONE
    }

    fun setOnActionButtonClickListener(listener: OnClickListener?) {
        actionButton.setOnClickListener(listener)
        // Without an icon of its own the action button is the help button.
        if (actionButton.drawable == null) actionButton.setImageResource(R.drawable.ic_help)
        actionButton.visibility = View.VISIBLE
    }

    fun setOnActionTextClickListener(listener: OnClickListener?) {
        actionText.setOnClickListener(listener)
        // Without a text of its own the action text is the edit switch.
        if (actionText.text.isNullOrEmpty()) actionText.setText(R.string.fragment_more_lock_edit)
        actionText.visibility = View.VISIBLE
    }

    /** Edit mode: back is hidden and the action text becomes "Done". */
    fun enterEditMode() {
        if (actionTextBeforeEdit == null) actionTextBeforeEdit = actionText.text
        ivBack.visibility = View.INVISIBLE
        actionText.setText(R.string.done)
        actionText.setTextColor(ContextCompat.getColor(context, R.color.text_color_ff453a))
        actionText.visibility = View.VISIBLE
    }

    fun exitEditMode(@ColorInt actionTextColor: Int) {
        ivBack.visibility = View.VISIBLE
        actionTextBeforeEdit?.let { actionText.text = it }
        actionTextBeforeEdit = null
        actionText.setTextColor(actionTextColor)
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }
}
