package com.gartavio.zelle.ui.termandconditions;

import com.zellepay.zelle.R;

/**
 * A legal document the app shows, with its title and text.
 */
public enum LegalDocument {
    TERMS_AND_CONDITIONS(R.string.legal_terms_title, R.string.legal_terms_text);

    final int title;
    final int text;

    LegalDocument(int title, int text) {
        this.title = title;
        this.text = text;
    }
}
