package com.gartavio.zelle.ui.password;

/**
 * How a password change on the My Info screen ended.
 */
public enum PasswordStatus {
    SUCCESS,
    ERROR,
    GENERIC_ERROR,
    NO_NETWORK_CONNECTIVITY_ERROR
}
