/*
 * Drives whole payment journeys through the app's screens against the test server of the inherited
 * accounts base class. The journeys are a send to an address-book contact with a note, a send over
 * the daily limit, a split, the amount screen on a small screen, a request right after enrollment,
 * and a split contact search. A stub contacts provider supplies two address-book rows, and setup
 * enrolls two customers on bank-1. Steps move on with next, which waits for the activity the
 * current screen starts, checks its class and launches it, so screens run in the order they would
 * on a device. The sending tests end by reading customer c-100's record on the server.
 */
package com.gartavio.zelle.ui.findcontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gartavio.zelle.model.TransactionType;
import com.gartavio.zelle.ui.choose_account.ChooseAccountActivity;
import com.gartavio.zelle.ui.choose_account.ChoosePaymentProfileOverlayDialogFragment;
import com.gartavio.zelle.ui.choose_account.PaymentProfileViewModel;
import com.gartavio.zelle.ui.AccountsTestCase;
import com.gartavio.zelle.ui.enroll.NewEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enteramount.EnterAmountActivity;
import com.gartavio.zelle.ui.home.HomeScreenActivity;
import com.gartavio.zelle.ui.oauth.OAuthProcessorActivity;
import com.gartavio.zelle.ui.split.SplitAmountActivity;
import com.zellepay.zelle.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;

public class PaymentFlowTest extends AccountsTestCase {

    /** The device's address book: Sam, enrolled on the network, and Kim, who is not. */
    public static class Contacts extends ContentProvider {
        /**
         * Returning true lets Robolectric treat the provider as ready once it is set up.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns the same two rows, whatever the URI, selection or order. Each
            // row gives four values by position, so a projection of any other length makes addRow
            // throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The email row, carrying the email MIME type and an address.
            cursor.addRow(new Object[] {"Sam Lee", ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, "sam@example.com", null});
            // The phone row, carrying the phone MIME type and a formatted number.
            cursor.addRow(new Object[] {"Kim Park", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "(555) 222-3333", null});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider is read-only; the type and write methods return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void signedInWithContacts() throws Exception {
        // Registers the stub under the contacts authority, so the app's address-book queries reach
        // it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // The permission is granted up front, so the permission screen can go straight on to the
        // contact list.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Both customers use bank-1. The first puts the email contact's address on the network,
        // and the second, c-100, is the customer whose server record the sending tests check.
        enrolled("bank-1", "c-200", "sam@example.com");
        enrolled("bank-1", "c-100", "alex@example.com");
    }

    /**
     * Fails if the started screen is of another class, and otherwise returns it running so the
     * flow can carry on.
     */
    private static <T extends Activity> T next(Activity activity, Class<T> type) throws Exception {
        Intent intent = awaitNextActivity(activity);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(intent);
    }

    /** Presses keys of the digits pad. */
    private static void press(Activity activity, String... keys) {
        // Uses the numeric pad as the container for the inherited key-press helper.
        press(activity.findViewById(R.id.pad_numeric), keys);
    }

    /**
     * Picks the row in the given list whose text contains the name.
     */
    private static void pick(Activity activity, int listId, String name) throws Exception {
        RecyclerView list = activity.findViewById(listId);
        // Waits until both provider rows are laid out; searching earlier could find no match.
        await(() -> list.getChildCount() == 2);
        ArrayList<View> rows = new ArrayList<>();
        // The match is the text view holding the name, and the click goes two levels up from it.
        list.findViewsWithText(rows, name, View.FIND_VIEWS_WITH_TEXT);
        ((View) rows.get(0).getParent().getParent()).performClick();
    }

    @Test
    public void aPaymentToADeviceContactWithANoteRunsFromTheContactsPermissionToTheHomeScreen() throws Exception {
        // Starts on the contacts-permission screen for a send with a zero starting amount.
        AccessContactsActivity access = launch(AccessContactsActivity.createIntent(RuntimeEnvironment.getApplication(),
                TransactionType.SEND, BigDecimal.ZERO));
        // Since the permission is already granted, the call-to-action leads straight to the
        // contact list.
        access.findViewById(R.id.cta_access_contacts).performClick();
        ContactsListActivity contacts = next(access, ContactsListActivity.class);
        pick(contacts, R.id.contact_list, "Sam Lee");
        EnterAmountActivity amount = next(contacts, EnterAmountActivity.class);
        // Keys 2 and 5 make 25, which the server record must show as 25.00.
        press(amount, "2", "5");
        amount.findViewById(R.id.cta_who).performClick();
        Activity note = next(amount, com.gartavio.zelle.ui.enternote.EnterNoteActivity.class);
        ((TextView) note.findViewById(R.id.placeholder_note)).setText("Dinner");
        note.findViewById(R.id.cta_enter_note).performClick();
        // confirmDialog runs between the note screen's button and the wait for the next screen.
        confirmDialog();
        // The screen after the note is launched without a class check; its own next screen must be
        // the home screen.
        Activity perform = launch(awaitNextActivity(note));

        assertEquals(HomeScreenActivity.class.getName(), awaitNextActivity(perform).getComponent().getClassName());
        String user = server.describeUser("c-100");
        // The match is on a fixed run of JSON fields, so a change in field order fails as surely
        // as a wrong value. The whole record is the failure message.
        assertTrue(user, user.contains("\"recipientToken\":\"sam@example.com\",\"recipientName\":\"Sam Lee\",\"amount\":\"25.00\",\"note\":\"Dinner\""));
    }

    @Test
    public void anAmountOverTheDailyLimitShowsTheLimitMessageAndKeepsTheButton() throws Exception {
        EnterAmountActivity amount = launch(EnterAmountActivity.createIntent(RuntimeEnvironment.getApplication(),
                TransactionType.SEND, new Contact("Sam", "sam@example.com", null, null)));
        // The test expects 3000 to be over the daily limit.
        press(amount, "3", "0", "0", "0");
        amount.findViewById(R.id.cta_who).performClick();

        ArrayList<View> message = new ArrayList<>();
        // findViewsWithText appends to the list, so the wait ends once any view in the window
        // shows the limit message.
        await(() -> {
            amount.getWindow().getDecorView().findViewsWithText(message, amount.getString(R.string.snackbar_over_daily_limit_msg_text),
                    View.FIND_VIEWS_WITH_TEXT);
            return !message.isEmpty();
        });
        // The button stays shown and enabled, and no screen was started.
        assertTrue(amount.findViewById(R.id.cta_who).isShown() && amount.findViewById(R.id.cta_who).isEnabled());
        assertEquals(null, shadowOf(amount).getNextStartedActivity());
    }

    @Test
    public void aSplitGoesFromTheAmountThroughTheChosenContactsToTheShares() throws Exception {
        // A split starts on the amount screen with no contact chosen.
        EnterAmountActivity amount = launch(EnterAmountActivity.createIntent(RuntimeEnvironment.getApplication(), TransactionType.SPLIT));
        press(amount, "9", "0");
        amount.findViewById(R.id.cta_who).performClick();
        ContactsListSplitActivity contacts = next(amount, ContactsListSplitActivity.class);
        // Only one contact is chosen, so the 90 is shared between the user and that contact.
        pick(contacts, R.id.contact_list_split, "Sam Lee");
        // Waits for the split control to show, then runs one second of main-looper time, so work
        // posted within that second is done before calculate is pressed.
        await(() -> contacts.findViewById(R.id.ripple_split).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        contacts.findViewById(R.id.cta_calculate_split).performClick();

        SplitAmountActivity split = next(contacts, SplitAmountActivity.class);
        // 90 divided between two people gives 45.00 as the user's share.
        assertEquals("45.00", ((TextView) split.findViewById(R.id.user_amount)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void onA360By640ScreenTheAmountScreenShowsTheAmountTypedAndItsButton() throws Exception {
        // This test runs on a screen of 360 by 640 dp at xhdpi.
        EnterAmountActivity amount = launch(EnterAmountActivity.createIntent(RuntimeEnvironment.getApplication(),
                TransactionType.SEND, new Contact("Sam", "sam@example.com", null, null)));
        press(amount, "2", "5");
        // Runs pending main-looper work, so layout is finished before any sizes are read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView typed = amount.findViewById(R.id.text_amount);
        View button = amount.findViewById(R.id.cta_who);
        Rect shown = new Rect();
        assertEquals("25.00", typed.getText().toString());
        // A view is fully on screen when its visible rectangle is as tall as the view itself; the
        // amount and the button must both pass at this screen size.
        assertTrue(typed.getGlobalVisibleRect(shown) && shown.height() == typed.getHeight());
        assertTrue(button.getGlobalVisibleRect(shown) && shown.height() == button.getHeight());
    }

    @Test
    public void aRequestRightAfterEnrollmentReachesTheServer() throws Exception {
        // The bank must be in the session before the sign-in processing screen starts, and that
        // screen must lead on to account choice.
        session().setSelectedBank(bank("bank-1"));
        ChooseAccountActivity chooser = next(launch(OAuthProcessorActivity.createIntent(RuntimeEnvironment.getApplication(), true)),
                ChooseAccountActivity.class);
        RecyclerView accounts = chooser.findViewById(R.id.accounts_recycler_view);
        // Two accounts are listed, and the second one is picked.
        await(() -> accounts.getChildCount() == 2);
        accounts.getChildAt(1).findViewById(R.id.accounts_text_view).performClick();
        chooser.findViewById(R.id.cta_continue).performClick();
        Activity complete = next(chooser, NewEnrollmentCompleteActivity.class);
        complete.findViewById(R.id.cta_continue).performClick();
        // Enrollment's end loads the receiving accounts with their payment profiles into the session.
        await(() -> new PaymentProfileViewModel(RuntimeEnvironment.getApplication()).getAccounts().getValue().size() == 1);

        EnterAmountActivity amount = launch(EnterAmountActivity.createIntent(RuntimeEnvironment.getApplication(),
                TransactionType.REQUEST, new Contact("Sam Lee", "sam@example.com", null, null)));
        // No default profile yet: the amount screen opens the chooser, which lists the one enrollment made.
        Dialog chooseProfile = ((DialogFragment) amount.getSupportFragmentManager()
                .findFragmentByTag(ChoosePaymentProfileOverlayDialogFragment.FRAGMENT_TAG)).getDialog();
        // The profile chooser must list one account. Tapping it shows its tokens, and the single
        // token is chosen.
        await(() -> ((RecyclerView) chooseProfile.findViewById(R.id.recycler_items)).getChildCount() == 1);
        chooseProfile.findViewById(R.id.account_name).performClick();
        RecyclerView tokens = chooseProfile.findViewById(R.id.payment_profile_email_recycler_view);
        await(() -> tokens.getChildCount() == 1);
        tokens.getChildAt(0).findViewById(R.id.token).performClick();
        // Waits until the chosen token is the default profile in the amount screen's view model
        // before the amount is typed.
        await(() -> ViewModelProviders.of(amount).get(PaymentProfileViewModel.class).getDefaultProfile() != null);
        // Keys 2 and 0 make a request for 20.
        press(amount, "2", "0");
        amount.findViewById(R.id.cta_who).performClick();
        Activity note = next(amount, com.gartavio.zelle.ui.enternote.EnterNoteActivity.class);
        note.findViewById(R.id.cta_enter_note).performClick();

        // The note screen is left with no note. The screen after it is launched and must go on to
        // home.
        assertEquals(HomeScreenActivity.class.getName(), awaitNextActivity(launch(awaitNextActivity(note))).getComponent().getClassName());
        String user = server.describeUser("c-100");
        // The record must hold a successful request to the email contact's address.
        assertTrue(user, user.contains("\"type\":\"REQUEST\",\"status\":\"SUCCESS\",\"recipientToken\":\"sam@example.com\""));
    }

    @Test
    public void aSplitSearchWithAMatchShowsTheMatch() throws Exception {
        // Opens the split contact list directly with an amount of 90, skipping the amount screen.
        ContactsListSplitActivity contacts = launch(ContactsListSplitActivity.createIntent(RuntimeEnvironment.getApplication(),
                TransactionType.SPLIT, new BigDecimal("90"), true));
        RecyclerView list = contacts.findViewById(R.id.contact_list_split);
        // Both provider rows show before any search.
        await(() -> list.getChildCount() == 2);

        ((TextView) contacts.findViewById(R.id.edit_text)).setText("lee");
        // Typing "lee" leaves one row, and it must be the matching contact.
        await(() -> list.getChildCount() == 1);
        assertTrue(list.isShown());
        assertEquals("Sam Lee", ((TextView) list.getChildAt(0).findViewById(R.id.contact_name)).getText().toString());
    }
}
