package com.gartavio.zelle.ui.accountui;

import com.gartavio.zelle.common.firebase.CrashReporter;
import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.service.repository.AccountRepository;

import java.io.IOException;

import javax.inject.Inject;

import lib.core.app.domain.usecase.FetchTokensUseCase;
import retrofit2.HttpException;

/**
 * Loads the user's profile for the account screen, and logs the user out.
 */
class MyAccountPresenter {

    private final AccountRepository accountRepository;
    private final SessionManager session;
    private final FetchTokensUseCase fetchTokensUseCase;
    private ProfileView view;

    @Inject
    MyAccountPresenter(AccountRepository accountRepository, SessionManager session, FetchTokensUseCase fetchTokensUseCase) {
        this.accountRepository = accountRepository;
        this.session = session;
        this.fetchTokensUseCase = fetchTokensUseCase;
    }

    void attachView(ProfileView view) {
        this.view = view;
    }

    /**
     * Shows the profile the session holds at once, then the backend's when it answers; fetches the
     * user's tokens into the session for the settings screens opened from here.
     */
    void loadProfile() {
        view.showProfile(session.getUserProfile());
        accountRepository.getProfile().subscribe(profile -> {
            session.saveUserProfile(profile);
            view.showProfile(profile);
        }, e -> CrashReporter.report(e, HttpException.class, IOException.class));
        fetchTokensUseCase.fetch().subscribe(tokens -> { },
                e -> CrashReporter.report(e, HttpException.class, IOException.class));
    }

    /** The session ends on the backend, then here; sign-in starts again either way. */
    void logout(String sessionToken) {
        accountRepository.logout(sessionToken).subscribe(session::navigateBack, e -> {
            CrashReporter.report(e, HttpException.class, IOException.class);
            session.navigateBack();
        });
    }
}
