package com.gartavio.zelle.ui.myinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.core.common.util.AccountUtils;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.UserProfile;
import com.zellepay.zelle.R;

/**
 * The user's details: name, email and mobile number.
 */
public class MyInfoActivity extends ZelleBaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, MyInfoActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        getActivityComponent().inject(this);
        setupToolbar();
        UserProfile profile = session.getUserProfile();
        ((TextView) findViewById(R.id.message_title)).setText(getString(R.string.my_info_name, profile.getFirstName(), profile.getLastName()));
        ((TextView) findViewById(R.id.message_body)).setText(getString(R.string.my_info_details, profile.getEmail(),
                AccountUtils.formatPhoneNumber(profile.getPhoneNumber())));
    }

    @Override
    public boolean showsBackButton() {
        return true;
    }
}
