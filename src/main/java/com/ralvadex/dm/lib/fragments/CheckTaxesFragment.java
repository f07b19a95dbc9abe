/*
 * Screen for looking up unpaid taxes by an INN number. bindViews prefills the number from the user
 * profile when remember was on at the last successful check, or from AppPrefs otherwise, and wires
 * the check button. A click validates the trimmed number and stores it in the profile or in
 * AppPrefs; checkTaxes then queries FinesTaxesService and passes the list to the host if it
 * implements OnTaxesResultListener.
 */
package com.ralvadex.dm.lib.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.dialogs.ErrorDialog2;
import com.ralvadex.dm.lib.domain.User;
import com.ralvadex.dm.lib.domain.fines.FinesTaxesWrapper;
import com.ralvadex.dm.lib.domain.fines.Tax;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.fines.FinesTaxesService;
import com.ralvadex.dm.lib.sys.ActivityErrorSubscriber;
import com.ralvadex.dm.lib.sys.Analytics;
import com.ralvadex.dm.lib.sys.AppPrefs;
import com.ralvadex.dm.lib.sys.DialogSubscriber;
import com.ralvadex.dm.lib.sys.InnValidator;

import java.util.List;

public class CheckTaxesFragment extends BaseFragment
{

    /**
     * Implemented by the host activity and picked up in onAttach; inn is the number the search was
     * made with.
     */
    public interface OnTaxesResultListener
    {
        void onTaxesResult(List<Tax> taxes, boolean externalSearchPerformed, String inn);
    }

    /**
     * The number shown at start.
     */
    String inn;

    EditText innInput;

    CheckBox rememberCheckbox;

    private Button checkButton;

    public static CheckTaxesFragment newInstance()
    {
        CheckTaxesFragment followFragment = new CheckTaxesFragment();
        return followFragment;
    }

    private OnTaxesResultListener resultListener;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Analytics.logTaxesScreenOpened();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_check_taxes, parent, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
    }

    private void bindViews(View view)
    {
        innInput = (EditText) view.findViewById(R.id.fragment_check_taxes_edit_inn);
        rememberCheckbox = (CheckBox) view.findViewById(R.id.fragment_check_taxes_checkbox);
        checkButton = (Button) view.findViewById(R.id.fragment_check_taxes_button);

        View checkboxLayout = view.findViewById(R.id.fragment_check_taxes_checkbox_layout);
        checkboxLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                rememberCheckbox.toggle();
            }
        });

        // The remembered flag is written only by a successful search in checkTaxes.
        boolean isRemembered = AppPrefs.isTaxesChecked(getActivity());
        rememberCheckbox.setChecked(isRemembered);
        if (isRemembered)
        {
            inn = UserRepository.getInstance().getUser().inn;
        }
        else
        {
            inn = AppPrefs.getTaxesLastInn(getActivity());
        }

        // With no stored number, the input keeps its layout text.
        if (!TextUtils.isEmpty(inn))
        {
            innInput.setText(inn);
        }

        checkButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Trimmed so that surrounding spaces neither fail validation nor get saved.
                String userInn = innInput.getText().toString().trim();
                // An invalid number shows an alert, and nothing is saved or searched.
                if (!InnValidator.isValidInn(userInn))
                {
                    showInnAlert();
                    return;
                }

                // With remember on, the profile is updated only when the number differs from the
                // profile's; nothing is written locally.
                if (rememberCheckbox.isChecked())
                {
                    if (!userInn.equals(UserRepository.getInstance().getUser().inn))
                    {
                        saveInn(userInn);
                    }
                }
                else
                {
                    AppPrefs.setTaxesLastInn(getActivity(), userInn);
                }

                // The search starts right after the save is sent, without waiting for it to
                // finish.
                checkTaxes(userInn);
            }
        });
    }

    private void checkTaxes(final String inn)
    {
        // Stays disabled until the result or an error re-enables it, so only one search runs at a
        // time.
        checkButton.setEnabled(false);
        FinesTaxesService.getInstance()
                .getUnpaidTaxes(inn)
                .subscribe(new DialogSubscriber<FinesTaxesWrapper<Tax>>(getMainActivity())
                {
                    @Override
                    public void onNext(FinesTaxesWrapper<Tax> wrapper)
                    {
                        List<Tax> result = wrapper.objectList;
                        if (resultListener != null)
                        {
                            resultListener.onTaxesResult(result, wrapper.externalSearchPerformed, inn);
                        }
                        // The checkbox state is read when the result arrives and stored only after
                        // success, so it decides how the screen is prefilled next time.
                        AppPrefs.setTaxesChecked(CheckTaxesFragment.this.getActivity(), rememberCheckbox.isChecked());

                        Analytics.logTaxesChecked(rememberCheckbox.isChecked());

                        checkButton.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable t)
                    {
                        super.onError(t);

                        checkButton.setEnabled(true);
                    }
                });
    }

    /**
     * The profile object from getUser gets the new number and is sent through updateUser; errors
     * are reported by ActivityErrorSubscriber.
     */
    private void saveInn(String inn)
    {
        User user = UserRepository.getInstance().getUser();
        user.inn = inn;
        UserRepository.getInstance().updateUser(user).subscribe(new ActivityErrorSubscriber(getActivity()));
    }

    final void showInnAlert()
    {
        new ErrorDialog2(getActivity(), R.string.FinesTaxes_Check_Alert_TaxesINN).showDialog();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Without the interface on the host, results are dropped because resultListener stays
        // null.
        if (context instanceof OnTaxesResultListener)
        {
            resultListener = (OnTaxesResultListener) context;
        }
    }
}
