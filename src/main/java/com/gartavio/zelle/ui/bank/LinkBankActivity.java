/*
 * Shows a screen that asks the user to link a bank, driven by a Bank and a LinkReason carried in
 * the launching intent. onCreate reads both extras and crashes if either is missing. It hands them
 * to a LinkBankViewModel and sets up the logo. configureForReason then chooses between the general
 * link layout and the bias-bank layout from the reason and the bank category. Taps go through
 * linkYourBank, biasBankCta or the body text's clickable span to OAuthLauncher, or through skip
 * and the continue link to other screens. ButterKnife fills the view and string fields, so bind
 * must run before any of them is touched.
 */
package com.gartavio.zelle.ui.bank;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartavio.zelle.client.model.BankResponse;
import com.gartavio.zelle.exception.ErrorStateManager;
import com.gartavio.zelle.ui.add_debit_card.AddDebitCardActivity;
import com.gartavio.zelle.ui.choose_email.ChooseEmailActivity;
import com.squareup.picasso.Picasso;
import com.zellepay.zelle.R;

import analytics.AnalyticsTracker;
import dialog.InfoDialogFragment;
import navigation.FlowNavigator;
import presenter.LinkPresenter;
import base.BaseActivity;
import model.Bank;
import oauth.OAuthLauncher;

/**
 * Link Bank Activity.
 */
public class LinkBankActivity extends BaseActivity implements InfoDialogFragment.Callback {

    /**
     * Set once in onCreate from the intent and checked for null there, so every later method can
     * switch on it.
     */
    private LinkReason reason;
    /**
     * Set once in onCreate from the intent; the layout methods and click handlers all read its
     * name, id, category and type.
     */
    private Bank bank;
    /**
     * Kept only so onDialogButtonClick can dismiss it; each showWhyDialog call replaces it with a
     * new instance.
     */
    private InfoDialogFragment whyDialog;
    /**
     * Obtained through ViewModelProviders and configured with reason and bank in onCreate; it
     * decides shouldFinish, supplies the logo URL and handles skip.
     */
    private LinkBankViewModel viewModel;

    /**
     * Not assigned in this class; linkYourBank and onContinueWithZelleClick use it, so it must be
     * set (by getComponent().inject in onCreate) before any tap.
     */
    LinkPresenter linkPresenter;

    /**
     * Logo on the general link layout, used when the bank category is not 2.
     */
    @BindView
    ImageView bankImageView;

    @BindView
    TextView linkBankHeaderTextView;

    /**
     * Logo on the bias-bank layout, used when the bank category is 2.
     */
    @BindView
    ImageView biasBankImageView;

    @BindView
    TextView biasBankNameTextView;

    /**
     * The binding routes its click to biasBankCta.
     */
    @BindView Button biasBankPositiveCtaButton;

    /**
     * Its click listener is attached only in showBiasBankLayout.
     */
    @BindView
    TextView continueWithZelle;

    /**
     * Shown in place of linkBiasBankLayout and hidden when it is shown; each show method sets both
     * visibilities.
     */
    @BindView ScrollView linkBankLayout;

    @BindView
    View linkBiasBankLayout;

    @BindView
    TextView whyLink;

    @BindView View daysRemainingLayout;
    @BindView TextView remainingDaysTextView;
    @BindView TextView remainingDaysLabelTextView;
    @BindView TextView linkBankNameTextView;
    @BindView TextView linkBankTitleLabelTextView;
    @BindView TextView linkBankBodyTextView;
    @BindView LinearLayout linkBankCtaContainer;
    @BindView RelativeLayout linkBankParentLayout;

    /**
     * The binding wires this button to linkYourBank, but showDebitLayout replaces that listener
     * with onGoToBankingAppClick.
     */
    @BindView
    Button positiveCtaButton;

    /**
     * The binding wires it to skip, but configureForReason and every layout method it calls leave
     * it hidden.
     */
    @BindView
    Button negativeCtaButton;

    @BindString
    String skipLabel;

    @BindString
    String linkBankD2DTitle;

    @BindString
    String greatNewsLabel;

    @BindString
    String linkBankDDAHeaderLabel;

    @BindString
    String linkBankTitleLabel;

    @BindString
    String linkBankD2DTitleForNoDays;

    @BindString
    String goToBankingAppLabel;
    @BindString
    String loginLabel;
    @BindString
    String didYouKnowLabel;
    @BindString
    String linkBankExpiredInfo;
    /**
     * Appended last in setupLinkAccountMessage, so its length alone fixes where the clickable span
     * starts.
     */
    @BindString
    String bankMessage3;
    /**
     * Link Bank Reason
     */
    public enum LinkReason {
        /**
         * Debit card enrollment
         */
        DEBIT_ENROLLMENT,

        ZTB_ENROLLMENT,
        ZTB_TOKEN_REFRESH,
        /**
         * configureForReason falls to its default branch for this value, and linkYourBank launches
         * nothing for it.
         */
        D2D_MIGRATION,
        RISK_TREATMENT,
    }

    /**
     * The instance id and tag passed here come back through onDialogButtonClick, which dismisses
     * whichever dialog was shown last.
     */
    private void showWhyDialog() {
        whyDialog = InfoDialogFragment.newInstance(
                INSTANCE_ID_WHY_SHOULD_I_DO_THIS,
                getString(R.string.why_should_i_do_this_prompt_title),
                getString(R.string.why_should_i_do_this_prompt_body),
               getString(R.string.zelle_got_it));
        whyDialog.show(getSupportFragmentManager(), DIALOG_WHY_SHOULD_I_DO_THIS);
    }

    /**
     * Built lazily, one per image view, and shut down in onDestroy only if they were built.
     */
    private Picasso bankImageLoader;
    private Picasso biasBankImageLoader;

    /**
     * The first call builds the loader; the image is then scaled down to fit the view's bounds and
     * centred without cropping.
     */
    private void loadBankImage(String imageUrl) {
        if (bankImageLoader == null) bankImageLoader = buildImageLoader(bankImageView);
        bankImageLoader.load(imageUrl).fit().centerInside().into(bankImageView);
    }

    /**
     * Same as loadBankImage, but with its own loader so a failure shows the default logo in the
     * bias view.
     */
    private void loadBiasBankImage(String imageUrl) {
        if (biasBankImageLoader == null) biasBankImageLoader = buildImageLoader(biasBankImageView);
        biasBankImageLoader.load(imageUrl).fit().centerInside().into(biasBankImageView);
    }

    @Override
    protected void onDestroy() {
        // Shuts the loaders down before super.onDestroy so no request outlives the activity.
        if (bankImageLoader != null) bankImageLoader.shutdown();
        if (biasBankImageLoader != null) biasBankImageLoader.shutdown();
        super.onDestroy();
    }
    /**
     * Create Intent
     * @param context Context
     * @param reason LinkBankActivity.LinkReason
     * @param bank Bank
     * @return Intent
     */
    public static Intent createIntent(Context context, LinkReason reason, Bank bank) {
        Intent intent = new Intent(context, LinkBankActivity.class);
        // These keys must match the ones onCreate reads, or onCreate finds a null and throws.
        intent.putExtra(EXTRA_LINK_BANK_REASON, reason);
        intent.putExtra(BANK_TO_LINK, bank);

        return intent;
    }

    private Picasso buildImageLoader(ImageView imageView) {
        // A separate loader is built for each image view so that a failure puts the default logo
        // into the view that was passed in, not some other view.
        return new Picasso.Builder(this)
                .listener(new Picasso.Listener() {
                    @Override
                    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception e) {
                        // Runs when a load fails and puts in the same default logo that onCreate
                        // uses when the bank has no logo URL.
                        imageView.setImageDrawable(getDrawable(R.drawable.ic_bank_logo));
                    }
                }).build();
    }

    /**
     * Shows the general layout with debit text. The positive button's listener is swapped for
     * onGoToBankingAppClick, which goes straight to OAuth without the linkPresenter setup done in
     * linkYourBank.
     */
    private void showDebitLayout() {
        linkBankLayout.setVisibility(View.VISIBLE);
        linkBiasBankLayout.setVisibility(View.GONE);
        linkBankHeaderTextView.setText(greatNewsLabel);
        bankImageView.setVisibility(View.VISIBLE);
        linkBankNameTextView.setText(bank.getName());
        linkBankTitleLabelTextView.setText(R.string.zelle_did_you_know);
        // getText keeps any styling in the string resource, which getString would drop.
        linkBankBodyTextView.setText(getText(R.string.link_bank_debit_info));
        whyLink.setVisibility(View.GONE);
        negativeCtaButton.setVisibility(View.GONE);
        positiveCtaButton.setVisibility(View.VISIBLE);
        positiveCtaButton.setText(goToBankingAppLabel);
        positiveCtaButton.setOnClickListener(view -> onGoToBankingAppClick(view));
    }

    /**
     * The user moves on only through the bias CTA button or the continue link, because the CTA
     * container is hidden.
     */
    private void showBiasBankLayout() {
        linkBankHeaderTextView.setText(greatNewsLabel);
        linkBankLayout.setVisibility(View.GONE);
        linkBiasBankLayout.setVisibility(View.VISIBLE);
        biasBankNameTextView.setText(bank.getName());
        linkBankCtaContainer.setVisibility(View.GONE);
        continueWithZelle.setOnClickListener(view -> onContinueWithZelleClick(view));
    }
    /**
     * An empty logo URL makes the image INVISIBLE rather than GONE, so the layout keeps its space;
     * category 2 then takes the bias layout and any other value the debit layout.
     */
    private void configureDebitEnrollment() {
        if (TextUtils.isEmpty(bank.getLogoUrl())) {
            bankImageView.setVisibility(View.INVISIBLE);
        } else
            bankImageView.setVisibility(View.VISIBLE);
        linkBankHeaderTextView.setText(greatNewsLabel);
        if(BANK_CATEGORY_BIAS == bank.getBankCategory()) {
            showBiasBankLayout();
        } else {
            showDebitLayout();
        }
    }
    /**
     * Everything optional is hidden first so each case shows only what it needs. Example:
     * ZTB_ENROLLMENT with category 2 runs showBiasBankLayout and then showZtbEnrollmentLayout,
     * which shows the general layout again, hides the bias one and shows the CTA container. The
     * result is the general layout with a login button. D2D_MIGRATION and DEBIT_ENROLLMENT do not
     * reach that path.
     */
    private void configureForReason() {
        negativeCtaButton.setVisibility(View.GONE);
        bankImageView.setVisibility(View.GONE);
        daysRemainingLayout.setVisibility(View.GONE);
        switch (reason) {
            case DEBIT_ENROLLMENT:
                configureDebitEnrollment();
                break;
            case ZTB_ENROLLMENT:
                // Only category 1 takes the debit layout here; every other value, including 2,
                // takes the ZTB enrollment path.
                if(bank.getBankCategory() == BANK_CATEGORY_DEBIT) {
                    showDebitLayout();
                } else {
                    showBiasBankLayout();
                    showZtbEnrollmentLayout();
                }
                break;
            case ZTB_TOKEN_REFRESH:
            case RISK_TREATMENT:
                // Both reasons get the same expired-link layout; the positive button keeps its
                // bound listener, so it calls linkYourBank.
                showTokenRefreshLayout();
                break;
            default:
                break;
        }
    }

    /**
     * The body becomes the span message from setupLinkAccountMessage, and the positive button
     * still calls linkYourBank through the binding.
     */
    private void showZtbEnrollmentLayout() {
        bankImageView.setVisibility(View.VISIBLE);
        linkBankHeaderTextView.setText(linkBankDDAHeaderLabel);
        linkBankNameTextView.setText(bank.getName());
        linkBankTitleLabelTextView.setText(linkBankTitleLabel);
        linkBankLayout.setVisibility(View.VISIBLE);
        linkBiasBankLayout.setVisibility(View.GONE);
        setupLinkAccountMessage();
        whyLink.setVisibility(View.VISIBLE);
        linkBankCtaContainer.setVisibility(View.VISIBLE);
        negativeCtaButton.setVisibility(View.GONE);
        positiveCtaButton.setVisibility(View.VISIBLE);
        positiveCtaButton.setText(loginLabel);
    }

    /**
     * Leaves the two containers' visibility as inflated; only the texts, logo and buttons are set.
     */
    private void showTokenRefreshLayout() {
        linkBankHeaderTextView.setText(linkBankDDAHeaderLabel);
        bankImageView.setVisibility(View.VISIBLE);
        linkBankNameTextView.setText(bank.getName());
        linkBankTitleLabelTextView.setText(linkBankTitleLabel);
        linkBankBodyTextView.setText(linkBankExpiredInfo);
        whyLink.setVisibility(View.GONE);
        negativeCtaButton.setVisibility(View.GONE);
        positiveCtaButton.setVisibility(View.VISIBLE);
        positiveCtaButton.setText(loginLabel);
    }

    /**
     * Intent extra keys shared by createIntent and onCreate.
     */
    private static final String EXTRA_LINK_BANK_REASON = "EXTRA_LINK_BANK_REASON";
    private static final String BANK_TO_LINK = "BankToLink";
    private static final String DIALOG_WHY_SHOULD_I_DO_THIS = "DIALOG_WHY_SHOULD_I_DO_THIS";
    private static final int INSTANCE_ID_WHY_SHOULD_I_DO_THIS = 0;
    /**
     * Compared against bank.getBankCategory(); a value other than 1 or 2 counts as debit in
     * configureDebitEnrollment but as non-debit under ZTB_ENROLLMENT.
     */
    private static final int BANK_CATEGORY_BIAS = 2;
    private static final int BANK_CATEGORY_DEBIT = 1;
    /**
     * Separates the two concatenated parts of the link message.
     */
    private static final String SPACE = " ";

    private void onGoToBankingAppClick(View view) {
        biasBankCta();
    }

    /**
     * The analytics flag is true only for DDA banks; the next screen is chosen by the presenter,
     * and the slide animation applies to that transition.
     */
    private void onContinueWithZelleClick(View view) {
        AnalyticsTracker.trackBankSelection(bank.getAnalyticsName(), BankResponse.BankTypeEnum.DDA.equals(bank.getBankTypeEnum()));
        if(linkPresenter.shouldAddDebitCard()) {
            startActivity(AddDebitCardActivity.createIntent(this, AddDebitCardActivity.Mode.ACCOUNT));
        } else
            startActivity(ChooseEmailActivity.createIntent(this));
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    private void onWhyLinkClick(View view) {
        showWhyDialog();
    }

    @OnClick
    public void biasBankCta() {
        // Unlike linkYourBank, this leaves linkPresenter untouched and only records the selection
        // before launching OAuth.
        AnalyticsTracker.trackBankSelection(bank.getAnalyticsName(), BankResponse.BankTypeEnum.DDA.equals(bank.getBankTypeEnum()));
        OAuthLauncher.launch(this, bank);
    }


    @Override
    public void onDialogButtonClick(int instanceId) {
        // Dismisses the last dialog shown whatever instanceId arrives.
        if (whyDialog != null) whyDialog.dismiss();
    }

    @Override
    public void onActionResult(int instanceId) {

    }

    /**
     * Link Bank Button
     */
    @OnClick
    public void linkYourBank() {

        // The presenter and its analytics get the bank before the switch, so they are set even for
        // D2D_MIGRATION, which launches nothing.
        linkPresenter.setBank(bank);
        linkPresenter.setBankId(bank.getId());
        linkPresenter.getAnalytics().setBankId(bank.getId());
        linkPresenter.getAnalytics().setBankType(bank.getBankTypeEnum());

        try {
            // Only D2D_MIGRATION launches nothing here. The other reasons launch OAuth.
            switch (reason) {
                case DEBIT_ENROLLMENT:
                case ZTB_ENROLLMENT:
                case ZTB_TOKEN_REFRESH:
                case RISK_TREATMENT:
                    AnalyticsTracker.trackBankSelection(bank.getAnalyticsName(), BankResponse.BankTypeEnum.DDA.equals(bank.getBankTypeEnum()));
                    OAuthLauncher.launch(this, bank);
                    break;

                case D2D_MIGRATION:
                    break;
            }
        } catch (ActivityNotFoundException ex) {
            // ActivityNotFoundException from the launch means no app could handle it, so an error
            // state replaces a crash.
            getErrorStateManager().show(ErrorStateManager.Severity.ERROR, getString(R.string.enrollment_oauth_missing_browser));
        }
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.zelle_primary_dark;
    }

    @OnClick
    public void skip() {
        // The view model records the skip before the flow is closed.
        viewModel.skip();
        FlowNavigator.finishFlow(this);
    }

    /**
     * Build Link Your Bank with Zelle message with link to OAuth page
     */
    public void setupLinkAccountMessage() {

        SpannableString linkAccountMessage;
        // The message is msg2, a space, then bankMessage3, in that order.
        CharSequence message = TextUtils.concat(getText(R.string.link_your_account_msg2), SPACE, bankMessage3);

        linkAccountMessage = new SpannableString(message);
        int start;
        int end;
        int spanFlag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;

        // message 3
        start = linkAccountMessage.length() - bankMessage3.length();
        // Example: a 30-character msg2 plus a space plus a 12-character bankMessage3 gives length
        // 43, so the span covers 31 to 43, exactly bankMessage3.
        end = linkAccountMessage.length();
        ClickableSpan bankSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Tapping the span goes straight to OAuth, without the presenter setup that
                // linkYourBank does.
                OAuthLauncher.launch(LinkBankActivity.this, bank);
            }
        };
        linkAccountMessage.setSpan(bankSpan, start, end, spanFlag);

        ForegroundColorSpan colorSpan;
        colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.link_your_bank_message1_color));
        // The colour covers the same range as the click span, marking the tappable part.
        linkAccountMessage.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        linkBankBodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        linkBankBodyTextView.setText(linkAccountMessage, TextView.BufferType.SPANNABLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The order matters: the layout must exist before ButterKnife.bind finds views, and
        // injection must happen before any presenter use.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_link_bank_screen);
        ButterKnife.bind(this);
        getComponent().inject(this);

        Intent intent = getIntent();

        bank = intent.getParcelableExtra(BANK_TO_LINK);
        reason = (LinkReason) intent.getSerializableExtra(EXTRA_LINK_BANK_REASON);

        // Without both extras no layout can be chosen, so the screen fails here rather than later
        // on a null.
        if (bank == null || reason == null  ) {
            throw new IllegalArgumentException("Bank, OAuth URL, and Link Bank Reason required");
        }

        // The setters return the view model, so the chain both configures and keeps it.
        viewModel = ViewModelProviders.of(this).get(LinkBankViewModel.class).setReason(reason).setBank(bank);

        // If the view model says so, the flow ends before any layout is set up; the return skips
        // the rest.
        if (viewModel.shouldFinish()) {
            FlowNavigator.finishFlow(this);
            return;
        }

        // Category 2 puts the logo in the bias image view and any other value in the general one.
        // An empty URL gets the default logo; otherwise each URL the view model emits is loaded
        // while this activity is alive.
        if(BANK_CATEGORY_BIAS == bank.getBankCategory()) {
            if(TextUtils.isEmpty(bank.getLogoUrl())) {
                biasBankImageView.setImageDrawable(getDrawable(R.drawable.ic_bank_logo));
            } else {
                viewModel.getBankImageUrl().observe(this, imgUrl -> {
                    loadBiasBankImage(imgUrl);
                });
            }
        } else {
            if (TextUtils.isEmpty(bank.getLogoUrl())) {
                bankImageView.setImageDrawable(getDrawable(R.drawable.ic_bank_logo));
            } else {
                viewModel.getBankImageUrl().observe(this, imgUrl -> {
                    loadBankImage(imgUrl);
                });
            }
        }
        // Runs after the logo setup so the visibility choices made here are final.
        configureForReason();
        whyLink.setOnClickListener(view -> onWhyLinkClick(view));
    }

}
