package com.ralvadex.dm.lib;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvadex.dm.lib.dealerqa.DealerRepository;
import com.ralvadex.dm.lib.dialogs.AppealDialog;
import com.ralvadex.dm.lib.dialogs.DealerSelectDialog;
import com.ralvadex.dm.lib.dialogs.InformationDialog;
import com.ralvadex.dm.lib.dialogs.MasterSelectDialog;
import com.ralvadex.dm.lib.dialogs.TOSelectDialog;
import com.ralvadex.dm.lib.domain.City;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.Master;
import com.ralvadex.dm.lib.domain.PlanServiceRequest;
import com.ralvadex.dm.lib.domain.ServiceListInfo;
import com.ralvadex.dm.lib.domain.ServiceRequest;
import com.ralvadex.dm.lib.domain.TestDriveRequest;
import com.ralvadex.dm.lib.domain.User;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.network.ApiClient;
import com.ralvadex.dm.lib.network.ApiSpiceRequest;
import com.ralvadex.dm.lib.network.BaseRequestListener;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.sys.ActivityErrorSubscriber;
import com.ralvadex.dm.lib.sys.AppUtils;
import com.ralvadex.dm.lib.sys.DealerUtils;

import java.util.List;

import retrofit.client.Response;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Request for a dealer service: repair (SO), planned maintenance (TO) or a test drive (TD), as
 * given by the "state" extra. The dealer can come in "init_dealer" and the text of the request in
 * "init_appeal"; the request goes for the user's first car and needs a complete profile.
 */
public class ServiceRegistrationActivity extends BaseActivity {

    private static final int REQUEST_REGISTRATION = 559;

    private int state;
    private Dealer dealer;
    private TextView dealerView;
    private EditText appealInput;
    /** The dealer's extras asked for in the comment dialog (repair only). */
    private boolean taxiOrdered;
    private boolean replacementCarOrdered;
    /** The master asked for (maintenance and repair); null or the "any" entry leaves it to the dealer. */
    private Master master;
    /** The planned maintenance picked for the car (maintenance only). */
    private ServiceListInfo service;

    @Override
    protected String getScreenName() {
        return "ServiceRegistration";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_service_registration_simple;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showContent();

        state = getIntent().getIntExtra("state", ServiceActivity.ServiceCategory.SO.getId());
        dealer = (Dealer) getIntent().getSerializableExtra("init_dealer");

        ((TextView) findViewById(R.id.ActivityServiceRegistration_Title)).setText(getTitleRes(state));
        dealerView = (TextView) findViewById(R.id.ActivityServiceRegistration_TextDealer);
        appealInput = (EditText) findViewById(R.id.ActivityServiceRegistration_InputAppeal);
        String appeal = getIntent().getStringExtra("init_appeal");
        if (appeal != null) {
            appealInput.setText(appeal);
        }
        findViewById(R.id.ActivityServiceRegistration_RowDealer).setOnClickListener(view -> showDealerPicker());
        appealInput.setOnClickListener(view -> showAppealDialog());
        View serviceRow = findViewById(R.id.ActivityServiceRegistration_RowService);
        serviceRow.setVisibility(state == ServiceActivity.ServiceCategory.TO.getId() ? View.VISIBLE : View.GONE);
        // The maintenance list is the one planned for the model of the user's car.
        serviceRow.setOnClickListener(view -> addSubscription(UserRepository.getInstance().observeVehicles()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivityErrorSubscriber<List<UserVehicle>>(this) {
                    @Override
                    public void onNext(List<UserVehicle> vehicles) {
                        if (vehicles.isEmpty()) {
                            new InformationDialog(ServiceRegistrationActivity.this, R.string.SelectedUserVehicleError).showDialog();
                        } else {
                            new TOSelectDialog(ServiceRegistrationActivity.this, vehicles.get(0)).show();
                        }
                    }
                })));
        View masterRow = findViewById(R.id.ActivityServiceRegistration_RowMaster);
        masterRow.setVisibility(state == ServiceActivity.ServiceCategory.TD.getId() ? View.GONE : View.VISIBLE);
        masterRow.setOnClickListener(view -> {
            if (dealer == null) {
                new InformationDialog(this, R.string.SelectedDealerError).showDialog();
            } else {
                new MasterSelectDialog(this, dealer.dealerId).show();
            }
        });
        findViewById(R.id.ActivityServiceRegistration_ButtonSend).setOnClickListener(view -> send());
        showDealer();
    }

    private static int getTitleRes(int state) {
        if (state == ServiceActivity.ServiceCategory.TO.getId()) {
            return R.string.Service_TO;
        } else if (state == ServiceActivity.ServiceCategory.TD.getId()) {
            return R.string.Service_TestDrive;
        }
        return R.string.Service_Title;
    }

    private void showDealer() {
        dealerView.setText(dealer != null ? dealer.name : getString(R.string.Fines_InputData));
    }

    private void showDealerPicker() {
        DealerSelectDialog dialog = new DealerSelectDialog(this,
                DealerRepository.getInstance().loadDealers(false, true), dealer, City.getUserCity(this));
        dialog.setListener(dialog.new DealerSelectListener() {
            @Override
            public void onDealerSelected(Dealer selected) {
                dealer = selected;
                // Masters belong to a dealer, so another dealer clears the choice.
                onMasterSelected(null);
                showDealer();
            }
        });
        dialog.show();
    }

    /** Called by TOSelectDialog with the planned maintenance picked. */
    public void onServiceSelected(ServiceListInfo selected) {
        service = selected;
        ((TextView) findViewById(R.id.ActivityServiceRegistration_TextService)).setText(selected.name);
    }

    /** Called by MasterSelectDialog with the master picked from the dealer's list. */
    public void onMasterSelected(Master selected) {
        master = selected;
        ((TextView) findViewById(R.id.ActivityServiceRegistration_TextMaster)).setText(selected != null && selected.id != null
                ? DealerUtils.formatShortName(selected.lastName, selected.firstName, selected.middleName) : getString(R.string.Any));
    }

    /**
     * The comment is written in the appeal dialog; for a repair the dealer's taxi or replacement
     * car can be asked for there too, when the chosen dealer offers them.
     */
    private void showAppealDialog() {
        boolean repair = state == ServiceActivity.ServiceCategory.SO.getId();
        AppealDialog dialog = new AppealDialog(this, repair && dealer != null && dealer.availableTaxi,
                repair && dealer != null && dealer.availableReplacementCar);
        dialog.fillForm(appealInput.getText().toString(), taxiOrdered, replacementCarOrdered);
        dialog.setListener((appealText, isTaxi, isTemporary) -> {
            appealInput.setText(appealText);
            taxiOrdered = isTaxi;
            replacementCarOrdered = isTemporary;
        });
        dialog.show();
    }

    private void send() {
        if (dealer == null) {
            new InformationDialog(this, R.string.SelectedDealerError).showDialog();
            return;
        }
        if (!AppUtils.isProfileComplete(this)) {
            startActivityForResult(AppUtils.getRegistrationIntent(this), REQUEST_REGISTRATION);
            return;
        }
        User user = UserRepository.getInstance().getUser();
        List<UserVehicle> vehicles = UserRepository.getInstance().getVehicles();
        final String vehicleId = vehicles != null && !vehicles.isEmpty() ? vehicles.get(0).vehicleId : null;
        final String contact = user != null ? user.phone : null;
        final String appeal = appealInput.getText().toString();
        final String dealerId = dealer.dealerId;
        final String masterId = master != null ? master.id : null;
        final String serviceId = service != null ? service.id : null;

        getNetworkManager().executeWithDialog(new ApiSpiceRequest<Response>(Response.class) {
            @Override
            public Response loadDataFromNetwork() throws Exception {
                ApiClient client = getService();
                if (state == ServiceActivity.ServiceCategory.TO.getId()) {
                    PlanServiceRequest request = new PlanServiceRequest();
                    request.dealerId = dealerId;
                    request.vehicleId = vehicleId;
                    request.contact = contact;
                    request.description = appeal;
                    request.masterId = masterId;
                    request.serviceId = serviceId;
                    return client.getApi().addPlanServiceRequest(request);
                } else if (state == ServiceActivity.ServiceCategory.TD.getId()) {
                    TestDriveRequest request = new TestDriveRequest();
                    request.dealerId = dealerId;
                    request.contact = contact;
                    return client.getApi().addTestDriveRequest(request);
                }
                ServiceRequest request = new ServiceRequest();
                request.dealerId = dealerId;
                request.vehicleId = vehicleId;
                request.contact = contact;
                request.issueDescription = TextUtils.isEmpty(appeal) ? null : appeal;
                request.masterId = masterId;
                request.taxiOrdered = taxiOrdered;
                request.replacementCarOrdered = replacementCarOrdered;
                return client.getApi().addServiceRequest(request);
            }
        }, new BaseRequestListener<Response>(this) {
            @Override
            public void onSuccess(Response response) {
                new InformationDialog(ServiceRegistrationActivity.this,
                        R.string.ActivityServiceRegistration_Success, v -> finish()).showDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sending resumes once the registration started by send() has succeeded.
        if (requestCode == REQUEST_REGISTRATION && resultCode == RESULT_OK) {
            send();
        }
    }
}
