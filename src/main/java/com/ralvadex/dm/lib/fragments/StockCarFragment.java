/*
 * Loads one stock car by its id and shows it as a detail screen with a price line, a photo pager
 * and two tabs. The id and the new-or-used flag come from the arguments, and that flag picks which
 * API call fetches the car. Once the request succeeds, hideProgress fills the screen and builds a
 * CarPagerAdapter, which copies the loaded StockItem into each tab fragment's arguments. The
 * dealer tab lets the user pick a dealer that has the car in stock, then call, ask for a callback
 * or book a test drive. The specs tab lists the car's fields and hides rows that have no data.
 * AppConfig flags change titles, texts and which rows are shown.
 */
package com.ralvadex.dm.lib.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.internal.util.Predicate;
import com.ralvadex.dm.lib.BaseActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.ServiceActivity;
import com.ralvadex.dm.lib.ServiceRegistrationActivity;
import com.ralvadex.dm.lib.dialogs.BaseListDialog;
import com.ralvadex.dm.lib.dialogs.ErrorDialog;
import com.ralvadex.dm.lib.dialogs.LoadingDialog;
import com.ralvadex.dm.lib.dialogs.StockDealerDialog;
import com.ralvadex.dm.lib.domain.OrderCallEntity;
import com.ralvadex.dm.lib.domain.StockDealer;
import com.ralvadex.dm.lib.domain.StockItem;
import com.ralvadex.dm.lib.network.ApiClient;
import com.ralvadex.dm.lib.network.ApiSpiceRequest;
import com.ralvadex.dm.lib.network.BaseRequestListener;
import com.ralvadex.dm.lib.sys.Analytics;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.ralvadex.dm.lib.ui.DmRowView;

import java.util.ArrayList;

public final class StockCarFragment extends StockItemDetailFragment {

    /**
     * Set only by a successful load in loadData, and read by hideProgress, showPrice and the pager
     * adapter, so it is null until that request succeeds.
     */
    private StockItem stockItem;
    private String carId;
    private boolean newCarsFlag;
    private String dealerId;

    /**
     * The bundle is read back by readArguments under the keys "car_id", "new_cars_flag" and
     * "dealer_id".
     */
    public static StockCarFragment newInstance(Bundle args) {
        StockCarFragment fragment = new StockCarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void readArguments(Bundle args) {
        // With null arguments all three fields keep their defaults, and loadData then does nothing
        // because carId stays null.
        if (args != null) {
            carId = args.getString("car_id");
            newCarsFlag = args.getBoolean("new_cars_flag");
            dealerId = args.getString("dealer_id");
        }
    }

    @Override
    protected void restoreState(Bundle bundle) {
        // Writes the three values under the same keys that readArguments reads, so a bundle filled
        // here can be read back through readArguments.
        bundle.putString("car_id", carId);
        bundle.putBoolean("new_cars_flag", newCarsFlag);
        bundle.putString("dealer_id", dealerId);
    }

    @Override
    protected void loadData() {
        // Without an id there is nothing to request, so no request is sent and hideProgress is
        // never reached from here.
        if (carId == null) {
            return;
        }

        getNetworkApi().execute(
                new ApiSpiceRequest(StockItem.class) {
                    @Override
                    public Object loadDataFromNetwork() throws Exception {
                        return fetchStockItem();
                    }

                    public StockItem fetchStockItem() throws Exception {
                        // New and used cars come from different API methods, and both are given
                        // the same carId.
                        if (newCarsFlag) {
                            return ((ApiClient) getService()).getApi().getStockCar(carId);
                        } else {
                            return ((ApiClient) getService()).getApi().getUsedStockCar(carId);
                        }
                    }
                }, new BaseRequestListener<StockItem>() {
                    @Override
                    public void onSuccess(StockItem carInfo) {
                        // The field must be set before hideProgress runs, because hideProgress and
                        // the adapter it creates read it at once.
                        stockItem = carInfo;
                        hideProgress();
                    }
                });
    }

    /**
     * Shows the loaded car: detail tabs, price and photos.
     */
    @Override
    protected void hideProgress() {
        // Dereferences stockItem without a null check, so it relies on being called after a
        // successful load.
        showContent();

        // The adapter is created only now that stockItem is set, because it copies that field into
        // each tab's arguments when the tab is created.
        CarPagerAdapter carPagerAdapter = new CarPagerAdapter(getChildFragmentManager(), getActivity());

        detailsPager.setAdapter(carPagerAdapter);
        tabLayout.setViewPager(detailsPager);
        showPrice();

        // A missing or empty photo list is turned into a list with one null entry. The photos
        // pager always gets at least one item, passed along with the placeholder drawable.
        if (stockItem.imageUrls == null) {
            stockItem.imageUrls = new ArrayList<String>();
        }
        if (stockItem.imageUrls.isEmpty()) {
            stockItem.imageUrls.add(null);
        }
        setupPhotosPager(photosPager, getContext(), stockItem.imageUrls, R.drawable.stock_car_placeholder);
    }

    /**
     * Formats car's price and shows it on screen
     */
    private void showPrice() {
        String text;
        // The price text is used only when AppUtils.shouldShowPrice approves it for this car type.
        // Otherwise a "not available" string is picked, and the flavor flags are checked in the
        // order autocenter, BRP, moto, then the default.
        if (AppUtils.shouldShowPrice(stockItem.price, newCarsFlag)) {
            text = DealerUtils.formatStockItemPrice(stockItem);
        } else if (AppConfig.isAutocenter) {
            text = getResources().getString(R.string.PriceNotAvailableAutocenter);
        } else if (AppConfig.brp) {
            text = getResources().getString(R.string.PriceNotAvailableBRP);
        } else if (AppConfig.moto) {
            text = getResources().getString(R.string.PriceNotAvailableMoto);
        } else {
            text = getResources().getString(R.string.PriceNotAvailable);
        }
        // The year is appended only when it is positive. With prodYear 2015 the text becomes
        // "<price or not-available text>, " followed by the formatted year, and with prodYear 0 it
        // stays the price text alone.
        if (stockItem.prodYear > 0) {
            text += ", " + AppUtils.formatYear(getContext(), stockItem.prodYear);
        }
        priceTextView.setText(text);
    }

    /**
     * Dealer tab. It needs a serialized StockItem under "car" plus "new_cars_flag", and it may
     * take "dealer_id" to preselect a dealer. All three buttons act on selectedDealer, and
     * updateButtons keeps their enabled state in step with it.
     */
    public static class DealerTabFragment extends BaseFragment {
        private ErrorDialog dialog;

        private StockItem car;
        /**
         * Null means no dealer is chosen. The call and callback actions do nothing while it is
         * null, and so does the test-drive action when canTestDrive is true.
         */
        private StockDealer selectedDealer;
        /**
         * The dealer whose id matched the "dealer_id" argument, looked up once in onCreate among
         * the in-stock dealers.
         */
        private StockDealer initialDealer;
        DmRowView dealerRow;
        Button callButton;
        Button testDriveButton;
        Button callbackButton;
        private boolean newCarsFlag;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // At least car and newCarsFlag flag should be available as
            // arguments.
            car = (StockItem) getArguments()
                    .getSerializable("car");
            newCarsFlag = getArguments().getBoolean("new_cars_flag");

            // Filter out dealers that have no cars in stock
            car.dealers = AppUtils.filterList(car.dealers, new Predicate<StockDealer>() {
                @Override
                public boolean apply(StockDealer dealer) {
                    return dealer.HasInStock;
                }
            });

            String initialDealerId = getArguments().getString("dealer_id");
            // An empty or missing id skips the lookup. Otherwise the first dealer whose DealerId
            // equals it is kept, and if none matches, initialDealer stays null.
            if (!TextUtils.isEmpty(initialDealerId)) {
                for (StockDealer dealer : car.dealers) {
                    if (dealer.DealerId.equals(initialDealerId)) {
                        initialDealer = dealer;
                        break;
                    }
                }
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(
                    R.layout.fragment_stock_car_details_dealer_tab, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            callButton = ((Button) view.findViewById(R.id.call_button));
            callbackButton = ((Button) view.findViewById(R.id.callback_button));
            testDriveButton = ((Button) view.findViewById(R.id.testdrive_button));

            dealerRow = (DmRowView) view.findViewById(R.id.select_dealer);
            // Only the autocenter, moto and BRP flavors override the row title. In any other
            // flavor the title set in the layout stays.
            if (AppConfig.isAutocenter) {
                dealerRow.setTitle(R.string.ActivityServiceRegistration_TextAutocenter);
            } else if (AppConfig.moto) {
                dealerRow.setTitle(R.string.ActivityServiceRegistration_TextMotocenter);
            } else if (AppConfig.brp) {
                dealerRow.setTitle(R.string.ActivityServiceRegistration_TextBRPcenter);
            }

            // The button text is changed only when the test-drive request flow in the click
            // handler below applies. Otherwise the layout text stays and the button opens the
            // service registration screen.
            if (canTestDrive()) {
                testDriveButton.setText(R.string.StockCar_SendTD);
            }

            // Initial state before any dealer is known. The test-drive button starts enabled, and
            // updateButtons changes it only when both serviceCallback and canTestDrive are true.
            callButton.setEnabled(false);
            callbackButton.setEnabled(false);
            testDriveButton.setEnabled(true);

            callbackButton.setVisibility(AppConfig.serviceCallback ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Choosing a dealer in the dialog selects it, while cancelling the dialog clears any
            // earlier choice, because onCancelled passes null.
            dealerRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StockDealerDialog dialog = new StockDealerDialog(getActivity(), car.dealers);
                    dialog.setCallback(new BaseListDialog.ItemCallback<StockDealer>() {
                        @Override
                        public void onItemSelected(StockDealer dealer) {
                            selectDealer(dealer);
                        }

                        @Override
                        public void onCancelled() {
                            selectDealer(null);
                        }

                    });
                    dialog.show();
                }
            });

            // A single in-stock dealer is always selected automatically, even over a different
            // initialDealer. With zero dealers and no match nothing is selected, and the
            // dealer-bound buttons stay disabled.
            if (car.dealers.size() == 1) {
                selectDealer(car.dealers.get(0));
            } else if (initialDealer != null) {
                selectDealer(initialDealer);
            }

            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedDealer != null) {
                        AppUtils.callFromListWithAnalytics(getActivity(),
                                selectedDealer.DealerId, selectedDealer.Phones,
                                car.brandName, car.modelName, newCarsFlag);
                    }
                }
            });

            // Shared by the callback and test-drive confirmations, so both send the same
            // order-call request for the selected dealer and car. The loading dialog is shown
            // before the request starts.
            final DialogInterface.OnClickListener orderConfirmListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getOrderCallback().show();
                    Analytics.logCallbackRequest(newCarsFlag);

                    orderCall2(selectedDealer, car);
                }
            };

            callbackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedDealer != null) {

                        // With a complete profile the user confirms in a yes/no dialog first.
                        // Otherwise the registration screen is opened with request code 559, and
                        // onActivityResult then sends the order without asking again.
                        if (AppUtils.isProfileComplete(getActivity())) {
                            DealerUtils.createYesNoDialog(
                                    getActivity(),
                                    getString(R.string.ActivityOrderCall_AlertSubmitTitle,
                                            selectedDealer.Name),
                                    orderConfirmListener, null).show();
                        } else {
                            startActivityForResult(
                                    AppUtils.getRegistrationIntent(getActivity()),
                                    559);
                        }


                    }
                }
            });

            testDriveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When canTestDrive is true, this follows the same confirm-or-register flow as
                    // the callback button. When it is false, it opens ServiceRegistrationActivity
                    // in the test-drive category instead, which works with or without a selected
                    // dealer.
                    if (canTestDrive()) {
                        if (selectedDealer != null) {
                            if (AppUtils.isProfileComplete(getActivity())) {
                                DealerUtils.createYesNoDialog(
                                        getActivity(),
                                        getString(R.string.NevaTestDriveCall_AlertSubmitTitle),
                                        orderConfirmListener, null).show();
                            } else {
                                startActivityForResult(
                                        AppUtils.getRegistrationIntent(getActivity()),
                                        559);
                            }

                        }
                    } else {
                        Intent intent = new Intent(getActivity(),
                                ServiceRegistrationActivity.class);
                        // The test-drive car id is passed only when it is non-empty and not equal
                        // to the literal compared here. Otherwise the extra is left out entirely.
                        if (!TextUtils.isEmpty(car.testDriveCarId)
                                && !"00000000-0000-0000-0000-000000000000"
                                .equals(car.testDriveCarId)) {
                            intent.putExtra(
                                    "init_test_drive_id",
                                    car.testDriveCarId);
                        }

                        if (selectedDealer != null) {
                            intent.putExtra(
                                    "init_test_drive_stock_dealer_id",
                                    selectedDealer.DealerId);
                        }
                        intent.putExtra(
                                "state",
                                ServiceActivity.ServiceCategory.TD.getId());
                        startActivity(intent);
                    }
                }
            });

            // Runs after the possible auto-selection above, so the buttons reflect whatever dealer
            // is selected by then.
            updateButtons();
        }

        /**
         * Does nothing when no dealer is selected. This matters when it is reached from
         * onActivityResult, where no null check is made before the call.
         */
        private void orderCall2(final StockDealer dealer, final StockItem car) {
            if (dealer == null) {
                return;
            }

            getNetworkApi().execute(
                    new ApiSpiceRequest(
                            OrderCallEntity.class) {
                        @Override
                        public Object loadDataFromNetwork() throws Exception {
                            return submitOrderCall();
                        }

                        // Three API calls run in order inside the request: the dealer is marked as
                        // a favorite, the client cache is cleared, and then the order call is
                        // posted with the dealer's id and name and the car id. A failure in any
                        // step throws out of the request before the later steps run.
                        public OrderCallEntity submitOrderCall() throws Exception {
                            ((ApiClient) getService()).getApi().makeFavorite(
                                    dealer.DealerId, new Object());
                            ((ApiClient) getService()).clearCache();

                            OrderCallEntity orderParams = new OrderCallEntity();
                            orderParams.dealerId = dealer.DealerId;
                            orderParams.dealerName = dealer.Name;
                            orderParams.carId = car.id;
                            return ((ApiClient) getService()).getApi().orderCall(
                                    orderParams);
                        }
                    }, new BaseRequestListener<OrderCallEntity>(getActivity(),
                            getOrderCallback()) {
                        @Override
                        public void onSuccess(OrderCallEntity result) {
                            // After a successful order the callback button is disabled, so a
                            // second callback can't be requested from this tab. A later
                            // selectDealer or updateButtons call can enable it again.
                            callbackButton.setEnabled(false);
                            Analytics.logCallbackOrdered();
                            // The success dialog's click handler is empty, so it does nothing
                            // extra when tapped.
                            new ErrorDialog(
                                    activity,
                                    R.layout.information_dialog_layout,
                                    activity.getResources().getString(
                                            R.string.ActivityCarInsurance_Success),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).show();
                        }
                    });
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode,
                                     Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            // Matches the code passed to startActivityForResult by both registration paths. Only
            // RESULT_OK triggers the order, so a cancelled registration sends nothing.
            if (requestCode == 559
                    && resultCode == Activity.RESULT_OK) {
                orderCall2(selectedDealer, car);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }

        /**
         * Null clears the row text. Every path that changes the selection ends in updateButtons.
         */
        private void selectDealer(StockDealer dealer) {
            selectedDealer = dealer;
            if (selectedDealer != null) {
                dealerRow.setText(dealer.Name);
            } else {
                dealerRow.clearText();
            }
            updateButtons();
        }

        // Enable buttons only in case we have selected some dealer
        private void updateButtons() {
            // The call button depends only on the selection. The callback and test-drive buttons
            // are changed only when serviceCallback is on, and test-drive only when canTestDrive
            // also holds.
            callButton.setEnabled(selectedDealer != null);
            if (AppConfig.serviceCallback) {
                callbackButton.setEnabled(selectedDealer != null);
                if(canTestDrive()) {
                    testDriveButton.setEnabled(selectedDealer != null);

                }
            }
        }

        /**
         * Assumes the host activity is a BaseActivity, and throws ClassCastException otherwise.
         */
        private LoadingDialog getOrderCallback() {
            return ((BaseActivity) getActivity()).getLoadingDialog();
        }

        /**
         * Test-drive requests through this tab apply only to used cars, and only when the
         * serviceTd flag is on. For example, a new car always gets false here.
         */
        private boolean canTestDrive() {
            return AppConfig.serviceTd && !newCarsFlag;
        }

        @Override
        protected String getPreviousScreen() {
            return "Shop";
        }
    }

    /**
     * Specs tab. It reads the serialized StockItem and the new-or-used flag from its arguments and
     * fills one row per field, hiding rows whose data is missing.
     */
    public static class SpecsTabFragment extends BaseFragment {
        private StockItem car;
        private boolean newCarsFlag;

        private DmRowView brandRow;
        private DmRowView modelRow;
        private DmRowView modificationRow;
        private DmRowView priceRow;
        private DmRowView colorRow;
        private DmRowView yearRow;
        private DmRowView transmissionRow;
        private DmRowView engineRow;
        private DmRowView enginePowerRow;
        private DmRowView complectRow;
        private DmRowView descRow;
        private DmRowView vinRow;
        private DmRowView bodyTypeRow;
        private DmRowView driveTypeRow;
        private DmRowView updatedRow;
        private DmRowView mileageRow;
        private DmRowView availabilityRow;
        private DmRowView availabilityDescRow;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            car = (StockItem) getArguments()
                    .getSerializable("car");
            newCarsFlag = getArguments().getBoolean("new_cars_flag");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(
                    R.layout.fragment_stock_car_details_specs_tab, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            brandRow = ((DmRowView) view.findViewById(R.id.brand));
            modelRow = ((DmRowView) view.findViewById(R.id.model));
            modificationRow = ((DmRowView) view.findViewById(R.id.modification));
            priceRow = ((DmRowView) view.findViewById(R.id.price));
            colorRow = ((DmRowView) view.findViewById(R.id.color));
            yearRow = ((DmRowView) view.findViewById(R.id.year));
            transmissionRow = ((DmRowView) view.findViewById(R.id.transmission));
            engineRow = ((DmRowView) view.findViewById(R.id.engine));
            enginePowerRow = ((DmRowView) view.findViewById(R.id.enginepower));
            complectRow = ((DmRowView) view.findViewById(R.id.complect));
            descRow = ((DmRowView) view.findViewById(R.id.desc));
            vinRow = ((DmRowView) view.findViewById(R.id.vin));
            bodyTypeRow = ((DmRowView) view.findViewById(R.id.bodytype));
            driveTypeRow = ((DmRowView) view.findViewById(R.id.drivetype));
            updatedRow = ((DmRowView) view.findViewById(R.id.updated));
            mileageRow = ((DmRowView) view.findViewById(R.id.mileage));
            availabilityRow = ((DmRowView) view.findViewById(R.id.availability));
            availabilityDescRow = ((DmRowView) view.findViewById(R.id.availability_description));

            // Show mileage for "old" car
            mileageRow.setVisibility(newCarsFlag ? View.GONE : View.VISIBLE);

            // BRP hides most identity and drivetrain rows, while moto hides only the transmission
            // and engine rows.
            if (AppConfig.brp) {
                // Just hide up some stuff for BRP
                transmissionRow.setVisibility(View.GONE);
                complectRow.setVisibility(View.GONE);
                driveTypeRow.setVisibility(View.GONE);
                vinRow.setVisibility(View.GONE);
                modificationRow.setVisibility(View.GONE);
                bodyTypeRow.setVisibility(View.GONE);
                updatedRow.setVisibility(View.GONE);
                brandRow.setVisibility(View.GONE);
                modelRow.setVisibility(View.GONE);
                mileageRow.setVisibility(View.GONE);
            } else if (AppConfig.moto) {
                transmissionRow.setVisibility(View.GONE);
                enginePowerRow.setVisibility(View.GONE);
                engineRow.setVisibility(View.GONE);
            }

            // With a null car every row keeps its layout visibility and text, apart from the
            // hiding done above.
            if (car != null) {
                if (AppUtils.isEmptyString(car.brandName)) {
                    brandRow.setVisibility(View.GONE);
                }
                if (AppUtils.isEmptyString(car.modelName)) {
                    modelRow.setVisibility(View.GONE);
                }
                if (AppUtils.isEmptyString(car.modifName)) {
                    modificationRow.setVisibility(View.GONE);
                }
                if (!AppUtils.shouldShowPrice(car.price, newCarsFlag)) {
                    priceRow.setVisibility(View.GONE);
                }

                if (AppUtils.isEmptyString(car.color)) {
                    colorRow.setVisibility(View.GONE);
                }
                if (car.prodYear <= 0) {
                    yearRow.setVisibility(View.GONE);
                }

                if (AppUtils.isEmptyString(car.transmissionType)) {
                    transmissionRow.setVisibility(View.GONE);
                }
                if (AppUtils.isEmptyString(car.engineType)) {
                    engineRow.setVisibility(View.GONE);
                }
                // Engine power and mileage use -1 as the "no value" marker, so a value of 0 is
                // still shown. The year row instead hides for any value of 0 or below.
                if (car.engineForce == -1) {
                    enginePowerRow.setVisibility(View.GONE);
                }
                if (AppUtils.isEmptyString(car.complectName)) {
                    complectRow.setVisibility(View.GONE);
                }
                if (AppUtils.isEmptyString(car.description)) {
                    descRow.setVisibility(View.GONE);
                }
                if (AppUtils.isEmptyString(car.vin)) {
                    vinRow.setVisibility(View.GONE);
                }
                if (AppUtils.isEmptyString(car.bodyType)) {
                    bodyTypeRow.setVisibility(View.GONE);
                }
                if (AppUtils.isEmptyString(car.driveType)) {
                    driveTypeRow.setVisibility(View.GONE);
                }
                if (car.updated == null) {
                    updatedRow.setVisibility(View.GONE);
                }
                if (car.mileage == -1) {
                    mileageRow.setVisibility(View.GONE);
                }
                // At most one of the two availability rows is visible. A description hides the
                // availability row and shows the description row. With no description, the
                // availability row shows only when availability is non-null.
                if (car.availability == null
                        || !AppUtils.isEmptyString(car.availabilityDescription)) {
                    availabilityRow.setVisibility(View.GONE);
                }
                if (AppUtils.isEmptyString(car.availabilityDescription)) {
                    availabilityDescRow.setVisibility(View.GONE);
                }

                // Text is set on every row, including hidden ones, so the numeric rows get strings
                // such as "-1" even when they are hidden.
                brandRow.setText(car.brandName);
                modelRow.setText(car.modelName);
                modificationRow.setText(car.modifName);
                priceRow.setText(DealerUtils.formatStockItemPrice(car));
                colorRow.setText(car.color);
                yearRow.setText(String.valueOf(car.prodYear));
                transmissionRow.setText(car.transmissionType);
                engineRow.setText(car.engineType);
                enginePowerRow.setText(String.valueOf(car.engineForce));
                complectRow.setText(car.complectName);
                // HTML in the description is turned into plain text, and a null description
                // becomes an empty string.
                descRow.setText(Html.fromHtml(car.description != null ? car.description : "").toString());
                vinRow.setText(car.vin);
                bodyTypeRow.setText(car.bodyType);
                driveTypeRow.setText(car.driveType);
                updatedRow.setText(DealerUtils.formatDateDefault(car.updated));
                mileageRow.setText(String.valueOf(car.mileage));

                // The availability row gets the text chosen by DealerUtils from both the
                // availability value and the description.
                String availabilityOrText = DealerUtils.getAvailabilityOrText(
                        car.availability, car.availabilityDescription, getContext());
                availabilityRow.setText(availabilityOrText);
                availabilityDescRow.setText(car.availabilityDescription);
            }
        }
    }

    /**
     * Not static, so each tab it creates reads carId, stockItem, newCarsFlag and dealerId from the
     * enclosing fragment at the moment getItem runs.
     */
    class CarPagerAdapter extends FragmentPagerAdapter {

        Context context;

        public CarPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int number) {
            Fragment fragment;
            // Position 0 is the dealer tab and any other position is the specs tab. Both get an
            // identical bundle, and each reads only the keys it needs.
            if (number == 0) {
                fragment = new DealerTabFragment();
            } else {
                fragment = new SpecsTabFragment();
            }
            Bundle args = new Bundle();
            args.putString("car_id", StockCarFragment.this.carId);
            args.putSerializable("car", StockCarFragment.this.stockItem);
            args.putBoolean("new_cars_flag", StockCarFragment.this.newCarsFlag);
            args.putString("dealer_id", StockCarFragment.this.dealerId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, so getItem is only asked for positions 0 and 1.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The first tab's title follows the same flavor order as the dealer row title:
            // autocenter, then moto, then BRP, then the default. Positions other than 0 and 1 get
            // an empty title.
            if (position == 0) {
                if (AppConfig.isAutocenter) {
                    return context.getString(R.string.Stocks_AutocentersTab);
                } else if (AppConfig.moto) {
                    return context.getString(R.string.Stocks_MotocentersTab);
                } else if (AppConfig.brp) {
                    return context.getString(R.string.Stocks_BRPcentersTab);
                } else {
                    return context.getString(R.string.Stocks_DealersTab);
                }
            } else if (position == 1) {
                return context.getString(R.string.Stocks_SpecsTab);
            } else {
                return "";
            }
        }



    }
}
