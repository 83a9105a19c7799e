/*
 * Feeds hand-written XML strings to the relationship and secure-message parsers, then checks the
 * fields they fill in. The inputs mix comments, entities, unquoted values, namespaced and
 * self-closing tags, end-tag text inside values and repeated attributes. Two malformed inputs must
 * make the message parser report failure.
 */
package com.syvitec.mobilesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import com.syvitec.utilities.DataPool;

import org.junit.Test;

/** The relationship and secure-message XML that the core hands over, parsed into their objects. */
public class XfaXmlTest {

    @Test
    public void relationshipsParseWithCommentsBreaksAndEntities() {
        // The first element has an unquoted attribute value and escaped entities; the second has a
        // child element inside it, and there is a comment before both.
        String xml = "<Associations><!-- two relationships -->"
                + "<Association id=\"r1\" name=\"Bank &amp; Trust &lt;US&gt;\" expires=\"4102488000\" numTransactions=3"
                + " enabled=\"false\" status=\"2\" help=\"Call &quot;us&quot;\"/>"
                + "<Association id=\"r2\" name=\"Credit Union\" created=\"01-02-2020\"><br/></Association></Associations>";
        Map<String, XfaRelationship> relationships = new HashMap<>();
        // Fills the map keyed by each element's id attribute, drawing parser objects from the
        // given pool.
        XfaRelationship.fromString(xml, new DataPool<>(), relationships);

        XfaRelationship first = relationships.get("r1");
        assertEquals("Bank & Trust <US>", first.getName());
        assertEquals("Call \"us\"", first.getDetails());
        // The unquoted value 3 is read like a quoted one.
        assertEquals(3, first.getSecureMsgTotal());
        assertFalse(first.isEnabled());
        assertEquals(2, first.getRelationshipStatus());
        // Only the end of the formatted expiration string is checked, so the exact format of its
        // beginning is not fixed by the test.
        assertTrue(first.getExpirationTime().endsWith("-2100"));
        assertEquals("01-02-2020", relationships.get("r2").getCreationTime());
    }

    @Test
    public void endTagTextInAValueAndNamespacedSelfClosingTagsParse() {
        Map<String, XfaRelationship> relationships = new HashMap<>();
        // "/Associations" appears inside an attribute value and must not end the list, and the
        // prefixed self-closing x:br must be skipped.
        XfaRelationship.fromString("<Associations><Association id=\"r1\" help=\"see /Associations\"><x:br/></Association></Associations>",
                new DataPool<>(), relationships);
        assertEquals("see /Associations", relationships.get("r1").getDetails());
    }

    @Test
    public void secureMessageParsesAttributesAndSelectOptions() {
        XfaSecureMessage message = new XfaSecureMessage();
        // Both selectOption attributes are kept, giving a count of 2, and type 4 must come back as
        // the select type.
        assertTrue(message.fromString("<Transactions><TransactionItem id=\"t7\" soid=\"r1\" type=\"4\""
                + " msgText=\"Pay $5 to Ann &amp; Bo?\" rspCode=0 buttonText=\"Approve\" declineButtonText=\"Decline\""
                + " waitForInform=\"true\" selectOption=\"card\" selectOption=\"bank\">12</TransactionItem></Transactions>"));

        assertEquals("t7", message.getSecureMsgId());
        assertEquals("r1", message.getRelationshipId());
        assertEquals(XfaSecureMessage.XFA_SECURE_MSG_TYPE_SELECT, message.getSecureMsgType());
        assertEquals("Pay $5 to Ann & Bo?", message.getMsgText());
        assertEquals("Decline", message.getCancelButtonText());
        assertTrue(message.getWaitForInformAck());
        assertEquals(2, message.getSelectOptionCount());
    }

    @Test
    public void malformedXmlLeavesTheMessageUnparsed() {
        // An unclosed quote in the first input and a space after '=' in the second each make
        // fromString return false.
        assertFalse(new XfaSecureMessage().fromString("<Transactions><TransactionItem id=\"t7></Transactions>"));
        assertFalse(new XfaSecureMessage().fromString("<Transactions><TransactionItem id= \"t7\">12</TransactionItem></Transactions>"));
    }
}
