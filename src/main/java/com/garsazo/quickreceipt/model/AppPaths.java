package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.app.MainFrame;
import com.garsazo.quickreceipt.app.MainLauncher;
import com.garsazo.quickreceipt.support.ConfigDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.ProductKey;
import com.garsazo.quickreceipt.support.ReceiptUtils;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;

/**
 * Keeps track of application data settings
 */
public final class AppPaths {
    /**
     * An instance holds one key/value setting stored through ConfigDao.
     */
    private String key = "";
    private String value = "";

    /**
     * Get specified XSL file
     * Override default XSL if user theme is available
     * @param fileName File name
     * @param subfolder Subfolder name under the XSL directory
     * @return XSL file path
     */
    public static String getXslPath(String subfolder, String fileName) {
        // With a theme set, xsl-<theme>/<subfolder>/<fileName> is tried first; if that file does
        // not exist, the default xsl path is used.
        String spec = AppPaths.getDirectory("xsl") + File.separator + subfolder + File.separator + fileName;
        if(MainFrame.xslThemeDir.length() > 0)
            spec = AppPaths.getDirectory("xsl-"+MainFrame.xslThemeDir) + File.separator + subfolder +
                    File.separator +
                    fileName;
        if(!new File(spec).exists()){
            spec = AppPaths.getDirectory("xsl") + File.separator +   subfolder + File.separator + fileName;
        }
        return spec;
    }

    /**
     * Get application target directory with separator
     * @param name Subfolder name
     * @return File path
     */
    public static String getDirectory(String name) {
        // First match wins, so the Mac rules must stay above the generic ones. Names compare
        // case-insensitively, except the "xsl" prefix test. Directory results end with a
        // separator; the license entries return file paths.
        String appPath = System.getProperty("user.dir");
        if (ReceiptUtils.isMac() && name.equalsIgnoreCase("logging"))
            return MainLauncher.dataFolder + File.separator + name +
                    File.separator;
        // On Mac, xsl*, sample, doc, qsg and hlp come from the bundle's Contents/Resources except
        // in CONSOLE builds, which use the generic rules below.
        if (ReceiptUtils.isMac() && name.startsWith("xsl") && !ProductKey.implementationVersion.equalsIgnoreCase("CONSOLE"))
            return getResourcesDir() + File.separator + name +
                    File.separator;
        if (ReceiptUtils.isMac() && name.equalsIgnoreCase("sample") && !ProductKey.implementationVersion.equalsIgnoreCase("CONSOLE"))
            return getResourcesDir() + File.separator + name +
                                   File.separator;
        if (ReceiptUtils.isMac() && name.equalsIgnoreCase("doc") && !ProductKey.implementationVersion.equalsIgnoreCase("CONSOLE"))
            return getResourcesDir() + File.separator + name +
                                   File.separator;
        if (ReceiptUtils.isMac() && name.equalsIgnoreCase("qsg") && !ProductKey.implementationVersion.equalsIgnoreCase("CONSOLE"))
            return getResourcesDir() + File.separator + name +
                                   File.separator;
        if (ReceiptUtils.isMac() && name.equalsIgnoreCase("hlp") && !ProductKey.implementationVersion.equalsIgnoreCase("CONSOLE"))
            return getResourcesDir() + File.separator + name +
                                   File.separator;
        // On Mac the license and workspace live under ~/.quickreceipt.
        if (ReceiptUtils.isMac() && name.equalsIgnoreCase("LOCAL_LICENSE"))
            return System.getProperty("user.home") + File.separator + ".quickreceipt" + File.separator + "license.properties";
        if (ReceiptUtils.isMac() && name.equalsIgnoreCase("WORKSPACE"))
            return System.getProperty("user.home") + File.separator + ".quickreceipt" + File.separator;
        if (name.equalsIgnoreCase("APP_PATH"))
            return appPath + File.separator;
        if (name.equalsIgnoreCase("license.properties"))
            return MainLauncher.dataFolder + File.separator + name;
        if (name.equalsIgnoreCase("LOCAL_LICENSE"))
            return appPath + File.separator + "license.properties";
        // sample is the working directory itself, not a subfolder.
        if (name.equalsIgnoreCase("sample"))
            return appPath + File.separator;
        if (name.equalsIgnoreCase("doc"))
            return appPath + File.separator + "doc" + File.separator;
        // Off Mac, WORKSPACE is the logging folder under the working directory.
        if (name.equalsIgnoreCase("WORKSPACE"))
            return appPath + File.separator + "logging" + File.separator;
        // User data folders sit under MainLauncher.dataFolder.
        if (name.equalsIgnoreCase("db") || name.equalsIgnoreCase("Folder") ||
            name.equalsIgnoreCase("log") || name.equalsIgnoreCase("Report") ||
            name.equalsIgnoreCase("resource"))
            return MainLauncher.dataFolder + File.separator + name +
                    File.separator;
        if (name.equalsIgnoreCase("temp"))
            return MainLauncher.tempDir.toString() + File.separator +
                    name + File.separator;
        // recycle is nested inside Folder, so its cache keys start with "recycle", which
        // CacheCleaner spares.
        if (name.equalsIgnoreCase("recycle"))
            return MainLauncher.dataFolder + File.separator +
                    "Folder" + File.separator + "recycle" + File.separator;
        // Any other name becomes a subfolder of the working directory.
        return appPath + File.separator + name +
                File.separator;
    }

    /**
     * Locate the app bundle root
     * @return App bundle path, or null when not on Mac
     */
    private static String findAppRoot() {
        // Returns null off Mac, and "" if canonicalizing the working directory fails.
        String path = "";
        if (!ReceiptUtils.isMac()) return null;
        try {
            File root = new File(".");
            path = root.getCanonicalPath();
            // The working directory in a bundle is <root>/Contents/Java; e.g.
            // /Apps/Q.app/Contents/Java becomes /Apps/Q.app.
            path = ReceiptUtils.replaceFirst(path, "/Contents/Java", "");
        } catch (IOException io) {
            io.printStackTrace();
        }
        return path;
    }

    /**
     * App bundle Contents/Resources
     * @return File path
     */
    private static String getResourcesDir() {
        String root = findAppRoot(); // app bundle root
        return root + File.separator + "Contents" + File.separator + "Resources";
    }

    /**
     * App bundle root
     * @return File path
     */
    public static String getAppRootDir() {
        String root = findAppRoot(); // app bundle root
        return root;
    }

    /**
     * App bundle Contents/Java
     * @return File path
     */
    public static String getMacJavaDir() {
        String root = findAppRoot(); // app bundle root
        return root + File.separator + "Contents" + File.separator + "Java";
    }

    /**
     * Resources root path
     * @return File path
     */
    public static String getResourcesRoot() {
        String root = findAppRoot(); // app bundle root
        return root + File.separator + "Contents" + File.separator + "Resources";
    }

    public AppPaths() {
    }

    /**
     * Load item from database
     * @param conn Database connection
     */
    public final void load(Connection conn) throws DatabaseException {
        // Cleared first so a value from an earlier load is not kept if none is loaded.
        this.value = "";
        ConfigDao dao = new ConfigDao();
        dao.loadSetting(conn, this);
    }

    /**
     * Save settings in database
     * @param conn Database connection
     */
    public final void save(Connection conn) throws DatabaseException {
        ConfigDao dao = new ConfigDao();
        // Inserts when no row has this key, otherwise updates; MainFrame.settings is updated
        // only after the database call returns.
        boolean exists = dao.countByName(conn, key) != 0;
        if(!exists){
            dao.insertSetting(conn, this);
            MainFrame.settings.put(key, value);
        } else{
            dao.updateSetting(conn, this);
            MainFrame.settings.put(key, value);
       }
    }

    /**
     * Key
     * @return key
     */
    public final String getKey() {
        return key;
    }

    /**
     * Key value
     * @param key Key
     */
    public final void setKey(String key) {
        this.key = key;
    }

    /**
     * Value
     * @return value
     */
    public final String getValue() {
        return value;
    }

    /**
     * Value content
     * @param value Value content
     */
    public final void setValue(String value) {
        this.value = value;
    }
}
