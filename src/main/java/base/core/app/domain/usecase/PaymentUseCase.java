/*
 * Base for the transaction kinds: a subclass builds the request in submit, and execute runs it on
 * an IO thread. execute turns risk-engine error codes into RiskEngineException, then polls the
 * payment until it leaves IN_PROGRESS or the polls run out. setTransaction must come before
 * execute. The payment helper builds, from the first recipient, the fields that a payment and a
 * request share.
 */
package base.core.app.domain.usecase;

import com.gartavio.zelle.client.api.ZelleApi;
import com.gartavio.zelle.exception.ApiErrorDetail;
import com.gartavio.zelle.exception.ApiErrorParser;
import com.gartavio.zelle.exception.PaymentPollingException;
import com.gartavio.zelle.model.PaymentResult;
import com.gartavio.zelle.model.PaymentStatusCode;
import com.gartavio.zelle.model.SplitRequest;
import com.gartavio.zelle.client.model.RiskTreatmentRequiredResponse;
import com.gartavio.zelle.ui.findcontact.Contact;
import com.gartavio.zelle.ui.risk_treatment.RiskEngineException;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Submits a transaction and polls its status while the backend has it in progress. A payment
 * still in progress after the last poll fails with PaymentPollingException; a risk engine refusal
 * fails with RiskEngineException.
 */
abstract class PaymentUseCase {

    /**
     * Five polls 300 ms apart add at least 1.5 s of waiting after the first answer before polling
     * gives up.
     */
    static final int POLLS = 5;
    static final long POLL_INTERVAL_MS = 300;

    final ZelleApi api;
    private final Context context;
    SplitRequest transaction;

    PaymentUseCase(ZelleApi api, Context context) {
        this.api = api;
        this.context = context;
    }

    public void setTransaction(SplitRequest transaction) {
        this.transaction = transaction;
    }

    abstract Single<PaymentResult> submit(SplitRequest transaction);

    /** What a payment and a request share: type, recipient, amount and note. */
    static Map<String, Object> payment(SplitRequest transaction) {
        // Only the recipient at index 0 is read.
        Contact recipient = transaction.getRecipientAt(0);
        Map<String, Object> payment = new HashMap<>();
        payment.put("type", transaction.getTransactionType().name());
        payment.put("recipientToken", recipient.getToken());
        payment.put("recipientName", recipient.getName());
        // toPlainString avoids exponent form, e.g. 1E+2 is sent as 100.
        payment.put("amount", transaction.getAmount().toPlainString());
        payment.put("note", transaction.getNote());
        return payment;
    }

    public void execute(Consumer<PaymentResult> onResult, Consumer<Throwable> onError) {
        // onErrorResumeNext sits before flatMap, so only errors from submit are checked for risk
        // codes; errors from polling pass through unchanged.
        submit(transaction)
                .onErrorResumeNext(e -> Single.error(riskRefusal(e)))
                .flatMap(result -> poll(result, POLLS))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onResult, onError);
    }

    private Single<PaymentResult> poll(PaymentResult result, int pollsLeft) {
        // Polling stops when the result is no longer IN_PROGRESS, or when it is IN_PROGRESS with
        // the under-review status code; either result is returned as it stands.
        if (result.getStatus() != PaymentResult.StatusEnum.IN_PROGRESS
                || PaymentStatusCode.SEND_PAYMENT_UNDER_REVIEW.equals(result.getStatusCode())) {
            return Single.just(result);
        }
        // Reached after POLLS fetches that all came back in progress; the error carries the
        // payment id.
        if (pollsLeft == 0) {
            return Single.error(new PaymentPollingException(result.getId()));
        }
        // Each fetch waits 300 ms before subscribing, and the recursion counts down: poll(r, 5)
        // fetches, then poll(n, 4), and so on down to poll(m, 0).
        return api.getPayment(result.getId()).delaySubscription(POLL_INTERVAL_MS, TimeUnit.MILLISECONDS)
                .flatMap(next -> poll(next, pollsLeft - 1));
    }

    private Throwable riskRefusal(Throwable error) {
        ApiErrorDetail detail = ApiErrorParser.parse(context, error);
        // The error counts as a risk refusal when its parsed code equals the name of any
        // RiskTreatmentRequiredResponse error code; otherwise the original error is returned.
        for (RiskTreatmentRequiredResponse.ErrorCodeEnum code : RiskTreatmentRequiredResponse.ErrorCodeEnum.values()) {
            if (code.name().equals(detail.getCode())) {
                return new RiskEngineException(detail);
            }
        }
        return error;
    }
}
