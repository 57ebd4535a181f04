/*
 * Stand-in for the maker's human-verification (captcha) service, which is not available here:
 * a local sum question. A right answer reports success with a token of the human check's
 * stand-in (Turnstile.issue; the server takes it once), a wrong one reports failure, closing
 * reports close.
 */
package com.pg.smartlocker.ui.fragment.dialog

import android.text.InputType
import android.view.View
import androidx.fragment.app.FragmentManager
import com.cloudflare.turnstile.Turnstile
import com.pg.smartlocker.view.dialog.DialogViews
import com.quarinor.smartlock.pro.R
import kotlin.random.Random

/**
 * Human check before an SMS code is sent. [setScene] names the flow asking for it; the
 * listeners are set by the chained setters.
 */
class HumanVerifyDialogFragment : CommonDialogFragment() {

    private var scene: String = ""
    private var onSuccess: ((String) -> Unit)? = null
    private var onFailure: ((String) -> Unit)? = null
    private var onClose: (() -> Unit)? = null
    private var first = 0
    private var second = 0

    override fun onBindViews(views: DialogViews) {
        isCancelable = false
        first = Random.nextInt(1, 10)
        second = Random.nextInt(1, 10)
        val question = getString(R.string.dialog_human_verify_question, first, second)
        bindTexts(views, R.string.dialog_human_verify_title, question, R.string.confirm, R.string.cancel)
        views.inputView.visibility = View.VISIBLE
        views.inputView.inputType = InputType.TYPE_CLASS_NUMBER
    }

    override fun onConfirmClick() {
        val answer = views?.inputView?.text?.toString()?.trim()?.toIntOrNull()
        if (answer == first + second) onSuccess?.invoke(Turnstile.issue(scene)) else onFailure?.invoke("wrong answer ($scene)")
    }

    override fun onCancelClick() {
        onClose?.invoke()
    }

    fun setScene(scene: String) = apply { this.scene = scene }

    fun setOnSuccessListener(listener: (String) -> Unit) = apply { onSuccess = listener }

    fun setOnFailureListener(listener: (String) -> Unit) = apply { onFailure = listener }

    fun setOnCloseListener(listener: () -> Unit) = apply { onClose = listener }

    companion object {
        @JvmStatic
        fun newInstance() = HumanVerifyDialogFragment()
    }
}
