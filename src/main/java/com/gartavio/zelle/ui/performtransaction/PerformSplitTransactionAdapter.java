/*
 * Feeds the split confirmation list. The constructor copies every participant except those whose
 * contact name is exactly "ME", and each row shows a participant's formatted name and amount. The
 * currency prefix is read from resources when a row is created and reused whenever rows are bound.
 */
package com.gartavio.zelle.ui.performtransaction;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.common.util.AccountUtils;

import butterknife.ButterKnife;

import com.gartavio.zelle.ui.split.SplitParticipant;
import com.zellepay.zelle.R;

import java.util.ArrayList;
import java.util.List;

public class PerformSplitTransactionAdapter extends RecyclerView.Adapter<PerformSplitTransactionAdapter.ViewHolder> {

    List<SplitParticipant> items = new ArrayList<>();

    /**
     * Empty until the first onCreateViewHolder; since a holder is created before it can be bound,
     * every bind sees the loaded prefix.
     */
    String currencyPrefix = "";

    public PerformSplitTransactionAdapter(List<SplitParticipant> participants) {
        items = new ArrayList<>();
        // The comparison is exact and case-sensitive, so a contact named "Me" stays in the list.
        for (SplitParticipant splitParticipant : participants) {

            // skip the current user's own share
            if (!splitParticipant.getContact().getName().equals("ME"))

                items.add(splitParticipant);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        SplitParticipant participant = items.get(position);
        viewHolder.getContactName().setText(AccountUtils.formatDisplayName(participant.getContact().getName()));

        // The amount is appended as-is by StringBuilder.append, not passed through the
        // AccountUtils formatter that the name uses.
        StringBuilder builder = new StringBuilder(currencyPrefix);
        builder.append(participant.getAmount());
        viewHolder.getPaymentAmount().setText(builder);
    }

    @Override
    public PerformSplitTransactionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_confirm_split_list_item, parent, false);
        currencyPrefix = parent.getContext().getResources().getString(R.string.currency_prefix);
        return new PerformSplitTransactionAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView contactName;

        TextView paymentAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills contactName and paymentAmount from itemView here, so the getters
            // are usable once the holder exists.
            ButterKnife.bind(this, itemView);
        }

        public TextView getContactName() {
            return contactName;
        }

        public TextView getPaymentAmount() {
            return paymentAmount;
        }
    }
}
