package com.gartavio.zelle.ui.enternote;

import com.gartavio.zelle.ui.findcontact.Contact;

/**
 * The note screen's alerts before a payment to a recipient.
 */
public interface EnterNoteListener {

    void showRecipientNameAlert(Contact contact);

    void showSafeUserAlert(Contact contact);
}
