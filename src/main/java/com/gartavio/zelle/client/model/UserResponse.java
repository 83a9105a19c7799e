package com.gartavio.zelle.client.model;

/**
 * The backend's answer to a change of the user's account, such as their password; the app reads
 * nothing from it.
 */
public class UserResponse {
}
