package com.gartavio.zelle.exception;

/**
 * A picture is larger than the profile photo may be; the message says so to the user.
 */
public class FileSizeExceededException extends Exception {

    public FileSizeExceededException(String message) {
        super(message);
    }
}
