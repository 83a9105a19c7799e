/*
 * Butter Knife binding for MyAccountDebitCardActivity. The constructor finds six required views by
 * ID and assigns them to the activity's fields. It sends the switch-card button's clicks to
 * onSwitchCardClicked through SwitchCardClickListener and loads two logo drawables and four
 * strings. unbind clears the view fields and the button listener, then calls the base unbind.
 */
package com.gartavio.zelle.ui.accounts;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.zellepay.zelle.R;

public class MyAccountDebitCardActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  private MyAccountDebitCardActivity activity;

  private View switchCardButton;

  public MyAccountDebitCardActivity_ViewBinding(MyAccountDebitCardActivity activity, View source) {
    super(activity, source);
    this.activity = activity;
    // findRequiredViewAsType throws if the view is missing or of another type; the quoted text
    // names the field in that error.
    activity.debitCardFieldNumber = Utils.findRequiredViewAsType(source, R.id.add_debit_card_debit_number, "field 'debitCardFieldNumber'", TextView.class);
    activity.debitCardBankName = Utils.findRequiredViewAsType(source, R.id.debit_card_bank_name, "field 'debitCardBankName'", TextView.class);
    activity.debitCardImage = Utils.findRequiredViewAsType(source, R.id.add_debit_card_logo, "field 'debitCardImage'", ImageView.class);
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.debit_card_account_recycler, "field 'recyclerView'", RecyclerView.class);
    activity.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    activity.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", TextView.class);
    // The quoted text names the handler method for the error raised when the button is missing.
    switchCardButton = Utils.findRequiredView(source, R.id.cta_switch_card, "method 'onSwitchCardClicked'");
    switchCardButton.setOnClickListener(new SwitchCardClickListener(this, activity));
    // Drawables and strings come from the source view's context and are not cleared by unbind.
    Context context = source.getContext();
    Resources res = context.getResources();
    activity.visaLogo = ContextCompat.getDrawable(context, R.drawable.ic_debit_card_visa_logo);
    activity.masterLogo = ContextCompat.getDrawable(context, R.drawable.ic_debit_card_master_logo);
    activity.debitCardMask = res.getString(R.string.debit_card_mask);
    activity.debitCardUpdatedMsg = res.getString(R.string.my_info_accounts_debit_card_updated_msg);
    activity.visaText = res.getString(R.string.add_us_visa_card_image_text);
    activity.mastercardText = res.getString(R.string.add_us_mc_card_image_text);
  }

  @Override
  public void unbind() {
    MyAccountDebitCardActivity activity = this.activity;
    // A second unbind finds the field already null and throws.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.debitCardFieldNumber = null;
    activity.debitCardBankName = null;
    activity.debitCardImage = null;
    activity.recyclerView = null;
    activity.header = null;
    activity.footer = null;

    // Removing the listener drops the button's reference to this binding and the activity.
    switchCardButton.setOnClickListener(null);
    switchCardButton = null;

    // The base binding is cleared after this class's own fields.
    super.unbind();
  }
}
