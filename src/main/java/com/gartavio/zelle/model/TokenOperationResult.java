/*
 * Immutable record of a token refusal: the error code, the account and the token are set once in
 * the constructor, and only the code is exposed by a getter.
 */
package com.gartavio.zelle.model;

import com.gartavio.zelle.model.account.ReceivingAccount;
import com.gartavio.zelle.ui.enroll.token_take_over.TokenErrorCode;

/**
 * A token the backend refused for an account, and why.
 */
public class TokenOperationResult {

    private final TokenErrorCode code;
    private final ReceivingAccount account;
    private final String token;

    public TokenOperationResult(TokenErrorCode code, ReceivingAccount account, String token) {
        this.code = code;
        this.account = account;
        this.token = token;
    }

    public TokenErrorCode getCode() {
        return code;
    }
}
