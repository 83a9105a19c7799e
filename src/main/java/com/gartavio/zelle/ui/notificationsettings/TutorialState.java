package com.gartavio.zelle.ui.notificationsettings;

/**
 * The notification help opens by itself the first time the settings are shown while the app runs.
 */
final class TutorialState {

    private static boolean shown;

    private TutorialState() {
    }

    static synchronized boolean shouldShowTutorial() {
        boolean show = !shown;
        shown = true;
        return show;
    }
}
