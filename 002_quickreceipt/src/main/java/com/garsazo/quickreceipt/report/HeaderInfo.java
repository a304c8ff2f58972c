/*
 * Holds a receipt header (logo, company name, address, document title and their fonts) and
 * converts it to and from XML. toXml writes two computed values, the current time and the encoded
 * workspace path, followed by the stored fields. parse builds a JDOM tree from a string, and
 * parseNode creates one HeaderInfo per header element, matching each text node to the name of its
 * enclosing element. The today and data_path elements are written but never read back, and logo64
 * is filled only by parsing.
 */
package com.garsazo.quickreceipt.report;

import com.garsazo.quickreceipt.app.MainLauncher;
import com.garsazo.quickreceipt.listeners.Base64Util;
import com.garsazo.quickreceipt.listeners.Constants;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;

public final class HeaderInfo
{
    /**
     * Relative to the resource directory; empty or blank means no logo is written.
     */
    private String logoPath;
    /**
     * Base64 image text; set only from a parsed logo_64 element.
     */
    private String logo64;
    private String address;
    private String companyName;
    private String companyNameFont;
    private String addressFont;
    private String logoAlign;
    /**
     * 100.0 by default; it keeps its previous value when parsed text is not a number.
     */
    private double logoScale;

    private String docTitle;
    private String docTitleFont;


    public HeaderInfo()
    {
        // Strings start empty rather than null, and every font starts as Constants.defaultFont.
        this.logoAlign = "center";
        this.logoScale = 100.0;
        this.logoPath = "";
        this.logo64 = "";
        this.companyName = "";
        this.address = "";
        this.companyNameFont = Constants.defaultFont;
        this.addressFont = Constants.defaultFont;

        this.docTitle = "";
        this.docTitleFont = Constants.defaultFont;
    } //end HeaderInfo





    @Override
    public final String toString()
    {
        // docTitleFont is not included; a default header begins "[center||100.0||||" and, with no
        // title, ends "||]".
        String ret = "[";

        ret = ret + this.logoAlign + "||";
        ret = ret + this.logoScale + "||";
        ret = ret + this.logoPath + "||";
        ret = ret + this.companyName + "||";
        ret = ret + this.address + "||";
        ret = ret + this.companyNameFont + "||";
        ret = ret + this.addressFont + "||";
        ret = ret + this.docTitle + "]";

        return ret;
    } //end toString




    public final String toXml()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<header>");

        // Timestamp.toString gives the JDBC escape form yyyy-mm-dd hh:mm:ss.fffffffff taken at the
        // moment of the call, so two calls on the same object produce different XML.
        sb.append("<today>" + new Timestamp(System.currentTimeMillis()) + "</today>");
        sb.append("<data_path>" + encodeDataPath() + "</data_path>");

        // A blank logo path writes the word NULL and no logo_64 element.
        if (this.logoPath.trim().length() == 0)
        {
            sb.append("<logo>NULL</logo>");
        }
        else
        {
            sb.append("<logo>" + ReceiptUtils.escapeXml(this.logoPath) + "</logo>");

            try
            {
                // The file is read from the resource directory joined with logoPath; if reading
                // fails, logo_64 is left out while logo still names the file.
                String image_encoded = Base64Util.encodeFile(new File(AppPaths.resolve("resource") + File.separator + this.logoPath).getAbsolutePath());
                sb.append("<logo_64>" + image_encoded + "</logo_64>");
            } //end try

            catch (IOException ioe) {}
        } //endif

        sb.append("<logo_align>" + this.logoAlign + "</logo_align>");
        sb.append("<logo_scale>" + this.logoScale + "</logo_scale>");

        // Texts and fonts are XML-escaped; logo_align and logo_scale above are written as they
        // are.
        sb.append("<company_name>" + ReceiptUtils.escapeXml(this.companyName) + "</company_name>");
        sb.append("<address>" + ReceiptUtils.escapeXml(this.address) + "</address>");

        sb.append("<company_name_font>" + ReceiptUtils.escapeXml(this.companyNameFont) + "</company_name_font>");
        sb.append("<address_font>" + ReceiptUtils.escapeXml(this.addressFont) + "</address_font>");

        sb.append("<doc_title>" + ReceiptUtils.escapeXml(this.docTitle) + "</doc_title>");
        sb.append("<doc_title_font>" + ReceiptUtils.escapeXml(this.docTitleFont) + "</doc_title_font>");

        sb.append("</header>");

        return sb.toString();
    } //end toXml



    protected static ArrayList parse(String xmlStr)
    {
        // Blank input returns an empty list without parsing; a parse error is printed and also
        // gives an empty list, since entries are added only while walking a built document.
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
                // Takes only text lying outside any header element; this object is never added to
                // the list.
                HeaderInfo header = new HeaderInfo();
                HeaderInfo.parseNode(list, header, "", document, 0);
            } //end try

            catch (JDOMException jde) { jde.printStackTrace(); }

            catch (IOException ioe) { ioe.printStackTrace(); }
        } //endif

        return list;
    } //end parse



    /**
     * Recursive walk in which elem_parent is the name of the element whose children are being
     * visited, so each Text node is routed by its immediate parent; a Document passes its incoming
     * elem_parent on unchanged.
     */
    private static void parseNode(ArrayList list, HeaderInfo info, String elem_parent, Object ob, int level)
    {
        if (ob instanceof Element)
        {
            Element element = (Element)ob;

            if (element.getName().equals("header"))
            {
                // A new object for each header; because info is a parameter, only this element's
                // descendants fill it, and several header elements give several list entries in
                // document order.
                info = new HeaderInfo();
            } //endif

            String elem_name_orig = element.getName();

            List kids = element.getContent();
            Iterator iter = kids.iterator();

            while (iter.hasNext())
            {
                Object kid = iter.next();
                HeaderInfo.parseNode(list, info, elem_name_orig, kid, level + 1);
            } //end while

            if (element.getName().equalsIgnoreCase("header"))
            {
                // Added after its children so the entry already holds every field found inside it.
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
                HeaderInfo.parseNode(list, info, elem_parent, kid, level + 1);
            } //end while
        } //endif if ob is a Document

        else if (ob instanceof Text)
        {
            // An empty element such as <address/> has no text node and keeps its default; with
            // several text nodes, the last one wins. Text directly under header, including
            // whitespace between children, matches no branch.
            Text text = (Text)ob;

            if (elem_parent.equals("logo"))
            {
                info.logoPath = text.getText();
            }

            else if (elem_parent.equals("logo_scale"))
            {
                try
                {
                    // Text such as "abc" prints a NumberFormatException and leaves logoScale
                    // unchanged, 100.0 for a fresh header.
                    info.logoScale = Double.parseDouble(text.getText());
                } //end try

                catch (NumberFormatException nfe) { nfe.printStackTrace(); }
            }

            else if (elem_parent.equals("logo_align"))
            {
                info.logoAlign = text.getText();
            }

            else if (elem_parent.equals("logo_64"))
            {
                info.logo64 = text.getText();
            }

            else if (elem_parent.equals("company_name"))
            {
                info.companyName = text.getText();
            }

            else if (elem_parent.equals("address"))
            {
                info.address = text.getText();
            }

            else if (elem_parent.equals("company_name_font"))
            {
                info.companyNameFont = text.getText();
            }

            else if (elem_parent.equals("address_font"))
            {
                info.addressFont = text.getText();
            }

            else if (elem_parent.equals("doc_title"))
            {
                info.docTitle = text.getText();
            }

            else if (elem_parent.equals("doc_title_font"))
            {
                info.docTitleFont = text.getText();
            } //endif
        } //endif if ob is Text
    } //end parseNode




    public final String getAddress()
    {
        return this.address;
    } //end getAddress



    public final void setAddress(String s)
    {
        this.address = s;
    } //end setAddress



    public final String getCompanyName()
    {
        return this.companyName;
    } //end getCompanyName



    public final void setCompanyName(String s)
    {
        this.companyName = s;
    } //end setCompanyName



    public final String getLogoPath()
    {
        return this.logoPath;
    } //end getLogoPath



    public final void setLogoPath(String s)
    {
        // toXml resolves this under the resource directory when it embeds the image.
        this.logoPath = s;
    } //end setLogoPath



    public final String getCompanyNameFont()
    {
        return this.companyNameFont;
    } //end getCompanyNameFont



    public final void setCompanyNameFont(String s)
    {
        this.companyNameFont = s;
    } //end setCompanyNameFont



    public final String getAddressFont()
    {
        return this.addressFont;
    } //end getAddressFont



    public final void setAddressFont(String s)
    {
        this.addressFont = s;
    } //end setAddressFont




    public final String getDocTitle()
    {
        return this.docTitle;
    } //end getDocTitle



    public final void setDocTitle(String s)
    {
        this.docTitle = s;
    } //end setDocTitle



    public final String getDocTitleFont()
    {
        return this.docTitleFont;
    } //end getDocTitleFont



    public final void setDocTitleFont(String s)
    {
        this.docTitleFont = s;
    } //end setDocTitleFont



    public final String getLogo64()
    {
        // Empty unless this object came from parse and the XML held a logo_64 element.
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
        // No range check; toXml writes the double as text, so 50 becomes "50.0".
        this.logoScale = x;
    } //end setLogoScale


    public final void setLogoAlign(String s)
    {
        this.logoAlign = s;
    } //end setLogoAlign






    /**
     * Gives the workspace path as URL-encoded text that is still valid XML content. Example: "C:\A
     * & B" escapes to "C:\A &amp; B", URL-encodes to "C%3A%5CA+%26amp%3B+B", and ends as
     * "C%3A%5CA%20&amp;%20B".
     */
    private static String encodeDataPath()
    {
        String ret = "";

        try
        {
            // Escaping happens before encoding so that a literal "&" reaches the output as "&amp;"
            // once the entity is restored below.
            String tmp = URLEncoder.encode(ReceiptUtils.escapeXml(MainLauncher.workspacePath),"UTF-8");

            // URLEncoder uses form encoding, which turns spaces into "+"; "%20" is the form that
            // means a space in a URL path.
            tmp = tmp.replace("+", "%20");
            // URLEncoder has turned each "&amp;" produced by escapeXml into "%26amp%3B". This puts
            // the entity back so the element text stays well-formed XML.
            tmp = ReceiptUtils.replaceAll2(tmp, "%26amp%3B", "&amp;");
            ret = tmp;
        }
        catch (UnsupportedEncodingException ex)
        {
            // Every Java platform must support UTF-8, so this branch is not expected to run; it
            // returns the escaped path with backslashes turned into forward slashes.
            ret = ReceiptUtils.replaceAll2(ReceiptUtils.escapeXml(MainLauncher.workspacePath), "\\", "/");
        } //end catch

        return ret;
    } //end encodeDataPath
} //end HeaderInfo
