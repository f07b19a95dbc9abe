/*
 * Exercises the shell around the screens under Robolectric. Each test starts a BackendStub with
 * the news area only and stops it after, also resetting the static motorcar flag that the brand
 * tests switch on. The helpers count the user as signed in once a phone and password are stored in
 * AppPrefs, open the news screen and settle it, and reach About through the options menu. hasBadge
 * tells a badged profile icon from the plain one by comparing constant states. Later steps depend
 * on Screens.settle, because requests answer on background threads.
 */
package com.ralvadex.dm.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.DragEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralvadex.dm.kmr.Screens;
import com.ralvadex.dm.lib.presenter.data.UserRepository;
import com.ralvadex.dm.lib.sys.AppConfig;
import com.ralvadex.dm.lib.sys.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStub;

/** The app shell: about and feedback, bottom-menu badges, the chat button, the banner, the preferred brand. */
@RunWith(RobolectricTestRunner.class)
public class AppShellTest {
    private BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        // Passing "news" makes the stub load the news seed plus that area's data, instead of every
        // area's.
        backend = Screens.backend("news");
    }

    @After
    public void stopBackend() {
        // motorcar is a static field; resetting it here keeps a brand test from changing the next
        // test's behaviour.
        AppConfig.motorcar = false;
        backend.stop();
    }

    private static void signIn() {
        // The chat test shows what these two stored values change: before them a tap leads to
        // registration, and after them it leads to the chat.
        AppPrefs.setPhone(DmApplication.getAppContext(), "+79990000001");
        AppPrefs.setPassword(DmApplication.getAppContext(), "secret");
    }

    private static NewsActivity openNews() {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        Screens.settle();
        return news;
    }

    private static AboutActivity openAbout() {
        NewsActivity news = openNews();
        // clickMenuItem drives the activity's options-item handling the way a tap would; follow
        // then opens the AboutActivity that was started.
        shadowOf(news).clickMenuItem(R.id.ActivityNews_Menu_About);
        return Screens.follow(news, AboutActivity.class);
    }

    @Test
    public void aboutSendsFeedbackAndOpensThePrivacyDocument() {
        signIn();
        AboutActivity about = openAbout();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.ActivityAbout_TextVersion)).getText().toString());
        about.findViewById(R.id.ActivityAbout_TextUserAgreement).performClick();
        Intent privacy = shadowOf(about).getNextStartedActivity();
        // The privacy document is opened as an ACTION_VIEW intent and checked only by its data
        // ending in privacy_policy.pdf, so the host part of the URL is not fixed.
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.getDataString(), privacy.getDataString().endsWith("privacy_policy.pdf"));

        assertTrue(about.findViewById(R.id.ActivityAbout_ButtonFeedback).isEnabled());
        about.findViewById(R.id.ActivityAbout_ButtonFeedback).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The signed-in user's email is filled in.
        assertEquals("owner@example.com", ((EditText) dialog.findViewById(R.id.DialogAboutFeedback_EditEmail)).getText().toString());
        ((EditText) dialog.findViewById(R.id.DialogAboutFeedback_EditFeedback)).setText("Nice app");
        dialog.findViewById(R.id.DialogAboutFeedback_ButtonSend).performClick();
        // Without settle the send would still be pending; the dialog closes and the success toast
        // appears only once the answer is handled.
        Screens.settle();
        assertFalse(dialog.isShowing());
        assertEquals(about.getString(R.string.Message_SendFeedbackSuccessed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackWithoutAValidEmailOrAMessageIsNotSent() {
        signIn();
        AboutActivity about = openAbout();
        about.findViewById(R.id.ActivityAbout_ButtonFeedback).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.DialogAboutFeedback_EditEmail);
        email.setText("not an email");
        ((EditText) dialog.findViewById(R.id.DialogAboutFeedback_EditFeedback)).setText("Hello");
        dialog.findViewById(R.id.DialogAboutFeedback_ButtonSend).performClick();
        // No settle is needed: the rejection happens on the click itself, and the dialog stays
        // open so the user can correct the email.
        assertEquals(about.getString(R.string.Message_SendFeedbackFailedEmail), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        email.setText("owner@example.com");
        ((EditText) dialog.findViewById(R.id.DialogAboutFeedback_EditFeedback)).setText("   ");
        dialog.findViewById(R.id.DialogAboutFeedback_ButtonSend).performClick();
        assertEquals(about.getString(R.string.Message_SendFeedbackFailedMessage), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    public static boolean hasBadge(BaseActivity activity) {
        // getCompoundDrawables returns left, top, right and bottom, so index 1 is the icon above
        // the label.
        TextView user = activity.findViewById(R.id.BottomMenu_User);
        // The badge is drawn into a copy of the icon; the plain icon shares the resource's state.
        return user.getCompoundDrawables()[1].getConstantState()
                != android.support.v4.content.ContextCompat.getDrawable(activity, R.drawable.user_bottom).getConstantState();
    }

    @Test
    public void bottomMenuTabsShowIconsAndTheCheckedOneStandsOut() {
        NewsActivity news = openNews();
        // On the news screen the news tab is the checked one. Both backgrounds are expected to
        // resolve to a ColorDrawable for their current state, and the cast fails if they do not.
        RadioButton checked = news.findViewById(R.id.BottomMenu_News);
        RadioButton other = news.findViewById(R.id.BottomMenu_Dealers);
        assertTrue(checked.isChecked());
        assertNotNull(other.getCompoundDrawables()[1]);
        assertNotEquals(((ColorDrawable) checked.getBackground().getCurrent()).getColor(),
                ((ColorDrawable) other.getBackground().getCurrent()).getColor());
    }

    @Test
    public void unreadPersonalOfferBadgesTheProfileTabUntilItIsOpened() {
        signIn();
        // A pushed personal offer counts as unread.
        assertFalse(hasBadge(openNews()));
        // Marks offer u1 as unreviewed, so the news screen opened next shows the badge that the
        // earlier screen lacked.
        UserRepository.getInstance().resetOfferReview("u1");
        NewsActivity news = openNews();
        assertTrue(hasBadge(news));

        // Opens the viewer with the same extras a push would carry: personal, from push, and offer
        // id u1.
        Intent push = new Intent(news, OfferViewerActivity.class)
                .putExtra("is_personal", true).putExtra("is_from_push", true).putExtra("offer_id", "u1");
        OfferViewerActivity viewer = Robolectric.buildActivity(OfferViewerActivity.class, push).setup().get();
        Screens.settle();
        assertEquals("Your personal service discount", ((TextView) viewer.findViewById(R.id.Offer_Title)).getText().toString());
        assertTrue(viewer.findViewById(R.id.Offer_Title).isShown());
        assertFalse(UserRepository.getInstance().hasUnreviewedOffers());
        // The badge on the news screen opened earlier is gone as well, without reopening that
        // screen.
        assertFalse(hasBadge(news));
    }

    @Test
    public void chatButtonIsDraggedKeepsItsPlaceAndLeadsToTheChat() throws Exception {
        NewsActivity first = openNews();
        Screens.shot(first, "news_chat_button");
        View root = first.findViewById(R.id.content_root);
        View button = first.findViewById(R.id.activity_to_chat_button);
        // The handler is called directly with built events in device order: drag started, drop at
        // 200,300, then drag ended with success.
        first.handleChatButtonDrag(root, DragEventBuilder.newBuilder()
                .setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(button).build());
        first.handleChatButtonDrag(root, DragEventBuilder.newBuilder()
                .setAction(DragEvent.ACTION_DROP).setX(200).setY(300).setLocalState(button).build());
        first.handleChatButtonDrag(root, DragEventBuilder.newBuilder()
                .setAction(DragEvent.ACTION_DRAG_ENDED).setResult(true).setLocalState(button).build());
        // The drop point becomes the button's centre. Integer division happens before the float
        // conversion, so a 101-pixel button gives 200 - 50 = 150.
        float x = 200 - button.getWidth() / 2;
        float y = 300 - button.getHeight() / 2;
        assertEquals(x, button.getX(), 0.01);

        // The next screen puts the button where it was left.
        NewsActivity news = openNews();
        View chat = news.findViewById(R.id.activity_to_chat_button);
        assertEquals(View.VISIBLE, chat.getVisibility());
        assertEquals(x, chat.getX(), 0.01);
        assertEquals(y, chat.getY(), 0.01);

        // Not signed in: registration comes first.
        chat.performClick();
        Intent next = shadowOf(news).getNextStartedActivity();
        // The expected class is whatever AppUtils.getRegistrationIntent names, so the test stays
        // valid if the registration screen changes.
        assertEquals(AppUtils_registrationScreen(news), next.getComponent().getClassName());

        signIn();
        chat.performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
    }

    private static String AppUtils_registrationScreen(BaseActivity activity) {
        return com.ralvadex.dm.lib.sys.AppUtils.getRegistrationIntent(activity).getComponent().getClassName();
    }

    /**
     * Replays what a device sends when the app goes to the background and returns: pause, loss of
     * focus, stop, then restart, start, resume and regained focus. It then settles so any loads
     * finish.
     */
    private static void goToBackgroundAndBack(ActivityController<NewsActivity> controller) {
        controller.pause();
        controller.windowFocusChanged(false);
        controller.stop();
        controller.restart().start().resume();
        controller.windowFocusChanged(true);
        Screens.settle();
    }

    @Test
    public void bannerShowsOnTheCountedReturnsFromTheBackground() {
        ActivityController<NewsActivity> controller = Robolectric.buildActivity(NewsActivity.class).setup();
        Screens.settle();
        // Focus is given once before any return is counted; at that point the banner is hidden.
        controller.windowFocusChanged(true);
        View banner = controller.get().findViewById(R.id.llBannerBuyRemoto);
        assertEquals(View.GONE, banner.getVisibility());

        // The first return counts 2, which shows the banner; closing it hides it.
        goToBackgroundAndBack(controller);
        assertEquals(View.VISIBLE, banner.getVisibility());
        controller.get().findViewById(R.id.rem_banner_close).performClick();
        assertEquals(View.GONE, banner.getVisibility());

        // The next return counts 3: no banner.
        goToBackgroundAndBack(controller);
        assertEquals(View.GONE, banner.getVisibility());
    }

    private static NewsActivity startFromSplash() {
        // The brand tests open the news the way the splash does, with from_splash set to true.
        Intent fromSplash = new Intent(DmApplication.getAppContext(), NewsActivity.class).putExtra("from_splash", true);
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, fromSplash).setup().get();
        Screens.settle();
        return news;
    }

    @Test
    public void preferredBrandIsAskedOnEveryOtherStartAndNarrowsTheFeed() {
        AppConfig.motorcar = true;
        // The first start shows no dialog and the second one does, which is the every-other-start
        // rule.
        startFromSplash();
        assertEquals(null, ShadowDialog.getLatestDialog());

        NewsActivity news = startFromSplash();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With nothing else selected in the dialog, choosing stores the brand with id p1.
        dialog.findViewById(R.id.dialog_preferred_brand_choose_button).performClick();
        Screens.settle();
        assertEquals("p1", AppPrefs.getPreferredBrand(news).id);
        // The feed loaded from then on holds the chosen brand's news only.
        NewsActivity later = openNews();
        assertFalse(NewsFeedTest.feedTitles(later).contains("The new crossover arrives"));
        assertTrue(NewsFeedTest.feedTitles(later).contains("Winter tyres fitting week"));
    }

    @Test
    public void preferredBrandDeclinedIsNotAskedAgain() {
        AppConfig.motorcar = true;
        // Presetting the reminder count to 2 makes this start one that asks, so the dialog exists
        // to be declined.
        AppPrefs.setPreferredBrandTimesReminded(DmApplication.getAppContext(), 2);
        startFromSplash();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_preferred_brand_dont_show_again_text).performClick();
        Screens.settle();
        assertFalse(dialog.isShowing());
        assertFalse(AppPrefs.shouldRemindPreferredBrand(DmApplication.getAppContext()));
        // The count is moved on to 4 and the earlier dialog record is cleared, so a null latest
        // dialog proves nothing was shown on this start.
        AppPrefs.setPreferredBrandTimesReminded(DmApplication.getAppContext(), 4);
        ShadowDialog.reset();
        startFromSplash();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
