/*
 * Picks a profile picture for an access user: the system picker opens at once, the chosen image is
 * copied into the app's cache and uploaded (UpdateProfileDataSource.uploadProfile), and the upload
 * reply is returned under "UPLOAD_PROFILE_RESPONSE" with RESULT_OK. Cancelling the picker or a
 * failed upload returns RESULT_CANCELED.
 */
package com.pg.smartlocker.ui.activity.sys

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.pg.smartlocker.data.source.UpdateProfileDataSource
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The screen has no layout or views of its own; it only hosts the picker and the upload, and it
 * finishes itself once either of them ends.
 */
class PictureActivity : BaseActivity() {

    /**
     * This is registered as a field so that it exists before the activity starts, as
     * registerForActivityResult requires; a null uri means the user left the picker without
     * choosing.
     */
    private val picker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri == null) {
            setResult(RESULT_CANCELED)
            finish()
        } else {
            upload(uri)
        }
    }

    override fun getLayoutResId(): Int = 0

    override fun findViews(rootView: View?) {
    }

    override fun initData(context: Context) {
        // initData opens the picker as soon as the screen is set up, and its result arrives in the
        // picker callback above.
        picker.launch("image/*")
    }

    private fun upload(uri: Uri) {
        showBleDialogMessage(R.string.loading)
        lifecycleScope.launch {
            // The timestamp gives each pick its own cache file, and the finally block deletes that
            // file whether the upload succeeds or fails.
            val file = File(cacheDir, "profile_${System.currentTimeMillis()}.jpg")
            try {
                val path = withContext(Dispatchers.IO) {
                    // The copy runs on the IO dispatcher; if the resolver returns no stream, the
                    // !! throws and the catch below sets RESULT_CANCELED.
                    contentResolver.openInputStream(uri)!!.use { input ->
                        file.outputStream().use { input.copyTo(it) }
                    }
                    file.absolutePath
                }
                // The upload gets the path while the copied file still exists; the file is deleted
                // only after the upload returns or throws.
                val response = UpdateProfileDataSource.uploadProfile(path)
                dismissBleDialog()
                setResult(RESULT_OK, Intent().putExtra(EXTRA_UPLOAD_PROFILE_RESPONSE, response))
            } catch (e: Exception) {
                dismissBleDialog()
                UIUtil.showToast(R.string.network_error)
                setResult(RESULT_CANCELED)
            } finally {
                file.delete()
            }
            // This sits outside the try, so the screen closes after both success and failure with
            // whichever result was set.
            finish()
        }
    }

    companion object {
        const val EXTRA_UPLOAD_PROFILE_RESPONSE = "UPLOAD_PROFILE_RESPONSE"

        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, PictureActivity::class.java)
    }
}
