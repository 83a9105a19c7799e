package com.gartavio.zelle.ui.findcontact;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * Edit text that reports delete key presses while the field is empty, from a hardware key or
 * from the soft keyboard's key events, which its input connection passes on.
 */
public class DeletableEditText extends AppCompatEditText {

    private DeleteKeyListener deleteListener = null;

    public DeletableEditText(Context context) {
        super(context);
        // Every constructor installs the key listener, so a later setOnKeyListener call on this
        // view replaces it and stops the empty-field delete reports.
        installKeyListener();
    }

    public DeletableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        installKeyListener();
    }

    public DeletableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        installKeyListener();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        // The soft keyboard's key events pass through DeleteKeyInputConnection unchanged; the key
        // listener reports their delete presses.
        return new DeleteKeyInputConnection(super.onCreateInputConnection(editorInfo), true);
    }

    private int getTextLength() {
        // A null text counts as empty, so a delete on it is reported.
        return getText() == null ? 0 : getText().length();
    }

    // Hands the soft keyboard's key events on to the view, whose key listener reports a delete
    // press on the empty field once.
    private class DeleteKeyInputConnection extends InputConnectionWrapper {
        DeleteKeyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }
    }

    /**
     * Listener for delete key pressed events.
     */
    public interface DeleteKeyListener {
        void onDeleteKey();
    }

    public void setEditTextDeletePressed(DeleteKeyListener listener) {
        this.deleteListener = listener;
    }

    private void installKeyListener() {
        this.setOnKeyListener((view, i, keyEvent) -> {
            // The event is consumed only when a listener is set. Without one, it falls through to
            // default handling.
            // Only the down event counts, so one press reports once.
            if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN && getTextLength() == 0) {
                if (deleteListener != null) {
                    deleteListener.onDeleteKey();
                    return true;
                }
            }
            return false;
        });
    }

}
