/*
 * Sheet for choosing a profile picture: "Take photo" or "Choose from album". Each button asks for
 * its permission through PermissionGen (request 2 camera, 1 storage); the screen answers a grant
 * with openCamera / openAlbum, and forwards onActivityResult here. The picked or taken picture is
 * cropped to the aspect ratio given, scaled to at most outputX x outputY, stored as a JPEG in the
 * app's files and its path handed to the OnSelectPhotoListener.
 */
package com.pg.smartlocker.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.pg.common.util.LogUtils;
import com.pg.smartlocker.permissiongen.PermissionGen;
import com.quarinor.smartlock.pro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a sheet of three buttons, then turns the picture that was picked or taken into a local
 * file. Each button closes the sheet and asks PermissionGen for a permission under a
 * REQUEST_PERMISSION code. On a grant the screen calls openCamera or openAlbum, which starts
 * another activity under a REQUEST_CODE, and it must pass that result to onActivityResult. There
 * the source Uri is chosen, saveCropped rotates, crops, scales and writes the picture, and the
 * listener gets the path. cameraFile carries the capture target from openCamera to the result.
 */
public class PicturesPopupWindows extends PopupWindow {

    public interface OnSelectPhotoListener {
        void onSelectPhoto(String photoUrl);
    }

    /**
     * The permission codes go to PermissionGen. The activity-result codes below are compared in
     * onActivityResult, so the screen must forward results under both of them unchanged.
     */
    public static final int REQUEST_PERMISSION_ALBUM = 1;
    public static final int REQUEST_PERMISSION_CAMERA = 2;
    public static final int REQUEST_CODE_ALBUM = 0x5a1;
    public static final int REQUEST_CODE_CAMERA = 0x5a2;

    private Activity activity;
    private final int outputX;
    private final int outputY;
    private final int aspectX;
    private final int aspectY;
    private OnSelectPhotoListener listener;
    /**
     * Set by openCamera and read back in onActivityResult; the camera app writes the photo into
     * this file through the Uri it is given.
     */
    private File cameraFile;

    public PicturesPopupWindows(Activity activity, int outputX, int outputY, int aspectX, int aspectY,
                                OnSelectPhotoListener listener) {
        super(activity);
        this.activity = activity;
        this.outputX = outputX;
        this.outputY = outputY;
        // Clamped to at least 1 so the crop arithmetic in saveCropped never divides by zero.
        this.aspectX = Math.max(1, aspectX);
        this.aspectY = Math.max(1, aspectY);
        this.listener = listener;

        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        sheet.addView(button(R.string.pictures_take_photo, v -> {
            dismiss();
            // The sheet closes before the request; what follows comes only through the screen's
            // permission callback.
            PermissionGen.with(activity).addRequestCode(REQUEST_PERMISSION_CAMERA)
                    .permissions(Manifest.permission.CAMERA).request();
        }));
        sheet.addView(button(R.string.pictures_choose_from_album, v -> {
            dismiss();
            // From API 33 (TIRAMISU) on, reading images needs READ_MEDIA_IMAGES instead of
            // READ_EXTERNAL_STORAGE.
            String storage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES"
                    : Manifest.permission.READ_EXTERNAL_STORAGE;
            PermissionGen.with(activity).addRequestCode(REQUEST_PERMISSION_ALBUM).permissions(storage).request();
        }));
        sheet.addView(button(R.string.cancel, v -> dismiss()));
        setContentView(sheet);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable lets a tap outside the sheet, or the back key,
        // dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView button(int textRes, View.OnClickListener onClick) {
        TextView view = new TextView(activity);
        view.setText(textRes);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(ContextCompat.getColor(activity, R.color.text_color));
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setOnClickListener(onClick);
        return view;
    }

    public void openAlbum() {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    public void openCamera() {
        if (activity == null) {
            return;
        }
        // A timestamped name in the cache directory gives each capture its own file.
        cameraFile = new File(activity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        // getUriForFile throws IllegalArgumentException unless a FileProvider with this authority
        // is declared and its paths cover the cache directory.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app write to the content Uri without holding a storage
        // permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, and any call after release, are ignored.
        if (activity == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        Uri source = null;
        if (requestCode == REQUEST_CODE_ALBUM && data != null) {
            source = data.getData();
        } else if (requestCode == REQUEST_CODE_CAMERA && cameraFile != null && cameraFile.exists()) {
            source = Uri.fromFile(cameraFile);
        }
        if (source == null) {
            return;
        }
        String path = saveCropped(source);
        if (path != null && listener != null) {
            listener.onSelectPhoto(path);
        }
    }

    /** Centre-crops the picture to aspectX:aspectY, scales it down to the output size, saves a JPEG. */
    private String saveCropped(Uri source) {
        // Any failure to open, read or write ends in null, so the listener is not called.
        try (InputStream in = activity.getContentResolver().openInputStream(source)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            // readRotation opens the Uri a second time because decodeStream has used up the first
            // stream. The rotation is applied before cropping, so the aspect ratio is measured on
            // the upright picture.
            int rotation = readRotation(source);
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int cropW = w;
            // Tries the full width first and falls back to the full height when that crop would be
            // too tall. Example: 4000x3000 at aspect 1:1 gives cropH 4000 > 3000, so the crop
            // becomes 3000x3000 and starts at x 500, y 0.
            int cropH = w * aspectY / aspectX;
            if (cropH > h) {
                cropH = h;
                cropW = h * aspectX / aspectY;
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
            // The picture is never enlarged. With outputX and outputY of 300 the 3000x3000 crop
            // gets scale 0.1 and becomes 300x300, while a 200x200 crop is kept as it is.
            float scale = Math.min(1f, Math.min(outputX / (float) cropW, outputY / (float) cropH));
            Bitmap output = scale < 1f
                    ? Bitmap.createScaledBitmap(cropped, Math.round(cropW * scale), Math.round(cropH * scale), true)
                    : cropped;
            // The file goes under the app's own files/profile directory, and each call writes a
            // new timestamped file.
            File dir = new File(activity.getFilesDir(), "profile");
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            File file = new File(dir, "profile_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                output.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            LogUtils.logE("PicturesPopupWindows save picture failed: " + e.getMessage());
            return null;
        }
    }

    /** Returns the clockwise rotation in degrees recorded in the picture's orientation tag, or 0. */
    private int readRotation(Uri source) {
        try (InputStream in = activity.getContentResolver().openInputStream(source)) {
            // getRotationDegrees gives 0 when the picture has no orientation tag. A stream that
            // cannot be opened or read also gives 0, so the picture is used as decoded.
            return in == null ? 0 : new ExifInterface(in).getRotationDegrees();
        } catch (IOException | SecurityException e) {
            return 0;
        }
    }

    /** Closes the sheet and lets go of the screen. */
    public void release() {
        if (isShowing()) {
            dismiss();
        }
        // With the activity cleared, later calls to openAlbum, openCamera and onActivityResult
        // return at once.
        activity = null;
        listener = null;
    }
}
