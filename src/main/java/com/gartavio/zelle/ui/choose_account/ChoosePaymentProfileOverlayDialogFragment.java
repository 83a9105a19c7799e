/*
 * Shows a dialog in which the user expands one receiving account and taps one of its
 * payment-profile tokens. The outer adapter lists accounts from the activity-scoped
 * PaymentProfileViewModel and keeps at most one row expanded. The expanded row shows a nested
 * adapter of that account's payment profiles, with a tick on the chosen one. Tapping a token
 * stores it in the view model, calls the callback and dismisses the dialog shortly afterwards.
 * Each adapter keeps its own selectedPosition, and each view holder reads the field of the adapter
 * it belongs to.
 */
package com.gartavio.zelle.ui.choose_account;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.core.common.util.AccountUtils;
import lib.core.common.util.Logger;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gartavio.zelle.common.presentation.dialog.BaseDialogFragment;
import com.gartavio.zelle.model.account.PaymentProfile;
import com.gartavio.zelle.model.account.ReceivingAccount;
import com.zellepay.zelle.R;

import java.util.List;

public class ChoosePaymentProfileOverlayDialogFragment extends BaseDialogFragment {
	/**
	 * The tag the dialog is shown under: the package name with "name" appended.
	 */
	public static final String FRAGMENT_TAG = ChoosePaymentProfileOverlayDialogFragment.class.getPackage().getName() + "name";
	private PaymentProfileViewModel viewModel;
	/**
	 * Must be set before a token is tapped, because selectProfile calls it without a check;
	 * newInstance sets it before showing the dialog.
	 */
	private PaymentProfileCallback callback;
	/**
	 * Set in onCreateDialog, so it is null if the view is destroyed before a dialog was created.
	 */
	private Unbinder unbinder;
	boolean useEmailProfiles;
	RecyclerView recyclerView;

	@Override
	public void onDestroyView() {
		// Unbinding clears the view fields that ButterKnife set in onCreateDialog.
		super.onDestroyView();
		if (unbinder != null) {
			unbinder.unbind();
		}
	}

	TextView bankNameTextView;
	TextView titleTextView;
	TextView messageTextView;

	public void setUseEmailProfiles(boolean aUseEmailProfiles) {
		useEmailProfiles = aUseEmailProfiles;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Scoped to the activity, so the profile chosen here is stored where the activity can read
		// it after dismissal.
		viewModel = ViewModelProviders.of(getActivity()).get(PaymentProfileViewModel.class);
		LayoutInflater factory = LayoutInflater.from(getActivity());
		// Inflated with no parent because the dialog hosts the view. bind must run before any of
		// the views below are used.
		View dialogView = factory.inflate(R.layout.fragment_choose_payment_profile, null, true);
		unbinder = ButterKnife.bind(this, dialogView);
		// Observed with the fragment as lifecycle owner, so the updates stop once it is destroyed.
		viewModel.getProfileName().observe(this, (bankName) -> bankNameTextView.setText(bankName));

		// API 23 and later use the context-free setTextAppearance; older versions need the
		// overload that takes a context.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			titleTextView.setTextAppearance(R.style.choose_send_account_title);
			messageTextView.setTextAppearance(R.style.choose_send_account_message);
		} else {
			titleTextView.setTextAppearance(getActivity(), R.style.choose_send_account_title);
			messageTextView.setTextAppearance(getActivity(), R.style.choose_send_account_message);
		}
		// getValue reads the accounts once, so later updates to that LiveData do not reach this
		// list.
		PaymentProfileAccountRecyclerViewAdapter adapter = new PaymentProfileAccountRecyclerViewAdapter(viewModel.getAccounts().getValue());
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
				LinearLayoutManager.VERTICAL, false));
		recyclerView.setAdapter(adapter);
		// The dialog is built from this fragment and the activity, and the inflated view becomes
		// its content.
		Dialog dialog = new PaymentProfileDialog(this, getActivity());
		dialog.setContentView(dialogView);
		return dialog;
	}

	public void setCallback(PaymentProfileCallback aCallback) {
		callback = aCallback;
	}

	/**
	 * The activity must be an AppCompatActivity, since it is cast to reach the support fragment
	 * manager. show commits a transaction that runs later, so the flag and cancelable set
	 * afterwards still apply before onCreateDialog.
	 */
	public static ChoosePaymentProfileOverlayDialogFragment newInstance(Activity activity, boolean showEmailProfiles, PaymentProfileCallback callback) {
		ChoosePaymentProfileOverlayDialogFragment dialogFragment = new ChoosePaymentProfileOverlayDialogFragment();
		dialogFragment.setCallback(callback);
		dialogFragment.show(((AppCompatActivity) activity).getSupportFragmentManager(), FRAGMENT_TAG);
		dialogFragment.setUseEmailProfiles(showEmailProfiles);
		dialogFragment.setCancelable(true);
		return dialogFragment;
	}

	public class PaymentProfileAccountRecyclerViewAdapter extends RecyclerView.Adapter<PaymentProfileAccountRecyclerViewAdapter.RecyclerViewHolder> {

		private List<ReceivingAccount> accounts;
		/**
		 * -1 means no account is expanded; at most one is at any time.
		 */
		private int selectedPosition = -1;

		public class RecyclerViewHolder extends RecyclerView.ViewHolder {

			RadioButton mAccountRadioButton;

			TextView mAccountNameTextView;

			ImageButton mExpandImageButton;

			RecyclerView paymentProfileEmailRecyclerView;

			Drawable expandDownArrow;

			Drawable expandUpArrow;

			public RecyclerViewHolder(View itemView) {
				super(itemView);
				ButterKnife.bind(this, itemView);
			}

			// Toggles the expanded account; bound to the radio button, name and expand image.
			public void onItemClicked(View view) {
				// Example: tapping row 1 sets 1, and tapping row 1 again sets -1 and collapses it.
				// Tapping row 2 instead moves the expansion there, and the full rebind collapses
				// row 1.
				if (selectedPosition == getAdapterPosition()) {
					selectedPosition = -1;
				} else {
					selectedPosition = getAdapterPosition();
				}
				notifyDataSetChanged();
			}
		}

		public PaymentProfileAccountRecyclerViewAdapter(List<ReceivingAccount> accounts) {
			this.accounts = accounts;
		}

		@Override
		public PaymentProfileAccountRecyclerViewAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new PaymentProfileAccountRecyclerViewAdapter.RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_profile_account_recycler_item, parent, false));
		}

		/**
		 * Reuses the holder's nested adapter when it already shows this account, compared by
		 * identity, so a rebind keeps its tick. Otherwise it sets a fresh adapter and layout
		 * manager, which recomputes the tick from the account's data. This also runs for collapsed
		 * rows, whose list is hidden.
		 */
		public void bindEmailProfiles(PaymentProfileAccountRecyclerViewAdapter.RecyclerViewHolder holder, final int position) {
			RecyclerView.Adapter currentAdapter = holder.paymentProfileEmailRecyclerView.getAdapter();
			if (!(currentAdapter instanceof PaymentProfileEmailRecyclerAdapter)
					|| ((PaymentProfileEmailRecyclerAdapter) currentAdapter).profile != accounts.get(position)) {
				ReceivingAccount profile = accounts.get(position);
				PaymentProfileEmailRecyclerAdapter adapter = new PaymentProfileEmailRecyclerAdapter(profile);
				holder.paymentProfileEmailRecyclerView.setAdapter(adapter);
				LinearLayoutManager llm = new LinearLayoutManager(getContext(),
						LinearLayoutManager.VERTICAL, false);
				holder.paymentProfileEmailRecyclerView.setLayoutManager(llm);
			}
		}

		@Override
		public void onBindViewHolder(PaymentProfileAccountRecyclerViewAdapter.RecyclerViewHolder holder, final int position) {
			ReceivingAccount account = accounts.get(position);

			// The checked radio, the visible email list and the up arrow all follow from this one
			// comparison.
			boolean isItemSelected = position == selectedPosition;
			holder.mAccountRadioButton.setChecked(isItemSelected);
			holder.mAccountNameTextView.setText(account.getDisplayName());
			holder.paymentProfileEmailRecyclerView.setVisibility(isItemSelected ? View.VISIBLE : View.GONE);
			holder.mExpandImageButton.setImageDrawable(isItemSelected ? holder.expandUpArrow : holder.expandDownArrow);
			bindEmailProfiles(holder, position);
		}

		@Override
		public int getItemCount() {
			return accounts.size();
		}
	}

	public class PaymentProfileEmailRecyclerAdapter extends RecyclerView.Adapter<PaymentProfileEmailRecyclerAdapter.PaymentProfileEmailViewHolder> {

		public class PaymentProfileEmailViewHolder extends RecyclerView.ViewHolder {
			ImageView selectPaymentTickImageView;
			TextView tokenTextView;
			TextView paymentProfileDeleteTextView;

			public PaymentProfileEmailViewHolder(View itemView) {
				super(itemView);
				ButterKnife.bind(this, itemView);
			}

			/**
			 * selectedPosition here is the email adapter's own field, because this holder is an
			 * inner class of that adapter.
			 */
			public void bindProfile(PaymentProfile paymentProfile, final int position) {
				paymentProfileDeleteTextView.setVisibility(View.GONE);
				// INVISIBLE rather than GONE keeps the tick's space, so the token text lines up
				// across rows.
				selectPaymentTickImageView.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
				tokenTextView.setText(paymentProfile.getToken().getValue());
			}
		}

		private ReceivingAccount profile;
		/**
		 * The constructor replaces this default straight away.
		 */
		private int selectedPosition = -1;

		public PaymentProfileEmailRecyclerAdapter(ReceivingAccount profile) {
			this.profile = profile;
			// The tick starts at the position that AccountUtils.indexOf reports for the profile
			// whose isSelected holds.
			selectedPosition = AccountUtils.indexOf(this.profile.getPaymentProfiles(), PaymentProfile::isSelected);
		}

		@Override
		public PaymentProfileEmailRecyclerAdapter.PaymentProfileEmailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new PaymentProfileEmailRecyclerAdapter.PaymentProfileEmailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_profile_email_recycler_item, parent, false));
		}

		@Override
		public void onBindViewHolder(PaymentProfileEmailRecyclerAdapter.PaymentProfileEmailViewHolder holder, final int position) {
			PaymentProfile profileToUse = profile.getPaymentProfiles().get(position);
			holder.bindProfile(profileToUse, position);
			holder.tokenTextView.setOnClickListener(v -> {
				Logger.logInfo("User select payment profile " + profileToUse.getToken());
				// The adapter position is taken at click time, and the rebind moves the tick
				// before the profile is passed on.
				selectedPosition = holder.getAdapterPosition();
				notifyDataSetChanged();
				selectProfile(profileToUse);
			});
		}

		@Override
		public int getItemCount() {
			return profile.getPaymentProfiles().size();
		}

		/**
		 * This method will hide dialog
		 * and update viewmodel with selected profile
		 *
		 * @param aProfileToUse Payment profile
		 */
		public void selectProfile(PaymentProfile aProfileToUse) {
			// The view model is updated before the callback runs. A Handler created without a
			// Looper posts to the current thread, so dismiss runs there 200 ms later.
			viewModel.setSelectedProfile(aProfileToUse);
			callback.onProfileSelected();
			new Handler().postDelayed(() -> dismiss(), 200);
		}
	}
}
