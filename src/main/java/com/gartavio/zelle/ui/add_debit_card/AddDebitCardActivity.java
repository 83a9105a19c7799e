package com.gartavio.zelle.ui.add_debit_card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.zellepay.zelle.R;

/**
 * Where a debit card is added, during enrollment or from the account settings.
 */
public class AddDebitCardActivity extends ZelleBaseActivity {

    public enum EntryMode {
        ENROLLMENT,
        ACCOUNT
    }

    public static Intent createIntent(Context context, EntryMode mode) {
        return new Intent(context, AddDebitCardActivity.class).putExtra("EXTRA_ENTRY_MODE", mode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ((TextView) findViewById(R.id.message_title)).setText(R.string.add_debit_card_title);
    }
}
