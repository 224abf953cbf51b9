/*
 * Copies the content behind a Uri into a "Picked" folder in the app's own storage and returns the
 * copy's path. The name comes from the provider's display name when it gives a usable one, else
 * from the current time. Reading the name and copying the bytes are separate steps, so a failed
 * name lookup still lets the copy go ahead; any failure while opening, reading or writing returns
 * null.
 */
package com.dalbenia.edify.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * copies a picked document into the app's storage, so that it can be sent as a file
 */
public class FileUtils {

    // the copy's path, or null when the document can't be read
    public static String saveFileIntoExternalStorageByUri(Context context, Uri uri) {
        String name = "file_" + System.currentTimeMillis();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0 && cursor.getString(index) != null) {
                    // getName keeps only the last path segment, so a display name holding
                    // separators cannot place the copy outside the Picked folder.
                    String displayName = new File(cursor.getString(index)).getName();
                    if (!displayName.isEmpty() && !displayName.equals(".") && !displayName.equals("..")) {
                        name = displayName;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        File dir = new File(context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir(), "Picked");
        dir.mkdirs();
        // A second pick with the same display name overwrites the earlier copy.
        File file = new File(dir, name);
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    public static void deleteFile(Context context, String path) {
        new File(path).delete();
    }
}
