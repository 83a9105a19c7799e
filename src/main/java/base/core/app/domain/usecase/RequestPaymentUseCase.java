/*
 * The request variant of PaymentUseCase: submit adds the receiving profile id to the shared
 * payment fields and posts them to the payments endpoint. Polling and risk handling come from the
 * base class's execute.
 */
package base.core.app.domain.usecase;

import android.content.Context;

import com.gartavio.zelle.client.api.ZelleApi;
import com.gartavio.zelle.model.PaymentResult;
import com.gartavio.zelle.model.SplitRequest;

import java.util.Map;

import javax.inject.Inject;

import io.reactivex.Single;

/**
 * Requests money from the transaction's recipient into the chosen payment profile.
 */
public class RequestPaymentUseCase extends PaymentUseCase {

    @Inject
    RequestPaymentUseCase(ZelleApi api, Context context) {
        super(api, context);
    }

    @Override
    Single<PaymentResult> submit(SplitRequest transaction) {
        Map<String, Object> payment = payment(transaction);
        // The receiving profile sets where the requested money lands; the send variant puts a
        // sending account here instead.
        payment.put("receivingProfileId", transaction.getReceivingProfileId());
        return api.createPayment(payment);
    }
}
