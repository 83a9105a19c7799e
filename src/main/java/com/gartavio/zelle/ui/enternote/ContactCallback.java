package com.gartavio.zelle.ui.enternote;

import com.gartavio.zelle.ui.findcontact.Contact;

/**
 * The note screen's recipient alerts, as it offers them to other parts of the app.
 */
class ContactCallback implements EnterNoteListener {

    private final EnterNoteActivity activity;

    ContactCallback(EnterNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showRecipientNameAlert(Contact contact) {
        activity.showRecipientNameAlert(contact);
    }

    @Override
    public void showSafeUserAlert(Contact contact) {
        activity.showSafeUserAlert(contact);
    }
}
