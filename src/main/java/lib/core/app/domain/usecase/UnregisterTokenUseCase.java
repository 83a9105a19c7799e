package lib.core.app.domain.usecase;

import com.gartavio.zelle.client.api.ZelleApi;

import javax.inject.Inject;

import io.reactivex.Completable;

/**
 * Unregisters a token of the user's: money sent to it no longer reaches them.
 */
public class UnregisterTokenUseCase extends TokenRegistrationUseCase {

    @Inject
    UnregisterTokenUseCase(ZelleApi api) {
        super(api);
    }

    @Override
    Completable request(String tokenId) {
        return api.unregisterToken(tokenId);
    }
}
