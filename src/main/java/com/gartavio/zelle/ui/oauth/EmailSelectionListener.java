package com.gartavio.zelle.ui.oauth;

import java.util.List;

/**
 * Told which of the listed emails the user chose, or null when they chose none.
 */
public interface EmailSelectionListener {
    void onEmailSelected(List<String> emails, String selectedEmail);
}
