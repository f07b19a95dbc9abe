/*
 * Exercises the news screens under Robolectric against a backend seeded with news, covering the
 * feed, its filter, articles, offers and offers opened from a push. openNews builds NewsActivity
 * and settles pending work. feedTitles reads the rows of the sticky-headers list, and clickRow
 * taps a row by its title. The loaded feed lives in the NewsFeed singleton, while filter choices
 * and read marks live in AppPrefs, so tests check both the list and that stored state.
 * AppConfig.newsPerPage is static and one test lowers it, so stopBackend restores it before the
 * next test runs.
 */
package com.ralvadex.dm.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ralvadex.dm.kmr.Screens;
import com.ralvadex.dm.lib.adapters.NewsListAdapter;
import com.ralvadex.dm.lib.domain.NewsItem;
import com.ralvadex.dm.lib.news.feed.NewsFeed;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubs.backend.BackendStub;

/** The news feed: paging, the source and text filter, articles, offers and an offer from a push. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {
    private BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        backend = Screens.backend("news");
    }

    @After
    public void stopBackend() {
        // Restored here rather than inside the paging test, so the value is reset even when that
        // test fails.
        AppConfig.newsPerPage = 20;
        backend.stop();
    }

    private static NewsActivity openNews() {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        Screens.settle();
        return news;
    }

    /** Titles of the feed's rows as the list shows them: news previews and dealer offers. */
    static List<String> feedTitles(NewsActivity news) {
        StickyListHeadersListView list = news.findViewById(R.id.NewsListFragment_List);
        ListAdapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row wraps a NewsItem. When NewsPreview is set the row is a news preview;
            // otherwise its title is read from DealerSpecial, the dealer offer.
            NewsItem item = ((NewsListAdapter.NewsListItem) adapter.getItem(i)).getNews();
            titles.add(item.NewsPreview != null ? item.NewsPreview.title : item.DealerSpecial.title);
        }
        return titles;
    }

    private static void clickRow(NewsActivity news, String title) {
        StickyListHeadersListView list = news.findViewById(R.id.NewsListFragment_List);
        int position = feedTitles(news).indexOf(title);
        // A missing title fails with the titles present in the message, instead of clicking
        // position -1.
        assertTrue(title + " in " + feedTitles(news), position >= 0);
        // The click goes to the plain ListView inside the sticky-headers view, at the row's
        // adapter position.
        list.getWrappedList().performItemClick(null, position, 0);
        Screens.settle();
    }

    @Test
    public void feedPagesThroughNewsAndOffers() throws Exception {
        // Three rows a page makes the five seeded rows span two pages.
        AppConfig.newsPerPage = 3;
        NewsActivity news = openNews();
        // Laying the list out binds its last rows, which asks for the next page (three rows a page).
        StickyListHeadersListView list = news.findViewById(R.id.NewsListFragment_List);
        // Each pass binds the last row, which asks for the next page, and then settles. The loop
        // stops when the feed reports its end or after five passes.
        for (int i = 0; i < 5 && !NewsFeed.getInstance().isEndReached(); i++) {
            ListAdapter adapter = list.getAdapter();
            adapter.getView(adapter.getCount() - 1, null, list.getWrappedList());
            Screens.settle();
        }
        // All five rows arrive from pages of at most three, and the feed then reports its end.
        assertEquals(5, feedTitles(news).size());
        assertEquals("Winter tyres fitting week", feedTitles(news).get(0));
        assertTrue(feedTitles(news).contains("Free winter check"));
        assertTrue(NewsFeed.getInstance().isEndReached());
    }

    @Test
    public void offlineStartShowsTheCachedFeed() throws Exception {
        // The first, online open gives the app the feed it later shows from its cache.
        openNews();
        // A new start without a network: the feed comes from the app's cache.
        Screens.forget();
        ConnectivityManager connectivity = (ConnectivityManager) DmApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the second open must show the feed from the cache.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NewsActivity offline = openNews();
        assertTrue(feedTitles(offline).toString(), feedTitles(offline).contains("Winter tyres fitting week"));
    }

    @Test
    public void filterBySourceAndTextIsKept() {
        NewsActivity news = openNews();
        // The toolbar's actions show their word (a placeholder wider than tall), not a bare shape.
        TextView filter = news.findViewById(R.id.ActivityNews_Menu_Filter);
        // Index 0 of the compound drawables is the one on the left.
        Drawable word = filter.getCompoundDrawables()[0];
        assertTrue(filter.isShown() && word.getIntrinsicWidth() > word.getIntrinsicHeight());
        filter.performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout providers = dialog.findViewById(R.id.DialogNewsFilter_PanelProviders);
        // The providers panel holds one checkbox per source: dealer news first, then brand news.
        CheckBox dealerNews = (CheckBox) providers.getChildAt(0);
        CheckBox brandNews = (CheckBox) providers.getChildAt(1);
        // "Dealer news" can't be turned off; "Brand news" can.
        assertFalse(dealerNews.isEnabled());
        brandNews.setChecked(false);
        dialog.findViewById(R.id.DialogNewsFilter_ButtonOk).performClick();
        Screens.settle();
        assertFalse(feedTitles(news).contains("The new crossover arrives"));
        assertTrue(feedTitles(news).contains("Winter tyres fitting week"));
        // Only dealer news stays checked, so p1 is the single provider id stored.
        assertEquals(Collections.singletonList("p1"), AppPrefs.getNewsProvidersSelected(news));

        // The filter is reopened through the menu item. The source choice made above stays in
        // force for the text queries that follow.
        shadowOf(news).clickMenuItem(R.id.ActivityNews_Menu_Filter);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.DialogNewsFilter_EditQuery)).setText("no such text");
        dialog.findViewById(R.id.DialogNewsFilter_ButtonOk).performClick();
        Screens.settle();
        // No row matches the query, so the list is empty and the no-news text is shown in its
        // place.
        assertEquals(0, feedTitles(news).size());
        TextView empty = news.findViewById(R.id.NewsListFragment_TextNoNews);
        assertTrue(empty.isShown());
        assertEquals(news.getString(R.string.ActivityNews_TextNoNews), empty.getText().toString());

        shadowOf(news).clickMenuItem(R.id.ActivityNews_Menu_Filter);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.DialogNewsFilter_EditQuery)).setText("holidays");
        dialog.findViewById(R.id.DialogNewsFilter_ButtonOk).performClick();
        Screens.settle();
        assertEquals(Collections.singletonList("Service hours over the holidays"), feedTitles(news));
    }

    @Test
    public void articleOpensWithItsTextAndStepsToTheNextOne() {
        // The article replaces the list inside the same activity, so its views are looked up on
        // news.
        NewsActivity news = openNews();
        clickRow(news, "Winter tyres fitting week");
        TextView text = news.findViewById(R.id.NewsArticle_Text);
        assertTrue(text.getText().toString(), text.getText().toString().contains("fits winter tyres"));
        // Previous is disabled on the feed's first row.
        assertFalse(news.findViewById(R.id.NewsArticle_ButtonPrevious).isEnabled());

        // Next steps to the following row. That row is an offer, so the offer layout's title is
        // shown.
        news.findViewById(R.id.NewsArticle_ButtonNext).performClick();
        Screens.settle();
        TextView title = news.findViewById(R.id.Offer_Title);
        assertEquals("Free winter check", title.getText().toString());

        // Back leaves the article and shows the list container again.
        news.onBackPressed();
        Screens.settle();
        assertEquals(android.view.View.VISIBLE, news.findViewById(R.id.ActivityNews_ListContainer).getVisibility());
    }

    @Test
    public void readMarkIsKeptAndTheListComesBack() {
        NewsActivity news = openNews();
        clickRow(news, "The new crossover arrives");
        // Read stores n2 in the read marks in prefs, dismisses it in the feed and returns to the
        // list.
        news.findViewById(R.id.NewsArticle_ButtonRead).performClick();
        Screens.settle();
        assertEquals(android.view.View.VISIBLE, news.findViewById(R.id.ActivityNews_ListContainer).getVisibility());
        assertTrue(AppPrefs.getNewsRead(news).contains("n2"));
        assertTrue(NewsFeed.getInstance().isDismissed("n2"));
    }

    @Test
    public void dealerOfferShowsItsDetailsAndOpensItsRequest() {
        NewsActivity news = openNews();
        clickRow(news, "Free winter check");
        assertTrue(((TextView) news.findViewById(R.id.Offer_Content)).getText().toString().contains("free check"));
        Button call = news.findViewById(R.id.Offer_ButtonCall);
        // The call button is visible for this offer, unlike for the maintenance offer below.
        assertEquals(android.view.View.VISIBLE, call.getVisibility());
        news.findViewById(R.id.Offer_ButtonRequest).performClick();
        Intent request = shadowOf(news).getNextStartedActivity();
        assertEquals(OrderCallActivity.class.getName(), request.getComponent().getClassName());
        // The request screen gets the offer's id in the offer_ID extra.
        assertEquals("s1", request.getStringExtra("offer_ID"));
    }

    @Test
    public void maintenanceOfferOpensTheBookingWithItsRequest() {
        NewsActivity news = openNews();
        clickRow(news, "Maintenance at last year's price");
        // No phone to call for this one.
        assertEquals(android.view.View.GONE, news.findViewById(R.id.Offer_ButtonCall).getVisibility());
        news.findViewById(R.id.Offer_ButtonRequest).performClick();
        // The maintenance offer's request opens the service booking, filled with the offer's
        // appeal text and the maintenance title.
        ServiceRegistrationActivity booking = Screens.follow(news, ServiceRegistrationActivity.class);
        assertEquals("Scheduled maintenance at last year's price",
                ((TextView) booking.findViewById(R.id.textAppeal)).getText().toString());
        assertEquals(booking.getString(R.string.Service_TO),
                ((TextView) booking.findViewById(R.id.textTitle)).getText().toString());
    }

    private void signIn() {
        // The news seed's user, who owns the personal offer and message opened from a push.
        AppPrefs.setPhone(DmApplication.getAppContext(), "+79990000001");
        AppPrefs.setPassword(DmApplication.getAppContext(), "secret");
    }

    private static OfferViewerActivity openFromPush(Intent push) {
        // The push intents carry no component, so their target is set here before the activity is
        // built.
        push.setClass(DmApplication.getAppContext(), OfferViewerActivity.class);
        OfferViewerActivity viewer = Robolectric.buildActivity(OfferViewerActivity.class, push).setup().get();
        Screens.settle();
        return viewer;
    }

    @Test
    public void pushOpensAPersonalOfferOrMessage() {
        signIn();
        // Push 10: a personal offer, as PushNotifier builds the intent.
        OfferViewerActivity offer = openFromPush(new Intent()
                .putExtra("is_personal", true).putExtra("is_from_push", true).putExtra("offer_id", "u1"));
        assertEquals("Your personal service discount", ((TextView) offer.findViewById(R.id.Offer_Title)).getText().toString());
        assertTrue(offer.findViewById(R.id.Offer_Title).isShown());

        // Push 99: a personal message.
        OfferViewerActivity message = openFromPush(new Intent()
                .putExtra("is_from_push", true).putExtra("message_id", "m1").putExtra("is_personal", true));
        assertEquals("Your car is ready", ((TextView) message.findViewById(R.id.Offer_Title)).getText().toString());
        assertTrue(((TextView) message.findViewById(R.id.Offer_Content)).getText().toString().contains("pick up"));
        assertTrue(message.findViewById(R.id.Offer_Content).isShown());
    }

    @Test
    public void pushOfferOfAnotherUserIsNotShown() {
        // These credentials do not match the seed's user, so the personal offer never loads: the
        // title stays empty and the progress view stays up.
        AppPrefs.setPhone(DmApplication.getAppContext(), "+70000000009");
        AppPrefs.setPassword(DmApplication.getAppContext(), "wrong");
        OfferViewerActivity offer = openFromPush(new Intent()
                .putExtra("is_personal", true).putExtra("is_from_push", true).putExtra("offer_id", "u1"));
        assertEquals("", ((TextView) offer.findViewById(R.id.Offer_Title)).getText().toString());
        assertEquals(android.view.View.VISIBLE, offer.findViewById(R.id.Offer_Progress).getVisibility());
    }
}
