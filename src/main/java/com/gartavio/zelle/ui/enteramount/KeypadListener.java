package com.gartavio.zelle.ui.enteramount;

import android.view.View;

/**
 * Takes the key presses of a keypad.
 */
public interface KeypadListener {
    void onKeypadClick(KeypadEvent event, View keypadButtonView);
}
