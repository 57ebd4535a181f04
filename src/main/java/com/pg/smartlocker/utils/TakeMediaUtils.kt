/*
 * The permission to pick pictures: the media images permission from Android 13, storage before.
 */
package com.pg.smartlocker.utils

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.pg.smartlocker.PGApp

object TakeMediaUtils {
    /**
     * Android 13 (TIRAMISU) replaced storage reading with per-media permissions, so older releases
     * still ask for READ_EXTERNAL_STORAGE.
     */
    @JvmStatic
    fun mediaPermissions(): Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayOf("android.permission.READ_MEDIA_IMAGES")
    } else {
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    @JvmStatic
    fun hasMediaPermissions(): Boolean = mediaPermissions().all {
        // Each branch lists one permission, so all{} is true exactly when that one permission is
        // granted.
        ContextCompat.checkSelfPermission(PGApp.getContext(), it) == PackageManager.PERMISSION_GRANTED
    }
}
