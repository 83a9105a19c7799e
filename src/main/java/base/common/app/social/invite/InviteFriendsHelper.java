package base.common.app.social.invite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zellepay.zelle.R;

/**
 * Invites people to Zelle: by text to a phone number, by mail to an email address, or through any
 * app the user picks when no token is given.
 */
public class InviteFriendsHelper {

    private final Activity activity;

    public InviteFriendsHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param token the invitee's email or phone number, or null
     * @param message the invitation's text, or null for the usual one
     */
    public void inviteFriends(String token, String message) {
        String text = message != null ? message : activity.getString(R.string.invite_friends_message);
        Intent intent;
        if (token == null) {
            intent = Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text),
                    activity.getString(R.string.my_account_invite_friends_primary));
        } else {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse((token.contains("@") ? "mailto:" : "smsto:") + token))
                    .putExtra(token.contains("@") ? Intent.EXTRA_TEXT : "sms_body", text);
        }
        activity.startActivity(intent);
    }
}
