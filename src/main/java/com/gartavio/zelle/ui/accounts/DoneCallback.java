package com.gartavio.zelle.ui.accounts;

/**
 * Told when the user has picked an account in a list that closes after the choice.
 */
interface DoneCallback {
    void onDone();
}
