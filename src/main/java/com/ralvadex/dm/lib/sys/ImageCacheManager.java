/*
 * Keeps bitmaps as PNG files on external storage, in a main cache folder or its newsCacheData
 * subfolder. Each file name combines the requested width and height with the last path segment of
 * the image URL, so one image at two sizes is stored twice. Reads return null for a file that is
 * missing or older than AppConfig.hourMillis, and the caller must then load and save it again.
 */
package com.ralvadex.dm.lib.sys;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.ralvadex.dm.lib.domain.Image;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class ImageCacheManager {

    public Bitmap getBitmap(Image image, boolean fromNewsCache, int width, int height) {
        // The Image overloads reduce the image to its URL's file name and delegate to the String
        // versions.
        return getBitmap(fileNameOf(image), fromNewsCache, width, height);
    }

    public Bitmap getBitmap(String fileName, boolean fromNewsCache, int width, int height) {
        return decodeBitmap(buildPath(fileName, fromNewsCache, width, height));
    }

    public boolean saveBitmap(Image image, boolean isNewsCache, int width, int height, Bitmap bitmap) {
        return saveBitmap(fileNameOf(image), isNewsCache, width, height, bitmap);
    }

    public boolean saveBitmap(String fileName, boolean isNewsCache, int width, int height, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        } else {
            return writeBitmap(buildPath(fileName, isNewsCache, width, height), bitmap);
        }
    }

    private boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    private boolean isExpired(String path) {
        File file = new File(path);
        // Age is measured from the file's last-modified time, which each save refreshes by
        // rewriting the file.
        return new Date().getTime() - file.lastModified() > AppConfig.hourMillis;
    }

    private boolean isValid(String path) {
        return fileExists(path) && !isExpired(path);
    }

    private String buildPath(String fileName, boolean isNewsCache, int width, int height) {
        String path;
        path = getCacheDir().getAbsolutePath();
        // The news flag swaps the base folder for its subfolder; both sit under the same root.
        if (isNewsCache) path = getNewsCacheDir();
        path = path + "/" + buildFileName(fileName, width, height);
        return path;
    }

    @SuppressLint("DefaultLocale")
    private String buildFileName(String fileName, int width, int height) {
        // Width 320, height 240 and the name photo.jpg give 320_240_img_photo.jpg.
        return String.format("%1d_%2d_img_%3s", width, height, fileName);
    }

    private File getCacheDir() {
        return new File(Environment.getExternalStorageDirectory().getAbsoluteFile()
                + "/DealerMobilityCacheData");
    }

    private String getNewsCacheDir() {
        return getCacheDir().getAbsolutePath() + "/newsCacheData";
    }

    private Bitmap decodeBitmap(String path) {
        Bitmap bitmap = null;
        if (isValid(path)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Default options decode the file at full size; a file that fails to decode also
            // yields null.
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        return bitmap;
    }

    private boolean writeBitmap(String path, Bitmap bitmap) {
        boolean result = false;
        FileOutputStream fos = null;
        if (AppUtils.isExternalStorageMounted()) {
            try {
                File cacheDir = getCacheDir();
                // Creating the root and then the file's parent also covers the news subfolder one
                // level below the root.
                if (!cacheDir.exists()) cacheDir.mkdirs();
                File file = new File(path);
                file.getParentFile().mkdirs();
                fos = new FileOutputStream(file);
                result = bitmap.compress(Bitmap.CompressFormat.PNG, 100 /*not read for PNGs*/, fos);
            } catch (FileNotFoundException e) {
                Log.e("codand", "CacheManager.saveBitmap", e);
            } finally {
                // The stream is closed on every path; a failure to close is ignored because
                // compress has already returned.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        } else {
            Log.i("codand", "CacheManager.saveBitmap - sd card is not writable");
        }
        return result;
    }

    private static String fileNameOf(Image image) {
        // A null image or URL gives a null name. Otherwise everything after the last slash is
        // kept, so a URL without a slash is used whole.
        if (image == null || image.url == null) {
            return null;
        } else {
            int idx = image.url.lastIndexOf("/");
            return image.url.substring(idx + 1);
        }
    }
}
