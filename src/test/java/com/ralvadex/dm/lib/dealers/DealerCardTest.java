/*
 * Tests the dealer card screen under Robolectric against the stub from DealerTests.backend.
 * openCard opens the dealer list and hands over to clickDealer, which finds a dealer by name among
 * the list's items and follows the card that the click starts; both are static and visible to the
 * package. The tests then drive the card's views and menu items and check the intents it starts
 * and the toasts it shows. For favourites they also check the order of the list screen underneath,
 * whose names DealersListTest.names reads.
 */
package com.ralvadex.dm.lib.dealers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvadex.dm.kmr.Screens;
import com.ralvadex.dm.lib.DealerInfoActivity;
import com.ralvadex.dm.lib.DealersActivity;
import com.ralvadex.dm.lib.DealersMapActivity2;
import com.ralvadex.dm.lib.EmployeeListActivity;
import com.ralvadex.dm.lib.MasterInfoActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.Dealer;
import com.ralvadex.dm.lib.domain.Employee;

import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStub;

/** The dealer card, reached from the dealer list: offers and staff, favourite, call/share/site/route, review. */
@RunWith(RobolectricTestRunner.class)
public class DealerCardTest {
    private BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        backend = DealerTests.backend(true);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Opens the dealer list and clicks the named dealer. */
    static DealerInfoActivity openCard(String name) {
        DealersActivity dealers = Robolectric.buildActivity(DealersActivity.class).setup().get();
        Screens.settle();
        // Settled first so that the list holds the stub's dealers before it is searched.
        return clickDealer(dealers, name);
    }

    static DealerInfoActivity clickDealer(DealersActivity dealers, String name) {
        ListView list = dealers.findViewById(R.id.ActivityDealers_List);
        // The list also holds items that are not Dealer, such as the section letters in the
        // favourites test, and the instanceof check skips them.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Dealer && name.equals(((Dealer) item).name)) {
                // The first dealer with exactly that name is opened, and its position is passed as
                // the row id as well.
                list.performItemClick(null, i, i);
                return Screens.follow(dealers, DealerInfoActivity.class);
            }
        }
        // When nothing matches, the test fails and reports the names the list did show.
        throw new AssertionError(name + " not listed: " + DealersListTest.names(list));
    }

    @Test
    public void cardShowsTheDealerItsOffersAndStaff() {
        DealerInfoActivity card = openCard("North Motors");
        assertEquals("North Motors", ((TextView) card.findViewById(R.id.ItemDealer_Title)).getText().toString());
        // It works Monday to Friday, 9:00 to 20:00, at UTC+3; the app reads the device's clock.
        Calendar there = Calendar.getInstance();
        // The instant moves by three hours minus the device zone's standard offset, so the
        // device-zone fields read UTC+3 wall time; on a UTC+5 device at 14:00 it adds -2 hours and
        // reads 12:00, the time at UTC+3. getRawOffset leaves out daylight saving, so the shift
        // ignores it.
        there.add(Calendar.MILLISECOND, 3 * 3600 * 1000 - there.getTimeZone().getRawOffset());
        int day = there.get(Calendar.DAY_OF_WEEK), hour = there.get(Calendar.HOUR_OF_DAY);
        // Open means Monday to Friday, from hour 9 up to but not including hour 20, which matches
        // the hours above.
        boolean open = day >= Calendar.MONDAY && day <= Calendar.FRIDAY && hour >= 9 && hour < 20;
        String hours = ((TextView) card.findViewById(R.id.ItemDealer_StartWork)).getText().toString();
        // The label's wording depends on the state computed here, and the label text is the
        // failure message.
        assertTrue(hours, hours.startsWith(open ? "Closes in" : "Opens in"));
        TextView offer = card.findViewById(R.id.ItemDealerOffer_Title);
        assertEquals("Free tyre storage", offer.getText().toString());
        assertTrue(offer.isShown());

        android.support.v4.view.ViewPager masters = card.findViewById(R.id.ActivityDealerInfo_MastersGallery);
        // The gallery's first page holds a row of master views, two of them for this dealer.
        android.view.ViewGroup row = (android.view.ViewGroup) ((android.view.ViewGroup) masters.getChildAt(0)).getChildAt(0);
        assertEquals(2, row.getChildCount());
        row.getChildAt(0).performClick();
        MasterInfoActivity master = Screens.follow(card, MasterInfoActivity.class);
        assertTrue(((TextView) master.findViewById(R.id.ActivityMasterInfo_Name)).getText().toString().contains("Sidorov"));

        card.findViewById(R.id.ActivityDealerInfo_EmployeeList).performClick();
        EmployeeListActivity staff = Screens.follow(card, EmployeeListActivity.class);
        ListView people = staff.findViewById(R.id.ActivityEmployeeList_List);
        int anna = -1;
        // Other items may sit among the employees, so Anna is found by type and full name; if she
        // appears twice, the last match wins.
        for (int i = 0; i < people.getAdapter().getCount(); i++) {
            Object item = people.getAdapter().getItem(i);
            if (item instanceof Employee && "Anna Petrova".equals(((Employee) item).fullName)) {
                anna = i;
            }
        }
        assertTrue(anna >= 0);
        people.performItemClick(null, anna, anna);
        MasterInfoActivity person = Screens.follow(staff, MasterInfoActivity.class);
        assertEquals("Anna Petrova", ((TextView) person.findViewById(R.id.ActivityMasterInfo_Name)).getText().toString());
        person.findViewById(R.id.ActivityMasterInfo_Phone).performClick();
        Intent dial = shadowOf(person).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the employee's number as the scheme-specific part of its URI.
        assertEquals("+74950000011", dial.getData().getSchemeSpecificPart());

        // The offer is a dealer sale: it opens with its text.
        ((View) offer.getParent()).performClick();
        // The offer's row is the parent of its title, and its content view shows the text once the
        // click is settled.
        Screens.settle();
        TextView content = card.findViewById(R.id.Offer_Content);
        assertTrue(content.isShown());
        assertEquals("Store your tyres with us for free this winter.", content.getText().toString().trim());
    }

    @Test
    public void favouriteGoesOnTopOfTheListAndCanBeRemoved() {
        DealersActivity dealers = Robolectric.buildActivity(DealersActivity.class).setup().get();
        Screens.settle();
        DealerInfoActivity card = clickDealer(dealers, "Volga Service");
        // The favourite menu item toggles: the first click adds the dealer and the second click
        // below removes it.
        shadowOf(card).clickMenuItem(R.id.ActivityDealerInfo_Menu_Favorite);
        Screens.settle();
        assertEquals(card.getString(R.string.Message_DealerInfoFavoriteSuccesed), ShadowToast.getTextOfLatestToast());
        List<String> names = DealersListTest.names(dealers.findViewById(R.id.ActivityDealers_List));
        // The whole list is the failure message, so that a wrong order can be seen.
        assertEquals(names.toString(), "Volga Service", names.get(0));

        shadowOf(card).clickMenuItem(R.id.ActivityDealerInfo_Menu_Favorite);
        Screens.settle();
        names = DealersListTest.names(dealers.findViewById(R.id.ActivityDealers_List));
        // After the removal the list is back in alphabetical order, with a letter item before each
        // group.
        assertEquals("[C, Central Auto, N, North Motors, V, Volga Service]", names.toString());
    }

    @Test
    public void callShareWebsiteAndRouteLeaveTheApp() {
        DealerInfoActivity card = openCard("North Motors");
        card.findViewById(R.id.ActivityDealerInfo_ButtonPhone).performClick();
        assertEquals("+74950000001", shadowOf(card).getNextStartedActivity().getData().getSchemeSpecificPart());

        shadowOf(card).clickMenuItem(R.id.ActivityDealerInfo_Menu_Share);
        Intent share = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, and that intent's text must
        // carry the address and the phone.
        String text = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Lesnaya street") && text.contains("+74950000001"));

        shadowOf(card).clickMenuItem(R.id.ActivityDealerInfo_Menu_Website);
        assertEquals("http://north.example", shadowOf(card).getNextStartedActivity().getData().toString());

        // No navigation app is installed: the route opens the app's own map on the dealer.
        card.findViewById(R.id.ItemDealer_imageView).performClick();
        DealersMapActivity2 map = Screens.follow(card, DealersMapActivity2.class);
        assertNotNull(map);
    }

    @Test
    public void reviewIsSentAndAnEmptyOneIsRefused() {
        DealerInfoActivity card = openCard("North Motors");
        shadowOf(card).clickMenuItem(R.id.ActivityDealerInfo_Menu_FeedBack);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A send with an empty field is refused with a toast, and the dialog stays open.
        dialog.findViewById(R.id.DialogDealerInfoFeedback_ButtonSend).performClick();
        assertEquals(card.getString(R.string.Message_SendFeedbackFailedMessage), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.DialogDealerInfoFeedback_EditFeedback)).setText("Quick and friendly service");
        dialog.findViewById(R.id.DialogDealerInfoFeedback_ButtonSend).performClick();
        // A filled review closes the dialog as soon as it is clicked, and the success toast only
        // comes once the request is settled.
        assertFalse(dialog.isShowing());
        Screens.settle();
        assertEquals(card.getString(R.string.Message_SendFeedbackSuccessed), ShadowToast.getTextOfLatestToast());
    }
}
