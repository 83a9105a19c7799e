package com.gartavio.zelle.ui.enteramount;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.gartavio.zelle.AppTestCase;
import com.gartavio.zelle.model.TransactionType;
import com.zellepay.zelle.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class DefaultKeypadListenerTest extends AppTestCase {

    private View root;

    private void press(String... keys) {
        for (String key : keys) {
            ArrayList<View> found = new ArrayList<>();
            root.findViewsWithText(found, key, View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                if (((TextView) view).getText().toString().equals(key)) {
                    view.performClick();
                }
            }
        }
    }

    private String amount() {
        return ((TextView) root.findViewById(R.id.text_amount)).getText().toString();
    }

    @Test
    public void digitsAnOperationAndEqualsShowTheResultAndAmountsOverTheCapAreRefused() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        activity.setContentView(R.layout.activity_enter_amount);
        root = activity.getWindow().getDecorView();
        DefaultKeypadListener listener = new DefaultKeypadListener(root);
        listener.setMode(TransactionType.SEND);
        new ContactPresenter().register(root.findViewById(R.id.calculator_view_pager), listener);

        press("1", "2", "×", "3", "=");
        assertEquals("36.00", amount());
        assertEquals("36.00", ((TextView) root.findViewById(R.id.calculator_text)).getText().toString());

        press("×", "9", "9");
        assertEquals("3,564.00", amount());
        press("9");
        assertEquals("3,564.00", amount());
    }
}
