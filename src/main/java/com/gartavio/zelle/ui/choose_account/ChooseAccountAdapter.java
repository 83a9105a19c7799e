/*
 * Lists the accounts of the injected AccountGroup as single-choice radio rows and reports each
 * check change to a ChooseAccountSelectionListener. selectedPosition is the only selection state.
 * The checked-change listener writes it, and every bind reads it to decide which row is checked,
 * so the full rebind after each change unchecks the other rows.
 */
package com.gartavio.zelle.ui.choose_account;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartavio.zelle.model.account.AccountGroup;
import com.gartavio.zelle.model.account.ReceivingAccount;
import com.zellepay.zelle.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ChooseAccountAdapter extends RecyclerView.Adapter<ChooseAccountAdapter.ChooseAccountViewHolder> {

	private ChooseAccountSelectionListener listener;
	/**
	 * -1 means no row is selected, so every row binds unchecked at the start.
	 */
	private int selectedPosition = -1;
	private List<ReceivingAccount> accounts = new ArrayList<>();

	@Inject
	ChooseAccountAdapter(AccountGroup accountGroup) {
		// Keeps the group's list as returned, and getAccounts hands out that same reference.
		accounts = accountGroup.getAccounts();
	}

	@Override
	public ChooseAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.view_holder_choose_accounts, parent, false);
		ButterKnife.bind(this, view);
		return new ChooseAccountViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ChooseAccountViewHolder holder, final int position) {
		holder.itemView.setTag(position);
		holder.itemView.setOnClickListener(null);

		// The old listener is removed before setChecked, so forcing a recycled row's state does
		// not fire a callback left over from another position.
		holder.chooseAccountRadio.setOnCheckedChangeListener(null);
		// Single choice: only the selected position is checked, whatever state the recycled
		// holder had. Every other row is forced unchecked.
		if (selectedPosition == position) {
			holder.chooseAccountRadio.setChecked(true);
		} else {
			holder.chooseAccountRadio.setChecked(false);
		}

		holder.chooseAccountRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
			// Uses the adapter position rather than the bound one, since the holder may have moved
			// since it was bound. Example: tapping row 2 while row 0 is checked sets 2 and reports
			// accounts.get(2). The rebind then unchecks row 0 while its listener is detached.
			selectedPosition = holder.getAdapterPosition();
			holder.chooseAccountRadio.setChecked(isChecked);

			if (listener != null) {
				listener.onAccountSelected(isChecked, accounts.get(selectedPosition));
			}

			notifyDataSetChanged();
		});

		ReceivingAccount account = getAccounts().get(position);
		bindAccount(holder, account);
	}


	@Override
	public int getItemViewType(int position) {
		// Holders are pooled by account type ordinal, although onCreateViewHolder inflates the
		// same layout for every type.
		return getAccounts().get(position).getAccountType().ordinal();
	}

	public List<ReceivingAccount> getAccounts() {
		return accounts;
	}

	@Override
	public int getItemCount() {
		return getAccounts().size();
	}

	public void setListener(ChooseAccountSelectionListener listener) {
		this.listener = listener;
	}

	void bindAccount(ChooseAccountViewHolder holder, ReceivingAccount account) {
		holder.accountsTextView.setText(account.getDisplayName());
	}

	static class ChooseAccountViewHolder extends RecyclerView.ViewHolder {
		RadioButton chooseAccountRadio;
		TextView accountsTextView;

		public ChooseAccountViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			// Tapping the name toggles the radio, which runs the checked-change listener set in
			// onBindViewHolder.
			accountsTextView.setOnClickListener((v) -> chooseAccountRadio.toggle());
		}
	}
}
