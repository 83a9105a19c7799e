package com.gartavio.zelle.ui.choose_email;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.zellepay.zelle.R;

/**
 * Where the user chooses the email they use with the app.
 */
public class ChooseEmailActivity extends ZelleBaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, ChooseEmailActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ((TextView) findViewById(R.id.message_title)).setText(R.string.choose_email_title);
    }
}
