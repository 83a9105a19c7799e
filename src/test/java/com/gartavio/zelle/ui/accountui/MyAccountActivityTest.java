/*
 * Covers the account hub: the photo a user uploads through the picture-adjust screen, what logout
 * clears, and which screen each menu row opens. The helpers build on each other. `uploadPhoto`
 * writes a PNG and saves it through the adjust screen, `photo` starts a fresh hub to read its
 * profile image, and `open` taps a menu row and returns the Intent it started. Each test enrolls a
 * customer first, because the hub, the uploads and the server calls all work on the current
 * session. The menu changes with the account: once the user has a debit card, positions 1 and 2
 * open the card and notification screens.
 */
package com.gartavio.zelle.ui.accountui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartavio.zelle.ui.EnrollmentTestCase;
import com.gartavio.zelle.ui.accounts.MyAccountDebitCardActivity;
import com.gartavio.zelle.ui.accounts.MyReceivingAccountsActivity;
import com.gartavio.zelle.ui.adjust_picture.AdjustPictureActivity;
import com.gartavio.zelle.ui.deposit_account.DepositAccountActivity;
import com.gartavio.zelle.ui.deposit_account.ReviewDepositAccountActivity;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;
import com.gartavio.zelle.ui.myinfo.MyInfoActivity;
import com.gartavio.zelle.ui.notificationsettings.MyNotificationSettingsActivity;
import com.gartavio.zelle.ui.preferences.MyInfoLegalActivity;
import com.gartavio.zelle.ui.preferences.MyInfoSupportActivity;
import com.zellepay.zelle.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Robolectric's native graphics mode is used here so the bitmap work on the PNG from `uploadPhoto`
 * is real graphics work rather than shadowed.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyAccountActivityTest extends EnrollmentTestCase {

    /** Taps the hub's menu entry at the position, and answers the screen it starts. */
    private static Intent open(MyAccountActivity hub, int position) throws InterruptedException {
        // The menu is a RecyclerView, so a row only has a view holder once it has been laid out on
        // screen.
        RecyclerView menu = hub.findViewById(R.id.my_account_settings_list);
        // Scrolling first lets rows beyond the first screenful get bound, so a later position can
        // still be looked up.
        menu.scrollToPosition(position);
        // Binding happens after layout, not during `scrollToPosition`, so the holder lookup is
        // polled until it is no longer null.
        await(() -> menu.findViewHolderForAdapterPosition(position) != null);
        ((ViewGroup) menu.findViewHolderForAdapterPosition(position).itemView).getChildAt(0).performClick();
        // The started screen is returned as an Intent, not launched, so callers can check its
        // target class or pass it to `launch`.
        return awaitNextActivity(hub);
    }

    /**
     * Each call starts a new hub activity, so every caller sees state freshly loaded from the
     * current session.
     */
    private MyAccountActivity hub() throws Exception {
        return launch(MyAccountActivity.createIntent(RuntimeEnvironment.getApplication()));
    }

    /** The user picks a picture and uses it as their photo, which the app uploads. */
    private void uploadPhoto() throws Exception {
        // The picture goes in the app's cache directory so the adjust screen can read it through a
        // file Uri.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        // An 8×8 RGB image is enough for a real PNG that decodes to a bitmap.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        AdjustPictureActivity adjust = launch(AdjustPictureActivity.createIntent(RuntimeEnvironment.getApplication(), Uri.fromFile(picture), false));
        adjust.findViewById(R.id.adjust_picture_save).performClick();
        // Pressing save finishes the adjust screen once it is done, so waiting for `isFinishing`
        // marks the end of the upload.
        await(adjust::isFinishing);
    }

    /**
     * Launches a new hub each time it is called, so `photo()` before and after a session change
     * reads from different activities.
     */
    private ImageView photo() throws Exception {
        return hub().findViewById(R.id.my_account_profile_picture);
    }

    @Test
    public void anUploadedPhotoShowsInTheHubAndInTheHubOfANewSession() throws Exception {
        enrolled("bank-1", "c-100", "alex@example.com");
        uploadPhoto();
        ImageView photo = photo();
        // The image is set asynchronously, so this waits until the view holds a real bitmap rather
        // than a placeholder.
        await(() -> photo.getDrawable() instanceof BitmapDrawable);

        // Clearing the session and enrolling the same customer again checks that the photo
        // survives a new session, not just an open activity.
        session().clearSession();
        enrolled("bank-1", "c-100", "alex@example.com");
        ImageView photoOfNewSession = photo();
        await(() -> photoOfNewSession.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void afterLogoutTheNextUsersHubShowsNothingOfThePreviousUser() throws Exception {
        enrolled("bank-1", "c-100", "alex@example.com");
        uploadPhoto();
        // Saves a deposit account for the first user, so the test can later check that none of it
        // leaks to the next user.
        DepositAccountActivity deposit = launch(DepositAccountActivity.createIntent(RuntimeEnvironment.getApplication()));
        ((EditText) deposit.findViewById(R.id.deposit_account_routing_number)).setText("021000021");
        ((EditText) deposit.findViewById(R.id.deposit_account_number)).setText("99887766");
        ((EditText) deposit.findViewById(R.id.deposit_account_reenter_number)).setText("99887766");
        deposit.findViewById(R.id.deposit_account_save_cta).performClick();
        await(deposit::isFinishing);
        MyAccountActivity hub = hub();
        // Tapping logout starts the next screen; the test waits for it so the logout work is done
        // before the second enrollment.
        hub.findViewById(R.id.my_account_logout).performClick();
        awaitNextActivity(hub);

        // A different customer (c-200) now owns the session.
        enrolled("bank-1", "c-200", "sam@example.com");
        assertFalse(photo().getDrawable() instanceof BitmapDrawable);
        // The stored image path is cleared along with the session, not just hidden in the view.
        assertNull(session().getProfileImagePath());
        ReviewDepositAccountActivity review = launch(ReviewDepositAccountActivity.createIntent(RuntimeEnvironment.getApplication(), false));
        // The review screen shows an empty account number, so the first user's deposit account was
        // not carried over.
        assertEquals("", ((TextView) review.findViewById(R.id.account_number)).getText().toString());
    }

    @Test
    public void theMenuOpensItsScreensAndLogoutEndsTheSession() throws Exception {
        // The token is kept so it can be replayed against the server after logout.
        String token = enrolled("bank-1", "c-100", "alex@example.com").getSession().getToken();
        MyAccountActivity screen = hub();
        RecyclerView menu = screen.findViewById(R.id.my_account_settings_list);
        // The hub fills its menu asynchronously; five rows is the count for a user without a debit
        // card.
        await(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() == 5);
        assertEquals("Pat Doe", ((TextView) screen.findViewById(R.id.my_account_fullname)).getText().toString());

        // Rows 0–3 in order; the fifth row is not tapped here.
        Class<?>[] opened = {MyInfoActivity.class, MyReceivingAccountsActivity.class, MyInfoSupportActivity.class, MyInfoLegalActivity.class};
        for (int i = 0; i < opened.length; i++) {
            // Every `open` call taps on the same hub activity, since `open` only records the
            // started Intent and does not navigate away.
            assertEquals(opened[i].getName(), open(screen, i).getComponent().getClassName());
        }

        screen.findViewById(R.id.my_account_logout).performClick();
        assertEquals(GetStartedActivity.class.getName(), awaitNextActivity(screen).getComponent().getClassName());
        // Logout removes the token locally as well as ending it on the server.
        assertNull(session().getSessionToken());
        // The old token is replayed; `http` throws IOException when the server refuses it.
        try {
            http("GET", "payment-profiles", null, token);
            fail("the session still works");
        } catch (IOException expected) {
            // 401: the server ended the session
        }
    }

    @Test
    public void theHubOfAUserWithACardOffersAccountAndNotificationsAndTheCardScreenShowsTheCardAndPhone() throws Exception {
        String token = enrolled("bank-1", "c-100", "alex@example.com").getSession().getToken();
        // The card is registered directly through the server API, so the hub must pick it up from
        // the server rather than from app input.
        http("PUT", "user/debit-card", "{\"cardNumber\":\"4111111111111111\",\"expiry\":\"12/40\"}", token);
        MyAccountActivity hub = hub();
        // The hub refreshes the session asynchronously; the menu positions checked below depend on
        // `hasDebitCard` being true.
        await(() -> session().hasDebitCard());
        // With a card, position 2 opens the notification settings screen.
        assertEquals(MyNotificationSettingsActivity.class.getName(), open(hub, 2).getComponent().getClassName());

        // With a card, position 1 opens the debit card screen, which is launched from the returned
        // Intent.
        MyAccountDebitCardActivity card = launch(open(hub, 1));
        RecyclerView tokens = card.findViewById(R.id.debit_card_account_recycler);
        // The token list holds two rows; the second one shows the phone.
        await(() -> tokens.getChildCount() == 2);
        // Only the last four digits of the card number sent above are shown, after a mask.
        assertEquals("•••• 1111", ((TextView) card.findViewById(R.id.add_debit_card_debit_number)).getText().toString());
        // The phone token 5551234567 is shown formatted as (555) 123-4567.
        assertEquals("(555) 123-4567", ((TextView) tokens.getChildAt(1).findViewById(R.id.my_account_item_secondary_text)).getText().toString());
    }
}
