/*
 * Shows the fingerprint sign-in switch. It starts from the session's saved setting, and each
 * toggle writes the new value to the session first and then enables or disables fingerprint
 * through AccountRepository.
 */
package com.gartavio.zelle.ui.preferences;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.service.repository.AccountRepository;
import com.zellepay.zelle.R;

import javax.inject.Inject;

/**
 * Preferences: signing in with a fingerprint, saved with the backend.
 */
public class MyInfoPreferencesActivity extends ZelleBaseActivity {

    @Inject
    AccountRepository accountRepository;

    public static Intent createIntent(Context context) {
        return new Intent(context, MyInfoPreferencesActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info_preferences);
        // Injection must come before the listener below can fire, because the listener uses
        // accountRepository.
        getActivityComponent().inject(this);
        setupToolbar();
        SwitchCompat fingerprint = findViewById(R.id.preferences_fingerprint);
        // The initial state is set before the listener is attached, so loading the screen triggers
        // no repository call.
        fingerprint.setChecked(session.isFingerprintEnabled());
        fingerprint.setOnCheckedChangeListener((view, checked) -> {
            session.setFingerprintEnabled(checked);
            if (checked) {
                accountRepository.enableFingerprint();
            } else {
                accountRepository.disableFingerprint();
            }
        });
    }

    @Override
    public boolean showsBackButton() {
        return true;
    }
}
