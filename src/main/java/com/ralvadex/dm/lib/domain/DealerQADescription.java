/*
 * Reviewable summary of one dealer with a message count, identified by its dealer id.
 */
package com.ralvadex.dm.lib.domain;

import com.ralvadex.dm.lib.sys.AppConfig;

import java.io.Serializable;

public class DealerQADescription implements Reviewable, Serializable {

    public String dealerId;
    public String dealerName;
    public int messagesCount;
    /**
     * Starts true, so a new description counts as reviewed until setReviewed(false) is called.
     */
    private boolean reviewStatus = true;

    @Override
    public boolean isReviewed() {
        // When AppConfig.notReviewedEventsIndication is off, this always reports true and ignores
        // the stored flag.
        return AppConfig.notReviewedEventsIndication ? reviewStatus : true;
    }

    @Override
    public void setReviewed(boolean status) {
        this.reviewStatus = status;
    }

    @Override
    public String getId() {
        return dealerId;
    }

}
