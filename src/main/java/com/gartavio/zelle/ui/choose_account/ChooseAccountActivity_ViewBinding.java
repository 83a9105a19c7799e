/*
 * Connects ChooseAccountActivity to its layout. The constructor finds the recycler view and
 * continue button by id and assigns them to the activity's fields, and unbind reverses that
 * exactly once. The continue button gets a JoinClickListener built from this binding and the
 * activity.
 */
package com.gartavio.zelle.ui.choose_account;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.zellepay.zelle.R;

@SuppressWarnings("ALL")
public class ChooseAccountActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  private ChooseAccountActivity target;

  private View viewContinue;

  public ChooseAccountActivity_ViewBinding(final ChooseAccountActivity target, View source) {
    super(target, source);

    this.target = target;

    // The findRequiredView calls fail with the quoted description if the id is missing from the
    // layout or the view has another type.
    target.chooseAccountsRecyclerView = Utils.findRequiredViewAsType(source, R.id.accounts_recycler_view, "field 'chooseAccountsRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cta_continue, "field 'continueButton' and method 'join'");
    target.continueButton = Utils.castView(view, R.id.cta_continue, "field 'continueButton'", Button.class);
    viewContinue = view;
    view.setOnClickListener(new JoinClickListener(this, target));
  }

  @Override
  public void unbind() {
    ChooseAccountActivity target = this.target;
    // A second unbind throws, because target is nulled before anything else is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chooseAccountsRecyclerView = null;
    target.continueButton = null;

    // Removing the listener stops the button from referencing the activity after unbind.
    viewContinue.setOnClickListener(null);
    viewContinue = null;

    super.unbind();
  }
}
