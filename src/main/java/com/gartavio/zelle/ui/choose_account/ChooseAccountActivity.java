/*
 * Lets the user pick one receiving account during enrollment, link it, and then moves on to the
 * next enrollment screen. The injected adapter lists the accounts and reports each change through
 * onAccountSelected, which stores the choice and switches the continue button on or off. join
 * hands that account to the presenter, together with either the profile email or the session phone
 * number. onJoinSuccess and showRefusal are the view-interface callbacks for the outcome. Two
 * flags read from the launching intent in onCreate decide which token is linked.
 */
package com.gartavio.zelle.ui.choose_account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import app.core.common.tracking.analytics.Analytics;
import lib.core.common.util.Logger;
import shared.app.core.domain.interactor.ProfileStatusHandler;
import shared.device.biometric.fingerprint.core.BiometricHelper;

import butterknife.ButterKnife;

import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.account.ReceivingAccount;
import com.gartavio.zelle.service.repository.AccountRepository;
import com.gartavio.zelle.ui.enroll.DebitEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.EnableFingerprintActivity;
import com.gartavio.zelle.ui.enroll.MigrateEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.NewEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentPatchPaymentProfilesFailureActivity;
import com.gartavio.zelle.ui.enroll.token_take_over.TokenErrorCode;
import com.zellepay.zelle.R;

import javax.inject.Inject;

public class ChooseAccountActivity extends ZelleBaseActivity implements ChooseAccountView, ChooseAccountSelectionListener {

	/**
	 * Both views are assigned by ChooseAccountActivity_ViewBinding when onCreate calls
	 * ButterKnife.bind, and are null before that.
	 */
	RecyclerView chooseAccountsRecyclerView;
	Button continueButton;

	/**
	 * Created in onCreate rather than injected, and detached in onDestroy.
	 */
	ChooseAccountPresenter presenter;
	@Inject
	ChooseAccountAdapter accountsAdapter;
	@Inject
	AccountRepository accountRepository;
	@Inject
	SessionManager session;
	@Inject
	ProfileStatusHandler profileStatusService;

	/**
	 * Holds the last account reported as selected. It stays set when that row is later deselected,
	 * but the continue button is then disabled, so join cannot run with it.
	 */
	private ReceivingAccount selectedAccount;
	/**
	 * Both flags default to false and change only from the intent bundle in onCreate.
	 */
	private boolean primaryPhoneNumberRemoved = false;
	private boolean createEmailPaymentProfile = false;

	/**
	 * Marks the profile COMPLETE, then picks the closing screen. A bank enrollment in either
	 * transition state becomes a DDA user and goes to the migrate screen with its phone, email and
	 * the selected account's name. Other bank enrollments go to the new-enrollment screen, and
	 * anything else to the debit screen. The migrate path needs selectedAccount to be set.
	 */
	private void completeEnrollment() {
		Analytics.trackEnrollmentCompleted();
		profileStatusService.updateProfileStatus(SessionResponse.ProfileStatusEnum.COMPLETE);

		if (session.isBankEnrollment()) {
			if (UserProfile.EnrollmentState.NEEDS_TRANSITION_TO_DDA_PROFILE == session.getUserProfile().getEnrollmentState() ||
					UserProfile.EnrollmentState.NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH == session.getUserProfile().getEnrollmentState()) {
				String phoneNumber = session.getUserProfile().getPhoneNumber();
				String email = session.getUserProfile().getEmail();
				String accountName = selectedAccount.getName();
				// Set on the shared session profile before the migrate screen is started.
				session.getUserProfile().setUserType(SessionResponse.UserTypeEnum.DDA);
				startMigrateEnrollment(phoneNumber, email, accountName);
			} else {
				startActivity(NewEnrollmentCompleteActivity.createIntent(this, null));
			}
		} else {
			startActivity(DebitEnrollmentCompleteActivity.createIntent(this));
		}
		finish();
	}

	public static Intent newIntent(Context context) {
		return new Intent(context, ChooseAccountActivity.class);
	}

	public void disableContinueButton() {
		continueButton.setEnabled(false);
	}

	@Override
	public void onJoinSuccess() {
		// Initialised here, before the two fingerprint queries that follow.
		BiometricHelper.init(this);
		if (BiometricHelper.isFingerprintSupported() && BiometricHelper.hasEnrolledFingerprints()) {
			// This path finishes without completeEnrollment, so the completion analytics and the
			// COMPLETE status are not set here.
			startActivity(EnableFingerprintActivity.createIntent(this));
			finish();
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
		} else {
			completeEnrollment();
			// The transition applies to whichever screen completeEnrollment started.
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
		}
	}

	// Invoked by the continue button's click listener set up in ChooseAccountActivity_ViewBinding.
	public void join() {
		// Disabled first so repeated taps cannot send a second link request. Only
		// enableContinueButton or a new selection turns it back on.
		disableContinueButton();
		Logger.debug("ChooseAccountActivity#join with isPrimaryPhoneNumberRemoved: " + primaryPhoneNumberRemoved);
		Analytics.trackAccountSelected(selectedAccount);
		// With the email flag the profile email is linked, otherwise the session phone number.
		// primaryPhoneNumberRemoved is passed unchanged either way.
		if (createEmailPaymentProfile) {
			presenter.linkAccount(selectedAccount, session.getUserProfile().getEmail(), primaryPhoneNumberRemoved);
		} else {
			presenter.linkAccount(selectedAccount, session.getPhoneNumber(), primaryPhoneNumberRemoved);
		}
	}

	@Override
	public void enableContinueButton() {
		continueButton.setEnabled(true);
	}

	/** A token another profile holds, or one too many, is routed as enrollment routes it; any other failure says so. */
	@Override
	public void showRefusal(TokenErrorCode refusal, ReceivingAccount account, String token) {
		// A false result from routeTokenError falls back to the generic error.
		if (!EnrollmentPatchPaymentProfilesFailureActivity.routeTokenError(this, refusal, token, session.getPhoneNumber(), account)) {
			showGenericError();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before bind finds its views, and injection must happen before the
		// adapter is attached below.
		setContentView(R.layout.activity_choose_account);
		getActivityComponent().inject(this);
		ButterKnife.bind(this);

		presenter = new ChooseAccountPresenter(this);

		setupToolbar();

		presenter.attach(this);
		chooseAccountsRecyclerView.setAdapter(accountsAdapter);
		chooseAccountsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		accountsAdapter.setListener(this);

		// A missing intent or bundle leaves both flags false. The keys must match those written by
		// newIntentWithProfileFlags.
		if (getIntent() != null && getIntent().getBundleExtra("EXTRA_BOOLEAN_BUNDLE") != null) {
			primaryPhoneNumberRemoved = getIntent().getBundleExtra("EXTRA_BOOLEAN_BUNDLE").getBoolean("existingUserPhoneNumberRemoved");
			createEmailPaymentProfile = getIntent().getBundleExtra("EXTRA_BOOLEAN_BUNDLE").getBoolean("EXTRA_IS_CREATE_EMAIL_PAYMENT_PROFILE");
		}
		// Continue stays off until the adapter reports a selection.
		disableContinueButton();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers a destroy that happens before onCreate created the presenter.
		if (presenter != null) {
			presenter.detach();
		}
	}

	@Override
	public void onBackPressed() {
		// Back presses are ignored on this screen.
	}

	/**
	 * Writes the two flags under the keys onCreate reads, inside the same nested bundle. newIntent
	 * omits the bundle, which reads as both false.
	 */
	public static Intent newIntentWithProfileFlags(Context context, boolean isUserPhoneRemoved, boolean createEmailPaymentProfile) {
		Intent intent = new Intent(context, ChooseAccountActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("existingUserPhoneNumberRemoved", isUserPhoneRemoved);
		bundle.putBoolean("EXTRA_IS_CREATE_EMAIL_PAYMENT_PROFILE", createEmailPaymentProfile);
		intent.putExtra("EXTRA_BOOLEAN_BUNDLE", bundle);
		return intent;
	}

	@Override
	public void onAccountSelected(boolean isSelected, ReceivingAccount account) {
		// Deselecting only disables the button and leaves selectedAccount as it was.
		if (isSelected) {
			enableContinueButton();
			selectedAccount = account;
		} else {
			disableContinueButton();
		}
	}

	@Override
	public void startMigrateEnrollment(String phoneNumber, String emailId, String accountName) {
		startActivity(MigrateEnrollmentCompleteActivity.createIntent(this, phoneNumber, emailId, accountName));
		finish();
	}

	@Override
	protected int getPrimaryDarkColor() {
		return R.color.zelle_primary_dark;
	}
}
