package com.gartavio.zelle.ui.accountui;

import com.gartavio.zelle.model.UserProfile;

/**
 * A screen that shows the user's profile.
 */
interface ProfileView {
    void showProfile(UserProfile profile);
}
