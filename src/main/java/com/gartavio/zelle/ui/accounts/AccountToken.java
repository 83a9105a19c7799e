package com.gartavio.zelle.ui.accounts;

import com.gartavio.zelle.ui.myinfo.NotificationSetting;

/**
 * A token row of the debit card screen: the token, and whether a request about it is under way.
 */
class AccountToken {
    private final NotificationSetting notificationSetting;
    private boolean loading;

    AccountToken(NotificationSetting notificationSetting, boolean loading) {
        this.notificationSetting = notificationSetting;
        this.loading = loading;
    }

    NotificationSetting getNotificationSetting() {
        return notificationSetting;
    }

    boolean isLoading() {
        return loading;
    }

    void setLoading(Boolean loading) {
        this.loading = loading;
    }
}
