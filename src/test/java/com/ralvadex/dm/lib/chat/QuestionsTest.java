/*
 * Tests the dealer Q&A screens under Robolectric against the same "chat" stub, signed in through
 * AppPrefs before each test. One test opens a dealer's thread directly, with a DealerQADescription
 * and a user name as extras, and asks questions through the thread's dialog. The other test
 * reaches the threads list from the profile and checks the extras that a thread is opened with.
 * texts reads the text of each DialogItem in the adapter, and ask opens the dialog, fills it,
 * accepts it and settles.
 */
package com.ralvadex.dm.lib.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvadex.dm.kmr.Screens;
import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.QADealerMessagesActivity;
import com.ralvadex.dm.lib.ProfileActivity;
import com.ralvadex.dm.lib.QAMessagesActivity;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.domain.DealerQADescription;
import com.ralvadex.dm.lib.domain.chat.DialogItem;
import com.ralvadex.dm.lib.sys.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStub;

/** Q&A with a dealer: the threads, a thread, and asking a question through AppealDialog2, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {
    private BackendStub backend;

    @Before
    public void signIn() throws Exception {
        backend = Screens.backend("chat");
        AppPrefs.setPhone(DmApplication.getAppContext(), "79990000010");
        AppPrefs.setPassword(DmApplication.getAppContext(), "chat-secret");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static List<String> texts(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every adapter item is cast to DialogItem, so a list holding anything else fails here
            // with a ClassCastException.
            texts.add(((DialogItem) adapter.getItem(i)).text);
        }
        return texts;
    }

    private static void ask(QADealerMessagesActivity thread, String text) {
        thread.findViewById(R.id.ActivityDealerMessagesList_ButtonAction).performClick();
        // The dialog is the one the action button has just shown, found as the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.DialogServiceAppeal_Edit)).setText(text);
        dialog.findViewById(R.id.DialogServiceAppeal_ButtonAccept).performClick();
        // Settled so that the thread reflects the server's answer before the caller checks it.
        Screens.settle();
    }

    @Test
    public void aQuestionToTheDealerJoinsTheThread() {
        DealerQADescription dealer = new DealerQADescription();
        dealer.dealerId = "chat-d1";
        dealer.dealerName = "North Motors";
        Intent intent = new Intent(DmApplication.getAppContext(), QADealerMessagesActivity.class)
                .putExtra("dealer_data", dealer).putExtra("user_name", "Petrov Ivan");
        QADealerMessagesActivity thread = Robolectric.buildActivity(QADealerMessagesActivity.class, intent).setup().get();
        Screens.settle();
        // The title is built from the dealer name in the dealer_data extra.
        assertEquals("Questions to North Motors", ((TextView) thread.findViewById(R.id.ActivityDealerMessagesList_WinTitile)).getText().toString());
        ListView list = thread.findViewById(R.id.ActivityDealerMessagesList_List);
        assertEquals(List.of("Do you fit winter tyres?", "Yes, every day from 9 to 18."), texts(list));

        // An empty question is not sent, and the dialog stays open.
        ask(thread, "");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The list still has the stub's two entries, so nothing was added for the empty question.
        assertEquals(2, list.getAdapter().getCount());

        ask(thread, "Can I book for Saturday?");
        // The new question is appended after the thread's two entries, at index 2.
        assertEquals("Can I book for Saturday?", texts(list).get(2));
    }

    @Test
    public void theProfileOpensTheThreadsListAndItTheThreadOfADealer() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Settled so that the profile has loaded from the stub before the visibility of the
        // questions button is checked.
        Screens.settle();
        assertTrue(profile.findViewById(R.id.ActivityProfile_ButtonQuestions).isShown());
        profile.findViewById(R.id.ActivityProfile_ButtonQuestions).performClick();
        QAMessagesActivity threads = Screens.follow(profile, QAMessagesActivity.class);
        ListView list = threads.findViewById(R.id.ActivityMessagesList_List);
        assertEquals(1, list.getAdapter().getCount());

        // The only thread opens with its dealer and a user name, which arrives here as "Ivan
        // Petrov", with the first name first.
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(threads).getNextStartedActivity();
        assertEquals(QADealerMessagesActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("chat-d1", ((DealerQADescription) opened.getSerializableExtra("dealer_data")).dealerId);
        assertEquals("Ivan Petrov", opened.getStringExtra("user_name"));
    }
}
