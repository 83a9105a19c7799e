/*
 * Builds a chip field in a bare Robolectric activity, adds three contacts as chips and sends
 * delete key events to its inner text field. A delete on the empty field must remove exactly one
 * chip, and a delete while text is present must remove none.
 */
package com.gartavio.zelle.ui.findcontact;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;

import com.gartavio.zelle.AppTestCase;
import com.zellepay.zelle.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChipEditViewTest extends AppTestCase {

    @Test
    public void aDeleteKeyPressOnTheEmptyFieldRemovesOneChip() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The chip theme goes on the activity before the view is built, because the view takes
        // this activity as its context.
        activity.setTheme(R.style.AppTheme_Chips);
        ChipEditView chips = new ChipEditView(activity);
        chips.addContact(new Contact("Ann", "ann@example.com", null, null));
        chips.addContact(new Contact("Bo", "bo@example.com", null, null));
        chips.addContact(new Contact("Cy", "cy@example.com", null, null));
        EditText field = chips.findViewById(R.id.edit_text);

        // A down and up pair of delete events on the empty field takes three chips down to two.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals(2, chips.getAddedContacts().size());

        // With "b" in the field, a delete press acts on the text and leaves the count at two.
        field.setText("b");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals(2, chips.getAddedContacts().size());
    }
}
