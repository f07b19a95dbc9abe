/*
 * Reads and writes one bitmap as a PNG file, named by the caller, inside the app-private "images"
 * directory; the static helpers build a throwaway instance for a single read or write. Failures
 * are printed and swallowed, so read returns null for a missing or unreadable file and write gives
 * no signal.
 */
package com.ralvadex.dm.lib.sys;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class ImageStorage {
	  private Context context;
	  private String directoryName = "images";
	  private String fileName = "image.png";

	  public ImageStorage(Context context, String fileName) {
	    this.context = context;
	    this.fileName = fileName;
	  }

	  public static Bitmap load(Context context, String fileName) {
	    ImageStorage storage = new ImageStorage(context, fileName);

	    return storage.read();
	  }

	  public static void save(Context context, String fileName, Bitmap bitmap) {
	    ImageStorage storage = new ImageStorage(context, fileName);

	    storage.write(bitmap);
	  }

	  public void write(Bitmap bitmap) {
	    FileOutputStream outputStream = null;

	    try {
	      outputStream = new FileOutputStream(this.getFile());
	      // PNG is lossless, so the encoder ignores the quality value 100 and keeps transparency.
	      bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
	    } catch (Exception e) {
	      e.printStackTrace();
	    } finally {
	      AppUtils.closeQuietly(outputStream);
	    }
	  }

	  public Bitmap read() {
	    Bitmap bitmap = null;
	    FileInputStream inputStream = null;

	    try {
	      File file = this.getFile();

	      // A missing file returns null without an exception; decodeStream also returns null for
	      // data it cannot decode.
	      if (file.exists()) {
	        inputStream = new FileInputStream(file);
	        bitmap = BitmapFactory.decodeStream(inputStream);
	      }
	    } catch (Exception e) {
	      e.printStackTrace();
	    } finally {
	      AppUtils.closeQuietly(inputStream);
	    }

	    return bitmap;
	  }
	  
	  private File getFile() {
	    // getDir creates the directory when needed under the app's private data.
	    File directory = context.getDir(this.directoryName, Context.MODE_PRIVATE);
	    File file = new File(directory, this.fileName);

	    return file;
	  }
}
