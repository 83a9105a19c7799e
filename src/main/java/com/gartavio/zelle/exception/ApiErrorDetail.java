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

    private String statusCode;
    private String duplicateReference;

    ApiErrorDetail(String code, String statusCode, String duplicateReference) {
        this(code);
        this.statusCode = statusCode;
        this.duplicateReference = duplicateReference;
    }

    /** The network's own status code for the failure, if it gave one. */
    public String getStatusCode() {
        return statusCode;
    }

    /** The earlier payment a duplicate warning refers to. */
    public String getDuplicateReference() {
        return duplicateReference;
    }
}
