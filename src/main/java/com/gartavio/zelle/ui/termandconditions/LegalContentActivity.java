/*
 * Shows the title and text of the LegalDocument carried in the intent. The LegalContentType extra
 * decides whether a back arrow appears. createIntent puts both extras under the keys that onCreate
 * and showsBackButton read.
 */
package com.gartavio.zelle.ui.termandconditions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.zellepay.zelle.R;

/**
 * Shows a legal document; from the account settings it has a back arrow, during enrollment the
 * user returns with the back key.
 */
public class LegalContentActivity extends ZelleBaseActivity {

    /** Where the document was opened from. */
    public enum LegalContentType {
        ENROLLMENT,
        ACCOUNT
    }

    private static final String EXTRA_TYPE = "EXTRA_LEGAL_CONTENT_TYPE";
    private static final String EXTRA_DOCUMENT = "EXTRA_LEGAL_DOCUMENT";

    public static Intent createIntent(Context context, LegalContentType type, LegalDocument document) {
        return new Intent(context, LegalContentActivity.class).putExtra(EXTRA_TYPE, type).putExtra(EXTRA_DOCUMENT, document);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Both enums travel as Serializable extras. The document's fields are string resource ids,
        // so setText looks up the text in resources.
        LegalDocument document = (LegalDocument) getIntent().getSerializableExtra(EXTRA_DOCUMENT);
        ((TextView) findViewById(R.id.message_title)).setText(document.title);
        ((TextView) findViewById(R.id.message_body)).setText(document.text);
        setupToolbar();
    }

    @Override
    public boolean showsBackButton() {
        // Enum constants keep their identity through serialization, so == works. With no type
        // extra this is null and no arrow is shown.
        return getIntent().getSerializableExtra(EXTRA_TYPE) == LegalContentType.ACCOUNT;
    }
}
