package com.gartavio.zelle.ui.findcontact;

import java.util.TimerTask;

/**
 * Looks up a typed email once typing has paused; runs on the timer's thread and hands over to the
 * screen's.
 */
class SearchTask extends TimerTask {

    private final ContactsListSplitActivity activity;
    private final String query;

    SearchTask(ContactsListSplitActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> activity.loadContacts(query));
    }
}
