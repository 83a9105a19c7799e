/*
 * Builds the legal disclosure screen and checks that its continue button starts disabled. Ticking
 * the terms checkbox and pressing the button must start bank choice.
 */
package com.gartavio.zelle.ui.get_started;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.gartavio.zelle.AppTestCase;
import com.gartavio.zelle.ui.bank.ChooseBankActivity;
import com.zellepay.zelle.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LegalDisclosureActivityTest extends AppTestCase {

    @Test
    public void acceptingTheTermsGoesOnToChooseTheBank() {
        LegalDisclosureActivity activity = Robolectric.buildActivity(LegalDisclosureActivity.class).setup().get();
        // The button is disabled until the checkbox is ticked.
        assertFalse(activity.findViewById(R.id.legal_disclosure_primary_cta).isEnabled());

        // One click ticks the box and enables the button.
        activity.findViewById(R.id.legal_disclosure_legal_checkbox).performClick();
        activity.findViewById(R.id.legal_disclosure_primary_cta).performClick();

        // The started intent is read directly, so the start happens during the click.
        assertEquals(ChooseBankActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
