package com.gartavio.zelle.client.model;

import com.gartavio.zelle.ui.myinfo.NotificationSetting;

import java.util.List;

/**
 * The user's tokens (email, phone, device), each with its notification settings.
 */
public class GetUserTokensResponse {

    public enum TokenTypeEnum {
        EMAIL,
        PHONE,
        DEVICE
    }

    public enum TokenStatusEnum {
        PENDING_VERIFICATION,
        PENDING_REGISTRATION,
        REGISTERED
    }

    private List<NotificationSetting> tokens;

    public List<NotificationSetting> getTokens() {
        return tokens;
    }
}
