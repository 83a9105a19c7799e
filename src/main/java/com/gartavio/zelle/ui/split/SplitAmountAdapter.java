/*
 * Lists the participants' shares with name and amount. The amount's background marks a share the
 * user set by hand. Tapping a row reports its current adapter position to an
 * OnSplitItemSelectedListener, which can be swapped after construction.
 */
package com.gartavio.zelle.ui.split;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zellepay.zelle.R;

import java.util.List;

/**
 * The other participants' shares of a split; tapping one selects it for adjusting.
 */
public class SplitAmountAdapter extends RecyclerView.Adapter<SplitAmountAdapter.ShareHolder> {

    /**
     * The list is held by reference, not copied, so changes the owner makes appear once it
     * notifies the adapter.
     */
    private final List<SplitParticipant> items;
    private OnSplitItemSelectedListener listener;

    public SplitAmountAdapter(List<SplitParticipant> items, OnSplitItemSelectedListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public void setOnItemSelectedListener(OnSplitItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public ShareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShareHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_split_amount, parent, false));
    }

    @Override
    public void onBindViewHolder(ShareHolder holder, int position) {
        SplitParticipant item = items.get(position);
        holder.name.setText(item.getContact().getDisplayName());
        holder.amount.setText(item.getAmount());
        holder.amount.setBackgroundResource(item.isAdjusted() ? R.drawable.background_split_amount_updated
                : R.drawable.background_split_amount_underline);
        // Reads the position at tap time rather than using the bound position, so a row shifted by
        // later inserts or removals reports where it is now. The listener field is also read at
        // tap time, so a replaced listener applies to rows already bound.
        holder.itemView.setOnClickListener(v -> listener.onItemSelected(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ShareHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView amount;

        ShareHolder(View view) {
            super(view);
            name = view.findViewById(R.id.split_contact_name);
            amount = view.findViewById(R.id.split_contact_amount);
        }
    }
}
