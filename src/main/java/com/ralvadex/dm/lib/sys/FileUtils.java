/*
 * Maps a picker Uri to a readable file path. resolvePath first sorts the Uri by scheme. For
 * content Uris it asks the media store by row id or the Uri's own provider for the _data column,
 * through queryDataColumn. When that yields nothing, copyToCache streams the content into the
 * cache directory. A caller may therefore get either the original file or a private copy, and null
 * only when the content cannot be opened.
 */
package com.ralvadex.dm.lib.sys;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns the Uri a picker hands back into a path on disk, so a chosen picture can be read as a file.
 */
public class FileUtils {

    /**
     * Only static helpers live here, so no instance is ever created.
     */
    private FileUtils() {
    }

    /**
     * Returns the file path behind the Uri: file Uris give their path, media documents and other
     * content Uris the path stored in their _data column. Content without such a path is copied
     * into the cache directory and that copy's path is returned; null when nothing can be read.
     */
    public static String resolvePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // File Uris already hold the path, so no query or copy is needed.
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Any other scheme returns null at once, without trying the cache copy.
        if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            return null;
        }

        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // Document ids look like "image:42"; the number is the row id in the media store.
            String[] parts = DocumentsContract.getDocumentId(uri).split(":");
            // Only image documents are looked up. For "image:42", parts is ["image","42"] and the
            // query selects _ID = 42. Video or audio ids, or ids with extra colons, leave path
            // null and fall through to the copy.
            if (parts.length == 2 && "image".equals(parts[0])) {
                path = queryDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{parts[1]});
            }
        } else {
            // Non-media documents and plain content Uris are asked for their own _data column.
            path = queryDataColumn(context, uri, null, null);
        }

        // A null path here covers a missing row, a missing column or a provider that threw.
        if (path == null) {
            path = copyToCache(context, uri);
        }
        return path;
    }

    /**
     * Returns the _data value of the first row only, or null when there is no row, no such column,
     * or the query throws.
     */
    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // getColumnIndex gives -1 when the provider's cursor has no _data column.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // Providers without a _data column may throw; the caller falls back to a copy.
        } finally {
            // The cursor is closed on every exit, including the early return of the found path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        // The copy always gets a .jpg name, whatever type the content really is.
        File target = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read reports end of stream with -1.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return target.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            // Removes the partly written file so a failed copy leaves nothing behind, and signals
            // failure with null.
            target.delete();
            return null;
        } finally {
            // Both streams are closed on every exit path, including the early null return.
            AppUtils.closeQuietly(in);
            AppUtils.closeQuietly(out);
        }
    }
}
