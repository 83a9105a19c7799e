/*
 * Shows an invite for the contact passed as a parcelable extra. onCreate fills the recipient and
 * message text, and onInviteClicked sends that text to the contact's token and closes the screen.
 */
package com.gartavio.zelle.ui.findcontact;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import app.shared.core.data.remote.InviteFriendsHelper;

import butterknife.ButterKnife;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.zellepay.zelle.R;

/**
 * Invites the contact given in the intent, who is not on the network yet.
 */
public class InviteUserActivity extends ZelleBaseActivity {

    TextView recipient;
    TextView inviteBody;
    Button ctaInvite;

    private Contact contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_user);
        ButterKnife.bind(this);
        // The extra must be present, because contact is dereferenced just below and again when the
        // invite is sent.
        contact = getIntent().getParcelableExtra("com.gartavio.zelle.extra.param.contact");
        recipient.setText(contact.getDisplayName());
        inviteBody.setText(getString(R.string.invite_user_body, contact.getDisplayName()));
    }

    public void onInviteClicked() {
        // Sends the body as it is currently shown in the view, then finishes, so back does not
        // return here.
        new InviteFriendsHelper(this).sendInvite(contact.getToken(), inviteBody.getText().toString());
        finish();
    }
}
