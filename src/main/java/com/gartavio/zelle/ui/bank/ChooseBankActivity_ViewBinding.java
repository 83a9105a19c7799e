/*
 * Copies four views from a ChooseBankActivity layout into the activity's fields and later clears
 * them. The constructor must run before unbind, and unbind may run only once per binding.
 */
package com.gartavio.zelle.ui.bank;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zellepay.zelle.R;

public class ChooseBankActivity_ViewBinding implements Unbinder {
  private ChooseBankActivity target;

  public ChooseBankActivity_ViewBinding(ChooseBankActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given class, so a layout change fails here at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.choose_bank_bank_list, "field 'recyclerView'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.choose_bank_search_view, "field 'searchView'", SearchView.class);
    target.chooseBankParentLayout = Utils.findRequiredViewAsType(source, R.id.choose_bank_parent_layout, "field 'chooseBankParentLayout'", LinearLayout.class);
    target.chooseBankHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'chooseBankHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    ChooseBankActivity target = this.target;
    // The first unbind nulls target, so a second call lands here and throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.searchView = null;
    target.chooseBankParentLayout = null;
    target.chooseBankHeader = null;
  }
}
