package lib.core.app.domain.usecase;

import com.gartavio.zelle.client.api.ZelleApi;

import javax.inject.Inject;

import io.reactivex.Completable;

/**
 * Registers a token of the user's with the network, so that money sent to it reaches them; a token another profile holds is refused with TOKEN_ALREADY_REGISTERED.
 */
public class RegisterTokenUseCase extends TokenRegistrationUseCase {

    @Inject
    RegisterTokenUseCase(ZelleApi api) {
        super(api);
    }

    @Override
    Completable request(String tokenId) {
        return api.registerToken(tokenId);
    }
}
