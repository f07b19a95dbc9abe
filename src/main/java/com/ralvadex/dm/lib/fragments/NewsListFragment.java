/*
 * Shows the shared news feed as a sticky-header list, lets the user filter it by provider, and
 * opens articles or dealer offers through the hosting NewsActivity. The feed singleton is taken in
 * onCreate. The list is built by populateList at three points: right away when the feed already
 * holds items, in onResume when nothing was built yet, and on a FeedResetEvent for a first page or
 * an empty feed. Later pages only notify the adapter. filterEnabled records that the list was
 * built. Row clicks travel through NewsListItemClickListener into access$2900 and then openItem.
 */
package com.ralvadex.dm.lib.fragments;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralvadex.dm.lib.AboutActivity;
import com.ralvadex.dm.lib.NewsActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.adapters.NewsListAdapter;
import com.ralvadex.dm.lib.dialogs.NewsFilterDialog;
import com.ralvadex.dm.lib.domain.NewsPreview;
import com.ralvadex.dm.lib.domain.Special;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.news.feed.FeedResetEvent;
import com.ralvadex.dm.lib.news.feed.NewsFeed;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.ui.SmoothProgressBar;
import com.squareup.otto.Subscribe;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class NewsListFragment extends BaseFragment {
	/**
	 * Stays null unless the host activity is a NewsActivity. openItem calls showArticle and
	 * showOffer on it, so rows can only be opened under that host.
	 */
	private NewsActivity activity = null;
	private NewsFeed newsData;
	private StickyListHeadersListView newsList;
	private NewsListAdapter adapter = null;
	private SmoothProgressBar progressBar;
	private MenuItem filterItem, aboutItem;

	/**
	 * The first visible row, saved in onPause and reapplied in onResume, or set directly through
	 * setScrollPosition.
	 */
	private int scrollPosition = 0;
	/**
	 * Becomes true the first time populateList runs and is never reset here. It decides whether
	 * the filter menu item starts enabled and stops onResume from rebuilding a list that already
	 * exists.
	 */
	private boolean filterEnabled = false;

	public static NewsListFragment newInstance() {
		NewsListFragment fragment = new NewsListFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		newsData = NewsFeed.getInstance();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_news_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		newsList = (StickyListHeadersListView) view.findViewById(R.id.NewsListFragment_List);
		progressBar = (SmoothProgressBar) view.findViewById(R.id.NewsListFragment_PanelProgress);

		// show news that are already loaded
		if (!newsData.getItems().isEmpty()) {
			populateList();
		}
		// Requests the options menu only once the list views are bound, so onCreateOptionsMenu can
		// run after this point.
		setHasOptionsMenu(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (getActivity() instanceof NewsActivity) {
			activity = (NewsActivity) getActivity();
			// When the activity was opened with the from-splash flag, no refresh is started, so the
			// list keeps its current feed contents.
			if (!activity.isFromSplash()) {
				newsData.refresh(true);
				showProgress();
			}
		}
		// Runs on every onActivityCreated, whatever the host activity is and whether or not a
		// refresh was started.
		UserRepository.getInstance().fetchServerConfig();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first drops any items already in the menu, so only this fragment's menu
		// remains.
		menu.clear();
		inflater.inflate(R.menu.activity_news, menu);
		filterItem = menu.findItem(R.id.ActivityNews_Menu_Filter);
		// The filter item stays disabled until the list is built. If the menu already exists when
		// populateList runs, populateList enables it directly.
		filterItem.setEnabled(filterEnabled);

		aboutItem = menu.findItem(R.id.ActivityNews_Menu_About);
		aboutItem.setEnabled(true);
		Drawable drawable = aboutItem.getIcon();
		// SRC_IN paints every opaque pixel of the about icon white.
		drawable.setColorFilter(ContextCompat.getColor(getActivity(), R.color.app_pure_white), PorterDuff.Mode.SRC_IN);
		aboutItem.setIcon(drawable);
		updateMenuIcons();
	}

	private void updateMenuIcons() {
		// With the kmr flag set, both icons are tinted grey after the white tint, so the grey
		// wins.
		if (AppConfig.kmr) {
			filterItem.setIcon(DealerUtils.tintDrawable(filterItem.getIcon(), ContextCompat.getColor(getActivity(), R.color.app_text_grey)));
			aboutItem.setIcon(DealerUtils.tintDrawable(aboutItem.getIcon(), ContextCompat.getColor(getActivity(), R.color.app_text_grey)));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			DealerUtils.openNewsActivity(getActivity());
		} else if (item.getItemId() == R.id.ActivityNews_Menu_Filter) {
			// The filter dialog opens only when a connection is available and provider data is
			// known. It receives the current provider ids and query so it can start from the
			// active filter.
			if (DealerUtils.checkInternetOrShowError(getActivity()) && newsData.getProviders() != null) {
				new NewsFilterDialog(this, newsData.getProviders(), newsData.getProviderIds(), newsData.getQuery()).show();
			}
		} else if (item.getItemId() == R.id.ActivityNews_Menu_About) {
			startActivity(new Intent(getActivity(), AboutActivity.class));
		}
		// Always returns the superclass result, even for items handled above.
		return super.onOptionsItemSelected(item);
	}

	protected void populateList() {
		getMainActivity().setChatButtonVisible(true);

		TextView emptyList = (TextView) getView().findViewById(R.id.NewsListFragment_TextNoNews);
		// The no-news text is set only when the feed has at most one item. setEmptyView then shows
		// that view only while the adapter reports no rows.
		if (newsData.getItems().size() <= 1) {
			emptyList.setText(R.string.ActivityNews_TextNoNews);
		}
		newsList.setEmptyView(emptyList);

		// A fresh adapter is built over the feed's item list on every call, which replaces any
		// earlier adapter and its state.
		adapter = new NewsListAdapter(getActivity(), this, newsData.getItems());
		newsList.setAdapter(adapter);
		filterEnabled = true;
		// filterItem is null until the menu is created. In that case onCreateOptionsMenu picks up
		// filterEnabled instead.
		if (filterItem != null) {
			filterItem.setEnabled(true);
		}
		registerItemClick();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only the position is used; parent, view and id are dropped.
	 */
	static void access$2900(NewsListFragment fragment, AdapterView parent, View view, int position, long id) {
		fragment.openItem(position);
	}

	protected void registerItemClick() {
		newsList.setOnItemClickListener(NewsListItemClickListener.create(this));
	}

	/**
	 * Hides the chat button, then opens a preview as an article or a dealer special as an offer. A
	 * row with neither only hides the button. The last-row flag needs both the feed end and the
	 * final adapter row. For example, with 10 rows and the end reached, position 9 is last; if
	 * more pages may load, it is not.
	 */
	private void openItem(int position) {
		getMainActivity().setChatButtonVisible(false);
		NewsListAdapter.NewsListItem selectedItem = adapter.getNewsItem(position);

		if (selectedItem.hasPreview()) {
			NewsPreview newsPreview = selectedItem.getNews().NewsPreview;
			activity.showArticle(newsPreview, position, position == 0, newsData.isEndReached() && position == adapter.getCount() - 1);
		} else if (selectedItem.hasDealerSpecial()) {
			Special dealerOffer = selectedItem.getNews().DealerSpecial;
			activity.showOffer(dealerOffer.specialId, false, position, position == 0, newsData.isEndReached() && position == adapter.getCount() - 1, null);
		}
	}

	/**
	 * Shows progress and applies the filter to the feed. The progress bar is hidden again when the
	 * resulting FeedResetEvent arrives.
	 */
	public void loadNews(final String query, List<String> sponsors) {
		showProgress();
		newsData.setProviderFilter(query, sponsors);
	}

	public void refreshNews() {
		showProgress();
		newsData.refresh(false);
	}

	private void showProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Subscribe
	public void handelNewsListChanged(FeedResetEvent event) {
		// A first page or an empty feed rebuilds the list through populateList. A later page only
		// notifies the existing adapter, which must already have been created.
		if (event.getFirstPage() || newsData.getItems().isEmpty()) {
			populateList();
		} else {
			adapter.notifyDataSetChanged();
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The first visible row is saved here so onResume() can scroll back to it.
		scrollPosition = newsList.getFirstVisiblePosition();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Builds the list on resume only if the feed has items but populateList has not run yet.
		// In that case the progress bar is also hidden, because no reset event will do it.
		if (!newsData.getItems().isEmpty() && !filterEnabled) {
			populateList();
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
		}
		newsList.setSelection(scrollPosition);
	}

	/**
	 * Walks one row at a time in the given direction and skips rows the adapter reports as
	 * disabled. It opens the first enabled row. For example, from row 4 going forward with row 5
	 * disabled, it opens row 6. If no row is found, i ends at -1 or at the count, and that value
	 * is passed on to loadMoreIfNeeded.
	 */
	public void selectAdjacentItem(int position, boolean forward) {
		int i = position + (forward ? 1 : -1);
		boolean found = false;

		while (i < adapter.getCount() && i >= 0 && !found) {
			if (adapter.isEnabled(i)) {
				openItem(i);
				found = true;
			} else {
				i += forward ? 1 : -1;
			}
		}

		adapter.loadMoreIfNeeded(i);
	}

	/**
	 * When the list view does not exist yet, the value is only stored, and onResume applies it
	 * later.
	 */
	public void setScrollPosition(int scrollPosition) {
		this.scrollPosition = scrollPosition;
		if (newsList != null) {
			newsList.setSelection(scrollPosition);
		}
	}
}
