package com.gartavio.zelle.ui.enroll.token_take_over;

/**
 * Why the backend refused a token for a payment profile; UNKNOWN for any other failure.
 */
public enum TokenErrorCode {
    TOKEN_IS_MAPPED_TO_ANOTHER_ACCOUNT,
    TOKEN_IS_REGISTERED_BY_ANOTHER_CUSTOMER,
    TOKEN_IS_MAPPED_TO_ANOTHER_FI,
    MAX_TOKENS_MAPPED,
    TOKEN_ALREADY_ENROLLED,
    UNKNOWN
}
