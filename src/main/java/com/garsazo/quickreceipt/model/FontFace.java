package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.app.AppHelpers;
import com.garsazo.quickreceipt.dao.FontDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FileUtil;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A font face describes a custom font family with its regular, bold and italic files
 */
public final class FontFace {

    //
    // DECLARATION SECTION
    // Define the class variables
    private long     fontId         = -1;
    /**
     * All strings default to "", so the length() checks below work without null checks.
     */
    private String   family         = "";
    private String   regularFileName = "";
    private String   boldFileName   = "";
    private String   italicFileName = "";

    //
    // CONSTRUCTION SECTION
    // Constructor for FontFace item
    public FontFace() {
        fontId = -1;
        family = "";
        regularFileName = "";
        boldFileName = "";
        italicFileName = "";
    }

    //
    // OBJECT SECTION
    //

    public String toString() {

        // Write the font
        String strRet = family;

        //
        // Add the filenames
        if (regularFileName.length() > 0) {
            // Bold and italic names are listed only when a regular file name is set.
            strRet += " (" + regularFileName;

            // Check the bold file
            if (boldFileName.length() > 0)
                strRet += ", " + boldFileName;

            // Add the italic specification
            if (italicFileName.length() > 0)
                strRet += ", " + italicFileName;

            // Add the final paren
            strRet += ")";
        }

        return strRet;
    }

    //
    // STATIC SECTION
    // Define static methods for this class

    /**
     * Checks to see if the advanced font model has been installed into the database
     * @return True if the advanced font model is installed, false otherwise
     */
    public static boolean isInstalled() {
        // Returns exactly what hasMissingFontFiles reports. Any database failure leaves it false.
        boolean hasFonts = false;

        //
        // Created the connection, and then run the query
        try {
            Connection cn = AppHelpers.openDatabase();
            try {
                // Check for the existence of fontfiles
                FontDao fontDao = new FontDao();
                hasFonts = fontDao.hasMissingFiles(cn);
            } finally {
                // Close the connection
                cn.close();
            }
        } catch (DatabaseException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return hasFonts;
    }


    //
    // ACCESSOR SECTION
    //

    /**
     * Sets the identifier of the font
     * @param id Identifier to be assigned to the font
     */
    public final void setId(long id) {
        fontId = id;
    }

    /**
     * Sets the family the font belongs to
     * @param family Which family the font belongs to
     */
    public final void setFamily(String family) {
        this.family = family;
    }

    /**
     * Retrieves the filename associated with the Regular font face
     * @return The regular filename
     */
    public final String getRegularFileName() {
        return regularFileName;
    }

    /**
     * Sets the regular filename for this font
     * @param regularFileName The file name of the regular font face
     */
    public final void setRegularFileName(String regularFileName) {

        //
        // Create a file object from the specified regular filename
        File file = new File(regularFileName);

        // Assign this file name to the local object
        this.regularFileName = file.getName();
    }

    /**
     * Sets the Bold file path
     * @param boldFileName Path to the Bold file
     */
    public final void setBoldFileName(String boldFileName) {
        this.boldFileName = boldFileName;
    }

    /**
     * Sets the italic file path
     * @param italicFileName The path to the italic file
     */
    public final void setItalicFileName(String italicFileName) {
        this.italicFileName = italicFileName;
    }

    /**
     * Generates the font configuration xml for this object
     * @return Generated font configuration xml
     */
    private String fontXml() {
        StringBuffer buff = new StringBuffer();

        // Open the font for this regular icon
        buff.append("<font kerning=\"yes\" embed-url=\"" + regularFileName + "\">");
        // Every face of this font uses fontId as the triplet name, so stylesheets select the
        // family by its id. No bold-italic triplet is ever written.
        buff.append("<font-triplet name=\"" + fontId + "\" style=\"normal\" weight=\"normal\" />");
        buff.append("</font>");

        // Bold
        if (boldFileName.length() > 0) {
            buff.append("<font kerning=\"yes\" embed-url=\"" + boldFileName + "\">");
            buff.append("<font-triplet name=\"" + fontId + "\" style=\"normal\" weight=\"bold\" />");
            buff.append("</font>");
        }

        // Italics
        if (italicFileName.length() > 0) {
            buff.append("<font kerning=\"yes\" embed-url=\"" + italicFileName + "\">");
            buff.append("<font-triplet name=\"" + fontId + "\" style=\"italic\" weight=\"normal\" />");
            buff.append("</font>");
        }

        return buff.toString();
    }

    /**
     * Writes the global configuration for all fonts
     * Information is sourced from the DB, and new configuration is written out to fop-v2.xml,
     * for use during report generation
     */
    public static void writeFopConfig() {
        //
        // Determine the extension of the bundled kaiu font
        File fontFile;
        String strExt = "ttf";
        // The extension picked for kaiu here is also used for every kaiu-bold reference below.
        if ((fontFile = new File(AppPaths.getDirectory("resource"), "kaiu.otf")).exists()) {
            strExt = "otf";
        }


        // Open a collection on all of the fonts stored within the workspace
        ArrayList fonts = new ArrayList();

        // Load the fonts from the database
        try {
            Connection cn = AppHelpers.openDatabase();
            try {
                fonts = new FontDao().listAvailable(cn);
            } finally {
                cn.close();
            }
        } catch (DatabaseException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Write the file
        String strXml = "<fop version=\"1.0\">";
        // Strict mode makes FOP reject configuration errors instead of ignoring them, so malformed
        // entries here stop report generation.
        strXml += "<strict-configuration>true</strict-configuration>";
        strXml += "<strict-validation>true</strict-validation>";
        strXml += "<source-resolution>72</source-resolution>";
        strXml += "<target-resolution>72</target-resolution>";
        strXml += "<default-page-settings height=\"11in\" width=\"8.26in\" />";
        strXml += "<hyphenation-pattern lang=\"nl\" country=\"BE\">nl_Bel";
        strXml += "</hyphenation-pattern>";

        //
        // Write the renderers
        strXml += "<renderers>";

        // PDF renderer
        strXml += "<renderer mime=\"application/pdf\">";
        strXml += "<fonts>";
        strXml += "<font kerning=\"yes\" embed-url=\"kaiu." + strExt + "\">";
        strXml += "<font-triplet name=\"kaiu\" style=\"normal\" weight=\"normal\" />";
        strXml += "</font>";

        // Bold font for the unicode
        File fontBoldFile;
        // In the PDF renderer, bold kaiu is listed only when that file exists with the same
        // extension as the regular file.
        if ((fontBoldFile = new File(AppPaths.getDirectory("resource"), "kaiu-bold." + strExt)).exists()) {
            strXml += "<font kerning=\"yes\" embed-url=\"kaiu-bold." + strExt + "\">";
            strXml += "<font-triplet name=\"kaiu\" style=\"normal\" weight=\"bold\" />";
            strXml += "</font>";
        }

        // Iterate over the fonts and write out each font face
        for (Iterator iterator = fonts.iterator(); iterator.hasNext(); ) {
            FontFace curr = (FontFace) iterator.next();

            // Write the font
            strXml += curr.fontXml();
        }

        //
        // Write the end of the document
        strXml = "" + strXml;
        strXml += "</fonts>";
        strXml += "</renderer>";

        //
        // Write another format for printing
        strXml += "<renderer mime=\"application/X-fop-print\">";
        strXml += "<fonts>";
        strXml += "<font kerning=\"yes\" embed-url=\"kaiu." + strExt + "\">";
        strXml += "<font-triplet name=\"kaiu\" style=\"normal\" weight=\"normal\" />";
        strXml += "</font>";
        if (fontBoldFile.exists()) {
            strXml += "<font kerning=\"yes\" embed-url=\"kaiu-bold." + strExt + "\">";
            strXml += "<font-triplet name=\"kaiu\" style=\"normal\" weight=\"bold\" />";
            strXml += "</font>";
        }

        // Iterate over the fonts and write out each font face
        for (Iterator iterator = fonts.iterator(); iterator.hasNext(); ) {
            FontFace curr = (FontFace) iterator.next();

            // Write the font
            strXml += curr.fontXml();
        }

        // Close off the section
        strXml = "" + strXml;
        strXml += "</fonts>";
        strXml += "</renderer>";

        //
        // Write the PNG version of the file
        strXml += "<renderer mime=\"image/png\">";

        //
        // Color mode is rgb, transparent page should be false, and we want anti aliasing
        strXml += "<color-mode>rgb</color-mode>";
        strXml += "<transparent-page-background>false</transparent-page-background>";
        strXml += "<background-color>white</background-color>";
        strXml += "<anti-aliasing>true</anti-aliasing>";
        strXml += "<fonts>";
        strXml += "<font kerning=\"yes\" embed-url=\"kaiu." + strExt + "\">";
        strXml += "<font-triplet name=\"kaiu\" style=\"normal\" weight=\"normal\" />";
        strXml += "</font>";
        if (fontBoldFile.exists()) {
            strXml += "<font kerning=\"yes\" embed-url=\"kaiu-bold." + strExt + "\">";
            strXml += "<font-triplet name=\"kaiu\" style=\"normal\" weight=\"bold\" />";
            strXml += "</font>";
        }

        // Iterate over the fonts and write out each font face
        for (Iterator iterator = fonts.iterator(); iterator.hasNext(); ) {
            FontFace curr = (FontFace) iterator.next();

            // Write the font
            strXml += curr.fontXml();
        }

        // Close off the section
        strXml = "" + strXml;
        strXml += "</fonts>";
        strXml += "</renderer>";

        strXml += "</renderers>";
        strXml += "</fop>";

        //
        // Write the XML to fop-v2.xml
        try {
            // The whole file is replaced on each call. A write failure is only printed.
            FileUtil.writeText(new File(AppPaths.getDirectory("resource"), "fop-v2.xml"), strXml);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
