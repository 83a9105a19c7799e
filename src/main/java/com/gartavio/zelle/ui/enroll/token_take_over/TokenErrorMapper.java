package com.gartavio.zelle.ui.enroll.token_take_over;

import com.gartavio.zelle.exception.ApiErrorParser;

/**
 * Reads the token error out of a failed payment-profile call; never null.
 */
public final class TokenErrorMapper {

    private TokenErrorMapper() {
    }

    public static TokenErrorCode map(Throwable error) {
        String code = ApiErrorParser.parse(null, error).getCode();
        for (TokenErrorCode value : TokenErrorCode.values()) {
            if (value.name().equals(code)) {
                return value;
            }
        }
        return TokenErrorCode.UNKNOWN;
    }
}
