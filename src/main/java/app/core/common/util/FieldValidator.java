package app.core.common.util;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import app.common.core.util.AfterTextChangedWatcher;

/**
 * Checks an input field's text against a pattern when the field loses focus and, if asked, as the
 * user types, and tells the listener each time.
 */
public class FieldValidator extends AfterTextChangedWatcher {

    private final EditText field;
    private final String pattern;
    private final String errorMessage;
    private final FieldValidationListener listener;

    /**
     * @param label the view naming the field; unused, as the screens show errors on the field itself
     * @param validateWhileTyping also check on each change of the text
     */
    public FieldValidator(View label, EditText field, String pattern, String errorMessage,
                          FieldValidationListener listener, boolean validateWhileTyping) {
        this.field = field;
        this.pattern = pattern;
        this.errorMessage = errorMessage;
        this.listener = listener;
        if (validateWhileTyping) {
            field.addTextChangedListener(this);
        }
        field.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                notifyListener(FocusSource.FOCUS_LOST);
            }
        });
    }

    public boolean isValid() {
        return field.getText().toString().matches(pattern);
    }

    public EditText getField() {
        return field;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    private void notifyListener(FocusSource source) {
        listener.onValidated(this, field.getText().toString(), !isValid(), source);
    }

    @Override
    public void afterTextChanged(Editable text) {
        notifyListener(FocusSource.TEXT_CHANGED);
    }
}
