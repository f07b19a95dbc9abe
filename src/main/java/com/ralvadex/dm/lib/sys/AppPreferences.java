/*
 * Resolves a bitmap for an Image, a news flag and a requested size by looking first in an
 * in-memory LRU map, then in the shared soft-reference map, and otherwise starting a
 * BitmapWorkerTask that reads cacheManager and, failing that, downloads through CachingApiRequest.
 * The task is tied to its view through an AsyncDrawable set as the view's drawable, so a later
 * load for the same view can find the running task and either keep it or cancel it. Every load
 * reschedules a trim on a Handler that moves one LRU entry per run into the soft map while entries
 * remain, and a separate delayed task empties the soft map.
 */
package com.ralvadex.dm.lib.sys;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.ralvadex.dm.lib.domain.Image;
import com.ralvadex.dm.lib.network.InnerException;
import com.ralvadex.dm.lib.network.LoggingErrorListener;
import com.ralvadex.dm.lib.network.OfflineException;
import com.ralvadex.dm.lib.ui.ImageViewWithOverlay;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads bitmaps into ImageViewWithOverlay views. It keeps up to MAX_CACHE_CAPACITY strong references in LRU
 * order, demotes older ones to a static soft-reference cache shared by all instances, and falls
 * back to cacheManager, then the network.
 */
public class AppPreferences {

	/**
	 * Above this many entries, removeEldestEntry pushes the least recently used bitmap into
	 * softCache, so the eleventh put demotes one entry.
	 */
	private static final int MAX_CACHE_CAPACITY = 10;
	/**
	 * Delay before clearSoftTask empties softCache; scheduleTrim restarts it on every load, so the
	 * soft cache is cleared only after this long with no load call.
	 */
	private static final long softCacheDelayMillis = AppConfig.hourMillis;
	/**
	 * Static, so a bitmap demoted by one instance can be found by any other instance with the same
	 * key; soft references let the garbage collector reclaim bitmaps under memory pressure.
	 */
	private static final ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(MAX_CACHE_CAPACITY / 2);

	private ImageCacheManager cacheManager;

	/**
	 * Access-ordered LinkedHashMap (third argument true), so iteration starts at the least
	 * recently used key; every access below synchronizes on it.
	 */
	private final HashMap<String, Bitmap> lruCache = new LinkedHashMap<String, Bitmap>(MAX_CACHE_CAPACITY / 2, 0.75f, true) {

		protected boolean removeEldestEntry(Map.Entry<String,Bitmap> eldest) {
			boolean result;
			// Runs after each put: with the limit at 10, the put that makes the size 11 copies the
			// eldest entry into softCache before it is evicted.
			if (size() > MAX_CACHE_CAPACITY) {
				softCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
				result = true;
			} else {
				result = false;
			}

			return result;
		}
	};

	public AppPreferences(ImageCacheManager manager) {
		this.cacheManager = manager;
	}

	public void load(Image image, boolean isNews, Point size,
			ImageViewWithOverlay imageView, Bitmap placeholder, Bitmap icon) {
		// A missing size becomes -1 by -1, which then takes part in the cache key and the request
		// comparison, e.g. key "-1_-1_img_" followed by the URL.
		if (size == null) {
			size = new Point(-1, -1);
		}

		// Called before the lookup so the trim and soft-clear timers restart on each request.
		scheduleTrim();
		Bitmap bitmap = getFromMemory(image, isNews, size.x, size.y);
		if (bitmap == null) {
			startDownload(image, isNews, size, imageView, placeholder, icon);
		} else {
			// A memory hit still cancels a task running on this view for a different request, so
			// that task's late result cannot replace the bitmap set here.
			cancelStaleTask(image, isNews, size, imageView);
			imageView.setImageBitmap(bitmap);
		}
	}

	private void startDownload(Image image, boolean isNews, Point size,
			ImageViewWithOverlay imageView, Bitmap placeholder, Bitmap icon) {

		// With no usable URL nothing can be fetched, so the placeholder is shown directly and no
		// task starts.
		if (image == null || image.url == null || image.url.isEmpty()) {
			imageView.setImageBitmap(placeholder);
			return;
		}

		// False means the view already runs a task for exactly this image, flag and size, so no
		// duplicate is started.
		if (cancelStaleTask(image, isNews, size, imageView)) {
			// Start a new task for this request
			final BitmapWorkerTask task = new BitmapWorkerTask(imageView, image, isNews, placeholder, icon, size.x, size.y);
			// The AsyncDrawable shows the icon meanwhile and holds a weak reference to the task,
			// which lets getTask find it from the view later.
			final AsyncDrawable asyncDrawable = new AsyncDrawable(imageView.getContext().getResources(), task, icon);
			imageView.setImageDrawable(asyncDrawable);
			// The drawable is set before execute so that applyResult's identity check sees this
			// task as the view's current one.
			task.execute();
		}

	}

	/**
	 * Returns true if there was no task or the current stale task was cancelled and this one should be started,
	 * returns false if the task is running and the call to load image is redundant
	 */
	private static boolean cancelStaleTask(Image image, boolean isNews,
			Point size, ImageViewWithOverlay imageView) {

		// A view showing a plain bitmap yields no task, so the new request may start.
		final BitmapWorkerTask task = getTask(imageView);

		if (task == null) {
			return true;
		}

		// Check the task properties against the ones requested
		if (!isSameRequest(task.image, task.news, task.width, task.height,
				image, isNews, size.x, size.y)) {
			// cancel(true) also interrupts the worker thread; decodeInBackground checks
			// isCancelled after its pause and returns null.
			task.cancel(true);
			return true;
		}

		return false;
	}

	/**
	 * A null view, a drawable that is not an AsyncDrawable, or a task already collected through
	 * the weak reference all give null.
	 */
	private static BitmapWorkerTask getTask(ImageViewWithOverlay imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getMainDrawable();
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getTask();
			}
		}
		return null;
	}

	/**
	 * Applies the same non-empty URL rule as startDownload before touching the disk store.
	 */
	private void saveToStore(Image image, boolean isNews, int w, int h,
			Bitmap bitmap) {
		if (image != null && image.url != null && !image.url.isEmpty()) {
			cacheManager.saveBitmap(image, isNews, w, h, bitmap);
		}
	}
	
	private Bitmap fetchFromStore(Image image, boolean isNews, int w, int h) {
		Bitmap result = null;
		if (image != null && image.url != null && !image.url.isEmpty()) {
			result = cacheManager.getBitmap(image, isNews, w, h);
		}
		return result;
	}
	
	private static boolean isSameRequest(Image downloadUrl, boolean downloadIsNews, int downloadW, int downloadH, 
			Image url, boolean isNews, int w, int h) {
		boolean result = false;

		// Both URLs must be non-null and flag, width and height must match exactly; e.g. the same
		// URL at 100x100 and at -1x-1 counts as a different request.
		if (downloadUrl != null && downloadUrl.url != null && url != null && url.url != null && downloadIsNews == isNews &&
				downloadW == w && downloadH == h ) {
			result = downloadUrl.url.equals(url.url);
		}
		return result;
	}
	
	private void putInMemory(Image image, boolean isNews, Bitmap bitmap, int w, int h) {
		final String key = cacheKey(image, isNews, w, h);
		if (bitmap != null) {
			// Synchronized because this runs on the AsyncTask worker thread while lookups and the
			// trim task may run on another thread.
			synchronized (lruCache) {
				lruCache.put(key, bitmap);
			}
		}
	}

	private Bitmap getFromMemory(Image image, boolean isNews, int w, int h) {

		Bitmap bm = null;
		String key = cacheKey(image, isNews, w, h);

		synchronized (lruCache) {
			bm = lruCache.get(key);
			if (bm != null) {
				// Removing and re-putting moves the key to the most recent end of the iteration
				// order.
				lruCache.remove(key);
				lruCache.put(key, bm);
				return bm;
			}
		}

		SoftReference<Bitmap> bitmapReference = null;
		// softCache is a ConcurrentHashMap, which throws on a null key (cacheKey returns null
		// without a URL); the catch turns that into a miss.
		try {
			bitmapReference = softCache.get(key);
		} catch (Exception e) {

		}

		if (bitmapReference != null) {
			bm = bitmapReference.get();
			if (bm != null) {
				return bm;
			} else {
				// A cleared reference means the bitmap was collected, so the entry is dropped and
				// the caller falls through to a download.
				softCache.remove(key);
			}
		}
		return null;
	}

	private String cacheKey(Image download, boolean isNews, int w, int h) {
		String result = null;
		if(download != null && download.url != null) {
			// Size, kind and URL together form the key, e.g. width 200, height 150, news and URL u
			// give "200_150_news_u".
			result = w+"_"+h+(isNews ? "_news_" : "_img_")+ download.url;
		}
		
		return result;
	}

	/**
	 * Bound to the looper of the thread that constructs this object, so trimTask and clearSoftTask
	 * run on that thread.
	 */
	private final Handler handler = new Handler();

	private final Runnable trimTask = new Runnable() {
        @Override
        public void run() {
            synchronized (lruCache) {
                // The first key of this access-ordered map is the least recently used, so each run
                // demotes one such entry to softCache.
                final Iterator<String> imageIterator = lruCache.keySet().iterator();
				if(imageIterator.hasNext()) {
                    final String key = imageIterator.next();
                    final Bitmap bitmap = lruCache.get(key);
                    lruCache.remove(key);
                    softCache.put(key, new SoftReference<Bitmap>(bitmap));
                }
            }

			// Cleared keys are collected first and removed after the loop rather than during
			// iteration.
			ArrayList<String> toRemove = new ArrayList<String>();
			for(Map.Entry<String, SoftReference<Bitmap>> pair : softCache.entrySet()) {
			   if(pair.getValue() == null || pair.getValue().get() == null ) {
					toRemove.add(pair.getKey());
			   }
			}
			
			for(String key : toRemove) {
				softCache.remove(key);
			}
            
            // Reschedules every 5 seconds until the LRU map is empty, e.g. 10 entries drain in
            // about 50 seconds without further loads; going through scheduleTrim also pushes back
            // clearSoftTask.
            if(!lruCache.isEmpty()) {
                scheduleTrim();
            }
        }
    };

    private final Runnable clearSoftTask = new Runnable() {
        @Override
        public void run() {
            softCache.clear();
        }
    };

    /* Utils */
    
    private void scheduleTrim() {
        // Removing pending callbacks first keeps at most one of each task queued, so repeated
        // loads postpone both instead of stacking them.
        handler.removeCallbacks(trimTask);
        handler.removeCallbacks(clearSoftTask);
        handler.postDelayed(trimTask, 5000L);
        handler.postDelayed(clearSoftTask, softCacheDelayMillis);
    }

    static class AsyncDrawable extends BitmapDrawable {
        /**
         * Weak so the drawable held by the view does not keep a finished or cancelled task alive.
         */
        private final WeakReference<BitmapWorkerTask> taskReference;

        public AsyncDrawable(Resources res, BitmapWorkerTask bitmapWorkerTask, Bitmap icon) {
            super(res, icon);
            taskReference =
                    new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
        }

        public BitmapWorkerTask getTask() {
            return taskReference.get();
        }
    }

	/**
	 * Inner class so the background steps can use the outer cache and store methods; the public
	 * fields are read by cancelStaleTask to compare requests.
	 */
	class BitmapWorkerTask extends AsyncTask<Void, Void, Bitmap> {
        /**
         * Weak so a pending task does not keep a discarded view alive.
         */
        private final WeakReference<ImageViewWithOverlay> viewRef;
        private Bitmap placeholder;
    	public Image image;
		public boolean news;
        public int width;
        public int height;
		private Bitmap icon;

		public BitmapWorkerTask(ImageViewWithOverlay imageView, Image anImage, boolean isNews, Bitmap placeholder2, Bitmap icon2, int w, int h) {
			this.viewRef = new WeakReference<ImageViewWithOverlay>(imageView);
			this.placeholder = placeholder2;
			this.icon = icon2;
			image = anImage;
			news = isNews;
			width = w;
			height = h;
		}
		
		@Override
		protected void onPreExecute() {
			if(viewRef != null) {
				// Before the background task starts executing
                final ImageViewWithOverlay view = viewRef.get();
				// With an icon the overlay shows it; without one a progress indicator is shown
				// until applyResult hides it.
				if(icon != null) {
					view.setIconImage(icon);
					view.setShowIcon(true);
				} else {
					view.setShowProgress(true);	
				}
			}
		}
        
        // Decode background
		@Override
        protected Bitmap doInBackground(Void... params) {
			Bitmap bitmap = decodeInBackground(params);
			return bitmap;
        }
		
		@Override
        protected void onPostExecute(Bitmap bitmap) {
	        applyResult(bitmap);
	    }

		protected Bitmap decodeInBackground(Void... arg0) {
			// short pause before loading
			try {
				// The pause gives a quick follow-up load for the same view time to cancel this
				// task before any disk or network work.
				Thread.sleep(100L);
			} catch (InterruptedException e) {
			}
			  if (isCancelled()) {
				  return null;
			  }
				// Disk store first, network only on a miss; any result also goes into the LRU map
				// so the next load hits memory.
				Bitmap result = fetchFromStore(image, news, width, height);
				if (result == null) {
					result = this.download();
				}
				if (result != null) {
					// Add bitmap to cache
					putInMemory(image, news, result, width, height);
				}
			return result;
		}

        /**
         * Downloads the image and saves it to the store.
         */
		private Bitmap download() {
			Bitmap result = null;
				Log.i("codand", "Downloading image: "  + image.url + " is-news:" + news);
				  try {
					// The view supplies the Context, so a collected view skips the download and
					// the task yields null.
					if (image != null && image.url != null && viewRef.get() != null) {
                        Context context = viewRef.get().getContext();
                        result = new CachingApiRequest(context, AppConfig.apiUrl, AppConfig.apiVersion, AppConfig.apiKey, new LoggingErrorListener()).fetchBitmap(image.url, width, height);
                    }
				} catch (InnerException e) {
					  Log.i("codand", "ImageDownloader.downloadBitmap() " + e);
				} catch (OfflineException e) {
					  Log.i("codand", "ImageDownloader.downloadBitmap() " + e);
				}
				// Only successful downloads are written to the disk store.
				if(result != null) {
					saveToStore(image, news, width, height, result);
                }
			return result;
		}

        protected void applyResult(Bitmap bitmap) {
    		// A cancelled task falls back to the placeholder, as a failed fetch does.
    		if (isCancelled()) {
				bitmap = null;
			}
    		
			if (bitmap ==  null) {
				bitmap = this.placeholder;
			}

            if (viewRef != null) {
                final ImageViewWithOverlay imageView = viewRef.get();
                final BitmapWorkerTask bitmapWorkerTask = getTask(imageView);
				// Only the task still attached to the view may set its bitmap; if the view now
				// belongs to another request, this result is dropped.
				if (this == bitmapWorkerTask) {
					imageView.setImageBitmap(bitmap);
                    if(icon != null) {
                        imageView.setShowIcon(true);
                    } else {
                        imageView.setShowProgress(false);
                    }
                }
            }
        }
	}
}
