/*
 * Connects the new-password screen's views to its activity. The constructor looks up each view in
 * the inflated layout and stores it in the activity's fields. It then attaches the text,
 * checked-change and click listeners that forward events to the activity, and unbind undoes all of
 * this. The view references and the watcher are also kept in this object's own fields, because
 * unbind needs those same instances to detach the listeners after the activity's fields are
 * nulled. The base binding runs first on construction and last on unbind.
 */
package com.gartavio.zelle.ui.password;

import android.content.res.Resources;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.zellepay.zelle.R;

public class NewPasswordActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  private NewPasswordActivity target;

  private View textNewPasswordView;
  private TextWatcher textWatcher;
  private View showPasswordView;
  private View ctaSaveView;

  /**
   * findRequiredView throws with the quoted description when the id is missing from the layout, so
   * a renamed id fails here at bind time rather than later as a null field.
   */
  public NewPasswordActivity_ViewBinding(NewPasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    target.newPasswordTextInputLayout = Utils.findRequiredViewAsType(source, R.id.new_password_text_input_layout, "field 'newPasswordTextInputLayout'", TextInputLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.new_password, "field 'textNewPassword' and method 'onNewPasswordTextChanged'");
    target.textNewPassword = Utils.castView(view, R.id.new_password, "field 'textNewPassword'", EditText.class);
    textNewPasswordView = view;
    // The watcher instance is kept because removeTextChangedListener only removes the exact object
    // that was added.
    textWatcher = new PasswordTextWatcher(this, target);
    ((TextView) view).addTextChangedListener(textWatcher);
    view = Utils.findRequiredView(source, R.id.show_password, "field 'showPasswordSwitch' and method 'onShowPasswordCheckboxClicked'");
    target.showPasswordSwitch = Utils.castView(view, R.id.show_password, "field 'showPasswordSwitch'", AppCompatCheckBox.class);
    showPasswordView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new ShowPasswordCheckedListener(this, target));
    view = Utils.findRequiredView(source, R.id.cta_save, "field 'ctaSave' and method 'onSaveClicked'");
    target.ctaSave = Utils.castView(view, R.id.cta_save, "field 'ctaSave'", Button.class);
    ctaSaveView = view;
    view.setOnClickListener(new SaveClickListener(this, target));

    // The updated-password message is read once from the context's resources and stored on the
    // activity for later display.
    Resources resources = source.getContext().getResources();
    target.messagePasswordUpdated = resources.getString(R.string.my_info_password_updated);
  }

  @Override
  public void unbind() {
    NewPasswordActivity target = this.target;
    // Nulling target right after this check makes a second unbind throw instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newPasswordTextInputLayout = null;
    target.textNewPassword = null;
    target.showPasswordSwitch = null;
    target.ctaSave = null;

    ((TextView) textNewPasswordView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    textNewPasswordView = null;
    ((CompoundButton) showPasswordView).setOnCheckedChangeListener(null);
    showPasswordView = null;
    ctaSaveView.setOnClickListener(null);
    ctaSaveView = null;

    super.unbind();
  }
}
