package com.pg.smartlocker.ui.fragment.dialog

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentManager
import com.pg.smartlocker.view.dialog.DialogViews
import com.quarinor.smartlock.pro.R

/**
 * Loading dialog: a spinner and a message that the back key does not close. When a loading task
 * is set and the loading has not ended after [RETRY_DELAY_MS], a retry button appears; it runs
 * the task and waits again. [stop] ends the waiting, dismiss closes the dialog.
 */
open class LoadingDialog : CommonDialogFragment() {

    private var content: CharSequence? = null
    private var loadingTask: (() -> Unit)? = null
    private var onCreated: (() -> Unit)? = null
    private val handler = Handler(Looper.getMainLooper())
    private val showRetry = Runnable { views?.let { DialogViews.setVisible(it.buttonRow, loadingTask != null) } }

    override fun onBindViews(views: DialogViews) {
        isCancelable = false
        content = content ?: arguments?.getString(ARG_CONTENT) ?: getString(R.string.loading)
        views.progressBar.visibility = View.VISIBLE
        views.cancelButton.visibility = View.GONE
        views.buttonGap.visibility = View.GONE
        views.confirmButton.setText(R.string.retry)
        views.buttonRow.visibility = View.GONE
        // Retry keeps the dialog open: the task restarts the loading.
        views.confirmButton.setOnClickListener {
            views.buttonRow.visibility = View.GONE
            loadingTask?.invoke()
            waitForRetry()
        }
        DialogViews.setText(views.contentView, content)
        onCreated?.invoke()
        onCreated = null
        waitForRetry()
    }

    fun setContent(text: CharSequence?) {
        content = text
        views?.let { DialogViews.setText(it.contentView, text) }
    }

    fun setLoadingTask(task: () -> Unit) {
        loadingTask = task
        waitForRetry()
    }

    /** Shows the dialog; [onCreated] runs once its views exist (to set content and task). */
    fun showDialog(manager: FragmentManager, onCreated: () -> Unit) {
        this.onCreated = onCreated
        show(manager)
    }

    /** Ends the waiting for a retry; the spinner stops with the dialog. */
    fun stop() {
        handler.removeCallbacks(showRetry)
        views?.progressBar?.visibility = View.GONE
    }

    private fun waitForRetry() {
        handler.removeCallbacks(showRetry)
        if (views != null && loadingTask != null) handler.postDelayed(showRetry, RETRY_DELAY_MS)
    }

    override fun onDestroyView() {
        handler.removeCallbacks(showRetry)
        super.onDestroyView()
    }

    companion object {
        const val ARG_CONTENT = "content"
        const val RETRY_DELAY_MS = 15_000L

        @JvmStatic
        fun newInstance(): LoadingDialog = LoadingDialog()
    }
}
