package com.gartavio.zelle.client.model;

/**
 * Why the backend refused a payment profile's token: the errorCode of its error body.
 */
public class AddPaymentProfileBankFailureErrorResponse {

    public enum ErrorCodeEnum {
        TOKEN_IS_MAPPED_TO_ANOTHER_ACCOUNT("TOKEN_IS_MAPPED_TO_ANOTHER_ACCOUNT"),
        TOKEN_IS_REGISTERED_BY_ANOTHER_CUSTOMER("TOKEN_IS_REGISTERED_BY_ANOTHER_CUSTOMER"),
        TOKEN_IS_MAPPED_TO_ANOTHER_FI("TOKEN_IS_MAPPED_TO_ANOTHER_FI"),
        MAX_TOKENS_MAPPED("MAX_TOKENS_MAPPED");

        private final String value;

        ErrorCodeEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
