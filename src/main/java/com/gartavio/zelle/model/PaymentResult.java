/*
 * Read-only view of a backend outcome: an id, a three-way status, and a finer status code with a
 * review message; no constructor or setter here assigns the fields.
 */
package com.gartavio.zelle.model;

/**
 * Where a payment, request or split stands on the backend.
 */
public class PaymentResult {

    public enum StatusEnum {
        SUCCESS,
        FAILED,
        IN_PROGRESS
    }

    private String id;
    private StatusEnum status;
    private String statusCode;
    private String reviewMessage;

    public String getId() {
        return id;
    }

    public StatusEnum getStatus() {
        return status;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getReviewMessage() {
        return reviewMessage;
    }
}
