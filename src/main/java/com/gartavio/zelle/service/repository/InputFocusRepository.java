/*
 * Keeps an ordered map from each field to its focus listener: registerFocusListener fills it,
 * attach sets every stored listener on its field, and detach sets each field's listener back to
 * null. A listener takes effect only if it is registered before attach.
 */
package com.gartavio.zelle.service.repository;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Holds a screen's focus listeners and sets them on their fields while the screen is attached.
 */
public class InputFocusRepository {

    private final Map<EditText, View.OnFocusChangeListener> listeners = new LinkedHashMap<>();

    @Inject
    InputFocusRepository() {
    }

    public void registerFocusListener(EditText field, View.OnFocusChangeListener listener) {
        // A second registration for the same field replaces the first.
        listeners.put(field, listener);
    }

    public void attach(Activity activity) {
        for (Map.Entry<EditText, View.OnFocusChangeListener> entry : listeners.entrySet()) {
            entry.getKey().setOnFocusChangeListener(entry.getValue());
        }
    }

    public void detach() {
        for (EditText field : listeners.keySet()) {
            field.setOnFocusChangeListener(null);
        }
    }
}
