package com.gartavio.zelle.exception;

/**
 * A calculator operation that can't be carried out, such as a division by zero.
 */
public class InvalidOperationException extends Exception {

    public InvalidOperationException(String message) {
        super(message);
    }
}
