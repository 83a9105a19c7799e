/*
 * Wires the complete-account screen's views, join click handler and error strings into a
 * CompleteAccountActivity, and clears them again on unbind. The constructor looks up each required
 * view by id in source and stores it on the activity's fields. It then routes debounced clicks on
 * the join view to target.join() and copies four error strings from the resources. unbind may run
 * only once; after it, the activity's view fields are null and the join view no longer calls back
 * into it.
 */
package com.gartavio.zelle.ui.complete_account;

import android.content.res.Resources;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.zellepay.zelle.R;

public class CompleteAccountActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  private CompleteAccountActivity target;

  /**
   * Kept separately so unbind can still detach the click listener after the activity's joinButton
   * field has been nulled.
   */
  private View joinView;

  public CompleteAccountActivity_ViewBinding(final CompleteAccountActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.firstNameField = Utils.findRequiredViewAsType(source, R.id.complete_account_first_name, "field 'firstNameField'", EditText.class);
    target.lastNameField = Utils.findRequiredViewAsType(source, R.id.complete_account_last_name, "field 'lastNameField'", EditText.class);
    target.emailWrapperField = Utils.findRequiredViewAsType(source, R.id.complete_account_email_wrapper, "field 'emailWrapperField'", TextInputLayout.class);
    target.emailField = Utils.findRequiredViewAsType(source, R.id.complete_account_email, "field 'emailField'", EditText.class);
    target.passwordWrapperField = Utils.findRequiredViewAsType(source, R.id.complete_account_password_wrapper, "field 'passwordWrapperField'", TextInputLayout.class);
    target.passwordField = Utils.findRequiredViewAsType(source, R.id.complete_account_pwd, "field 'passwordField'", EditText.class);
    // One lookup serves both the joinButton field and the click handler, so the description string
    // names both for the missing-view error.
    view = Utils.findRequiredView(source, R.id.complete_account_join, "field 'joinButton' and method 'join'");
    target.joinButton = Utils.castView(view, R.id.complete_account_join, "field 'joinButton'", Button.class);
    joinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.join();
      }
    });

    // The error strings are resolved once, from the bound view's context at bind time.
    Resources res = source.getContext().getResources();
    target.firstNameError = res.getString(R.string.complete_account_first_name_error);
    target.lastNameError = res.getString(R.string.complete_account_last_name_error);
    target.emailError = res.getString(R.string.complete_account_email_error);
    target.passwordError = res.getString(R.string.complete_account_password_error);
  }

  @Override
  public void unbind() {
    CompleteAccountActivity target = this.target;
    // A second call fails here, before joinView, which the first call nulled, is touched.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.firstNameField = null;
    target.lastNameField = null;
    target.emailWrapperField = null;
    target.emailField = null;
    target.passwordWrapperField = null;
    target.passwordField = null;
    target.joinButton = null;

    joinView.setOnClickListener(null);
    joinView = null;

    // The base binding releases its own bindings last, after this class's fields.
    super.unbind();
  }
}
