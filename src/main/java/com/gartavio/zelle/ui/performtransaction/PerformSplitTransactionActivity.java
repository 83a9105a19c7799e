/*
 * Shows the confirmation screen for a split request. It reads the request from the launching
 * intent, lists the other participants with their amounts and titles the screen with the total. It
 * then drives a PerformTransactionViewModel whose state changes are handled in
 * onTransactionStateChanged. NOT_STARTED starts the looping animation and the transaction; success
 * or pending replaces the title and returns home after two seconds, while review and failure
 * states open overlay dialogs. Back presses are ignored, so the screen is left only through home
 * navigation or the dialog actions.
 */
package com.gartavio.zelle.ui.performtransaction;

import android.animation.ValueAnimator;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.core.common.util.AccountUtils;
import base.common.app.util.CalculatorConfig;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.SplitRequest;
import com.gartavio.zelle.model.TransactionType;
import com.gartavio.zelle.ui.dialog.OverlayDialogFragment;
import com.gartavio.zelle.ui.dialog.DialogConfirmListener;
import com.gartavio.zelle.ui.dialog.OverlayDialogBuilder;
import com.gartavio.zelle.ui.dialog.OnErrorRetryListener;
import com.gartavio.zelle.ui.findcontact.ContactScrollListener;
import com.gartavio.zelle.ui.home.HomeScreenActivity;
import com.zellepay.zelle.R;

import java.math.BigDecimal;

public class PerformSplitTransactionActivity extends ZelleBaseActivity {

    private SplitRequest transaction;

    private TextView titleView;

    private RecyclerView recyclerView;

    private PerformTransactionViewModel viewModel;

    /**
     * Set to 2 once the transaction completes as successful or pending.
     */
    int stage = 1;

    LottieAnimationView animationView;

    /**
     * NEW_TASK with CLEAR_TASK removes every activity of the current task, so home becomes the
     * only screen and back cannot return here.
     */
    private void goToHome() {
        Intent intent = HomeScreenActivity.createIntent(this);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Loops the confirmation animation indefinitely; a SplitConfirmAnimationListener built with
     * this activity receives its animator callbacks.
     */
    private void playAnimation() {
        SplitConfirmAnimationListener listener = new SplitConfirmAnimationListener(this);

        animationView.setRepeatCount(ValueAnimator.INFINITE);
        animationView.addAnimatorListener(listener);
        animationView.setAnimation("animations/main_animation_loop1.json");

        animationView.playAnimation();
    }

    private void onTransactionStateChanged(TransactionViewState transactionViewState) {
        switch (transactionViewState.getStatus()) {
            case NOT_STARTED:
                playAnimation();
                // Split requests always start with allowChangeAmount false.
                viewModel.startTransaction(transaction, false);
                break;
            // Success and pending are handled identically: the title changes and home opens 2000
            // ms later through a Handler created on the main thread that delivered the LiveData
            // state.
            case TRANSACTION_COMPLETE_SUCCESSFUL:
                stage = 2;
                titleView.setText(getText(R.string.message_confirmation_requested_split));
                new Handler().postDelayed(() -> goToHome(), 2000);
                break;
            case TRANSACTION_COMPLETE_PENDING:
                stage = 2;
                titleView.setText(getText(R.string.message_confirmation_requested_split));
                new Handler().postDelayed(() -> goToHome(), 2000);
                break;
            case TRANSACTION_COMPLETE_UNDER_REVIEW:
                OverlayDialogBuilder inReviewOverlayDialogBuilder = new OverlayDialogBuilder();
                inReviewOverlayDialogBuilder.setTitle(getString(R.string.send_payment_under_review_title));
                inReviewOverlayDialogBuilder.setMessage(getString(R.string.send_payment_under_review_message));
                inReviewOverlayDialogBuilder.setDetails(transactionViewState.getDetails());
                inReviewOverlayDialogBuilder.setPositiveButtonText(R.string.send_payment_under_review_text);
                OverlayDialogFragment inReviewDialogFragment = inReviewOverlayDialogBuilder.build();
                // Confirming the review dialog clears the task and goes home.
                inReviewDialogFragment.setDialogConfirmListener((DialogConfirmListener) () -> goToHome());
                inReviewDialogFragment.show(getSupportFragmentManager(), "IN_REVIEW_DIALOG_TAG");
                break;
            case TRANSACTION_FAILED:
                OverlayDialogBuilder errorOverlayDialogBuilder = new OverlayDialogBuilder();
                errorOverlayDialogBuilder.setTitle(transactionViewState.getTitle());
                errorOverlayDialogBuilder.setMessage(transactionViewState.getMessage());
                // An absent action gives -1 as its button label.
                errorOverlayDialogBuilder.setPositiveButtonText(transactionViewState.getPrimaryAction() != null ? transactionViewState.getPrimaryAction().getLabelRes() : -1);
                errorOverlayDialogBuilder.setNegativeButtonText(transactionViewState.getSecondaryAction() != null ? transactionViewState.getSecondaryAction().getLabelRes() : -1);
                OverlayDialogFragment errorDialogFragment = errorOverlayDialogBuilder.build();
                // Confirm runs the primary action and retry the secondary one, each passed this
                // activity, the transaction and false, where PerformTransactionActivity passes its
                // fromActivityFlow.
                errorDialogFragment.setDialogConfirmListener((DialogConfirmListener) () -> transactionViewState.getPrimaryAction().execute(this, transaction, false));
                errorDialogFragment.setOnErrorRetryListener((OnErrorRetryListener) () -> transactionViewState.getSecondaryAction().execute(this, transaction, false));
                errorDialogFragment.show(getSupportFragmentManager(), "ERROR_DIALOG_TAG");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perform_split_transaction);
        ButterKnife.bind(this);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        animationView = findViewById(R.id.split_confirm_animation);

        // The transaction extra must be present. Its type and amount are copied into
        // transactionType and transactionAmount for the title.
        transaction = getIntent().getParcelableExtra("com.gartavio.zelle.extra.param.transaction");
        transactionType = transaction.getTransactionType();
        transactionAmount = transaction.getAmount();

        recyclerView = findViewById(R.id.recycler_view);
        // The adapter filters the participant list itself, so it may show fewer rows than there
        // are participants.
        PerformSplitTransactionAdapter performSplitTransactionAdapter
                = new PerformSplitTransactionAdapter(transaction.getParticipants());
        recyclerView.setAdapter(performSplitTransactionAdapter);
        recyclerView.addOnScrollListener(new ContactScrollListener(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setVerticalFadingEdgeEnabled(true);
        // 150 px fading edges soften rows at the top and bottom of the list.
        recyclerView.setFadingEdgeLength(150);

        // The count is taken before the adapter's filtering. For example, five participants with
        // one filtered out give four rows and no overscroll glow, while six participants keep
        // overscroll enabled.
        if (transaction.getParticipants().size() <= 5) {
            recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        }

        titleView = findViewById(R.id.confirm_title);
        // The title reads as the requesting prefix, then the action_amount_format string, then the
        // amount formatted by AccountUtils.
        StringBuilder titleBuilder = new StringBuilder();
        titleBuilder.append(getString(R.string.requesting_prefix))
                .append(getString(R.string.action_amount_format))
                .append(AccountUtils.formatAmount(transactionAmount));
        titleView.setText(titleBuilder);

        // The view model is scoped to this activity, so it and its state survive configuration
        // changes, and observing replays the current state to the new observer.
        viewModel = ViewModelProviders
                .of(this)
                .get(PerformTransactionViewModel.class);

        viewModel.getState()
                .observe(this, (state) -> onTransactionStateChanged(state));
    }

    /**
     * Stores the type's ordinal, the request, and the amount formatted with
     * CalculatorConfig.AMOUNT_FORMAT; onCreate reads the request back under the same key.
     */
    public static Intent createIntent(Context context, SplitRequest transaction, TransactionType transactionType, BigDecimal amount) {
        Intent intent = new Intent(context, PerformSplitTransactionActivity.class);
        intent.putExtra("com.gartavio.zelle.extra.param.action.id", transactionType.ordinal());
        intent.putExtra("com.gartavio.zelle.extra.param.transaction", transaction);
        intent.putExtra("com.gartavio.zelle.extra.param.amount", CalculatorConfig.AMOUNT_FORMAT.format(amount));
        return intent;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.gradient_confirmation_status_bar;
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    /**
     * The empty body swallows back presses.
     */
    @Override
    public void onBackPressed() {
    }
}
