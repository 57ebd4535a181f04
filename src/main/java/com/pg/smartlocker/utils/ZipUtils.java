/*
 * Packs the files of a folder into one zip file.
 */
package com.pg.smartlocker.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /** Zips the folder (or file) at srcPath into zipPath; false when it cannot be written. */
    public static boolean zipFiles(String srcPath, String zipPath) {
        File src = new File(srcPath);
        if (!src.exists()) {
            return false;
        }
        File zip = new File(zipPath);
        // A zipPath with no folder part has no parent, and mkdirs is skipped.
        if (zip.getParentFile() != null) {
            zip.getParentFile().mkdirs();
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // A folder's own name is left out of entry names: src "logs" holding "a.txt" and
            // "sub/b.txt" gives entries "a.txt" and "sub/b.txt"; a single file keeps its name.
            add(out, src, src.isDirectory() ? "" : src.getName(), zip);
            return true;
        } catch (IOException e) {
            // Any read or write error returns false; the part already written stays in zipPath.
            return false;
        }
    }

    private static void add(ZipOutputStream out, File file, String name, File zip) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles gives null when the folder cannot be read; it is then skipped.
            if (children == null) {
                return;
            }
            for (File child : children) {
                add(out, child, name.isEmpty() ? child.getName() : name + "/" + child.getName(), zip);
            }
            return;
        }
        // When the zip lies inside the source folder it is skipped, so it never reads its own
        // output.
        if (file.getAbsolutePath().equals(zip.getAbsolutePath())) {
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        out.closeEntry();
    }
}
