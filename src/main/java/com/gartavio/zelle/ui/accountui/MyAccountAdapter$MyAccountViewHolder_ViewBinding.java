/*
 * Finds the primary and secondary TextViews in one menu row and assigns them to the view holder's
 * fields; unbind nulls both fields and throws if called a second time.
 */
package com.gartavio.zelle.ui.accountui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zellepay.zelle.R;

public class MyAccountAdapter$MyAccountViewHolder_ViewBinding implements Unbinder {
  private MyAccountAdapter.MyAccountViewHolder target;

  public MyAccountAdapter$MyAccountViewHolder_ViewBinding(MyAccountAdapter.MyAccountViewHolder target,
      View source) {
    this.target = target;

    target.primaryTV = Utils.findRequiredViewAsType(source, R.id.my_account_item_primary_text, "field 'primaryTV'", TextView.class);
    target.secondaryTV = Utils.findRequiredViewAsType(source, R.id.my_account_item_secondary_text, "field 'secondaryTV'", TextView.class);
  }

  @Override
  public void unbind() {
    MyAccountAdapter.MyAccountViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.primaryTV = null;
    target.secondaryTV = null;
  }
}
