package app.shared.core.data;

/**
 * The alerts shown once per recipient before paying them.
 */
public enum AlertType {
    RECIPIENT_NAME_ALERT,
    SAFE_USER_ALERT
}
