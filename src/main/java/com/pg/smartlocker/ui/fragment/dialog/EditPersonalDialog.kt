/*
 * The first name goes in the common input view. The last name goes in an extra EditText added to
 * itemsLayout. One TextWatcher checks both fields after every edit. Confirm passes the names to
 * the listener given to setOnConfirmListener.
 */
package com.pg.smartlocker.ui.fragment.dialog

import android.view.View
import android.widget.EditText
import com.pg.smartlocker.view.dialog.DialogViews
import com.quarinor.smartlock.pro.R

/**
 * Edits the account's first and last name. Save stays disabled until both fields hold text and
 * hands the trimmed names to the screen.
 */
class EditPersonalDialog : CommonDialogFragment() {

    /**
     * Kept apart from confirmAction because it needs two strings.
     */
    private var onConfirm: ((String, String) -> Unit)? = null
    /**
     * Created in code at bind time; read again by updateSaveButton and onConfirmClick.
     */
    private var lastNameView: EditText? = null

    override fun onBindViews(views: DialogViews) {
        bindTexts(views, R.string.dialog_edit_personal_title, null, R.string.save, R.string.cancel)
        views.inputView.visibility = View.VISIBLE
        views.inputView.setHint(R.string.dialog_first_name_hint)
        views.inputView.setText(arguments?.getString(ARG_FIRST))
        val last = EditText(requireContext()).apply {
            setHint(R.string.dialog_last_name_hint)
            setText(arguments?.getString(ARG_LAST))
            isSingleLine = true
        }
        lastNameView = last
        views.itemsLayout.addView(last)
        views.itemsLayout.visibility = View.VISIBLE
        val watcher = object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) = updateSaveButton(views)
        }
        views.inputView.addTextChangedListener(watcher)
        last.addTextChangedListener(watcher)
        // Checked once at bind time, so Save starts disabled when either name argument is null or
        // blank.
        updateSaveButton(views)
    }

    private fun updateSaveButton(views: DialogViews) {
        // isNotBlank counts whitespace as empty: first "Ann" with last "  " keeps Save disabled.
        views.confirmButton.isEnabled = views.inputView.text.isNotBlank() && lastNameView?.text?.isNotBlank() == true
    }

    override fun onConfirmClick() {
        // views is null once the view is destroyed, and then nothing is passed on.
        val first = views?.inputView?.text?.toString()?.trim() ?: return
        val last = lastNameView?.text?.toString()?.trim() ?: return
        // Trimming is done here, so " Ann " arrives as "Ann". The empty check repeats the button's
        // rule on the trimmed text.
        if (first.isNotEmpty() && last.isNotEmpty()) onConfirm?.invoke(first, last)
    }

    fun setOnConfirmListener(listener: (String, String) -> Unit) {
        onConfirm = listener
    }

    companion object {
        private const val ARG_FIRST = "first_name"
        private const val ARG_LAST = "last_name"

        /**
         * args skips null values, so a null name is not stored; getString then returns null and
         * the field starts empty.
         */
        @JvmStatic
        fun newInstance(firstName: String?, lastName: String?) =
            EditPersonalDialog().apply { arguments = args(ARG_FIRST to firstName, ARG_LAST to lastName) }
    }
}
