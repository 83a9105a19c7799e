package base.core.app.domain.usecase;

import android.content.Context;

import com.gartavio.zelle.client.api.ZelleApi;
import com.gartavio.zelle.model.PaymentResult;
import com.gartavio.zelle.model.SplitRequest;
import com.gartavio.zelle.ui.findcontact.Contact;

import java.util.HashMap;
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
        payment.put("receivingProfileId", transaction.getReceivingProfileId());
        return api.createPayment(payment);
    }

    /** What a payment and a request share: type, recipient, amount and note. */
    static Map<String, Object> payment(SplitRequest transaction) {
        Contact recipient = transaction.getRecipientAt(0);
        Map<String, Object> payment = new HashMap<>();
        payment.put("type", transaction.getTransactionType().name());
        payment.put("recipientToken", recipient.getToken());
        payment.put("recipientName", recipient.getName());
        payment.put("amount", transaction.getAmount().toPlainString());
        payment.put("note", transaction.getNote());
        return payment;
    }
}
