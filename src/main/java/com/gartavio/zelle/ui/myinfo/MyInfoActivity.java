/*
 * Shows the signed-in user's name, email and formatted phone number in the generic message layout,
 * reusing its continue button as a change-password link. The password screen is opened for a
 * result, and onActivityResult shows the message it returns when it ends with RESULT_OK.
 */
package com.gartavio.zelle.ui.myinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.core.common.util.AccountUtils;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.ui.password.MyInfoPasswordActivity;
import com.zellepay.zelle.R;

/**
 * The user's details: name, email and mobile number, and the way to change the password, whose
 * message is shown on return.
 */
public class MyInfoActivity extends ZelleBaseActivity {

    /**
     * onActivityResult matches this code to tell the password screen's result from any other.
     */
    private static final int REQUEST_CODE_PASSWORD = 1;

    public static Intent createIntent(Context context) {
        return new Intent(context, MyInfoActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Runs before session is read below.
        getActivityComponent().inject(this);
        setupToolbar();
        UserProfile profile = session.getUserProfile();
        ((TextView) findViewById(R.id.message_title)).setText(getString(R.string.my_info_name, profile.getFirstName(), profile.getLastName()));
        ((TextView) findViewById(R.id.message_body)).setText(getString(R.string.my_info_details, profile.getEmail(),
                AccountUtils.formatPhoneNumber(profile.getPhoneNumber())));
        TextView changePassword = findViewById(R.id.cta_continue);
        changePassword.setText(R.string.my_info_password_title);
        changePassword.setVisibility(TextView.VISIBLE);
        // The button is set visible here, while HomeScreenActivity uses the same layout and never
        // touches this view.
        changePassword.setOnClickListener(v -> startActivityForResult(MyInfoPasswordActivity.createIntent(this), REQUEST_CODE_PASSWORD));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PASSWORD && resultCode == RESULT_OK) {
            // On RESULT_OK the message extra is shown as it is. Any other result, such as leaving
            // with back, shows nothing.
            showMessage(data.getStringExtra("com.gartavio.zelle.extra.param.message"));
        }
    }

    @Override
    public boolean showsBackButton() {
        // Returns true so the base activity shows a back button on this screen.
        return true;
    }
}
