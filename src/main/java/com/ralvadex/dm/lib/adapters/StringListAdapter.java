/*
 * Offers PhoneEmailAdapter's behavior under another name, passing context and items straight
 * through.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;

import java.util.List;

public class StringListAdapter extends PhoneEmailAdapter {

    public StringListAdapter(final Context aContext, final List<String> aItems) {
        super(aContext, aItems);
    }
}
