/*
 * Builds one body for the whole split: a share map per participant with name, token, detail and
 * amount, plus the split total, note and account id, and posts it to the splits endpoint. It does
 * not use the shared payment helper, but polling and risk-error mapping still come from the base
 * class's execute.
 */
package base.core.app.domain.usecase;

import android.content.Context;

import com.gartavio.zelle.client.api.ZelleApi;
import com.gartavio.zelle.model.PaymentResult;
import com.gartavio.zelle.model.SplitRequest;
import com.gartavio.zelle.ui.split.SplitParticipant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import io.reactivex.Single;

/**
 * Requests each participant's share of a split; the user's own share ("ME", with no token) is
 * sent as theirs.
 */
public class SplitPaymentUseCase extends PaymentUseCase {

    @Inject
    SplitPaymentUseCase(ZelleApi api, Context context) {
        super(api, context);
    }

    @Override
    Single<PaymentResult> submit(SplitRequest transaction) {
        List<Map<String, Object>> participants = new ArrayList<>();
        // Shares are added in the transaction's participant order, and the list keeps that order
        // in the body.
        for (SplitParticipant participant : transaction.getParticipants()) {
            Map<String, Object> share = new HashMap<>();
            share.put("name", participant.getContact().getName());
            share.put("token", participant.getContact().getToken());
            // The split's history shows it under the participant's name.
            share.put("detail", participant.getContact().getToken());
            // The share amount goes in as getAmount returns it, while the split total below is
            // turned into a plain string.
            share.put("amount", participant.getAmount());
            participants.add(share);
        }
        Map<String, Object> split = new HashMap<>();
        split.put("amount", transaction.getAmount().toPlainString());
        split.put("note", transaction.getNote());
        split.put("accountId", transaction.getAccountId());
        split.put("participants", participants);
        return api.createSplit(split);
    }
}
