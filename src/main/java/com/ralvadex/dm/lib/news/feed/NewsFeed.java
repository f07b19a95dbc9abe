/*
 * Keeps one shared news feed of previews and dealer specials, loading pages from the API and
 * posting events on a main-thread bus when the list changes. Pages are requested by provider IDs
 * and offset. Each result is deduplicated by ID, stored unfiltered in allItems, filtered by the
 * text query and turned into adapter rows in items. The first page is also saved to a disk cache,
 * which the constructor reads back so rows exist before any request. Requests run on the IO
 * scheduler, and results are applied on the Android main thread.
 */
package com.ralvadex.dm.lib.news.feed;

import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.adapters.NewsListAdapter;
import com.ralvadex.dm.lib.bus.MainThreadBus;
import com.ralvadex.dm.lib.domain.DealerSpecial;
import com.ralvadex.dm.lib.domain.DmList;
import com.ralvadex.dm.lib.domain.News;
import com.ralvadex.dm.lib.domain.NewsItem;
import com.ralvadex.dm.lib.domain.NewsPreview;
import com.ralvadex.dm.lib.domain.Provider;
import com.ralvadex.dm.lib.domain.Special;
import com.ralvadex.dm.lib.domain.UserMessage;
import com.ralvadex.dm.lib.domain.UserSpecial;
import com.ralvadex.dm.lib.loyalty.BaseService;
import com.ralvadex.dm.lib.network.ApiClient;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppPrefs;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.CacheHelper;
import com.ralvadex.dm.lib.sys.ErrorReportingSubscriber;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * News feed provider
 */
public class NewsFeed extends BaseService {
  // State
  private boolean endReached = false;
  /**
   * IDs of read news, loaded from preferences in the constructor; isDismissed treats null as
   * nothing dismissed.
   */
  private List<String> dismissedIds = null;
  /**
   * Sent comma-joined with each page request; null until refresh or setProviderFilter sets it.
   */
  private List<String> providerIds;
  private String query;

  // Singleton
  private static NewsFeed instance;

  // Dependencies
  private ApiClient api = ((DmApplication) DmApplication.getAppContext()).getApiClient();
  private DmApplication app = DmApplication.getInstance();

  // Data
  private int offset = 0;
  /**
   * Rows the UI shows, built from allItems that pass the query.
   */
  private List<NewsListAdapter.NewsListItem> items = new ArrayList<>();
  /**
   * Every deduplicated item received since the last first page, kept unfiltered so a new query can
   * be applied again without a request.
   */
  private List<NewsItem> allItems = new ArrayList<>();
  /**
   * IDs already accepted by dedupe, cleared when a first page arrives so the old feed does not
   * hide items of the new one.
   */
  private HashSet<String> newsIds;
  private HashSet<String> specialIds;
  private HashMap<String, News> newsCache;
  private HashMap<String, Special> specialCache;
  /**
   * Package-visible so SetProvidersAction can store fetched providers; a non-null value makes
   * providersObservable skip the request.
   */
  List<Provider> providers;

  private NewsFeed(MainThreadBus component) {
    super(component);

    // The sets and maps must exist before loadCache, because it runs addItems, which writes to
    // them; query is still null then, so every cached item becomes a row.
    dismissedIds = AppPrefs.getNewsRead(app);
    newsIds = new HashSet<>();
    specialIds = new HashSet<>();
    newsCache = new HashMap<>();
    specialCache = new HashMap<>();

    loadCache();
  }

  /**
   * Creates the instance lazily on the main-thread bus; synchronized so two callers cannot create
   * two instances.
   */
  public synchronized static NewsFeed getInstance() {
    if (instance == null) {
      instance = new NewsFeed(MainThreadBus.getInstance());
    }
    return instance;
  }

  public List<NewsListAdapter.NewsListItem> getItems() {
    return items;
  }

  public List<String> getProviderIds() {
    return providerIds;
  }

  public List<Provider> getProviders() {
    return providers;
  }

  public String getQuery() {
    return query;
  }

  public boolean isEndReached() {
    return endReached;
  }

  public Special getSpecial(String specialId) {
    return specialCache.get(specialId);
  }

  public News getNews(String newsId) {
    return newsCache.get(newsId);
  }

  /**
   * Refresh news feed (either all news or more)
   * @param initialLoad Unless it's your initial load, if this is false, a new page will be loaded
   */
  public void refresh(final boolean initialLoad) {
    // Restarting at offset zero makes loadFeedPage treat the result as a first page and clear the
    // old list.
    if (initialLoad) {
      offset = 0;

      // Set correct list of providers before refreshing
      if (AppConfig.motorcar) {
        Provider preferred = AppPrefs.getPreferredBrand(app);
        boolean modified = AppPrefs.isPreferredBrandModified(app);

        // With the motorcar flag set, only the preferred brand is used until the user changes the
        // filter, which setProviderFilter records.
        if (preferred != null && !modified) {
          providerIds = new ArrayList<>();
          providerIds.add(preferred.id);
        } else {
          providerIds = AppPrefs.getNewsProvidersSelected(app);
        }
      } else {
        providerIds = AppPrefs.getNewsProvidersSelected(app);
      }

      // With no stored selection, the page is loaded only after the providers arrive.
      if (providerIds == null) {
        providersObservable()
          .subscribe(new ErrorReportingSubscriber<List<Provider>>() {
            @Override
            public void onNext(List<Provider> providers) {
              // The field is already set here, by an earlier fetch or by SetProvidersAction before
              // this onNext runs, so every provider's ID is added and the request covers all
              // providers.
              if (NewsFeed.this.providers != null &&
                (NewsFeed.this.providerIds == null || NewsFeed.this.providerIds.isEmpty())) {
                NewsFeed.this.providerIds = new ArrayList<>();

                for (Provider p : NewsFeed.this.providers) {
                  NewsFeed.this.providerIds.add(p.id);
                }
              }

              loadFeedPage();
            }
          });
      } else {
        loadFeedPage();

        // Cache providers in the background
        providersObservable()
          .subscribe(new ErrorReportingSubscriber());
      }
    } else {
      // Paginate
      loadFeedPage();
    }
  }

  /**
   * Set current filter / query for the news. This will reset and refresh news in the feed.
   *
   * @param query Query
   * @param providerIds Provider IDs to filter by
   */
  public void setProviderFilter(String query, List<String> providerIds) {
    // The query is stored before either branch, so both the new page and the in-memory reload
    // filter by it.
    this.query = query;

    // providerIds must not be null because equals is called on it; a changed list loads again from
    // offset zero, while an equal list only filters again.
    if (!providerIds.equals(this.providerIds)) {
      if (AppConfig.motorcar) {
        // Marks the selection as chosen by the user, so later refreshes stop replacing it with the
        // preferred brand.
        AppPrefs.setPreferredBrandModified(app, true);
      }

      AppPrefs.setNewsProvidersSelected(app, providerIds);
      this.providerIds = providerIds;
      offset = 0;

      loadFeedPage();
    } else {
      // Query-only filter - instant effect
      reloadFromCache();
    }
  }

  /**
   * Prefetch data around a news item (for UI performance)
   * @param newsId Currently selected news ID
   * @param index Current news index
   */
  public void prefetchAround(String newsId, int index) {
    // The selected item is fetched with posting on, so a NewsEvent reaches the UI; neighbours are
    // fetched without events.
    if (!newsCache.containsKey(newsId)) {
      // Display news early
      fetchNews(newsId, true);
    }

    // Neighbours are prefetched only when the row at index is a preview with the same ID. Example:
    // in a list of three rows, index 0 prefetches only index 1.
    if ((items.get(index) instanceof NewsListAdapter.NewsPreviewItem) &&
      newsId.equals(items.get(index).getNews().NewsPreview.newsId)) {
      if (index > 0) {
        prefetchIndex(index - 1);
      }

      if (index < items.size() - 1) {
        prefetchIndex(index + 1);
      }
    }
  }

  /**
   * Loads a neighbour's details when they are not cached, with no events; dealer specials are
   * requested as not user specials and not deleted.
   */
  private void prefetchIndex(int index) {
    if (items.get(index).hasPreview() && !newsCache.containsKey(items.get(index).getNews().NewsPreview.newsId)) {
      if (!newsCache.containsKey(items.get(index).getNews().NewsPreview.newsId)) {
        fetchNews(items.get(index).getNews().NewsPreview.newsId, false);
      }
    } else if (items.get(index).hasDealerSpecial()
      && !specialCache.containsKey(items.get(index).getNews().DealerSpecial.specialId)) {
      if (!newsCache.containsKey(items.get(index).getNews().DealerSpecial.specialId)) {
        fetchSpecial(items.get(index).getNews().DealerSpecial.specialId, false, false, false);
      }
    }
  }

  /**
   * Adds the ID only once and saves the whole list to preferences each time.
   */
  public void dismiss(String newsId) {
    if (!isDismissed(newsId)) {
      dismissedIds.add(newsId);
      AppPrefs.setNewsRead(app, dismissedIds);
    }
  }

  /**
   * Always posts a RefreshEvent once the special has loaded.
   */
  public void loadSpecial(String specialId, boolean userSpecial, boolean deleted) {
    fetchSpecial(specialId, userSpecial, deleted, true);
  }

  private void fetchSpecial(final String specialId,
                            boolean userSpecial,
                            boolean deleted,
                            final boolean post) {
    // User and dealer specials come from different endpoints but share specialCache, keyed by the
    // requested ID.
    if (userSpecial) {
      api.getApi().getUserSpecialRx(specialId, deleted)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ErrorReportingSubscriber<UserSpecial>() {
          @Override
          public void onNext(UserSpecial userSpecial) {
            specialCache.put(specialId, userSpecial);

            if (post) {
              component.post(new RefreshEvent());
            }
          }
        });
    } else {
      api.getApi().getDealerSpecialRx(specialId, deleted)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ErrorReportingSubscriber<DealerSpecial>() {
          @Override
          public void onNext(DealerSpecial dealerSpecial) {
            specialCache.put(specialId, dealerSpecial);

            if (post) {
              component.post(new RefreshEvent());
            }
          }
        });
    }
  }

  /**
   * Returned without schedulers, so the caller chooses the threads.
   */
  public Observable<UserMessage> fetchUserMessage(String messageId) {
    return api.getApi().getUserMessage(messageId);
  }

  private Observable<DmList<Provider>> fetchProvidersRx() {
    return api.getApi().getNewsProvidersRx()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Emits the stored list at once when present; otherwise fetches it, unwraps the DmList and
   * stores it through SetProvidersAction before subscribers receive it.
   */
  public Observable<List<Provider>> providersObservable() {
    return providers != null ? Observable.just(providers) :
      fetchProvidersRx()
        .map(ExtractListFunction.getInstance())
        .doOnNext(SetProvidersAction.create(this));
  }

  /**
   * The result is cached under the requested ID; when post is false, errors are dropped rather
   * than reported.
   */
  private void fetchNews(final String newsId, final boolean post) {
    api.getApi().getNewsRx(newsId)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new ErrorReportingSubscriber<News>() {
        @Override
        public void onNext(News news) {
          newsCache.put(newsId, news);

          if (post) {
            component.post(new NewsEvent(news));
          }
        }

        @Override
        public void onError(Throwable e) {
          if (post) {
            super.onError(e);
          }
        }
      });
  }

  /**
   * Called by NewsCacheAction on the IO scheduler with the raw first page, before dedupe, under
   * the key that loadCache reads.
   */
  void cacheItems(List<NewsItem> newsList) {
    CacheHelper.saveList(newsList, "news_cache");
  }

  /**
   * Restores the last saved first page through addItems, which ignores a null list.
   */
  private void loadCache() {
    List<NewsItem> cached = CacheHelper.loadList("news_cache", new TypeToken<ArrayList<NewsItem>>(){}.getType());
    addItems(cached);
  }

  private void loadFeedPage() {
    // Fixed before the request because offset changes when the results arrive.
    final boolean first = offset == 0 ? true : false;

    // The disk write runs in doOnNext on the IO scheduler; only then is the result moved to the
    // main thread, where shared state changes.
    api.getApi().getNewsFeedRx(AppUtils.joinStrings(providerIds, ","), AppConfig.newsPerPage, offset)
      .subscribeOn(Schedulers.io())
      .observeOn(Schedulers.io())
      .doOnNext(NewsCacheAction.create(this, first))
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new ErrorReportingSubscriber<DmList<NewsItem>>() {
        @Override
        public void onNext(DmList<NewsItem> newsItems) {
          List<NewsItem> items = newsItems.getList();

          // Advances by the raw page size, not by the number of rows added after dedupe and
          // filtering.
          offset += items.size();

          // A short page marks the end. Example: with 20 per page, a page of 12 sets endReached.
          endReached = items.size() < AppConfig.newsPerPage;

          if (first) {
            NewsFeed.this.items.clear();
            allItems.clear();

            newsIds.clear();
            specialIds.clear();
          }

          // If at least one news item is added, reset the UI, otherwise load more (pagination)
          if (NewsFeed.this.addItems(items) == 0 && newsItems.getList().size() > 0 && !endReached) {
            // Example: a full page of 20 where every item is a duplicate or fails the query adds
            // nothing, so the next 20 are requested without telling the UI.
            loadFeedPage();
          } else {
            component.post(new FeedResetEvent(first));
          }
        }
      });
  }

  /**
   * When the query changes, we don't have to redownload the data - we can just filter by the text
   * in-memory for instant-filtering.
   */
  private void reloadFromCache() {
    // Filters allItems rather than items, because items holds only the rows that passed the
    // previous query.
    List<NewsItem> filtered = filterByQuery(allItems);
    items.clear();

    // With no in-memory match the list is left empty and a page is requested from the current
    // offset, whose matches (if any) are added.
    if (filtered.isEmpty()) {
      loadFeedPage();
    } else {
      buildItems(filtered);
      // Flagged as a first page because items was cleared and rebuilt from scratch.
      component.post(new FeedResetEvent(true));
    }
  }

  /**
   * Returns the same list, not a copy, when no query is set; otherwise it does a case-insensitive
   * substring match.
   */
  private List<NewsItem> filterByQuery(List<NewsItem> items) {
    if (query == null || query.length() == 0) {
      return items;
    }

    // Example: "Sale" becomes "sale" and matches a preview titled "Big" with subtitle "Sale
    // Today", whose joined text is "bigsale today".
    String q = query.toLowerCase();
    List<NewsItem> result = new ArrayList<>();

    if (!q.isEmpty()) {
      for (NewsItem i : items) {
        if (i.NewsPreview != null && previewText(i.NewsPreview).contains(q)) {
          result.add(i);
        }

        if (i.DealerSpecial != null && specialText(i.DealerSpecial).contains(q)) {
          result.add(i);
        }
      }
    } else {
      result.addAll(items);
    }

    return result;
  }

  private String previewText(NewsPreview preview) {
    // The parts are joined with no separator, so a match can span both, as "gs" does in "bigsale".
    return (preview.title + preview.subTitle).toLowerCase();
  }

  private String specialText(DealerSpecial ds) {
    return (ds.title + ds.content).toLowerCase();
  }

  public boolean isDismissed(String newsId) {
    return dismissedIds != null ? dismissedIds.contains(newsId) : false;
  }

  /**
   * Add news items received from the backend.
   * Performs client-side deduplication and filtering.
   */
  public int addItems(List<NewsItem> items) {
    // Null input adds nothing and returns 0.
    if (items == null) {
      return 0;
    }

    items = dedupe(items);
    // Stored before filtering so a later query change can still find these items.
    allItems.addAll(items);

    items = filterByQuery(items);
    buildItems(items);

    // Counts only the rows that passed the query; loadFeedPage uses this to decide whether to
    // request another page.
    return items.size();
  }

  /**
   * Keeps an item when its preview newsId is new, or else when its special specialId is new, and
   * records that ID; items with neither are dropped, and so are repeats within the same list.
   */
  private List<NewsItem> dedupe(List<NewsItem> items) {
    if (items != null && !items.isEmpty()) {
      List<NewsItem> it = new ArrayList<>();

      for (NewsItem i : items) {
        if (i.NewsPreview != null && !newsIds.contains(i.NewsPreview.newsId)) {
          it.add(i);
          newsIds.add(i.NewsPreview.newsId);
        } else if (i.DealerSpecial != null && !specialIds.contains(i.DealerSpecial.specialId)) {
          it.add(i);
          specialIds.add(i.DealerSpecial.specialId);
        }
      }

      return it;
    }

    return items;
  }

  /**
   * Appends a preview row when a preview is present, otherwise a dealer special row; items with
   * neither are skipped.
   */
  private void buildItems(List<NewsItem> it) {
    if (it == null || it.isEmpty()) {
      return;
    }

    for (NewsItem newsItem : it) {
      NewsListAdapter.NewsListItem item = null;

      if (newsItem.NewsPreview != null) {
        item = new NewsListAdapter.NewsPreviewItem(newsItem);
      } else if (newsItem.DealerSpecial != null) {
        item = new NewsListAdapter.DealerSpecialItem(newsItem);
      }

      if (item != null) {
        items.add(item);
      }
    }
  }
}
