package com.gartavio.zelle.client.model;

/**
 * Why the backend refused to register or unregister a token.
 */
public class UpdateUserTokenErrorResponse {

    public enum ErrorCodeEnum {
        TOKEN_ALREADY_REGISTERED
    }

    private ErrorCodeEnum errorCode;

    public ErrorCodeEnum getErrorCode() {
        return errorCode;
    }
}
