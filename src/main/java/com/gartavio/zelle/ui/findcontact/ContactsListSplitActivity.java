/*
 * Drives the screen where the user picks recipients for a split. Once the contacts permission is
 * granted, it loads device contacts through the repository into a RecyclerView adapter. Each
 * picked contact's token status is checked before it becomes a chip in the chip field. The set of
 * normalized token keys is the shared selection state: chip add and remove callbacks keep it in
 * sync with the adapter's row marks. A typed phone number is looked up at once, and a typed email
 * after a pause. The calculate button passes the chip contacts, the action and the amount from the
 * launch intent on to SplitAmountActivity.
 */
package com.gartavio.zelle.ui.findcontact;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.chip.Chip;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.shared.core.common.ContactAvatarLoader;
import app.core.common.tracking.analytics.Analytics;
import app.shared.core.data.remote.InviteFriendsHelper;
import app.shared.core.data.remote.TokenStatusRepository;
import app.core.common.util.AccountUtils;
import app.shared.core.util.ClickGuard;
import shared.common.core.util.ErrorHandler;

import butterknife.ButterKnife;

import com.gartavio.zelle.client.model.RecipientStatusResponse;
import com.gartavio.zelle.common.firebase.CrashReporter;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.exception.ApiErrorDetail;
import com.gartavio.zelle.exception.ApiErrorParser;
import com.gartavio.zelle.model.AccountProfile;
import com.gartavio.zelle.model.EligibilityChecker;
import com.gartavio.zelle.model.EligibilityResult;
import com.gartavio.zelle.model.InvalidTokenFormatException;
import com.gartavio.zelle.model.TransactionType;
import com.gartavio.zelle.service.repository.ContactRepository;
import com.gartavio.zelle.ui.dialog.OverlayDialogBuilder;
import com.gartavio.zelle.ui.dialog.OverlayDialogFragment;
import com.gartavio.zelle.ui.split.SplitAmountActivity;
import com.gartavio.zelle.ui.widget.GroupHeaderDecoration;
import com.zellepay.zelle.R;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;

import javax.inject.Inject;

import retrofit2.HttpException;

public class ContactsListSplitActivity extends ZelleBaseActivity {

    /**
     * Fields with no access modifier are assigned directly by
     * ContactsListSplitActivity_ViewBinding in the same package, so they must not be made private.
     * They stay null until ButterKnife.bind runs in onCreate.
     */
    ChipEditView mChipEditView;

    TextView actionAmountTitle;

    RecyclerView contactListView;

    View rippleSplit;

    LinearLayout contactListSearchLayout;

    RelativeLayout contactRecyclerViewListLayout;

    LinearLayout addUnknownContactNameLayout;

    EditText placeholderForUnknownName;

    Button sendToUnknownCta;

    TextView noContactsPermissionMessage;

    TextView noResultsFound;

    FrameLayout contactRecyclerViewListFrameLayout;

    RelativeLayout contactListLayout;

    ImageView searchIcon;

    Button calculateSplit;

    /**
     * Injected fields are filled by getActivityComponent().inject(this) in onCreate and are null
     * before that call.
     */
    @Inject
    ContactRepository contactRepository;

    @Inject
    TokenStatusRepository tokenStatusService;

    @Inject
    EligibilityChecker eligibilityChecker;

    @Inject
    SelfContactChecker selfChecker;

    @Inject
    ContactAvatarLoader contactRules;

    /**
     * Created on the first contact-load result in updateContactList. updateContactRow,
     * refreshAdapterSelection and updateEmptyState guard against it still being null.
     */
    private ContactsAdapter contactsAdapter;
    private boolean hasContactsPermission;
    /**
     * Set only when the permission was requested before, is not granted and the device is on API
     * 23 or higher. Otherwise it keeps its previous value.
     */
    private boolean permissionDenied;
    int splitSearchTextSize;
    String split;
    String actionAmountFormat;
    String searchTextString;
    String outOfNetworkTitle;
    String outOfNetworkTitlePhone;
    String noContactsMessage1;
    String searchQuery;
    /**
     * Holds a pending email lookup. Every text change cancels it, and so does onDestroy.
     */
    private Timer searchTimer;
    private UnknownNameWatcher unknownNameWatcher;
    String amountInput;
    private ClickGuard clickGuard = new ClickGuard();
    private final CompositeDisposable disposables = new CompositeDisposable();

    InviteFriendsHelper inviteSender;
    /**
     * Holds the normalized tokens of the current chips, which the adapter uses to mark selected
     * rows. Being a set, it ignores a duplicate add, and its add and remove results tell whether
     * the adapter needs refreshing.
     */
    private final Set<String> selectedContactKeys = new HashSet<>();

    /**
     * Runs from onStart and after a permission result. It first hides both the list container and
     * the permission message, then shows exactly one of them or neither.
     */
    private void refreshContactList() {
        checkContactsPermission();
        contactRecyclerViewListLayout.setVisibility(View.GONE);
        noContactsPermissionMessage.setVisibility(View.GONE);

        if (hasContactsPermission) {
            contactRecyclerViewListLayout.setVisibility(View.VISIBLE);
            loadContacts(searchQuery);
        } else {
            updatePermissionMessage();
            // Without permission, the message stays hidden while the split button or the
            // unknown-recipient button is visible.
            if (rippleSplit.getVisibility() == View.VISIBLE || sendToUnknownCta.getVisibility() == View.VISIBLE){
                return;
            } else {
                noContactsPermissionMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Redirects to AccessContactsActivity and finishes this screen only on the very first visit,
     * when the permission is not granted, was never requested and is not marked denied. For
     * example, with no action extra the redirect carries TransactionType.SEND, the default on the
     * next lines.
     */
    private void checkContactsPermission() {
        hasContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        boolean requestedPermission = ContactsPermissionStore.wasContactsPermissionRequested();
        // shouldShowRequestPermissionRationale is false both before any request and after the user
        // picks "don't ask again". Checking requestedPermission first makes false mean a permanent
        // denial.
        if (!hasContactsPermission && requestedPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionDenied = !shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS);
        }

        if (!hasContactsPermission && !permissionDenied && !requestedPermission) {
            Intent intent = getIntent();

            int actionId = intent.getIntExtra("com.gartavio.zelle.extra.param.action.id", TransactionType.SEND.ordinal());
            TransactionType action = TransactionType.fromOrdinal(actionId);
            String amountText = intent.getStringExtra("com.gartavio.zelle.extra.param.amount");
            BigDecimal amount = AccountUtils.parseAmount(amountText);
            Intent startIntent = AccessContactsActivity.createIntent(this, action, amount);
            startActivity(startIntent);
            finish();
        }
    }

    /**
     * Each chip's tag holds its Contact. The listener converts it to a normalized token so that
     * chip changes and list taps share the same keys.
     */
    private void setupChipListeners() {
        mChipEditView.addTextWatcher(new ChipInputWatcher(this));

        mChipEditView.setChipListener(new ChipEditView.ChipListener() {
            @Override
            public void onChipRemoved(Chip chip) {
                Contact contact = (Contact) chip.getTag();
                String key = AccountUtils.normalizeToken(contact.getToken());
                // remove returns true only when the key was present, so the adapter is refreshed
                // only on a real change. Contacts whose token normalizes to empty are never
                // tracked.
                if (!TextUtils.isEmpty(key) && selectedContactKeys.remove(key)) {
                    contactsAdapter.updateSelection(null, selectedContactKeys);
                }
                if (!mChipEditView.hasChips()) {
                    rippleSplit.setVisibility(View.GONE);
                }
            }

            @Override
            public void onChipAdded(Chip chip) {
                Contact contact = (Contact) chip.getTag();
                String key = AccountUtils.normalizeToken(contact.getToken());
                if (!TextUtils.isEmpty(key) && selectedContactKeys.add(key)) {
                    contactsAdapter.updateSelection(null, selectedContactKeys);
                }
                rippleSplit.setVisibility(View.VISIBLE);
                // In chip mode, adding a chip hides the list until updateEmptyState or
                // showContactResults shows it again.
                if (session.isChipModeEnabled()) {
                    contactListView.setVisibility(View.GONE);

                }
            }
        });
    }

    /**
     * When the permission is permanently denied, the system dialog can no longer appear, so the
     * link opens the app's settings page. Otherwise the link requests the permission with code
     * 100, and its result comes back through onRequestPermissionsResult.
     */
    private void updatePermissionMessage() {
        if (permissionDenied) {
            noContactsPermissionMessage.setText(R.string.send_no_contacts_message1);
            AccountUtils.applyLink(noContactsPermissionMessage, "settings", v -> {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The package URI makes the settings screen open this app's details page.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            });
        } else {
            noContactsPermissionMessage.setText(R.string.turn_on_contacts_copy_text);
            AccountUtils.applyLink(noContactsPermissionMessage, "Allow access", v -> ActivityCompat.requestPermissions(
                    ContactsListSplitActivity.this, new String[] {Manifest.permission.READ_CONTACTS }, 100));
        }
    }

    /**
     * Shows the list and re-enables the chip field. The split button comes back only if at least
     * one chip exists.
     */
    private void showContactResults() {
        noResultsFound.setVisibility(View.INVISIBLE);
        mChipEditView.setEnabled(true);
        sendToUnknownCta.setVisibility(View.INVISIBLE);
        contactListView.setVisibility(View.VISIBLE);
        if (mChipEditView.hasChips()){
            noContactsPermissionMessage.setVisibility(View.GONE);
            rippleSplit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A name that is neither an email nor a phone becomes a chip, and the list is reloaded with no
     * query. A name that looks like an email or phone is written into the chip field's text
     * instead of becoming a chip.
     */
    private void handleContactChoice(Contact contact) {
        if (!AccountUtils.isEmail(contact.getName()) && !AccountUtils.isPhone(contact.getName())) {
            addContactChip(contact);
            loadContacts((String) null);
            return;
        }
        mChipEditView.setText(contact.getName());
    }

    public void sendInvite(Contact contact) {
        inviteSender.sendInvite(contact.getToken(), null);
    }

    /**
     * On confirm, sends an invite to the contact's token through InviteFriendsHelper.
     */
    public void showInviteDialog(Contact contact) {
        OverlayDialogBuilder builder = new OverlayDialogBuilder();
        builder.setTitle(R.string.invite_user_title);
        builder.setMessage(R.string.invite_user_message);
        builder.setPositiveButtonText(R.string.invite_user_ok);
        builder.setNegativeButtonText(R.string.invite_user_cancel);
        OverlayDialogFragment dialog = builder.build();
        dialog.setDialogConfirmListener(() -> sendInvite(contact));
        dialog.show(getSupportFragmentManager(), "InviteUserDialog");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the reverse of the slide animation used on entry.
        overridePendingTransition(R.anim.slide_in_from_left,
                R.anim.slide_out_to_right);
    }

    /**
     * Bound to the calculate button by the view binding. ClickGuard drops rapid repeat taps, and
     * with no chips nothing happens.
     */
    public void onCalculateSplitSelected() {

        if (!clickGuard.isClickAllowed()) {
            return;
        }

        List<Contact> recipients = mChipEditView.getAddedContacts();
        if(recipients.isEmpty()) {
            return;
        }

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Reads the action with getInt and no fallback, so a missing extra gives ordinal 0.
        int actionId = extras.getInt("com.gartavio.zelle.extra.param.action.id");
        TransactionType action = TransactionType.fromOrdinal(actionId);

        Contact[] contactArray = new Contact[recipients.size()];
        // Logs the current transactionType, whether amountInput is non-empty, and the recipients
        // as an array.
        Analytics.logEvent(this.transactionType, !TextUtils.isEmpty(amountInput), recipients.toArray(contactArray));

        String amountField = extras.getString("com.gartavio.zelle.extra.param.amount");
        BigDecimal amount = AccountUtils.parseAmount(amountField);

        Intent splitIntent = SplitAmountActivity.createIntent(this, action, amount, recipients);
        startActivity(splitIntent);

        overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);
    }

    /**
     * The component is injected before checkContactsPermission, which reads session.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list_split);
        getActivityComponent().inject(this);
        // Assigns all views and the resource strings used just below, so it must come before any
        // view or title access.
        ButterKnife.bind(this);

        inviteSender = new InviteFriendsHelper(this);
        // May start AccessContactsActivity and call finish, but the rest of onCreate still runs on
        // this instance.
        checkContactsPermission();

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // This default is 0, while setAction below reads the same extra with SEND's ordinal as
        // default and overwrites transactionType.
        int actionId = extras.getInt("com.gartavio.zelle.extra.param.action.id", 0);
        transactionType = TransactionType.fromOrdinal(actionId);
        String amountText = extras.getString("com.gartavio.zelle.extra.param.amount");
        transactionAmount = AccountUtils.parseAmount(amountText);

        if (getIntent().getBooleanExtra("SlideInAnimation", false)) {
            overridePendingTransition(R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left);
        }

        setAction(TransactionType.fromOrdinal(getIntent().getIntExtra("com.gartavio.zelle.extra.param.action.id", TransactionType.SEND.ordinal())));
        setAmount(AccountUtils.parseAmount(amountText));

        // Joins the three strings with no separator, so any spacing must come from the resources
        // themselves.
        String text = split + actionAmountFormat + amountText;
        actionAmountTitle.setText(text);

        setupChipListeners();

        contactListView.setLayoutManager(new LinearLayoutManager(this));
        GroupHeaderDecoration headerDecoration = new GroupHeaderDecoration(this,
                16,
                18,
                getResources().getColor(R.color.contact_list_group),
                ResourcesCompat.getFont(this, R.font.avenir_next_lt_pro_bold),
                android.graphics.Paint.Align.LEFT);

        contactListView.addItemDecoration(headerDecoration);

        DottedDividerDecoration dottedDividerDecoration = new DottedDividerDecoration(getResources().getDrawable(R.drawable.dotted_line_contacts, null), getResources().getDimensionPixelSize(R.dimen.contact_list_divider_start), getResources().getDimensionPixelSize(R.dimen.contact_list_divider_end), getResources().getDimensionPixelSize(R.dimen.contact_list_divider_height));
        contactListView.addItemDecoration(dottedDividerDecoration);
        contactListView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Starts with the result, permission and unknown-recipient views hidden. onStart and
        // updateEmptyState then pick the visible state.
        noResultsFound.setVisibility(View.GONE);
        noContactsPermissionMessage.setVisibility(View.GONE);
        sendToUnknownCta.setVisibility(View.GONE);
        mChipEditView.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops pending contact searches from calling updateContactList after the views
        // are gone. The token-status request and the email timer are cancelled for the same
        // reason.
        disposables.dispose();
        tokenStatusService.cancel();
        if (searchTimer != null) {
            searchTimer.cancel();
            searchTimer = null;
        }
    }

    /**
     * Ignores the request code and results and re-reads the permission state itself through
     * refreshContactList.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        refreshContactList();
    }

    /**
     * Bound to the unknown-recipient button, which works in two steps. While its label matches
     * unknown_text (ignoring case), a click opens the name field, disables the button and relabels
     * it as confirm. Any other label builds a contact from the typed name and the chip field's
     * text as token, restores the layout and adds the chip.
     */
    public void onSendToUnknownCtaClicked() {

        if(sendToUnknownCta.getText().toString().equalsIgnoreCase(getString(R.string.unknown_text))) {
            addUnknownContactNameLayout.setVisibility(View.VISIBLE);
            placeholderForUnknownName.setVisibility(View.VISIBLE);
            placeholderForUnknownName.requestFocus();
            actionAmountTitle.setText(getString(R.string.send_contact_add_name));
            searchIcon.setVisibility(View.INVISIBLE);
            sendToUnknownCta.setEnabled(false);
            sendToUnknownCta.setText(getString(R.string.unknown_confirm_text));
        } else {
            Contact contact = new Contact();
            contact.setName(placeholderForUnknownName.getText().toString());
            contact.setToken(mChipEditView.getEditText());

            addUnknownContactNameLayout.setVisibility(View.GONE);
            placeholderForUnknownName.setText("");
            placeholderForUnknownName.setVisibility(View.GONE);
            actionAmountTitle.setText(getString(R.string.split));
            sendToUnknownCta.setText(getString(R.string.unknown_text));
            sendToUnknownCta.setEnabled(true);

            addContactChip(contact);
            loadContacts((String) null);
        }
        // The watcher is attached once, on the first click, so repeated clicks don't stack
        // listeners on the name field.
        if (unknownNameWatcher == null) {
            unknownNameWatcher = new UnknownNameWatcher(this);
            placeholderForUnknownName.addTextChangedListener(unknownNameWatcher);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshContactList();
    }

    public void refreshAdapterSelection() {
        if (contactsAdapter != null) {
            contactsAdapter.updateSelection(null, selectedContactKeys);
        }
    }

    /**
     * Does nothing without the contacts permission. An empty query also fetches the full contact
     * list synchronously and passes it along, while a non-empty query passes an empty list. Errors
     * go to CrashReporter, and subscriptions are kept in disposables so that onDestroy can end
     * them.
     */
    @SuppressLint("RxLeakedSubscription")
    void loadContacts(String query) {
        if (hasContactsPermission) {
            if (TextUtils.isEmpty(query)) {
                List<Contact> allContacts = contactRepository.getContacts();
                disposables.add(contactRepository.searchContacts(null)
                        .subscribe(contacts -> updateContactList(contacts, allContacts, null),
                                e -> CrashReporter.report(e)));
            } else {
                disposables.add(contactRepository.searchContacts(query)
                        .subscribe(contacts -> updateContactList(contacts, new ArrayList<>(), query),
                                e -> CrashReporter.report(e)));
            }
        }
    }

    private void showSelfSplitDialog() {
        OverlayDialogBuilder builder = new OverlayDialogBuilder();
        builder.setTitle(R.string.self_overlay_title);
        builder.setMessage(R.string.self_split_dialog_message);
        builder.setPositiveButtonText(R.string.ok_cta);
        OverlayDialogFragment dialog = builder.build();
        dialog.show(getSupportFragmentManager(), "SendToSelfDialog");
    }

    /**
     * A self token only shows a dialog. An already-selected key toggles off by removing the chip,
     * and the chip listener then drops the key. Otherwise the token status is fetched, and the
     * eligibility result decides: OK adds the contact, INVITE offers an invite, and BLOCK shows
     * the out-of-network dialog.
     */
    public void onContactSelected(Contact contact) {
        if (selfChecker.isSelf(contact.getToken())) {
            showSelfSplitDialog();
            return;
        }

        String selectionKey = AccountUtils.normalizeToken(contact.getToken());
        if (selectedContactKeys.contains(selectionKey)) {
            mChipEditView.removeContact(contact);
            return;
        }

        // Marks the row with this contact before the request. Both callbacks then call
        // updateSelection with a null contact, which replaces that mark.
        updateContactRow(contact);

        TokenStatusRepository service = tokenStatusService;
        // fetchStatus takes no token, so the recipient must be set first.
        service.setRecipient(contact.getToken());

        service.fetchStatus(
                ts -> {
                    refreshAdapterSelection();
                    Boolean isVerified = session.isVerified();
                    RecipientStatusResponse.TokenStatusEnum status = ts.getTokenStatus();
                    boolean isPhone = AccountUtils.isPhone(contact.getToken());
                    // A contact counts as active only when the status is exactly ACTIVE.
                    contact.setActive(RecipientStatusResponse.TokenStatusEnum.ACTIVE.equals(status));
                    contact.setTokenStatus(status);
                    EligibilityResult result = eligibilityChecker.check(isVerified, isPhone, transactionType, contact.getTokenStatus());
                    switch (result) {
                        case OK:
                            if (session.isChipModeEnabled()) {
                                handleContactChoice(contact);
                            } else {
                                addContactChip(contact);
                            }
                            break;
                        case INVITE:
                            showInviteDialog(contact);
                            break;
                        case BLOCK:
                            showOutOfNetworkDialog(new Exception(), contact);
                            break;
                        default:
                            // Any result besides the three handled ones throws inside the success
                            // callback.
                            throw new IllegalArgumentException("This token eligibility is not handled: " + result);
                    }
                },
                err -> {
                    CrashReporter.report(err, HttpException.class, IOException.class);
                    refreshAdapterSelection();

                    // Session expiry is handled before parsing the error body, and no dialog is
                    // shown in that case.
                    if (ErrorHandler.isSessionExpired(err)) {
                        ErrorHandler.handleSessionExpired(this);
                        return;
                    }

                    ApiErrorDetail errorResponse = ApiErrorParser.parse((Context) this, (Throwable) err);
                    // Out-of-network and blocked errors both lead to the same dialog.
                    // BANK_RESTRICTION has its own dialog, and any other coded or uncoded error
                    // shows the generic one.
                    if (ApiErrorParser.isOutOfNetwork(errorResponse)) {
                        showOutOfNetworkDialog(err, contact);
                    } else if (ApiErrorParser.isBlocked(errorResponse)) {
                        showOutOfNetworkDialog(err, contact);
                    } else if (errorResponse != null && errorResponse.getCode() != null) {
                        switch (errorResponse.getCode()) {
                            case "BANK_RESTRICTION":
                                showBankRestrictionDialog();
                                break;
                            default:
                                showGenericError();
                                break;
                        }
                    } else {
                        showGenericError();
                    }
                });
    }

    /**
     * Stores the action as an ordinal and the amount as the string from AccountUtils.formatAmount,
     * which onCreate parses back with parseAmount. The boolean picks the entry slide animation.
     */
    public static Intent createIntent(Context context, TransactionType action, BigDecimal amount, boolean isSlideApplicable) {
        Intent intent = new Intent(context, ContactsListSplitActivity.class);
        intent.putExtra("com.gartavio.zelle.extra.param.action.id", action.ordinal());
        intent.putExtra("com.gartavio.zelle.extra.param.amount", AccountUtils.formatAmount(amount));
        intent.putExtra("SlideInAnimation", isSlideApplicable);
        return intent;
    }

    /**
     * Chooses the screen state for a query. An empty query shows the list. An email or valid token
     * hides the list, locks the search field and shows the unknown-recipient CTA. A query with
     * matches shows them. Otherwise the list is hidden, and the no-results text appears only when
     * the permission is granted.
     */
    public void updateEmptyState(String query) {
        if (TextUtils.isEmpty(query)) {
            showContactResults();
            return;
        }

        if (AccountUtils.isEmail(query) || AccountUtils.isValidToken(query)) {
            noResultsFound.setVisibility(View.GONE);
            noContactsPermissionMessage.setVisibility(View.GONE);
            mChipEditView.setEnabled(false);
            sendToUnknownCta.setVisibility(View.VISIBLE);
            rippleSplit.setVisibility(View.GONE);
            contactListView.setVisibility(View.GONE);
            return;
        }

        // Before the first load result the adapter is null, so a non-empty query falls through to
        // the no-results branch.
        if (contactsAdapter != null && contactsAdapter.hasResults()) {
            showContactResults();
            return;
        }

        if (hasContactsPermission) {
            noResultsFound.setVisibility(View.VISIBLE);
        }

        mChipEditView.setEnabled(true);
        sendToUnknownCta.setVisibility(View.GONE);
        if (mChipEditView.hasChips())  {
            rippleSplit.setVisibility(View.VISIBLE);
        }
        contactListView.setVisibility(View.GONE);
    }

    /**
     * Compares the AccountProfile parsed from each token, so different spellings of the same
     * account can match. A pair whose token fails to parse is skipped, so an unparseable candidate
     * token makes every iteration throw and the method return false.
     */
    private boolean hasEquivalentContact(List<Contact> contacts, Contact contact) {
        for (Contact existing : contacts) {
            try {
                AccountProfile existingProfile = new AccountProfile(existing.getToken());
                AccountProfile candidateProfile = new AccountProfile(contact.getToken());
                if (existingProfile.equals(candidateProfile)) {
                    return true;
                }
            } catch (InvalidTokenFormatException ignored) {
            }
        }
        return false;
    }
    /**
     * Adds the chip only if no equal, equivalent or same-token contact is already present.
     * Selection keys are updated by onChipAdded, not here.
     */
    public void addContactChip(Contact contact) {
        if (!containsContact(mChipEditView.getAddedContacts(), contact)) {
            mChipEditView.addContact(contact);
        }
    }

    /**
     * The first call builds the adapter with all contacts and a click callback guarded by
     * ClickGuard. Later calls pass only the results and the query, so allContacts matters only at
     * creation.
     */
    private void updateContactList(List<Contact> contacts, List<Contact> allContacts, String query) {
        if (contactsAdapter == null) {
            contactsAdapter = new ContactsAdapter(contacts, allContacts, contactRules, (contact) -> {
                if (!clickGuard.isClickAllowed()) {
                    return;
                }
                onContactSelected(contact);
            });
            contactListView.setAdapter(contactsAdapter);
        } else {
            contactsAdapter.updateContacts(contacts, query);
        }

        // Empty-state handling runs only in chip mode and only when a session exists.
        if (session != null && session.isChipModeEnabled()) {
            updateEmptyState(query);
        }
    }

    public void updateContactRow(Contact contact) {
        if (contactsAdapter != null) {
            contactsAdapter.updateSelection(contact, selectedContactKeys);
        }
    }

    /**
     * Shows a bank-restriction notice with a single OK button.
     */
    public void showBankRestrictionDialog() {
        OverlayDialogBuilder builder = new OverlayDialogBuilder();
        builder.setTitle(R.string.bank_restriction_overlay_title);
        builder.setMessage(R.string.bank_restriction_overlay_message);
        builder.setPositiveButtonText(R.string.ok);

        OverlayDialogFragment dialog = builder.build();
        if (!dialog.isAdded()) {
            dialog.show(getSupportFragmentManager(), "BankRestrictionOverlay");
        }
    }

    /**
     * A name that is not a phone contributes its first space-separated word to the title. For
     * example, "A B" gives "A", and an empty name gives an empty string. A phone name is
     * normalized and formatted before being inserted.
     */
    public void showOutOfNetworkDialog(Throwable e, Contact contact) {

        String str = "";

        if (!AccountUtils.isPhone(contact.getName())) {
            String name = contact.getName().split(" ")[0];
            str = String.format(outOfNetworkTitle, name);
        } else {
            String formatted = AccountUtils.formatPhoneNumber(AccountUtils.normalizePhone(contact.getName()));
            str = String.format(outOfNetworkTitlePhone, formatted);
        }

        OverlayDialogBuilder builder = new OverlayDialogBuilder();
        builder.setTitle(str);
        builder.setMessage(R.string.out_of_network_overlay_message);
        builder.setPositiveButtonText(R.string.got_it_cta);
        OverlayDialogFragment dialog = builder.build();
        if (!dialog.isAdded()) {
            dialog.show(getSupportFragmentManager(), "OutOfNetworkOverlay");
        }
    }

    /**
     * Checks three ways in order: object equality, equivalent parsed profile, then identical token
     * text. The last check still catches two unparseable tokens with the same text, which the
     * profile check skips.
     */
    private boolean containsContact(List<Contact> contacts, Contact contact) {
        // Check for exact match first
        for (Contact c : contacts) {
            if (c.equals(contact)) {
                return true;
            }
        }

        if (hasEquivalentContact(contacts, contact)) {
            return true;
        }

        for (Contact c : contacts) {
            if (TextUtils.equals(c.getToken(), contact.getToken())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every change cancels the pending email lookup. A phone match is checked first and goes
     * straight through onContactSelected as a manual, non-device contact, using the formatted
     * number as both name and token. Other text starts no lookup here.
     */
    public void onSearchTextChanged(CharSequence text) {
        if(searchTimer != null) {
            searchTimer.cancel();
            searchTimer = null;
        }

        String query = text.toString();
        if (AccountUtils.isPhone(query)) {
            String normalized = AccountUtils.normalizePhone(query);
            String formatted = AccountUtils.formatPhoneNumber(normalized);
            Contact contact = new Contact();
            contact.setName(formatted);
            contact.setToken(formatted);
            contact.setDeviceContact(false);
            contact.setManualEntry(true);
            onContactSelected(contact);
        } else if (AccountUtils.isEmail(query)) {
            // Delay the email lookup until typing pauses
            searchTimer = new Timer();
            // Runs SearchTask after 1500 ms. A further keystroke before then cancels it through
            // the code above.
            searchTimer.schedule(new SearchTask(this, query), 1500);
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.contact_list_split_screen;
    }

    @Override
    public boolean isSplitFlowEnabled() {
        return true;
    }

    /**
     * setAction and setAmount write the transactionType and transactionAmount fields used by the
     * eligibility check and analytics.
     */
    @Override
    public void setAction(TransactionType action) {
        this.transactionType = action;
    }

    @Override
    public void setAmount(BigDecimal amount) {
        this.transactionAmount = amount;
    }
}
