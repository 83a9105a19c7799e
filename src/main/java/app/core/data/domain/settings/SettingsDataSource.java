/*
 * Saves notification settings. setNotificationSettings stores one setting. execute sends that
 * setting's three flags under its token id, on an IO thread, and answers on the main thread.
 * cancel drops every save still tracked. execute reads the stored setting, so it throws
 * NullPointerException if no setting was set first.
 */
package app.core.data.domain.settings;

import app.core.common.domain.action.UpdateNotificationSettingsAction;

import com.gartavio.zelle.client.api.ZelleApi;
import com.gartavio.zelle.ui.myinfo.NotificationSetting;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's notification settings on the backend: saves those of one token at a time.
 */
public class SettingsDataSource implements UpdateNotificationSettingsAction {

    private final ZelleApi api;
    /**
     * Holds each save's subscription so cancel can drop them all at once.
     */
    private final CompositeDisposable saves = new CompositeDisposable();
    private NotificationSetting setting;

    @Inject
    SettingsDataSource(ZelleApi api) {
        this.api = api;
    }

    @Override
    public void setNotificationSettings(NotificationSetting setting) {
        this.setting = setting;
    }

    @Override
    public void execute(Consumer<NotificationSetting> onSuccess, Consumer<Throwable> onError) {
        // The api call receives a map of the three flags under these keys.
        Map<String, Object> settings = new HashMap<>();
        settings.put("paymentActivity", setting.getPaymentActivity());
        settings.put("requestActivity", setting.getRequestActivity());
        settings.put("accountUpdates", setting.getAccountUpdates());
        saves.add(api.updateNotificationSettings(setting.getTokenId(), settings)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError));
    }

    @Override
    public void cancel() {
        // clear, unlike dispose, leaves the container usable, so later execute calls are still
        // tracked.
        saves.clear();
    }
}
