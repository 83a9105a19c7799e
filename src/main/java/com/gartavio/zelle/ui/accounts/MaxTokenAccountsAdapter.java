/*
 * Binds two parallel lists, one summary per payment profile at the same index, to rows with a
 * delete label. Tapping delete hands that row's profile to the delete use case. On success, the
 * deleted profile's index is removed from both lists, the row is animated out, and the loader runs
 * with the session's customer id and token. A failed delete shows the activity's generic error.
 */
package com.gartavio.zelle.ui.accounts;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.main.domain.interactor.DeletePaymentProfileUseCase;
import app.core.shared.domain.actions.PaymentProfileLoader;

import com.gartavio.zelle.common.firebase.CrashReporter;
import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.model.account.AccountGroup;
import com.gartavio.zelle.model.account.PaymentProfile;
import com.zellepay.zelle.R;

import java.io.IOException;
import java.util.List;

import retrofit2.HttpException;

/**
 * The user's payment profiles, each with a delete label, so that one can be removed to make room
 * for a new token; the accounts are reloaded after each delete.
 */
class MaxTokenAccountsAdapter extends RecyclerView.Adapter<MaxTokenAccountsAdapter.ViewHolder> {

    /**
     * summaries and profiles must stay the same length and order, because one row position indexes
     * both.
     */
    private final List<AccountSummary> summaries;
    private final List<PaymentProfile> profiles;
    private final DeletePaymentProfileUseCase deleteUseCase;
    private final PaymentProfileLoader profileRequest;
    private final MyReceivingAccountsMaxTokenActivity activity;
    private final SessionManager session;

    MaxTokenAccountsAdapter(List<AccountSummary> summaries, List<PaymentProfile> profiles, DeletePaymentProfileUseCase deleteUseCase,
                            PaymentProfileLoader profileRequest, MyReceivingAccountsMaxTokenActivity activity,
                            SessionManager session, AccountGroup repository) {
        this.summaries = summaries;
        this.profiles = profiles;
        this.deleteUseCase = deleteUseCase;
        this.profileRequest = profileRequest;
        this.activity = activity;
        this.session = session;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.overlay_sub_recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AccountSummary summary = summaries.get(position);
        holder.info.setText(activity.getString(R.string.max_token_account_summary, summary.displayValue, summary.accountName));
        // The position is read when the click happens, not at bind time, so a row that moved after
        // an earlier removal still deletes its current profile.
        holder.delete.setOnClickListener(v -> delete(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return summaries.size();
    }

    private void delete(int position) {
        deleteUseCase.setPaymentProfile(profiles.get(position));
        deleteUseCase.execute(deleted -> {
            // The index is looked up again from the returned profile because rows may have moved
            // while the request was out. For example, if position 2 was tapped and row 0 was
            // removed before the answer came, the profile is now found at 1.
            int index = profiles.indexOf(deleted);
            profiles.remove(index);
            summaries.remove(index);
            notifyItemRemoved(index);
            profileRequest.setCustomerId(session.getCustomerId());
            profileRequest.setSessionToken(session.getSessionToken());
            // A failed reload is only passed to CrashReporter along with the HTTP and IO exception
            // classes; the row stays removed.
            profileRequest.execute(() -> { }, e -> CrashReporter.report(e, HttpException.class, IOException.class));
        }, e -> activity.showGenericError());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView info;
        final TextView delete;

        ViewHolder(View itemView) {
            super(itemView);
            // INVISIBLE hides the selector image but keeps its space in the row.
            itemView.findViewById(R.id.overlay_payment_profile_selector_image).setVisibility(View.INVISIBLE);
            info = itemView.findViewById(R.id.overlay_payment_profile_info);
            delete = itemView.findViewById(R.id.overlay_payment_profile_info_delete);
            delete.setText(R.string.delete_cta);
        }
    }
}
