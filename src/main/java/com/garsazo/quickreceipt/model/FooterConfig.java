/*
 * Holds the receipt footer settings: three text lines, each with its own style name, an optional
 * logo file name with alignment and scale, and a base64 copy of the logo as read back from XML.
 * toXml writes one footer element. When a logo name is set, it also reads that file from the
 * resource directory and embeds its base64 form. fromXml parses such markup with external entities
 * and DTD loading turned off, and the recursive parseNode fills each footer's instance from the
 * text of its child elements. The NULL token stands for "no logo" in both directions.
 */
package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.support.Base642;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.TextStyle;

import java.io.File;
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

public final class FooterConfig
{
    private String logoAlign;

    /**
     * Appended through StringBuffer.append(double), so the default 100 is written as 100.0;
     * parsing replaces it only when the text is a valid double.
     */
    private double logoScale;

    private String footer1 = "";

    private String footer1Font;

    private String footer2 = "";

    private String footer2Font;

    private String footer3 = "";

    private String footer3Font;

    private String logo = "";

    /**
     * Set only while parsing footer_logo_64 and read by getLogo64; toXml never writes this field
     * but encodes the logo file again, and there is no setter.
     */
    private String logo64 = "";

    /**
     * Gives a centered logo at scale 100, empty footer lines and the shared default style for each
     * line; fromXml keeps these for any element missing from the input.
     */
    public FooterConfig()
    {
        this.footer1Font = TextStyle.DEFAULT_STYLE;
        this.footer2Font = TextStyle.DEFAULT_STYLE;
        this.footer3Font = TextStyle.DEFAULT_STYLE;

        this.logoAlign = "center";
        this.logoScale = 100;
    }

    @Override
    public String toString()
    {
        return "[" + this.logoAlign + "||" + this.logoScale + "||" + this.footer1 + "||" + this.footer2 + "||" + this.footer3 + "||" +
               this.footer1Font + "||" + this.footer2Font + "||" + this.footer3Font + "||" + this.logo + "]";
    }

    /**
     * Writes elements in this order: footer1 to footer3, their three fonts, the logo or NULL, the
     * optional base64 copy, then align and scale. Text and font values go through escapeXml, while
     * align and scale are appended as they stand.
     */
    public String toXml()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<footer>");

        sb.append("<footer1>");
        sb.append(ReceiptUtils.escapeXml(this.footer1));
        sb.append("</footer1>");

        sb.append("<footer2>");
        sb.append(ReceiptUtils.escapeXml(this.footer2));
        sb.append("</footer2>");

        sb.append("<footer3>");
        sb.append(ReceiptUtils.escapeXml(this.footer3));
        sb.append("</footer3>");

        sb.append("<footer1_font>");
        sb.append(ReceiptUtils.escapeXml(this.footer1Font));
        sb.append("</footer1_font>");

        sb.append("<footer2_font>");
        sb.append(ReceiptUtils.escapeXml(this.footer2Font));
        sb.append("</footer2_font>");

        sb.append("<footer3_font>");
        sb.append(ReceiptUtils.escapeXml(this.footer3Font));
        sb.append("</footer3_font>");

        // A blank or whitespace-only logo is written as the NULL token, which parseNode turns back
        // into an empty string.
        if (this.logo.trim().length() == 0)
        {
            sb.append("<footer_logo>NULL</footer_logo>");
        }
        else
        {
            sb.append("<footer_logo>");
            sb.append(ReceiptUtils.escapeXml(this.logo));
            sb.append("</footer_logo>");

            // base 64
            try
            {
                // The path is the directory AppPaths returns for "resource" joined with the logo
                // name. If reading that file throws IOException, footer_logo_64 is left out and
                // the rest of the footer is still written.
                sb.append("<footer_logo_64>" + Base642.encodeFile(new File(AppPaths.getDirectory("resource") + File.separator + this.logo).getAbsolutePath()) + "</footer_logo_64>");
            }
            catch (IOException e)
            {
            }
        }

        sb.append("<footer_logo_align>");
        sb.append(this.logoAlign);
        sb.append("</footer_logo_align>");

        sb.append("<footer_logo_scale>");
        sb.append(this.logoScale);
        sb.append("</footer_logo_scale>");

        sb.append("</footer>");
        return sb.toString();
    }

    /**
     * Returns one FooterConfig per footer element, in document order. For example,
     * <footer><footer1>Thanks</footer1></footer> gives a one-element list whose footer1 is Thanks
     * and whose other fields keep their defaults. Blank input, or input that fails to parse, gives
     * an empty list, and a parse error is printed.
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
                // This starting instance only receives text found outside any footer element and
                // is never added to the result.
                parseNode(result, new FooterConfig(), "", document, 0);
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

    // Walks the tree; each <footer> element yields a new instance added to the list
    private static void parseNode(java.util.ArrayList list, FooterConfig footerConfig, String parent, Object node, int level)
    {
        // node is a Document, Element or Text, and parent is the name of the element directly
        // containing it, which picks the field a text node sets. Other node kinds, such as
        // comments, are skipped.
        if (node instanceof org.jdom2.Element)
        {
            Element element = (Element) node;
            String name = element.getName();
            if (name.equals("footer"))
            {
                // Reassigning the local reference means only this element's descendants see the
                // new instance; later siblings still get the caller's instance.
                footerConfig = new FooterConfig();
            }
            name = element.getName();
            List content = element.getContent();
            Iterator iterator = content.iterator();
            while (iterator.hasNext())
            {
                Object childNode = iterator.next();
                parseNode(list, footerConfig, name, childNode, level + 1);
            }
            // The instance is added only after all its children are visited, so it is complete
            // when it enters the list.
            if (element.getName().equalsIgnoreCase("footer"))
                list.add(footerConfig);
        }
        else if (node instanceof org.jdom2.Document)
        {
            org.jdom2.Document doc = (org.jdom2.Document) node;
            List content = doc.getContent();
            Iterator iterator = content.iterator();
            while (iterator.hasNext())
            {
                Object obj = iterator.next();
                // The document passes the empty parent name down, so text directly under it
                // matches no field.
                parseNode(list, footerConfig, parent, obj, level + 1);
            }
        }
        else if (node instanceof org.jdom2.Text)
        {
            Text textNode = (Text) node;
            // Only text whose immediate parent has one of these exact names is used. Whitespace
            // between child elements has footer as its parent and falls through every branch.
            if (parent.equals("footer1"))
            {
                footerConfig.footer1 = textNode.getText();
            }
            else if (parent.equals("footer2"))
            {
                footerConfig.footer2 = textNode.getText();
            }
            else if (parent.equals("footer3"))
            {
                footerConfig.footer3 = textNode.getText();
            }
            else if (parent.equals("footer1_font"))
            {
                footerConfig.footer1Font = textNode.getText();
            }
            else if (parent.equals("footer2_font"))
            {
                footerConfig.footer2Font = textNode.getText();
            }
            else if (parent.equals("footer3_font"))
            {
                footerConfig.footer3Font = textNode.getText();
            }
            else if (parent.equals("footer_logo"))
            {
                String logoText = textNode.getText();
                // A logo whose text is exactly NULL reads back as empty, matching what toXml
                // writes for a blank logo.
                footerConfig.logo = logoText.equals("NULL") ? "" : logoText;
            }
            else if (parent.equals("footer_logo_64"))
            {
                footerConfig.logo64 = textNode.getText();
            }
            else if (parent.equals("footer_logo_scale"))
            {
                try
                {
                    // Non-numeric text prints the stack trace and leaves the scale unchanged,
                    // which is 100 for a fresh footer.
                    footerConfig.logoScale = Double.parseDouble(textNode.getText());
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (parent.equals("footer_logo_align"))
            {
                footerConfig.logoAlign = textNode.getText();
            }
        }
    }

    public String getFooter1()
    {
        return footer1;
    }

    public void setFooter1(String footer1)
    {
        this.footer1 = footer1;
    }

    public String getFooter1Font()
    {
        return footer1Font;
    }

    public void setFooter1Font(String footer1Font)
    {
        this.footer1Font = footer1Font;
    }

    public String getFooter2()
    {
        return footer2;
    }

    public void setFooter2(String footer2)
    {
        this.footer2 = footer2;
    }

    public String getFooter2Font()
    {
        return footer2Font;
    }

    public void setFooter2Font(String footer2Font)
    {
        this.footer2Font = footer2Font;
    }

    public String getFooter3()
    {
        return footer3;
    }

    public void setFooter3(String footer3)
    {
        this.footer3 = footer3;
    }

    public String getFooter3Font()
    {
        return footer3Font;
    }

    public void setFooter3Font(String footer3Font)
    {
        this.footer3Font = footer3Font;
    }

    public String getLogo()
    {
        return logo;
    }

    public void setLogo(String logo)
    {
        this.logo = logo;
    }

    public String getLogo64()
    {
        return logo64;
    }

    public double getLogoScale()
    {
        return logoScale;
    }

    public void setLogoScale(double scale)
    {
        this.logoScale = scale;
    }

    public String getLogoAlign()
    {
        return logoAlign;
    }

    public void setLogoAlign(String logoAlign)
    {
        this.logoAlign = logoAlign;
    }
}
