/*
 * Feeds a sticky-header list of news entries, where each entry is a NewsListItem wrapping either a
 * news preview or a dealer special. getView and getHeaderView hand the work to the entry, which
 * picks a photo row or a text row and asks a NewsViewFactory to inflate or recycle the layout. The
 * factory subclass is chosen once in the constructor from AppConfig.kmr. Headers are keyed by the
 * entry's day of year, so adjacent entries of one day share a date header. Scrolling near the end
 * asks the owning NewsListFragment for more news, and loadedCount limits that to one request per
 * list size.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.NewsItem;
import com.ralvadex.dm.lib.fragments.NewsListFragment;
import com.ralvadex.dm.lib.network.ImageLoader;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.sys.TypefaceCache;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Адаптер для списка записей новостей.
 * Новости группируются по дню года, для каждого дня
 * выводится заголовок с датой.
 * 
 */
public class NewsListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	/**
	 * The caller's list is kept by reference, so entries it appends later show up here once the
	 * adapter is notified.
	 */
	protected List<NewsListItem> items;
	protected NewsListFragment callback;
	protected Context context;

    private NewsViewFactory viewFactory;

    private LayoutInflater inflater;
    /**
     * List size at the last load-more request; 0 means no request has been made yet.
     */
    private int loadedCount = 0;
	Typeface headerFont;
    Point imageSize;

	public NewsListAdapter(Context c, NewsListFragment callback, List<NewsListItem> incomingItems) {
		this.context = c;
		this.callback = callback;
		this.items = incomingItems;
		inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The header font and image size are computed once here and shared by every row the
		// factories build.
		headerFont = TypefaceCache.loadTypeface("gfc_header.ttf", c);

        imageSize = AppUtils.getCachedPointForRatio(context, AppConfig.ratioWide);

        // The factory is fixed for the adapter's lifetime; KiaNewsViewFactory only changes how
        // photo rows are built.
        if (AppConfig.kmr)
            viewFactory = new KiaNewsViewFactory();
        else
            viewFactory = new NewsViewFactory();
	}
	
	// BaseAdapter -------------------------------------------
	
	@Override
	public int getItemViewType(int position) {
		// Returns 0 for entries with a thumbnail and 1 otherwise, which keeps recycled views from
		// crossing between photo and text layouts.
		return getNewsItem(position).getViewType();
	}
	
	/**
	 * Must match the two values getViewType can return (0 and 1).
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public NewsListItem getNewsItem(int position) {
		return items.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getNewsItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}


	/**
	 * The load-more check runs before the row is built, so the request can start while the last
	 * rows are still being drawn.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		NewsListItem item = getNewsItem(position);
		loadMoreIfNeeded(position);

        return item.buildView(view, parent, viewFactory);
	}
	
	/**
	 * Example: with 20 entries and loadedCount 0, position 17 gives 17+3=20>=20, so loadedCount
	 * becomes 20 and refreshNews is called. Position 18 then fails 18>=20 and sends no second
	 * request. Once the list grows to 40, position 37 passes both tests and triggers the next
	 * page.
	 */
	public void loadMoreIfNeeded(int position) {
		// Если до конца списка осталось не больше 3 новостей, то грузим следующую страницу
		if (position + 3 >= items.size() && position >= loadedCount) {
			loadedCount = items.size();
			callback.refreshNews();
		}
	}

	@Override
	public View getHeaderView(int position, View view, ViewGroup group) {
		NewsListItem item = getNewsItem(position);

		return item.buildDateHeader(view, group, viewFactory);
	}

	/**
	 * Entries whose dates share a day of year return the same id, so the sticky-header list draws
	 * a single header over a consecutive run of them.
	 */
	@Override
	public long getHeaderId(int position) {
		return getNewsItem(position).getDayOfYear();
	}
	
	// NewsViewFactory ------------------------------------------------

    private class NewsViewFactory {

        /**
         * The content argument is not used for the plain photo row; only the image and title are
         * set.
         */
        View buildPhotoView(View view, ViewGroup parent, String url, String title, Spanned content) {
            NewsPhotoHolder holder;

            if (view == null) {
                view = inflater.inflate(R.layout.item_news_withphoto, parent, false);
                holder = new NewsPhotoHolder(view);

                // The row height is set to the cached image height only when the row is inflated;
                // recycled rows keep the height they already have.
                view.getLayoutParams().height = imageSize.y;
                holder.titleText.setTypeface(headerFont);
                view.setTag(holder);
            }

            // On both the fresh and the recycled path the holder is read back from the tag, so the
            // code below does not depend on which branch ran.
            holder = (NewsPhotoHolder)view.getTag();
            ImageLoader.loadIntoView(context, holder.iconImage, url, imageSize);
            // Visibility is set on both branches because a recycled row may have had its title
            // hidden for an earlier entry.
            if (TextUtils.isEmpty(title))
                holder.titleText.setVisibility(View.GONE);
            else {
                holder.titleText.setText(title);
                holder.titleText.setVisibility(View.VISIBLE);
            }

            return view;
        }

        View buildTextView(View view, ViewGroup parent, String title, Spanned content) {
            NewsTextHolder holder;

            if (view == null) {
                view = inflater.inflate(R.layout.item_news_withoutphoto, parent, false);
                holder = new NewsTextHolder(view);

                holder.titleText.setTypeface(headerFont);
                view.setTag(holder);
            }

            holder = (NewsTextHolder)view.getTag();
            if (TextUtils.isEmpty(title))
                holder.titleText.setVisibility(View.GONE);
            else {
                holder.titleText.setText(title);
                holder.titleText.setVisibility(View.VISIBLE);
            }
            holder.contentText.setText(content);

            return view;
        }

        /**
         * The inflated header layout must have a TextView as its root, because the view is cast
         * directly to set the date text.
         */
        View buildHeaderView(View view, ViewGroup parent, String title) {
            View v;
            if (view == null)
                v = inflater.inflate(R.layout.item_news_header_list, parent, false);
            else
                v = view;
            ((TextView)v).setText(title);
            return v;
        }

    }

    /**
     * Overrides only the photo row: it uses a different layout, sizes the inner image layout
     * instead of the whole row, and also fills the content text.
     */
    private class KiaNewsViewFactory extends NewsViewFactory {

        @Override
        View buildPhotoView(View view, ViewGroup parent, String url, String title, Spanned content) {
            KiaNewsPhotoHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.kia_item_news_withphoto, parent, false);
                holder = new KiaNewsPhotoHolder(view);

                // Only the image container gets the fixed height, so the row can grow to fit the
                // content text below it.
                holder.imageLayout.getLayoutParams().height = imageSize.y;
                holder.titleText.setTypeface(headerFont);
                view.setTag(holder);
            }

            holder = (KiaNewsPhotoHolder)view.getTag();
            ImageLoader.loadIntoView(context, holder.iconImage, url, imageSize);
            if (TextUtils.isEmpty(title))
                holder.titleText.setVisibility(View.GONE);
            else {
                holder.titleText.setText(title);
                holder.titleText.setVisibility(View.VISIBLE);
            }
            // Unlike the base factory, the content text is shown on photo rows here.
            holder.contentText.setText(content);

            return view;
        }

    }

    // Abstract item ----------------------------------------
	
	public static abstract class NewsListItem {
		/**
		 * news must be set before getDate() runs in the constructor, because both subclasses read
		 * their date from this field.
		 */
		protected NewsItem news;
		protected int dayOfYear;
		
		public NewsListItem(NewsItem item) {
			this.news = item;
			
			// The day of year is computed once, from the subclass's getDate(), and then cached for
			// header grouping.
			Calendar cal = Calendar.getInstance();
			cal.setTime(getDate());
			this.dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
		}
		
		public long getDayOfYear() {
			return dayOfYear;
		}
		
		public View buildDateHeader(View view, ViewGroup parent, NewsViewFactory factory) {
			String date = DealerUtils.formatDateShortLocale(getDate());
			return factory.buildHeaderView(view, parent, date);
		}
		
		public NewsItem getNews() {
			return news;
		}

        /**
         * Subclasses choose between factory.buildPhotoView and factory.buildTextView, and the
         * choice must agree with getViewType so recycled rows match.
         */
        abstract View buildView(View view, ViewGroup parent, NewsViewFactory factory);
		
		abstract boolean hasThumbnail();
		
		abstract Date getDate();
		
		/**
		 * The 0/1 mapping is the contract with getItemViewType and getViewTypeCount.
		 */
		public int getViewType() {
			return hasThumbnail() ? 0 : 1;
		}

		public boolean hasPreview() {
			return news.NewsPreview != null;
		}
		
		public boolean hasDealerSpecial() {
			return news.DealerSpecial != null;
		}

	}
	
	// News preview item -------------------------------------
	
	public static class NewsPreviewItem extends NewsListItem {

		/**
		 * Built once per entry, so the HTML is not parsed again on every scroll.
		 */
		private final Spanned summary;

		public NewsPreviewItem(NewsItem item) {
			super(item);
			// The non-greedy pattern removes each <img ...> tag up to its first '>', so
			// Html.fromHtml gets the subtitle without image tags.
			summary = Html.fromHtml(item.NewsPreview.subTitle.replaceAll("<img.+?>", ""));
		}

		/**
		 * A photo row needs a positive image count, a thumbnail object and a non-empty URL;
		 * failing any of these gives a text row.
		 */
		@Override
		boolean hasThumbnail() {
			return news.NewsPreview.imagesCount > 0 && news.NewsPreview.thumbnail != null && !TextUtils.isEmpty(news.NewsPreview.thumbnail.url);
		}

		@Override
		public
        View buildView(View view, ViewGroup parent, NewsViewFactory factory) {

            // A null title makes the photo factory hide the title view.
            String titleText = news.NewsPreview.isTitleVisible ? news.NewsPreview.title : null;

            // The text path gets the title whether or not isTitleVisible is set.
            if (getViewType() == 0 && news.NewsPreview.thumbnail != null)
                return factory.buildPhotoView(view, parent, news.NewsPreview.thumbnail.url, titleText, summary);
            else
                return factory.buildTextView(view, parent, news.NewsPreview.title, summary);
		}

		@Override
		public Date getDate() {
			return news.NewsPreview.date;
		}
	}

	// DealerSpecial item -------------------------------------
	
	public static class DealerSpecialItem extends NewsListItem {

        private Spanned summary;

		public DealerSpecialItem(NewsItem item) {
			super(item);
			// Image tags are removed from the special's content the same way as for previews.
			summary = Html.fromHtml(item.DealerSpecial.content.replaceAll("<img.+?>", ""));
		}

		/**
		 * Only a non-null thumbnail is required here; its URL is not checked.
		 */
		@Override
		boolean hasThumbnail() {
			return news.DealerSpecial.thumbnail != null;
		}

		@Override
		public
        View buildView(View view, ViewGroup parent, NewsViewFactory factory) {
            // A hidden title becomes an empty string, which both factory methods treat as absent
            // and hide through TextUtils.isEmpty.
            String titleText = (news.DealerSpecial.isTitleVisible) ? news.DealerSpecial.title : "";

            return (getViewType() == 0) ? factory.buildPhotoView(view, parent, news.DealerSpecial.thumbnail.url, titleText, summary) : factory.buildTextView(view, parent, titleText, summary);
		}

		/**
		 * Specials are grouped under the day of their start date.
		 */
		@Override
		public Date getDate() {
			return news.DealerSpecial.startDate;
		}
		
	}
	
	// ------------------------------------------------------------
	
	private static class NewsTextHolder {
		
		/**
		 * Views are looked up once per inflated row and reused on every rebind.
		 */
		TextView titleText;
		TextView contentText;

		NewsTextHolder(View view) {
			titleText = (TextView)view.findViewById(R.id.ItemNews_Title);
			contentText = (TextView)view.findViewById(R.id.ItemNews_Content);
		}
	}
	
	private static class NewsPhotoHolder {
		
		TextView titleText;
		ImageView iconImage;

		NewsPhotoHolder(View view) {
			titleText = (TextView)view.findViewById(R.id.ItemNews_Title);
			iconImage = (ImageView)view.findViewById(R.id.ItemNews_Icon);
		}
	}

    /**
     * Adds the image container and the content text used by the photo layout of
     * KiaNewsViewFactory.
     */
    private static class KiaNewsPhotoHolder extends NewsPhotoHolder {
        private final View imageLayout;
        private final TextView contentText;

        KiaNewsPhotoHolder(View view) {
            super(view);

            imageLayout = (View)view.findViewById(R.id.ItemNews_ImageLayout);
            contentText = (TextView)view.findViewById(R.id.ItemNews_Content);
        }
    }

}
