package com.gartavio.zelle.ui.myinfo;

import app.core.common.util.AccountUtils;

import com.gartavio.zelle.client.model.GetUserTokensResponse.TokenStatusEnum;
import com.gartavio.zelle.client.model.GetUserTokensResponse.TokenTypeEnum;

/**
 * One of the user's tokens (an email, a phone number or this device) as the backend lists it, with
 * the notifications the user gets on it. The locked and read-only flags are the backend's: a
 * locked notification can't be switched off.
 */
public class NotificationSetting {

    private String tokenId;
    private TokenTypeEnum type;
    private TokenStatusEnum status;
    private String value;
    private String title;
    private boolean primary;
    private boolean readOnly;
    private Boolean paymentActivity;
    private Boolean requestActivity;
    private Boolean accountUpdates;
    private boolean paymentActivityLocked;
    private boolean requestActivityLocked;
    private boolean accountUpdatesLocked;
    private boolean enabled = true;

    public String getTokenId() {
        return tokenId;
    }

    public TokenTypeEnum getType() {
        return type;
    }

    public TokenStatusEnum getStatus() {
        return status;
    }

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    /** The value as the user reads it: a phone number's ten digits as 555-777-0101, an email as it is. */
    public String getDisplayValue() {
        return type == TokenTypeEnum.PHONE ? AccountUtils.normalizePhone(value).replaceFirst("(\\d{3})(\\d{3})(\\d{4})", "$1-$2-$3") : value;
    }

    /** Registered with the network: money sent to the token reaches the user. */
    public boolean isRegistered() {
        return status == TokenStatusEnum.REGISTERED;
    }

    public boolean isPrimary() {
        return primary;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /** Whether the user gets notifications on this token at all (false while they are muted). */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean getPaymentActivity() {
        return paymentActivity;
    }

    public void setPaymentActivity(Boolean paymentActivity) {
        this.paymentActivity = paymentActivity;
    }

    public boolean isPaymentActivityLocked() {
        return paymentActivityLocked;
    }

    public Boolean getRequestActivity() {
        return requestActivity;
    }

    public void setRequestActivity(Boolean requestActivity) {
        this.requestActivity = requestActivity;
    }

    public boolean isRequestActivityLocked() {
        return requestActivityLocked;
    }

    public Boolean getAccountUpdates() {
        return accountUpdates;
    }

    public void setAccountUpdates(Boolean accountUpdates) {
        this.accountUpdates = accountUpdates;
    }

    public boolean isAccountUpdatesLocked() {
        return accountUpdatesLocked;
    }
}
