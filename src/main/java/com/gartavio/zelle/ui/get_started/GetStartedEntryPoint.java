package com.gartavio.zelle.ui.get_started;

/**
 * Why GetStartedActivity was opened, when not from start-up.
 */
public enum GetStartedEntryPoint {
    PASSWORD_UPDATED
}
