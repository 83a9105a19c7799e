package com.gartavio.zelle.client.model;

/**
 * The backend's answer to SaveDefaultSendingAccountRequest; its arrival means the default was saved.
 */
public class SaveDefaultSendingAccountResponse {
}
