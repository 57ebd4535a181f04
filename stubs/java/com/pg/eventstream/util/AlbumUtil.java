/*
 * Stand-in for the maker's event-stream module (com.pg.eventstream.util.AlbumUtil), which is not
 * available. Saves a bitmap as a PNG into the shared Pictures album through MediaStore and reports
 * 0 with the saved item's uri, or -1 with the error message (for example a "Permission Denial"
 * from the system when storage access is missing).
 */
package com.pg.eventstream.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class AlbumUtil {

    public interface SaveCallback {
        void onResult(int errorCode, String message);
    }

    private AlbumUtil() {
    }

    public static void saveBitmapToAlbum(Context context, Bitmap bitmap, String fileName, SaveCallback callback) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = null;
        try {
            File file = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            } else {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                if (!dir.exists() && !dir.mkdirs()) {
                    throw new IOException("Cannot create " + dir);
                }
                file = new File(dir, fileName);
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            }
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                throw new IOException("MediaStore refused " + fileName);
            }
            try (OutputStream out = file != null ? new FileOutputStream(file) : resolver.openOutputStream(uri)) {
                if (out == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("Cannot write " + fileName);
                }
            }
            callback.onResult(0, uri.toString());
        } catch (IOException | RuntimeException e) {
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            callback.onResult(-1, String.valueOf(e.getMessage()));
        }
    }
}
