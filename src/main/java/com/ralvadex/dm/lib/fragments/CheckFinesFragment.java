/*
 * Screen for looking up unpaid fines by a driver license number and a vehicle document number.
 * onViewCreated prefills both inputs, either from the user profile and a saved vehicle when the
 * remember checkbox was on at the last successful check, or from values kept in AppPrefs
 * otherwise. onCheckClicked validates the inputs and may first ask for a vehicle; checkFines then
 * queries FinesTaxesService and hands the list to the host activity if it implements
 * OnFinesResultListener. The same checkbox decides where the entered numbers are stored: in
 * AppPrefs when it is off, or on the user profile and the selected vehicle when it is on.
 */
package com.ralvadex.dm.lib.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvadex.dm.lib.AddCarActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.dialogs.BaseListDialog;
import com.ralvadex.dm.lib.dialogs.ErrorDialog2;
import com.ralvadex.dm.lib.dialogs.VehicleDialog;
import com.ralvadex.dm.lib.domain.User;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.domain.fines.Fine;
import com.ralvadex.dm.lib.domain.fines.FinesTaxesWrapper;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.fines.FinesTaxesService;
import com.ralvadex.dm.lib.sys.ActivityErrorSubscriber;
import com.ralvadex.dm.lib.sys.Analytics;
import com.ralvadex.dm.lib.sys.AppPrefs;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DialogSubscriber;
import com.ralvadex.dm.lib.sys.InnValidator;
import com.ralvadex.dm.lib.ui.PseudoSpinner;

import java.util.List;

public class CheckFinesFragment extends BaseFragment
{
    /**
     * Implemented by the host activity and picked up in onAttach; the last two arguments are the
     * values the search was made with.
     */
    public interface OnFinesResultListener
    {
        void onFinesResult(List<Fine> fines, boolean externalSearchPerformed, String driverLicense, String carDocument);
    }

    public static CheckFinesFragment newInstance()
    {
        CheckFinesFragment followFragment = new CheckFinesFragment();

        return followFragment;
    }

    private OnFinesResultListener resultListener;
    private EditText driverLicenseInput;
    private EditText carDocumentInput;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Analytics.logFinesScreenOpened();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_check_fines, parent, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        driverLicenseInput = (EditText) view.findViewById(R.id.fragment_check_fines_edit_driverLicense);
        carDocumentInput = (EditText) view.findViewById(R.id.fragment_check_fines_edit_carDocument);

        // Both inputs are uppercased as they are typed and capped at 10 characters.
        InputFilter[] filters = new InputFilter[]{
                new InputFilter.AllCaps(),
                new InputFilter.LengthFilter(10)
        };
        driverLicenseInput.setFilters(filters);
        carDocumentInput.setFilters(filters);

        carTitleText = (TextView) view.findViewById(R.id.fragment_check_fines_text_title_car);
        carSelector = (PseudoSpinner) view.findViewById(R.id.fragment_check_fines_car_selector);
        rememberCheckbox = (CheckBox) view.findViewById(R.id.fragment_check_fines_checkbox);

        // Tapping anywhere in the row toggles the checkbox, which in turn runs the change listener
        // below.
        View checkboxLayout = view.findViewById(R.id.fragment_check_fines_checkbox_layout);
        checkboxLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                rememberCheckbox.toggle();
            }
        });

        rememberCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                carTitleText.setVisibility(!isChecked ? View.GONE : View.VISIBLE);
                carSelector.setVisibility(!isChecked ? View.GONE : View.VISIBLE);

                // This runs only on checking; unchecking hides the car row but keeps
                // selectedVehicle.
                if(isChecked)
                {
                    autoSelectCar();
                }
            }
        });

        checkButton = view.findViewById(R.id.fragment_check_fines_button);
        carSelector.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                chooseCar();
            }
        });

        checkButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onCheckClicked();
            }
        });

        boolean isRemembered = AppPrefs.isFinesCarChecked(getActivity());
        // If this changes the checkbox state, the listener runs, so autoSelectCar can fill in a
        // car before restoreSavedCar sets the saved one.
        rememberCheckbox.setChecked(isRemembered);
        if(isRemembered)
        {
            // With remember on, the license comes from the user profile rather than from AppPrefs.
            String lastDriverLicense = UserRepository.getInstance().getUser().driverLicense;
            if(!TextUtils.isEmpty(lastDriverLicense))
            {
                driverLicenseInput.setText(lastDriverLicense);
            }
            restoreSavedCar();
        }
        else
        {
            // Hidden here directly because the change listener does not run when the state stays
            // unchanged.
            carTitleText.setVisibility(View.GONE);
            carSelector.setVisibility(View.GONE);

            driverLicenseInput.setText(AppPrefs.getFinesLastDriverLicense(getActivity()));
            carDocumentInput.setText(AppPrefs.getFinesLastRegCertNumber(getActivity()));
        }
    }


    TextView carTitleText;

    PseudoSpinner carSelector;

    CheckBox rememberCheckbox;
    private View checkButton;

    /**
     * A car is picked only when exactly one exists; with a null list, no vehicles or, say, two
     * vehicles, nothing is selected and the user picks through chooseCar.
     */
    final void autoSelectCar()
    {
        List<UserVehicle> vehicles = UserRepository.getInstance().getVehicles();
        if (vehicles == null || vehicles.size() != 1)
        {
            return;
        }

        UserVehicle vehicle = vehicles.get(0);
        selectVehicle(vehicle);
    }

    private void restoreSavedCar()
    {
        // The stored id was written by checkFines; if no vehicle in the repository matches it,
        // nothing is selected and pressing check opens the chooser first.
        String lastCarId = AppPrefs.getFinesLastCarId(getActivity());

        List<UserVehicle> vehicles = UserRepository.getInstance().getVehicles();
        UserVehicle vehicle = AppUtils.findVehicleById(vehicles, lastCarId);
        if (vehicle != null)
        {
            selectVehicle(vehicle);
        }
    }

    /**
     * Null until a car is picked; once set, it stays set even if the checkbox is later unchecked.
     */
    UserVehicle selectedVehicle;

    final void onCheckClicked()
    {
        String driverLicense = driverLicenseInput.getText().toString();
        String carDocumentNumber = carDocumentInput.getText().toString();

        // The checks run in order and stop at the first failure, each showing its own alert: empty
        // fields, then the license format, then the document format.
        if (driverLicense.isEmpty() || carDocumentNumber.isEmpty())
        {
            showEmptyFieldsAlert();
            return;
        }

        if (!InnValidator.isCyrillicCode(driverLicense))
        {
            showLicenseAlert();
            return;
        }

        if (!InnValidator.isMixedLetterCode(carDocumentNumber))
        {
            showCertAlert();
            return;
        }

        // With remember on, a car is required, so the chooser opens instead of a search; the user
        // must press check again after picking.
        if (rememberCheckbox.isChecked() && selectedVehicle == null)
        {
            chooseCar();
            return;
        }

        // The saves run right after the search starts, not after it succeeds, so the values are
        // stored even if the search then fails.
        checkFines(driverLicense, carDocumentNumber);
        saveDriverLicense(driverLicense);
        saveCtcNumber(carDocumentNumber);
    }

    private void checkFines(final String driverLicense, final String carDocumentNumber)
    {
        // Stays disabled until onNext or onError re-enables it, which blocks repeated searches.
        checkButton.setEnabled(false);
        FinesTaxesService.getInstance()
                .getUnpaidFines(driverLicense, carDocumentNumber)
                .subscribe(new DialogSubscriber<FinesTaxesWrapper<Fine>>(getMainActivity())
                {
                    @Override
                    public void onNext(FinesTaxesWrapper<Fine> wrapper)
                    {
                        List<Fine> result = wrapper.objectList;
                        if (resultListener != null)
                        {
                            resultListener.onFinesResult(result, wrapper.externalSearchPerformed,
                                    driverLicense, carDocumentNumber);
                        }

                        // The checkbox state and car id are read when the result arrives and are
                        // stored only after a successful search; the id is null when remember is
                        // off or no car is selected.
                        AppPrefs.setFinesCarChecked(CheckFinesFragment.this.getActivity(), rememberCheckbox.isChecked());
                        String carId = rememberCheckbox.isChecked() && selectedVehicle != null ? selectedVehicle.vehicleId : null;
                        AppPrefs.setFinesLastCarId(CheckFinesFragment.this.getActivity(), carId);

                        Analytics.logFinesChecked(rememberCheckbox.isChecked());

                        checkButton.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable t)
                    {
                        // The button is re-enabled after the superclass has handled the error.
                        super.onError(t);

                        checkButton.setEnabled(true);
                    }
                });
    }

    private void saveCtcNumber(String carDocumentNumber)
    {
        // When remember is off or no car is selected, the number goes only to AppPrefs.
        boolean isReusingVehicle = selectedVehicle != null && rememberCheckbox.isChecked();

        if (!isReusingVehicle)
        {
            AppPrefs.setFinesLastRegCertNumber(getActivity(), carDocumentNumber);
            return;
        }

        // The vehicle object is changed before the server call; once updateVehicle emits,
        // replaceVehicle puts it into the repository, and errors go to ActivityErrorSubscriber.
        if (isCtcChanged(carDocumentNumber))
        {
            selectedVehicle.ctcNumber = carDocumentNumber;
            UserRepository.getInstance().updateVehicle(selectedVehicle).doOnNext(new rx.functions.Action1()
            {
                @Override
                public void call(Object o)
                {
                    UserRepository.getInstance().replaceVehicle(selectedVehicle);
                }
            }).subscribe(new ActivityErrorSubscriber(getActivity()));
        }
    }

    /**
     * True for a non-empty input that differs from the stored value, e.g. "AB12" against "CD34" or
     * against null; an empty input never counts as a change.
     */
    private boolean isCtcChanged(String carDocumentNumber)
    {
        String serverValue = selectedVehicle.ctcNumber;
        return !TextUtils.isEmpty(carDocumentNumber) &&
                !carDocumentNumber.equals(serverValue);
    }

    private void saveDriverLicense(String driverLicense)
    {
        // The flag is true when remember is off, and the license is then kept in AppPrefs;
        // otherwise the profile is updated only if the license differs.
        boolean isReusingDriverLicense = !rememberCheckbox.isChecked();
        if (isReusingDriverLicense)
        {
            AppPrefs.setFinesLastDriverLicense(getActivity(), driverLicense);
        }
        else
        {
            if (isDriverLicenseChanged(driverLicense))
            {
                // The object returned by getUser gets the new license and is then sent through
                // updateUser.
                User user = UserRepository.getInstance().getUser();
                user.driverLicense = driverLicense;
                UserRepository.getInstance().updateUser(user).subscribe(new ActivityErrorSubscriber(getActivity()));
            }
        }
    }

    /**
     * Same rule as isCtcChanged, compared against the license in the user profile.
     */
    private boolean isDriverLicenseChanged(String driverLicense)
    {
        String serverValue = UserRepository.getInstance().getUser().driverLicense;
        return !TextUtils.isEmpty(driverLicense) &&
                !driverLicense.equals(serverValue);
    }

    /**
     * Each alert opens an ErrorDialog2 with a fixed message; the caller returns right after, so no
     * search runs.
     */
    private void showEmptyFieldsAlert()
    {
        new ErrorDialog2(getActivity(), R.string.FinesTaxes_Check_Alert_FinesCertAndLicense).showDialog();
    }

    private void showLicenseAlert()
    {
        new ErrorDialog2(getActivity(), R.string.FinesTaxes_Check_Alert_FinesLicense).showDialog();
    }

    private void showCertAlert()
    {
        new ErrorDialog2(getActivity(), R.string.FinesTaxes_Check_Alert_FinesCert).showDialog();
    }

    /**
     * The document input is replaced only when the vehicle has a non-empty ctcNumber; otherwise
     * the typed number stays.
     */
    private void selectVehicle(UserVehicle selectedVehicle)
    {
        this.selectedVehicle = selectedVehicle;
        carSelector.setText(selectedVehicle.getVehicleName());

        boolean userSetCarDocumentNumber = !TextUtils.isEmpty(selectedVehicle.ctcNumber);
        if (userSetCarDocumentNumber)
        {
            carDocumentInput.setText(selectedVehicle.ctcNumber);
        }
    }


    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Results are dropped when the host does not implement the interface, because
        // resultListener then stays null.
        if (context instanceof OnFinesResultListener)
        {
            resultListener = (OnFinesResultListener) context;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A result is taken only with result code -1 (Activity.RESULT_OK) while the fragment is
        // still added; the "car" extra is then read as a UserVehicle and selected.
        if ((requestCode == 1 || resultCode == 562) && resultCode == -1 && isAdded())
        {
            UserVehicle userVehicle = (UserVehicle) data.getSerializableExtra("car");
            selectVehicle(userVehicle);
        }
    }

    final void chooseCar()
    {
        List<UserVehicle> vehicles = UserRepository.getInstance().getVehicles();
        // With no vehicles, the add-car screen opens directly instead of an empty list.
        if (AppUtils.isCollectionEmpty(vehicles))
        {
            addCar();
            return;
        }

        VehicleDialog vehicleDialog = new VehicleDialog(getActivity(), vehicles);
        vehicleDialog.setCallback(new BaseListDialog.PagedItemCallback<UserVehicle>()
        {
            @Override
            public void onPreviousRequested()
            {

            }

            // The dialog's next action leads to adding a new car; the previous and cancel actions
            // do nothing.
            @Override
            public void onNextRequested()
            {
                addCar();
            }

            @Override
            public void onItemSelected(UserVehicle item)
            {
                selectVehicle(item);
            }

            @Override
            public void onCancelled()
            {

            }
        });
        vehicleDialog.show();

    }

    private void addCar()
    {
        Intent addCarIntent = new Intent(getActivity(), AddCarActivity.class);

        // Request code 1 is one of the codes that onActivityResult accepts.
        startActivityForResult(addCarIntent, 1);
    }
}
