/*
 * Launches the amount screen for a send to one contact, turns its calculator pager to the
 * operations page, and types expressions with that page's keys. After each step it checks the
 * amount line and the calculator line.
 */
package com.gartavio.zelle.ui.enteramount;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.gartavio.zelle.AppTestCase;
import com.gartavio.zelle.model.TransactionType;
import com.gartavio.zelle.ui.findcontact.Contact;
import com.zellepay.zelle.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DefaultKeypadListenerTest extends AppTestCase {

    private EnterAmountActivity activity;

    /** Presses keys of the operations pad, where the calculator line shows. */
    private void press(String... keys) {
        // Passes the operations layout as the container to the inherited key-press helper, so the
        // keys pressed are the ones on this page.
        press(activity.findViewById(R.id.layout_operations), keys);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void anExpressionTypedOnTheOperationsPadShowsItsResultAndAmountsOverTheCapAreRefused() throws Exception {
        activity = launch(EnterAmountActivity.createIntent(RuntimeEnvironment.getApplication(), TransactionType.SEND,
                new Contact("Sam", "sam@example.com", null, null)));
        ((ViewPager) activity.findViewById(R.id.calculator_view_pager)).setCurrentItem(2, false);

        // 12 + 8 = gives 20, shown with two decimals in both lines.
        press("1", "2", "+", "8", "=");
        assertEquals("20.00", text(R.id.text_amount));
        assertEquals("20.00", text(R.id.calculator_text));

        // The result 20 stays as the left operand, so 20 × 99 shows 1,980.00 with a grouping
        // comma, and no = is pressed.
        press("×", "9", "9");
        assertEquals("1,980.00", text(R.id.text_amount));
        // Another 9 would make 20 × 999 = 19,980.00, but the amount stays 1,980.00, which shows
        // that this key is refused.
        press("9");
        assertEquals("1,980.00", text(R.id.text_amount));
    }
}
