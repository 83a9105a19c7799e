/*
 * Carries a new user's first and last name, email and password to the backend. All four are set
 * once in the constructor and cannot change afterwards.
 */
package com.gartavio.zelle.client.model;

/**
 * The details that complete a new user's account.
 */
public class UserInfoRequest {

    private final String firstName;
    private final String lastName;
    private final String email;
    private final String password;

    public UserInfoRequest(String firstName, String lastName, String email, String password) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.password = password;
    }
}
