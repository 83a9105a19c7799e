/*
 * Shows the account menu items as RecyclerView rows, in the list's order. onCreateViewHolder
 * inflates a row and binds this adapter so its label strings are loaded from resources, then
 * onBindViewHolder picks the label and a fixed view ID for each item and tags the row with the
 * item. Tapping a row's primary text reads that tag and reports the item to the ItemClickListener.
 */
package com.gartavio.zelle.ui.accountui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zellepay.zelle.R;

import java.util.List;

public class MyAccountAdapter extends RecyclerView.Adapter<MyAccountAdapter.MyAccountViewHolder> {

    /**
     * Labels are filled by MyAccountAdapter_ViewBinding when onCreateViewHolder binds this
     * adapter; onBindViewHolder runs after that, so they are set by then.
     */
    String myInfoLabel;
    String accountLabel;
    String receivingAccountsLabel;
    String notificationsLabel;
    String preferencesLabel;
    String supportLabel;
    String legalLabel;
    String inviteFriendsPrimaryLabel;
    String tempInfoMsg;
    String tempAccountMsg;
    String tempPasswordMsg;
    String tempNotificationMsg;

    private final Context context;
    private final ItemClickListener clickListener;
    private final List<MyAccountActivity.MenuItem> menuItems;

    public MyAccountAdapter(final Context context, final ItemClickListener clickListener,
                            final List<MyAccountActivity.MenuItem> menuItems) {
        this.context = context;
        this.clickListener = clickListener;
        this.menuItems = menuItems;
    }

    @Override
    public void onBindViewHolder(final MyAccountViewHolder viewHolder, final int position) {
        // A null list binds nothing; getItemCount already reports 0 in that case.
        if (menuItems == null) {
            return;
        }
        final MyAccountActivity.MenuItem menuItem = menuItems.get(position);
        // The tag is what the click handler reports, so it must be set on every bind of a reused
        // holder.
        viewHolder.itemView.setTag(menuItem);
        switch (menuItem) {
            case MY_INFO:
                // Each item gets its own fixed view ID, which bindItem also copies onto the
                // primary text.
                viewHolder.itemView.setId(R.id.my_info_id);
                viewHolder.bindItem(myInfoLabel, clickListener);
                break;
            case ACCOUNT:
                viewHolder.itemView.setId(R.id.accounts_id);
                viewHolder.bindItem(accountLabel, clickListener);
                break;
            case RECEIVING_ACCOUNTS:
                viewHolder.itemView.setId(R.id.receiving_accounts_id);
                // Only this label is uppercased before display.
                viewHolder.bindItem(receivingAccountsLabel.toUpperCase(), clickListener);
                break;
            case NOTIFICATIONS:
                viewHolder.itemView.setId(R.id.notifications_id);
                viewHolder.bindItem(notificationsLabel, clickListener);
                break;
            case PREFERENCES:
                viewHolder.itemView.setId(R.id.preferences_id);
                viewHolder.bindItem(preferencesLabel, clickListener);
                break;
            case SUPPORT:
                viewHolder.itemView.setId(R.id.support_id);
                viewHolder.bindItem(supportLabel, clickListener);
                break;
            case LEGAL:
                viewHolder.itemView.setId(R.id.legal_id);
                viewHolder.bindItem(legalLabel, clickListener);
                break;
            case INVITE_FRIENDS:
                viewHolder.itemView.setId(R.id.invite_friends_id);
                viewHolder.bindItem(inviteFriendsPrimaryLabel, clickListener);
                break;
        }
    }

    @Override
    public MyAccountViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_account, parent, false);

        // Every newly created holder loads the adapter's labels from resources again.
        ButterKnife.bind(this, view);

        return new MyAccountViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return (menuItems != null) ? menuItems.size() : 0;
    }

    public static class MyAccountViewHolder extends RecyclerView.ViewHolder {

        TextView primaryTV;
        TextView secondaryTV;


        public MyAccountViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Sets the label and passes the row's ID to the text view; the click handler reads the
         * row's tag at click time, so a recycled holder reports its current item, and a null
         * listener makes taps do nothing.
         */
        public void bindItem(final String item, final ItemClickListener clickListener) {
            primaryTV.setText(item);
            primaryTV.setId(itemView.getId());
            primaryTV.setOnClickListener(view -> {
                if (clickListener != null) {
                    clickListener.onItemClick((MyAccountActivity.MenuItem) itemView.getTag());
                }
            });
        }
    }

    /**
     * Receives the tapped row's menu item; MyAccountActivity maps it to a destination screen.
     */
    public interface ItemClickListener {
        void onItemClick(MyAccountActivity.MenuItem menuItem);
    }
}
