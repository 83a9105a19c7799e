package app.core.common.util;

/**
 * What made a FieldValidator check its field.
 */
public enum FocusSource {
    TEXT_CHANGED,
    FOCUS_LOST
}
