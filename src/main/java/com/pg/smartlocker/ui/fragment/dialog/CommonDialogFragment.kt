package com.pg.smartlocker.ui.fragment.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.view.dialog.DialogViews
import com.quarinor.smartlock.pro.R

/**
 * Base of the dialog fragments in this package: layout dialog_common, filled by [onBindViews]
 * from the arguments and fields once the views exist. A button click closes the dialog and then
 * runs the subclass hook, which calls the callback the screen passed.
 */
abstract class CommonDialogFragment : DialogFragment() {

    protected var views: DialogViews? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_common, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val v = DialogViews(view)
        views = v
        v.confirmButton.setOnClickListener { dismissAllowingStateLoss(); onConfirmClick() }
        v.cancelButton.setOnClickListener { dismissAllowingStateLoss(); onCancelClick() }
        v.closeView.setOnClickListener { dismissAllowingStateLoss(); onCancelClick() }
        onBindViews(v)
    }

    override fun onDestroyView() {
        views = null
        super.onDestroyView()
    }

    /** Fills the views: title, message, buttons. */
    protected abstract fun onBindViews(views: DialogViews)

    /** Run by the confirm and the cancel (or close) button after the dialog closed. */
    protected var confirmAction: (() -> Unit)? = null
    protected var cancelAction: (() -> Unit)? = null

    protected open fun onConfirmClick() {
        confirmAction?.invoke()
    }

    protected open fun onCancelClick() {
        cancelAction?.invoke()
    }

    /**
     * Fills title and message (0 or null leaves one hidden) and names the buttons; cancelRes 0
     * leaves only the confirm button.
     */
    protected fun bindTexts(
        views: DialogViews, titleRes: Int, content: CharSequence?, confirmRes: Int, cancelRes: Int = 0
    ) {
        DialogViews.setText(views.titleView, if (titleRes != 0) text(titleRes) else null)
        DialogViews.setText(views.contentView, content)
        views.confirmButton.setText(confirmRes)
        views.setCancelVisible(cancelRes != 0)
        if (cancelRes != 0) views.cancelButton.setText(cancelRes)
    }

    /** Shows the dialog unless this instance is already added or the state is saved. */
    fun show(manager: FragmentManager) {
        if (isAdded || manager.isStateSaved || manager.isDestroyed) return
        show(manager, javaClass.simpleName)
    }

    fun showDialog(manager: FragmentManager) = show(manager)

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun isDialogShowing(): Boolean = isShowing()

    protected fun text(resId: Int): CharSequence = requireContext().getText(resId)

    companion object {
        /** Builds the argument bundle of a dialog from key/value pairs of strings and ints. */
        @JvmStatic
        fun args(vararg pairs: Pair<String, Any?>): Bundle = Bundle().apply {
            for ((key, value) in pairs) {
                when (value) {
                    is Int -> putInt(key, value)
                    is Boolean -> putBoolean(key, value)
                    is java.io.Serializable -> putSerializable(key, value)
                    null -> {}
                    else -> putString(key, value.toString())
                }
            }
        }
    }
}
