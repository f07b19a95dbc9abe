/*
 * Supplies ItemListAdapter with the text of each row: the Name of the DealerLegal at that
 * position, read through getItem.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;

import com.ralvadex.dm.lib.domain.DealerLegal;

import java.util.List;

/**
 * Lists a dealer's legal entities by name, for the payment screen's spinner.
 */
public class DealerLegalAdapter extends ItemListAdapter<DealerLegal> {
    public DealerLegalAdapter(Context context, List<DealerLegal> legals) {
        super(context, legals);
    }

    @Override
    public String getText(int position) {
        return ((DealerLegal) getItem(position)).Name;
    }
}
