/*
 * The send variant of PaymentUseCase: submit adds the sending account id and a duplicate reference
 * to the shared payment fields and posts them to the payments endpoint. Polling and risk handling
 * come from the base class's execute.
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
 * Sends money to the transaction's recipient from the chosen sending account.
 */
public class SendPaymentUseCase extends PaymentUseCase {

    @Inject
    SendPaymentUseCase(ZelleApi api, Context context) {
        super(api, context);
    }

    @Override
    Single<PaymentResult> submit(SplitRequest transaction) {
        Map<String, Object> payment = payment(transaction);
        // Besides the type field, the keys added here are what set this body apart from a
        // request's body on the same endpoint.
        payment.put("sendingAccountId", transaction.getSendingAccountId());
        payment.put("duplicateReference", transaction.getDuplicateReference());
        return api.createPayment(payment);
    }
}
