/*
 * Base for stock-search screens that offers factories for list dialogs and helpers that keep rows
 * and selections in step with filter values. Each create method wraps the given list in an adapter
 * that supplies the row text and titles a BaseListDialog with a resource string. setRowValue shows
 * a value through a Labeler, and applyFilter reselects an item by its external id through a
 * FilterCallback. formatTitle builds the screen title with an optional result count.
 */
package com.ralvadex.dm.lib.fragments;

import android.content.Context;

import com.android.internal.util.Predicate;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.adapters.BrandListAdapter;
import com.ralvadex.dm.lib.adapters.CarModelBaseAdapter;
import com.ralvadex.dm.lib.adapters.ImageListAdapter;
import com.ralvadex.dm.lib.adapters.ItemListAdapter;
import com.ralvadex.dm.lib.dialogs.BaseListDialog;
import com.ralvadex.dm.lib.domain.AccessoryCategory;
import com.ralvadex.dm.lib.domain.StockSearchForm.CarAvailability;
import com.ralvadex.dm.lib.domain.Brand;
import com.ralvadex.dm.lib.domain.CarModelBase;
import com.ralvadex.dm.lib.domain.City;
import com.ralvadex.dm.lib.domain.ModificationInfoBase;
import com.ralvadex.dm.lib.domain.SimpleDealer;
import com.ralvadex.dm.lib.domain.TransmissionGroupInfo;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.ui.DmRowView;

import java.util.ArrayList;
import java.util.List;

public class PickerFragment extends BaseFragment
{
    /**
     * A count above -1 is appended unless hideStockCount is set: 12 gives the search title
     * followed by " (12)", while -1 gives the bare title.
     */
    protected String formatTitle(int pageCount)
    {
        String title = getString(R.string.StocksSearch);
        return pageCount > -1 && !AppConfig.hideStockCount
                ? String.format("%s (%d)", title, pageCount) : title;
    }

    /**
     * getKey gives the id that is compared against the external id; setSelected receives the
     * result of the lookup or null.
     */
    protected interface FilterCallback<T>
    {
        String getKey(T item);

        void setSelected(T t);
    }

    /**
     * A null value clears the row; otherwise the row shows the labeler's text.
     */
    protected static <T> void setRowValue(T value, DmRowView row, final Labeler<T> labeler)
    {
        if (value != null)
        {
            row.setText(labeler.label(value));
        }
        else
        {
            row.clear();
        }
    }

    /**
     * Leaves the selection untouched when the current value or the list of choices is null, and
     * clears it when the external id is null.
     */
    protected static <T> void applyFilter(
            final T value,
            List<T> availableValues,
            final String externalId,
            final FilterCallback<T> callback
    )
    {
        if (value == null)
        {
            return;
        }

        // The external id is checked before the list, so a cleared filter resets the selection
        // even when no choices are loaded.
        if (externalId == null)
        {
            callback.setSelected(null);
            return;
        }

        if (availableValues == null)
        {
            return;
        }

        // Looks up the first item whose key equals the external id, and passes whatever findFirst
        // returns on to setSelected.
        T match = AppUtils.findFirst(availableValues, new Predicate<T>()
        {
            @Override
            public boolean apply(T item)
            {
                return externalId.equals(callback.getKey(item));
            }
        });

        callback.setSelected(match);
    }

    protected interface Labeler<T>
    {
        String label(T object);
    }

    /**
     * Each row shows the city's name.
     */
    protected BaseListDialog<City> createCityPicker(List<City> cities)
    {
        ItemListAdapter<City> adapter = new ItemListAdapter<City>(getContext(), cities)
        {
            @Override
            public String getText(int pos)
            {
                City city = (City) getItem(pos);
                return city.name;
            }
        };
        String titleText = getContext().getString(R.string.StockDialogs_ChooseCity);
        return new BaseListDialog<City>(getContext(), adapter, titleText);
    }

    /**
     * brandsCategory and the fixed true flag go straight to BrandListAdapter.
     */
    protected BaseListDialog<Brand> createBrandPicker(List<Brand> brands, int brandsCategory)
    {
        BrandListAdapter adapter = new BrandListAdapter(getContext(), brands, true, brandsCategory);
        String titleText = getContext().getString(R.string.StockDialogs_ChooseBrand);
        return new BaseListDialog<Brand>(getContext(), adapter, titleText);
    }

    /**
     * Only the last assignment counts: the brp flag alone picks the title,
     * overriding the autocenter and moto titles set above.
     */
    protected BaseListDialog<SimpleDealer> createDealerPicker(List<SimpleDealer> dealers)
    {
        String titleText = "";
        if (AppConfig.isAutocenter)
        {
            titleText = getContext().getString(R.string.StockDialogs_ChooseAutocenter);
        }
        if(AppConfig.moto)
        {
            titleText = getContext().getString(R.string.StockDialogs_ChooseMotocenter);
        }
        titleText = AppConfig.brp
                ? getContext().getString(R.string.StockDialogs_ChooseBRPcenter)
                : getContext().getString(R.string.StockDialogs_ChooseDealer);

        // Each row shows the dealer's name.
        ItemListAdapter<SimpleDealer> adapter = new ItemListAdapter<SimpleDealer>(getContext(), dealers)
        {
            @Override
            public String getText(int pos)
            {
                SimpleDealer dealer = (SimpleDealer) getItem(pos);
                return dealer.name;
            }
        };
        return new BaseListDialog<SimpleDealer>(getContext(), adapter, titleText);
    }

    /**
     * The row text comes from CarModelBaseAdapter itself.
     */
    protected BaseListDialog<CarModelBase> createModelPicker(List<CarModelBase> carModels)
    {
        CarModelBaseAdapter adapter = new CarModelBaseAdapter(getContext(), carModels);
        String titleText = getContext().getString(R.string.StockDialogs_ChooseModel);
        return new BaseListDialog<CarModelBase>(getContext(), adapter, titleText);
    }

    /**
     * Each row shows the modification's name.
     */
    protected BaseListDialog<ModificationInfoBase> createModificationPicker(List<ModificationInfoBase> modifications)
    {
        ItemListAdapter<ModificationInfoBase> adapter = new ItemListAdapter<ModificationInfoBase>(getContext(), modifications)
        {
            @Override
            public String getText(int pos)
            {
                ModificationInfoBase model = (ModificationInfoBase) getItem(pos);
                return model.name;
            }
        };
        String titleText = getContext().getString(R.string.StockDialogs_ChooseModification);
        return new BaseListDialog<ModificationInfoBase>(getContext(), adapter, titleText);
    }

    /**
     * Each row shows the transmission group's name.
     */
    protected BaseListDialog<TransmissionGroupInfo> createTransmissionPicker(List<TransmissionGroupInfo> transmissionGroups)
    {
        ItemListAdapter<TransmissionGroupInfo> adapter = new ItemListAdapter<TransmissionGroupInfo>(getContext(), transmissionGroups)
        {
            @Override
            public String getText(int pos)
            {
                TransmissionGroupInfo group = (TransmissionGroupInfo) getItem(pos);
                return group.name;
            }
        };
        String titleText = getContext().getString(R.string.StockDialogs_ChooseTransmission);
        return new BaseListDialog<TransmissionGroupInfo>(getContext(), adapter, titleText);
    }

    /**
     * Shows each category as an image with its name; the 1.0d and true arguments are passed to
     * ImageListAdapter as they are.
     */
    private static class AccessoryCategoryAdapter extends ImageListAdapter<AccessoryCategory>
    {
        public AccessoryCategoryAdapter(Context context, List<AccessoryCategory> accessoryCategories)
        {
            super(context, accessoryCategories, 1.0d, true);
        }

        @Override
        public String getImageUrl(int position)
        {
            AccessoryCategory category = (AccessoryCategory) getItem(position);
            // Every category in the list needs a non-null image, or this lookup throws a
            // NullPointerException.
            return category.image.url;
        }

        @Override
        public String getText(int pos)
        {
            AccessoryCategory category = (AccessoryCategory) getItem(pos);
            return category.name;
        }

        @Override
        protected int getMaxItems()
        {
            return R.drawable.stock_accessory_placeholder;
        }
    }

    /**
     * Built the same way as the other pickers, but with image rows from AccessoryCategoryAdapter.
     */
    protected BaseListDialog<AccessoryCategory> createAccessoryPicker(List<AccessoryCategory> categories)
    {
        AccessoryCategoryAdapter adapter = new AccessoryCategoryAdapter(getContext(), categories);
        String titleText = getContext().getString(R.string.StockDialogs_ChooseAccessoryCategory);
        return new BaseListDialog<>(getContext(), adapter, titleText);
    }

    /**
     * The list order must match the labels array from its second entry on, because getText
     * shifts by one.
     */
    protected BaseListDialog<CarAvailability> createAvailabilityPicker()
    {
        // Two fixed choices: AVAILABLE first, then NOT_AVAILABLE.
        List<CarAvailability> availabilityValues = new ArrayList<>();
        availabilityValues.add(CarAvailability.AVAILABLE);
        availabilityValues.add(CarAvailability.NOT_AVAILABLE);

        String titleText = getContext().getString(R.string.CarDetailsSpecs_Availability);
        final String[] labels = getContext().getResources().getStringArray(R.array.car_availability_values);

        ItemListAdapter<CarAvailability> adapter = new ItemListAdapter<CarAvailability>(getContext(), availabilityValues)
        {
            // The first label of the array is skipped
            @Override
            public String getText(int pos)
            {
                // Position 0 (AVAILABLE) shows labels[1] and position 1 (NOT_AVAILABLE) shows
                // labels[2], so the array needs at least three entries.
                return labels
                [pos + 1];
            }
        };
        return new BaseListDialog<>(getContext(), adapter, titleText);
    }




}
