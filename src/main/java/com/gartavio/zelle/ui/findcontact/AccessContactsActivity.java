/*
 * Shows a screen that asks for access to the contacts before moving on to a contact list for a
 * send, request or split. createIntent packs the transaction type as its ordinal and the amount as
 * a formatted string, and onCreate unpacks both. onCreate then attaches the injected presenter and
 * picks the title text, status bar color and backgrounds from the type. onAccessContactsClicked
 * runs checkContactsPermission, which either opens the list at once or shows the system permission
 * dialog first, whose answer arrives in onRequestPermissionsResult. openContactsList starts the
 * next screen and finishes this one.
 */
package com.gartavio.zelle.ui.findcontact;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.core.common.tracking.analytics.Analytics;
import shared.core.app.presentation.presenter.base.ActivityPresenter;
import app.core.common.util.AccountUtils;

import butterknife.ButterKnife;

import com.gartavio.zelle.common.presentation.view.ContactsActivityView;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.TransactionType;
import com.zellepay.zelle.R;

import java.math.BigDecimal;

import javax.inject.Inject;

/**
 * Find Contact screen with the request contact list permission
 */
public class AccessContactsActivity extends ZelleBaseActivity implements ContactsActivityView {

    /**
     * Extra keys shared by createIntent and onCreate; if only one side changes, onCreate falls
     * back to SEND and reads a null amount string.
     */
    private static final String EXTRA_ACTION_ID = "com.gartavio.zelle.extra.param.action.id";
    private static final String EXTRA_ACTION_AMOUNT = "com.gartavio.zelle.extra.param.amount";
    /**
     * Request code matched in onRequestPermissionsResult; results with any other code go to the
     * superclass.
     */
    private static final int PERMISSION_REQUEST_TURN_ON_CONTACTS = 100;

    /**
     * These package-visible fields are assigned directly by AccessContactsActivity_ViewBinding
     * during ButterKnife.bind, so they cannot be made private; onCreate picks among the send,
     * request and split strings and gradients.
     */
    TextView actionAmountTitle;

    View layoutParent;

    Button ctaAccessContacts;

    /**
     * Injected in onCreate by getActivityComponent().inject; it is null before that, which
     * onDestroy checks for.
     */
    @Inject
    ActivityPresenter<AccessContactsActivity> presenter;

    private BigDecimal amount;
    private TransactionType action;
    String actionTitle;

    Drawable gradientTurnOnContactsSend;

    Drawable gradientTurnOnContactsRequest;

    Drawable gradientTurnOnContactsSplit;

    Drawable gradientTitleSend;

    Drawable gradientTitleRequest;

    Drawable gradientTitleSplit;

    Drawable gradientCtaSend;

    Drawable gradientCtaRequest;

    Drawable gradientCtaSplit;

    String send;

    String request;

    String split;

    String actionAmountFormat;

    /**
     * Helper method to create an the intent for this activity.
     *
     * @param context Activity context.
     * @param action  The transaction type.
     * @param amount  The amount of the transaction.
     * @return An intent that when started will start this activity.
     */
    public static Intent createIntent(Context context, TransactionType action, BigDecimal amount) {
        Intent intent = new Intent(context, AccessContactsActivity.class);
        // The type travels as its ordinal and is turned back with TransactionType.fromOrdinal, so
        // reordering the enum constants changes what an already built intent decodes to.
        intent.putExtra(EXTRA_ACTION_ID, action.ordinal());
        // The amount travels as the string from AccountUtils.formatAmount and is read back with
        // AccountUtils.parseAmount in onCreate.
        intent.putExtra(EXTRA_ACTION_AMOUNT, AccountUtils.formatAmount(amount));
        return intent;
    }

    public void onAccessContactsClicked() {
        checkContactsPermission();
    }

    private void requestContactsPermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS);
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_CONTACTS},
                PERMISSION_REQUEST_TURN_ON_CONTACTS);
    }

    private void checkContactsPermission() {
        // Granted: open the list. Denied and not yet asked, according to ContactsPermissionStore:
        // show the system dialog and record that it was asked. Denied and already asked: open the
        // list anyway, so the dialog appears at most once while the stored flag stays set.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            openContactsList(action, amount);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
            if (!ContactsPermissionStore.wasContactsPermissionRequested()) {
                requestContactsPermission();
                // Set right after the request is sent, so a later tap skips the dialog and opens
                // the list, whatever the user answered.
                ContactsPermissionStore.setContactsPermissionRequested(true);
            } else {
                openContactsList(action, amount);
            }
        }
    }

    /**
     * Initialize the screen, connect the views and setup the appropriate background.
     *
     * @param savedInstanceState Bundle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up views by id and throws if
        // a required one is missing.
        setContentView(R.layout.activity_turn_on_contacts);
        getActivityComponent().inject(this);
        // Binding also loads the strings and gradients that the switch below reads, so the switch
        // must come after it.
        ButterKnife.bind(this);

        int id = getIntent().getIntExtra(EXTRA_ACTION_ID, TransactionType.SEND.ordinal());
        amount = AccountUtils.parseAmount(getIntent().getStringExtra(EXTRA_ACTION_AMOUNT));
        action = TransactionType.fromOrdinal(id);

        // Needs the presenter injected just above.
        presenter.attachView(this);

        Bundle bundle = getIntent().getExtras();
        // Reads the same two extras again through the extras bundle, with the same SEND default;
        // these are the values the rest of the screen uses.
        action = TransactionType.fromOrdinal(bundle.getInt(EXTRA_ACTION_ID, TransactionType.SEND.ordinal()));
        amount = AccountUtils.parseAmount(bundle.getString(EXTRA_ACTION_AMOUNT));

        switch (action) {
            case SEND:
                actionTitle = send;
                setScreenColor(R.color.contact_list_send_screen);
                actionAmountTitle.setBackground(gradientTitleSend);

                layoutParent.setBackground(gradientTurnOnContactsSend);
                break;

            case REQUEST:
                actionTitle = request;
                setScreenColor(R.color.contact_list_request_screen);
                actionAmountTitle.setBackground(gradientTitleRequest);
                layoutParent.setBackground(gradientTurnOnContactsRequest);
                break;

            // Any type other than SEND or REQUEST, such as SPLIT, gets the split title, color and
            // backgrounds.
            default:
                actionTitle = split;
                setScreenColor(R.color.contact_list_split_screen);
                actionAmountTitle.setBackground(gradientTitleSplit);
                layoutParent.setBackground(gradientTurnOnContactsSplit);
                break;
        }
        actionAmountTitle.setText(actionTitle);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // Detaching before super.onDestroy drops the presenter's reference to this activity.
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    protected int getDarkBarColor() {
        // Returns the send bar color whatever the transaction type is.
        return R.color.turn_on_contacts_dark_bar_send;
    }

    @Override
    public boolean shouldUseDarkBar() {
        return true;
    }

    /**
     * On return from the permissions request, either launch the contacts list page
     * or close this screen.
     *
     * @param requestCode  Permission request identification code.
     * @param permissions  Array of requested permission strings.
     * @param grantResults results of permission request
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_TURN_ON_CONTACTS) {
            // Tracked for every result of this request code, before the outcome is checked.
            Analytics.trackPermissionResult(this);

            // A single granted or a single denied result both open the list; only a result array
            // of another length, such as the empty one Android delivers when the request is
            // cancelled, closes the screen without opening it.
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openContactsList(action, amount);
            } else if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                openContactsList(action, amount);
            } else {
                finish();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded after super.onResume to the presenter attached in onCreate.
        presenter.onResume();
    }

    private void openContactsList(TransactionType action, BigDecimal amount) {
        Intent intent;
        // SPLIT goes to ContactsListSplitActivity, which also gets the amount; every other type
        // goes to ContactsListActivity, which gets only the type.
        switch (action) {
            case SPLIT:
                intent = ContactsListSplitActivity.createIntent(getApplicationContext(),
                        action, amount, false);
                break;
            default:
                intent = ContactsListActivity.createIntent(getApplicationContext(),
                        action, false);
                break;
        }
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from the list does not return
        // here.
        finish();
    }
}
