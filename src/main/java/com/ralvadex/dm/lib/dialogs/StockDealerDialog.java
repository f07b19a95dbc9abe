/*
 * List dialog for choosing a stock dealer from a list given up front, showing each dealer's Name.
 */
package com.ralvadex.dm.lib.dialogs;

import android.content.Context;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.adapters.ItemListAdapter;
import com.ralvadex.dm.lib.domain.StockDealer;
import com.ralvadex.dm.lib.sys.AppConfig;

import java.util.List;

public class StockDealerDialog extends BaseListDialog<StockDealer> {

    public StockDealerDialog(Context context, List<StockDealer> list) {
        // No Observable is passed; the items come from the adapter built over list.
        super(context, createAdapter(context, list), getTitle(context));
    }

    private static ItemListAdapter<StockDealer> createAdapter(Context context, List<StockDealer> list) {
        return new ItemListAdapter<StockDealer>(context, list) {
            @Override
            public String getText(int position) {
                return getItem(position).Name;
            }
        };
    }

    /**
     * The first matching flag wins, in order autocenter, moto, BRP, else the generic dealer title;
     * for example, with both moto and brp set, the motocenter title is used.
     */
    private static String getTitle(Context context) {
        return AppConfig.isAutocenter ? context.getString(R.string.StockDialogs_ChooseAutocenter) :
                AppConfig.moto ? context.getString(R.string.StockDialogs_ChooseMotocenter) :
                        AppConfig.brp ? context.getString(R.string.StockDialogs_ChooseBRPcenter) : context.getString(R.string.StockDialogs_ChooseDealer);
    }
}
