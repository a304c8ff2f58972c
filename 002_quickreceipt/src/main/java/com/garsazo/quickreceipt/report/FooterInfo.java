/*
 * Holds a receipt footer, made of three text lines with their fonts plus an optional logo, and
 * moves it to and from XML. toXml writes one footer element and embeds the logo file as base64
 * when it can be read. parse builds a JDOM tree, and parseNode walks it, creating one FooterInfo
 * per footer element and assigning each text node by the name of the element that contains it.
 * logo64 is filled only by parsing, so it carries an encoded image from stored XML back to the
 * caller.
 */
package com.garsazo.quickreceipt.report;

import com.garsazo.quickreceipt.listeners.Base64Util;
import com.garsazo.quickreceipt.listeners.Constants;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;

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

public final class FooterInfo
{
    /**
     * Relative to the resource directory; empty or blank means no logo.
     */
    private String logoPath;
    /**
     * Base64 image text; set only from a parsed footer_logo_64 element.
     */
    private String logo64;
    private String logoAlign;
    /**
     * 100.0 by default; it keeps its previous value when parsed text is not a number.
     */
    private double logoScale;

    private String footer1Text;
    private String footer1Font;
    private String footer2Text;
    private String footer2Font;
    private String footer3Text;
    private String footer3Font;


    public FooterInfo()
    {
        this.footer1Text = "";
        this.footer1Font = Constants.defaultFont;
        this.footer2Text = "";
        this.footer2Font = Constants.defaultFont;
        this.footer3Text = "";
        this.footer3Font = Constants.defaultFont;

        this.logoPath = "";
        this.logo64 = "";
        this.logoAlign = "center";
        this.logoScale = 100.0;
    } //end FooterInfo




    @Override
    public final String toString()
    {
        // Joins fields with "||" in the order align, scale, three texts, three fonts, path; a
        // default footer gives "[center||100.0||||||||F||F||F||]", where F is
        // Constants.defaultFont.
        String ret = "[";

        ret = ret + this.logoAlign + "||";
        ret = ret + this.logoScale + "||";
        ret = ret + this.footer1Text + "||";
        ret = ret + this.footer2Text + "||";
        ret = ret + this.footer3Text + "||";
        ret = ret + this.footer1Font + "||";
        ret = ret + this.footer2Font + "||";
        ret = ret + this.footer3Font + "||";
        ret = ret + this.logoPath;

        ret = ret + "]";

        return ret;
    } //end toString




    public final String toXml()
    {
        // Texts and fonts are XML-escaped; align and scale are written as they are.
        StringBuffer sb = new StringBuffer();
        sb.append("<footer>");

        sb.append("<footer1>" + ReceiptUtils.escapeXml(this.footer1Text) + "</footer1>");
        sb.append("<footer2>" + ReceiptUtils.escapeXml(this.footer2Text) + "</footer2>");
        sb.append("<footer3>" + ReceiptUtils.escapeXml(this.footer3Text) + "</footer3>");

        sb.append("<footer1_font>" + ReceiptUtils.escapeXml(this.footer1Font) + "</footer1_font>");
        sb.append("<footer2_font>" + ReceiptUtils.escapeXml(this.footer2Font) + "</footer2_font>");
        sb.append("<footer3_font>" + ReceiptUtils.escapeXml(this.footer3Font) + "</footer3_font>");

        // A blank logo path writes the word NULL and no image element.
        if (this.logoPath.trim().length() == 0)
        {
            sb.append("<footer_logo>NULL</footer_logo>");
        }
        else
        {
            sb.append("<footer_logo>" + ReceiptUtils.escapeXml(this.logoPath) + "</footer_logo>");

            try
            {
                // The image is read from the resource directory joined with logoPath; if reading
                // fails, footer_logo_64 is left out while footer_logo still names the file.
                String image_encoded = Base64Util.encodeFile(new File(AppPaths.resolve("resource") + File.separator + this.logoPath).getAbsolutePath());
                sb.append("<footer_logo_64>" + image_encoded + "</footer_logo_64>");
            } //end try

            catch (IOException ioe) {}


        } //endif

        sb.append("<footer_logo_align>" + this.logoAlign + "</footer_logo_align>");
        sb.append("<footer_logo_scale>" + this.logoScale + "</footer_logo_scale>");

        sb.append("</footer>");

        return sb.toString();
    } //end toXml



    protected static ArrayList parse(String xmlStr)
    {
        // Blank input returns an empty list without parsing. A parse error is printed and also
        // gives an empty list, because entries are added only while walking a built document.
        // Otherwise the list holds one FooterInfo per footer element, in document order.
        StringReader reader = new StringReader(xmlStr);
        ArrayList list = new ArrayList();

        if (xmlStr.trim().length() > 0)
        {
            SAXBuilder builder = new SAXBuilder();
            // keep the parser from loading external entities or DTDs
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            try
            {
                Document document = builder.build(reader);
                // This starting object only takes text that lies outside any footer element; it is
                // never added to the list.
                FooterInfo group = new FooterInfo();
                FooterInfo.parseNode(list, group, "", document, 0);
            } //end try

            catch (JDOMException jde) { jde.printStackTrace(); }

            catch (IOException ioe) { ioe.printStackTrace(); }
        } //endif

        return list;
    } //end parse



    /**
     * Recursive walk in which elem_parent is the name of the element whose children are being
     * visited, so a Text node is routed by its immediate parent; a Document passes its incoming
     * elem_parent on unchanged.
     */
    private static void parseNode(ArrayList list, FooterInfo info, String elem_parent, Object ob, int level)
    {
        if (ob instanceof Element)
        {
            Element element = (Element)ob;

            if (element.getName().equals("footer"))
            {
                // A new object for each footer; because info is a parameter, only this element's
                // descendants see it, and nodes visited later go back to the caller's object.
                info = new FooterInfo();
            } //endif

            String elem_name_orig = element.getName();

            List kids = element.getContent();
            Iterator iter = kids.iterator();

            while (iter.hasNext())
            {
                Object kid = iter.next();
                FooterInfo.parseNode(list, info, elem_name_orig, kid, level + 1);
            } //end while

            if (element.getName().equalsIgnoreCase("footer"))
            {
                // Added after all children are visited, so the entry already holds every field
                // found inside it.
                list.add(info);
            } //endif
        } //endif if ob is an Element

        else if (ob instanceof Document)
        {
            Document document = (Document)ob;

            List kids = document.getContent();
            Iterator iter = kids.iterator();

            while (iter.hasNext())
            {
                Object kid = iter.next();
                FooterInfo.parseNode(list, info, elem_parent, kid, level + 1);
            } //end while
        } //endif if ob is a Document

        else if (ob instanceof Text)
        {
            // An empty element such as <footer1/> has no text node and keeps its default; if an
            // element holds several text nodes, the last one wins. Whitespace between child
            // elements has "footer" as parent, matches no branch and is ignored.
            Text text = (Text)ob;

            if (elem_parent.equals("footer1"))
            {
                info.footer1Text = text.getText();
            }

            else if (elem_parent.equals("footer2"))
            {
                info.footer2Text = text.getText();
            }

            else if (elem_parent.equals("footer3"))
            {
                info.footer3Text = text.getText();
            }

            else if (elem_parent.equals("footer1_font"))
            {
                info.footer1Font = text.getText();
            }

            else if (elem_parent.equals("footer2_font"))
            {
                info.footer2Font = text.getText();
            }

            else if (elem_parent.equals("footer3_font"))
            {
                info.footer3Font = text.getText();
            }

            else if (elem_parent.equals("footer_logo"))
            {
                info.logoPath = text.getText();
            }

            else if (elem_parent.equals("footer_logo_64"))
            {
                info.logo64 = text.getText();
            }

            else if (elem_parent.equals("footer_logo_scale"))
            {
                try
                {
                    // A value such as "abc" prints a NumberFormatException and leaves logoScale at
                    // its earlier value, 100.0 for a fresh footer.
                    info.logoScale = Double.parseDouble(text.getText());
                } //end try

                catch (NumberFormatException nfe) { nfe.printStackTrace(); }
            }

            else if (elem_parent.equals("footer_logo_align"))
            {
                info.logoAlign = text.getText();
            } //endif
        } //endif if ob is Text
    } //end parseNode








    public final String getFooter1Text()
    {
        return this.footer1Text;
    } //end getFooter1Text



    public final void setFooter1Text(String s)
    {
        this.footer1Text = s;
    } //end setFooter1Text



    public final String getFooter1Font()
    {
        return this.footer1Font;
    } //end getFooter1Font



    public final void setFooter1Font(String s)
    {
        this.footer1Font = s;
    } //end setFooter1Font



    public final String getFooter2Text()
    {
        return this.footer2Text;
    } //end getFooter2Text



    public final void setFooter2Text(String s)
    {
        this.footer2Text = s;
    } //end setFooter2Text



    public final String getFooter2Font()
    {
        return this.footer2Font;
    } //end getFooter2Font



    public final void setFooter2Font(String s)
    {
        this.footer2Font = s;
    } //end setFooter2Font



    public final String getFooter3Text()
    {
        return this.footer3Text;
    } //end getFooter3Text



    public final void setFooter3Text(String s)
    {
        this.footer3Text = s;
    } //end setFooter3Text



    public final String getFooter3Font()
    {
        return this.footer3Font;
    } //end getFooter3Font



    public final void setFooter3Font(String s)
    {
        this.footer3Font = s;
    } //end setFooter3Font



    public final String getLogoPath()
    {
        return this.logoPath;
    } //end getLogoPath



    public final void setLogoPath(String s)
    {
        // toXml resolves this under the resource directory when it embeds the image.
        this.logoPath = s;
    } //end setLogoPath



    public final String getLogo64()
    {
        // Empty unless this object came from parse and the XML held a footer_logo_64 element.
        return logo64;
    }



    public final double getLogoScale()
    {
        return this.logoScale;
    } //end getLogoScale


    public final String getLogoAlign()
    {
        return this.logoAlign;
    } //end getLogoAlign




    public final void setLogoScale(double x)
    {
        // No range check; toXml writes the double as text, so 75 becomes "75.0".
        this.logoScale = x;
    } //end setLogoScale


    public final void setLogoAlign(String s)
    {
        this.logoAlign = s;
    } //end setLogoAlign
} //end FooterInfo
