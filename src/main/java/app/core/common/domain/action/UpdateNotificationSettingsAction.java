package app.core.common.domain.action;

import com.gartavio.zelle.ui.myinfo.NotificationSetting;

import io.reactivex.functions.Consumer;

/**
 * Saves a token's notification settings with the backend.
 */
public interface UpdateNotificationSettingsAction {

    void setNotificationSettings(NotificationSetting setting);

    /** Saves the setting given last; onSuccess gets the setting as the backend saved it. */
    void execute(Consumer<NotificationSetting> onSuccess, Consumer<Throwable> onError);

    /** Drops the answers of saves still under way. */
    void cancel();
}
