package com.gartavio.zelle.service.repository;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The user's account: settings, password, profile and input helpers that screens share.
 */
@Singleton
public class AccountRepository {

    @Inject
    AccountRepository() {
    }
}
