/*
 * Runs one money transaction (send, request or split) through the matching use case and publishes
 * its progress and outcome as TransactionViewState values on LiveData for the screen to observe.
 * startTransaction stores the SplitRequest and the amount-editable flag, sets the in-progress
 * state, then hands the chosen use case two callbacks: onPaymentResult for a returned
 * PaymentResult and onError for a thrown error. Both callbacks read the stored request, so it is
 * assigned before any use case executes. onError turns the error type or the parsed API error code
 * into a title, message and up to two recovery actions. onPaymentResult maps the result status,
 * saving the participants as recent contacts when the payment succeeded or is still in progress.
 */
package com.gartavio.zelle.ui.performtransaction;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.text.TextUtils;

import base.core.app.domain.usecase.RequestPaymentUseCase;
import base.core.app.domain.usecase.SendPaymentUseCase;
import base.core.app.domain.usecase.SplitPaymentUseCase;
import app.core.common.util.AccountUtils;
import base.core.app.util.RecipientNameFormatter;
import base.core.app.util.TextMatchUtils;

import com.gartavio.zelle.client.model.RiskTreatmentRequiredResponse;
import com.gartavio.zelle.client.model.SendPaymentBankFailureResponse;
import com.gartavio.zelle.client.model.SendPaymentErrorResponse;
import com.gartavio.zelle.common.firebase.CrashReporter;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.exception.SyvitecException;
import com.gartavio.zelle.exception.PaymentPollingException;
import com.gartavio.zelle.exception.ApiErrorParser;
import com.gartavio.zelle.exception.ApiErrorDetail;
import com.gartavio.zelle.model.SplitRequest;
import com.gartavio.zelle.model.PaymentStatusCode;
import com.gartavio.zelle.model.PaymentResult;
import com.gartavio.zelle.model.TransactionType;
import com.gartavio.zelle.service.repository.ContactRepository;
import com.gartavio.zelle.ui.findcontact.Contact;
import com.gartavio.zelle.ui.risk_treatment.RiskEngineException;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentCanceledException;
import com.gartavio.zelle.ui.split.SplitParticipant;
import com.zellepay.zelle.R;

import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;

import retrofit2.HttpException;

public class PerformTransactionViewModel extends AndroidViewModel {
    @Inject
    SendPaymentUseCase sendHandler;
    @Inject
    RequestPaymentUseCase requestHandler;
    @Inject
    ContactRepository recentContacts;
    @Inject
    SessionManager session;
    @Inject
    SplitPaymentUseCase splitHandler;

    /**
     * Set to NOT_STARTED in the constructor and only ever replaced with non-null states, so
     * getValue() in startTransaction always returns a value.
     */
    private MutableLiveData<TransactionViewState> state = new MutableLiveData<>();
    /**
     * Null until startTransaction assigns it; the callbacks that read it are only handed to a use
     * case after that assignment.
     */
    private SplitRequest transaction;
    /**
     * Chooses between CHANGE_AMOUNT and START_OVER as the first recovery action for the limit
     * errors in onError.
     */
    private boolean amountEditable;
    /**
     * Compared with the API status code in the payment-failure branch of onError; on a match, and
     * without small-business access, the small-business failure text is shown instead of the
     * general one.
     */
    private String paymentFailureCode = "1200";

    public PerformTransactionViewModel(Application application) {
        super(application);

        ((ZelleApplication) application).getAppComponent().inject(this);
        state.setValue(new TransactionViewState(TransactionStatus.NOT_STARTED));
    }

    public void startTransaction(SplitRequest transaction, boolean amountEditable) {
        // A second call after any state other than NOT_STARTED only shows a generic failure with
        // START_OVER and SUPPORT_FAQ and reports the state error; the stored request is left as it
        // was and no use case runs. No shown code sets the state back to NOT_STARTED, so one
        // instance runs at most one transaction.
        if (state.getValue().getStatus() != TransactionStatus.NOT_STARTED) {
            state.setValue(new TransactionViewState(TransactionStatus.TRANSACTION_FAILED, null, getApplication().getString(R.string.unable_process_transaction_msg), RecoveryAction.START_OVER, RecoveryAction.SUPPORT_FAQ));
            CrashReporter.report(new IllegalStateException("Attempting to run duplicate transaction"));
        } else {
            // Both values are stored before execute so the callbacks, which read the request and
            // the editable flag, see this transaction.
            this.transaction = transaction;
            this.amountEditable = amountEditable;
            state.setValue(new TransactionViewState(TransactionStatus.TRANSACTION_IN_PROGRESS));
            // Each use case is given the request before execute is called with the two callbacks.
            // A type other than these three starts no use case, and the state stays
            // TRANSACTION_IN_PROGRESS.
            switch (transaction.getTransactionType()) {
                case SEND:
                    sendHandler.setTransaction(transaction);
                    sendHandler.execute(this::onPaymentResult, this::onError);
                    break;
                case REQUEST:
                    requestHandler.setTransaction(transaction);
                    requestHandler.execute(this::onPaymentResult, this::onError);
                    break;
                case SPLIT:
                    splitHandler.setTransaction(transaction);
                    splitHandler.execute(this::onPaymentResult, this::onError);
                    break;
            }
        }
    }

    /**
     * Returned as the read-only LiveData type, so observers cannot push states of their own.
     */
    public LiveData<TransactionViewState> getState() {
        return state;
    }

    /**
     * Gathers the contact of every participant, skipping participants whose contact is null, and
     * stores them in one call. When no participant has a contact an empty list is still passed;
     * when the request or its participant list is null nothing is stored. Called from
     * onPaymentResult for SUCCESS and IN_PROGRESS.
     */
    void saveRecentContacts() {
        if (transaction != null && transaction.getParticipants() != null) {
            ArrayList<Contact> contacts = new ArrayList<>();
            for (SplitParticipant splitParticipant : transaction.getParticipants()) {
                Contact contact = splitParticipant.getContact();
                if (contact != null) {
                    contacts.add(contact);
                }
            }
            recentContacts.addRecentContacts(contacts);
        }
    }

    /**
     * Every error is passed to CrashReporter together with six exception classes before any state
     * is chosen, so reporting happens for polling errors as well as real failures.
     */
    private void onError(Throwable err) {
        CrashReporter.report(err,
                PaymentPollingException.class,
                SyvitecException.class,
                RiskEngineException.class,
                RiskTreatmentCanceledException.class,
                HttpException.class,
                IOException.class
        );
        // A polling error ends in the pending-completion state instead of a failure and skips API
        // error parsing altogether.
        if (isPaymentPollingException(err)) {
            state.setValue(new TransactionViewState(TransactionStatus.TRANSACTION_COMPLETE_PENDING));
        } else {
            // Parsed for every non-polling error, even the risk and Syvitec cases that never read
            // it; the result may be null, which the third branch handles.
            ApiErrorDetail apiErrorDetail = ApiErrorParser.parse(getApplication(), err);
            String errorTitle = null;
            String errorMessage = "";
            // Defaults: no title, START_OVER first. secondRecoveryAction has no initial value, so
            // every branch below has to assign it or the method will not compile.
            RecoveryAction firstRecoveryAction = RecoveryAction.START_OVER;
            RecoveryAction secondRecoveryAction;

            // Order matters. Risk and Syvitec errors are checked before the null check on
            // apiErrorDetail. Every later branch dereferences apiErrorDetail, so none of them may
            // move above that check.
            if (isRiskEngineException(err)) {
                errorMessage = getRiskEngineMessage(err);
                // Joins the generic text and the risk text with one space, e.g. generic "X" and
                // risk text "Y" give "X Y"; an empty risk text leaves just "X" with no trailing
                // space.
                errorMessage = getApplication().getString(R.string.unable_process_transaction_msg) + (TextUtils.isEmpty(errorMessage) ? "" : (" " + errorMessage));
                secondRecoveryAction = RecoveryAction.SUPPORT_FAQ;
            } else if (isSyvitecException(err)) {
                // Same joining as the risk branch, using the message taken from the Syvitec
                // exception.
                errorMessage = SyvitecException.getResultMessage((SyvitecException) err);
                errorMessage = getApplication().getString(R.string.unable_process_transaction_msg) + (TextUtils.isEmpty(errorMessage) ? "" : (" " + errorMessage));
                secondRecoveryAction = RecoveryAction.SUPPORT_FAQ;
            } else if (apiErrorDetail == null) {
                errorMessage = getApplication().getString(R.string.unable_process_transaction_msg);
                secondRecoveryAction = RecoveryAction.SUPPORT_FAQ;
            } else if (isExceedsDailyLimit(apiErrorDetail)) {
                errorTitle = getApplication().getString(R.string.send_payment_daily_limit_error_title);
                errorMessage = getApplication().getString(R.string.send_payment_daily_limit_error_message);
                // The four limit branches share one pattern: a limit-specific title and message,
                // CHANGE_AMOUNT only when the amount may be edited (otherwise START_OVER), and no
                // second action.
                firstRecoveryAction = amountEditable ? RecoveryAction.CHANGE_AMOUNT : RecoveryAction.START_OVER;
                secondRecoveryAction = null;
            } else if (isExceedsWeeklyLimit(apiErrorDetail)) {
                errorTitle = getApplication().getString(R.string.send_payment_weekly_limit_error_title);
                errorMessage = getApplication().getString(R.string.send_payment_weekly_limit_error_message);
                firstRecoveryAction = amountEditable ? RecoveryAction.CHANGE_AMOUNT : RecoveryAction.START_OVER;
                secondRecoveryAction = null;
            } else if (isExceedsPerTransactionLimit(apiErrorDetail)) {
                errorTitle = getApplication().getString(R.string.send_payment_per_transaction_limit_error_title);
                errorMessage = getApplication().getString(R.string.send_payment_per_transaction_limit_error_message);
                firstRecoveryAction = amountEditable ? RecoveryAction.CHANGE_AMOUNT : RecoveryAction.START_OVER;
                secondRecoveryAction = null;
            } else if (isExceedsThirtyDayLimit(apiErrorDetail)) {
                errorTitle = getApplication().getString(R.string.send_payment_monthly_limit_error_title);
                errorMessage = getApplication().getString(R.string.send_payment_monthly_limit_error_message);
                firstRecoveryAction = amountEditable ? RecoveryAction.CHANGE_AMOUNT : RecoveryAction.START_OVER;
                secondRecoveryAction = null;
            } else if (isSendLimitExceeded(apiErrorDetail)) {

                // The title names the first participant; when that participant has no contact the
                // title stays null and only the message is shown.
                Contact contact = transaction.getParticipants().get(0).getContact();
                errorTitle = contact == null ? null : getApplication().getString(R.string.transfer_payment_limit_exceeded_error_title, contact.getDisplayName());
                errorMessage = getApplication().getString(R.string.transfer_payment_limit_exceeded_error_message);
                firstRecoveryAction = amountEditable ? RecoveryAction.CHANGE_AMOUNT : RecoveryAction.START_OVER;
                secondRecoveryAction = null;
            } else if (isNetworkError(err, apiErrorDetail)) {
                errorMessage = getApplication().getString(R.string.unable_process_transaction_msg);
                secondRecoveryAction = RecoveryAction.SUPPORT_FAQ;
            } else if (isDuplicateTransaction(apiErrorDetail)) {
                // The message is filled with the request amount and the first participant's
                // display name. The two actions let the user rerun while overriding the duplicate
                // warning or cancel the payment.
                errorMessage = getApplication().getString(R.string.send_payment_duplicate_transaction_message, transaction.getAmount().toString(), transaction.getParticipants().get(0).getContact().getDisplayName());
                errorTitle = getApplication().getString(R.string.send_payment_duplicate_transaction_title);
                firstRecoveryAction = RecoveryAction.OVERRIDE_DUPLICATE_PAYMENT_WARNING_AND_RERUN;
                secondRecoveryAction = RecoveryAction.OVERRIDE_DUPLICATE_WARNING_CANCEL_PAYMENT;
            } else if (isRecipientDifferentFromPrevious(apiErrorDetail)) {
                // Mutates the stored request: it now carries the duplicate reference taken from
                // the error, before the rerun action is offered.
                transaction.setDuplicateReference(apiErrorDetail.getDuplicateReference());
                errorMessage = getApplication().getString(R.string.send_payment_duplicate_transaction_message, transaction.getAmount().toString(), transaction.getParticipants().get(0).getContact().getDisplayName());
                errorTitle = getApplication().getString(R.string.send_payment_duplicate_transaction_title);
                firstRecoveryAction = RecoveryAction.OVERRIDE_DUPLICATE_RECIPIENT_WARNING_AND_RERUN;
                secondRecoveryAction = RecoveryAction.OVERRIDE_DUPLICATE_WARNING_CANCEL_PAYMENT;
            } else if (isInactiveNetworkCode(apiErrorDetail.getCode())) {
                errorMessage = getApplication().getString(R.string.debit_customer_support_error);
                secondRecoveryAction = null;
            } else if (isSenderCardMissing(apiErrorDetail.getCode())) {
                errorMessage = getApplication().getString(R.string.sender_card_missing_error);
                secondRecoveryAction = null;
            } else if (isSenderTokenKilled(apiErrorDetail)) {
                // "email" is used only when the sender token is non-empty and AccountUtils reports
                // it as an email; a null or empty token, or any other value, gives "mobile
                // number".
                String tokenType = !TextUtils.isEmpty(transaction.getSenderToken())
                        && AccountUtils.isEmail(transaction.getSenderToken())
                        ? "email" : "mobile number";
                errorTitle = getApplication().getString(R.string.sender_token_killed_overlay_title, tokenType);
                errorMessage = getApplication().getString(R.string.sender_token_killed_overlay_message);
                firstRecoveryAction = RecoveryAction.MAYBE_LATER;
                secondRecoveryAction = RecoveryAction.CALL_FRAUD;
            } else if (isPaymentFailure(apiErrorDetail)) {
                // The small-business text needs both no small-business access and a status code
                // equal to paymentFailureCode; otherwise the general payment-failure title and
                // body are shown with START_OVER and CALL_SUPPORT_TIER1.
                if (!session.hasSmallBusinessAccess() && TextUtils.equals(apiErrorDetail.getStatusCode(), paymentFailureCode)) {
                    // Names come from all participants, not just the first, and are passed through
                    // AccountUtils for display.
                    String targetsName = RecipientNameFormatter.getInstance().formatNames(transaction.getParticipants());
                    errorTitle = getApplication().getString(R.string.transaction_error_smb_payment_failure_title);
                    // The request wording is the default and is replaced below only for SEND, so
                    // REQUEST and SPLIT both keep the request body.
                    errorMessage = getApplication().getString(R.string.transaction_error_smb_request_payment_failure_body, AccountUtils.formatDisplayName(targetsName));
                    if (transaction.getTransactionType() == TransactionType.SEND) {
                        errorMessage = getApplication().getString(R.string.transaction_error_smb_send_payment_failure_body, AccountUtils.formatDisplayName(targetsName));
                    }
                    firstRecoveryAction = RecoveryAction.GOT_IT;
                    secondRecoveryAction = null;
                } else {
                    errorTitle = getApplication().getString(R.string.transaction_error_payment_failure_title);
                    errorMessage = getApplication().getString(R.string.transaction_error_payment_failure_body);
                    secondRecoveryAction = RecoveryAction.CALL_SUPPORT_TIER1;
                }
            } else if (isRecipientNotEligible(apiErrorDetail)) {
                // This and the next three branches keep the default START_OVER and add
                // CALL_SUPPORT_TIER1; the unexpected-error branch shows no title.
                errorTitle = getApplication().getString(R.string.transaction_error_recipient_not_eligible_title);
                errorMessage = getApplication().getString(R.string.transaction_error_recipient_not_eligible_body);
                secondRecoveryAction = RecoveryAction.CALL_SUPPORT_TIER1;
            } else if (isSdCommunicationError(apiErrorDetail)) {
                errorTitle = getApplication().getString(R.string.transaction_error_sd_communication_error_title);
                errorMessage = getApplication().getString(R.string.transaction_error_sd_communication_error_body);
                secondRecoveryAction = RecoveryAction.CALL_SUPPORT_TIER1;
            } else if (isSenderInvalid(apiErrorDetail)) {
                errorTitle = getApplication().getString(R.string.transaction_error_sender_invalid_title);
                errorMessage = getApplication().getString(R.string.transaction_error_sender_invalid_body);
                secondRecoveryAction = RecoveryAction.CALL_SUPPORT_TIER1;
            } else if (isUnexpectedError(apiErrorDetail)) {
                errorMessage = getApplication().getString(R.string.transaction_error_unexpected_error_body);
                secondRecoveryAction = RecoveryAction.CALL_SUPPORT_TIER1;
            } else {
                // Any code matching none of the checks, including a null code, ends here with the
                // generic message and SUPPORT_FAQ.
                errorMessage = getApplication().getString(R.string.unable_process_transaction_msg);
                secondRecoveryAction = RecoveryAction.SUPPORT_FAQ;
            }

            // The single state update for every non-polling error; each branch above only prepares
            // the four values.
            state.setValue(new TransactionViewState(TransactionStatus.TRANSACTION_FAILED, errorTitle, errorMessage, firstRecoveryAction, secondRecoveryAction));
        }
    }

    /**
     * Each helper compares the parsed code with an enum constant's name through TextUtils.equals,
     * which returns false for a null code, so a missing code matches no helper. These two take
     * their constants from SendPaymentBankFailureResponse, the others from
     * SendPaymentErrorResponse.
     */
    private boolean isDuplicateTransaction(ApiErrorDetail apiErrorDetail) {
        return TextUtils.equals(apiErrorDetail.getCode(), SendPaymentBankFailureResponse.ErrorCodeEnum.APPEARS_TO_BE_DUPLICATE.name());
    }

    private boolean isRecipientDifferentFromPrevious(ApiErrorDetail apiErrorDetail) {
        return TextUtils.equals(apiErrorDetail.getCode(), SendPaymentBankFailureResponse.ErrorCodeEnum.RECIPIENT_DIFFERENT_FROM_THE_PREVIOUS_PAYMENT_WITH_SAME_TOKEN.name());
    }

    private boolean isSenderCardMissing(String errorCode) {
        return TextUtils.equals(errorCode, SendPaymentErrorResponse.ErrorCodeEnum.SENDER_CARD_MISSING.name());
    }

    private boolean isExceedsWeeklyLimit(ApiErrorDetail apiErrorDetail) {
        return TextUtils.equals(apiErrorDetail.getCode(), SendPaymentErrorResponse.ErrorCodeEnum.EXCEEDS_SEND_LIMIT_7DAY_STATIC.name());
    }

    private boolean isExceedsThirtyDayLimit(ApiErrorDetail apiErrorDetail) {
        return TextUtils.equals(apiErrorDetail.getCode(), SendPaymentErrorResponse.ErrorCodeEnum.EXCEEDS_SEND_LIMIT_30DAY_ROLLING.name());
    }

    private boolean isExceedsDailyLimit(ApiErrorDetail apiErrorDetail) {
        return TextUtils.equals(apiErrorDetail.getCode(), SendPaymentErrorResponse.ErrorCodeEnum.EXCEEDS_SEND_LIMIT_1DAY_STATIC.name());
    }

    private boolean isSenderTokenKilled(ApiErrorDetail apiErrorDetail) {
        return TextUtils.equals(apiErrorDetail.getCode(), SendPaymentErrorResponse.ErrorCodeEnum.SENDER_TOKEN_KILLED.name());
    }

    private boolean isExceedsPerTransactionLimit(ApiErrorDetail apiErrorDetail) {
        return TextUtils.equals(apiErrorDetail.getCode(), SendPaymentErrorResponse.ErrorCodeEnum.EXCEEDS_SEND_LIMIT_PER_TRANSACTION.name());
    }

    private boolean isPaymentFailure(ApiErrorDetail apiErrorDetail) {
        return TextUtils.equals(apiErrorDetail.getCode(), SendPaymentErrorResponse.ErrorCodeEnum.PAYMENT_FAILURE.name());
    }

    private boolean isSdCommunicationError(ApiErrorDetail apiErrorDetail) {
        return TextUtils.equals(apiErrorDetail.getCode(), SendPaymentErrorResponse.ErrorCodeEnum.SD_COMMUNICATION_ERROR.name());
    }

    private boolean isRecipientNotEligible(ApiErrorDetail apiErrorDetail) {
        return TextUtils.equals(apiErrorDetail.getCode(), SendPaymentErrorResponse.ErrorCodeEnum.RECIPIENT_NOT_ELIGIBLE.name());
    }

    private boolean isSenderInvalid(ApiErrorDetail apiErrorDetail) {
        return TextUtils.equals(apiErrorDetail.getCode(), SendPaymentErrorResponse.ErrorCodeEnum.SENDER_INVALID.name());
    }

    /**
     * The three exception checks use instanceof, so subclasses also match and a null error matches
     * none.
     */
    private boolean isPaymentPollingException(Throwable err) {
        return err instanceof PaymentPollingException;
    }

    private boolean isSyvitecException(Throwable err) {
        return err instanceof SyvitecException;
    }

    private boolean isRiskEngineException(Throwable err) {
        return err instanceof RiskEngineException;
    }

    /**
     * Starts from the RISK_ENGINE_OTHER text and replaces it only for the three codes in the
     * switch; any other enum value keeps that default. A code that valueOf cannot map, including
     * null, throws, is reported, and still yields the default text. For example code
     * "RISK_ENGINE_TIMED_OUT" returns the timed-out string, which onError appends after the
     * generic message. Only called after isRiskEngineException returned true, so the cast below
     * holds.
     */
    private String getRiskEngineMessage(Throwable err) {
        String errorMessage = getApplication().getString(R.string.RISK_ENGINE_OTHER);
        try {
            String errorCode = ((RiskEngineException) err).getError().getCode();
            RiskTreatmentRequiredResponse.ErrorCodeEnum errorCodeEnum = RiskTreatmentRequiredResponse.ErrorCodeEnum.valueOf(errorCode);

            switch (errorCodeEnum) {
                case RISK_ENGINE_DECLINE:
                    errorMessage = getApplication().getString(R.string.RISK_ENGINE_DECLINE);
                    break;
                case RISK_ENGINE_TIMED_OUT:
                    errorMessage = getApplication().getString(R.string.RISK_ENGINE_TIMED_OUT);
                    break;
                case SYVITEC_ERROR:
                    errorMessage = getApplication().getString(R.string.SYVITEC_ERROR);
                    break;
            }
        } catch (Exception e) {
            CrashReporter.report(e);
        }
        return errorMessage;
    }

    private boolean isSendLimitExceeded(ApiErrorDetail apiErrorDetail) {
        return TextUtils.equals(apiErrorDetail.getCode(), SendPaymentErrorResponse.ErrorCodeEnum.SEND_LIMIT_EXCEEDED.name());
    }

    private boolean isUnexpectedError(ApiErrorDetail apiErrorDetail) {
        return TextUtils.equals(apiErrorDetail.getCode(), SendPaymentErrorResponse.ErrorCodeEnum.UNEXPECTED_ERROR.name());
    }

    private boolean isNetworkError(Throwable err, ApiErrorDetail apiErrorDetail) {
        // Tests whether the code text contains either exception class name, as decided by
        // TextMatchUtils.contains.
        return TextMatchUtils.contains(apiErrorDetail.getCode(), (CharSequence)"java.net.SocketTimeoutException") || TextMatchUtils.contains(apiErrorDetail.getCode(), (CharSequence)"java.io.IOException");
    }

    /**
     * Determines whether the error code says that a debit network, card, BIN or bank of the
     * sender or the recipient is inactive.
     */
    private boolean isInactiveNetworkCode(String errorMsg) {
        // True for any of eight codes, four for the sender side and four for the recipient side; a
        // null code matches none.
        return TextUtils.equals(errorMsg, SendPaymentErrorResponse.ErrorCodeEnum.RECIPIENT_DEBIT_NETWORK_INACTIVE.name()) ||
                TextUtils.equals(errorMsg, SendPaymentErrorResponse.ErrorCodeEnum.SENDER_DEBIT_NETWORK_INACTIVE.name()) ||
                TextUtils.equals(errorMsg, SendPaymentErrorResponse.ErrorCodeEnum.RECIPIENT_PAN_INACTIVE.name()) ||
                TextUtils.equals(errorMsg, SendPaymentErrorResponse.ErrorCodeEnum.SENDER_PAN_INACTIVE.name()) ||
                TextUtils.equals(errorMsg, SendPaymentErrorResponse.ErrorCodeEnum.RECIPIENT_BIN_INACTIVE.name()) ||
                TextUtils.equals(errorMsg, SendPaymentErrorResponse.ErrorCodeEnum.SENDER_BIN_INACTIVE.name()) ||
                TextUtils.equals(errorMsg, SendPaymentErrorResponse.ErrorCodeEnum.SENDER_BANK_INACTIVE.name()) ||
                TextUtils.equals(errorMsg, SendPaymentErrorResponse.ErrorCodeEnum.RECIPIENT_BANK_INACTIVE.name());
    }


    /**
     * A null status is handled like an unrecognised one: a failure pointing the user to the
     * activity screen with CHECK_ACTIVITY and no second action.
     */
    private void onPaymentResult(PaymentResult result) {
        if (result.getStatus() != null) {
            switch (result.getStatus()) {
                case SUCCESS:
                    // Contacts are saved and the session notified before the success state is
                    // published, so observers see success only after both calls return.
                    saveRecentContacts();
                    session.onTransactionSucceeded();
                    state.setValue(new TransactionViewState(TransactionStatus.TRANSACTION_COMPLETE_SUCCESSFUL));
                    break;
                case FAILED:
                    // A FAILED result saves no contacts and offers START_OVER and SUPPORT_FAQ.
                    state.setValue(new TransactionViewState(TransactionStatus.TRANSACTION_FAILED, null, getApplication().getString(R.string.unable_process_transaction_msg), RecoveryAction.START_OVER, RecoveryAction.SUPPORT_FAQ));
                    break;
                case IN_PROGRESS:
                    // In-progress payments also save contacts. The constant sits on the left of
                    // equals, so a null status code gives the pending state rather than
                    // under-review.
                    saveRecentContacts();
                    if (PaymentStatusCode.SEND_PAYMENT_UNDER_REVIEW.equals(result.getStatusCode())) {
                        state.setValue(new TransactionViewState(TransactionStatus.TRANSACTION_COMPLETE_UNDER_REVIEW, result.getReviewMessage()));
                    } else {
                        state.setValue(new TransactionViewState(TransactionStatus.TRANSACTION_COMPLETE_PENDING));
                    }
                    break;
                default:
                    // Any status other than the three handled above gets the same activity-screen
                    // message as a null status.
                    state.setValue(new TransactionViewState(TransactionStatus.TRANSACTION_FAILED, null, buildGoToActivityMessage(transaction.getTransactionType()), RecoveryAction.CHECK_ACTIVITY, null));
                    break;
            }
        } else {
            state.setValue(new TransactionViewState(TransactionStatus.TRANSACTION_FAILED, null, buildGoToActivityMessage(transaction.getTransactionType()), RecoveryAction.CHECK_ACTIVITY, null));
        }
    }

    /**
     * Fills one shared format string with a type-specific subject and retry text. The default
     * label sits above SEND, so any type other than REQUEST or SPLIT uses the payment wording.
     */
    private String buildGoToActivityMessage(TransactionType transactionType) {
        Context context = getApplication();
        String message;
        switch (transactionType) {
            case REQUEST:
                message = context.getString(R.string.go_to_activity_content,
                        context.getString(R.string.go_to_activity_request),
                        context.getString(R.string.go_to_activity_request_retry)
                );
                break;
            case SPLIT:
                message = context.getString(R.string.go_to_activity_content,
                        context.getString(R.string.go_to_activity_split),
                        context.getString(R.string.go_to_activity_split_retry)
                );
                break;
            default:
            case SEND:
                message = context.getString(R.string.go_to_activity_content,
                        context.getString(R.string.go_to_activity_payment),
                        context.getString(R.string.go_to_activity_payment_retry)
                );
                break;
        }

        return message;
    }
}
