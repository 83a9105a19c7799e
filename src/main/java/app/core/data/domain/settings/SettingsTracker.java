package app.core.data.domain.settings;

/**
 * Tracks changes to the notification settings; the settings screen holds one but reports nothing
 * through it yet.
 */
public class SettingsTracker {
}
