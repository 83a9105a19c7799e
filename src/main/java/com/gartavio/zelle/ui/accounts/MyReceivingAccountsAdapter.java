/*
 * Shows the user's receiving accounts as an outer RecyclerView of account rows. Each row can
 * expand into an inner list of its payment profiles, followed by a footer row for adding more. A
 * row tap opens the add-account screen, toggles and fills the inner list, or, when the adapter is
 * built in expanded mode, ends the screen through finishAfterDone. Deleting a profile runs from
 * the deleteText click through confirmDelete and deleteAccount, then rebuilds the inner list and
 * reloads through loadAccounts. The inner adapters reach the activity, loading dialog and use
 * cases through this outer adapter.
 */
package com.gartavio.zelle.ui.accounts;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.shared.domain.actions.PaymentProfileLoader;
import app.core.main.domain.interactor.DeletePaymentProfileUseCase;
import app.shared.core.presentation.dialog.ThemedAlertDialogBuilder;
import app.core.common.util.AccountUtils;
import shared.common.core.util.ErrorHandler;

import butterknife.ButterKnife;

import com.gartavio.zelle.common.presentation.dialog.LoadingDialogFragment;
import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.model.account.ReceivingAccount;
import com.gartavio.zelle.model.account.PaymentProfile;
import com.gartavio.zelle.model.account.AccountGroup;
import com.zellepay.zelle.R;

import io.reactivex.functions.Consumer;

import java.util.List;

public class MyReceivingAccountsAdapter extends RecyclerView.Adapter<MyReceivingAccountsAdapter.AccountItemViewHolder> {
    
    /**
     * Most recently created inner adapter; showSubAccounts and the inner selection callback
     * replace it.
     */
    private ExpandedAccountsAdapter subAdapter;
    private List<AccountRowModel> accounts;
    /**
     * Adapter mode: when true, rows are disabled and a row callback ends the screen instead of
     * opening the inner list.
     */
    private boolean expanded;
    private MyReceivingAccountsActivity activity;
    /**
     * One loading dialog instance shared by deleteAccount, which shows it, and loadAccounts, which
     * dismisses it on either outcome.
     */
    private LoadingDialogFragment loadingDialog = LoadingDialogFragment.newInstance();
    private DeletePaymentProfileUseCase deleteUseCase;
    private PaymentProfileLoader profileRequest;
    private DoneCallback onDoneListener;
    /**
     * Its total profile count decides which delete dialog confirmDelete shows.
     */
    private AccountGroup repository;
    /**
     * Supplies the customer id and session token that loadAccounts copies into the loader.
     */
    private SessionManager dataSource;
    
    public MyReceivingAccountsAdapter(List<AccountRowModel> accounts,
                                      boolean expanded,
                                      MyReceivingAccountsActivity activity,
                                      DeletePaymentProfileUseCase deleteUseCase,
                                      PaymentProfileLoader profileRequest,
                                      AccountGroup repository,
                                      SessionManager dataSource) {
        this.accounts = accounts;
        this.expanded = expanded;
        this.activity = activity;
        this.deleteUseCase = deleteUseCase;
        this.profileRequest = profileRequest;
        this.dataSource = dataSource;
        this.repository = repository;
    }
    
    /**
     * The customer id and session token are set on the loader before it runs. On success the whole
     * outer list is redrawn and the progress dialog dismissed. On failure the dialog is dismissed,
     * and ErrorHandler takes over only when it says the error should be handled.
     */
    public void loadAccounts() {
        profileRequest.setCustomerId(dataSource.getCustomerId());
        profileRequest.setSessionToken(dataSource.getSessionToken());
        profileRequest.execute(() -> {
                    notifyDataSetChanged();
                    loadingDialog.dismissProgress();
                },
                e -> {
                    loadingDialog.dismissProgress();
                    if (ErrorHandler.shouldHandle(e)) {
                        ErrorHandler.handle(activity);
                    }
                });
    }
    
    /**
     * Wires every click path of one account row. disabled is set from expanded before bind, so
     * bind hides the expand button and inner list in expanded mode.
     */
    @Override
    public void onBindViewHolder(AccountItemViewHolder holder, int position) {
        holder.imageView.setVisibility(View.GONE);
        holder.disabled = expanded;
        
        if (accounts.size() > 0) {
            // In expanded mode a tap ends the screen through finishAfterDone. Otherwise it builds
            // the inner list.
            holder.bind(accounts.get(position), selectedHolder -> {
                if (expanded) {
                    finishAfterDone(holder);
                } else {
                    showSubAccounts(holder, holder.row.account.getPaymentProfiles(), holder.row);
                }
            });
            
            holder.imageView.setOnClickListener(null);
            // Taps on the info area and on the title open the add-account screen when the info
            // text is showing. Otherwise they act as a tap on the expand button, so all three
            // entry points share one behaviour.
            holder.infoLayout.setOnClickListener(view -> {
                if (holder.infoText.getVisibility() == View.VISIBLE) {
                    holder.infoText.callOnClick();
                } else {
                    holder.expandButton.callOnClick();
                }
            });
            holder.titleText.setOnClickListener(view -> {
                if (holder.infoText.getVisibility() == View.VISIBLE) {
                    holder.infoText.callOnClick();
                } else {
                    holder.expandButton.callOnClick();
                }
            });
            
            // Opens the add-account screen for this account, passing the title shown on the row,
            // then closes the current screen.
            holder.infoText.setOnClickListener(view -> {
                activity.startActivity(MyAddReceivingAccountsActivity.createIntent(activity,
                    holder.titleText.getText().toString(), holder.row.account));
                activity.finish();
            });
            
            // The row state is flipped first, then the row callback runs, which outside expanded
            // mode fills the inner list. RxJava's Consumer.accept declares a checked Exception, so
            // it is rethrown unchecked inside the listener.
            holder.expandButton.setOnClickListener(view -> {
                toggleExpand(holder);
                try {
                    holder.clickCallback.accept(holder);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            // An account with no profiles offers only the add action: info text with the add
            // label, no expand button and a gray title. Because infoText is now visible, taps on
            // the title or info area open the add-account screen.
            if (holder.row.account.getPaymentProfiles().size() == 0) {
                holder.infoText.setVisibility(View.VISIBLE);
                holder.infoText.setText(R.string.my_account_add_receiving_accounts_label);
                holder.expandButton.setVisibility(View.GONE);
                holder.titleText.setTextColor(Color.GRAY);
            } else {
                holder.infoText.setVisibility(View.GONE);
                holder.titleText.setTextColor(ContextCompat.getColor(activity, R.color.black));
                // Expand the row right away when it holds a selected profile
                for (PaymentProfile account : holder.row.account.getPaymentProfiles()) {
                    if (account.isSelected() && !holder.expanded) {
                        // Clicks only while collapsed, so the row ends expanded however many
                        // profiles are selected.
                        holder.expandButton.callOnClick();
                    }
                }
            }
        }
    }
    
    @Override
    public AccountItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every account row uses the same layout; there is a single view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.overlay_recycler_item, parent, false);
        return new AccountItemViewHolder(view);
    }
    
    /**
     * One row per account, so onBindViewHolder runs only when the list is non-empty.
     */
    @Override
    public int getItemCount() {
        return accounts.size();
    }
    
    /**
     * Holds one account row's views plus per-row state. expanded tracks whether the inner list is
     * open, disabled mirrors the adapter's expanded mode, row is the bound model, and
     * clickCallback runs after an expand toggle.
     */
    public static class AccountItemViewHolder
        extends RecyclerView.ViewHolder {
        
        private Consumer<AccountItemViewHolder> clickCallback;
        private boolean expanded = false;
        private boolean disabled = false;
        private AccountRowModel row;
        
        TextView titleText;
        TextView infoText;
        ImageView imageView;
        ImageView dividerLine;
        ImageButton expandButton;
        RecyclerView subRecycler;
        LinearLayout infoLayout;
        RelativeLayout infoParentLayout;
        
        /**
         * Looks up the row's views by id and sets layout from code. The info container spans the
         * full width with pixel margins of 16, 8, 16, 0. The title gets zero width with weight 1,
         * so it takes whatever space is left in its row.
         */
        public AccountItemViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.overlay_title);
            infoText = itemView.findViewById(R.id.overlay_info);
            imageView = itemView.findViewById(R.id.overlay_image);
            dividerLine = itemView.findViewById(R.id.receiving_accounts_divider_line);
            
            infoParentLayout = itemView.findViewById(R.id.overlay_info_parent_layout);
            infoLayout = itemView.findViewById(R.id.overlay_info_layout);
            
            expandButton = itemView.findViewById(R.id.overlay_request_expand_image);
            subRecycler = itemView.findViewById(R.id.overlay_sub_info_recycler_view);
            // The inner list ends up visible here; bind then sets its real visibility from the row
            // state.
            subRecycler.setVisibility(View.GONE);
            subRecycler.setVisibility(View.VISIBLE);
            
            LinearLayout.LayoutParams parentLayoutParams = new LinearLayout.LayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            parentLayoutParams.setMargins(16, 8, 16, 0);
            infoParentLayout.setLayoutParams(parentLayoutParams);
            
            
            LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            titleLayoutParams.setMargins(0, 0, 0, 0);
            titleText.setLayoutParams(titleLayoutParams);
        }
        
        /**
         * Records the row and callback, then sets the expand controls. When disabled, the button
         * and inner list are hidden. Otherwise the button shows only when both icon ids are
         * non-zero; for example, an expandedIconRes of 0 hides it. The icon and list visibility
         * follow expanded.
         */
        public void bind(AccountRowModel row, Consumer<AccountItemViewHolder> callback) {
            this.row = row;
            this.clickCallback = callback;
            
            imageView.setVisibility(View.GONE);
            if (!disabled) {
                infoText.setVisibility(View.GONE);
                
                if (row.collapsedIconRes != 0 && row.expandedIconRes != 0) {
                    final int res = expanded ? row.expandedIconRes : row.collapsedIconRes;
                    expandButton.setImageDrawable(ContextCompat.getDrawable(expandButton.getContext(), res));
                    expandButton.setVisibility(View.VISIBLE);
                    subRecycler.setVisibility(expanded ? View.VISIBLE : View.GONE);
                } else {
                    expandButton.setVisibility(View.GONE);
                    subRecycler.setVisibility(View.GONE);
                }
            } else {
                expandButton.setVisibility(View.GONE);
                subRecycler.setVisibility(View.GONE);
            }
            
            titleText.setText(row.account.getName());
            // infoText gets row.info here, but onBindViewHolder replaces it with the add label for
            // an account without profiles.
            infoText.setText(row.info);
        }
    }
    
    /**
     * One payment profile row in the inner list. callback is kept so deleteAccount can rerun the
     * selection logic after a delete.
     */
    public static class PaymentProfileViewHolder
        extends RecyclerView.ViewHolder {
        
        private Consumer<PaymentProfileViewHolder> callback;
        
        String deleteLabel;
        TextView infoText;
        ImageView selectorImage;
        TextView deleteText;
        
        public PaymentProfileViewHolder(View itemView,
                                        String delete,
                                        MyReceivingAccountsActivity activity) {
            super(itemView);
            selectorImage = itemView.findViewById(R.id.overlay_payment_profile_selector_image);
            infoText = itemView.findViewById(R.id.overlay_payment_profile_info);
            deleteText = itemView.findViewById(R.id.overlay_payment_profile_info_delete);
            deleteLabel = delete;
        }
        
        public void bind(PaymentProfile profile, Consumer<PaymentProfileViewHolder> callback) {
            this.callback = callback;
            // INVISIBLE rather than GONE keeps the selector's space, so unselected rows line up
            // with the selected one.
            if (profile.isSelected()) {
                selectorImage.setVisibility(View.VISIBLE);
            } else {
                selectorImage.setVisibility(View.INVISIBLE);
            }
            infoText.setText(profile.getToken().getDisplayName());
            deleteText.setVisibility(View.VISIBLE);
            deleteText.setText(deleteLabel);
        }
    }
    
    /**
     * Non-static so the click handler can reach the outer activity. It extends the profile holder
     * with an empty delete label, so the inner adapter can return it from the same
     * onCreateViewHolder. ButterKnife binds the add link, which opens the add screen for this
     * account and finishes the current one.
     */
    public class FooterViewHolder
        extends PaymentProfileViewHolder {
        
        TextView addReceivingAccounts;
        
        public FooterViewHolder(View itemView, ReceivingAccount receivingAccount) {
            super(itemView, "", activity);
            ButterKnife.bind(this, itemView);
            addReceivingAccounts.setOnClickListener(view -> {
                activity.startActivity(MyAddReceivingAccountsActivity.createIntent(activity,
                    receivingAccount.getName(), receivingAccount));
                activity.finish();
            });
        }
    }
    
    /**
     * Inner list for one account. Positions 0 to items.size() - 1 are profiles (type 1) and
     * position items.size() is the footer (type 2); for 3 profiles getItemCount is 4 and position
     * 3 is the footer. selectedHolder remembers the last profile holder whose callback ran.
     */
    public class ExpandedAccountsAdapter
        extends RecyclerView.Adapter<PaymentProfileViewHolder> {
        
        private PaymentProfileViewHolder selectedHolder = null;
        private List<PaymentProfile> items;
        private AccountRowModel row;
        private int viewType;
        
        public ExpandedAccountsAdapter(List<PaymentProfile> items,
                                       AccountRowModel row) {
            this.items = items;
            this.row = row;
        }
        
        /**
         * Set when the adapter is attached. The selection callback swaps the adapter on this
         * recycler, so it relies on setAdapter having run first.
         */
        private RecyclerView attachedRecycler;
        
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            attachedRecycler = recyclerView;
        }
        
        // The footer row follows the last payment profile
        private boolean isFooterPosition(int position) {
            return position == items.size();
        }
        
        @Override
        public int getItemViewType(int position) {
            return isFooterPosition(position) ? 2 : 1;
        }
        
        /**
         * Only profile rows are bound here; the footer sets itself up in its constructor.
         */
        @Override
        public void onBindViewHolder(PaymentProfileViewHolder holder, int position) {
            if (getItemViewType(position) == 1) {
                holder.bind(items.get(position), selected -> {
                    // deleteAccount sets selectedHolder to this holder before calling it, so the
                    // test passes there. With no items left, the outer row is redrawn. Otherwise a
                    // new inner adapter over the same items and row replaces this one, with a
                    // fresh layout manager.
                    if (selectedHolder == null || selectedHolder == selected) {
                        if (items.size() == 0) {
                            MyReceivingAccountsAdapter.this.notifyItemChanged(accounts.indexOf(row));
                        } else {
                            subAdapter = new ExpandedAccountsAdapter(items, row);
                            attachedRecycler.setAdapter(subAdapter);
                            LinearLayoutManager manager = new LinearLayoutManager(activity);
                            attachedRecycler.setLayoutManager(manager);
                        }
                    }
                    selectedHolder = selected;
                });
                
                // The dialog choice depends on the repository's total profile count, not this
                // list: with 2 or more, confirmDelete gets isLast false; with 1, it gets true.
                // position is the value captured at bind time.
                holder.deleteText.setOnClickListener(view -> {
                    if (repository.getPaymentProfiles().size() > 1) {
                        confirmDelete(this, holder, position, false);
                    } else {
                        confirmDelete(this, holder, position, true);
                    }
                });
            }
        }
        
        @Override
        public PaymentProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Remembers the last requested type. Types 1 and 2 choose the layout and holder class;
            // any other type yields null, and getItemViewType returns neither.
            this.viewType = viewType;
            if (this.viewType == 2) {
                return new FooterViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_receiving_accounts_footer, parent, false),
                    row.account);
            } else if (viewType == 1) {
                SpannableStringBuilder deleteLabel = new SpannableStringBuilder();
                SpannableString deleteString = new SpannableString(activity.getString(R.string.delete_cta));
                deleteString.setSpan(new StyleSpan(Typeface.BOLD),
                    0,
                    activity.getString(R.string.delete_cta).length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                deleteLabel.append(deleteString);
                
                return new PaymentProfileViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.overlay_sub_recycler_item, parent, false),
                    deleteLabel.toString(), activity);
            } else {
                return null;
            }
        }
        
        @Override
        public int getItemCount() {
            // One extra slot for the footer, so a list with no profiles still shows the add
            // footer.
            return items.size() + 1;
        }
    }
    
    /**
     * Does nothing unless a done listener is set. Otherwise it notifies the listener and closes
     * the activity 500 ms later, through a Handler on the calling thread's looper.
     */
    public void finishAfterDone(AccountItemViewHolder holder) {
        if (onDoneListener != null) {
            onDoneListener.onDone();
            new Handler().postDelayed(() -> activity.finish(), 500);
        }
    }
    
    /**
     * Shows the delete confirmation for the profile at position in the inner list. An email token
     * is shown as is; any other token is normalised and formatted as a phone number. isLast true
     * gives a titled dialog with only OK; false gives an are-you-sure dialog that names the token
     * kind and adds Cancel. Both OK buttons call deleteAccount with the same adapter, holder and
     * position.
     */
    public void confirmDelete(ExpandedAccountsAdapter adapter,
                              PaymentProfileViewHolder holder,
                              int position,
                              boolean isLast) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String token = adapter.items.get(position).getToken().toString();
        String accountNumber = token;
        
        if (!AccountUtils.isEmail(token)) {
            accountNumber = AccountUtils.formatPhoneNumber(AccountUtils.normalizePhone(token));
        }
        String accountHolder = adapter.items.get(position).getAccount().getName();
        
        if (isLast) {
            String alertMessage = String.format(activity.getString(R.string.delete_payment_profiles_dialog_message),
                accountNumber, accountHolder);
            SpannableString string = new SpannableString(alertMessage);
            // Bolds the account number from a fixed offset of 12 for its own length, then the
            // first occurrence of the holder name in the message.
            string.setSpan(new StyleSpan(Typeface.BOLD),
                12,
                12 + accountNumber.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new StyleSpan(Typeface.BOLD), string.toString().indexOf(accountHolder), string.toString().indexOf(accountHolder) + accountHolder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(string);
            
            AlertDialog.Builder alertDialogBuilder = new ThemedAlertDialogBuilder(activity,
                R.style.SettingsDialogTheme);
            alertDialogBuilder.setTitle(activity.getText(R.string.delete_payment_profiles_dialog_title));
            alertDialogBuilder.setMessage(builder);
            alertDialogBuilder.setPositiveButton(activity.getString(R.string.zelle_ok).toUpperCase(), (dialogInterface, i) -> {
                deleteAccount(adapter, holder, position, dialogInterface);
            });
            alertDialogBuilder.create().show();
        } else {
            String regText = AccountUtils.isEmail(token)
                ?
                activity.getString(R.string.zelle_email)
                : activity.getString(R.string.zelle_mobile);
            
            String string = activity.getString(R.string.my_account_add_receiving_accounts_max_token_alert_dialog_message);
            String alertMessage = String.format(string,
                accountNumber, accountHolder, regText);
            SpannableString spannableString = new SpannableString(alertMessage);
            // Same bolding as the last-profile message, with the number starting at offset 14 in
            // this template.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                14,
                14 + accountNumber.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                spannableString.toString().indexOf(accountHolder),
                spannableString.toString().indexOf(accountHolder) + accountHolder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);
            
            AlertDialog.Builder alertDialogBuilder = new ThemedAlertDialogBuilder(activity, R.style.SettingsDialogTheme);
            alertDialogBuilder.setTitle(activity.getString(R.string.zelle_are_you_sure));
            alertDialogBuilder.setMessage(builder);
            alertDialogBuilder.setPositiveButton(activity.getString(R.string.zelle_ok).toUpperCase(), (dialogInterface, i) -> {
                deleteAccount(adapter, holder, position, dialogInterface);
            });
            alertDialogBuilder.setNegativeButton(activity.getString(R.string.zelle_cancel).toUpperCase(), (dialogInterface, i) -> dialogInterface.dismiss());
            alertDialogBuilder.create().show();
        }
    }
    
    /**
     * Shows the progress dialog only if it is neither showing nor already added, since adding the
     * same fragment twice fails.
     */
    private void deleteAccount(ExpandedAccountsAdapter adapter, PaymentProfileViewHolder holder, int position, DialogInterface dialogInterface) {
        if (!loadingDialog.isShowing() && !loadingDialog.isAdded()) {
            loadingDialog.show(activity.getSupportFragmentManager(), "PROGRESS_TAG");
        }
        // Uses the inner adapter the dialog came from, and the position captured when the row
        // was bound.
        deleteUseCase.setPaymentProfile(adapter.row.account.getPaymentProfiles().get(position));
        // Order matters on success. selectedHolder is set before the holder callback runs, so the
        // callback's check passes, and the profile is removed from the account before that
        // rebuild. The outer row is refreshed only while the account still has profiles, then
        // loadAccounts reloads everything.
        deleteUseCase.execute(response -> {
            adapter.selectedHolder = holder;
            adapter.row.account.getPaymentProfiles().remove(position);
            holder.callback.accept(holder);
            loadingDialog.dismissProgress();
            dialogInterface.dismiss();
            if (adapter.row.account.getPaymentProfiles().size() > 0) {
                notifyItemChanged(accounts.indexOf(adapter.row));
            }
            loadAccounts();
        },
            e -> {
                loadingDialog.dismissProgress();
                if (ErrorHandler.shouldHandle(e)) {
                    ErrorHandler.handle(activity);
                } else {
                    activity.showGenericError();
                }
            });
    }
    
    /**
     * Attaches a new inner adapter and layout manager on each call for a row with profiles, and
     * keeps it in subAdapter. A null or empty list only hides the inner recycler.
     */
    public void showSubAccounts(AccountItemViewHolder holder,
                                List<PaymentProfile> profiles,
                                AccountRowModel row) {
        if (profiles == null || profiles.size() == 0) {
            holder.subRecycler.setVisibility(View.GONE);
        } else {
            subAdapter = new ExpandedAccountsAdapter(profiles, row);
            holder.subRecycler.setAdapter(subAdapter);
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            holder.subRecycler.setLayoutManager(manager);
        }
    }
    
    /**
     * Flips the row's expanded flag and keeps the icon and inner list in step. Expanded shows the
     * expandedIconRes icon and the list; collapsed shows the collapsedIconRes icon and hides the
     * list.
     */
    private void toggleExpand(AccountItemViewHolder holder) {
        if (holder.expanded) {
            holder.expandButton.setImageDrawable(ContextCompat.getDrawable(holder.expandButton
                .getContext(), holder.row.collapsedIconRes));
            holder.expanded = false;
            holder.subRecycler.setVisibility(View.GONE);
        } else {
            holder.expandButton.setImageDrawable(ContextCompat.getDrawable(holder.expandButton
                .getContext(), holder.row.expandedIconRes));
            holder.expanded = true;
            holder.subRecycler.setVisibility(View.VISIBLE);
        }
    }
}
