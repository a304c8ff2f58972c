/*
 * Turns an XML document into a list of VersionInfo objects, one per version element, each holding
 * the text of its number, date and update child elements. parse builds a JDOM document and hands
 * it to parseNode. parseNode walks the document recursively, starts a fresh VersionInfo at each
 * version element and appends it once that element's children are done.
 */
package com.garsazo.quickreceipt.model;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;

public final class VersionInfo {
    private String number = "";
    private String date = "";
    private ArrayList updates = new ArrayList();

    public VersionInfo() {

    }

    /**
     * Blank input or a parse error gives an empty list, since versions are only added while a
     * built document is walked.
     */
    public static ArrayList parse(String xml) {
        StringReader reader = new StringReader(xml);
        ArrayList versions = new ArrayList();
        if (xml.trim().length() > 0) {
            SAXBuilder docBuilder = new SAXBuilder();
            // do not resolve external entities
            docBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            try {
                Object doc = docBuilder.build(reader);
                // This first object only collects text found outside any version element and is
                // never returned.
                VersionInfo ver = new VersionInfo();
                parseNode(versions, ver, "", doc, 0);
            } catch (JDOMException e) {
                e.printStackTrace();
            } catch (IOException io) {
                io.printStackTrace();
            }
        }
        return versions;
    }

    // parse the xml data
    private static void parseNode(ArrayList versions, VersionInfo ver,
                                  String parent,
                                  Object node, int level) {
        // A version element with a number child N and two update children A and B yields number
        // "N" and updates [A, B], in document order.
        if (node instanceof Element) {
            Element e = (Element)node;
            if (e.getName().equals("version")) {
                ver = new VersionInfo();
            }
            String parentName = e.getName();
            List children = e.getContent();
            for (Iterator i = children.iterator(); i.hasNext(); ) {
                Object child = i.next();
                parseNode(versions, ver, parentName, child, level + 1);
            }
            if (e.getName().equalsIgnoreCase("version")) {
                versions.add(ver);
            }
        } else if (node instanceof Document) {
            Document doc = (Document)node;
            List children = doc.getContent();
            for (Iterator i = children.iterator(); i.hasNext(); ) {
                Object child = i.next();
                parseNode(versions, ver, parent, child, level + 1);
            }
        } else if (node instanceof Text) {
            Text t = (Text)node;
            if (parent.equals("number")) {
                ver.number = t.getText();
            } else if (parent.equals("date")) {
                ver.date = t.getText();
            } else if (parent.equals("update")) {
                ver.updates.add(t.getText());
            }
        }
    }

    public final String getNumber() {
        return number;
    }

    public final String getDate() {
        return date;
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter this object.
     */
    public final ArrayList getUpdates() {
        return updates;
    }

}
