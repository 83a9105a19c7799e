package com.gartavio.zelle.model.account;

import java.io.Serializable;

/**
 * A token (the user's email or phone number) that receives money into one of their accounts.
 */
public class PaymentProfile implements Serializable {

    /** The email or phone number that the profile is known by. */
    public static class Token implements Serializable {
        private String value;

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    private String id;
    private Token token;
    private boolean preferred;

    public String getId() {
        return id;
    }

    public Token getToken() {
        return token;
    }

    /** The user's default profile, where money sent to them goes unless they choose another. */
    public boolean isPreferred() {
        return preferred;
    }
}
