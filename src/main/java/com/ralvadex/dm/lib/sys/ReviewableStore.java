/*
 * Wraps a replayed list of Reviewable items together with a second replayed set of IDs that is
 * loaded from and saved through CacheHelper under cacheKey. Every list from the source passes
 * through markReviewed, which clears the reviewed flag on items whose IDs are in the set.
 * setReviewed later changes one item's flag, adds or removes its ID, saves the set when it
 * changed, and re-emits the list. An ID in the set therefore means "not reviewed".
 */
package com.ralvadex.dm.lib.sys;

import com.ralvadex.dm.lib.domain.Reviewable;

import java.util.List;
import java.util.Set;

import rx.Observable;

/**
 * A mutable list of reviewable items.
 *
 * <p>Persists the IDs of the items that are not reviewed.
 *
 * <p>Marks those items as not reviewed.
 *
 */
public class ReviewableStore<T extends Reviewable> extends ReplayValue<List<T>> {

    private String cacheKey;

    ReplayValue<Set<String>> reviewedCache;

    public ReviewableStore(final Observable<List<T>> source, final String cacheKey) {
        super(source);
        this.cacheKey = cacheKey;
        reviewedCache = ReplayValue.of(CacheHelper.loadSet(this.cacheKey));
    }

    /**
     * Emits true while the set holds at least one ID and false once it is empty;
     * distinctUntilChanged drops repeats, so adding a second ID emits nothing new.
     */
    public Observable<Boolean> observeHasReviewed() {
        return reviewedCache.getObservable()
                .map(NonEmptyFilter.getInstance())
                .distinctUntilChanged();
    }

    @Override
    public Observable<List<T>> buildSource() {
        return super.buildSource().doOnNext(MarkReviewedAction.create(this));
    }

    /**
     * Only clears flags: items whose IDs are not in the set keep whatever the source delivered.
     */
    void markReviewed(final List<T> value) {
        for (final T reviewable : value) {
            if (reviewedCache.value.contains(reviewable.getId())) {
                reviewable.setReviewed(false);
            }
        }
    }

    public ReplayValue<Set<String>> getReviewedIds() {
        return reviewedCache;
    }

    /**
     * Example: with the set {"7"}, setReviewed("7", true) marks item 7 reviewed, removes "7",
     * saves the now empty set, emits the list, and observeHasReviewed emits false.
     */
    public void setReviewed(final String id, final boolean reviewed) {
        final T reviewable = findReviewable(id);

        applyReviewed(id, reviewable, reviewed);
        emit();
    }

    private void applyReviewed(final String id, final T reviewable,
                               final boolean reviewed) {
        if (reviewable != null) {
            // For an item in the current list, nothing is changed or saved when its flag already
            // matches.
            if (reviewable.isReviewed() != reviewed) {
                reviewable.setReviewed(reviewed);
                updateReviewed(id, reviewed);
            }
        } else {
            // An ID not in the current list still updates the set, so an item that arrives later
            // gets its flag through markReviewed.
            updateReviewed(id, reviewed);
        }
    }

    private void removeReviewed(final String id) {
        final Set<String> set = reviewedCache.getValue();

        // The set is saved only when it actually changed, but setValue always runs with the same
        // set instance.
        if (set.remove(id)) {
            CacheHelper.saveSet(cacheKey, set);
        }

        reviewedCache.setValue(set);
    }

    private void addReviewed(final String id) {
        final Set<String> set = reviewedCache.getValue();

        if (set.add(id)) {
            CacheHelper.saveSet(cacheKey, set);
        }

        reviewedCache.setValue(set);
    }

    private void updateReviewed(final String id, final boolean reviewed) {
        if (reviewed) {
            removeReviewed(id);
        } else {
            addReviewed(id);
        }
    }

    private T findReviewable(final String id) {
        if (id != null && value != null) {
            for (T reviewable : value) {
                if (id.equals(reviewable.getId())) {
                    return reviewable;
                }
            }
        }

        return null;
    }
}
