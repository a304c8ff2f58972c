/*
 * Starts the receipt application: it resolves which database folder to open, handles a held
 * database lock, repairs or restores the database files from backups, and probes that the database
 * opens. It then rotates backups, checks the license, prepares working folders and logging,
 * applies patches and builds and shows the main window. Progress is drawn on the splash screen
 * between steps through showProgress. Most state is kept in public static fields (settings, data
 * folder, lock mode, split pane sizes) that other classes read after startup. Entry is main or
 * launch, both of which post the work to the Swing event thread through launchAsync.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.loaderhelper.LoaderHelper;
import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.model.Configuration2;
import com.garsazo.quickreceipt.model.DbPatcher;
import com.garsazo.quickreceipt.model.FontFace;
import com.garsazo.quickreceipt.model.Receipt;
import com.garsazo.quickreceipt.model.ReceiptCache;
import com.garsazo.quickreceipt.model.Workspace;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.AppLock;
import com.garsazo.quickreceipt.support.ConsoleLevel;
import com.garsazo.quickreceipt.support.ContextMenuEventQueue;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.LayerLock;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.LoggingOutputStream;
import com.garsazo.quickreceipt.support.ProductKey;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.ReportRenderer;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.SplashScreen;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.FileHandler;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Implements LoaderHelper so outside code can start the application through launch. Nearly all
 * state is static, so values set by startApp outlive the instance that ran it.
 */
public class MainLauncher implements LoaderHelper {
    /**
     * Starts as a lock on the temp directory and is replaced in startApp by a lock on the database
     * directory before any lock check is made.
     */
    public static AppLock appLock = new AppLock(System.getProperty("java.io.tmpdir"));
    /**
     * Set to true when the EvsQre preference holds no data folder; this class only writes it.
     */
    public static boolean needsSetup = false;
    public static boolean licenseValid;
    /**
     * Split pane sizes read from the database at the end of startApp; -1 means no stored value,
     * and the divider falls back to 150.
     */
    public static int splitPaneRec;
    public static int splitPanePks;
    public static int splitPaneDivider;
    public static int splitPaneDivider1 = -1;
    public static int splitPaneDivider2 = -1;
    private MainFrame mainFrame;
    /**
     * Absolute path of the active data folder. It is taken from the EvsQre preference, or from the
     * command line in workspace mode.
     */
    public static String dataFolder;
    static Graphics2D splashGraphics;
    /**
     * The progress bar starts 40 pixels from the left and is 2 pixels tall; its width comes from
     * progressWidth scaled by percent.
     */
    private static int progressX = 40;
    private static int progressHeight = 2;
    static int progressWidth;
    static boolean splashShown;
    /**
     * Makes sure the "Starting ..." caption is drawn on the splash at most once.
     */
    private static boolean startingTextDrawn = false;
    static SplashScreen splash;
    /**
     * Read only in the startApp error path: a value starting with "Database lock acquisition
     * failure" selects the Code 1000 dialog.
     */
    public static String lastError = "";
    public static Configuration2 dbSettings;
    /**
     * Other workspaces whose folders exist and differ from the current one; filled in startApp.
     */
    ArrayList otherDatabases = new ArrayList();
    public static boolean workspaceMode = false;
    public static String workspaceName = "";
    public static boolean userDataCleaned = false;
    /**
     * Per-run scratch folder under the system temp directory. The current time in milliseconds
     * makes its name differ between starts; startApp creates it and empties it.
     */
    public static Path tempDir = Paths.get(System.getProperty("java.io.tmpdir"), new StringBuilder().append("{96823829738374849-").append(System.currentTimeMillis()).append("}").toString());

    /**
     * Runs the whole startup in a fixed order. Folder resolution must come before the lock check
     * and the file repair, because AppPaths.getDirectory("db") depends on the chosen folder. The
     * lock decides read-only mode, and read-only mode skips backup rotation and patches. The probe
     * connection decides whether an error dialog replaces the main window. A supplied workspace
     * overrides the start settings.
     */
    final void startApp(String[] args, Workspace workspace) {
        // Workspace mode needs exactly two arguments, "-workspace" and a folder that holds
        // db/qreceipt.script and db/qreceipt.properties. Any other folder ends the process with
        // status 0.
        if (args.length == 2 && args[0].equalsIgnoreCase("-workspace")) {
            File dbFolder = new File(args[1]);
            if (dbFolder.exists()) {
                File dbScriptFile = new File(dbFolder, new StringBuilder().append("db").append(File.separator).append("qreceipt.script").toString());
                File dbFile = new File(dbFolder, new StringBuilder().append("db").append(File.separator).append("qreceipt.properties").toString());
                if (dbScriptFile.exists() && dbFile.exists()) {
                    workspaceMode = true;
                } else {
                    System.out.println("The provided folder path is not a valid database");
                    System.exit(0);
                }
            } else {
                System.out.println("The provided folder path is not a valid database");
                System.exit(0);
            }
        }
        Preferences preferences = Preferences.userRoot();
        // On macOS a "clean" marker file in ~/.quickreceipt resets the stored data folder and
        // removes workspace.dat. The marker is deleted afterwards, so the reset happens once per
        // marker.
        if (ReceiptUtils.isMac()) {
            String userHome = System.getProperty("user.home");
            File file = new File(new StringBuilder().append(userHome).append(File.separator).append(".quickreceipt").append(File.separator).append("clean").toString());
            if (file.exists()) {
                File workspaceFile = new File(new StringBuilder().append(userHome).append(File.separator).append(".quickreceipt").append(File.separator).append("workspace.dat").toString());
                preferences.put("EvsQre", "");
                workspaceFile.delete();
                file.delete();
                userDataCleaned = true;
            }
        }
        dataFolder = preferences.get("EvsQre", "");
        // A blank or whitespace-only stored folder counts as not yet set up.
        if (dataFolder.trim().length() == 0) {
            needsSetup = true;
        }
        dbSettings = new Configuration2();
        dbSettings.load();
        // A workspace passed through launchAsync wins over every start setting and becomes the
        // stored folder.
        if (workspace != null) {
            dbSettings.setCurrentLocation(workspace.getLocation());
            dbSettings.setCurrentName(workspace.getName());
            preferences.put("EvsQre", workspace.getLocation());
        } else {
            // A start workspace that is neither the current-marker nor blank is either the list
            // marker, which asks the user, or the name of a workspace to look up. Otherwise the
            // current location is kept and written back to the preference.
            if (!dbSettings.getStartWorkspace().equals(Configuration2.CURRENT_MARKER) && dbSettings.getStartWorkspace().trim().length() != 0) {
                if (dbSettings.getStartWorkspace().equals(Configuration2.LIST_MARKER)) {
                    // Clearing splashShown turns later showProgress calls into no-ops, so nothing
                    // more is drawn on the splash once the dialog has appeared.
                    splashShown = false;
                    ArrayList waitingWorkspaces = dbSettings.getWorkspaces();
                    StartWorkspaceDialog switchDbFrame = new StartWorkspaceDialog(new JFrame(), new Localizer(), waitingWorkspaces, true);
                    switchDbFrame.showDialog();
                    // If the user closes the dialog without starting, the current location and the
                    // preference stay as loaded.
                    if (switchDbFrame.isStarted()) {
                        dbSettings.setCurrentLocation(switchDbFrame.getSelectedWorkspace().getLocation());
                        dbSettings.setCurrentName(switchDbFrame.getSelectedWorkspace().getName());
                        preferences.put("EvsQre", switchDbFrame.getSelectedWorkspace().getLocation());
                    }
                } else {
                    dbSettings.setCurrentLocation(dbSettings.findLocation(dbSettings.getStartWorkspace()));
                    dbSettings.setCurrentName(dbSettings.getStartWorkspace());
                    preferences.put("EvsQre", dbSettings.findLocation(dbSettings.getStartWorkspace()));
                }
            } else {
                preferences.put("EvsQre", dbSettings.getCurrentLocation());
            }
        }
        if (workspaceMode) {
            File workspaceFile = dbSettings.getWorkspaceFile();
            String workspaceData = FileUtil.readText(workspaceFile);
            // Flag 32 is Pattern.DOTALL, so a workspace block may span several lines. The first
            // block whose location tag equals the given folder's absolute path, compared
            // case-insensitively, is used.
            Pattern workspacePattern = Pattern.compile("<workspace>.*?</workspace>", 32);
            Matcher matcher1 = workspacePattern.matcher(workspaceData);
            String currentWorkspace = "";
            while (matcher1.find()) {
                String match1 = matcher1.group(0);
                if (match1.toLowerCase().contains(new String(new StringBuilder().append("<location>").append(new File(args[1]).getAbsolutePath()).append("</location>").toString()).toLowerCase())) {
                    currentWorkspace = match1;
                    break;
                }
            }
            Pattern namePattern = Pattern.compile("<name>.*?</name>", 32);
            Matcher matcher2 = namePattern.matcher(currentWorkspace);
            if (matcher2.find()) {
                String match2 = matcher2.group(0).trim();
                // Strips the 6-character "<name>" and 7-character "</name>" tags. For example,
                // "<name>Shop</name>" has length 17 and becomes substring(6, 10), which is "Shop".
                match2 = match2.substring(6, match2.length() - 7);
                workspaceName = match2;
            }
        }
        String startWorkspaceLabel = null;
        // The label stays null unless at least one other existing workspace is found; the error
        // dialogs below receive it as their extra button text.
        if (!workspaceMode) {
            ArrayList workspaceList = dbSettings.getWorkspaces();
            Iterator iterator = workspaceList.iterator();
            while (iterator.hasNext()) {
                Workspace workspace2 = (Workspace) iterator.next();
                if (new File(workspace2.getLocation()).exists() && !workspace2.getLocation().equalsIgnoreCase(dbSettings.getCurrentLocation())) {
                    otherDatabases.add(workspace2);
                    startWorkspaceLabel = "Start other database";
                }
            }
        }
        // Retry and exit actions handed to the startup error dialogs, which return from startApp
        // instead of exiting.
        FallbackRetryAction fallbackRetryAction = new FallbackRetryAction(this);
        FallbackExitAction fallbackExitAction = new FallbackExitAction(this);
        // Fills in defaults when no product version or title has been set. "CONSOLE" has no
        // hyphen, so no version is drawn on the splash.
        if (ProductKey.implementationVersion == null) {
            ProductKey.implementationVersion = "CONSOLE";
        }
        if (ProductKey.implementationTitle == null) {
            ProductKey.implementationTitle = ReceiptUtils.formatTimestamp(new Timestamp(System.currentTimeMillis()), "YMD");
        }
        if (splashShown) {
            String splashVersion = ProductKey.implementationVersion;
            // Only the part before the first hyphen is shown. For example, "3.2-107" is drawn as
            // "v3.2" at (267, 194).
            if (splashVersion != null && splashVersion.indexOf("-") >= 0) {
                splashVersion = splashVersion.substring(0, splashVersion.indexOf("-"));
                splashGraphics.drawString(new StringBuilder().append("v").append(splashVersion).toString(), 267, 194);
                splash.update();
            }
        }
        showProgress(10);
        // From here on dataFolder follows the resolved choice; the value read at the start only
        // fed the needsSetup check.
        if (workspaceMode) {
            dataFolder = new File(args[1]).getAbsolutePath();
        } else {
            dataFolder = preferences.get("EvsQre", "");
        }
        // EvsQreNew set to "TRUE" enables the relocation fallback below; it is switched to "false"
        // once the main window has been built.
        String goToInfoPrefs = preferences.get("EvsQreNew", "");
        showProgress(15);
        // The lock now targets the chosen database directory. LayerLock is reset so that read-only
        // mode comes only from the answer below.
        appLock = new AppLock(AppPaths.getDirectory("db"));
        LayerLock.setLocked(false);
        if (appLock.isDirExists()) {
            if (!appLock.tryAcquire()) {
                String title;
                String message;
                OptionDialog dialogLocked;
                // On Windows the user can open read-only or quit. Other platforms add an "Override
                // Lock" choice that needs a second confirmation.
                if (appLock.getPlatform().equals("WIN")) {
                    title = new StringBuilder().append(dbSettings.getCurrentName()).append(" database is Locked").toString();
                    message = new StringBuilder().append("Quick Receipt (").append(dbSettings.getCurrentName()).append(" database) is already running and\n").append("locked by ").append(appLock.getInstanceId()).append(" on ").append(ReceiptUtils.formatTimestamp(appLock.getTimestamp(), "Y-M-D h:m")).append("\n\n").append("Do you want to open it in READ-ONLY mode?\n\n").toString();
                    dialogLocked = new OptionDialog(new JFrame(), message, title, "Open in \"READ-ONLY\"", "Quit", ImageLoader.loadIcon("images/ok16.png"), ImageLoader.loadIcon("images/cancel16.png"));
                    int selection = dialogLocked.show();
                    // Choice 0 opens read-only. LayerLock set to true makes the later backup
                    // rotation and patching skip.
                    if (selection == 0) {
                        LayerLock.setLocked(true);
                        splashShown = false;
                    } else {
                        LayerLock.setLocked(true);
                        System.exit(0);
                    }
                } else {
                    title = new StringBuilder().append(dbSettings.getCurrentName()).append(" database is Locked").toString();
                    message = new StringBuilder().append("Quick Receipt (").append(dbSettings.getCurrentName()).append(" database) is already running and\n").append("locked by ").append(appLock.getInstanceId()).append(" on ").append(ReceiptUtils.formatTimestamp(appLock.getTimestamp(), "Y-M-D h:m")).append("\n\n").append("Do you want to open it in READ-ONLY mode?\n").append("Or you can ignore and override the Lock to open it.\n\n").toString();
                    dialogLocked = new OptionDialog(new JFrame(), message, title, "Open in \"READ-ONLY\"", ImageLoader.loadIcon("images/ok16.png"), "Override Lock", ImageLoader.loadIcon("images/exclamation16.png"), "Quit", ImageLoader.loadIcon("images/cancel16.png"));
                    int selection = dialogLocked.show();
                    if (selection == 0) {
                        LayerLock.setLocked(true);
                        splashShown = false;
                    } else if (selection == 1) {
                        title = new StringBuilder().append("Override Lock on ").append(dbSettings.getCurrentName()).append(" database").toString();
                        message = new StringBuilder().append("Quick Receipt database can only be run by a single instance.\n\n").append("If two or more Quick Receipt connect and run the database at the same time,\n").append("data in database may overwrite each other.\n\n").append("You should use \"Override lock\" option only if Quick Receipt on ").append(appLock.getInstanceId()).append("\n").append("is no longer connect to ").append(dbSettings.getCurrentName()).append(" database.\n\n").append("Are you sure you want to overrider the lock?\n\n").toString();
                        OptionDialog dialogOverride = new OptionDialog(new JFrame(), message, title, "Override Lock", "Quit", ImageLoader.loadIcon("images/exclamation16.png"), ImageLoader.loadIcon("images/cancel16.png"));
                        int selection1 = dialogOverride.show();
                        // After a confirmed override, startup continues with LayerLock still
                        // false, so the database is opened for writing.
                        if (selection1 == 0) {
                            System.out.println(new StringBuilder().append("Override ").append(dbSettings.getCurrentName()).append(" lock").toString());
                            splashShown = false;
                        } else {
                            System.exit(0);
                        }
                    } else {
                        System.exit(0);
                    }
                }
            }
        }
        showProgress(20);
        // 1 means the probe connection succeeded or threw; 0 means it returned null and the
        // relocation fallback did not apply, which leads to the error dialogs below.
        int dataFolderStatus = 1;
        try {
            File dbBackupFolder = new File(new StringBuilder().append(AppPaths.getDirectory("db")).append(File.separator).append("backup").toString());
            File dbScriptFile = new File(new StringBuilder().append(AppPaths.getDirectory("db")).append(File.separator).append("qreceipt.script").toString());
            File dbScriptBackupFile = new File(dbBackupFolder, "qreceipt.script");
            File dbPropsBackupFile = new File(dbBackupFolder, "qreceipt.properties");
            File dbNewScriptFile = new File(new StringBuilder().append(AppPaths.getDirectory("db")).append(File.separator).append("qreceipt.script.new").toString());
            File dbFile = new File(new StringBuilder().append(AppPaths.getDirectory("db")).append(File.separator).append("qreceipt.properties").toString());
            // A properties file that lacks the "#HSQL" text is treated as damaged and overwritten
            // with the backup copy.
            if (dbFile.exists()) {
                String dbData = FileUtil.readText(dbFile);
                if (dbData.indexOf("#HSQL") < 0) {
                    FileUtil.copyFile(dbPropsBackupFile, dbFile);
                }
            }
            // A script left only as qreceipt.script.new is renamed into place, but only when the
            // properties file is valid.
            if (!dbScriptFile.exists() && dbNewScriptFile.exists() && dbFile.exists()) {
                String dbData = FileUtil.readText(dbFile);
                if (dbData.indexOf("#HSQL") >= 0) {
                    dbNewScriptFile.renameTo(dbScriptFile);
                }
            }
            // A missing or empty script or properties file is restored from the backup folder. A
            // copy is made only when the backup itself is non-empty.
            if (!dbScriptFile.exists() || dbScriptFile.length() == 0) {
                if (dbScriptBackupFile.exists() && dbScriptBackupFile.length() > 0) {
                    FileUtil.copyFile(dbScriptBackupFile, dbScriptFile);
                }
            }
            if (!dbFile.exists() || dbFile.length() == 0) {
                if (dbPropsBackupFile.exists() && dbPropsBackupFile.length() > 0) {
                    FileUtil.copyFile(dbPropsBackupFile, dbFile);
                }
            }
            showProgress(25);
            // The connection is only a probe and is closed right away. A null result triggers one
            // retry after the properties file is restored from backup.
            Connection conn = AppHelpers.openDatabase();
            if (conn == null) {
                FileUtil.copyFile(dbPropsBackupFile, dbFile);
                conn = AppHelpers.openDatabase();
                if (conn == null) {
                    // With EvsQreNew set, the bundled data tree is copied to a QuickReceipt folder
                    // on the data folder's drive root. The preference is repointed there and the
                    // database is tried a third time; if that fails, the process exits.
                    if (goToInfoPrefs.equalsIgnoreCase("TRUE")) {
                        File userDocumentsFolder = FileUtil.driveRoot(dataFolder);
                        File userDataFolder = new File(userDocumentsFolder, "QuickReceipt");
                        File appDataFolder = new File(AppPaths.getDirectory("data"));
                        FileUtil.copyTree(appDataFolder, userDataFolder);
                        preferences.put("EvsQre", userDataFolder.getAbsolutePath());
                        dataFolder = preferences.get("EvsQre", "");
                        conn = AppHelpers.openDatabase();
                        if (conn == null) {
                            String[] messages = {new StringBuilder().append("File cannot be written to your My Documents folder or ").append(userDataFolder.getAbsolutePath()).append(" Please grant enough privilege and re-install again.").toString()};
                            AccountDao.showDialog(new JFrame(), "System Error", "File cannot be written.", messages, null);
                            System.exit(0);
                        } else {
                            conn.close();
                        }
                    } else {
                        dataFolderStatus = 0;
                    }
                } else {
                    conn.close();
                }
            } else {
                conn.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        showProgress(30);
        // The failure is classified in order: lock failure text (1000) and a qreceipt.lck file
        // (1001) exit the process. Otherwise an existing data folder without a db directory gives
        // 2000, an existing one with a db directory gives 2001, and a missing data folder gives
        // 3000. These last three return and leave retry, switch or exit to the dialog.
        if (dataFolderStatus == 0) {
            FolderOpenAction folderOpenAction = new FolderOpenAction(this);
            File loprLockFile = new File(dataFolder, new StringBuilder().append("db").append(File.separator).append("qreceipt.lck").toString());
            if (lastError.startsWith("Database lock acquisition failure")) {
                String[] lockMessages = {"It seems like Quick Receipt is already running.\nPlease ensure only one Quick Receipt is runing.", "- You may also reboot your computer to resolve this issue.", "If problem still exists, please consults Technical Support (support@vendor.example) of Quick Receipt."};
                AccountDao.showDialog(new JFrame(), "System Error", "Database locked (Code: 1000)", lockMessages, null);
                System.exit(0);
            } else if (loprLockFile.exists()) {
                String[] lockMessages = {"Please ensure only one Quick Receipt is running.", new StringBuilder().append("If your last run of Quick Receipt is shutdown suddenly,\nyou can remove ").append(dataFolder).append(File.separator).append("db").append(File.separator).append("qreceipt.lck file and start the Quick Receipt again.").toString(), "If problem still exists, please consults Technical Support (support@vendor.example) of Quick Receipt."};
                AccountDao.showDialog(new JFrame(), "System Error", "Database locked (Code: 1001)", lockMessages, null, new StringBuilder().append("Open db").append(File.separator).append(" folder").toString(), ImageLoader.loadIcon("images/smallFolder.png"), folderOpenAction);
                System.exit(0);
            }
            File currentFolder = new File(dataFolder);
            File appFolder2 = new File(AppPaths.getDirectory("db"));
            System.out.println(appFolder2.getAbsolutePath());
            if (currentFolder.exists()) {
                if (!appFolder2.exists()) {
                    String lastError2;
                    String title;
                    lastError2 = new String(new StringBuilder().append("Please check if you've deleted the ").append(appFolder2.getAbsolutePath()).append(File.separator).append(" folder accidentally.").append("\n").append("If yes, please try to recover the deleted folders and files").toString());
                    title = "You may consult our Technical Support (support@vendor.example).";
                    AccountDao.showDialog(new JFrame(), "System Error", "Database folder is missing (Code: 2000)", new String[]{lastError2.toString(), title.toString()}, fallbackRetryAction, startWorkspaceLabel, ImageLoader.loadIcon("images/switch16.png"), fallbackExitAction);
                    return;
                }
                String[] corruptedMessages = {"Database seems to be corrupted, please consult Technical Support of Quick Receipt", new StringBuilder().append("Please zip the ").append(appFolder2.getAbsolutePath()).append(File.separator).append(" folder and").append("\n").append("email the zip file to support@vendor.example for fixing.").toString()};
                AccountDao.showDialog(new JFrame(), "System Error", "Database may be corrupted. (Code: 2001)", corruptedMessages, fallbackRetryAction, startWorkspaceLabel, ImageLoader.loadIcon("images/switch16.png"), fallbackExitAction);
                return;
            }
            String lastError4 = new String(new StringBuilder().append("Please ensure the database folder ").append(currentFolder.getAbsolutePath()).append(File.separator).append(" exists and accessible.").toString());
            String title2 = new StringBuilder().append("If the database folder is in network or shared location,").append("\n").append("please also check your network connection.").toString();
            String lastError5 = "You may consult our Technical Support (support@vendor.example).";
            AccountDao.showDialog(new JFrame(), "System Error", new StringBuilder().append("\"").append(dbSettings.getCurrentName()).append("\" database folder is not accessible (Code: 3000)").toString(), new String[]{lastError4, title2, lastError5}, fallbackRetryAction, startWorkspaceLabel, ImageLoader.loadIcon("images/switch16.png"), fallbackExitAction);
            return;
        }
        showProgress(35);
        // The Shutdown statement is sent over a fresh connection so the database files are closed
        // before the backup step below copies them.
        try {
            Connection con = AppHelpers.openDatabase();
            String statement = "Shutdown";
            PreparedStatement shutdownStatement = con.prepareStatement(statement);
            shutdownStatement.executeUpdate();
            shutdownStatement.close();
            con.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        showProgress(40);
        // Runs only in writable mode. The previous backup pair is first copied to the .old names,
        // then the live pair overwrites the backup. Reversing these steps would lose the older
        // generation. Each pair is copied only when both of its files exist.
        if (!LayerLock.isLocked()) {
            File dbBackupFolder = new File(new StringBuilder().append(AppPaths.getDirectory("db")).append(File.separator).append("backup").toString());
            dbBackupFolder.mkdir();
            File dbFile = new File(new StringBuilder().append(AppPaths.getDirectory("db")).append(File.separator).append("qreceipt.script").toString());
            File dbPropsFile = new File(new StringBuilder().append(AppPaths.getDirectory("db")).append(File.separator).append("qreceipt.properties").toString());
            File dbBackupFile = new File(dbBackupFolder, "qreceipt.script");
            File dbPropsBackupFile = new File(dbBackupFolder, "qreceipt.properties");
            File dbBackupFile2 = new File(dbBackupFolder, "qreceipt.script.old");
            File dbPropsBackupFile2 = new File(dbBackupFolder, "qreceipt.properties.old");
            try {
                if (dbBackupFile.exists() && dbPropsBackupFile.exists()) {
                    FileUtil.copyFile(dbBackupFile, dbBackupFile2);
                    FileUtil.copyFile(dbPropsBackupFile, dbPropsBackupFile2);
                }
                if (dbFile.exists() && dbPropsFile.exists()) {
                    FileUtil.copyFile(dbFile, dbBackupFile);
                    FileUtil.copyFile(dbPropsFile, dbPropsBackupFile);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        showProgress(45);
        try {
            // A local license file, when present, replaces the application license file before
            // validation.
            File localLicenseFile = new File(AppPaths.getDirectory("LOCAL_LICENSE"));
            File appLicenseFile = new File(AppPaths.getDirectory("license.properties"));
            if (localLicenseFile.exists()) {
                FileUtil.copyFile(localLicenseFile, appLicenseFile);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // checkExpiry runs only for a valid key. An invalid key leaves both license files
        // recreated as empty files.
        LicenseManager.updateKey();
        licenseValid = LicenseManager.isValid();
        if (licenseValid) {
            LicenseManager.checkExpiry();
        }
        if (!licenseValid) {
            try {
                File appLicenseFile = new File(AppPaths.getDirectory("license.properties"));
                appLicenseFile.delete();
                appLicenseFile.createNewFile();
                File localLicenseFile = new File(AppPaths.getDirectory("LOCAL_LICENSE"));
                localLicenseFile.delete();
                localLicenseFile.createNewFile();
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        showProgress(50);
        // Empties the per-run temp folder and the application temp folder. It then puts a
        // readme.txt into each of five working folders that lacks one, creating the folder first
        // if needed.
        try {
            Files.createDirectories(tempDir);
            FileUtil.clearDirectory(tempDir.toFile());
            File tempFolder = new File(AppPaths.getDirectory("temp"));
            if (!tempFolder.exists()) {
                tempFolder.mkdirs();
            }
            FileUtil.clearDirectory(tempFolder);
            String readTextNotice = "Please keep this readme.txt file and do not remove it.";
            File driveFolder = new File(AppPaths.getDirectory("Folder"));
            File driverReadmeFile = new File(driveFolder, "readme.txt");
            if (!driverReadmeFile.exists()) {
                if (!driveFolder.exists()) {
                    driveFolder.mkdirs();
                }
                driverReadmeFile.createNewFile();
                FileUtil.writeText(driverReadmeFile, readTextNotice);
            }
            File recycleFolder = new File(AppPaths.getDirectory("recycle"));
            File recycleReadmeFile = new File(recycleFolder, "readme.txt");
            if (!recycleReadmeFile.exists()) {
                if (!recycleFolder.exists()) {
                    recycleFolder.mkdirs();
                }
                recycleReadmeFile.createNewFile();
                FileUtil.writeText(recycleReadmeFile, readTextNotice);
            }
            File logFolder = new File(AppPaths.getDirectory("log"));
            File logReadmeFile = new File(logFolder, "readme.txt");
            if (!logReadmeFile.exists()) {
                if (!logFolder.exists()) {
                    logFolder.mkdirs();
                }
                logReadmeFile.createNewFile();
                FileUtil.writeText(logReadmeFile, readTextNotice);
            }
            File reportFolder = new File(AppPaths.getDirectory("Report"));
            File reportReadmeFile = new File(reportFolder, "readme.txt");
            if (!reportReadmeFile.exists()) {
                if (!reportFolder.exists()) {
                    reportFolder.mkdirs();
                }
                reportReadmeFile.createNewFile();
                FileUtil.writeText(reportReadmeFile, readTextNotice);
            }
            File resourceFolder = new File(AppPaths.getDirectory("resource"));
            File resourceReadmeFile = new File(resourceFolder, "readme.txt");
            if (!resourceReadmeFile.exists()) {
                if (!resourceFolder.exists()) {
                    resourceFolder.mkdirs();
                }
                resourceReadmeFile.createNewFile();
                FileUtil.writeText(resourceReadmeFile, readTextNotice);
            }
        } catch (IOException exception) {
        }
        showProgress(55);
        LogManager logManager = LogManager.getLogManager();
        // Resetting removes the default handlers, so the root logger writes only through the file
        // handler added below.
        logManager.reset();
        try {
            File loggingFolder = new File(AppPaths.getDirectory("logging"));
            loggingFolder.mkdirs();
            String logPath = new StringBuilder().append(AppPaths.getDirectory("logging")).append("log").toString();
            // The log rotates across 8 files of about 20000 bytes each and appends across runs.
            // Because the count is above one, FileHandler adds a generation number to the file
            // name.
            int logFileSizeLimit = 20000;
            int logFileCount = 8;
            boolean appendMode = true;
            FileHandler fileHandler = new FileHandler(logPath, logFileSizeLimit, logFileCount, appendMode);
            fileHandler.setFormatter(new LogFormatter(this));
            Logger.getLogger("").addHandler(fileHandler);
            // Unless the first argument is "console", stdout and stderr are redirected into
            // loggers. From here on, println output, including the summary at the end, goes to the
            // log files.
            if (args.length == 0 || !args[0].equalsIgnoreCase("console")) {
                Logger logger = Logger.getLogger("stdout");
                LoggingOutputStream logStream = new LoggingOutputStream(logger, ConsoleLevel.stdout);
                System.setOut(new PrintStream(logStream, true));
                logger = Logger.getLogger("stderr");
                logStream = new LoggingOutputStream(logger, ConsoleLevel.stderr);
                System.setErr(new PrintStream(logStream, true));
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        showProgress(60);
        // Schema patches are applied only when the database was not opened read-only.
        if (!LayerLock.isLocked()) {
            DbPatcher dbPatcher = new DbPatcher();
            dbPatcher.applyPatches();
        }
        showProgress(65);
        ReceiptCache.load();
        showProgress(70);
        try {
            Connection conn1 = AppHelpers.openDatabase();
            // Opens the first stored receipt, if there is one, and hands its file to
            // DatabaseFileLoader. With no receipts, nothing is loaded.
            Receipt receipt = Receipt.loadFirst(conn1);
            conn1.close();
            if (receipt != null) {
                File loadedFile = receipt.getFile();
                DatabaseFileLoader databaseFileLoader = new DatabaseFileLoader(this, loadedFile);
                databaseFileLoader.execute();
            }
        } catch (DatabaseException exception) {
            exception.printStackTrace();
        } catch (SQLException sQLException) {
            sQLException.printStackTrace();
        }
        showProgress(75);
        try {
            // Restores the kaiu.otf font into the resource folder from the bundled data folder. On
            // macOS the source is the data folder under the resources root. The local dataFolder
            // variable shadows the static field, which is left unchanged.
            File resourceFolder = new File(AppPaths.getDirectory("resource"));
            File resourceFile = new File(resourceFolder, "kaiu.otf");
            if (!resourceFile.exists()) {
                File dataFolder = new File(AppPaths.getDirectory("data"), new StringBuilder().append("resource").append(File.separator).append("kaiu.otf").toString());
                if (ReceiptUtils.isMac()) {
                    File macDataRoot = new File(AppPaths.getResourcesRoot(), "data");
                    dataFolder = new File(macDataRoot, new StringBuilder().append("resource").append(File.separator).append("kaiu.otf").toString());
                }
                if (dataFolder.exists()) {
                    FileUtil.copyFile(dataFolder, resourceFile);
                    System.out.println("kaiu is recovered.");
                } else {
                    System.out.println("kaiu is missing.");
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        showProgress(80);
        try {
            // Same recovery as above for the bold variant, kaiu-bold.otf.
            File resourceFolder = new File(AppPaths.getDirectory("resource"));
            File resourceFile = new File(resourceFolder, "kaiu-bold.otf");
            if (!resourceFile.exists()) {
                File dataFolder = new File(AppPaths.getDirectory("data"), new StringBuilder().append("resource").append(File.separator).append("kaiu-bold.otf").toString());
                if (ReceiptUtils.isMac()) {
                    File macDataRoot = new File(AppPaths.getResourcesRoot(), "data");
                    dataFolder = new File(macDataRoot, new StringBuilder().append("resource").append(File.separator).append("kaiu-bold.otf").toString());
                }
                if (dataFolder.exists()) {
                    FileUtil.copyFile(dataFolder, resourceFile);
                    System.out.println("kaiu bold is recovered.");
                } else {
                    System.out.println("kaiu bold is missing.");
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        showProgress(85);
        // The FOP font config is deleted first. Whenever the delete succeeds, the condition holds
        // and a fresh config is written.
        File fopFile = new File(AppPaths.getDirectory("resource"), "fop-v2.xml");
        fopFile.delete();
        if (!fopFile.exists() || FontFace.isInstalled()) {
            FontFace.writeFopConfig();
        }
        ReportRenderer.resolveResourcePath(AppPaths.getDirectory("resource"));
        showProgress(90);
        MainLauncher mainApp = new MainLauncher();
        Toolkit defaultToolkit = Toolkit.getDefaultToolkit();
        // The custom event queue is pushed before any window is built, so the main frame's events
        // already pass through it.
        defaultToolkit.getSystemEventQueue().push(new ContextMenuEventQueue());
        AppHelpers.applyLookAndFeel();
        mainApp.mainFrame = new MainFrame();
        ReceiptUtils.noOp();
        // Closing is left to the window listener added below.
        mainApp.mainFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        Toolkit defaultToolkit2 = Toolkit.getDefaultToolkit();
        Dimension screenSize = defaultToolkit2.getScreenSize();
        // The frame is 50 by 100 pixels smaller than the screen and centred. On a 1920x1080 screen
        // it is 1870x980 at (25, 50).
        int frameWidth = (int) screenSize.getWidth() - 50;
        int frameHeight = (int) screenSize.getHeight() - 100;
        mainApp.mainFrame.setSize(frameWidth, frameHeight);
        mainApp.mainFrame.setLocation(mainApp.mainFrame.getToolkit().getScreenSize().width / 2 - mainApp.mainFrame.getWidth() / 2, mainApp.mainFrame.getToolkit().getScreenSize().height / 2 - mainApp.mainFrame.getHeight() / 2);
        mainApp.mainFrame.addWindowListener(mainApp.mainFrame.windowListener);
        mainApp.mainFrame.addWindowStateListener(mainApp.mainFrame.windowStateListener);
        // Showing the frame is queued on the Swing event thread rather than done here.
        SwingUtilities.invokeLater(new MainFrameShower(mainApp.mainFrame));
        // Clears the first-run flag once startup has reached the main window, so the relocation
        // fallback applies only while the flag is still "true".
        if (goToInfoPrefs.equalsIgnoreCase("true")) {
            preferences.put("EvsQreNew", "false");
        }
        try (Connection con = AppHelpers.openDatabase()) {
            AppPaths appPaths = new AppPaths();
            appPaths.setKey("SPLITPANE_REC");
            appPaths.load(con);
            // An empty or non-numeric value makes parseInt throw. The catch then resets all five
            // split pane values, while lastOpenFolder keeps whatever was set before.
            splitPaneRec = Integer.parseInt(appPaths.getValue());
            appPaths.setKey("SPLITPANE_PKS");
            appPaths.load(con);
            splitPanePks = Integer.parseInt(appPaths.getValue());
            appPaths.setKey("SPLITPANE_DIVIDER");
            appPaths.load(con);
            splitPaneDivider = Integer.parseInt(appPaths.getValue());
            // A stored divider of zero or less falls back to 150 pixels.
            if (splitPaneDivider <= 0) {
                splitPaneDivider = 150;
            }
            appPaths.setKey("SPLITPANE_DIVIDER1");
            appPaths.load(con);
            // The two extra dividers are parsed only when a value is stored; otherwise they stay
            // -1.
            if (appPaths.getValue().length() > 0) {
                splitPaneDivider1 = Integer.parseInt(appPaths.getValue());
            }
            appPaths.setKey("SPLITPANE_DIVIDER2");
            appPaths.load(con);
            if (appPaths.getValue().length() > 0) {
                splitPaneDivider2 = Integer.parseInt(appPaths.getValue());
            }
            appPaths.setKey("LAST_OPEN_FOLDER");
            appPaths.load(con);
            MainFrame.lastOpenFolder = appPaths.getValue();
        } catch (Exception ex) {
            ex.printStackTrace();
            splitPaneRec = -1;
            splitPanePks = -1;
            splitPaneDivider = 150;
            splitPaneDivider1 = -1;
            splitPaneDivider2 = -1;
        }
        // Prints the version, Java runtime, workspace settings and data folder. This goes to the
        // log unless console mode was chosen.
        System.out.println(new StringBuilder().append("v").append(ProductKey.implementationVersion).append(" / rt").append(System.getProperty("java.version")).toString());
        System.out.println(dbSettings.toXml());
        System.out.println(new StringBuilder().append("Data folder = ").append(dataFolder).toString());
    }

    /**
     * Does nothing once splashShown is false. The caption is drawn on the first call above 10, so
     * the call with 10 draws only the bar. The flag is set even when dbSettings is null and no
     * caption was drawn.
     */
    private static void showProgress(int progress) {
        if (splashShown) {
            if (progress > 10 && !startingTextDrawn) {
                if (workspaceMode) {
                    if (workspaceName.length() > 0) {
                        splashGraphics.drawString(new StringBuilder().append("Starting ").append(workspaceName).append(" Database ...").toString(), 5, splash.getSize().height - 10);
                    } else {
                        splashGraphics.drawString(new StringBuilder().append("Starting ").append(dataFolder).append(" ...").toString(), 5, splash.getSize().height - 10);
                    }
                } else if (dbSettings != null) {
                    splashGraphics.drawString(new StringBuilder().append("Starting ").append(dbSettings.getCurrentName()).append(" Database ...").toString(), 5, splash.getSize().height - 10);
                }
                startingTextDrawn = true;
            }
            // The bar width is progress times progressWidth divided by 100, multiplied first to
            // keep integer precision. With a width of 400 at step 35 that is 14000 / 100, a
            // 140-pixel bar.
            splashGraphics.fillRect(progressX, 0, (progress * progressWidth) / 100, progressHeight);
            splash.update();
        }
    }

    public static void main(String[] args) {
        // Makes java.util sorting use the legacy merge sort instead of TimSort. It is set first
        // because the flag is read once, when the sorting classes load.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        MainLauncher mainLauncher = new MainLauncher();
        // launch only queues the startup on the event thread, so the shutdown hook is registered
        // before startApp runs.
        mainLauncher.launch(args);
        Runtime.getRuntime().addShutdownHook(new ShutdownHook());
    }

    @Override
    public void launch(String[] args) {
        // Starts without a workspace, so startApp picks the database from the saved start
        // settings.
        launchAsync(args, null);
    }

    public final void launchAsync(String[] args, Workspace workspace) {
        // Queues LaunchRunnable on the event thread with the arguments and the workspace to open;
        // a null workspace falls back to the saved start settings.
        SwingUtilities.invokeLater(new LaunchRunnable(this, args, workspace));
    }
}
