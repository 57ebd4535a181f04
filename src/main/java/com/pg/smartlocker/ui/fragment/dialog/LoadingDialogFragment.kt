package com.pg.smartlocker.ui.fragment.dialog

/** The [LoadingDialog] under the name some screens use, built with its message. */
class LoadingDialogFragment : LoadingDialog() {

    companion object {
        @JvmStatic
        fun newInstance(content: String?): LoadingDialogFragment =
            LoadingDialogFragment().apply { arguments = args(ARG_CONTENT to content) }
    }
}
