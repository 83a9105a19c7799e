package com.gartavio.zelle.exception;

/**
 * What the backend said went wrong: its error code, or null when it said nothing readable.
 */
public class ApiErrorDetail {

    private final String code;

    ApiErrorDetail(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
