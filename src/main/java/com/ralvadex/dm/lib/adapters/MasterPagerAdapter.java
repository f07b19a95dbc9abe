/*
 * Pages through masters three to a page, each page a one-row table of master cards. Every page
 * view is built once in the constructor from the given list. instantiateItem and destroyItem only
 * attach and detach those prebuilt views, so later changes to the list do not show. Tapping a card
 * opens MasterInfoActivity for that master.
 */
package com.ralvadex.dm.lib.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralvadex.dm.lib.MasterInfoActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.Master;
import com.ralvadex.dm.lib.network.ImageLoader;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.ui.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class MasterPagerAdapter extends PagerAdapter {

    protected List<Master> masters = null;

    protected Context context;

    /**
     * One prebuilt TableLayout per page, indexed by pager position.
     */
    private List<View> pageViews = null;

    /**
     * aMasters must be non-null. Example: 7 masters give start indexes 0, 3 and 6, which makes 3
     * pages, the last holding one card.
     */
    public MasterPagerAdapter(final Context aContext, final List<Master> aMasters) {
        context = aContext;

        masters = aMasters;
        pageViews = new ArrayList<View>();

        // three masters per page
        for (int i = 0; i < masters.size(); i += 3) {
            addPage(i);
        }
    }

    private void addPage(final int aIndex) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final TableLayout pageLayout = new TableLayout(context);
        final TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        pageLayout.setLayoutParams(layoutParams);
        // Stretching all columns spreads a page's cards evenly across its width.
        pageLayout.setStretchAllColumns(true);

        final TableRow row = new TableRow(context);
        pageLayout.addView(row);

        for (int i = 0; i < 3; i++) {
            // A short last page simply has fewer cards.
            if (aIndex + i < masters.size()) {
                final Master master = masters.get(aIndex + i);
                // The card is inflated without a parent, so the item layout's root layout params
                // are not applied and the row's defaults are used.
                final View itemView = inflater.inflate(R.layout.item_dealer_master, null);
                row.addView(itemView);

                bindMaster(itemView, master);
            }
        }

        pageViews.add(pageLayout);
    }

    private void bindMaster(final View itemView, final Master master) {
        final RoundedImageView photoView = (RoundedImageView) itemView.findViewById(R.id.ItemDealerMaster_Photo);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // master.photo must be non-null here. The thumbnail size in dp is converted to pixels.
        ImageLoader.loadIntoView(context, photoView, master.photo.url, AppUtils.dpToPx(context, AppConfig.thumbnailSize));

        final TextView nameView = (TextView) itemView.findViewById(R.id.ItemDealerMaster_Name);
        // AppConfig.disableShortNames switches the label to the full name.
        final String shortName = !AppConfig.disableShortNames?
                DealerUtils.formatShortName(master.lastName, master.firstName, master.middleName):
                DealerUtils.formatFullName(master.lastName, master.firstName, master.middleName);

        nameView.setText(shortName);

        // The rating stars are bound only when AppConfig.masterRating is set.
        if (AppConfig.masterRating) {
            final View starsView = itemView.findViewById(R.id.ItemDealerMaster_Rating);
            DealerUtils.setRatingStars(starsView, master.rating);
        }

        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View aV) {
                final Intent intent = new Intent(context, MasterInfoActivity.class);
                // Passing the master object as an extra requires Master to be Parcelable or
                // Serializable.
                intent.putExtra("employee", master);
                intent.putExtra("is_master", true);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public Object instantiateItem(final ViewGroup aContainer, final int aPosition) {
        final View v = pageViews.get(aPosition);
        ViewPager pager = (ViewPager) aContainer;
        // The prebuilt view is added rather than recreated, so the same view object comes back on
        // every visit.
        pager.addView(v, 0);
        return v;
    }

    @Override
    public void destroyItem(final ViewGroup aContainer, final int aPosition, final Object aObject) {
        ((ViewPager) aContainer).removeView((View) aObject);
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(final View aView, final Object aObject) {
        // Each page is itself a View, so the key object is the view.
        return aView.equals(aObject);
    }

}
