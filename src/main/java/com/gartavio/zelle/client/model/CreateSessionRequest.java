package com.gartavio.zelle.client.model;

/**
 * Asks the backend for a new session in place of the one whose token it names.
 */
public class CreateSessionRequest {

    private String token;
    private boolean forgotPassword;

    public void setToken(String token) {
        this.token = token;
    }

    public void setForgotPassword(boolean forgotPassword) {
        this.forgotPassword = forgotPassword;
    }
}
