package com.syvitec.utilities.xml;

import com.syvitec.utilities.DataPool;
import com.syvitec.utilities.DataPoolObject;
import com.syvitec.utilities.DecodeHelpers;

/**
 * One attribute of an XML element, its value as written between the quotes (or bare).
 */
public class XmlParam extends DataPoolObject {

    public static DataPool<XmlParam> xmlParamPool = new DataPool<>();

    public StringBuilder nameSpace = new StringBuilder();
    public StringBuilder name = new StringBuilder();
    public StringBuilder valueStr = new StringBuilder();
    public boolean bValueHasQuotes;

    @Override
    public void init() {
        clearString(nameSpace);
        clearString(name);
        clearString(valueStr);
        bValueHasQuotes = false;
    }

    @Override
    public void deinit() {
    }

    public String queryNameString() {
        return name.toString();
    }

    /**
     * Returns the value with its XML entities (&amp;lt; and the like) replaced.
     */
    public String queryValueString() {
        StringBuffer value = new StringBuffer(valueStr);
        DecodeHelpers.unescapeXmlString(value, 0, value.length(), false);
        return value.toString();
    }
}
