/*
 * Home screen that reuses the generic message layout and only sets its title. createIntent builds
 * a plain intent with no extras.
 */
package com.gartavio.zelle.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.zellepay.zelle.R;

/**
 * The app's home, where finished flows return.
 */
public class HomeScreenActivity extends ZelleBaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, HomeScreenActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the shared activity_message layout, and only message_title is filled here.
        setContentView(R.layout.activity_message);
        ((TextView) findViewById(R.id.message_title)).setText(R.string.home_title);
    }
}
