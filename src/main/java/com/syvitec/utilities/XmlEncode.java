package com.syvitec.utilities;

/**
 * Writes XML tags and attributes, escaping attribute values.
 */
public class XmlEncode {

    /**
     * Appends "<tag", and the closing '>' too unless attributes are to follow.
     */
    public static void addXmlBegTag(StringBuilder buffer, String tag, boolean withAttributes) {
        buffer.append('<').append(tag);
        if (!withAttributes) {
            buffer.append('>');
        }
    }

    public static void addXmlEndTag(StringBuilder buffer, String tag) {
        buffer.append("</").append(tag).append('>');
    }

    /**
     * Appends name="value" with the value's XML characters escaped.
     */
    public static void addXmlParam(StringBuilder buffer, String name, String value) {
        StringBuffer escaped = new StringBuffer(value);
        DecodeHelpers.excapeXmlString(escaped);
        buffer.append(name).append("=\"").append(escaped).append('"');
    }

    public static void addXmlParam(StringBuilder buffer, String name, StringBuilder value) {
        addXmlParam(buffer, name, value.toString());
    }

    public static void addXmlParam(StringBuilder buffer, String name, int value) {
        addXmlParam(buffer, name, Integer.toString(value));
    }
}
