/*
 * Shows a cancelable dialog listing the user's sending accounts as radio rows, with the bank name,
 * a styled title and message, and a checkbox that shows or hides balances. newInstance creates the
 * fragment, stores the listener and shows it. onCreateDialog then reads the activity-scoped
 * SendingAccountViewModel, binds the views and fills the adapter from the model's current values.
 * Tapping a row records the index in both the adapter and the view model, tells the listener
 * whether balances were ever turned on, and dismisses the overlay.
 */
package com.gartavio.zelle.ui.choose_account;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import app.core.common.util.AccountUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gartavio.zelle.common.presentation.dialog.BaseDialogFragment;
import com.gartavio.zelle.model.account.ReceivingAccount;
import com.zellepay.zelle.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseSendingAccountOverlayDialogFragment extends BaseDialogFragment {
  /**
   * Tag under which newInstance adds the dialog to the support fragment manager.
   */
  public static final String fragmentTag = ChooseSendingAccountOverlayDialogFragment.class.getPackage().getName() + "name";

  RecyclerView recyclerView;

  TextView bankNameTextView;

  CheckBox balancesCheckBox;

  TextView titleTextView;

  TextView messageTextView;

  private Unbinder unbinder;

  private SendingAccountListener selectionListener;
  private RecyclerViewAdapter recyclerAdapter;

  private SendingAccountViewModel sendingAccountViewModel;

  boolean showBalances;

  /**
   * Sticky flag: once the checkbox has been seen checked it stays true even after it is unchecked,
   * and this is the value the listener receives.
   */
  private boolean balancesChecked = false;

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // unbinder stays null if onCreateDialog has not run.
    if ( unbinder != null ) {
      unbinder.unbind();
    }
  }

  public void setShowBalances(boolean showBalances){
    this.showBalances = showBalances;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {

    // Scoped to the activity, so this is the same instance the activity and its other fragments
    // get, and it outlives this dialog.
    sendingAccountViewModel = ViewModelProviders.of(getActivity()).get(SendingAccountViewModel.class);

    LayoutInflater inflater = LayoutInflater.from(getActivity());
    View contentView = inflater.inflate(R.layout.fragment_choose_account, null, true);
    // Binding must come before the lines below, which use the bound views.
    unbinder = ButterKnife.bind(ChooseSendingAccountOverlayDialogFragment.this,contentView);

    // The fragment is the lifecycle owner, so the bank name updates while the fragment is started
    // and observation ends when it is destroyed.
    sendingAccountViewModel.getProfileName().observe(this, name -> bankNameTextView.setText(name));

    // setTextAppearance(int) is only available from API 23
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      titleTextView.setTextAppearance(R.style.choose_send_account_title);
      messageTextView.setTextAppearance(R.style.choose_send_account_message);
    } else {
      titleTextView.setTextAppearance(getActivity(), R.style.choose_send_account_title);
      messageTextView.setTextAppearance(getActivity(), R.style.choose_send_account_message);
    }

    // The adapter gets the view model's current values once and does not observe later changes.
    // A view model that has not loaded (the session was not ready) gives an empty list.
    List<ReceivingAccount> accounts = sendingAccountViewModel.getAccountsData().getValue();
    Integer selectedIndex = sendingAccountViewModel.getSelectedIndexData().getValue();
    // A missing selection becomes -1, which matches no row position, so no radio button starts
    // checked.
    recyclerAdapter = new RecyclerViewAdapter(accounts == null ? new ArrayList<>() : accounts, selectedIndex == null ? -1 : selectedIndex);

    LinearLayoutManager layoutManager=new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(recyclerAdapter);

    Dialog dialog = new AccountOverlayDialog(this,getActivity());
    dialog.setContentView(contentView);

    return dialog;
  }

  public void onBalancesCheckboxClicked() {
    // Example: check, uncheck, then pick a row; balancesChecked is still true from the first
    // check.
    balancesChecked |= balancesCheckBox.isChecked();
    // Rebinds every row so each balance view is shown or hidden.
    recyclerAdapter.setBalancesVisible(balancesCheckBox.isChecked());
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
  }

  private void setSelectionListener(SendingAccountListener selectionListener) {
    this.selectionListener = selectionListener;
  }

  public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.RecyclerViewHolder> {

    private List<ReceivingAccount> accounts;

    private int selectedIndex = -1;

    private boolean showBalances = false;

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
      RadioButton mAccountRadioButton;

      TextView mAccountNameTextView;

      TextView mAccountBalanceTextView;

      public void onItemClicked(View view) {
        // When the holder is no longer tied to a position, getAdapterPosition gives
        // RecyclerView.NO_POSITION (-1), which the view model's getSelectedAccount treats as no
        // selection.
        int index = getAdapterPosition();

        selectedIndex = index;
        // Redraws every row so the previously checked radio button is cleared and only this one
        // stays checked.
        notifyDataSetChanged();
        sendingAccountViewModel.setSelectedIndex(index);
        // The listener is set only by newInstance, so it is null after the system recreates the fragment.
        if (selectionListener != null) {
          selectionListener.onAccountSelected(balancesChecked);
        }

        // Dismissal comes last, after the view model and listener have been given the new
        // selection.
        ChooseSendingAccountOverlayDialogFragment.this.dismissOverlay();
      }

      public RecyclerViewHolder(View itemView) {
        super(itemView);
        // Uses the generated row binding to wire this holder's three views and their click
        // handlers.
        ButterKnife.bind(RecyclerViewHolder.this,itemView);
      }
    }

    public RecyclerViewAdapter(List<ReceivingAccount> accounts, int selectedIndex) {
      this.accounts = accounts;
      this.selectedIndex = selectedIndex;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder recyclerViewHolder, int position) {
      ReceivingAccount account = accounts.get(position);
      // Example: with selectedIndex 2, only the third row's radio button is checked; with -1, none
      // is.
      recyclerViewHolder.mAccountRadioButton.setChecked(position == selectedIndex);
      recyclerViewHolder.mAccountNameTextView.setText(account.getName());

      // Balance text is set on every row even when hidden, so toggling visibility needs no new
      // text.
      recyclerViewHolder.mAccountBalanceTextView.setText("$" + AccountUtils.formatBalance(account.getBalance()));
      recyclerViewHolder.mAccountBalanceTextView.setVisibility(showBalances ? View.VISIBLE : View.GONE);

    }
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.sending_account_recycler_item, parent, false);
      RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view);
      return recyclerViewHolder;
    }

    @Override
    public int getItemCount() {
      return accounts.size();
    }

    public void setBalancesVisible(boolean isVisible) {
      showBalances = isVisible;
      notifyDataSetChanged();
    }
  }

  /**
   * Shows the dialog at once through the activity's support fragment manager, so activity must be
   * an AppCompatActivity or the cast throws ClassCastException.
   */
  public static ChooseSendingAccountOverlayDialogFragment newInstance(Activity activity, boolean showBalances, SendingAccountListener selectionListener) {
    ChooseSendingAccountOverlayDialogFragment chooseSendingAccountOverlayDialogFragment = new ChooseSendingAccountOverlayDialogFragment();
    chooseSendingAccountOverlayDialogFragment.setSelectionListener(selectionListener);
    chooseSendingAccountOverlayDialogFragment.setCancelable(true);
    chooseSendingAccountOverlayDialogFragment.setShowBalances(showBalances);

    chooseSendingAccountOverlayDialogFragment.show( ((AppCompatActivity) activity).getSupportFragmentManager(), fragmentTag);

    return chooseSendingAccountOverlayDialogFragment;
  }

  /**
   * Same as the other overload, but showBalances keeps its default of false.
   */
  public static ChooseSendingAccountOverlayDialogFragment newInstance(Activity activity, SendingAccountListener selectionListener) {
    ChooseSendingAccountOverlayDialogFragment chooseSendingAccountOverlayDialogFragment = new ChooseSendingAccountOverlayDialogFragment();
    chooseSendingAccountOverlayDialogFragment.setSelectionListener(selectionListener);
    chooseSendingAccountOverlayDialogFragment.setCancelable(true);

    chooseSendingAccountOverlayDialogFragment.show( ((AppCompatActivity) activity).getSupportFragmentManager(), fragmentTag);

    return chooseSendingAccountOverlayDialogFragment;
  }

}
