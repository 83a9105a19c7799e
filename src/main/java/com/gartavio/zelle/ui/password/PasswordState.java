package com.gartavio.zelle.ui.password;

/**
 * How a password change ended, with the message to show for an ERROR.
 */
public class PasswordState {

    private final PasswordStatus status;
    private final String message;

    public PasswordState(PasswordStatus status) {
        this(status, null);
    }

    public PasswordState(PasswordStatus status, String message) {
        this.status = status;
        this.message = message;
    }

    public PasswordStatus getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
