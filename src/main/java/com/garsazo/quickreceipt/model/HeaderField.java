/*
 * Models one header line split into left, center and right text, with a style name and a numeric
 * id, plus class-level tables of labels and placeholder tokens per document type. resolveLabels
 * turns the label-key table for inv, rec or pks into text through a Localizer, and getPlaceholders
 * returns the matching token table; the two tables for a type line up by index. toXml writes a
 * whole list inside header_field_list. fromXml and the recursive parseNode read that list back,
 * one instance per header_field element, with external entities and DTD loading turned off.
 */
package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.TextStyle;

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

public final class HeaderField
{
    /**
     * Index 0 of every table is empty, so that slot has no label and no token. The same index in a
     * type's label table and placeholder table belong together; for example, inv index 3 pairs
     * documentFrame.dateTime with {datetime}.
     */
    private static String[] invLabelKeys = {"", "documentFrame.docNumber", "documentFrame.sales",
            "documentFrame.dateTime", "documentFrame.date", "documentFrame.time", "documentFrame.printDateTime"};
    private static String[] invPlaceholders = {"", "{docnumber}", "{sales}", "{datetime}", "{date}", "{time}",
            "{printdatetime}"};
    private static String[] recLabelKeys = {"", "documentFrame.docNumber", "documentFrame.sales",
            "documentFrame.dateTime", "documentFrame.date", "documentFrame.time", "documentFrame.printDateTime"};
    private static String[] recPlaceholders = {"", "{docnumber}", "{sales}", "{datetime}", "{date}", "{time}",
            "{printdatetime}"};
    /**
     * The pks tables hold one more entry than inv and rec: index 2 pairs receiptFrame.docNumber
     * with {recnumber}, and every later entry moves up by one.
     */
    private static String[] pksLabelKeys = {"", "documentFrame.docNumber", "receiptFrame.docNumber",
            "documentFrame.sales", "documentFrame.dateTime", "documentFrame.date", "documentFrame.time",
            "documentFrame.printDateTime"};
    private static String[] pksPlaceholders = {"", "{docnumber}", "{recnumber}", "{sales}", "{datetime}", "{date}",
            "{time}", "{printdatetime}"};

    /* MODEL MEMBERS */

    private int fieldId;
    private String left;
    private String center;
    private String right;
    private String font;

    /* CONSTRUCTOR */

    public HeaderField()
    {
        // fieldId starts at 0 and stays 0 after parsing when field_id is missing or not an
        // integer.
        this.fieldId = 0;
        this.left = "";
        this.center = "";
        this.right = "";
        this.font = TextStyle.DEFAULT_STYLE;
    }

    /* CLASS METHODS */

    public static ArrayList createFields()
    {
        // Builds two fresh default fields, each with id 0, empty text and the default style.
        ArrayList list = new ArrayList();
        HeaderField headerField = new HeaderField();
        HeaderField headerField2 = new HeaderField();
        list.add(headerField);
        list.add(headerField2);
        return list;
    }



    @Override
    public String toString()
    {
        return "[" + this.fieldId + "||" + this.left + "||" + this.center + "||" + this.right + "||" + this.font + "]";
    }

    /**
     * Builds a new array on each call and localizes it entry by entry; empty keys become empty
     * strings without a lookup. The type is lower-cased first, so INV behaves like inv, and any
     * type other than inv, pks or rec returns null.
     */
    public static String[] resolveLabels(Localizer localizer, String documentType)
    {
        String[] labels = null;
        String type = documentType.toLowerCase();
        // Each case tests the hash and then confirms the exact text with equals, so a different
        // string with the same hash leaves labels null.
        switch (type.hashCode())
        {
            case 104433:
                if (!type.equals("inv"))
                    break;
                String invLabels[] = new String[invLabelKeys.length];
                for (int i = 0; i < invLabelKeys.length; i++)
                    if (invLabelKeys[i].length() > 0)
                        invLabels[i] = localizer.getString(invLabelKeys[i]);
                    else
                        invLabels[i] = "";
                labels = invLabels;
                break;
            case 111064:
                if (!type.equals("pks"))
                    break;
                String pksLabels[] = new String[pksLabelKeys.length];
                for (int i = 0; i < pksLabelKeys.length; i++)
                    if (pksLabelKeys[i].length() > 0)
                        pksLabels[i] = localizer.getString(pksLabelKeys[i]);
                    else
                        pksLabels[i] = "";
                labels = pksLabels;
                break;
            case 112784:
                if (!type.equals("rec"))
                    break;
                String recLabels[] = new String[recLabelKeys.length];
                for (int i = 0; i < recLabelKeys.length; i++)
                    if (recLabelKeys[i].length() > 0)
                        recLabels[i] = localizer.getString(recLabelKeys[i]);
                    else
                        recLabels[i] = "";
                labels = recLabels;
                break;
        }
        return labels;

    }

    /**
     * Returns the shared static array itself, so a caller that changes an entry changes it for
     * every later call. Unknown types give null, as in resolveLabels.
     */
    public static String[] getPlaceholders(String documentType)
    {
        String placeholders[] = null;
        String type = documentType.toLowerCase();
        switch (type.hashCode())
        {
            case 104433:
                if (!type.equals("inv"))
                    break;
                placeholders = invPlaceholders;
                break;
            case 111064:
                if (!type.equals("pks"))
                    break;
                placeholders = pksPlaceholders;
                break;
            case 112784:
                if (!type.equals("rec"))
                    break;
                placeholders = recPlaceholders;
                break;
        }
        return placeholders;

    }

    /**
     * Every element must be a HeaderField, or the cast in the loop fails at that element. An empty
     * list yields only the opening and closing header_field_list tags. fieldId is written as a
     * plain integer, and the text parts and font go through escapeXml.
     */
    public static String toXml(ArrayList headerFields)
    {
        StringBuffer listBuffer = new StringBuffer();
        listBuffer.append("<header_field_list>");
        for (HeaderField headerField : (ArrayList<HeaderField>) headerFields)
        {
            StringBuffer sb = new StringBuffer();
            sb.append("<header_field>");

            sb.append("<field_id>");
            sb.append(headerField.fieldId);
            sb.append("</field_id>");

            sb.append("<field_left>");
            sb.append(ReceiptUtils.escapeXml(headerField.left));
            sb.append("</field_left>");

            sb.append("<field_center>");
            sb.append(ReceiptUtils.escapeXml(headerField.center));
            sb.append("</field_center>");

            sb.append("<field_right>");
            sb.append(ReceiptUtils.escapeXml(headerField.right));
            sb.append("</field_right>");

            sb.append("<field_font>");
            sb.append(ReceiptUtils.escapeXml(headerField.font));
            sb.append("</field_font>");

            sb.append("</header_field>");
            listBuffer.append(sb.toString());

        }
        listBuffer.append("</header_field_list>");
        return listBuffer.toString();
    }

    /**
     * Returns one HeaderField per header_field element, in document order. For example, a list
     * holding <header_field><field_id>2</field_id><field_left>A</field_left></header_field> gives
     * one field with id 2, left A, empty center and right, and the default style. Blank or
     * unparseable input gives an empty list.
     */
    protected static ArrayList fromXml(String xmlData)
    {
        StringReader xmlStringReader = new StringReader(xmlData);
        ArrayList result = new ArrayList();
        if (xmlData.trim().length() > 0)
        {
            SAXBuilder builder = new SAXBuilder();
            // no external entities or DTDs
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            try
            {
                Document document = builder.build(xmlStringReader);
                // This starting instance only receives text found outside any header_field element
                // and is never added to the result.
                parseNode(result, new HeaderField(), "", document, 0);
            }
            catch (JDOMException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    // Walks the tree; each <header_field> element yields a new instance added to the list
    private static void parseNode(ArrayList list, HeaderField hf, String parent, Object node, int level)
    {
        // parent is the name of the element directly containing node and decides which field a
        // text node sets; node kinds other than Document, Element and Text are skipped.
        if (node instanceof org.jdom2.Element)
        {
            Element element = (Element) node;
            String name = element.getName();
            if (name.equals("header_field"))
            {
                // Reassigning the local reference gives only this element's descendants the new
                // instance; siblings keep the caller's instance.
                hf = new HeaderField();
            }
            name = element.getName();
            List content = element.getContent();
            Iterator iterator = content.iterator();
            while (iterator.hasNext())
            {
                Object o = iterator.next();
                parseNode(list, hf, name, o, level + 1);
            }
            // The instance is added after its children, so id, text parts and font are already
            // filled in.
            if (element.getName().equalsIgnoreCase("header_field"))
                list.add(hf);
        }
        else if (node instanceof org.jdom2.Document)
        {
            org.jdom2.Document doc = (org.jdom2.Document) node;
            List content = doc.getContent();
            Iterator iterator = content.iterator();
            while (iterator.hasNext())
            {
                Object obj = iterator.next();
                parseNode(list, hf, parent, obj, level + 1);
            }
        }
        else if (node instanceof org.jdom2.Text)
        {
            Text textNode = (Text) node;
            // Only text whose immediate parent has one of these exact names is used. Whitespace
            // between the child elements has header_field as its parent and matches no branch.
            if (parent.equals("field_font"))
            {
                hf.font = textNode.getText();
            }
            else if (parent.equals("field_id"))
            {
                try
                {
                    // A non-integer id is ignored without any message, leaving the earlier value,
                    // which is 0 for a fresh field.
                    hf.fieldId = Integer.parseInt(textNode.getText());
                }
                catch (NumberFormatException e)
                {

                }
            }
            else if (parent.equals("field_left"))
            {
                hf.left = textNode.getText();
            }
            else if (parent.equals("field_center"))
            {
                hf.center = textNode.getText();
            }
            else if (parent.equals("field_right"))
            {
                hf.right = textNode.getText();
            }
        }
    }

    public String getFont()
    {
        return font;
    }

    public void setFont(String font)
    {
        this.font = font;
    }

    public String getLeft()
    {
        return left;
    }

    public void setLeft(String left)
    {
        this.left = left;
    }

    public String getCenter()
    {
        return center;
    }

    public void setCenter(String center)
    {
        this.center = center;
    }

    public String getRight()
    {
        return right;
    }

    public void setRight(String right)
    {
        this.right = right;
    }

}
