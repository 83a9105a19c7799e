/*
 * Fills the activity's continueNewUserFlow field from the splash_continue view and connects clicks
 * on it to SplashContinueListener. The sign-in layout is connected to SplashSignInListener. Both
 * listeners are given this binding and the activity. unbind clears the field, removes both
 * listeners and then calls the parent's unbind. findRequiredView throws if either view is missing
 * from the layout.
 */
package com.gartavio.zelle.ui.splash;

import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.zellepay.zelle.R;

public class SplashFreshInstallActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
    private SplashFreshInstallActivity target;

    private View continueView;
    private View signInView;

    public SplashFreshInstallActivity_ViewBinding(final SplashFreshInstallActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.splash_continue, "field 'continueNewUserFlow' and method 'splashContinueClick'");
        // castView throws if the view found is not a Button.
        target.continueNewUserFlow = Utils.castView(view, R.id.splash_continue, "field 'continueNewUserFlow'", Button.class);
        continueView = view;
        view.setOnClickListener(new SplashContinueListener(this, target));
        view = Utils.findRequiredView(source, R.id.get_started_login_sign_up_layout, "method 'splashSignIn'");
        signInView = view;
        view.setOnClickListener(new SplashSignInListener(this, target));
    }

    @Override
    public void unbind() {
        // A local copy is taken so the binding's reference can be cleared first while the
        // activity's field is still nulled below. A second unbind throws.
        SplashFreshInstallActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.continueNewUserFlow = null;

        continueView.setOnClickListener(null);
        continueView = null;
        signInView.setOnClickListener(null);
        signInView = null;

        super.unbind();
    }
}
