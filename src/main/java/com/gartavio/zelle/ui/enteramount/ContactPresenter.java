/*
 * Finds the key views inside a keypad layout by their String tags and routes each press to a
 * listener as a KeypadEvent. It keeps the wired views for each listener so unregister can later
 * clear their click handlers.
 */
package com.gartavio.zelle.ui.enteramount;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Connects a keypad's keys to a listener: each view under the keypad whose tag names a KeypadKey
 * reports its presses as events carrying the key's text.
 */
public class ContactPresenter {

    /**
     * For each registered listener, the key views whose handlers it set.
     */
    private final Map<KeypadListener, List<View>> keys = new HashMap<>();

    public void register(ViewGroup keypad, KeypadListener listener) {
        List<View> found = new ArrayList<>();
        collect(keypad, found);
        for (View key : found) {
            // The tag must be the exact name of a KeypadKey, as "KEY_POINT" gives KEY_POINT; any
            // other String makes valueOf throw.
            KeypadKey kind = KeypadKey.valueOf((String) key.getTag());
            // The event text is the key's label when the key is a TextView, and an empty string
            // for any other view.
            key.setOnClickListener(v -> listener.onKeypadClick(
                    new KeypadEvent(kind, v instanceof TextView ? ((TextView) v).getText().toString() : ""), v));
        }
        // Registering the same listener again replaces its stored list with the new one.
        keys.put(listener, found);
    }

    public void unregister(KeypadListener listener) {
        // An unknown listener yields null and nothing is changed.
        List<View> found = keys.remove(listener);
        if (found != null) {
            for (View key : found) {
                key.setOnClickListener(null);
            }
        }
    }

    private static void collect(ViewGroup group, List<View> found) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A String-tagged view counts as a key and its children are not searched; an untagged
            // group is searched recursively.
            if (child.getTag() instanceof String) {
                found.add(child);
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child, found);
            }
        }
    }
}
