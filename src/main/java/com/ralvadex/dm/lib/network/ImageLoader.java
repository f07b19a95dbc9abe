/*
 * Static helpers that load images into ImageViews with Picasso. Remote paths get width and height
 * query parameters from a target Point before loading. Local files are center-cropped and resized
 * on the device, and attached photos take one route or the other.
 */
package com.ralvadex.dm.lib.network;

import android.content.Context;
import android.graphics.Point;
import android.widget.ImageView;

import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.domain.AttachedPhoto;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class ImageLoader {

	/**
	 * Example: url u with 300 and 200 gives u?width=300&height=200. The ? assumes the url has no
	 * query yet, and a null url stays null.
	 */
	public static String appendSizeParams(String url, int width, int height) {
		if (url == null) return null;
		return url + "?width=" + String.valueOf(width) + "&height=" + String.valueOf(height);
	}

	/**
	 * A null size leaves the path untouched, so no size parameters are added.
	 */
	public static String buildResizedUrl(String path, Point size) {		
		if (size != null) 
			return appendSizeParams(path, size.x, size.y);
		else 
			return path;
	}

	/**
	 * Both density variants pass their value to the same AppUtils.getCachedPointForRatio, so they
	 * size images identically.
	 */
	public static void loadWithDensity(Context context, ImageView imageView, String path, double density) {
		Point size = AppUtils.getCachedPointForRatio(context, density);
		loadIntoView(context, imageView, path, size);
	}
	
	public static void loadWithDensityDp(Context context, ImageView imageView, String path, double densityDp) {
		Point size = AppUtils.getCachedPointForRatio(context, densityDp);
		loadIntoView(context, imageView, path, size);
	}	
	
	public static void loadIntoView(Context context, ImageView imageView, String path, Point size) {
		requestImage(context, path, size).into(imageView);		
	}

	/**
	 * A remote image is used over the local file whenever getImage is non-null.
	 */
	public static void loadAttachedPhoto(Context context, ImageView imageView, AttachedPhoto photo, Point size) {
		if (photo.getImage() != null)
			loadIntoView(context, imageView, photo.getImage().url, size);
		else 
			loadFile(context, imageView, photo.getFile(), size);
	}

	/**
	 * size must be non-null here, unlike on the URL path, because its x and y are read directly.
	 */
	public static void loadFile(Context context, ImageView imageView, File file, Point size) {
		
		Picasso.with(context)
		 .load(file)
		 .centerCrop()
		 .resize(size.x, size.y)
		 .into(imageView);
	}
	
	public static void loadFileWithCallback(Context context, ImageView imageView, File file, Callback callback) {
		Picasso.with(context)
			 .load(file)
			 .into(imageView, callback);		
	}	

	public static void loadWithPlaceholder(Context context, ImageView imageView, String path, Point size, int resourceId) {
		requestImage(context, path, size)
			.placeholder(resourceId)
			.into(imageView);
	}

	public static RequestCreator requestImage(Context context, String path, Point size) {				
		return Picasso.with(context).load(buildResizedUrl(path, size));		
	}

	/**
	 * name is inserted unencoded after the API base URL, giving base/services/image/name.
	 */
	public static String buildServiceImageUrl(String name) {
		return String.format("%s/services/image/%s", DmApplication.getInstance().getApiClient().getBaseUrl(), name);
	}
	
}
