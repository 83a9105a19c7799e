package com.gartavio.zelle.ui.oauth;

import lib.core.common.util.Logger;

/**
 * Back on the bank token refresh screen: the refresh goes on, so that it always ends with a
 * reported outcome.
 */
final class BackPressHandler {

    private BackPressHandler() {
    }

    static void handle() {
        Logger.debug("Back ignored while the bank token refresh runs");
    }
}
