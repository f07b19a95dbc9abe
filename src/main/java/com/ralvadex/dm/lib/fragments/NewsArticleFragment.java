/*
 * Reads its arguments in onCreate and shows the preview in onViewCreated. It then shows the cached
 * full article, or a progress bar until handleNewsLoaded finds the article in the feed. Otto
 * delivers each NewsEvent to handleNewsLoaded, which reads the feed again by newsId. The read
 * button dismisses the article in the feed and backs out; previous and next pass the fragment's
 * own index to the host.
 */
package com.ralvadex.dm.lib.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvadex.dm.lib.IndexToggleCallback;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.News;
import com.ralvadex.dm.lib.domain.NewsPreview;
import com.ralvadex.dm.lib.network.ImageLoader;
import com.ralvadex.dm.lib.news.feed.NewsEvent;
import com.ralvadex.dm.lib.news.feed.NewsFeed;
import com.ralvadex.dm.lib.sys.DateFormatter;
import com.ralvadex.dm.lib.ui.SmoothProgressBar;
import com.squareup.otto.Subscribe;

/**
 * One news article of the feed. The preview from the list is shown at once; the full text comes
 * from NewsFeed, which also prefetches the neighbouring entries. Previous and next ask the host
 * (an IndexToggleCallback) to open the adjacent list entry.
 */
public class NewsArticleFragment extends BaseFragment {
	private static final String ARG_PREVIEW = "NewsArticleFragment:Preview";
	private static final String ARG_INDEX = "NewsArticleFragment:Index";
	private static final String ARG_IS_FIRST = "NewsArticleFragment:IsFirst";
	private static final String ARG_IS_LAST = "NewsArticleFragment:IsLast";

	private final NewsFeed feed = NewsFeed.getInstance();

	private NewsPreview preview;
	private int index;
	private boolean isFirst;
	private boolean isLast;

	private TextView titleView;
	private TextView dateView;
	private TextView sourceView;
	private TextView textView;
	private ImageView imageView;
	private SmoothProgressBar progressBar;

	/**
	 * isFirst and isLast tell whether the entry opens at either end of the list; the matching
	 * previous or next button is then disabled.
	 */
	public static NewsArticleFragment newInstance(NewsPreview preview, int index, boolean isFirst, boolean isLast) {
		NewsArticleFragment fragment = new NewsArticleFragment();
		Bundle args = new Bundle();
		// The preview is stored as a Serializable, so the fragment can be rebuilt from its
		// arguments alone after recreation.
		args.putSerializable(ARG_PREVIEW, preview);
		args.putInt(ARG_INDEX, index);
		args.putBoolean(ARG_IS_FIRST, isFirst);
		args.putBoolean(ARG_IS_LAST, isLast);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// The arguments are the fragment's only state; nothing is kept in savedInstanceState.
		preview = (NewsPreview) args.getSerializable(ARG_PREVIEW);
		index = args.getInt(ARG_INDEX);
		isFirst = args.getBoolean(ARG_IS_FIRST);
		isLast = args.getBoolean(ARG_IS_LAST);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_news_article, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		titleView = (TextView) view.findViewById(R.id.NewsArticle_Title);
		dateView = (TextView) view.findViewById(R.id.NewsArticle_Date);
		sourceView = (TextView) view.findViewById(R.id.NewsArticle_Source);
		textView = (TextView) view.findViewById(R.id.NewsArticle_Text);
		imageView = (ImageView) view.findViewById(R.id.NewsArticle_Image);
		progressBar = (SmoothProgressBar) view.findViewById(R.id.NewsArticle_Progress);
		// Makes links in the article's HTML tappable.
		textView.setMovementMethod(LinkMovementMethod.getInstance());

		Button previousButton = (Button) view.findViewById(R.id.NewsArticle_ButtonPrevious);
		Button nextButton = (Button) view.findViewById(R.id.NewsArticle_ButtonNext);
		Button readButton = (Button) view.findViewById(R.id.NewsArticle_ButtonRead);
		previousButton.setEnabled(!isFirst);
		nextButton.setEnabled(!isLast);
		previousButton.setOnClickListener(v -> openAdjacent(false));
		nextButton.setOnClickListener(v -> openAdjacent(true));
		readButton.setOnClickListener(v -> onArticleRead(v));

		// The preview goes first so the screen fills at once; showNews then overwrites only the
		// fields the full article has.
		showPreview();
		News news = feed.getNews(preview.newsId);
		if (news != null) {
			showNews(news);
		} else {
			// Stays visible until showNews runs from handleNewsLoaded.
			progressBar.setVisibility(View.VISIBLE);
		}
		// Loads this article (posting a NewsEvent) and prefetches its neighbours.
		feed.prefetchAround(preview.newsId, index);
	}

	private void showPreview() {
		titleView.setText(preview.title);
		dateView.setText(DateFormatter.format(preview.date));
		sourceView.setText(preview.source);
		textView.setText(preview.subTitle);
		// Without a thumbnail URL the image is hidden for good, because showNews never touches the
		// image.
		if (preview.thumbnail != null && !TextUtils.isEmpty(preview.thumbnail.url)) {
			ImageLoader.loadIntoView(getContext(), imageView, preview.thumbnail.url, null);
		} else {
			imageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Each field replaces the preview's only when the article has it, so a partial article keeps
	 * the preview's title, date or subtitle.
	 */
	final void showNews(News news) {
		progressBar.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(news.title)) {
			titleView.setText(news.title);
		}
		if (news.date != null) {
			dateView.setText(DateFormatter.format(news.date));
		}
		if (!TextUtils.isEmpty(news.text)) {
			textView.setText(Html.fromHtml(news.text));
		}
	}

	@Subscribe
	public void handleNewsLoaded(NewsEvent event) {
		// The event is posted for whichever article was loaded; only this one is shown.
		News news = feed.getNews(preview.newsId);
		// getView is null once the view is destroyed, so an event that arrives late does nothing.
		if (news != null && getView() != null) {
			showNews(news);
		}
	}

	/**
	 * Marks the article as read: it is remembered in the preferences (NewsFeed.isDismissed), and
	 * the host goes back to the list.
	 */
	public void onArticleRead(View view) {
		feed.dismiss(preview.newsId);
		// getActivity is null once the fragment is detached, so a tap that arrives after that only
		// dismisses the article.
		if (getActivity() != null) {
			getActivity().onBackPressed();
		}
	}

	/**
	 * index is this entry's own position, and the host uses forward to choose the neighbour.
	 * Without an IndexToggleCallback host, the buttons do nothing.
	 */
	final void openAdjacent(boolean forward) {
		if (getActivity() instanceof IndexToggleCallback) {
			((IndexToggleCallback) getActivity()).setItemChecked(index, forward);
		}
	}
}
