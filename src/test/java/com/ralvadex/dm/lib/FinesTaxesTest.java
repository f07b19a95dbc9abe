/*
 * Drives the fines-and-taxes screens under Robolectric against a seeded backend, and checks both
 * what the user sees and the state the backend records. signIn points the app at a fresh backend
 * and stores a signed-in user before any screen is built. Each test then builds an activity and
 * lets pending work run with Screens.settle or awaitNext. It reaches the next screen with
 * Screens.follow or by reading the started intent from the shadow. The helpers read the list
 * fragments, the latest error dialog and the services grid, and stopBackend closes the backend
 * after every test.
 */
package com.ralvadex.dm.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.ralvadex.dm.kmr.Screens;
import com.ralvadex.dm.lib.domain.fines.BaseFineTax;
import com.ralvadex.dm.lib.fragments.FinesListFragment;
import com.ralvadex.dm.lib.fragments.FinesListFragment2;
import com.ralvadex.dm.lib.domain.User;
import com.ralvadex.dm.lib.domain.UserVehicle;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStub;

/** Fines and taxes: the checks, the lists, the details (also from a push) and the payment. */
@RunWith(RobolectricTestRunner.class)
public class FinesTaxesTest {
    /** A backend per test: Screens.backend needs the test's Application and drops the services made before. */
    private BackendStub backend;

    @Before
    public void signIn() throws Exception {
        // The backend is built from the fines and account seeds. Its address replaces
        // AppConfig.apiUrl before any activity exists, so every request the screens make in this
        // test goes to it.
        backend = Screens.backend("fines", "account");
        AppConfig.apiUrl = backend.address();
        // A stored phone and password make the app treat the user as signed in. The same phone
        // sits on the profile below and is the one the remember-INN test looks up among the
        // backend's users.
        AppPrefs.setPhone(RuntimeEnvironment.getApplication(), "79990000009");
        AppPrefs.setPassword(RuntimeEnvironment.getApplication(), "pass9");
        // the profile the app holds once the user has signed in (the seed's user)
        User user = new User();
        user.phone = "79990000009";
        user.firstName = "Ivan";
        user.lastName = "Petrov";
        // Set after the prefs so that screens built later find a profile in the repository; the
        // prepayment form, for example, is prefilled with this last name.
        UserRepository.getInstance().setUser(user);
    }

    @After
    public void stopBackend() {
        // Stopped after each test, so the next signIn always starts from a fresh backend and seed.
        backend.stop();
    }

    private static FinesTaxesCheckActivity openCheck() {
        // setup runs create, start and resume, and the settle afterwards lets the first loads
        // finish. Fields prefilled from prefs or the profile are therefore in place when a test
        // reads them.
        FinesTaxesCheckActivity check = Robolectric.buildActivity(FinesTaxesCheckActivity.class).setup().get();
        Screens.settle();
        return check;
    }

    /** Lets requests answer until the activity has started the next one (bounded). */
    private static void awaitNext(Activity activity) {
        // Settles once per pass and stops as soon as a started intent is queued, or after ten
        // passes, so a screen that never moves on cannot hang the test. peek does not consume the
        // intent, so Screens.follow or getNextStartedActivity can still read it afterwards.
        for (int i = 0; i < 10 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Screens.settle();
        }
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null unless the latest dialog is still showing, so an alert dismissed earlier in
        // the test does not count. The text is read from the ErrorDialog_Description view.
        return dialog != null && dialog.isShowing()
                ? ((TextView) dialog.findViewById(R.id.ErrorDialog_Description)).getText().toString() : null;
    }

    /** The names in each list fragment of the activity, unpaid tab first. */
    private static List<List<String>> lists(FinesTaxesListActivity activity) {
        List<List<String>> result = new ArrayList<>();
        // The result keeps the fragment manager's order, which the asserts read as unpaid tab then
        // paid tab. Only the two list fragment classes contribute a list.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!(fragment instanceof FinesListFragment || fragment instanceof FinesListFragment2)) {
                continue;
            }
            ListView list = fragment.getView().findViewById(R.id.fragment_fines_list);
            List<String> names = new ArrayList<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                // Rows that are not BaseFineTax are left out. A tab with nothing in it still adds
                // an empty inner list, as in "[[Transport tax 2025], []]".
                if (item instanceof BaseFineTax) {
                    names.add(((BaseFineTax) item).name);
                }
            }
            result.add(names);
        }
        return result;
    }

    /** The services hub with its Fines and taxes tile tapped. */
    private static ServiceActivity tapFinesTile() {
        // Only create is run, and the grid's adapter is read straight away.
        ServiceActivity services = Robolectric.buildActivity(ServiceActivity.class).create().get();
        android.widget.GridView grid = services.findViewById(R.id.ActivityService_PanelButtons);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Every row whose code equals the FINES category id is clicked, with its position
            // passed as both position and id and a null view.
            if (((com.ralvadex.dm.lib.domain.DashboardItem) grid.getAdapter().getItem(i)).getCode() == ServiceActivity.ServiceCategory.FINES.getId()) {
                grid.performItemClick(null, i, i);
            }
        }
        return services;
    }

    @Test
    public void servicesTileOpensTheCheck() {
        ServiceActivity services = tapFinesTile();
        // getNextStartedActivity consumes the queued intent. While signed in, the tile must start
        // the check directly.
        assertEquals(FinesTaxesCheckActivity.class.getName(), shadowOf(services).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutTheTileOpensTheCheckOnceSignedIn() {
        // Clearing the phone and resetting the user state leaves the app signed out, so the tile
        // starts the profile screen instead of the check.
        AppPrefs.setPhone(RuntimeEnvironment.getApplication(), null);
        UserRepository.getInstance().getUserState().reset();
        ServiceActivity services = tapFinesTile();
        Intent toProfile = shadowOf(services).getNextStartedActivity();
        // The profile is built from the exact intent the hub started, and its calling activity is
        // set so that its result can be handed back to the hub.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, toProfile).setup().get();
        shadowOf(profile).setCallingActivity(services.getComponentName());
        Screens.settle();

        // the profile's Sign-up button opens the sign-up, which ends signed in
        assertTrue(profile.findViewById(R.id.ActivityProfile_ButtonRegister).isShown());
        profile.findViewById(R.id.ActivityProfile_ButtonRegister).performClick();
        Intent signUp = shadowOf(profile).getNextStartedActivity();
        assertEquals(SimpleRegistrationActivity.class.getName(), signUp.getComponent().getClassName());
        // The sign-up's OK result makes the profile finish with its own result code. That code is
        // passed on to the hub, which must then start the check.
        shadowOf(profile).receiveResult(signUp, Activity.RESULT_OK, null);
        assertTrue(profile.isFinishing());
        shadowOf(services).receiveResult(toProfile, shadowOf(profile).getResultCode(), null);
        assertEquals(FinesTaxesCheckActivity.class.getName(), shadowOf(services).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSignedInStartLoadsTheCarThatTheCheckRemembers() {
        // the app starts again with the garage owner's phone and password stored
        AppPrefs.setPhone(RuntimeEnvironment.getApplication(), "+79160000001");
        AppPrefs.setPassword(RuntimeEnvironment.getApplication(), "secret1");
        Screens.forget();
        DmApplication.getInstance().onCreate();
        AppConfig.apiUrl = backend.address();
        Screens.settle();

        View car = openCheck().findViewById(R.id.fragment_check_fines_car_selector);
        assertTrue(car.isShown());
        // The picker must show the car remembered for this account, with its name taken from the
        // seed.
        assertEquals("Kia Rio", ((TextView) car.findViewById(R.id.pseudo_spinner_text)).getText().toString());
    }

    @Test
    public void finesCheckListsUnpaidAndPaidFinesAndOpensOne() {
        FinesTaxesCheckActivity check = openCheck();
        ((EditText) check.findViewById(R.id.fragment_check_fines_edit_driverLicense)).setText("77\u0410\u0410123456");
        ((EditText) check.findViewById(R.id.fragment_check_fines_edit_carDocument)).setText("77\u0423\u0423654321");
        // The remember checkbox layout is tapped before submitting, and awaitNext waits until the
        // list screen has been started.
        check.findViewById(R.id.fragment_check_fines_checkbox_layout).performClick();
        check.findViewById(R.id.fragment_check_fines_button).performClick();
        awaitNext(check);

        FinesTaxesListActivity list = Screens.follow(check, FinesTaxesListActivity.class);
        List<List<String>> names = lists(list);
        // One inner list per tab: the unpaid tab holds fine ...0001 and the paid tab holds
        // ...0002.
        assertEquals("[[18810177150101000001], [18810177150101000002]]", names.toString());

        // The unpaid tab is found by the tag FragmentPagerAdapter gives its pages,
        // "android:switcher:" plus the pager id plus the position, here position 0.
        ListView unpaid = list.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.ActivityFinesTaxesList_Pager + ":0").getView().findViewById(R.id.fragment_fines_list);
        unpaid.performItemClick(null, 0, 0);
        FinesTaxesDetailActivity detail = Screens.follow(list, FinesTaxesDetailActivity.class);
        assertEquals("18810177150101000001", ((TextView) detail.findViewById(R.id.fragment_fine_detail_name)).getText().toString());
        // The seeded fine's discount is shown with a space before the percent sign.
        assertEquals("50 %", ((TextView) detail.findViewById(R.id.fragment_fine_detail_discount)).getText().toString());
    }

    @Test
    public void theCarPickersLastRowAddsACar() {
        UserVehicle car = new UserVehicle();
        car.vehicleId = "v1";
        // With exactly one car in the repository, row 0 of the picker is that car and row 1 is the
        // extra add-a-car row.
        UserRepository.getInstance().setVehicles(java.util.Collections.singletonList(car));
        FinesTaxesCheckActivity check = openCheck();
        check.findViewById(R.id.fragment_check_fines_car_selector).performClick();

        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.DmBaseListDialog_List);
        assertTrue(rows.isShown());
        // The id passed is -1, so only the position selects the row.
        rows.performItemClick(null, 1, -1);
        assertEquals(AddCarActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void taxesCheckByInnListsTheUnpaidTax() {
        FinesTaxesCheckActivity check = openCheck();
        ((EditText) check.findViewById(R.id.fragment_check_taxes_edit_inn)).setText(" 500100732259 ");
        check.findViewById(R.id.fragment_check_taxes_button).performClick();
        awaitNext(check);

        FinesTaxesListActivity list = Screens.follow(check, FinesTaxesListActivity.class);
        // The unpaid tab holds the seeded tax, and the paid tab is empty for this INN.
        assertEquals("[[Transport tax 2025], []]", lists(list).toString());
    }

    @Test
    public void rememberingTheLocallySavedInnStoresItOnTheProfile() {
        // With taxes-checked off, the INN comes from local prefs only. The field must be prefilled
        // from them and the remember option shown.
        AppPrefs.setTaxesChecked(RuntimeEnvironment.getApplication(), false);
        AppPrefs.setTaxesLastInn(RuntimeEnvironment.getApplication(), "770708389324");
        FinesTaxesCheckActivity check = openCheck();
        assertEquals("770708389324", ((EditText) check.findViewById(R.id.fragment_check_taxes_edit_inn)).getText().toString());
        View remember = check.findViewById(R.id.fragment_check_taxes_checkbox_layout);
        assertTrue(remember.isShown());
        // Turning remember on and submitting must store the INN on the user's profile on the
        // backend.
        remember.performClick();
        check.findViewById(R.id.fragment_check_taxes_button).performClick();
        awaitNext(check);

        String sent = null;
        // The backend's users are scanned for the signed-in phone. sent stays null if none
        // matches, which fails the assert.
        for (JsonElement user : backend.state("users")) {
            if (user.getAsJsonObject().get("Phone").getAsString().equals("79990000009")) {
                sent = user.getAsJsonObject().get("Inn").getAsString();
            }
        }
        assertEquals("770708389324", sent);
        // the check opened next time, with remember on, shows the number from the profile
        EditText next = openCheck().findViewById(R.id.fragment_check_taxes_edit_inn);
        assertTrue(next.isShown());
        assertEquals("770708389324", next.getText().toString());
    }

    @Test
    public void checksStopOnEmptyOrMalformedInput() {
        FinesTaxesCheckActivity check = openCheck();
        check.findViewById(R.id.fragment_check_fines_button).performClick();
        // Submitting with both document fields empty shows the combined certificate-and-licence
        // alert.
        assertEquals(check.getString(R.string.FinesTaxes_Check_Alert_FinesCertAndLicense), dialogText());

        ((EditText) check.findViewById(R.id.fragment_check_fines_edit_driverLicense)).setText("77AA123456");
        ((EditText) check.findViewById(R.id.fragment_check_fines_edit_carDocument)).setText("77AA123456");
        check.findViewById(R.id.fragment_check_fines_button).performClick();
        // Both fields are filled, but in a form other than the one accepted in the fines test, so
        // the licence alert is shown.
        assertEquals(check.getString(R.string.FinesTaxes_Check_Alert_FinesLicense), dialogText());

        ((EditText) check.findViewById(R.id.fragment_check_taxes_edit_inn)).setText("500100732258");
        check.findViewById(R.id.fragment_check_taxes_button).performClick();
        assertEquals(check.getString(R.string.FinesTaxes_Check_Alert_TaxesINN), dialogText());
        Screens.settle();
        // After a final settle, none of the three failed checks has started a screen.
        assertNull(shadowOf(check).getNextStartedActivity());
    }

    @Test
    public void pushOpensTheFineAndPayingLeadsToThePaymentPage() {
        // The push intent carries only a fine id, so the detail screen loads the fine itself
        // before Pay is tapped.
        Intent push = FinesTaxesDetailActivity.intentForFineId(RuntimeEnvironment.getApplication(), "f1");
        FinesTaxesDetailActivity detail = Robolectric.buildActivity(FinesTaxesDetailActivity.class, push).setup().get();
        Screens.settle();
        detail.findViewById(R.id.fragment_fine_detail_button_pay).performClick();

        FinesTaxesPrepaymentActivity prepayment = Screens.follow(detail, FinesTaxesPrepaymentActivity.class);
        // The last name comes from the profile set in signIn.
        assertEquals("Petrov", ((EditText) prepayment.findViewById(R.id.last_name_edit)).getText().toString());
        prepayment.findViewById(R.id.button_pay).performClick();
        // Pay with the middle name and address still blank shows the all-fields alert instead of
        // moving on.
        assertEquals(prepayment.getString(R.string.FinesTaxes_Prepayment_Error_AllFieldsNeeded), dialogText());
        // The two blank fields say what they ask for.
        assertEquals("Middle name", String.valueOf(((EditText) prepayment.findViewById(R.id.middle_name_edit)).getHint()));
        assertEquals("Address", String.valueOf(((EditText) prepayment.findViewById(R.id.address_edit)).getHint()));

        ((EditText) prepayment.findViewById(R.id.middle_name_edit)).setText("Ivanovich");
        ((EditText) prepayment.findViewById(R.id.address_edit)).setText("Moscow, Tverskaya st. 1");
        prepayment.findViewById(R.id.button_pay).performClick();
        // Once the payer's data is accepted, the test waits for the payment screen to be started.
        awaitNext(prepayment);
        FinesTaxesPaymentActivity payment = Screens.follow(prepayment, FinesTaxesPaymentActivity.class);
        String page = shadowOf((WebView) payment.findViewById(R.id.activity_fines_taxes_payment_webview)).getLastLoadedUrl();
        // The page is loaded as inline HTML and must contain successPayment, the address the
        // page's web client ends on in the next test.
        assertTrue(page, page.startsWith("data:text/html") && page.contains("successPayment"));

        // the payer's changes were kept: a second payment starts from them
        FinesTaxesPrepaymentActivity again = Robolectric.buildActivity(FinesTaxesPrepaymentActivity.class, prepayment.getIntent()).setup().get();
        Screens.settle();
        assertEquals("Ivanovich", ((EditText) again.findViewById(R.id.middle_name_edit)).getText().toString());
    }

    @Test
    public void paymentPageEndsOnTheSuccessOrFailureAddress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinesTaxesPaymentActivity.class)
                .putExtra("FinesTaxesPaymentActivity:Url", "data:text/html,page")
                .putExtra("FinesTaxesPaymentActivity:IsFromPush", false);
        FinesTaxesPaymentActivity payment = Robolectric.buildActivity(FinesTaxesPaymentActivity.class, intent).setup().get();
        WebView web = payment.findViewById(R.id.activity_fines_taxes_payment_webview);
        // Returning true means the web view does not load the success address itself; the screen
        // shows its success dialog instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/successPayment"));
        assertEquals(payment.getString(R.string.FinesTaxes_Payment_Success), dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.ErrorDialog_Ok).performClick();
        assertEquals(FinesTaxesListActivity.class.getName(), shadowOf(payment).getNextStartedActivity().getComponent().getClassName());

        // A second screen built from the same intent covers the failure address. OK on its dialog
        // finishes the screen rather than opening the list.
        FinesTaxesPaymentActivity failed = Robolectric.buildActivity(FinesTaxesPaymentActivity.class, intent).setup().get();
        WebView web2 = failed.findViewById(R.id.activity_fines_taxes_payment_webview);
        shadowOf(web2).getWebViewClient().shouldOverrideUrlLoading(web2, "http://example.com/failPayment");
        ShadowDialog.getLatestDialog().findViewById(R.id.ErrorDialog_Ok).performClick();
        assertTrue(failed.isFinishing());
    }
}
