/*
 * Shows the detail screen for one stock accessory. loadData asks StockAccessoryPresenter for the
 * accessory by the ID taken from the fragment arguments, and the result comes back as an
 * AccessoryLoadedEvent on the Otto bus. hideProgress then fills the price, the photos pager and a
 * two-tab pager. Both tabs get the same serialized accessory. The dealer tab lets the user pick a
 * dealer, phone it, or send a callback or buy request. Those two requests need a complete profile
 * first, so registration is started with request code 559 and the waiting request is replayed when
 * it returns RESULT_OK.
 */
package com.ralvadex.dm.lib.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralvadex.dm.lib.BaseActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.autoparts.ServiceRepository;
import com.ralvadex.dm.lib.dialogs.BaseListDialog;
import com.ralvadex.dm.lib.dialogs.ErrorDialog;
import com.ralvadex.dm.lib.dialogs.InformationDialog;
import com.ralvadex.dm.lib.dialogs.LoadingDialog;
import com.ralvadex.dm.lib.dialogs.StockDealerDialog;
import com.ralvadex.dm.lib.domain.StockAccessory;
import com.ralvadex.dm.lib.domain.StockDealer;
import com.ralvadex.dm.lib.stockaccessory.AccessoryLoadedEvent;
import com.ralvadex.dm.lib.stockaccessory.RequestSentEvent;
import com.ralvadex.dm.lib.stockaccessory.StockAccessoryPresenter;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.Analytics;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.ui.DmRowView;
import com.ralvadex.dm.lib.autoparts.AutoPartsViewModel;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public final class AccessoryDetailFragment extends StockItemDetailFragment {

    /**
     * Taken from the arguments under "accessory_ID_param_key"; it is the only input loadData
     * needs.
     */
    private String accessoryId;
    /**
     * Null until AccessoryLoadedEvent arrives. hideProgress dereferences it without a check, so
     * hideProgress must not run before the event.
     */
    private StockAccessory accessory;

    public static AccessoryDetailFragment newInstance(Bundle args) {
        AccessoryDetailFragment fragment = new AccessoryDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the accessory before calling hideProgress, because hideProgress reads this field to
     * build the tabs, the price and the photos.
     */
    @Subscribe
    public void handleAccessoryLoadedEvent(AccessoryLoadedEvent event) {
        accessory = event.getAccessory();
        hideProgress();
    }

    @Override
    protected void readArguments(Bundle args) {
        accessoryId = args.getString("accessory_ID_param_key");
    }

    /**
     * Writes the loaded accessory's ID into the given bundle under the same key readArguments
     * reads. Nothing is written while the accessory is still null.
     */
    @Override
    protected void restoreState(Bundle savedState) {
        if (accessory != null) {
            savedState.putString("accessory_ID_param_key", accessory.id);
        }
    }

    /**
     * Only starts the load. The result arrives asynchronously through handleAccessoryLoadedEvent,
     * not as a return value.
     */
    @Override
    protected void loadData() {
        StockAccessoryPresenter.getInstance().loadAccessory(accessoryId);
    }

    /**
     * Each call builds a fresh adapter from the current accessory, so a tab fragment always shows
     * the accessory that was loaded when the pager was set up.
     */
    @Override
    protected void hideProgress() {
        showContent();

        AccessoryPagerAdapter adapter = new AccessoryPagerAdapter(
                getChildFragmentManager(),
                getActivity(),
                accessory);
        detailsPager.setAdapter(adapter);
        detailsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // getItem returns the adapter's stored instances, with the dealer tab at 0 and the
                // specs tab at 1. The instanceof check therefore identifies the selected tab, and
                // only selecting page 1 logs the specs event.
                Fragment fragment = ((AccessoryPagerAdapter) detailsPager.getAdapter()).getItem(position);
                if (fragment instanceof AccessoryPagerAdapter.SpecsTabFragment) {
                    Analytics.logSpecsTabSelected();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Must follow setAdapter: the tab strip reads page count and titles from the pager's
        // adapter.
        tabLayout.setViewPager(detailsPager);

        String formattedPrice = DealerUtils.formatStockAccessoryPrice(accessory);
        priceTextView.setText(formattedPrice);

        // keep at least one entry so the photos pager shows the placeholder
        if (accessory.imageUrls == null) {
            accessory.imageUrls = new ArrayList<>();
        }
        // Example: a null list becomes [] and then [null], giving exactly one page; a list with
        // two URLs is left untouched. The change is made in place on the loaded accessory's own
        // list.
        if (accessory.imageUrls.isEmpty()) {
            accessory.imageUrls.add(null);
        }
        setupPhotosPager(photosPager, getContext(), accessory.imageUrls, R.drawable.stock_accessory_placeholder);
    }

    /**
     * Pages are fixed when constructed: position 0 is the dealer tab and position 1 the specs tab,
     * so getCount is always 2.
     */
    static class AccessoryPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        private Context context;
        /**
         * Holds the tab instances that getItem hands out, so the same fragment object is returned
         * for a position every time.
         */
        private List<Fragment> fragments = new ArrayList<>();

        public AccessoryPagerAdapter(android.support.v4.app.FragmentManager fm, Context context, StockAccessory accessory) {
            super(fm);

            this.context = context;

            // One Bundle is shared by both tabs. Each reads the accessory back with
            // getSerializable in its onCreate.
            Bundle args = new Bundle();
            args.putSerializable("accessory_param_key", accessory);

            Fragment dealerFragment = new DealerTabFragment();
            dealerFragment.setArguments(args);

            Fragment specsFragment = new SpecsTabFragment();
            specsFragment.setArguments(args);

            fragments.add(dealerFragment);
            fragments.add(specsFragment);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Fragment fragment = getItem(position);
            return getTabTitle(fragment);
        }

        /**
         * For the dealer tab, the first true flag wins, checked in the order isAutocenter, moto,
         * brp; with none set, the generic dealers title is used. Any fragment that is neither tab
         * yields null.
         */
        public String getTabTitle(Fragment fragment) {
            String title = null;

            if (fragment instanceof DealerTabFragment) {
                if (AppConfig.isAutocenter) {
                    title = context.getString(R.string.Stocks_AutocentersTab);
                } else if (AppConfig.moto) {
                    title = context.getString(R.string.Stocks_MotocentersTab);
                } else if (AppConfig.brp) {
                    title = context.getString(R.string.Stocks_BRPcentersTab);
                } else {
                    title = context.getString(R.string.Stocks_DealersTab);
                }

            } else if (fragment instanceof SpecsTabFragment) {
                title = context.getString(R.string.Stocks_SpecsTab);
            }

            return title;
        }

        /**
         * The user must select a dealer before call, callback or buy do anything. With no dealer
         * chosen, all three buttons stay disabled and their click handlers also check for null.
         */
        public static class DealerTabFragment extends BaseFragment {

            private DmRowView dealerRow;
            private Button callButton;
            private Button callbackButton;
            private Button buyButton;
            private StockAccessory accessory;
            private StockDealer dealer;
            /**
             * Records which request to replay after the registration screen returns. It is set
             * both when registration is launched and when a request is actually sent.
             */
            private PendingRequest pendingRequest;
            /**
             * Holds the success dialog shown after a callback order, so onDestroy can dismiss it.
             */
            private ErrorDialog loadingDialog;

            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                Bundle args = getArguments();
                // The arguments must carry the accessory under "accessory_param_key"; otherwise
                // every later use of accessory fails.
                accessory = (StockAccessory) args.getSerializable("accessory_param_key");
            }

            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                return inflater.inflate(R.layout.fragment_stock_accessory_detail_dealer_tab, container, false);
            }

            @Override
            public void onViewCreated(View view, Bundle savedInstanceState) {
                super.onViewCreated(view, savedInstanceState);
                dealerRow = (DmRowView) view.findViewById(R.id.dealer_row_view);
                callButton = (Button) view.findViewById(R.id.call_button);
                callbackButton = (Button) view.findViewById(R.id.callback_button);
                buyButton = (Button) view.findViewById(R.id.buy_button);
            }

            @Override
            public void onActivityCreated(Bundle savedInstanceState) {
                super.onActivityCreated(savedInstanceState);

                setupDealerPicker();
                setupCallButton();
                setupCallbackButton();
                setupBuyButton();

                // The buttons are set up first with no dealer, so they start disabled. A dealer is
                // auto-selected only when the list has exactly one entry; with zero or several,
                // the user must pick one from the dialog.
                if (accessory.dealers != null && accessory.dealers.size() == 1) {
                    setDealer(accessory.dealers.get(0));
                }

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);

                // resume the request that was waiting for the profile to be completed
                if (requestCode == 559 && resultCode == Activity.RESULT_OK) {

                    // A replayed request goes straight to the send step, without the yes/no
                    // confirmation the button click normally shows.
                    if (pendingRequest == PendingRequest.CALLBACK_REQUEST) {
                        requestCallback();
                    } else if (pendingRequest == PendingRequest.BUY_REQUEST) {
                        requestBuy();
                    }

                    // Cleared after the replay. Otherwise a later unrelated 559 result would send
                    // the same request again.
                    pendingRequest = null;
                }
            }

            @Override
            public void onDestroy() {
                super.onDestroy();

                // Dismisses the success dialog if it is still open, so it does not outlive the
                // fragment.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }

            @Subscribe
            public void handleOrderCallEvent(AutoPartsViewModel event) {
                // Hides the loading dialog that requestCallback showed. The callback button is
                // disabled so the same order can't be sent twice; the success dialog's button
                // finishes the host activity.
                getLoadingDialog().hide();
                callbackButton.setEnabled(false);
                Analytics.logCallbackOrdered();

                loadingDialog = new ErrorDialog(
                        getContext(),
                        R.layout.information_dialog_layout,
                        getContext().getResources().getString(R.string.ActivityCarInsurance_Success),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().finish();
                            }
                        });
                loadingDialog.show();
            }

            @Subscribe
            public void handleStockAccessoryRequestEvent(RequestSentEvent event) {
                // The buy counterpart of handleOrderCallEvent: hide the loading dialog, disable
                // the buy button, then show a success dialog whose click finishes the activity.
                getLoadingDialog().hide();
                buyButton.setEnabled(false);
                Analytics.logAccessoryRequestSent();

                new InformationDialog(getActivity(), R.string.ServiceRequest_Success,
                        FinishActivityClickListener.create(this)).showDialog();
            }

            private void setupDealerPicker() {
                dealerRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Lists all of the accessory's dealers. Picking one selects it, while
                        // cancelling clears the current selection and disables the buttons again.
                        StockDealerDialog dialog = new StockDealerDialog(getActivity(), accessory.dealers);
                        dialog.setCallback(new BaseListDialog.ItemCallback<StockDealer>() {
                            @Override
                            public void onItemSelected(StockDealer item) {
                                setDealer(item);
                            }

                            @Override
                            public void onCancelled() {
                                setDealer(null);
                            }
                        });
                        dialog.show();
                    }
                });
            }

            private void setupCallButton() {
                callButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dealer != null) {
                            AppUtils.callStockDealer(getActivity(), dealer, accessory);
                        }
                    }
                });
                // dealer is null when this runs from onActivityCreated, so the button starts
                // disabled until setDealer enables it.
                callButton.setEnabled(dealer != null);
            }

            private void setupCallbackButton() {
                // With the callback feature off, the button is hidden, gets no listener, and
                // updateButtons leaves it alone.
                if (!AppConfig.serviceCallback) {
                    callbackButton.setVisibility(View.GONE);
                } else {
                    callbackButton.setVisibility(View.VISIBLE);

                    final DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestCallback();
                        }
                    };

                    callbackButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dealer != null) {
                                // An incomplete profile first sends the user to registration. The
                                // request resumes in onActivityResult only if registration returns
                                // RESULT_OK.
                                if (!AppUtils.isProfileComplete(getActivity())) {
                                    startActivityForResult(AppUtils.getRegistrationIntent(getActivity()), 559);
                                    pendingRequest = PendingRequest.CALLBACK_REQUEST;
                                } else {
                                    // The title includes the selected dealer's name, and only the
                                    // yes button's listener sends the request.
                                    DealerUtils.createYesNoDialog(
                                            getActivity(),
                                            getString(R.string.ActivityOrderCall_AlertSubmitTitle, dealer.Name),
                                            positiveClickListener,
                                            null).show();
                                }
                            }
                        }
                    });

                    callbackButton.setEnabled(dealer != null);
                }
            }

            private void setupBuyButton() {
                buyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same gate as the callback button: registration first when the profile is
                        // incomplete, otherwise a confirmation before requestBuy.
                        if (dealer != null) {
                            if (!AppUtils.isProfileComplete(getActivity())) {
                                startActivityForResult(AppUtils.getRegistrationIntent(getActivity()), 559);
                                pendingRequest = PendingRequest.BUY_REQUEST;
                            } else {
                                showBuyConfirm();
                            }
                        }
                    }
                });
                buyButton.setEnabled(dealer != null);
            }

            private void showBuyConfirm() {
                // The listener passed in calls requestBuy on this fragment.
                DealerUtils.createYesNoDialogByResId(
                        getActivity(),
                        R.string.StockAccessory_alert_send,
                        BuyConfirmClickListener.create(this),
                        null)
                        .create()
                        .show();
            }

            private void setDealer(StockDealer dealer) {
                this.dealer = dealer;
                // A null dealer clears the row instead of showing a name. Either way, the buttons
                // are re-enabled or disabled to match.
                if (this.dealer != null) {
                    dealerRow.setText(dealer.Name);
                } else {
                    dealerRow.clear();
                }
                updateButtons();
            }

            private void updateButtons() {
                callButton.setEnabled(dealer != null);
                // Skipped when the callback feature is off, because that button is hidden and
                // never wired.
                if (AppConfig.serviceCallback) {
                    callbackButton.setEnabled(dealer != null);
                }
                buyButton.setEnabled(dealer != null);
            }

            private LoadingDialog getLoadingDialog() {
                // Requires the host activity to be a BaseActivity, which owns the single loading
                // dialog shared by both requests.
                return ((BaseActivity) getActivity()).getLoadingDialog();
            }

            private void requestCallback() {
                pendingRequest = PendingRequest.CALLBACK_REQUEST;
                // This dialog stays up until a bus handler in this class hides it. Those handlers
                // are the only places here that do.
                getLoadingDialog().show();
                Analytics.logCallbackRequested();
                ServiceRepository.getInstance().orderAccessory(dealer, accessory);
            }

            /**
             * Not private because BuyConfirmClickListener, a separate class in this package, calls
             * it.
             */
            final void requestBuy() {
                pendingRequest = PendingRequest.BUY_REQUEST;
                getLoadingDialog().show();
                StockAccessoryPresenter.getInstance().requestAccessory(dealer, accessory);
            }

            private enum PendingRequest {
                CALLBACK_REQUEST,
                BUY_REQUEST
            }
        }

        /**
         * Read-only tab that shows the accessory's fields, one row per field.
         */
        public static class SpecsTabFragment extends BaseFragment {

            private DmRowView brandRow;
            private DmRowView itemNameRow;
            private DmRowView vendorRow;
            private DmRowView modelRow;
            private DmRowView categoryRow;
            private DmRowView priceRow;
            private DmRowView availabilityRow;
            private DmRowView descriptionRow;

            private StockAccessory accessory;

            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                Bundle args = getArguments();
                accessory = (StockAccessory) args.getSerializable("accessory_param_key");
            }

            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                return inflater.inflate(R.layout.fragment_stock_accessory_detail_specs_tab, container, false);
            }

            @Override
            public void onViewCreated(View view, Bundle savedInstanceState) {
                super.onViewCreated(view, savedInstanceState);

                brandRow = (DmRowView) view.findViewById(R.id.brand_row_view);
                itemNameRow = (DmRowView) view.findViewById(R.id.item_name_row_view);
                vendorRow = (DmRowView) view.findViewById(R.id.vendor_row_view);
                modelRow = (DmRowView) view.findViewById(R.id.model_row_view);
                categoryRow = (DmRowView) view.findViewById(R.id.category_row_view);
                priceRow = (DmRowView) view.findViewById(R.id.price_row_view);
                availabilityRow = (DmRowView) view.findViewById(R.id.availability_row_view);
                descriptionRow = (DmRowView) view.findViewById(R.id.description_row_view);

                // The item name row shows typePrefix. The price uses the same formatter as the
                // price text above the pager.
                setRowText(brandRow, accessory.brandName);
                setRowText(itemNameRow, accessory.typePrefix);
                setRowText(vendorRow, accessory.vendor);
                setRowText(modelRow, accessory.model);
                setRowText(categoryRow, accessory.categoryName);

                String priceText = DealerUtils.formatStockAccessoryPrice(accessory);
                setRowText(priceRow, priceText);

                String availabilityText = DealerUtils.getAvailabilityText(accessory.availability, getContext());
                setRowText(availabilityRow, availabilityText);

                setRowText(descriptionRow, accessory.description);
            }

            /**
             * A row whose text AppUtils.isEmptyString reports as empty is hidden instead of shown
             * blank. Nothing here makes a hidden row visible again.
             */
            private void setRowText(DmRowView rowView, String text) {
                if (AppUtils.isEmptyString(text)) {
                    rowView.setVisibility(View.GONE);
                } else {
                    rowView.setText(text);
                }
            }

        }
    }
}
