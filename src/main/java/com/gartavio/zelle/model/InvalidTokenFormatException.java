package com.gartavio.zelle.model;

/**
 * A token that is neither an email nor a phone number.
 */
public class InvalidTokenFormatException extends IllegalArgumentException {

    public InvalidTokenFormatException(String token) {
        super("Not an email or phone number: " + token);
    }
}
