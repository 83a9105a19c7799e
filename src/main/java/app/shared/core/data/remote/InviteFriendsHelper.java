package app.shared.core.data.remote;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.gartavio.zelle.client.api.ZelleApi;
import com.gartavio.zelle.common.firebase.CrashReporter;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.exception.ApiErrorParser;
import com.zellepay.zelle.R;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Invites people who are not on the network yet: a contact through the backend, or anyone by a
 * message the user sends themselves.
 */
public class InviteFriendsHelper {

    @Inject
    ZelleApi api;

    private final Activity activity;

    public InviteFriendsHelper(Activity activity) {
        this.activity = activity;
        ((ZelleApplication) activity.getApplication()).getAppComponent().inject(this);
    }

    /** @param message a personal message, or null for the network's own */
    public void sendInvite(String token, String message) {
        Map<String, Object> invite = new HashMap<>();
        invite.put("token", token);
        invite.put("message", message);
        api.sendInvite(invite)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> Toast.makeText(activity, R.string.invite_sent, Toast.LENGTH_SHORT).show(), e -> {
                    CrashReporter.report(e);
                    Toast.makeText(activity, "ALREADY_ENROLLED".equals(ApiErrorParser.parse(activity, e).getCode())
                            ? activity.getString(R.string.invite_already_enrolled) : ApiErrorParser.getMessage(activity, e),
                            Toast.LENGTH_LONG).show();
                });
    }

    /**
     * The user sends the usual invitation through any app they pick; the one caller gives no token
     * and no message.
     */
    public void inviteFriends(String token, String message) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.invite_friends_message)),
                activity.getString(R.string.my_account_invite_friends_primary)));
    }
}
