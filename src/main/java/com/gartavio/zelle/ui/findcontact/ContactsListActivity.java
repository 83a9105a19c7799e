/*
 * Shows the contact picker of the send and request flows and moves on with the recipient the user
 * picks. Each change to the search field runs a contact search, whose result builds the adapter
 * once and updates it afterwards. A picked contact, from the list or typed in as an email or phone
 * number, gets a network status lookup, and an eligibility check then decides between the amount
 * screen, an invite offer and an out-of-network notice. Subscriptions and the status lookup are
 * released in onDestroy.
 */
package com.gartavio.zelle.ui.findcontact;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.core.util.AfterTextChangedWatcher;
import app.core.common.util.AccountUtils;
import app.shared.core.common.ContactAvatarLoader;
import app.shared.core.data.remote.InviteFriendsHelper;
import app.shared.core.data.remote.TokenStatusRepository;

import butterknife.ButterKnife;

import com.gartavio.zelle.client.model.RecipientStatusResponse;
import com.gartavio.zelle.common.firebase.CrashReporter;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.exception.ApiErrorDetail;
import com.gartavio.zelle.exception.ApiErrorParser;
import com.gartavio.zelle.model.EligibilityChecker;
import com.gartavio.zelle.model.TransactionType;
import com.gartavio.zelle.service.repository.ContactRepository;
import com.gartavio.zelle.ui.dialog.OverlayDialogBuilder;
import com.gartavio.zelle.ui.dialog.OverlayDialogFragment;
import com.gartavio.zelle.ui.enteramount.EnterAmountActivity;
import com.zellepay.zelle.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Contact list of the send and request flows: the user picks one recipient, from the device's
 * contacts or by typing an email or phone number, and goes on to enter the amount.
 */
public class ContactsListActivity extends ZelleBaseActivity {

    /**
     * Views set by the ButterKnife bind in onCreate; null before that.
     */
    EditText placeholderSearch;
    TextView actionAmountTitle;
    RecyclerView contactListView;
    LinearLayout contactListSearchLayout;
    View emptyView;
    TextView emptyViewText;
    Button sendToEmptyCta;
    LinearLayout addUnknownContactNameLayout;
    EditText placeholderForUnknownName;
    Button sendToUnknownCta;
    TextView noContactsPermissionMessage;
    TextView noResultsFound;
    RelativeLayout contactRecyclerViewListLayout;
    FrameLayout contactRecyclerViewListFrameLayout;
    RelativeLayout noContactsPermissionsLayout;
    ImageView searchIcon;
    FrameLayout rippleLayout;

    /**
     * Backgrounds and texts that onCreate picks between for the send and request variants.
     */
    Drawable contactListSendGradient;
    Drawable contactListRequestGradient;
    Drawable contactListAmountRequestGradient;
    Drawable contactListSearchRequestGradient;
    String sendText;
    String requestText;
    String outOfNetworkTitle;
    String outOfNetworkTitlePhone;
    String emptyText;
    String requestEmptyText;
    String sendToEmptyText;
    String requestFromEmptyText;
    String noContactsMessage1;

    /**
     * Filled by the component injection in onCreate, before any search runs.
     */
    @Inject
    ContactRepository contactRepository;
    @Inject
    TokenStatusRepository tokenStatusService;
    @Inject
    EligibilityChecker eligibilityChecker;
    @Inject
    ContactAvatarLoader avatarLoader;

    /**
     * Collects every search subscription so onDestroy can stop them all at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Null until the first search result arrives; loadContacts builds it then and only updates it
     * afterwards.
     */
    private ContactsAdapter adapter;

    /**
     * The action travels as its ordinal, which onCreate decodes with fromOrdinal.
     */
    public static Intent createIntent(Context context, TransactionType action, boolean isSlideApplicable) {
        Intent intent = new Intent(context, ContactsListActivity.class);
        intent.putExtra("com.gartavio.zelle.extra.param.action.id", action.ordinal());
        intent.putExtra("SlideInAnimation", isSlideApplicable);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before binding, and injection happens before any injected field
        // is used.
        setContentView(R.layout.activity_contact_list);
        getActivityComponent().inject(this);
        ButterKnife.bind(this);
        // A missing extra reads as 0 and decodes from that ordinal.
        setAction(TransactionType.fromOrdinal(getIntent().getIntExtra("com.gartavio.zelle.extra.param.action.id", 0)));
        // Request swaps in its own title and list backgrounds, and also restyles the amount title
        // and the search bar; send leaves those two as the layout draws them.
        boolean request = transactionType == TransactionType.REQUEST;
        actionAmountTitle.setText(request ? requestText : sendText);
        contactRecyclerViewListFrameLayout.setBackground(request ? contactListRequestGradient : contactListSendGradient);
        if (request) {
            actionAmountTitle.setBackground(contactListAmountRequestGradient);
            contactListSearchLayout.setBackground(contactListSearchRequestGradient);
        }
        emptyViewText.setText(request ? requestEmptyText : emptyText);
        sendToEmptyCta.setText(request ? requestFromEmptyText : sendToEmptyText);
        noContactsPermissionMessage.setText(noContactsMessage1);
        contactListView.setLayoutManager(new LinearLayoutManager(this));
        // Every edit reruns the search with the field's full text.
        placeholderSearch.addTextChangedListener(new AfterTextChangedWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                loadContacts(s.toString());
            }
        });
        // The first search has no query, so the list starts with all the device's contacts.
        loadContacts(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops search results from reaching this screen once it is gone, and the status
        // lookup is cancelled as well.
        disposables.dispose();
        tokenStatusService.cancel();
    }

    /** Without the contacts permission only a typed token can be used. */
    private void loadContacts(String query) {
        // The permission is checked on every search, so the notice follows the current grant.
        boolean permitted = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
        noContactsPermissionsLayout.setVisibility(permitted ? View.GONE : View.VISIBLE);
        noContactsPermissionMessage.setVisibility(permitted ? View.GONE : View.VISIBLE);
        // All the contacts are only wanted for the first list, which builds the adapter.
        List<Contact> all = permitted && adapter == null ? contactRepository.getContacts() : new ArrayList<>();
        // A success builds or refreshes the list and updates the empty states; a failure is only
        // reported to the crash reporter.
        disposables.add(contactRepository.searchContacts(query).subscribe(contacts -> {
            if (adapter == null) {
                adapter = new ContactsAdapter(contacts, all, avatarLoader, this::onContactSelected);
                contactListView.setAdapter(adapter);
            } else {
                adapter.updateContacts(contacts, query);
            }
            showResults(query);
        }, CrashReporter::report));
    }

    /**
     * With results, all three notices hide. Without results: an empty query shows the empty view,
     * a query that is a valid token offers sending to it, and any other query shows no results.
     */
    private void showResults(String query) {
        boolean results = adapter.hasResults();
        boolean token = AccountUtils.isValidToken(query);
        emptyView.setVisibility(!results && TextUtils.isEmpty(query) ? View.VISIBLE : View.GONE);
        noResultsFound.setVisibility(!results && !TextUtils.isEmpty(query) && !token ? View.VISIBLE : View.GONE);
        sendToUnknownCta.setVisibility(!results && token ? View.VISIBLE : View.GONE);
    }

    /** Looks the recipient up on the network, then goes on, offers an invite, or refuses. */
    void onContactSelected(Contact contact) {
        // The recipient is set first, then the status is fetched with a success callback and an
        // error callback.
        tokenStatusService.setRecipient(contact.getToken());
        tokenStatusService.fetchStatus(status -> {
            // The status is stored on the contact before the check, so the next screen receives
            // it.
            contact.setTokenStatus(status.getTokenStatus());
            contact.setActive(status.getTokenStatus() == RecipientStatusResponse.TokenStatusEnum.ACTIVE);
            // The outcome depends on whether the user is verified, whether the token is a phone
            // number, the flow's type and the recipient's status. OK opens the amount screen,
            // INVITE offers an invite, and any other outcome shows the out-of-network notice.
            switch (eligibilityChecker.check(session.isVerified(), AccountUtils.isPhone(contact.getToken()), transactionType,
                    status.getTokenStatus())) {
                case OK:
                    startActivity(EnterAmountActivity.createIntent(this, transactionType, contact));
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                    break;
                case INVITE:
                    // Confirming the dialog sends an invite to the contact's token.
                    showDialog(new OverlayDialogBuilder().setTitle(R.string.invite_user_title).setMessage(R.string.invite_user_message)
                            .setPositiveButtonText(R.string.invite_user_ok).setNegativeButtonText(R.string.invite_user_cancel).build(),
                            () -> new InviteFriendsHelper(this).sendInvite(contact.getToken(), null));
                    break;
                default:
                    showOutOfNetworkDialog(contact);
                    break;
            }
        }, e -> {
            // Each failure is reported; out-of-network and blocked errors get the same notice as
            // an ineligible recipient, and any other error gets the generic message.
            CrashReporter.report(e);
            ApiErrorDetail detail = ApiErrorParser.parse(this, e);
            if (ApiErrorParser.isOutOfNetwork(detail) || ApiErrorParser.isBlocked(detail)) {
                showOutOfNetworkDialog(contact);
            } else {
                showGenericError();
            }
        });
    }

    private void showOutOfNetworkDialog(Contact contact) {
        // A name that is a phone number is normalized and formatted for the phone title; otherwise
        // the title uses only the first word of the display name, as "First Last" gives "First".
        String title = AccountUtils.isPhone(contact.getName())
                ? String.format(outOfNetworkTitlePhone, AccountUtils.formatPhoneNumber(AccountUtils.normalizePhone(contact.getName())))
                : String.format(outOfNetworkTitle, contact.getDisplayName().split(" ")[0]);
        showDialog(new OverlayDialogBuilder().setTitle(title).setMessage(R.string.out_of_network_overlay_message)
                .setPositiveButtonText(R.string.got_it_cta).build(), null);
    }

    private void showDialog(OverlayDialogFragment dialog, Runnable onConfirm) {
        if (onConfirm != null) {
            // A confirm listener is attached only when an action is given, so the out-of-network
            // notice just closes.
            dialog.setDialogConfirmListener(onConfirm::run);
        }
        dialog.show(getSupportFragmentManager(), "ContactsListOverlay");
    }

    /** Puts the cursor in the search field, where an email or phone number can be typed. */
    public void onSendToEmptyClicked() {
        placeholderSearch.requestFocus();
    }

    /** First tap asks for the unknown recipient's name; the second goes on with them. */
    public void onSendToUnknownCtaClicked() {
        // The first tap only reveals the name field and focuses it; the recipient is used on the
        // next tap.
        if (addUnknownContactNameLayout.getVisibility() != View.VISIBLE) {
            addUnknownContactNameLayout.setVisibility(View.VISIBLE);
            placeholderForUnknownName.requestFocus();
            return;
        }
        String token = placeholderSearch.getText().toString().trim();
        String name = placeholderForUnknownName.getText().toString().trim();
        // An empty name falls back to the token, so the contact always has something to display.
        Contact contact = new Contact(name.isEmpty() ? token : name, token, null, null);
        contact.setManualEntry(true);
        // A typed recipient goes through the same status lookup and eligibility check as a picked
        // one.
        onContactSelected(contact);
    }
}
