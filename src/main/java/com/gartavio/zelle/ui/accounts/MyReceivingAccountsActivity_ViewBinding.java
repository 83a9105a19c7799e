/*
 * Connects the three view fields of MyReceivingAccountsActivity to views under the given root by
 * ID, after the base binding handles its own fields. unbind clears them again. Each lookup fails
 * with an exception if its view is missing or has another type.
 */
package com.gartavio.zelle.ui.accounts;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.zellepay.zelle.R;

public class MyReceivingAccountsActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
    private MyReceivingAccountsActivity target;

    /**
     * target is kept so unbind can reach the same activity later.
     */
    public MyReceivingAccountsActivity_ViewBinding(MyReceivingAccountsActivity target, View source) {
        super(target, source);

        this.target = target;

        target.myReceiveAccountsView = Utils.findRequiredViewAsType(source, R.id.my_receiving_accounts_info, "field 'myReceiveAccountsView'", RecyclerView.class);
        target.showSnackBarLayout = Utils.findRequiredViewAsType(source, R.id.my_receiving_accounts_layout, "field 'showSnackBarLayout'", RelativeLayout.class);
        target.showBankName = Utils.findRequiredViewAsType(source, R.id.receiving_accounts_bank_header, "field 'showBankName'", TextView.class);
    }

    /**
     * A second call throws because target is already null. The fields are cleared before
     * super.unbind, so the activity no longer holds these views.
     */
    @Override
    public void unbind() {
        MyReceivingAccountsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myReceiveAccountsView = null;
        target.showSnackBarLayout = null;
        target.showBankName = null;

        super.unbind();
    }
}
