/*
 * Lets a screen take a photo or pick one from the album for the user's picture: the two system
 * pickers are registered when the screen is created, the chosen picture is scaled down and saved
 * as JPEG to the target path off the main thread (compressing/compressFinished bracket that), then
 * uploaded (image/upload), and the address the server gives is handed to onMediaSelected.
 */
package com.pg.smartlocker.common

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.UploadProfileResponse
import com.pg.smartlocker.data.bean.media.MediaPreview
import com.pg.smartlocker.utils.UIUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference

/**
 * The activity is held only weakly, so a result that arrives after it is gone finds nothing:
 * onCreate and decode just return when the reference is cleared. The lifecycle scope cancels any
 * compression still running when the owner is destroyed.
 */
class MediaSelectionObserver(
    private val activityRef: WeakReference<out FragmentActivity>,
    private val scope: LifecycleCoroutineScope,
    private val targetPath: String,
    private val onMediaSelected: (MediaPreview) -> Unit,
    private val compressing: () -> Unit,
    private val compressFinished: () -> Unit
) : DefaultLifecycleObserver {

    /**
     * Both launchers stay null until onCreate registers them, so takePhoto or chooseAlbum called
     * before that does nothing.
     */
    private var takePhotoLauncher: ActivityResultLauncher<Void?>? = null
    private var albumLauncher: ActivityResultLauncher<String>? = null

    /**
     * Registering with an owner must happen before that owner reaches STARTED, or the registry
     * throws. The registry also unregisters both launchers when the owner is destroyed.
     */
    override fun onCreate(owner: LifecycleOwner) {
        val activity = activityRef.get() ?: return
        val registry = activity.activityResultRegistry
        // The camera contract returns a small preview bitmap, or null when the user cancels. A
        // null result is dropped without a toast.
        takePhotoLauncher = registry.register(KEY_TAKE_PHOTO, owner, ActivityResultContracts.TakePicturePreview()) { bitmap ->
            bitmap?.let { process { it } }
        }
        // GetContent returns the picked Uri, or null on cancel. Decoding is passed into process as
        // a lambda so it runs on the IO dispatcher, not here on the main thread.
        albumLauncher = registry.register(KEY_ALBUM, owner, ActivityResultContracts.GetContent()) { uri ->
            uri?.let { process { decode(it) } }
        }
    }

    fun takePhoto() {
        takePhotoLauncher?.launch(null)
    }

    fun chooseAlbum() {
        albumLauncher?.launch("image/*")
    }

    /**
     * Each read consumes its stream, so the Uri is opened three times: bounds only, pixels, then
     * the orientation tag. Returns null when the activity is gone or decoding fails.
     */
    private fun decode(uri: Uri): Bitmap? {
        val resolver = activityRef.get()?.contentResolver ?: return null
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        // The sample doubles until the longer side is at most 2 × MAX_SIDE (1024). For 4000×3000:
        // 4000, then 2000, then 1000, so sample 4 decodes about 1000×750. If the bounds decode
        // failed, the sizes stay -1 and the sample stays 1.
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE * 2) sample *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        val bitmap = resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) } ?: return null
        // A camera may store a portrait photo sideways with an orientation tag; turn it upright.
        val rotation = resolver.openInputStream(uri)?.use { ExifInterface(it).rotationDegrees } ?: 0
        if (rotation == 0) return bitmap
        val matrix = Matrix().apply { postRotate(rotation.toFloat()) }
        // A 90° or 270° turn swaps width and height in the new bitmap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Any exception from load or save is caught and logged, and a null file shows the try-again
     * toast. compressing and compressFinished run on the scope's main-thread context.
     */
    private fun process(load: () -> Bitmap?) {
        scope.launch {
            compressing()
            val file = withContext(Dispatchers.IO) {
                runCatching { load()?.let { save(it) } }
                    .onFailure { LogUtils.logDebug("avatar compress failed: " + it.message) }
                    .getOrNull()
            }
            // This runs before both the toast and the upload, so the busy state ends on success
            // and failure alike.
            compressFinished()
            if (file == null) {
                UIUtil.showToast(com.quarinor.smartlock.pro.R.string.try_again)
            } else {
                upload(file)
            }
        }
    }

    /** Scales the longer side down to [MAX_SIDE] and writes a JPEG to the target path. */
    private fun save(bitmap: Bitmap): File {
        // For 1000×750, the scale is 512/1000 = 0.512, giving 512×384. A picture already within
        // 512 (scale ≥ 1) is kept as is, never enlarged.
        val scale = MAX_SIDE.toFloat() / maxOf(bitmap.width, bitmap.height)
        val scaled = if (scale < 1f) {
            Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
        } else {
            bitmap
        }
        // Every pick overwrites the same target file; the parent directory is created first if
        // needed.
        val file = File(targetPath)
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { scaled.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
        return file
    }

    private fun upload(file: File) {
        val body = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        val part = MultipartBody.Part.createFormData("file", file.name, body)
        PGNetManager.getInstance().updateProfile(part).subscribe(object : BaseSubscriber<UploadProfileResponse>() {
            override fun onNext(response: UploadProfileResponse) {
                super.onNext(response)
                val url = response.imageUrl
                // A successful response with an empty imageUrl is treated like a failure and shows
                // the server's errorInfo.
                if (response.isSucess && !url.isNullOrEmpty()) {
                    onMediaSelected(MediaPreview(url))
                } else {
                    UIUtil.showToastText(response.errorInfo)
                }
            }
        })
    }

    /**
     * Registry keys must be unique within the activity. MAX_SIDE is in pixels, and JPEG_QUALITY is
     * on the 0–100 scale.
     */
    private companion object {
        const val KEY_TAKE_PHOTO = "media_selection_take_photo"
        const val KEY_ALBUM = "media_selection_album"
        const val MAX_SIDE = 512
        const val JPEG_QUALITY = 85
    }
}
