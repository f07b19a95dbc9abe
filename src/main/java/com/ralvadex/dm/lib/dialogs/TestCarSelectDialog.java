/*
 * Loads test-drive cars, for one dealer or for all when the dealer is null, and lets the user pick
 * one or none for ServiceRegistrationActivity. The constructor shows a fixed-height loading layout
 * and starts the request on its own DmService; on success showTestCars swaps in the list layout
 * and wires TestCarCancelListener and TestCarItemClickListener, which read the activity and
 * adapter fields. A request error only dismisses.
 */
package com.ralvadex.dm.lib.dialogs;

import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.ServiceRegistrationActivity;
import com.ralvadex.dm.lib.adapters.TestCarListAdapter;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.TestDriveCar;
import com.ralvadex.dm.lib.network.ApiSpiceRequest;
import com.ralvadex.dm.lib.network.BaseRequestListener;
import com.ralvadex.dm.lib.network.DmService;
import com.ralvadex.dm.lib.sys.DealerUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.List;

public class TestCarSelectDialog extends OutsideTouchDialog {

    /**
     * Package-visible so TestCarItemClickListener can reach activity and adapter.
     */
    ServiceRegistrationActivity activity = null;
    TestCarListAdapter adapter = null;
    private DmService spiceManager;

    public TestCarSelectDialog(ServiceRegistrationActivity context, Dealer dealer) {
        super(context, R.style.DlgTheme);

        activity = context;
        spiceManager = new DmService(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, 300);

        loadTestCars(dealer);
    }

    protected void showTestCars(List<TestDriveCar> cars) {
        setContentView(R.layout.dialog_service_select_test_car);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        TextView textView = (TextView) findViewById(R.id.DialogServiceTestCars_Title);
        // Each helper may replace the title text, and the BRP call runs last, so it wins when both
        // apply.
        DealerUtils.setMotocenterText(R.string.DialogServiceTestCars_TitleMoto, textView);
        DealerUtils.setBrpText(R.string.DialogServiceTestCars_TitleBRP, textView);
        ((TextView) findViewById(R.id.DmBaseListDialog_Cancel)).setOnClickListener(TestCarCancelListener.create(this));

        ListView list = (ListView) findViewById(R.id.DialogServiceTestCars_List);
        list.setEmptyView(findViewById(R.id.DialogServiceTestCars_TextNoCars));

        // With no cars, adapter stays null and the no-cars empty view shows; the cancel control
        // still lets the user continue without a car.
        if (cars != null && cars.size() > 0) {
            adapter = new TestCarListAdapter(activity, cars);
        }

        list.setAdapter(adapter);
        list.setOnItemClickListener(TestCarItemClickListener.create(this));
    }

    // Continues the registration without a test car.
    final void selectNoCar() {
        // The cast gives the null argument the TestDriveCar type, which fixes the
        // onTestCarSelected signature that is called.
        this.activity.onTestCarSelected((TestDriveCar) null);
        dismiss();
    }

    private void loadTestCars(final Dealer dealer) {
        spiceManager.execute(new ApiSpiceRequest<TestDriveCar.TestDriveCarList>(TestDriveCar.TestDriveCarList.class) {
            @Override
            public TestDriveCar.TestDriveCarList loadDataFromNetwork() throws Exception {
                // A null dealer requests the full test-car list instead of one dealer's cars.
                return dealer != null ? new TestDriveCar.TestDriveCarList(getService().getApi().getTestDriveCarsByDealerId(dealer.dealerId).getList()) :
                        new TestDriveCar.TestDriveCarList(getService().getApi().getTestDriveCars().getList());
            }
        }, new BaseRequestListener<TestDriveCar.TestDriveCarList>(activity) {
            @Override
            public void onSuccess(TestDriveCar.TestDriveCarList list) {
                showTestCars(list.list);
            }

            @Override
            public void onSpiceError(SpiceException e) {
                dismiss();
            }
        });
    }
	
}
