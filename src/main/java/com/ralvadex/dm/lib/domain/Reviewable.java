/*
 * Implementations keep their own reviewed flag; getId is the key under which the unreviewed ones
 * are tracked.
 */
package com.ralvadex.dm.lib.domain;

/**
 * An item the user can have seen or not (chats, specials, history entries); ReviewableStore keeps
 * the ids of the unreviewed ones.
 */
public interface Reviewable {

    boolean isReviewed();

    void setReviewed(boolean reviewed);

    String getId();
}
