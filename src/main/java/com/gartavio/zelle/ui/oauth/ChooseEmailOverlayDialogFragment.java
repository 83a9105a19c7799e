/*
 * Lists email addresses as radio rows in a dialog and reports the outcome to an
 * EmailSelectionListener before dismissing itself. The static show() sets the emails and the
 * listener, then shows the dialog. onCreateDialog inflates the layout, binds its views, styles the
 * texts and attaches the inner adapter, which reads the same emails list. A row click passes the
 * chosen address; the accept and cancel buttons, and a cancel of the dialog itself, pass null
 * along with the list. onDestroyView releases the bindings made in onCreateDialog.
 */
package com.gartavio.zelle.ui.oauth;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gartavio.zelle.common.presentation.dialog.BaseDialogFragment;
import com.zellepay.zelle.R;

import java.util.List;

public class ChooseEmailOverlayDialogFragment extends BaseDialogFragment {

  private Unbinder unbinder;
  private List<String> emails;

  RecyclerView recyclerView;
  TextView titleTextView;
  TextView messageTextView;

  private EmailSelectionListener listener;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Rebuilt, as after a rotation, it lacks the emails and listener that only show() sets, so it
    // closes; the user types the email, or the rebuilt screen offers the choice anew.
    if (emails == null) {
      dismiss();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    View recyclerViewLayout = LayoutInflater.from(getActivity())
      .inflate(R.layout.fragment_choose_email, null, true);

    // Kept so onDestroyView can unbind; the dialog's view comes from this layout, not from
    // onCreateView.
    unbinder = ButterKnife.bind(this, recyclerViewLayout);

    // the resource-only setTextAppearance exists from API 23
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      titleTextView.setTextAppearance(R.style.choose_email_title);
      messageTextView.setTextAppearance(R.style.choose_email_message);
    } else {
      titleTextView.setTextAppearance(getActivity(), R.style.choose_email_title);
      messageTextView.setTextAppearance(getActivity(), R.style.choose_email_message);
    }

    RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter();
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
      false));
    recyclerView.setAdapter(recyclerViewAdapter);
    builder.setView(recyclerViewLayout);
    return builder.create();
  }

  public void onAcceptanceClicked(View buttonView) {
    // disable the button so it can't be clicked again
    buttonView.setEnabled(false);
    buttonView.setOnClickListener(null);

    // Accepting passes null as the chosen address, the same as cancelling.
    listener.onEmailSelected(emails, null);
    dismiss();
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    // Called when the dialog itself is cancelled, for example with the back key.
    listener.onEmailSelected(emails, null);
    dismiss();
  }

  public void onCancelButtonClicked(View buttonView) {
    // disable the button so it can't be clicked again
    buttonView.setEnabled(false);
    buttonView.setOnClickListener(null);

    listener.onEmailSelected(emails, null);
    dismiss();
  }

  public class RecyclerViewAdapter
    extends RecyclerView.Adapter<RecyclerViewAdapter.RecyclerViewHolder> {

    private int selectedPosition = -1; // no selection by default

    public RecyclerViewAdapter(){
      selectedPosition = -1;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
      RadioButton mRadioButton;
      TextView mEmailTextView;

      public RecyclerViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
      }

      /**
       * Marks the clicked row and redraws all rows so only it shows a checked radio. It then
       * reports the address at that position with the full list and closes the dialog.
       */
      public void onItemClicked(View v) {
        int position = getAdapterPosition();
        selectedPosition = position;
        notifyDataSetChanged();
        listener.onEmailSelected(emails, emails.get(position));
        dismiss();
      }
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
      // emails must be set before the list is laid out, since getItemCount also reads it; show()
      // sets it before showing.
      String email = emails.get(position);
      holder.mRadioButton.setChecked(position == selectedPosition);
      holder.mEmailTextView.setText(email);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new RecyclerViewHolder(LayoutInflater
        .from(parent.getContext())
        .inflate(R.layout.choose_email_recycler_item, parent, false));
    }

    @Override
    public int getItemCount() {
      return emails.size();
    }
  }

  /**
   * Fragment tag used by show(); it is the package name with "name" appended.
   */
  public static final String DIALOG_TAG = ChooseEmailOverlayDialogFragment.class.getPackage().getName() + "name";

  /**
   * Private, so show() is the only place that sets the listener, which all four callback paths
   * read.
   */
  private void setListener(EmailSelectionListener listener) {
    this.listener = listener;
  }

  public void setEmails(List<String> emails) {
    this.emails = emails;
  }

  /**
   * The activity must be an AppCompatActivity, since its support fragment manager hosts the
   * dialog.
   */
  public static ChooseEmailOverlayDialogFragment show(Activity activity, List<String> emails, EmailSelectionListener listener) {
    ChooseEmailOverlayDialogFragment dialogFragment = new ChooseEmailOverlayDialogFragment();
    dialogFragment.setEmails(emails);
    dialogFragment.setListener(listener);
    dialogFragment.show(((AppCompatActivity) activity).getSupportFragmentManager(), DIALOG_TAG);
    return dialogFragment;
  }
}
