package shared.app.core.domain.interactor;

import com.gartavio.zelle.client.api.ZelleApi;
import com.gartavio.zelle.client.model.SessionResponse;

import java.util.Collections;

import javax.inject.Inject;

import io.reactivex.schedulers.Schedulers;
import lib.core.common.util.Logger;

/**
 * Reports the user's profile status, such as an enrollment that is now complete, to the backend.
 */
public class ProfileStatusHandler {

    private final ZelleApi api;

    @Inject
    ProfileStatusHandler(ZelleApi api) {
        this.api = api;
    }

    public void updateProfileStatus(SessionResponse.ProfileStatusEnum status) {
        api.updateProfileStatus(Collections.singletonMap("status", status.name()))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> { }, e -> Logger.logError("Profile status not saved", e));
    }
}
