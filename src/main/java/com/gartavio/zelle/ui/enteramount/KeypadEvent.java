package com.gartavio.zelle.ui.enteramount;

/**
 * A key press: its kind and the text it enters (a digit, the point, an operator or an amount).
 */
public class KeypadEvent {

    private final KeypadKey key;
    private final String value;

    public KeypadEvent(KeypadKey key, String value) {
        this.key = key;
        this.value = value;
    }

    public KeypadKey getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
