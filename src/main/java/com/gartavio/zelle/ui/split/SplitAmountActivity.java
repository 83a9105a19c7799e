/*
 * Builds the user's and contacts' shares from the intent's action, amount and contacts. splitItems
 * holds every share with the user's at index 0; displayedItems is the same list instance for the
 * adapter's whole life and holds splitItems[1..]. Selecting a share stores its amount, clears it
 * and opens the keypad, and keypadHandler edits the selected amount. Adjust checks it against
 * maxAmountFor and marks it adjusted before rebalance runs; cancel restores the stored amount;
 * reset rebuilds the split. onSplitClick packs splitItems into a SplitRequest and opens
 * PerformSplitTransactionActivity.
 */
package com.gartavio.zelle.ui.split;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.common.tracking.analytics.Analytics;
import app.common.core.domain.split.SplitCalculator;
import app.common.core.util.AmountFormatter;
import app.common.core.util.AppConstants;
import app.common.core.util.LengthLimitWatcher;
import base.common.app.util.CalculatorConfig;

import butterknife.ButterKnife;

import com.amulyakhare.textdrawable.TextDrawable;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.common.widget.calculator.CalculatorPadLayout;
import com.gartavio.zelle.model.SplitRequest;
import com.gartavio.zelle.model.TransactionType;
import com.gartavio.zelle.model.account.AccountGroup;
import com.gartavio.zelle.service.repository.InputFocusRepository;
import com.gartavio.zelle.ui.enteramount.ContactPresenter;
import com.gartavio.zelle.ui.enteramount.KeypadEvent;
import com.gartavio.zelle.ui.enteramount.KeypadKey;
import com.gartavio.zelle.ui.enteramount.KeypadListener;
import com.gartavio.zelle.ui.findcontact.Contact;
import com.gartavio.zelle.ui.performtransaction.PerformSplitTransactionActivity;
import com.zellepay.zelle.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Divides transactionAmount among the user and the chosen contacts. The user's share is splitItems[0],
 * shown in userAmount. The other shares are listed in the RecyclerView.
 */
public class SplitAmountActivity extends ZelleBaseActivity implements OnSplitItemSelectedListener {

    RecyclerView recyclerView;
    TextView labelAmount;
    TextView ctaSplitAmount;

    ImageView userIcon;
    RelativeLayout splitKeypad;
    TextView userAmount;
    LinearLayout userAmountLayout;

    TextView ctaAdjustSplit;
    LinearLayout layoutContents;
    LinearLayout linearLayoutMain;
    EditText placeHolderNote;
    CalculatorPadLayout calculatorPadLayout;
    Button ctaResetAmounts;

    @Inject
    InputFocusRepository repository;
    @Inject
    AccountGroup accountGroup;

    String messageInvalidAmount;
    int splitAmountBottomOffset;
    int splitAmountFontSize;
    Drawable backgroundSplitAmountUpdated;
    Drawable backgroundSplitAmountUnderline;
    int contactPlaceholderColor;
    /**
     * Focusing the note hides the keypad so the soft keyboard can be used for text.
     */
    private final View.OnFocusChangeListener noteFocusListener = (view, hasFocus) -> {
        if (hasFocus) {
            splitKeypad.setVisibility(View.GONE);
        }
    };
    /**
     * One calculator instance shared by every instance of this activity.
     */
    private static final SplitCalculator calculator = new SplitCalculator();
    private LinearLayoutManager layoutManager;
    private SplitAmountAdapter adapter;
    /**
     * Refilled in place by setSplitItems, never reassigned, so the adapter's reference stays
     * valid; it holds the same objects as splitItems, so adapter position p is splitItems[p + 1].
     */
    private List<SplitParticipant> displayedItems = new ArrayList<>();
    private List<SplitParticipant> splitItems = new ArrayList<>();
    /**
     * -1 means the user's share, which is shown in userAmount; any other value is a position in
     * displayedItems.
     */
    private int selectedIndex;
    private SplitParticipant selectedItem;
    private List<Contact> contacts;

    private final ContactPresenter keypadListener = new ContactPresenter();
    /**
     * Edits the selected amount as a string. Example: "12.3" plus key 4 gives "12.34" when
     * AMOUNT_PATTERN accepts it; delete on "12.34" gives "12.3"; delete on a one-character or
     * empty amount gives "0". A key the pattern rejects leaves the amount unchanged.
     */
    private final KeypadListener keypadHandler = (KeypadEvent event, View v) ->  {
        String amount = selectedItem.getAmount();
        String newAmount;

        if (event.getKey() == KeypadKey.KEY_DELETE) {
            if (amount.length() > 1) {
                newAmount = TextUtils.substring(amount, 0, amount.length() - 1);
                newAmount = AmountFormatter.normalize(newAmount);
            } else {
                newAmount = "0";
            }
        } else if (event.getKey() == KeypadKey.KEY_POINT && !amount.contains(".")) {
            newAmount = amount + ".";
        } else if (AppConstants.AMOUNT_PATTERN.matcher(amount + event.getValue()).matches()) {
            newAmount = AmountFormatter.normalize(amount + event.getValue());
        } else {
            newAmount = amount;
        }
        // setScale(2) without a rounding mode accepts only values with at most two decimal places
        // and throws ArithmeticException otherwise.
        BigDecimal newAmountValue = AmountFormatter.parse(newAmount).setScale(2);
        // Keep the previous amount when the new one is over the maximum
        if (newAmountValue.compareTo(AppConstants.MAX_AMOUNT) > 0)
        {
            newAmount = amount;
        }

        // Uses the typed value even when the text was reverted, so an entry over MAX_AMOUNT
        // disables adjust while the previous amount stays shown.
        ctaAdjustSplit.setEnabled(newAmountValue.compareTo(AppConstants.MAX_AMOUNT) <= 0
            && newAmountValue.compareTo(AppConstants.MIN_AMOUNT) >= 0);
        selectedItem.setAmount(newAmount);
        // The user's share is not a list row, so its text is set directly; other shares are
        // redrawn through the adapter.
        if (-1 == selectedIndex) {
            userAmount.setText(newAmount);
        } else {
            adapter.notifyItemChanged(selectedIndex);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_split_amounts);
        ButterKnife.bind(this);
        // Injection fills repository and accountGroup, which onCreate and onSplitClick use later.
        getActivityComponent().inject(this);

        // Falls back to SEND when the intent carries no action.
        int actionId = getIntent().getIntExtra("com.gartavio.zelle.extra.param.action.id", TransactionType.SEND.ordinal());
        String amountString = getIntent().getStringExtra("com.gartavio.zelle.extra.param.amount");
        List<Contact> contacts = getIntent().getParcelableArrayListExtra("com.gartavio.zelle.extra.param.contacts");

        setAmount(AmountFormatter.parse(amountString));
        setAction(TransactionType.fromOrdinal(actionId));
        setContacts(contacts);

        adapter = new SplitAmountAdapter(splitItems, this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Decoration offset is in pixels, taken from the bound dimension resource.
        recyclerView.addItemDecoration(new BottomOffsetDecoration(splitAmountBottomOffset));
        // With no item animator, the frequent notifyItemChanged calls while typing redraw rows
        // without change animations.
        recyclerView.setItemAnimator(null);

        // Reads contacts and transactionAmount, so it must follow the intent values being applied
        // above.
        loadSplitItems();
        adapter = new SplitAmountAdapter(displayedItems, this);
        adapter.setOnItemSelectedListener(this);
        recyclerView.setAdapter(adapter);
        setupNoteWatcher();

        // The repository is attached in onResume and detached in onPause.
        repository.registerFocusListener(placeHolderNote, noteFocusListener);
        keypadListener.register(calculatorPadLayout, keypadHandler);
        String label = getAmountLabel();
        labelAmount.setText(label);

        ctaSplitAmount.setText(transactionType.name());
        TextDrawable.IConfigBuilder config = TextDrawable.builder().beginConfig();
        config.fontSize(splitAmountFontSize);
        // The user's own icon is a round "Y" placeholder in the contact placeholder color.
        userIcon.setImageDrawable(config.endConfig().buildRound("Y",
                contactPlaceholderColor));
    }

    private void loadSplitItems(){
        // Replaces splitItems with a new list, so earlier participant objects and any selection
        // drop out of the display.
        splitItems = calculator.createSplit(transactionAmount, contacts);
        setSplitItems(splitItems);
        // get(0) throws IndexOutOfBoundsException if createSplit returns an empty list.
        userAmount.setText(splitItems.get(0).getAmount());
    }

    private void setupNoteWatcher() {
        placeHolderNote.addTextChangedListener(new LengthLimitWatcher(AppConstants.NOTE_MAX));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        keypadListener.unregister(keypadHandler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        repository.detach();
    }

    /**
     * Rebuilds the split from scratch, discarding all adjustments, and puts the note, keypad and
     * user amount styling back to their initial state.
     */
    public void onResetAmountsClick() {
        if (splitItems.isEmpty()) {
            return;
        }
        loadSplitItems();
        userAmountLayout.setBackground(null);
        adapter.notifyItemRangeChanged(0, displayedItems.size());
        placeHolderNote.setVisibility(View.VISIBLE);
        ctaResetAmounts.setVisibility(View.GONE);
        splitKeypad.setVisibility(View.GONE);
        userAmount.setBackground(backgroundSplitAmountUnderline);
    }

    @Override
    protected void onResume() {
        super.onResume();
        repository.attach(this);
    }

    /**
     * Stores the amount for onCancelClick, and the empty amount lets the first keypad digit
     * replace it instead of appending.
     */
    private void resetSelection() {
        // Remember the current amount so cancelling can restore it, then open the keypad
        selectedItem.setPreviousAmount(selectedItem.getAmount());
        selectedItem.setAmount("");
        splitKeypad.setVisibility(View.VISIBLE);
        placeHolderNote.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onItemSelected(int position){
        selectItem(displayedItems.get(position), position);
        adapter.notifyItemChanged(position);

        // Brings the selected row near the top with a 24 px offset so it stays visible above the
        // keypad.
        layoutManager.scrollToPositionWithOffset(position, 24);
    }

    /**
     * remove(0) uses the int overload and drops the user's share; example: [user, A, B] leaves [A,
     * B]. An empty list throws IndexOutOfBoundsException.
     */
    private void setSplitItems(List<SplitParticipant> newItems) {
        displayedItems.clear();
        displayedItems.addAll(newItems);
        displayedItems.remove(0);
    }

    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }

    /**
     * Commits the selected share: an amount above maxAmountFor shows an error and keeps the keypad
     * open. Otherwise it formats the amount and marks it adjusted. rebalance receives splitItems
     * with no result assigned, so the display reads whatever it leaves in that list.
     */
    public void onAdjustClick() {
        BigDecimal selectedAmount = AmountFormatter.parse(selectedItem.getAmount());
        if (!isAmountValid(selectedAmount.doubleValue())) {
            showError(messageInvalidAmount);
            return;
        }
        splitKeypad.setVisibility(View.GONE);
        placeHolderNote.setVisibility(View.VISIBLE);
        ctaResetAmounts.setVisibility(View.VISIBLE);
        selectedItem.setAmount(CalculatorConfig.AMOUNT_FORMAT.format(selectedAmount));
        selectedItem.setAdjusted(true);
        calculator.rebalance(transactionAmount, splitItems);
        setSplitItems(splitItems);

        adapter.notifyItemRangeChanged(0, displayedItems.size());

        userAmount.setText(splitItems.get(0).getAmount());
        ctaAdjustSplit.setEnabled(false);

        // The user's share shows the updated background on its layout in place of the underline.
        if (-1 == selectedIndex) {
            userAmountLayout.setBackground(backgroundSplitAmountUpdated);
            userAmount.setBackground(null);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    /**
     * Also called by selectItem when switching shares with the keypad open, so the abandoned share
     * gets its stored amount back.
     */
    public void onCancelClick() {
        selectedItem.setAmount(selectedItem.getPreviousAmount());
        splitKeypad.setVisibility(View.GONE);
        placeHolderNote.setVisibility(View.VISIBLE);
        ctaAdjustSplit.setEnabled(false);

        if (-1 == selectedIndex) {
            userAmount.setText(selectedItem.getAmount());
        } else {
            adapter.notifyItemChanged(selectedIndex);
        }
    }

    /**
     * The request carries every share in splitItems, including the user's at index 0.
     */
    public void onSplitClick() {
        String note = placeHolderNote.getText().toString();
        Analytics.trackNote(note);
        SplitRequest.Builder builder = new SplitRequest.Builder();
        builder.transactionType(transactionType);
        builder.amount(transactionAmount);
        builder.participants(splitItems);
        builder.note(note);
        builder.date(new Date());
        builder.senderId(session.getUserId());
        SplitRequest splitRequest = builder.build();

        // The default account id is set only when the session has an account group.
        if (session.hasAccountGroup()) {
            splitRequest.setAccountId(accountGroup.getDefaultAccount().getId());
        }

        // Start the Perform Transaction screen in Split Payment mode
        startActivity(
                PerformSplitTransactionActivity.createIntent(
                        getApplicationContext(),
                        splitRequest,
                        TransactionType.SPLIT,
                        transactionAmount
                )
        );
    }

    public void onUserAmountClicked () {
        selectItem(splitItems.get(0), -1);

        if (-1 == selectedIndex) {
            // Shows the empty amount resetSelection set, since the user's share has no list row to
            // rebind.
            userAmount.setText("");
        }
    }

    /**
     * When countEditable reports at most one and the item isn't already adjusted, nothing is
     * selected and selectedIndex keeps its old value.
     */
    private void selectItem (SplitParticipant item, int position) {
        if (calculator.countEditable(splitItems) <= 1 && !item.isAdjusted()){
            return;
        }
        // An open keypad means another share is mid-edit, so it is cancelled first to restore its
        // amount.
        if (splitKeypad.isShown() && selectedItem != null) {
            onCancelClick();
        }

        selectedItem = item;
        resetSelection();

        // Set after resetSelection, which doesn't read selectedIndex.
        selectedIndex = position;
    }

    /**
     * The amount travels as an AMOUNT_FORMAT string and is parsed back in onCreate. contacts is
     * cast to ArrayList, so any other List type throws ClassCastException.
     */
    public static Intent createIntent(Context context, TransactionType action, BigDecimal amount, List<Contact> contacts) {
        Intent intent = new Intent(context, SplitAmountActivity.class);
        intent.putExtra("com.gartavio.zelle.extra.param.action.id", action.ordinal());
        intent.putExtra("com.gartavio.zelle.extra.param.amount", CalculatorConfig.AMOUNT_FORMAT.format(amount));
        intent.putParcelableArrayListExtra("com.gartavio.zelle.extra.param.contacts", (ArrayList<? extends Parcelable>) contacts);
        return intent;
    }

    @Override
    public boolean isSplitFlowEnabled() {
        return true;
    }

    /**
     * Compares as doubles against the calculator's limit for the selected share given the other
     * shares.
     */
    private boolean isAmountValid(double splitAmount) {
        return splitAmount <= calculator.maxAmountFor(transactionAmount, splitItems, selectedItem).doubleValue();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.gradient_split_contact_start;
    }
}
