package com.gartavio.zelle.exception;

/**
 * Invalid text input check exception
 */

public class InvalidTextInputException extends Exception {

    public InvalidTextInputException(String message) {
        super(message);
    }
}
