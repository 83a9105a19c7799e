/*
 * Binds MyInfoPasswordActivity to its layout: it looks views up by id, assigns them to the
 * activity's fields, routes Save and Cancel taps to listener objects, and loads two strings from
 * resources. unbind clears the fields and click listeners and throws if called a second time.
 */
package com.gartavio.zelle.ui.password;

import android.content.res.Resources;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.zellepay.zelle.R;

public class MyInfoPasswordActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
    /**
     * Set to null by unbind, which then serves as the marker that bindings were cleared.
     */
    private MyInfoPasswordActivity target;

    private View cancelView;

    private View saveView;

    public MyInfoPasswordActivity_ViewBinding(final MyInfoPasswordActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // The required lookups throw when the id is missing or the view has a different type.
        target.passwordWrapperField = Utils.findRequiredViewAsType(source, R.id.my_info_password_new_field_wrapper, "field 'passwordWrapperField'", TextInputLayout.class);
        target.newPasswordField = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPasswordField'", EditText.class);
        target.currentPasswordField = Utils.findRequiredViewAsType(source, R.id.my_info_password_current_field, "field 'currentPasswordField'", EditText.class);
        // The view is kept in saveView so unbind can remove its click listener later.
        view = Utils.findRequiredView(source, R.id.cta_save, "field 'saveCta' and method 'onSaveClicked'");
        target.saveCta = Utils.castView(view, R.id.cta_save, "field 'saveCta'", Button.class);
        saveView = view;
        // The listener gets both this binding and the target activity.
        view.setOnClickListener(new SaveCtaClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.cta_cancel, "field 'cancelCta' and method 'cancel'");
        target.cancelCta = Utils.castView(view, R.id.cta_cancel, "field 'cancelCta'", Button.class);
        cancelView = view;
        view.setOnClickListener(new CancelCtaClickListener(this, target));
        // Strings are resolved from the source view's context resources.
        Resources res = source.getContext().getResources();
        target.messagePasswordUpdated = res.getString(R.string.my_info_password_updated);
        target.newPasswordError = res.getString(R.string.my_info_password_error);
    }

    @Override
    public void unbind() {
        MyInfoPasswordActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.passwordWrapperField = null;
        target.newPasswordField = null;
        target.currentPasswordField = null;
        target.saveCta = null;
        target.cancelCta = null;

        // Click listeners are cleared before the view references are dropped.
        saveView.setOnClickListener(null);
        saveView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;

        super.unbind();
    }
}
