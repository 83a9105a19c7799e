package app.common.core.util;

import android.text.Editable;

/**
 * Cuts the watched text to its maximum length.
 */
public class LengthLimitWatcher extends AfterTextChangedWatcher {

    private final int max;

    public LengthLimitWatcher(int max) {
        this.max = max;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > max) {
            s.delete(max, s.length());
        }
    }
}
