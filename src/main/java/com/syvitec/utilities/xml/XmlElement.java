package com.syvitec.utilities.xml;

import com.syvitec.utilities.DataPool;
import com.syvitec.utilities.DataPoolObject;

import java.util.Vector;

/**
 * One element of a decoded XML message: its name with an optional namespace, its attributes, its
 * text, its child elements, and the text of a comment, version line or DOCTYPE in its place.
 */
public class XmlElement extends DataPoolObject {

    public static DataPool<XmlElement> xmlElementPool = new DataPool<>();

    public StringBuilder tagNameSpace = new StringBuilder();
    public StringBuilder elementName = new StringBuilder();
    public StringBuilder elementData = new StringBuilder();
    public StringBuilder xmlComment = new StringBuilder();
    public Vector<XmlElement> subElements = new Vector<>();
    public Vector<XmlParam> elementAttributes = new Vector<>();

    @Override
    public void init() {
        deinit();
        clearString(tagNameSpace);
        clearString(elementName);
        clearString(elementData);
        clearString(xmlComment);
    }

    /**
     * Hands the child elements and the attributes back to their pools.
     */
    @Override
    public void deinit() {
        for (XmlElement sub : subElements) {
            xmlElementPool.deleteObject(sub);
        }
        subElements.clear();
        for (XmlParam param : elementAttributes) {
            XmlParam.xmlParamPool.deleteObject(param);
        }
        elementAttributes.clear();
    }
}
