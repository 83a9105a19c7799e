package com.gartavio.zelle.ui.splash;

/**
 * The steps of start-up, in the order SplashInitializer goes through them.
 */
public enum SplashState {
    UNINITIALIZED,
    PROVIDER_INSTALLER,
    INITIALIZING_MIXPANEL,
    CHECKING_VERSION,
    UPDATE_REQUIRED,
    CHECKING_PERMISSIONS,
    FIRST_RUN_PROMPT_PERMISSION,
    MISSING_REQUIRED_PERMISSIONS,
    PROMPT_FOR_LOCATION_PERMISSION,
    INITIALIZED
}
