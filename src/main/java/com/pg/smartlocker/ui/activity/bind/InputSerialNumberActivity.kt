/*
 * Lets the user type or scan a lock serial number, checks its format, and then either hands it to
 * the base class's serial check for binding or asks the server whether an initial code may be
 * shown for it. A scan only fills the input field, and the user still has to press submit. The
 * mode is fixed by an intent extra that is read lazily, so one screen serves both flows. The two
 * reusable dialogs are built on first use and kept as delegates, so the base class's calls to show
 * or dismiss them work safely in any order.
 */
package com.pg.smartlocker.ui.activity.bind

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.DeviceManager
import com.pg.smartlocker.common.lazyFindView
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.ShowInitialCodeResponse
import com.pg.smartlocker.data.bean.PresetBean
import com.pg.smartlocker.utils.TextViewUtils
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.keyboard.ViewUtils
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog
import com.pg.smartlocker.view.dialog.ConfirmDialog
import com.qw.soul.permission.SoulPermission
import com.qw.soul.permission.bean.Permission
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener
import rx.Observer

class InputSerialNumberActivity : BaseSerialNumberActivity(), OnTouchListener {
    private val scrollView: ScrollView by lazyFindView(R.id.scroll_view)
    private val serialNumberInput: EditText by lazyFindView(R.id.activity_input_serial_number_edit_text)
    private val submitButton: TextView by lazyFindView(R.id.activity_input_serial_number_button)
    private val scanButton: AppCompatImageView by lazyFindView(R.id.activity_input_serial_number_scan)

    /**
     * Registered as a field initialiser because activity-result launchers must be registered
     * before the activity reaches STARTED. A non-OK result, a missing extra or an empty barcode
     * leaves the field unchanged, and nothing is submitted automatically.
     */
    private val scanLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult

        val intent: Intent? = result.data
        if (intent != null && intent.hasExtra("barCodeContent")) {
            val stringExtra = intent.getStringExtra("barCodeContent") ?: ""
            if (stringExtra.isNotEmpty()) {
                serialNumberInput.setText(stringExtra)
            }
        }
    }

    /**
     * Read on first access in findViews or onClick, when the launching intent is available. If the
     * extra is absent, this falls back to TYPE_DEFAULT, which is the bind flow.
     */
    private val extraType by lazy {
        readExtraType()
    }

    /**
     * Assigned only after the format check passes, so it holds the last submitted serial even if
     * the user edits the field afterwards.
     */
    private var serialNumber: String = ""

    // Kept as delegates so that dismissDialogs() can skip dialogs never created
    private val scanFailDialogDelegate = lazy {
        createScanFailDialog()
    }
    private val scanFailDialog by scanFailDialogDelegate

    private val lockExistDialogDelegate = lazy {
        createLockExistDialog()
    }
    private val lockExistDialog by lockExistDialogDelegate

    private fun createLockExistDialog(): ConfirmDialog {
        val dialog = ConfirmDialog(this)
        dialog.setTitle(R.string.note)
        dialog.setMessage(R.string.lock_exist)
        dialog.setConfirmText(R.string.ok)
        return dialog
    }

    private fun createScanFailDialog(): ConfirmAndCancelDialog {
        val dialog = ConfirmAndCancelDialog(this)
        dialog.setTitle(R.string.note)
        dialog.setMessage(R.string.not_scan_serial_number_dialog_title)
        dialog.setCancelText(R.string.cancel)
        dialog.setConfirmText(R.string.confirm)
        dialog.setOnClickListener(object : ConfirmAndCancelDialog.OnClickListener {
            override fun onConfirm() {
                // Builds the preset from the stored serialNumber, not the current field text, so
                // it binds the value that was last checked.
                val bean = PresetBean(serialNumber)
                bindWithPreset(bean, null)
            }

            override fun onCancel() {}
        })
        return dialog
    }

    override fun showScanFailDialog() {
        // Both guards stop the dialog from being shown on a finishing activity or shown twice when
        // the base class calls this repeatedly.
        if (isFinishing) return
        if (scanFailDialog.isShowing) return
        scanFailDialog.show()
    }

    override fun showLockExistDialog() {
        if (isFinishing) return
        if (lockExistDialog.isShowing) return
        lockExistDialog.show()
    }

    private fun startScanWithCameraPermission() {
        SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.CAMERA, object : CheckRequestPermissionListener {
            override fun onPermissionOk(permission: Permission) {
                scanLauncher.launch(ScanProductSerialNumberActivity.newIntent(this@InputSerialNumberActivity))
            }

            override fun onPermissionDenied(permission: Permission) {
                UIUtil.showLongToast(R.string.no_camera_permission)
            }
        })
    }

    override fun dismissDialogs() {
        // Checking isInitialized first keeps the lazy dialog from being created just to be
        // dismissed.
        if (scanFailDialogDelegate.isInitialized() && scanFailDialog.isShowing) {
            scanFailDialog.dismiss()
        }
        if (lockExistDialogDelegate.isInitialized() && lockExistDialog.isShowing) {
            lockExistDialog.dismiss()
        }
    }

    override fun findViews(v: View?) {
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
        registerFinishReceiver("action_finish_activity")
        if (extraType == TYPE_INITIAL_CODE) {
            setToolbarTitleRes(R.string.retrieve_initial_code)
        } else {
            setToolbarTitleRes(R.string.input_serial_number_title_text_view)
        }
        // Input filters come from TextViewUtils and limit what can be typed before the submit-time
        // checks run.
        serialNumberInput.setFilters(TextViewUtils.getInputFilters(serialNumberInput))
        // The touch listener scrolls the form into view when the field is tapped.
        serialNumberInput.setOnTouchListener(this)
        setClickListeners(this, submitButton, scanButton)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id) {
            R.id.activity_input_serial_number_button -> {
                val s = serialNumberInput.text.toString().trim()
                if (TextUtils.isEmpty(s)) {
                    UIUtil.showToast(R.string.activity_show_master_code_required)
                    return
                }
                // Requires 6 to 18 characters after trimming and a "PG" prefix in any case. For
                // example, "pg1234" passes, "PG123" (5 characters) fails, and "AB123456" fails on
                // the prefix.
                if (s.length < 6 || s.length > 18 || !s.startsWith("PG", true)) {
                    UIUtil.showToast(R.string.activity_show_master_code_incorrect)
                    return
                }
                serialNumber = s
                // In initial-code mode, the serial goes to the server query. Otherwise, a model ID
                // derived from the serial is passed along with it to the base class's check.
                if (extraType == TYPE_INITIAL_CODE) {
                    requestInitialCode(s)
                } else {
                    val modelID = DeviceManager.modelIdFromSerial(s)
                    checkSerialNumber(s, modelID, null)
                }
            }
            R.id.activity_input_serial_number_scan -> {
                startScanWithCameraPermission()
            }
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // Calling performClick on ACTION_UP keeps click semantics for accessibility, because a
            // touch listener is set.
            v.performClick()
        }
        ViewUtils.adjustScrollView(scrollView)
        // Returning false lets the EditText still handle the touch for focus and cursor placement.
        // adjustScrollView runs on every touch event, not only on ACTION_UP.
        return false
    }

    /**
     * The loading dialog is dismissed in both onError and onNext, and onCompleted does nothing, so
     * every outcome is handled by those two callbacks.
     */
    private fun requestInitialCode(code: String) {
        showLoading()
        PGNetManager.getInstance().showInitialCode(code).subscribe(object : Observer<ShowInitialCodeResponse> {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                hideLoading()
                UIUtil.showToast(R.string.try_again)
            }

            override fun onNext(response: ShowInitialCodeResponse) {
                hideLoading()
                // When the server allows showing the code, the activity returns the serial to its
                // caller under EXTRA_SERIAL_NUMBER and closes. Otherwise it stays open so the user
                // can correct the serial.
                if (response.isShow()) {
                    val intent = Intent().apply {
                        putExtra(EXTRA_SERIAL_NUMBER, code)
                    }
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    showCodeErrorDialog()
                }
            }
        })
    }

    private fun showCodeErrorDialog() {
        if (isFinishing) {
            return
        }
        // A new dialog is built on every call rather than cached like the other two, and it cannot
        // be cancelled by tapping outside it.
        val dialog = ConfirmDialog(this)
        dialog.setCancelOnTouchOutside(false)
        dialog.setMessage(R.string.code_error_50210)
        dialog.setConfirmText(R.string.confirm)
        dialog.show()
    }

    private fun readExtraType(): Int {
        return intent.getIntExtra(EXTRA_TYPE, TYPE_DEFAULT)
    }

    companion object {
        private const val EXTRA_TYPE: String = "extraType"

        private const val EXTRA_SERIAL_NUMBER: String = "serialNumber"

        private const val TYPE_DEFAULT = 0

        private const val TYPE_INITIAL_CODE = 1

        @JvmStatic
        fun newIntent(context: Context): Intent {
            val intent = Intent(context, InputSerialNumberActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(EXTRA_TYPE, TYPE_INITIAL_CODE)
            return intent
        }

        /**
         * Sets no EXTRA_TYPE, so the screen opens in the bind flow. The model number travels under
         * "extra_key_model".
         */
        fun startWithModel(context: Context, model: Int) {
            val intent = Intent()
            intent.setClass(context, InputSerialNumberActivity::class.java)
            intent.putExtra("extra_key_model", model)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_input_serial_number
    }
}
