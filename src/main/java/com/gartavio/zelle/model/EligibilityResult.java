package com.gartavio.zelle.model;

/**
 * What a flow may do with a recipient: go on, invite them, or nothing.
 */
public enum EligibilityResult {
    OK,
    INVITE,
    BLOCK
}
