/*
 * Exercises the dealer chat screens under Robolectric against a "chat" backend stub, and signIn
 * stores a phone and password in AppPrefs before each test, as a finished SMS login would. texts
 * flattens a list's adapter into dealer names or message texts, and row builds the view the
 * adapter would draw at a position so that its data-binding type and fields can be checked. Tests
 * that need the chat list set the static AppConfig.kmr to false and put it back to true in a
 * finally block, because the flag outlives the test. The last test leaves the flag at true, and
 * there the profile's chat button opens a single chat directly. send types into the message field,
 * presses send and settles.
 */
package com.ralvadex.dm.lib.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvadex.dm.kmr.Screens;
import com.ralvadex.dm.lib.AppShellTest;
import com.ralvadex.dm.lib.CarCreditActvity;
import com.ralvadex.dm.lib.ChatActivity;
import com.ralvadex.dm.lib.ChatListActivity;
import com.ralvadex.dm.lib.DmApplication;
import com.ralvadex.dm.lib.R;
import com.ralvadex.dm.lib.ProfileActivity;
import com.ralvadex.dm.lib.databinding.ActivityDealerChatListRawBinding;
import com.ralvadex.dm.lib.databinding.DealerChatAnswerBinding;
import com.ralvadex.dm.lib.databinding.DealerChatDateDividerBinding;
import com.ralvadex.dm.lib.databinding.ItemDealerChatServiceCreditBinding;
import com.ralvadex.dm.lib.databinding.MyChatItemBinding;
import com.ralvadex.dm.lib.domain.chat.Chat;
import com.ralvadex.dm.lib.domain.chat.ChatMessage;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppPrefs;

import java.io.ByteArrayInputStream;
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

/** Dealer chat: the list of chats, deleting one, and writing to a dealer, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private BackendStub backend;

    @Before
    public void signIn() throws Exception {
        backend = Screens.backend("chat");
        // As the SMS login leaves it.
        AppPrefs.setPhone(DmApplication.getAppContext(), "79990000010");
        AppPrefs.setPassword(DmApplication.getAppContext(), "chat-secret");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Only Chat and ChatMessage items are kept, in adapter order, so an index in the result can
     * differ from the adapter position when dividers are present.
     */
    private static List<String> texts(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Date dividers (their day as a String) are left out.
            if (item instanceof Chat) {
                texts.add(((Chat) item).dealerName);
            } else if (item instanceof ChatMessage) {
                texts.add(((ChatMessage) item).text);
            }
        }
        return texts;
    }

    /** The binding of the row the list's adapter draws at a position. */
    private static ViewDataBinding row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, and getBinding returns the
        // binding attached to that row's root; callers cast it to the layout they expect.
        return DataBindingUtil.getBinding(list.getAdapter().getView(position, null, list));
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.ActivityChat_EditMessage)).setText(text);
        chat.findViewById(R.id.ActivityChat_ButtonSend).performClick();
        Screens.settle();
    }

    @Test
    public void chatButtonOpensTheChatListAndDeletingAChatRemovesItOnTheServer() {
        // Because the flag is static and shared by every test, it is restored in finally even when
        // an assertion fails.
        AppConfig.kmr = false;
        try {
            ProfileActivity service = Robolectric.buildActivity(ProfileActivity.class).setup().get();
            service.findViewById(R.id.activity_to_chat_button).performClick();
            ChatListActivity list = Screens.follow(service, ChatListActivity.class);
            ListView chats = list.findViewById(R.id.ActivityChatList_List);
            assertEquals(List.of("North Motors", "River Auto"), texts(chats));

            // Position 1 is the second chat, River Auto, so the started intent must carry its id
            // "chat-d2".
            chats.performItemClick(null, 1, 0);
            Intent opened = shadowOf(list).getNextStartedActivity();
            assertEquals("chat-d2", opened.getStringExtra(ChatActivity.EXTRA_DEALER_ID));

            ((ActivityDealerChatListRawBinding) row(chats, 1)).actionButton.performClick();
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            // The delete is confirmed through the dialog's positive button, and the row is
            // expected to be gone only after the server's reply is settled.
            Screens.settle();
            assertEquals(List.of("North Motors"), texts(chats));
            // A new list screen loads again from the stub, which shows that the chat was deleted
            // on the server and not only dropped from the first screen's adapter.
            ChatListActivity again = Robolectric.buildActivity(ChatListActivity.class).setup().get();
            Screens.settle();
            assertEquals(List.of("North Motors"), texts(again.findViewById(R.id.ActivityChatList_List)));
        } finally {
            AppConfig.kmr = true;
        }
    }

    @Test
    public void aDealerChatThatAPushMarkedIsReadOnceOpened() {
        AppConfig.kmr = false;
        try {
            ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
            profile.findViewById(R.id.activity_to_chat_button).performClick();
            ChatListActivity list = Screens.follow(profile, ChatListActivity.class);
            ChatRepository.getInstance().setNotReviewed("chat-d1", false); // as push 12 of the dealer's answer does
            Screens.settle();
            // Once the mark is settled, the profile that opened the list shows the badge.
            assertTrue(AppShellTest.hasBadge(profile));

            ((ListView) list.findViewById(R.id.ActivityChatList_List)).performItemClick(null, 0, 0);
            // Opening the chat at position 0, chat-d1, clears the badge on the profile screen that
            // is still underneath.
            Screens.follow(list, ChatActivity.class);
            assertFalse(AppShellTest.hasBadge(profile));
        } finally {
            AppConfig.kmr = true;
        }
    }

    @Test
    public void aMessageToADealerIsKeptAndShownInTheChat() {
        // The dealer id and name are passed under literal extra keys.
        Intent intent = new Intent(DmApplication.getAppContext(), ChatActivity.class)
                .putExtra("dealer_ID", "chat-d1").putExtra("dealer_name", "North Motors");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        Screens.settle();
        ListView messages = chat.findViewById(R.id.ActivityChat_List);
        // The stub's history for chat-d1 is one message from the user and one answer.
        assertEquals(List.of("Is my car ready?", "Your car is ready"), texts(messages));

        // The surrounding spaces are sent on purpose, because the list must show the text trimmed.
        send(chat, "  When can I pick it up?  ");
        assertEquals(List.of("Is my car ready?", "Your car is ready", "When can I pick it up?"), texts(messages));
        // A second screen on the same intent loads the history again and finds the new message
        // third, so the message was kept and not only added on the first screen.
        ChatActivity reopened = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        Screens.settle();
        assertEquals("When can I pick it up?", texts(reopened.findViewById(R.id.ActivityChat_List)).get(2));
    }

    @Test
    public void aDealerChatShowsMessagesAnswersDaysAndAServiceCardThatOpensTheRequest() {
        Intent intent = new Intent(DmApplication.getAppContext(), ChatActivity.class)
                .putExtra("dealer_ID", "chat-d2").putExtra("dealer_name", "River Auto");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        Screens.settle();
        ListView messages = chat.findViewById(R.id.ActivityChat_List);
        // Day 1: the dealer's thanks; day 2: my question, the answer and the loan card.
        assertEquals(6, messages.getAdapter().getCount());
        // The row type tells who wrote each message: DealerChatAnswerBinding for the dealer and
        // MyChatItemBinding for the user, with a divider row before each day, which texts would
        // skip.
        assertTrue(row(messages, 0) instanceof DealerChatDateDividerBinding);
        assertEquals("Thank you for your visit", ((DealerChatAnswerBinding) row(messages, 1)).answerText.getText().toString());
        assertTrue(row(messages, 2) instanceof DealerChatDateDividerBinding);
        assertEquals("Can I buy a Rio on credit?", ((MyChatItemBinding) row(messages, 3)).messageText.getText().toString());
        assertEquals("Yes, here is our offer", ((DealerChatAnswerBinding) row(messages, 4)).answerText.getText().toString());
        ItemDealerChatServiceCreditBinding card = (ItemDealerChatServiceCreditBinding) row(messages, 5);
        assertEquals("Car loan request", card.nameText.getText().toString());

        // The card's service button starts the car loan form, and building that activity from the
        // captured intent checks that the dealer, model, amount and months reach its fields.
        card.serviceButton.performClick();
        Intent request = shadowOf(chat).getNextStartedActivity();
        assertEquals(CarCreditActvity.class.getName(), request.getComponent().getClassName());
        CarCreditActvity credit = Robolectric.buildActivity(CarCreditActvity.class, request).setup().get();
        assertEquals("River Auto", ((TextView) credit.findViewById(R.id.ActivityCarCredit_TextDealer)).getText().toString());
        assertEquals("Rio", ((TextView) credit.findViewById(R.id.ActivityCarCredit_TextModel)).getText().toString());
        assertEquals("300000", ((EditText) credit.findViewById(R.id.ActivityCarCredit_InputAmount)).getText().toString());
        assertEquals("36", ((EditText) credit.findViewById(R.id.ActivityCarCredit_InputMonths)).getText().toString());
    }

    @Test
    public void aPickedPhotoIsUploadedAndGoesOutWithTheNextMessage() {
        Intent intent = new Intent(DmApplication.getAppContext(), ChatActivity.class)
                .putExtra("dealer_ID", "chat-d2").putExtra("dealer_name", "River Auto");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        Screens.settle();
        chat.findViewById(R.id.ActivityChat_ButtonAttach).performClick();
        // Attach asks the system for content instead of picking a photo itself, so the test
        // answers that request with a result.
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        Uri photo = Uri.parse("content://media/external/images/1");
        // The content resolver's shadow serves three bytes for the picked URI, for the chat to
        // read when the pick returns.
        shadowOf(chat.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        // A RESULT_OK with the URI as its data is how the user's choice of that photo reaches the
        // chat.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Screens.settle();
        // The attach label counts the pending photos, which is one after a single pick.
        assertEquals("Photo (1)", ((Button) chat.findViewById(R.id.ActivityChat_ButtonAttach)).getText().toString());

        // A photo alone is a message too.
        send(chat, "");
        // A fresh screen reloads the history, and its last message holds the one image even though
        // the message text was empty.
        ChatActivity reopened = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        Screens.settle();
        ListView messages = reopened.findViewById(R.id.ActivityChat_List);
        ChatMessage last = (ChatMessage) messages.getAdapter().getItem(messages.getAdapter().getCount() - 1);
        assertEquals(1, last.images.size());
        // After the send, the first screen's label no longer shows a count, so the pending photos
        // were cleared.
        assertEquals("Photo", ((Button) chat.findViewById(R.id.ActivityChat_ButtonAttach)).getText().toString());
    }

    @Test
    public void theChatButtonOpensTheNetworkChatWhereTextGoesOutAsAQuestion() {
        ProfileActivity service = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        service.findViewById(R.id.activity_to_chat_button).performClick();
        ChatActivity chat = Screens.follow(service, ChatActivity.class);
        ListView messages = chat.findViewById(R.id.ActivityChat_List);
        // Only the count before sending matters here, because the network chat's history is
        // whatever the stub returns.
        int before = texts(messages).size();

        // Blank text with no photo is not sent and adds nothing, and the send button stays
        // enabled.
        send(chat, "   ");
        assertEquals(before, texts(messages).size());
        assertTrue(((Button) chat.findViewById(R.id.ActivityChat_ButtonSend)).isEnabled());

        send(chat, "Do you sell tyres?");
        // The new question lands right after the existing entries, at the index held in before.
        assertEquals("Do you sell tyres?", texts(messages).get(before));
    }
}
