/*
 * File helpers: existence, names, copying and reading bytes of firmware files.
 */
package com.pg.smartlocker.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class FileUtils {

    public static boolean isFileExist(String path) {
        // False for a null or empty path and for a directory, since isFile holds only for a
        // regular file.
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean isFileExists(String path) {
        return isFileExist(path);
    }

    /** The last part of a path. */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        // With no separator the whole path is the name; a path ending in a separator gives an
        // empty name.
        int slash = path.lastIndexOf(File.separatorChar);
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    public static String getName(String path) {
        return getFileName(path);
    }

    public static String getFileNameNoExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a leading dot as part of the name: "fw.v2.bin" gives "fw.v2", while ".bin"
        // stays ".bin".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Copies src to dest (making its folder); deleteSource moves the file instead. */
    public static boolean copyFile(String src, String dest, boolean deleteSource) {
        File from = new File(src);
        File to = new File(dest);
        // A missing source or a directory fails before the destination is touched.
        if (!from.isFile()) {
            return false;
        }
        File parent = to.getParentFile();
        if (parent != null) {
            // The mkdirs result is not checked; if the folder still is missing, FileOutputStream
            // throws and the method returns false.
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return false;
        }
        // The streams are closed by now, so the source is deleted only after a full copy; a failed
        // delete returns false even though the copy exists.
        return !deleteSource || from.delete();
    }

    /** length bytes from offset; fewer when the file ends first, none when it cannot be read. */
    public static byte[] readBytes(File file, long offset, int length) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            // An offset at or past the end leaves 0 available and yields an empty array.
            long available = Math.max(0, raf.length() - offset);
            // For a 100-byte file, offset 90 and length 32, min(32, 10) reads 10 bytes.
            byte[] bytes = new byte[(int) Math.min(length, available)];
            raf.seek(offset);
            raf.readFully(bytes);
            return bytes;
        } catch (IOException e) {
            return new byte[0];
        }
    }

    public static byte[] readAllBytes(File file) {
        // A file that cannot be opened gives an empty array through readBytes.
        return readBytes(file, 0, (int) file.length());
    }
}
