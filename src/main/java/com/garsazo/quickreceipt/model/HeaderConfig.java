/*
 * Holds the receipt header settings: an optional logo with alignment and scale, plus company name,
 * address and document title, each text with its own style name. toXml writes one header element
 * that also carries the current time and the data folder from MainLauncher. When a logo name is
 * set, it embeds the base64 form of that file from the resource directory. fromXml parses such
 * markup with external entities and DTD loading turned off, and the recursive parseNode builds one
 * instance per header element from its children's text. The today and data_path elements are only
 * written; parseNode has no branch that reads them.
 */
package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.app.MainLauncher;
import com.garsazo.quickreceipt.support.Base642;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.TextStyle;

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

public final class HeaderConfig
{

    private String logoAlign = "center";

    /**
     * Appended through StringBuffer.append(double), so the default 100 is written as 100.0;
     * parsing replaces it only when the text is a valid double.
     */
    private double logoScale = 100;

    private String logo = "";

    /**
     * Set only while parsing logo_64 and read by getLogo64; toXml never writes this field but
     * encodes the logo file again, and there is no setter.
     */
    private String logo64 = "";

    private String companyName = "";

    private String address = "";

    /**
     * Each style field starts at the shared default, so a parsed header that lacks the matching
     * font element keeps that default.
     */
    private String companyNameFont = TextStyle.DEFAULT_STYLE;

    private String addressFont = TextStyle.DEFAULT_STYLE;

    private String docTitle = "";

    private String docTitleFont = TextStyle.DEFAULT_STYLE;

    public HeaderConfig()
    {
    }

    @Override
    public String toString()
    {
        return "[" + this.logoAlign + "||" + this.logoScale + "||" + this.logo + "||" + this.companyName + "||" + this.address + "||" + this.companyNameFont + "||" + this.addressFont + "||" + this.docTitle + "]";
    }

    /**
     * Each call stamps a fresh today value and recomputes data_path, so two calls on the same
     * instance can differ. Name, address, title and font values go through escapeXml, while
     * logo_align and logo_scale are appended as they stand.
     */
    public String toXml()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<header>");

        sb.append("<today>");
        // Timestamp.toString writes the time in the yyyy-mm-dd hh:mm:ss.fffffffff form.
        sb.append(new Timestamp(System.currentTimeMillis()));
        sb.append("</today>");

        sb.append("<data_path>");
        // Recomputed from MainLauncher.dataFolder at every call rather than stored on the
        // instance.
        sb.append(getDataPath());
        sb.append("</data_path>");

        // A blank or whitespace-only logo is written as the NULL token, which parseNode turns back
        // into an empty string.
        if (this.logo.trim().length() == 0)
        {
            sb.append("<logo>NULL</logo>");
        }
        else
        {
            sb.append("<logo>");
            sb.append(ReceiptUtils.escapeXml(this.logo));
            sb.append("</logo>");

            // base 64
            try
            {
                // The path is the directory AppPaths returns for "resource" joined with the logo
                // name. If reading that file throws IOException, logo_64 is left out and the
                // remaining header elements are still written.
                sb.append("<logo_64>" + Base642.encodeFile(new File(AppPaths.getDirectory("resource") + File.separator + this.logo).getAbsolutePath()) + "</logo_64>");
            }
            catch (IOException e)
            {
            }
        }

        sb.append("<logo_align>");
        sb.append(this.logoAlign);
        sb.append("</logo_align>");

        sb.append("<logo_scale>");
        sb.append(this.logoScale);
        sb.append("</logo_scale>");

        sb.append("<company_name>");
        sb.append(ReceiptUtils.escapeXml(this.companyName));
        sb.append("</company_name>");

        sb.append("<address>");
        sb.append(ReceiptUtils.escapeXml(this.address));
        sb.append("</address>");


        sb.append("<company_name_font>");
        sb.append(ReceiptUtils.escapeXml(this.companyNameFont));
        sb.append("</company_name_font>");

        sb.append("<address_font>");
        sb.append(ReceiptUtils.escapeXml(this.addressFont));
        sb.append("</address_font>");



        sb.append("<doc_title>");
        sb.append(ReceiptUtils.escapeXml(this.docTitle));
        sb.append("</doc_title>");

        sb.append("<doc_title_font>");
        sb.append(ReceiptUtils.escapeXml(this.docTitleFont));
        sb.append("</doc_title_font>");

        sb.append("</header>");
        return sb.toString();
    }

    /**
     * Returns one HeaderConfig per header element, in document order. For example,
     * <header><company_name>Shop</company_name></header> gives one instance with companyName Shop
     * and every other field at its default. Blank input, or input that fails to parse, gives an
     * empty list, and a parse error is printed.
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
                // This starting instance only receives text found outside any header element and
                // is never added to the result.
                parseNode(result, new HeaderConfig(), "", document, 0);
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

    // Walks the tree; each <header> element yields a new instance added to the list
    private static void parseNode(java.util.ArrayList list, HeaderConfig headerConfig, String parent, Object node, int level)
    {
        // node is a Document, Element or Text, and parent is the name of the element directly
        // containing it, which picks the field a text node sets. Other node kinds are skipped.
        if (node instanceof org.jdom2.Element)
        {
            Element element = (Element) node;
            String name = element.getName();
            if (name.equals("header"))
            {
                // Reassigning the local reference means only this element's descendants fill the
                // new instance; later siblings still get the caller's instance.
                headerConfig = new HeaderConfig();
            }
            name = element.getName();
            List content = element.getContent();
            Iterator iterator = content.iterator();
            while (iterator.hasNext())
            {
                Object o = iterator.next();
                parseNode(list, headerConfig, name, o, level + 1);
            }
            // The instance is added after all its children are visited, so every field from this
            // element is already set.
            if (element.getName().equalsIgnoreCase("header"))
                list.add(headerConfig);
        }
        else if (node instanceof org.jdom2.Document)
        {
            org.jdom2.Document doc = (org.jdom2.Document) node;
            List content = doc.getContent();
            Iterator iterator = content.iterator();
            while (iterator.hasNext())
            {
                Object obj = iterator.next();
                parseNode(list, headerConfig, parent, obj, level + 1);
            }
        }
        else if (node instanceof org.jdom2.Text)
        {
            Text textNode = (Text) node;
            // Only text whose immediate parent has one of these exact names is used. Whitespace
            // between child elements has header as its parent, and today or data_path text matches
            // no branch.
            if (parent.equals("logo"))
            {
                String logoText = textNode.getText();
                // A logo whose text is exactly NULL reads back as empty, matching what toXml
                // writes for a blank logo.
                headerConfig.logo = logoText.equals("NULL") ? "" : logoText;
            }
            else if (parent.equals("logo_scale"))
            {
                try
                {
                    // Non-numeric text prints the stack trace and leaves the scale unchanged,
                    // which is 100 for a fresh header.
                    headerConfig.logoScale = Double.parseDouble(textNode.getText());
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (parent.equals("logo_align"))
            {
                headerConfig.logoAlign = textNode.getText();
            }
            else if (parent.equals("logo_64"))
            {
                headerConfig.logo64 = textNode.getText();
            }
            else if (parent.equals("company_name"))
            {
                headerConfig.companyName = textNode.getText();
            }
            else if (parent.equals("address"))
            {
                headerConfig.address = textNode.getText();
            }
            else if (parent.equals("company_name_font"))
            {
                headerConfig.companyNameFont = textNode.getText();
            }
            else if (parent.equals("address_font"))
            {
                headerConfig.addressFont = textNode.getText();
            }
            else if (parent.equals("doc_title"))
            {
                headerConfig.docTitle = textNode.getText();
            }
            else if (parent.equals("doc_title_font"))
            {
                headerConfig.docTitleFont = textNode.getText();
            }
        }
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getCompanyName()
    {
        return companyName;
    }

    public void setCompanyName(String companyName)
    {
        this.companyName = companyName;
    }

    public String getLogo()
    {
        return logo;
    }

    public void setLogo(String logo)
    {
        this.logo = logo;
    }

    public String getCompanyNameFont()
    {
        return companyNameFont;
    }

    public void setCompanyNameFont(String companyNameFont)
    {
        this.companyNameFont = companyNameFont;
    }

    public String getAddressFont()
    {
        return addressFont;
    }

    public void setAddressFont(String addressFont)
    {
        this.addressFont = addressFont;
    }

    public String getDocTitle()
    {
        return docTitle;
    }

    public void setDocTitle(String docTitle)
    {
        this.docTitle = docTitle;
    }

    public String getDocTitleFont()
    {
        return docTitleFont;
    }

    public void setDocTitleFont(String docTitleFont)
    {
        this.docTitleFont = docTitleFont;
    }

    public String getLogo64()
    {
        return logo64;
    }

    public void setLogoAlign(String logoAlign)
    {
        this.logoAlign = logoAlign;
    }

    public double getLogoScale()
    {
        return logoScale;
    }

    public void setLogoScale(double val)
    {
        this.logoScale = val;
    }

    public String getLogoAlign()
    {
        return logoAlign;
    }

    /**
     * The data folder is XML-escaped first and then URL-encoded as UTF-8. URLEncoder turns spaces
     * into +, so + is rewritten to %20. The encoded form of &amp; is then turned back into &amp;,
     * so the result stays valid inside an XML element. Example, if escapeXml turns & into &amp;: a
     * folder named a b&c becomes a%20b&amp;c.
     */
    private static String getDataPath()
    {
        String dataPath;
        try
        {
            dataPath = ReceiptUtils.replaceAll(URLEncoder.encode(ReceiptUtils.escapeXml(MainLauncher.dataFolder), "UTF-8").replace("+", "%20"), "%26amp%3B", "&amp;");
        }
        catch (UnsupportedEncodingException e)
        {
            // The fallback skips URL encoding and passes the escaped folder to replaceAll with a
            // backslash and a forward slash, instead of the encoded-ampersand pair used above.
            dataPath = ReceiptUtils.replaceAll(ReceiptUtils.escapeXml(MainLauncher.dataFolder), "\\", "/");
        }

        return dataPath;
    }
}
