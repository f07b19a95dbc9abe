/*
 * Hosts a news list and swaps it for a single article or offer view inside the same screen, by
 * toggling the visibility of two sibling containers. onCreate either adds the list at once or
 * first loads providers from NewsFeed and shows a preferred-brand dialog; every dialog outcome,
 * cancel and load error then calls addNewsList. showArticle and showOffer hide the list, take the
 * options menu away from it and remember its scroll position, and onBackPressed removes the detail
 * fragments and gives the menu back. Brand outcomes are announced by toast layouts inflated from a
 * ViewStub that fade out after a delay.
 */
package com.ralvadex.dm.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.ralvadex.dm.lib.dialogs.PreferredBrandDialog;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.NewsPreview;
import com.ralvadex.dm.lib.domain.Provider;
import com.ralvadex.dm.lib.fragments.NewsArticleFragment;
import com.ralvadex.dm.lib.fragments.NewsListFragment;
import com.ralvadex.dm.lib.fragments.OfferFragment;
import com.ralvadex.dm.lib.news.feed.NewsFeed;
import com.ralvadex.dm.lib.sys.ActivityErrorSubscriber;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppPrefs;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.ui.SmoothProgressBar;

import java.util.List;

/**
 * News list activity.
 * Plays a role of container for news article view, browsing app's news list.
 */
public class NewsActivity extends BaseActivity implements OfferListener, IndexToggleCallback {

    /**
     * Looked up lazily by initProgressBar, so it stays null until showProgress or hideProgress
     * first runs.
     */
    private SmoothProgressBar progressBar;

    /**
     * Set by addNewsList or, after recreation, recovered from the fragment manager in onCreate;
     * showOffer, setItemChecked and onBackPressed call it without a null check.
     */
    private NewsListFragment listFragment = null;
    /**
     * Kept after being shown so onBackPressed can remove them; onBackPressed removes whichever of
     * the two is non-null.
     */
    private NewsArticleFragment articleFragment = null;
    private OfferFragment offerFragment = null;

    /**
     * Only one of the two containers is visible at a time: the list, or the article/offer detail.
     */
    private View listContainer;
    private View articleContainer;

    /**
     * Looked up lazily by initToastStub and reused for all three brand toasts.
     */
    private ViewStub brandToastStub;

    /**
     * Set from the "from_splash" extra in onCreate and reported back through
     * isFromSplash.
     */
    private boolean fromSplash = false;

    @Override
    protected String getScreenName() {
        return "News";
    }

    /**
     * Lint is silenced because super.onCreate is not called here; the base class's setup is called
     * in its place.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setup(savedInstanceState, false);

        // Set default selection for bottom menu
        getNavigationMenu().selectTab(R.id.BottomMenu_News);
        showContent();
        // Get containers
        listContainer = findViewById(R.id.ActivityNews_ListContainer);
        articleContainer = findViewById(R.id.ActivityNews_ArticleContainer);

        // Runs on every creation, so a recreated activity always starts back on the list even if a
        // detail was open before.
        articleContainer.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        // Read before the saved-state check so isFromSplash also answers correctly on a recreated
        // instance.
        this.fromSplash = intent.getBooleanExtra("from_splash", false);
        // The fragment manager restores the list fragment after recreation; returning early avoids
        // adding a second one and skips the brand reminder.
        if (savedInstanceState != null) {
            listFragment = (NewsListFragment) getSupportFragmentManager().findFragmentById(R.id.ActivityNews_ListContainer);
            if (listFragment != null) {
                return;
            }
        }
        // Only builds with the motorcar flag consider the preferred-brand reminder; all others
        // show the list directly.
        if (AppConfig.motorcar) {
            // && binds tighter than ||, so this reads ((launcher start) || fromSplash) && network
            // check; e.g. a splash start where getNetworkType returns 0 goes straight to the list.
            if ((Intent.ACTION_MAIN.equals(intent.getAction()) && intent.getCategories() != null && intent.getCategories().contains(Intent.CATEGORY_LAUNCHER) || fromSplash) && (AppUtils.getNetworkType(this) != 0)) {
                // App started by main icon or from splash
                if (AppPrefs.hasPreferredBrand(this)) {
                    // Preferred brand exists
                    addNewsList();
                } else if (!AppPrefs.shouldRemindPreferredBrand(this)) {
                    // Should not remind about preferred brand
                    addNewsList();
                } else {
                    // Remind on every other start
                    int i = AppPrefs.getPreferredBrandTimesReminded(this);
                    // The counter parity picks the path: stored 0 shows the dialog, 1 shows the
                    // list, 2 the dialog again, so the dialog appears on every other qualifying
                    // start.
                    if (i % 2 == 0) {
                        // No list fragment is added here. Each dialog outcome, including cancel,
                        // later calls addNewsList to add it.
                        showPreferredBrandDialog();
                    } else {
                        addNewsList();
                    }
                    // The count is saved before the dialog is answered, so it advances whichever
                    // branch ran.
                    i++;
                    AppPrefs.setPreferredBrandTimesReminded(this, i);
                }
            } else {
                // Just show news
                addNewsList();
            }
        } else {
            addNewsList();
        }
    }

    public boolean isFromSplash() {
        return fromSplash;
    }

    /**
     * This adds a new NewsListFragment to the list container. Each call adds
     * another instance, so it should run once per creation path.
     */
    final void addNewsList() {
        // Create news list fragment
        listFragment = NewsListFragment.newInstance();
        // Add and commit transaction
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.ActivityNews_ListContainer, listFragment)
                .commit();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_news;
    }

    @Override
    public void onBackPressed() {
        // While a detail is open, back closes it and returns to the list instead of leaving the
        // activity.
        if (articleContainer.getVisibility() == View.VISIBLE) {
            // Close article/offer
            articleContainer.setVisibility(View.GONE);
            // Turning the options menu off before removal makes the fragment's menu items leave
            // together with it.
            if (articleFragment != null) {
                articleFragment.setHasOptionsMenu(false);
                getSupportFragmentManager().beginTransaction().remove(articleFragment).commit();
            }
            if (offerFragment != null) {
                offerFragment.setHasOptionsMenu(false);
                getSupportFragmentManager().beginTransaction().remove(offerFragment).commit();
            }
            setChatButtonVisible(true);
            // Show list container
            listContainer.setVisibility(View.VISIBLE);
            // The list takes the options menu back, undoing what showArticle and showOffer did.
            listFragment.setHasOptionsMenu(true);
        } else {
            // With the list already showing, back falls through to the base behaviour.
            super.onBackPressed();
        }
    }

    /**
     * Shows the given news article in the article container.
     *
     * @param newsPreview News preview to show.
     */
    public void showArticle(NewsPreview newsPreview, final int index, boolean hasPreviousArticle, boolean hasNextArticle) {
        // Hide list container
        listContainer.setVisibility(View.GONE);
        // Show article container
        articleContainer.setVisibility(View.VISIBLE);
        // Like the calls below, this assumes listFragment was already created by addNewsList.
        listFragment.setHasOptionsMenu(false);
        // Setup list scroll position
        listFragment.setScrollPosition(index);

        // Create articles fragment
        articleFragment = NewsArticleFragment.newInstance(newsPreview, index, hasPreviousArticle, hasNextArticle);
        // Replace and commit transaction
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.ActivityNews_ArticleContainer, articleFragment)
                .commit();
    }

    /**
     * Shows the given offer in the article container.
     *
     * @param offerUrl Offer URL.
     * @param index    Index of the news entry to show.
     */
    @Override
    public void showOffer(final String offerUrl, boolean hasPreviousOffer, int index, boolean hasNextOffer, boolean isWidget, Dealer dealer) {
        // Hide list container
        listContainer.setVisibility(View.GONE);
        // Show article container
        articleContainer.setVisibility(View.VISIBLE);
        // Like showArticle, this expects listFragment to exist already.
        listFragment.setHasOptionsMenu(false);
        // Setup list scroll position
        listFragment.setScrollPosition(index);

        // replace drops any article or offer fragment currently in the container, so only one
        // detail fragment is attached at a time.
        offerFragment = OfferFragment.newInstance(hasPreviousOffer, false, offerUrl, index, hasNextOffer, isWidget, null);
        // Replace and commit transaction
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.ActivityNews_ArticleContainer, offerFragment)
                .commit();
    }

    @Override
    public void setItemChecked(int itemIndex, boolean animate) {
        // Keeps the list selection in step with the item index reported by the detail fragment.
        listFragment.selectAdjacentItem(itemIndex, animate);
    }

    //****************************** News brand ******************************************************************

    private void showPreferredBrandDialog() {
        // Create and subscribe to providers observable
        NewsFeed
                .getInstance()
                .providersObservable()
                .subscribe(new ActivityErrorSubscriber<List<Provider>>(this) {

                    @Override
                    public void onNext(List<Provider> providers) {
                        // Progress shown in onStart is hidden before the dialog appears.
                        hideProgress();
                        PreferredBrandDialog dialog = new PreferredBrandDialog(NewsActivity.this, providers);
                        // Dismissing the dialog by cancel, such as by back, still leads to the
                        // list.
                        dialog.setOnCancelListener(dialogInterface -> addNewsList());
                        dialog.setListener(new PreferredBrandDialog.PreferredBrandListener() {

                            @Override
                            public void onBrandChosen(Provider provider) {
                                // Stores the chosen provider and clears the modified flag, then
                                // confirms with the brand-set toast.
                                AppPrefs.setPreferredBrand(NewsActivity.this, provider);
                                // Reset modification flag
                                AppPrefs.setPreferredBrandModified(NewsActivity.this, false);
                                // Show toast
                                showPreferredBrandSet();
                                // Change list
                                addNewsList();
                            }

                            @Override
                            public void onDefaultBrandChosen(Provider provider) {
                                // Same storage as onBrandChosen, but the confirmation toast swaps
                                // in the choose-complete title and description.
                                AppPrefs.setPreferredBrand(NewsActivity.this, provider);
                                // Reset modification flag
                                AppPrefs.setPreferredBrandModified(NewsActivity.this, false);
                                // Show toast
                                showBrandSelectionComplete();
                                // Change list
                                addNewsList();
                            }

                            @Override
                            public void onCancelled() {
                                addNewsList();
                            }

                            @Override
                            public void onDontShowAgain() {
                                // Persists the opt-out and shows the brand-error toast before the
                                // list is added.
                                AppPrefs.setPreferredBrandDoNotRemind(NewsActivity.this, true);
                                showBrandError();
                                addNewsList();
                            }

                            @Override
                            public void onRemindLater() {
                                addNewsList();
                            }
                        });
                        dialog.show();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgress();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure, the parent subscriber handles the error. No dialog is shown
                        // and the news list is added directly.
                        super.onError(throwable);
                        hideProgress();
                        addNewsList();
                    }
                });
    }

    final void showProgress() {
        initProgressBar();
        // The null check covers a layout without the progress view; the visibility check avoids
        // redundant changes.
        if (progressBar != null && progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    final void hideProgress() {
        initProgressBar();
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the lookup so findViewById runs at most once while it finds the view.
     */
    private void initProgressBar() {
        if (progressBar == null) {
            progressBar = (SmoothProgressBar) findViewById(R.id.ActivityNews_Progress);
        }
    }

    final void showPreferredBrandSet() {
        initToastStub();
        // The layout resource has to be set before inflate, which replaces the stub with that
        // layout.
        brandToastStub.setLayoutResource(R.layout.layout_preferred_brand_set);
        showToast(brandToastStub.inflate());
    }

    final void showBrandSelectionComplete() {
        initToastStub();
        brandToastStub.setLayoutResource(R.layout.layout_preferred_brand_set);
        View toast = brandToastStub.inflate();
        // Reuses the brand-set layout and only overwrites its title and description texts.
        TextView title = (TextView) toast.findViewById(R.id.tmp_title);
        TextView description = (TextView) toast.findViewById(R.id.tmp_description);
        title.setText(R.string.PreferredBrand_choose_complete_all_text_title);
        description.setText(R.string.PreferredBrand_choose_complete_all_text_description);
        showToast(toast);
    }

    final void showBrandError() {
        initToastStub();
        // Uses a separate error layout rather than changing text on the brand-set one.
        brandToastStub.setLayoutResource(R.layout.layout_preferred_brand_error);
        showToast(brandToastStub.inflate());
    }

    /**
     * Caches the stub lookup like initProgressBar does for the progress bar.
     */
    private void initToastStub() {
        if (brandToastStub == null) {
            brandToastStub = (ViewStub) findViewById(R.id.ActivityNews_PreferredBrand_Toast_Stub);
        }
    }

    private void showToast(final View view) {
        // Show layout
        view.setVisibility(View.VISIBLE);
        // Alpha is reset to 1 because the previous fade-out ends at 0.
        view.setAlpha(1f);
        // Hide animation
        view
                .animate()
                .setStartDelay(3000)
                .translationY(0)
                .alpha(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // After the fade the view is set to GONE so it no longer takes space in
                        // the layout.
                        view.setVisibility(View.GONE);
                    }
                });
    }
}
