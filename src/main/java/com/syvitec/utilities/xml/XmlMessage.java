package com.syvitec.utilities.xml;

import java.util.Vector;

/**
 * The top-level elements of one decoded XML message.
 */
public class XmlMessage {

    public Vector<XmlElement> xmlBodies = new Vector<>();

    /**
     * Hands the elements of the last message back to their pool and empties the message.
     */
    public void init() {
        for (XmlElement body : xmlBodies) {
            XmlElement.xmlElementPool.deleteObject(body);
        }
        xmlBodies.clear();
    }
}
