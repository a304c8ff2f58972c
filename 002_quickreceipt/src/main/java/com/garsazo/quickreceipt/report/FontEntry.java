/*
 * Describes one database-listed font with up to three style files, and turns a list of such
 * entries into a FOP configuration file. writeFopConfig is the main path. It reads the available
 * fonts through FontDao and asks each FontEntry for its toFopXml fragment. It then puts those
 * fragments into three renderer sections next to the built-in kaiu entries and writes the result
 * to fop-v2.xml in the resource directory. checkFonts uses the same open, query and close pattern
 * to report whether any font files are missing. An entry must be filled through its setters before
 * it is rendered.
 */
package com.garsazo.quickreceipt.report;

import com.garsazo.quickreceipt.app.AppUtil;
import com.garsazo.quickreceipt.dao.FontDao;
import com.garsazo.quickreceipt.listeners.DatabaseException;
import com.garsazo.quickreceipt.listeners.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

public final class FontEntry
{
    /**
     * Database id, -1 until set; it becomes the font-triplet name of every style this entry emits,
     * so report templates reach database fonts by this number.
     */
    private long fontId;
    private String fontName;
    /**
     * Holds a bare file name (see setRegularFile); an empty value hides all file names in
     * toString.
     */
    private String regularFile;
    /**
     * Optional bold and italic files; an empty string means that style gets no FOP element.
     */
    private String boldFile;
    private String italicFile;


    public FontEntry()
    {
        // Strings start empty rather than null, so the length() checks in toString and toFopXml
        // work on a fresh entry.
        this.fontId = -1l;
        this.fontName = "";
        this.regularFile = "";
        this.boldFile = "";
        this.italicFile = "";
    } //end FontEntry




    @Override
    public final String toString()
    {
        // Files are listed only when a regular file is set: name "Sans", regular "s.ttf", bold
        // "sb.ttf", italic "" gives "Sans (s.ttf, sb.ttf)"; with no regular file just "Sans" comes
        // back, even if bold or italic are set.
        String ret = this.fontName;

        if (this.regularFile.length() > 0)
        {
            ret = ret + " (" + this.regularFile;

            if (this.boldFile.length() > 0)
            {
                ret = ret + ", " + this.boldFile;
            } //endif

            if (this.italicFile.length() > 0)
            {
                ret = ret + ", " + this.italicFile;
            } //endif

            ret = ret + ")";
        } //endif

        return ret;
    } //end toString




    /**
     * Returns the DAO's answer on missing files; a DatabaseException or SQLException is printed
     * and leaves the result false, so a database failure looks the same as nothing missing.
     */
    public static boolean checkFonts()
    {
        boolean ret = false;
        Connection conn = null;

        try
        {
            conn = AppUtil.openDatabase();
            FontDao dao = new FontDao();
            ret = dao.hasMissingFiles(conn);
            conn.close();
        } //end try

        catch (DatabaseException dbe) { dbe.printStackTrace(); }

        catch (SQLException ex) { ex.printStackTrace(); }

        finally
        {
            // Covers exits through an exception before the close inside try; on the normal path
            // the connection was already closed there.
            if (conn != null)
            {
                try { conn.close(); } catch (SQLException e) { e.printStackTrace(); }
            } //endif
        } //end finally

        return ret;
    } //end checkFonts






    public final void setFontId(long id) { this.fontId = id; }
    public final void setFontName(String s) { this.fontName = s; }

    public final String getRegularFile() { return this.regularFile; }

    public final void setRegularFile(String s)
    {
        // Only the last path element is kept, e.g. "/opt/fonts/s.ttf" is stored as "s.ttf", so
        // embed-url gets a bare name; the bold and italic setters store their string as given.
        File f = new File(s);
        this.regularFile = f.getName();
    } //end setRegularFile




    /**
     * Writes one FOP font element per set style, all sharing the triplet name fontId, so FOP tells
     * them apart by style and weight; id 7 with regular and italic files gives two elements named
     * "7", normal/normal and italic/normal. The regular element is always written.
     */
    private String toFopXml()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<font kerning=\"yes\" embed-url=\"" + this.regularFile + "\">");
        sb.append("<font-triplet name=\"" + this.fontId + "\" style=\"normal\" weight=\"normal\" />");
        sb.append("</font>");

        if (this.boldFile.length() > 0)
        {
            sb.append("<font kerning=\"yes\" embed-url=\"" + this.boldFile + "\">");
            sb.append("<font-triplet name=\"" + this.fontId + "\" style=\"normal\" weight=\"bold\" />");
            sb.append("</font>");
        } //endif

        if (this.italicFile.length() > 0)
        {
            sb.append("<font kerning=\"yes\" embed-url=\"" + this.italicFile + "\">");
            sb.append("<font-triplet name=\"" + this.fontId + "\" style=\"italic\" weight=\"normal\" />");
            sb.append("</font>");
        } //endif

        return sb.toString();
    } //end toFopXml






    /**
     * Builds the whole configuration as one string and writes it to fop-v2.xml; errors are
     * printed, not thrown, so the caller gets no signal. If the font query fails, the file is
     * still written with only the kaiu entries.
     */
    public static void writeFopConfig()
    {
        // Whether kaiu.otf exists decides the extension used in every kaiu embed-url below,
        // regular and bold alike; otherwise ".ttf" names are written without checking for the
        // files.
        File file_otf = new File(AppPaths.resolve("resource"), "kaiu.otf");

        String defaultERR = "ttf";

        if (file_otf.exists())
        {
            defaultERR = "otf";
        } //endif

        // Stays an empty list if the database cannot be opened or queried.
        ArrayList backgroundFonts = new ArrayList();
        Connection conn = null;

        try
        {
            conn = AppUtil.openDatabase();
            FontDao dao = new FontDao();
            backgroundFonts = dao.listAvailable(conn);
            conn.close();
        }

        catch (DatabaseException dbe)
        {
            dbe.printStackTrace();
        }

        catch (SQLException ex)
        {
            ex.printStackTrace();
        }

        finally
        {
            if (conn != null)
            {
                try { conn.close(); } catch (SQLException e) { e.printStackTrace(); }
            } //endif
        }


        String ret = "<fop version=\"1.0\">";
            ret = ret + "<strict-configuration>true</strict-configuration>";
            ret = ret + "<strict-validation>true</strict-validation>";
            ret = ret + "<source-resolution>72</source-resolution>";
            ret = ret + "<target-resolution>72</target-resolution>";

        ret = ret + "<default-page-settings height=\"11in\" width=\"8.26in\" />";
            ret = ret + "<hyphenation-pattern lang=\"nl\" country=\"BE\">nl_Bel</hyphenation-pattern>";

            ret = ret + "<renderers>";

            // = = = = PDF = = = =

            ret = ret + "<renderer mime=\"application/pdf\">";

                ret = ret + "<fonts>";
                ret = ret + "<font kerning=\"yes\" embed-url=\"kaiu." + defaultERR + "\">";
                ret = ret + "<font-triplet name=\"kaiu\" style=\"normal\" weight=\"normal\" />";
                ret = ret + "</font>";

                File file_bold = new File(AppPaths.resolve("resource"), "kaiu-bold." + defaultERR);

                // In the PDF renderer, kaiu bold is listed only when that file exists with the
                // chosen extension; the print and PNG sections add it without this check.
                if (file_bold.exists())
                {
                    ret = ret + "<font kerning=\"yes\" embed-url=\"kaiu-bold." + defaultERR + "\">";
                    ret = ret + "<font-triplet name=\"kaiu\" style=\"normal\" weight=\"bold\" />";
                    ret = ret + "</font>";
                } //endif

                //fonts listed in the database.
                Iterator iter = backgroundFonts.iterator();

                // The same database fonts go into each of the three renderers, so a font added to
                // the database reaches PDF, print and PNG output alike.
                while (iter.hasNext())
                {
                    FontEntry fi = (FontEntry)iter.next();
                    ret = ret + fi.toFopXml();
                } //end while

                ret = ret + "</fonts>";

            ret = ret + "</renderer>";


            // = = = = PRINT = = = =

            ret = ret + "<renderer mime=\"application/X-fop-print\">";

                ret = ret + "<fonts>";
                ret = ret + "<font kerning=\"yes\" embed-url=\"kaiu." + defaultERR + "\">";
                ret = ret + "<font-triplet name=\"kaiu\" style=\"normal\" weight=\"normal\" />";
                ret = ret + "</font>";

                ret = ret + "<font kerning=\"yes\" embed-url=\"kaiu-bold." + defaultERR + "\">";
                ret = ret + "<font-triplet name=\"kaiu\" style=\"normal\" weight=\"bold\" />";
                ret = ret + "</font>";

                //fonts listed in the database.
                iter = backgroundFonts.iterator();

                // A fresh iterator is taken because the PDF loop used up the first one.
                while (iter.hasNext())
                {
                    FontEntry fi = (FontEntry)iter.next();
                    ret = ret + fi.toFopXml();
                } //end while

                ret = ret + "</fonts>";

            ret = ret + "</renderer>";


            // = = = = PNG = = = =

            ret = ret + "<renderer mime=\"image/png\">";
                ret = ret + "<color-mode>rgb</color-mode>";
                ret = ret + "<transparent-page-background>false</transparent-page-background>";
                ret = ret + "<background-color>white</background-color>";
                ret = ret + "<anti-aliasing>true</anti-aliasing>";

                ret = ret + "<fonts>";
                ret = ret + "<font kerning=\"yes\" embed-url=\"kaiu." + defaultERR + "\">";
                ret = ret + "<font-triplet name=\"kaiu\" style=\"normal\" weight=\"normal\" />";
                ret = ret + "</font>";

                ret = ret + "<font kerning=\"yes\" embed-url=\"kaiu-bold." + defaultERR + "\">";
                ret = ret + "<font-triplet name=\"kaiu\" style=\"normal\" weight=\"bold\" />";
                ret = ret + "</font>";

                //fonts listed in the database.
                iter = backgroundFonts.iterator();

                while (iter.hasNext())
                {
                    FontEntry fi = (FontEntry)iter.next();
                    ret = ret + fi.toFopXml();
                } //end while

                ret = ret + "</fonts>";

            ret = ret + "</renderer>";


        ret = ret + "</renderers>";

        ret = ret + "</fop>";

        try
        {
            // The file sits in the resource directory beside the kaiu files that its relative
            // embed-url names refer to.
            File f = new File(AppPaths.resolve("resource"), "fop-v2.xml");
            FileUtils2.writeString(f, ret);
        } //end try

        catch (IOException ioe) { ioe.printStackTrace(); }
    } //end writeFopConfig






    public final void setBoldFile(String s) { this.boldFile = s; } //end setBoldFile
    public final void setItalicFile(String s) { this.italicFile = s; } //end setItalicFile
} //end class
