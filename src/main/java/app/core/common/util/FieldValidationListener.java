package app.core.common.util;

/**
 * Told each time a FieldValidator checks its field.
 */
public interface FieldValidationListener {

    /**
     * @param text the field's text
     * @param hasError whether the text fails the check
     */
    void onValidated(FieldValidator validator, String text, boolean hasError, FocusSource source);
}
