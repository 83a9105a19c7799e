package app.shared.core.data.remote;

import android.app.Activity;
import android.widget.Toast;

import com.gartavio.zelle.client.api.ZelleApi;
import com.gartavio.zelle.common.firebase.CrashReporter;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.zellepay.zelle.R;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Invites someone who is not on the network yet, through the backend.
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
                .subscribe(() -> Toast.makeText(activity, R.string.invite_sent, Toast.LENGTH_SHORT).show(),
                        e -> CrashReporter.report(e));
    }
}
