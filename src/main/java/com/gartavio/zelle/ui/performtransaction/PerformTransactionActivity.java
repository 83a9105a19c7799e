/*
 * Runs the confirmation screen for a single send or request. It reads the request from the
 * launching intent, shows the first participant's photo, name and token, and observes a
 * PerformTransactionViewModel whose states decide what happens next. NOT_STARTED raises the title,
 * starts a looping animation and starts the transaction; success plays a chained exit animation
 * that ends in finishFlow, and pending reveals a message with a done button. finishFlow either
 * clears the task to home or, for the activity flow, stacks transaction history over home.
 * animationStarted is saved across recreation so the title keeps its raised position.
 */
package com.gartavio.zelle.ui.performtransaction;

import android.animation.ValueAnimator;
import android.app.TaskStackBuilder;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.shared.core.util.CircleTransform;
import app.core.common.util.AccountUtils;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.SplitRequest;
import com.gartavio.zelle.model.TransactionType;
import com.gartavio.zelle.ui.dialog.OverlayDialogFragment;
import com.gartavio.zelle.ui.dialog.DialogConfirmListener;
import com.gartavio.zelle.ui.dialog.OverlayDialogBuilder;
import com.gartavio.zelle.ui.dialog.OnErrorRetryListener;
import com.gartavio.zelle.ui.findcontact.Contact;
import com.gartavio.zelle.ui.home.HomeScreenActivity;
import com.gartavio.zelle.ui.transaction.TransactionHistoryActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.zellepay.zelle.R;

public class PerformTransactionActivity extends ZelleBaseActivity {

    private SplitRequest transaction;

    private boolean allowChangeAmount;

    private TextView titleView;

    private TextView messageView;

    private Button ctaAllDoneButton;

    private ImageView confirmImage;

    private TextView contactNameView;

    private TextView contactTokenView;

    private PerformTransactionViewModel viewModel;

    /**
     * Set to 2 when the success animation begins.
     */
    int stage = 1;

    /**
     * Saved in onSaveInstanceState; when restored as true, onCreate places the title directly at
     * the top margin instead of animating it.
     */
    private boolean animationStarted = false;

    /**
     * Read from the launching intent; it picks finishFlow's destination and is passed on to error
     * actions.
     */
    private boolean fromActivityFlow = false;

    LottieAnimationView animationView;

    /**
     * Jumps the title to the same Y that startAnimation animates it to, so a recreated screen
     * shows the raised title without replaying the move.
     */
    private void moveTitleToTop() {
        int margin = (int) getResources().getDimension(R.dimen.message_confirmation_margin_top);
        titleView.setY(margin);
    }

    /**
     * Runs in three phases, each started from the previous one's end action. The title fades out
     * over 500 ms and its text is swapped, then it fades back in over 500 ms. Title, name and
     * token then move apart while the animation and image vanish, and after 200 ms all three fall
     * and fade over 1200 ms. finishFlow runs from the title's last end action, about 2900 ms
     * (500+500+500+200+1200) after this call.
     */
    private void animateSuccess() {
        stage = 2;
        // The pending-state message and button are hidden so only the animated views remain.
        ctaAllDoneButton.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        // Brought to front so the title and name draw above the image and animation while moving
        // across them.
        titleView.bringToFront();
        contactNameView.bringToFront();

        titleView.animate()
                .alpha(0f)
                .setDuration(500)
                .withEndAction(() -> {
                    StringBuilder titleBuilder;
                    // SEND reads prefix, amount, sent suffix; any other type puts the requested
                    // suffix first, then prefix and amount.
                    switch (transactionType) {
                        case SEND:
                            titleBuilder = new StringBuilder(getString(R.string.currency_prefix));
                            titleBuilder.append(AccountUtils.formatAmount(transactionAmount));
                            titleBuilder.append(getString(R.string.sent_suffix));
                            break;
                        default:
                            titleBuilder = new StringBuilder(getString(R.string.requested_suffix));
                            titleBuilder.append(getString(R.string.currency_prefix));
                            titleBuilder.append(AccountUtils.formatAmount(transactionAmount));
                    }
                    titleView.setText(titleBuilder.toString());
                    titleView.animate()
                            .setDuration(500)
                            .alpha(1f)
                            .withEndAction(() -> {
                                // The title moves down by half the image height while name and
                                // token move up by the same amount; a 400 px image gives 200 px
                                // each way.
                                titleView.animate()
                                        .translationYBy(confirmImage.getHeight() / 2f)
                                        .setDuration(500)
                                        .withEndAction(() -> titleView.animate()
                                                .setStartDelay(200)
                                                .alpha(0f)
                                                .translationYBy(animationView.getHeight() - titleView.getY())
                                                .setDuration(1200)
                                                .withEndAction(this::finishFlow)
                                                .start()
                                        )
                                        .start();
                                // Name and token fall by the animation view's height minus the
                                // title's Y, read when their lambdas run, so all three travel
                                // about the same distance. With a 1200 px animation view and the
                                // title at 300, each moves 900 px.
                                contactNameView.animate()
                                        .translationYBy(-confirmImage.getHeight() / 2f)
                                        .setDuration(500)
                                        .withEndAction(() -> contactNameView.animate()
                                                .setStartDelay(200)
                                                .alpha(0f)
                                                .translationYBy(animationView.getHeight() - titleView.getY())
                                                .setDuration(1200)
                                                .start()
                                        )
                                        .start();
                                contactTokenView.animate()
                                        .translationYBy(-confirmImage.getHeight() / 2f)
                                        .setDuration(500)
                                        .withEndAction(() -> contactTokenView.animate()
                                                .setStartDelay(200)
                                                .alpha(0f)
                                                .translationYBy(animationView.getHeight() - titleView.getY())
                                                .setDuration(1200)
                                                .start()
                                        )
                                        .start();
                                // The looping animation fades and the image shrinks to nothing
                                // over the same 500 ms as the moves.
                                animationView.animate()
                                        .alpha(0f)
                                        .setDuration(500)
                                        .start();
                                confirmImage.animate()
                                        .setDuration(500)
                                        .scaleX(0f)
                                        .scaleY(0f)
                                        .start();
                            }).start();
                }).start();
    }

    /**
     * NEW_TASK with CLEAR_TASK discards the current task, so this screen cannot be returned to.
     */
    private void goToHome() {
        Intent intent = HomeScreenActivity.createIntent(this);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void finishFlow() {
        if (fromActivityFlow) {
            goToHomeAndHistory();
        } else {
            goToHome();
        }
    }

    /**
     * TaskStackBuilder starts both intents as one back stack, with history on top and home below
     * it, so back from history lands on home.
     */
    private void goToHomeAndHistory() {
        Intent intent = HomeScreenActivity.createIntent(this);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        TaskStackBuilder builder = TaskStackBuilder.create(this);
        builder.addNextIntent(intent);
        builder.addNextIntent(TransactionHistoryActivity.createIntent(this));
        builder.startActivities();
    }

    /**
     * animationStarted is set before the move so that a recreation mid-move still restores the
     * raised title. The title slides to the top margin and fades in over 1000 ms;
     * ViewPropertyAnimator starts on its own without a start call.
     */
    private void startAnimation() {
        animationStarted = true;
        int margin = (int) getResources().getDimension(R.dimen.message_confirmation_margin_top);
        titleView.animate()
                .y(margin)
                .setDuration(1000)
                .alpha(1f);

        // ConfirmAnimationListener, built with this activity, receives the looping animation's
        // callbacks.
        ConfirmAnimationListener listener = new ConfirmAnimationListener(this);
        animationView.setRepeatCount(ValueAnimator.INFINITE);
        animationView.addAnimatorListener(listener);
        animationView.setAnimation("animations/main_animation_loop1.json");
        animationView.playAnimation();
    }

    private void onTransactionStateChanged(TransactionViewState transactionViewState) {
        switch (transactionViewState.getStatus()) {
            case NOT_STARTED:
                startAnimation();
                // allowChangeAmount comes from the intent and is passed unchanged to the view
                // model.
                viewModel.startTransaction(transaction, allowChangeAmount);
                break;
            case TRANSACTION_COMPLETE_SUCCESSFUL:
                // animateSuccess calls finishFlow when its last title animation ends, so the next
                // screen launches after the animation has been seen.
                animateSuccess();
                break;
            // Pending keeps the screen in place; the done button, wired in onCreate, calls
            // finishFlow.
            case TRANSACTION_COMPLETE_PENDING:
                messageView.setVisibility(View.VISIBLE);
                ctaAllDoneButton.setVisibility(View.VISIBLE);
                break;
            case TRANSACTION_COMPLETE_UNDER_REVIEW:
                OverlayDialogBuilder inReviewOverlayDialogBuilder = new OverlayDialogBuilder();
                inReviewOverlayDialogBuilder.setTitle(getString(R.string.send_payment_under_review_title));
                inReviewOverlayDialogBuilder.setMessage(getString(R.string.send_payment_under_review_message));
                inReviewOverlayDialogBuilder.setDetails(transactionViewState.getDetails());
                inReviewOverlayDialogBuilder.setPositiveButtonText(R.string.send_payment_under_review_text);
                OverlayDialogFragment inReviewDialogFragment = inReviewOverlayDialogBuilder.build();
                // Confirming the review dialog follows the same exit as success.
                inReviewDialogFragment.setDialogConfirmListener((DialogConfirmListener) () -> finishFlow());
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
                // activity, the transaction and fromActivityFlow.
                errorDialogFragment.setDialogConfirmListener((DialogConfirmListener) () -> transactionViewState.getPrimaryAction().execute(this, transaction, fromActivityFlow));
                errorDialogFragment.setOnErrorRetryListener((OnErrorRetryListener) () -> transactionViewState.getSecondaryAction().execute(this, transaction, fromActivityFlow));
                errorDialogFragment.show(getSupportFragmentManager(), "ERROR_DIALOG_TAG");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perform_transaction);
        ButterKnife.bind(this);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        animationView = findViewById(R.id.confirm_animation);

        // The transaction extra must be present; transactionType and transactionAmount are copied
        // from it for the success text. Both boolean extras default to false.
        transaction = getIntent().getParcelableExtra("com.gartavio.zelle.extra.param.transaction");
        transactionType = transaction.getTransactionType();
        transactionAmount = transaction.getAmount();
        allowChangeAmount = getIntent().getBooleanExtra("EXTRA_ALLOW_CHANGE_AMOUNT", false);
        fromActivityFlow = getIntent().getBooleanExtra("EXTRA_IS_FROM_ACTIVITY_FLOW", false);

        messageView = findViewById(R.id.message_confirmation_righ_now_message);
        ctaAllDoneButton = findViewById(R.id.cta_all_done);
        ctaAllDoneButton.setOnClickListener((view) -> finishFlow());

        titleView = findViewById(R.id.confirm_title);
        // The initial title is whatever getTextForTransactionType returns for the requesting,
        // sending and splitting prefixes.
        String prefix = getTextForTransactionType(getString(R.string.requesting_prefix), getString(R.string.sending_prefix), getString(R.string.splitting_prefix));
        titleView.setText(prefix);

        confirmImage = findViewById(R.id.confirm_image);
        contactNameView = findViewById(R.id.confirm_contact_name);
        contactTokenView = findViewById(R.id.confirm_contact_token);
        // Only the first participant is shown, so the list must hold at least one; a null contact
        // leaves image, name and token unset.
        Contact contact = transaction.getParticipants().get(0).getContact();
        if (contact != null) {
            // The photo is transformed to a circle and center-cropped to 480 by 480, with a
            // contact-based placeholder shown while loading.
            RequestCreator target = Picasso.get().load(contact.getPhotoUri());
            target.transform(new CircleTransform());
            target.centerCrop();
            target.resize(480, 480);
            target.placeholder(AccountUtils.getContactPlaceholder(this, contact));
            target.into(confirmImage);

            // SEND uses the to prefix and every other type the from prefix, followed by the
            // contact name.
            StringBuilder contactPrefix = new StringBuilder(getString(transaction.getTransactionType().equals(TransactionType.SEND) ?
                    R.string.to_prefix : R.string.from_prefix));
            contactNameView.setText(contactPrefix.append(contact.getName()).toString());
            AccountUtils.setContactToken(contactTokenView, contact.getName(), contact.getToken());
        }

        // Restored before the check below so a recreated screen keeps the title at the top margin.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("ANIMATION_STARTED")) {
                animationStarted = savedInstanceState.getBoolean("ANIMATION_STARTED", false);
            }
        }

        if (animationStarted) {
            moveTitleToTop();
        }

        // The activity-scoped view model survives recreation, and observing replays any current
        // state, so onTransactionStateChanged can run right away with it.
        viewModel = ViewModelProviders
                .of(this)
                .get(PerformTransactionViewModel.class);

        viewModel.getState()
                .observe(this, (state) -> onTransactionStateChanged(state));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreate can restore the raised title after recreation.
        outState.putBoolean("ANIMATION_STARTED", animationStarted);
    }

    /**
     * Extra keys must match those read in onCreate, where both flags default to false when
     * missing.
     */
    public static Intent createIntent(Context context, SplitRequest transaction, boolean allowChangeAmount, boolean fromActivityFlow) {
        Intent intent = new Intent(context, PerformTransactionActivity.class);
        intent.putExtra("com.gartavio.zelle.extra.param.transaction", transaction);
        intent.putExtra("EXTRA_ALLOW_CHANGE_AMOUNT", allowChangeAmount);
        intent.putExtra("EXTRA_IS_FROM_ACTIVITY_FLOW", fromActivityFlow);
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
     * The empty body ignores back presses; the screen exits through finishFlow or the error
     * actions.
     */
    @Override
    public void onBackPressed() {
    }
}
