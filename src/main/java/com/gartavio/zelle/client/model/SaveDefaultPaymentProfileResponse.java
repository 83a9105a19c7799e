package com.gartavio.zelle.client.model;

/**
 * The backend's answer to SaveDefaultPaymentProfileRequest; its arrival means the default was saved.
 */
public class SaveDefaultPaymentProfileResponse {
}
