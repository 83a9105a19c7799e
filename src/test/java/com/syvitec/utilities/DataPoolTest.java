/*
 * Checks that pooled objects are handed out again. DataPool gives a deleted object back, cleared,
 * before it makes a new one. XmlMessage.init followed by a second decode reuses the first decode's
 * element objects, and their attribute values are still read correctly.
 */
package com.syvitec.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.syvitec.utilities.xml.XmlElement;
import com.syvitec.utilities.xml.XmlMessage;
import com.syvitec.utilities.xml.XmlParser;

import org.junit.Test;

public class DataPoolTest {

    @Test
    public void deletedObjectsAreHandedOutAgainCleared() {
        DataPool<XmlElement> pool = new DataPool<>();
        XmlElement first = pool.newObject(XmlElement.class);
        first.elementName.append("old");
        // Returns the element to the pool with its name still holding "old".
        pool.deleteObject(first);

        XmlElement again = pool.newObject(XmlElement.class);
        assertSame(first, again);
        // The reused element comes back with an empty name, so the pool clears it on reuse.
        assertEquals("", again.elementName.toString());
        // The pool is empty again, so the next request makes a new object.
        assertNotSame(again, pool.newObject(XmlElement.class));
    }

    @Test
    public void aNewMessageReusesTheLastOnesElements() {
        XmlParser parser = new XmlParser();
        XmlMessage message = new XmlMessage();
        StringBuilder xml = new StringBuilder("<a><b x=\"1\"/></a>");
        parser.decodeXmlMessage(xml, xml.length(), message);
        XmlElement root = message.xmlBodies.get(0);
        XmlElement child = root.subElements.get(0);

        // Resets the message, so the next decode refills the same root and child objects.
        message.init();
        parser.decodeXmlMessage(xml, xml.length(), message);
        assertSame(root, message.xmlBodies.get(0));
        assertSame(child, message.xmlBodies.get(0).subElements.get(0));
        // After reuse, the attribute value is read correctly from the reused child.
        assertEquals("1", child.elementAttributes.get(0).queryValueString());
    }
}
