package com.gartavio.zelle.ui.enteramount;

/**
 * The kinds of key on the amount keypads; each key names its kind in its android:tag.
 */
public enum KeypadKey {
    KEY_NUMERIC,
    KEY_POINT,
    KEY_DELETE,
    KEY_QUICK_AMOUNT,
    KEY_CALCULATOR,
    KEY_EQUALS,
    SHOW_CALCULATOR,
    HIDE_CALCULATOR
}
