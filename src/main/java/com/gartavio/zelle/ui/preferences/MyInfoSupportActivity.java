/*
 * Shows the support section on the shared message layout. It sets the title and the body text, and
 * turns the continue button into a visible button that opens the dialer with the support number.
 */
package com.gartavio.zelle.ui.preferences;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.zellepay.zelle.R;

/**
 * How to reach support, with a button that dials it.
 */
public class MyInfoSupportActivity extends ZelleBaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, MyInfoSupportActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setupToolbar();
        ((TextView) findViewById(R.id.message_title)).setText(R.string.my_account_support);
        ((TextView) findViewById(R.id.message_body)).setText(R.string.my_info_support_body);
        TextView call = findViewById(R.id.cta_continue);
        call.setText(R.string.enrollment_delink_error_contact_support_cta);
        call.setVisibility(TextView.VISIBLE);
        // ACTION_DIAL only fills in the number in the dialer, so the user still has to place the
        // call.
        call.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.call_support_number)))));
    }

    @Override
    public boolean showsBackButton() {
        return true;
    }
}
