package com.gartavio.zelle.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import butterknife.ButterKnife;

import com.gartavio.zelle.exception.InvalidTextInputException;

/**
 * A text field that checks its text: a valid text shows a tick at its end, an invalid one the
 * checker's error.
 */
public class LoadingEditText extends AppCompatEditText {

    /** Checks a field's text, throwing when it is not valid. */
    public interface Validator {
        void validate(String text) throws InvalidTextInputException;
    }

    Drawable validDrawable;

    public LoadingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(this);
    }

    /** @return whether the text passed the check */
    public boolean validate(Validator validator) {
        try {
            validator.validate(getText().toString());
            setError(null);
            // Once an error has shown, TextView puts back at the end what was there before it,
            // over any drawable set later; clearing them all first starts afresh.
            setCompoundDrawablesRelative(null, null, null, null);
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, validDrawable, null);
            return true;
        } catch (InvalidTextInputException e) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            setError(e.getMessage());
            return false;
        }
    }
}
