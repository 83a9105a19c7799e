/*
 * Connects the permissions layout's got-it button to a PermissionsGrantListener that is given this
 * binding and the activity, and removes that listener in unbind. findRequiredView throws if the
 * layout has no such view.
 */
package com.gartavio.zelle.ui.splash;

import android.view.View;

import butterknife.internal.Utils;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.zellepay.zelle.R;

public class PermissionsActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
    private PermissionsActivity target;

    private View gotItButtonView;

    public PermissionsActivity_ViewBinding(final PermissionsActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.permissions_got_it_button, "method 'requestPermissions'");
        gotItButtonView = view;
        view.setOnClickListener(new PermissionsGrantListener(this, target));
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target is cleared the first time.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target = null;
        gotItButtonView.setOnClickListener(null);
        gotItButtonView = null;
        super.unbind();
    }
}
