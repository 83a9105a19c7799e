/*
 * Shows one of several bank-linking screens, chosen by the LinkBankReason in the intent, then
 * sends the user to the bank's app, an OAuth authorization flow or another enrollment screen.
 * onCreate reads and validates the extras, configures the view model and loads the bank logo, then
 * showLayoutForReason fills the shared views for that reason. The chosen bank is stored in the
 * session before authorization starts, and onActivityResult reads its org id back when a result
 * arrives under request code 1. One lazily built Picasso instance loads logos and is shut down in
 * onDestroy.
 */
package com.gartavio.zelle.ui.link_bank;

import android.arch.lifecycle.ViewModelProviders;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.core.common.tracking.analytics.Analytics;
import app.core.common.util.AccountUtils;

import butterknife.ButterKnife;

import com.gartavio.zelle.client.model.BankResponse;
import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.BankAccount;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.ui.add_debit_card.AddDebitCardActivity;
import com.gartavio.zelle.ui.bank.BankLinkNavigator;
import com.gartavio.zelle.ui.choose_email.ChooseEmailActivity;
import com.gartavio.zelle.ui.dialog.AlertDialogFragment;
import com.gartavio.zelle.ui.dialog.DialogCallback;
import com.gartavio.zelle.ui.oauth.OAuthHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.zellepay.zelle.R;

import java.util.Locale;

import javax.inject.Inject;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;

public class LinkBankActivity extends ZelleBaseActivity implements DialogCallback {
    /**
     * Kept so that onDismiss can close the dialog that showWhyDialog opened.
     */
    private AlertDialogFragment whyDialog;
    @Inject
    SessionManager session;
    RelativeLayout linkBankParentLayout;

    /* Link Bias Bank Layout*/
    View linkBiasBankLayout;
    TextView biasBankNameTextView;
    ImageView biasBankImageView;
    TextView continueWithZelle;
    Button biasBankPositiveCtaButton;

    /* Link DDA Layout*/
    ScrollView linkBankLayout;
    TextView linkBankHeaderTextView;
    View daysRemainingLayout;
    TextView remainingDaysTextView;
    TextView remainingDaysLabelTextView;
    ImageView bankImageView;
    TextView linkBankNameTextView;
    TextView linkBankTitleLabelTextView;
    TextView linkBankBodyTextView;
    TextView whyLink;
    LinearLayout linkBankCtaContainer;
    Button positiveCtaButton;
    Button negativeCtaButton;

    String bankMessage3;
    String didYouKnowLabel;
    String greatNewsLabel;
    String linkBankD2DTitleForNoDays;
    String linkBankD2DTitle;
    String linkBankDDAHeaderLabel;
    String linkBankTitleLabel;
    String linkBankExpiredInfo;
    String goToBankingAppLabel;
    String loginLabel;
    String skipLabel;
    BankAccount bank;
    /**
     * These boxed flags default to false, are replaced from the intent extras in onCreate, and are
     * unboxed by showLayoutForReason and applySwitchCardTheme.
     */
    private Boolean isRedirectToDda = Boolean.FALSE;
    private Boolean isSwitchCardMode = Boolean.FALSE;

    /**
     * Required: onCreate throws when the extra is missing, so the switches on it never see null.
     */
    private LinkBankReason linkReason;
    private LinkBankViewModel viewModel;
    /**
     * Built on first use by createImageRequest and shut down in onDestroy.
     */
    private Picasso imageLoader;

    /**
     * Chooses the layout in showLayoutForReason and the launch path in linkYourBank.
     * ZTB_TOKEN_REFRESH and RISK_TREATMENT share both paths.
     */
    public enum LinkBankReason {
        DEBIT_ENROLLMENT,
        ZTB_ENROLLMENT,
        ZTB_TOKEN_REFRESH,
        D2D_MIGRATION,
        RISK_TREATMENT;
    }

    @Override
    protected int getPrimaryDarkColor() {
        return R.color.zelle_primary_dark;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_bank_screen);
        // Binding must follow setContentView so that the views exist, and injection must come
        // before the session check below.
        ButterKnife.bind(this);
        getActivityComponent().inject(this);

        Intent intent = getIntent();
        this.bank = (BankAccount) intent.getParcelableExtra("BankToLink");
        this.isRedirectToDda = intent.getBooleanExtra("EXTRA_IS_REDIRECT_TO_DDA", Boolean.FALSE);
        this.isSwitchCardMode = intent.getBooleanExtra("EXTRA_IS_SWITCH_CARD_MODE", Boolean.FALSE);
        this.linkReason = (LinkBankReason) intent.getSerializableExtra("EXTRA_LINK_BANK_REASON");
        // The OAuth URL is required only when the session is an OAuth enrollment. Otherwise a bank
        // with an empty URL is accepted.
        if (bank == null || linkReason == null || (session.isOAuthEnrollment() && TextUtils.isEmpty(bank.getOAuthUrl())) ) {
            throw new IllegalArgumentException("Bank, OAuth URL, and Link Bank Reason required");
        }

        viewModel = ViewModelProviders.of(this)
                .get(LinkBankViewModel.class)
                .setFlowType(this.linkReason)
                .setBankAccount(bank);

        // Inside the migration window the user goes straight back to the account screen, and no
        // layout is prepared.
        if (viewModel.isWithinMigrationWindow()) {
            AccountUtils.returnToAccount(this);
            return;
        }

        // Link option 2 puts the logo into the bias bank image view; any other value uses the
        // regular bank image view. An empty logo URL gets the bundled placeholder. Otherwise each
        // value the view model's message emits is passed to Picasso as the image to load.
        if(2 == bank.getLinkOption()) {
            if(TextUtils.isEmpty(bank.getLogoUrl())) {
                biasBankImageView.setImageDrawable(getDrawable(R.drawable.ic_bank_logo));
            } else {
                viewModel.getMessage().observe(this, this::loadBiasBankImage);
            }
        } else {
            if (TextUtils.isEmpty(bank.getLogoUrl())) {
                bankImageView.setImageDrawable(getDrawable(R.drawable.ic_bank_logo));
            } else {
                viewModel.getMessage().observe(this, this::loadBankImage);
            }
        }
        showLayoutForReason();

        whyLink.setOnClickListener(value -> {
            showWhyDialog();
        });
    }

    private void loadBiasBankImage(String value) {
        RequestCreator request = createImageRequest(biasBankImageView).load(value);
        // fit waits until the view has been measured, and centerInside scales the image to fit
        // inside it without cropping.
        request.fit();
        request.centerInside();
        request.into(biasBankImageView);
    }

    private void loadBankImage(String value) {
        RequestCreator request = createImageRequest(bankImageView).load(value);
        request.fit();
        request.centerInside();
        request.into(bankImageView);
    }

    private void showLayoutForReason() {
        // Resets the views that only some layouts show; each branch below turns on what it needs.
        negativeCtaButton.setVisibility(View.GONE);
        bankImageView.setVisibility(View.GONE);
        daysRemainingLayout.setVisibility(View.GONE);
        switch (this.linkReason) {
            case DEBIT_ENROLLMENT:
                showDebitEnrollmentLayout();
                break;
            case ZTB_ENROLLMENT:
                // In ZTB enrollment, link option 1 sends the user to the bank's app. Otherwise the
                // bias choice is shown, unless the intent asked for the DDA redirect, which shows
                // the login layout. The early returns call applySwitchCardTheme themselves because
                // they skip the call at the end.
                if(bank.getLinkOption() == 1) {
                    showGoToBankingLayout();
                    applySwitchCardTheme();
                    return;
                }
                if(!isRedirectToDda) {
                    showBiasBankLayout();
                    applySwitchCardTheme();
                    return;
                }
                showLoginLayout();
                break;
            case D2D_MIGRATION:
                showD2DMigrationLayout(viewModel.getRemainingDays());
                break;
            case ZTB_TOKEN_REFRESH:
            case RISK_TREATMENT:
                showExpiredLayout();
                break;
            // An unmatched reason keeps the reset views and only gets the theme.
            default:
                break;
        }
        applySwitchCardTheme();
    }

    private void applySwitchCardTheme() {
        // Only recolors the header and the background; the layout content chosen earlier is left
        // as it is.
        if (isSwitchCardMode) {
            linkBankHeaderTextView.setTextColor(ContextCompat.getColor(this, R.color.zelle_black));
            linkBankHeaderTextView.setBackgroundColor(ContextCompat.getColor(this, R.color.zelle_settings_header));
            linkBankParentLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.zelle_background));
        }
    }

    private void showDebitEnrollmentLayout() {
        // On the go-to-banking path, showGoToBankingLayout sets the image visible again, so this
        // visibility only lasts on the bias path.
        if (TextUtils.isEmpty(bank.getLogoUrl())) {
            bankImageView.setVisibility(View.INVISIBLE);
        } else {
            bankImageView.setVisibility(View.VISIBLE);
        }
        linkBankHeaderTextView.setText(greatNewsLabel);

        if (2 == bank.getLinkOption()) {
            showBiasBankLayout();
        } else {
            showGoToBankingLayout();
        }
    }

    private void showGoToBankingLayout() {
        linkBankLayout.setVisibility(View.VISIBLE);
        linkBiasBankLayout.setVisibility(View.GONE);
        linkBankHeaderTextView.setText(greatNewsLabel);
        bankImageView.setVisibility(View.VISIBLE);
        linkBankNameTextView.setText(bank.getName());
        linkBankTitleLabelTextView.setText(R.string.zelle_did_you_know);
        linkBankBodyTextView.setText(getText(R.string.link_bank_debit_info));
        whyLink.setVisibility(View.GONE);
        negativeCtaButton.setVisibility(View.GONE);
        positiveCtaButton.setVisibility(View.VISIBLE);
        positiveCtaButton.setText(goToBankingAppLabel);

        // The listener is set each time this layout is shown and replaces any earlier one.
        positiveCtaButton.setOnClickListener(v -> {
            biasBankCta();
        });
    }

    private void showBiasBankLayout() {
        linkBankHeaderTextView.setText(greatNewsLabel);
        linkBankLayout.setVisibility(View.GONE);
        linkBiasBankLayout.setVisibility(View.VISIBLE);
        biasBankNameTextView.setText(bank.getName());
        linkBankCtaContainer.setVisibility(View.GONE);

        // In an OAuth enrollment this same screen switches to the login layout. Other sessions go
        // on to the debit card screen if the email is confirmed, or to email selection first.
        continueWithZelle.setOnClickListener(v -> {
            Analytics.trackBankChoice(bank.getBankId(), "Use Zelle", BankResponse.BankTypeEnum.DDA.equals(bank.getBankType()));
            if(session.isOAuthEnrollment()) {
                showLoginLayout();
            } else if(session.hasConfirmedEmail()) {
                startActivity(AddDebitCardActivity.createIntent(this, AddDebitCardActivity.EntryMode.ENROLLMENT));
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            } else {
                startActivity(ChooseEmailActivity.createIntent(this));
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        });
    }

    private void showLoginLayout() {
        bankImageView.setVisibility(View.VISIBLE);
        linkBankHeaderTextView.setText(linkBankDDAHeaderLabel);
        linkBankNameTextView.setText(bank.getName());
        linkBankTitleLabelTextView.setText(linkBankTitleLabel);
        linkBankLayout.setVisibility(View.VISIBLE);
        linkBiasBankLayout.setVisibility(View.GONE);
        showLinkBankMessage();
        whyLink.setVisibility(View.VISIBLE);
        linkBankCtaContainer.setVisibility(View.VISIBLE);
        negativeCtaButton.setVisibility(View.GONE);
        positiveCtaButton.setVisibility(View.VISIBLE);
        positiveCtaButton.setText(loginLabel);
    }

    // Appends bankMessage3 as a clickable, colored part of the body text.
    public void showLinkBankMessage() {
        // Both spans cover only the trailing bankMessage3. If the resource text has 8 characters
        // and bankMessage3 has 10, the message has 19 characters and both spans run from 9 to 19.
        // The movement method lets the text view pass taps on to the click span.
        CharSequence message = TextUtils.concat(getText(R.string.link_your_account_msg2), " ", bankMessage3);
        SpannableString spannable = new SpannableString(message);
        spannable.setSpan(new LinkMessageClickSpan(this),
                spannable.length() - bankMessage3.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.link_your_bank_message1_color)),
                spannable.length() - bankMessage3.length(), spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        linkBankBodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        linkBankBodyTextView.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    private void showExpiredLayout() {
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
     * remainingDays may be null. The null checks run first, so the Integer comparisons never unbox
     * null.
     */
    private void showD2DMigrationLayout(Integer remainingDays) {
        CharSequence migrationInfo1 = getText(R.string.link_your_account_migrate_info1);
        CharSequence migrationInfo2 = getText(R.string.link_your_account_migrate_info2);

        linkBankHeaderTextView.setText(linkBankDDAHeaderLabel);
        // No day count, a count of zero, or a profile that needs the move to a DDA profile gives
        // the no-days title and migrationInfo2 as the body. Otherwise the count and the skip
        // button appear, and the body joins both texts with a blank line.
        if ((remainingDays == null) || (remainingDays == 0) || UserProfile.EnrollmentState.NEEDS_TRANSITION_TO_DDA_PROFILE == session.getUserProfile().getEnrollmentState()) {
            bankImageView.setVisibility(View.VISIBLE);
            linkBankTitleLabelTextView.setText(linkBankD2DTitleForNoDays);
            daysRemainingLayout.setVisibility(View.GONE);
            negativeCtaButton.setVisibility(View.GONE);
            linkBankNameTextView.setText(bank.getName());
        } else {
            linkBankTitleLabelTextView.setText(linkBankD2DTitle);
            daysRemainingLayout.setVisibility(View.VISIBLE);
            negativeCtaButton.setVisibility(View.VISIBLE);
            // Locale.US keeps the digits ASCII whatever the device locale.
            remainingDaysTextView.setText(String.format(Locale.US, "%d", remainingDays));
            remainingDaysLabelTextView.setText(R.string.link_your_account_migrate_DAYS);
            migrationInfo2 = TextUtils.concat(migrationInfo1, "\n\n", migrationInfo2);
            negativeCtaButton.setVisibility(View.VISIBLE);
            negativeCtaButton.setText(skipLabel);
            linkBankNameTextView.setVisibility(View.GONE);
        }
        // A count of exactly 1 switches to the singular label: 1 shows DAY, while 3 keeps DAYS.
        if (remainingDays != null && remainingDays == 1) {
            remainingDaysLabelTextView.setText(R.string.link_your_account_migrate_DAY);
        }
        linkBankBodyTextView.setText(migrationInfo2);
        whyLink.setVisibility(View.VISIBLE);
        positiveCtaButton.setVisibility(View.VISIBLE);
        positiveCtaButton.setText(loginLabel);
    }

    private void showWhyDialog() {
        // The dialog is created with request code 0. onDismiss closes it whatever code it
        // receives.
        whyDialog = AlertDialogFragment.newInstance(0,
                getString(R.string.why_should_i_do_this_prompt_title),
                getString(R.string.why_should_i_do_this_prompt_body),
                getString(R.string.zelle_got_it));
        whyDialog.show(getSupportFragmentManager(), "DIALOG_WHY_SHOULD_I_DO_THIS");
    }

    private Picasso createImageRequest (ImageView dest) {
        // Creates one Picasso instance on the first call and reuses it after that. Its listener
        // holds the view passed on that first call. onCreate loads only one of the two logo views,
        // chosen by link option.
        if (imageLoader == null) {
            Picasso.Builder builder = new Picasso.Builder(this);
            builder.listener(new BankImageLoadListener(this, dest));
            imageLoader = builder.build();
        }
        return imageLoader;
    }

    @Override
    protected void onDestroy() {
        // The instance is custom-built, so it is shut down here to release its resources. Setting
        // it to null lets a later call build a new one.
        if (imageLoader != null) {
            imageLoader.shutdown();
            imageLoader = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDialogCancelled(int requestCode) {
        //Not used
    }

    @Override
    public void onDismiss(int requestCode) {
        if (whyDialog != null) {
            whyDialog.dismiss();
        }
    }

    public void skip() {
        // Records the migration prompt as skipped with the remaining days, marks the prompt as
        // shown in the view model, then returns to the account screen.
        Analytics.trackMigrationPrompt(true, viewModel.getRemainingDays(), true);
        viewModel.markPromptShown();
        AccountUtils.returnToAccount(this);
    }

    public void biasBankCta() {
        // Records the bank choice, with a flag for whether the bank type is DDA, before opening
        // the bank's app.
        Analytics.trackBankChoice(bank.getBankId(), "Use Bank", BankResponse.BankTypeEnum.DDA.equals(bank.getBankType()));
        BankLinkNavigator.openBankingApp(this, bank);
    }


    public void linkYourBank() {
        // The session must be updated before authorization starts, because onActivityResult reads
        // the org id back from the session.
        session.setSelectedBank(bank);
        session.setBankOrgId(bank.getOrgId());
        session.getUserProfile().setBankOrgId(bank.getOrgId());
        session.getUserProfile().setBankType(bank.getBankType());

        String url = bank.getOAuthUrl();
        Analytics.trackLinkBankClicked(bank.getBankId());
        // The first flag is true only for migration. The last argument is false here, where skip
        // passes true.
        Analytics.trackMigrationPrompt(
                (this.linkReason == LinkBankReason.D2D_MIGRATION),
                viewModel.getRemainingDays(),
                false
        );
        // Only token refresh and risk treatment wait for a result, under request code 1, which
        // onActivityResult handles. If no activity can handle the launch, an error is shown
        // instead of a crash.
        try {
            switch (this.linkReason) {
                case DEBIT_ENROLLMENT:
                    Analytics.trackBankChoice(bank.getBankId(), "Use Bank", BankResponse.BankTypeEnum.DDA.equals(bank.getBankType()));
                    BankLinkNavigator.openBankingApp(this, bank);
                    break;
                case ZTB_ENROLLMENT:
                case D2D_MIGRATION:
                    OAuthHelper.startAuthorization(this, url);
                    break;
                case ZTB_TOKEN_REFRESH:
                case RISK_TREATMENT:
                    OAuthHelper.startAuthorizationForResult(this, url, 1);
                    break;
                default:
                    break;
            }
        } catch (ActivityNotFoundException e) {
            showError(getString(R.string.enrollment_oauth_missing_browser));
        }
    }

    /**
     * The extra keys must match those read in onCreate; a null reason or bank makes onCreate
     * throw.
     */
    public static Intent createIntent(Context context, LinkBankReason reason, BankAccount bank, Boolean isRedirectToDda, boolean isSwitchCardMode) {
        Intent intent = new Intent(context, LinkBankActivity.class);
        intent.putExtra("EXTRA_LINK_BANK_REASON", reason);
        intent.putExtra("BankToLink", bank);
        intent.putExtra("EXTRA_IS_REDIRECT_TO_DDA", isRedirectToDda);
        intent.putExtra("EXTRA_IS_SWITCH_CARD_MODE", isSwitchCardMode);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 from linkYourBank is handled. A null result intent cancels. Both
        // outcomes finish this activity and pass their result back to the caller.
        if (requestCode == 1) {
            if (data == null) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            Uri responseData = data.getData();
            Long timeSinceLaunch = OAuthHelper.getTimeSinceLaunch();
            AuthorizationResponse response = AuthorizationResponse.fromIntent(data);
            // Failure means a missing redirect URI, no parsed response or an empty authorization
            // code. The last analytics flag is false only when the error is a state mismatch.
            if (responseData == null || response == null || TextUtils.isEmpty(response.authorizationCode)) {
                AuthorizationException authException = AuthorizationException.fromIntent(data);

                Analytics.trackOAuthResult(
                        false,
                        timeSinceLaunch,
                        !(authException != null && authException.code == AuthorizationException.AuthorizationRequestErrors.STATE_MISMATCH.code));

                setResult(RESULT_CANCELED, data);
            } else {
                data.putExtra("RESULT_EXTRA_AUTH_CODE", response.authorizationCode);

                // authorization2 is read from the redirect URI's query and is null if it is
                // absent. The org id comes from the session, where linkYourBank set it.
                data.putExtra(
                        "RESULT_EXTRA_AUTHORIZATION2",
                        responseData.getQueryParameter("authorization2")
                );
                data.putExtra("RESULT_EXTRA_BANK_ORG_ID", session.getBankOrgId());
                data.putExtra("RESULT_EXTRA_REDIRECT_URI", AccountUtils.getRedirectUri());

                Analytics.trackOAuthResult(true, timeSinceLaunch, true);

                setResult(RESULT_OK, data);
            }

            finish();
        }
    }
}
