/*
 * Starts the receipt application: main queues a startup routine on the Swing event thread, and
 * that routine picks a workspace, checks its database lock, repairs and tests the database files,
 * backs them up, prepares folders, logging, licensing and fonts, then builds the main window. The
 * workspace comes from a "-workspace <folder>" argument, a workspace passed in when switching, or
 * the saved settings and the EvsQre user preference. What startup decides is left in public static
 * fields such as workspacePath, workspaceConfig, lockInfo and the split-pane sizes. Progress goes
 * through updateSplash at fixed percentages from 10 to 90, which draws only while splashShowing is
 * true. Fatal problems show a message dialog and then either exit or return early.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.loaderhelper.LoaderHelper;
import com.garsazo.quickreceipt.report.Account;
import com.garsazo.quickreceipt.report.AppPaths;
import com.garsazo.quickreceipt.report.AppSettings;
import com.garsazo.quickreceipt.report.ChecksumUtils;
import com.garsazo.quickreceipt.report.DatabasePatcher;
import com.garsazo.quickreceipt.report.FontEntry;
import com.garsazo.quickreceipt.report.Workspace;
import com.garsazo.quickreceipt.listeners.AppEventQueue;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.AppInfo;
import com.garsazo.quickreceipt.listeners.FileUtils2;
import com.garsazo.quickreceipt.listeners.Flags;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.LogStreams;
import com.garsazo.quickreceipt.listeners.LoggingStream;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;
import com.garsazo.quickreceipt.listeners.ResourceExtractor;
import com.garsazo.quickreceipt.listeners.WorkspaceLock;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.SplashScreen;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.logging.FileHandler;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Entry point; its static fields are written during startup and hold the chosen workspace, its
 * settings, the lock, the license result and the stored window layout values.
 */
public class MainLauncher implements LoaderHelper {
	private MainFrame mainFrame;
	/**
	 * Read after a failed database open: a value starting with "Database lock acquisition failure"
	 * selects the code 1000 message.
	 */
	public static String lastError = "";
    
    /**
     * At class load this lock points at the system temp folder; startup replaces it with a lock on
     * the chosen workspace's db folder before checking who owns it.
     */
    public static WorkspaceLock lockInfo = new WorkspaceLock(System.getProperty("java.io.tmpdir"));
    /**
     * Result of Analytics.isLicensed at startup; when false both license files are replaced by
     * empty files.
     */
    public static boolean licensed;
    /**
     * Absolute data folder taken from the -workspace argument, otherwise from the EvsQre
     * preference; for a new user whose database fails to open it can switch to a copied folder.
     */
    public static String workspacePath;
    public static AppSettings workspaceConfig;
    /**
     * Loaded from the database near the end of startup; on any load error both become -1 and
     * splitDivider becomes 150.
     */
    public static int splitPaneRec;
    public static int splitPanePks;
    public static int splitDivider;
    /**
     * -1 means no stored value: loading leaves these unchanged when the stored text is empty.
     */
    public static int splitDivider1 = -1;
    public static int splitDivider2 = -1;
    /**
     * Read last of the stored keys, so it stays empty when an earlier key fails to load.
     */
    public static String lastOpenFolder = "";

    /**
     * Holds workspaces whose folders exist and whose paths differ from the last used one; filled
     * only when no -workspace argument was given.
     */
    ArrayList otherWorkspaces = new ArrayList();
    /**
     * True once the -workspace folder passed the file checks; it makes workspacePath the argument
     * folder and skips the other-workspace list.
     */
    public static boolean fromWorkspaceArg = false;
    /**
     * Name found for the -workspace folder in the settings file text, shown on the splash; stays
     * empty when no entry matches.
     */
    public static String workspaceName = "";
    /**
     * Set when the EvsQre preference is empty or blank at startup.
     */
    public static boolean firstRun = false;
    /**
     * Set only when the macOS clean flag file was found and consumed.
     */
    public static boolean cleanRequested = false;
    public static void main(String[] args){
        // Set before any sorting runs, so java.util.Arrays uses its legacy merge sort, which does
        // not throw when a comparator breaks its contract.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
    	MainLauncher laucherInstance = new MainLauncher();
    	laucherInstance.launch(args);
        // launch only queues startup, so the shutdown hook is registered without waiting for
        // startup to finish.
        Runtime.getRuntime().addShutdownHook(new ShutdownHook());
    }
    
    public void launch(String[] args){
        // Null means no workspace switch, so startup chooses the workspace from the settings.
        startOnEventThread(args, null);
    }
    /**
     * Hands this launcher, the arguments and an optional workspace to a runnable queued on the
     * Swing event thread; a non-null workspace is the one to switch to.
     */
    public final void startOnEventThread(final String[] args, final Workspace workspace){
    	javax.swing.SwingUtilities.invokeLater(new StartupRunnable2(this, args, workspace));
    }
	/**
	 * Runs the startup sequence in a fixed order: argument check, workspace choice, lock check,
	 * file repair and open test, database shutdown, backup, license, folders, logging, patches,
	 * checksums, upgrade task, fonts, window, stored layout. args may be empty; ws is non-null
	 * only when switching.
	 */
	final void startup(String args[], Workspace ws){ 
    	// Exactly two arguments are needed; the folder counts as a database only if it holds
    	// db/qreceipt.script and db/qreceipt.properties, otherwise a message is printed and the
    	// program exits with status 0.
    	if(args.length==2 && args[0].equalsIgnoreCase("-workspace")){   
            // handling command line argument where QuickReceipt database is retrieved from provided path
            File dataDir = new File(args[1]);
            if(dataDir.exists()){
                File workspaceScript = new File(dataDir, "db" + File.separator + "qreceipt.script");
                File workspaceProp = new File(dataDir, "db" + File.separator + "qreceipt.properties");
                if(workspaceScript.exists() && workspaceProp.exists()){
                    fromWorkspaceArg = true;
                }else{
                    System.out.println("The provided folder path is not a valid database");
                    System.exit(0); //terminate the program
                }
            }else{
                System.out.println("The provided folder path is not a valid database");
                System.exit(0); //terminate the program
            }
        }

        // EvsQre and EvsQreNew are stored directly on the user root node.
        Preferences appPrefs = Preferences.userRoot(); //obtain reference to user preference root node for the application
        // reset the workspace settings when a clean flag file exists (macOS)
        if(ReceiptUtils.isMac()){
            String userHome = System.getProperty("user.home");
            File cleanDataFlag = new File(userHome + File.separator + ".quickreceipt" + File.separator + "clean");
            if(cleanDataFlag.exists()){
                File uuidFile = new File(userHome + File.separator + ".quickreceipt" + File.separator + "workspace.dat");
                appPrefs.put("EvsQre", "");
                uuidFile.delete();
                cleanDataFlag.delete();
                cleanRequested = true;
            }
        }

        // This first read only decides firstRun; workspacePath is read again after the workspace
        // choice below may rewrite the preference.
        workspacePath = appPrefs.get("EvsQre", "");
        if(workspacePath.trim().length()==0){
            firstRun = true;
        }
        // Settings must be loaded before any workspace mode, workspace list or last workspace is
        // read.
        workspaceConfig = new AppSettings();
        workspaceConfig.load();

        // A workspace passed in by a switch takes priority over the configured mode.
        if(ws != null){ //switch other workspace
        	workspaceConfig.setWorkspacePath(ws.getPath());
        	workspaceConfig.setWorkspaceName(ws.getName());
            appPrefs.put("EvsQre", ws.getPath());
        }else{
	        // Fixed or blank mode only rewrites the preference to the last workspace;
	        // workspaceConfig's own path and name are not set in this branch.
	        if(workspaceConfig.getWorkspaceSetting().equals(AppSettings.MODE_FIXED) || workspaceConfig.getWorkspaceSetting().trim().length()==0){
	            //use last (default) workspace
	            appPrefs.put("EvsQre", workspaceConfig.getLastWorkspace());
	        }else if(workspaceConfig.getWorkspaceSetting().equals(AppSettings.MODE_PROMPT)){
	            //prompt user to select workspace at startup
	            splashShowing = false; //stop drawing on the splash screen
	            // If the prompt dialog is not confirmed nothing changes, so the preference keeps
	            // the previously stored workspace.
	            ArrayList<Workspace> workspaces = workspaceConfig.getWorkspaces();
	            WorkspaceStartDialog dialog = new WorkspaceStartDialog(new JFrame(), new Messages(), workspaces, true);
	            dialog.showDialog();
	            if(dialog.isConfirmed()){
	                workspaceConfig.setWorkspacePath(dialog.getSelectedWorkspace().getPath()); //use selected workspace
	                workspaceConfig.setWorkspaceName(dialog.getSelectedWorkspace().getName()); //use selected workspace name
	                appPrefs.put("EvsQre", dialog.getSelectedWorkspace().getPath());
	            }
	        }else{
	            //use specified workspace 
	            workspaceConfig.setWorkspacePath(workspaceConfig.getWorkspaceSetting());
	            // Any other mode value is treated as a workspace path itself, and its name comes
	            // from resolveWorkspace.
	            workspaceConfig.setWorkspaceName(workspaceConfig.resolveWorkspace(workspaceConfig.getWorkspaceSetting()));
	            appPrefs.put("EvsQre", workspaceConfig.getWorkspaceSetting());
	        }
        }

        // Finds the argument folder's name in the raw settings file: each
        // <workspace>...</workspace> block is checked, case-insensitively, for a <location> equal
        // to the folder's absolute path, and the first hit is kept.
        if(fromWorkspaceArg){
            String script = "";
            String content = FileUtils2.readFile(workspaceConfig.getSettingsFile());
            String regex = "<workspace>.*?</workspace>";
            // DOTALL lets .*? span line breaks inside a block, and the lazy match stops at the
            // first closing tag so neighbouring blocks are not merged.
            Pattern ptn = Pattern.compile(regex, Pattern.DOTALL);
            Matcher matcher = ptn.matcher(content);

            while (matcher.find()) {
                // The whole tag is compared, so a location of C:\Shop does not match a block for
                // C:\Shop2, because the closing tag must follow the path directly.
                if (matcher.group(0).toLowerCase().contains(new String("<location>" + (new File(args[1])).getAbsolutePath() + "</location>").toLowerCase())) {
                    script = matcher.group(0);
                    break;
                }
            }

            // If no block matched, script is empty, nothing is found and workspaceName stays "".
            regex = "<name>.*?</name>";
            ptn = Pattern.compile(regex, Pattern.DOTALL);
            matcher = ptn.matcher(script);
            if (matcher.find()) {
                workspaceName = matcher.group(0).trim();
                // Strips the 6-character "<name>" and 7-character "</name>": for
                // "<name>Shop</name>" (17 characters) substring(6, 10) gives "Shop".
                workspaceName = workspaceName.substring(6, workspaceName.length() - 7);
            }
        }

        // get other workspaces
        String caption = null;

        // caption stays null when no workspace qualifies, and that null is passed as the switch
        // button caption to the error dialogs below.
        if(!fromWorkspaceArg){
            ArrayList<Workspace> workspaces2 = workspaceConfig.getWorkspaces();
            for(Workspace w : workspaces2){
                if((new File(w.getPath())).exists()){
                    // The last used workspace is left out, compared case-insensitively.
                    if(!w.getPath().equalsIgnoreCase(workspaceConfig.getLastWorkspace())){
                        otherWorkspaces.add(w);
                        caption = "Start other workspace";
                    }
                }
            }
        }
        
        // Created here so the database error dialogs below can offer restart and workspace
        // switching.
        RestartAction restartAction = new RestartAction(this);
        SwitchWorkspaceAction switchAction = new SwitchWorkspaceAction(this);

        // default version and build date when not set
        if(AppInfo.version == null){
            AppInfo.version = "CONSOLE";
        }
        if(AppInfo.buildDate == null){
            AppInfo.buildDate = ReceiptUtils.formatTimestamp(new Timestamp(System.currentTimeMillis()), "YMD");
        }
    	
        updateSplash(10); //splash 10

        // workspacePath is read again here because the branches above may have rewritten EvsQre.
        if(fromWorkspaceArg){
            workspacePath = new File(args[1]).getAbsolutePath(); //use given data folder
        }else{
            workspacePath = appPrefs.get("EvsQre", "");
        }

        // A value of "true" in any case marks a new folder; it enables the copy fallback when the
        // database cannot be opened and is reset to "false" near the end.
        String newUser = appPrefs.get("EvsQreNew", "");
            
        updateSplash(15); //splash 15

        // From here the lock refers to the db folder of the chosen workspace instead of the temp
        // folder.
        lockInfo = new WorkspaceLock(AppPaths.getPath("db"));
        // Read-only starts cleared and is set only when the user picks it below.
        Flags.setReadOnly(false); //assume main instance first

        // The dialogs appear only when a lock exists that isOwnedHere does not claim.
        if(lockInfo.isLocked() && !lockInfo.isOwnedHere()){ //read only checking and opening secondary instance
             // A "WIN" lock offers read-only or quit; any other lock type also offers overriding
             // it.
             if(lockInfo.lockType().equals("WIN")){
                String question = workspaceConfig.describe() + " workspace is Locked";
                // found Quick Receipt running at other machine, so present the user
                // with choice to continue in READ-ONLY mode or not
                String description = "";
                description += "Quick Receipt ("+workspaceConfig.describe()+" workspace) is already running and\n";
                description += "locked by "+lockInfo.lockOwner()+" on "+ReceiptUtils.formatTimestamp(lockInfo.lockTime(),"Y-M-D h:m")+"\n\n";
                description += "Do you want to open it in READ-ONLY mode?\n\n";

                ChoiceDialog choiceDlg = new ChoiceDialog(
                    new JFrame(),
                    description,
                    question,
                    "Open in \"READ-ONLY\"",
                    "Quit",
                    IconLoader.loadIcon("images/ok16.png"),
                    IconLoader.loadIcon("images/cancel16.png"),
                    IconLoader.loadIcon("images/info32.png"));

                int result = choiceDlg.showChoice();

                // Choice 0 opens read-only; any other result exits.
                if(result == 0){
                    // continue in READ-ONLY mode
                    Flags.setReadOnly(true);
                    // Clearing the flag stops later updateSplash calls from drawing.
                    splashShowing = false;
                } else{
                    System.exit(0); // user wants not to continue
                }
            } else{
                String question = workspaceConfig.describe() + " database is Locked";
                String description = "";
                description += "Quick Receipt ("+workspaceConfig.describe()+" database) is already running and\n";
                description += "locked by "+lockInfo.lockOwner()+" on "+ReceiptUtils.formatTimestamp(lockInfo.lockTime(),"Y-M-D h:m")+"\n\n";
                description += "Do you want to open it in READ-ONLY mode?\n";
                description += "Or you can ignore and override the Lock to open it.\n\n";

                ConfirmDialog confirmDlg = new ConfirmDialog(
                    new JFrame(),
                    description,
                    question,
                    "Open in \"READ-ONLY\"",
                    IconLoader.loadIcon("images/ok16.png"),
                    "Override Lock",
                    IconLoader.loadIcon("images/exclamation16.png"),
                    "Quit",
                    IconLoader.loadIcon("images/cancel16.png"));

                int result = confirmDlg.confirm();
                // Results: 0 opens read-only, 1 asks a second question before overriding, anything
                // else exits.
                if(result == 0){
                    // continue in READ-ONLY mode
                    Flags.setReadOnly(true);
                    splashShowing = false;
                } else if(result == 1){
                    String caption1 = "Override Lock on "+workspaceConfig.describe()+" workspace";
                    String description1 = "";
                    description1 += "Quick Receipt workspace can only be run by a single instance.\n\n";
                    description1 += "If two or more Quick Receipt connect and run the workspace at the same time,\n";
                    description1 += "data in workspace may overwrite each other.\n\n";
                    description1 += "You should use \"Override lock\" option only if Quick Receipt on "+lockInfo.lockOwner()+"\n";
                    description1 += "is no longer connect to "+workspaceConfig.describe()+" workspace.\n\n";
                    description1 += "Are you sure you want to overrider the lock?\n\n";
                    ChoiceDialog choiceDlg1 = new ChoiceDialog(
                        new JFrame(),
                        description1,
                        caption1,
                        "Override Lock",
                        "Quit",
                        IconLoader.loadIcon("images/exclamation16.png"),
                        IconLoader.loadIcon("images/cancel16.png"),
                        IconLoader.loadIcon("images/info32.png"));

                    // Confirming only logs the override and continues in normal mode, with
                    // read-only still false.
                    if(choiceDlg1.showChoice() == 0){
                        System.out.println("Override "+workspaceConfig.describe()+" lock");
                        splashShowing = false;
                    }else{
                        System.exit(0); // user wants not to continue
                    }
                }else{
                    System.exit(0); // user wants not to continue
                }
            }
        }

        updateSplash(20); //splash 20

        // 1 means the database opened or was recovered. The final failed retry for a user who is
        // not new sets 0, and so does an exception in this block (e.g. a restore from a missing
        // backup), since the database was then not opened.
        int dbResult = 1;
        try{
            // Repairs run in order: replace a properties file lacking the "#HSQL" marker, promote
            // qreceipt.script.new when the script is missing, then fill a missing or empty script
            // or properties file from a non-empty backup.
            File backupPath = new File(AppPaths.getPath("db") + File.separator + "backup");
            File dbScript = new File(AppPaths.getPath("db") + File.separator + "qreceipt.script");
            
            File backupScript  = new File(backupPath, "qreceipt.script");
            File backupProps = new File(backupPath, "qreceipt.properties");
            
            File scriptNew = new File(AppPaths.getPath("db") + File.separator + "qreceipt.script.new");
            File dbProps = new File(AppPaths.getPath("db") + File.separator + "qreceipt.properties");

            String propsText;
            
            //restore damaged properties
            if(dbProps.exists()){
                propsText = FileUtils2.readFile(dbProps);
                // A properties file without the "#HSQL" text is treated as damaged and overwritten
                // by the backup copy.
                if(propsText.indexOf("#HSQL")<0){
                    FileUtils2.copyFile(backupProps, dbProps);
                }
            }
            
            //restore new scripts
            if(!dbScript.exists() && scriptNew.exists() && dbProps.exists()){
                propsText = FileUtils2.readFile(dbProps);
                if(propsText.indexOf("#HSQL")>=0){
                    scriptNew.renameTo(dbScript);
                }
            }
            
            //restore a missing or empty script from the backup
            if((!dbScript.exists() || dbScript.length()==0) && (backupScript.exists() && backupScript.length()>0)){
                FileUtils2.copyFile(backupScript, dbScript);
            }

            if((!dbProps.exists() || dbProps.length()==0) && (backupProps.exists() && backupProps.length()>0)){
                // Same rule for the properties file, applied after the script so both can be
                // filled in one start.
                FileUtils2.copyFile(backupProps, dbProps);
            }
            
            updateSplash(25); //splash 25
            
            // let's see if we can open a simple database connection
            Connection dbCon = AppUtil.openDatabase();
            if(dbCon ==null){
                // connection failed, so restore the properties from the backup folder and retry
                FileUtils2.copyFile(backupProps, dbProps);
                Connection dbCon2 = AppUtil.openDatabase();
                if(dbCon2==null){
                    // For a new user, a third attempt runs against a copy of the data folder
                    // placed in a QuickReceipt subfolder of the resolved workspace path, which
                    // becomes the new EvsQre value and workspacePath.
                    if(newUser.equalsIgnoreCase("TRUE")){
                        // copy the data folder to a QuickReceipt folder in the resolved workspace location
                        File defaultFolder = new File(FileUtils2.resolvePath(workspacePath), "QuickReceipt");
                        File appData = new File(AppPaths.getPath("data"));
                        FileUtils2.copyFolder(appData, defaultFolder);
                        // store the new data folder path in the preferences
                        appPrefs.put("EvsQre", defaultFolder.getAbsolutePath());
                        workspacePath = appPrefs.get("EvsQre", "");

                        // and test again
                        Connection dbCon3 = AppUtil.openDatabase();
                        
                        // If even the copied folder cannot be opened, the error is shown and the
                        // program exits.
                        if(dbCon3==null){
                            String[] message = new String[1];
                            message[0] = "File cannot be written to your My Documents folder or "+defaultFolder.getAbsolutePath()+" Please grant enough "
                            + "privilege and re-install again.";
                            MessageDialog errorMsg = new MessageDialog(new JFrame(), new Messages("en"), "System Error", "File cannot be written.", message, null, IconLoader.loadIcon("images/info32.png"));
                            errorMsg.setVisible(true);                        
                            System.exit(0);
                        }else{
                            dbCon3.close();
                        }
                    }else{
                        // For an existing user nothing more is tried here; the diagnosis below
                        // chooses the message.
                        dbResult = 0; // mark error; show the error message below
                    }
                } else{
                    dbCon2.close();
                }
            }else{
                dbCon.close();
            }
        } catch(Exception ex){
            ex.printStackTrace();
            dbResult = 0; // not opened; show the error message below
        }

        updateSplash(30); //splash 30

        // Diagnoses a failed open: a lock error in lastError gives code 1000 and a leftover
        // qreceipt.lck file gives 1001, both exiting; otherwise the folder checks give 2000, 2001
        // or 3000 and return without exiting.
        if (dbResult == 0) {

            OpenDbFolderAction action2 = new OpenDbFolderAction(this);
            // This lock file path is built from workspacePath, while the folder checks below use
            // the AppPaths "db" path.
            File fl = new File(workspacePath, "db" + File.separator + "qreceipt.lck");
            if (lastError.startsWith("Database lock acquisition failure")) {
                String[] message = new String[3];
                message[0] = "It seems like Quick Receipt is already running.\nPlease ensure only one Quick Receipt is runing.";
                message[1] = "- You may also reboot your computer to resolve this issue.";
                message[2] = "If problem still exists, please consults Technical Support (support@helpdesk.example) of Quick Receipt.";
                
                MessageDialog msg = new MessageDialog(new JFrame(), new Messages("en"), "System Error", "Database locked (Code: 1000)", message, null, IconLoader.loadIcon("images/info32.png"));
                msg.setVisible(true);
                System.exit(0);
            } else if(fl.exists()){
                String[] message = new String[3];               
                message[0] ="Please ensure only one Quick Receipt is running.";
                message[1] ="If your last run of Quick Receipt is shutdown suddenly,\nyou can remove "+workspacePath+File.separator+"db"+File.separator+"qreceipt.lck file and start the Quick Receipt again.";
                message[2] = "If problem still exists, please consults Technical Support (support@helpdesk.example) of Quick Receipt.";
                
                MessageDialog msg = new MessageDialog(new JFrame(), new Messages("en"), "System Error", "Database locked (Code: 1001)", message, null, IconLoader.loadIcon("images/info32.png"), "Open db"+File.separator+" folder", IconLoader.loadIcon("images/smallFolder.png"), action2);
                msg.setVisible(true);
                System.exit(0);
            }
            //If above cases can't be found. 
            File wFile = new File(workspacePath);
            File dbFolder = new File(AppPaths.getPath("db"));
            
            // Still reaches the original standard output, since the logging redirection happens
            // later.
            System.out.println(dbFolder.getAbsolutePath());

            // Existing workspace without a db folder gives 2000; with the db folder present the
            // database is reported as corrupted (2001); a missing workspace folder gives 3000.
            if (wFile.exists()) {
                if(!dbFolder.exists()){
                    String[] message = new String[2];
                    message[0] = "Please check if you've deleted the "+dbFolder.getAbsolutePath()+File.separator+" folder accidentally.\nIf yes, please try to recover the deleted folders and files";
                    message[1] = "You may consult Technical Support (support@helpdesk.example) of Quick Receipt for details.";

                    MessageDialog msg = new MessageDialog(new JFrame(), new Messages("en"), "System Error", "Database folder is missing (Code: 2000)", message, restartAction, IconLoader.loadIcon("images/info32.png"), caption, IconLoader.loadIcon("images/switch16.png"), switchAction);
                    msg.setVisible(true);
                    // Returning leaves the dialog with its restart and switch actions and skips
                    // the rest of startup, including the main window.
                    return; //abort startup
                }else{
                    String[] message = new String[2];
                    message[0] = "Database seems to be corrupted, please consult Technical Support of Quick Receipt";
                    message[1] = "Please zip the "+dbFolder.getAbsolutePath()+File.separator+" folder and\nemail the zip file to support@helpdesk.example for fixing.";

                    MessageDialog msg = new MessageDialog(new JFrame(), new Messages("en"), "System Error", "Database may be corrupted. (Code: 2001)", message, restartAction, IconLoader.loadIcon("images/info32.png"), caption, IconLoader.loadIcon("images/switch16.png"), switchAction);
                    msg.setVisible(true);
                    return; //abort startup
                }
            } else {
                String[] message = new String[3];
                message[0] = "Please ensure the workspace folder "+wFile.getAbsolutePath()+File.separator+" exists and accessible.";
                message[1] = "If the workspace folder is in network or shared location,\nplease also check your network connection.";
                message[2] = "You may consult Technical Support (support@helpdesk.example) of Quick Receipt for details.";

                MessageDialog msg = new MessageDialog(new JFrame(), new Messages("en"), "System Error", "Workspace \""+workspaceConfig.describe()+"\" folder is not accessible (Code: 3000)", message, restartAction, IconLoader.loadIcon("images/info32.png"), caption, IconLoader.loadIcon("images/switch16.png"), switchAction);
                msg.setVisible(true);
                return; //abort startup
            }
        }

        updateSplash(35); //splash 35


        // Opens once more and issues the "Shutdown" SQL command, closing the database before the
        // backup step copies its files; any error is printed and startup continues.
        try { // close it cleanly
            Connection con = AppUtil.openDatabase();
            PreparedStatement stat5 = con.prepareStatement("Shutdown");
            stat5.executeUpdate();
            stat5.close();
            con.close();
        } catch (Exception sx) {
            sx.printStackTrace();
        }

        updateSplash(40); //splash 40


        //RUN BACKUP ---------------------------------------------------
        // backup the database unless in read-only mode
        if(!Flags.isReadOnly()){
            // mkdir creates only the last level, so the db folder must already exist.
            File backupPath = new File(AppPaths.getPath("db") + File.separator + "backup");
            backupPath.mkdir();
            File dbFile1 = new File(AppPaths.getPath("db") + File.separator + "qreceipt.script");
            File dbFile2 = new File(AppPaths.getPath("db") + File.separator + "qreceipt.properties");


            File backupFile1 = new File(backupPath, "qreceipt.script");
            File backupFile2 = new File(backupPath, "qreceipt.properties");
            File backupFile3 = new File(backupPath, "qreceipt.script.old");
            File backupFile4 = new File(backupPath, "qreceipt.properties.old");

            try {

                // keep the previous backup as .old files
                if(backupFile1.exists() && backupFile2.exists()){
                    FileUtils2.copyFile(backupFile1, backupFile3);
                    FileUtils2.copyFile(backupFile2, backupFile4);
                }

                // back up the current data files if they exist
                if(dbFile1.exists() && dbFile2.exists()){
                    FileUtils2.copyFile(dbFile1, backupFile1);
                    FileUtils2.copyFile(dbFile2, backupFile2);
                }
            } catch (IOException iox) {
                iox.printStackTrace();
            }
        }

        updateSplash(45); //splash 45

        try {
            // copying the local license file
            File licenseFileFrom = new File(AppPaths.getPath("LOCAL_LICENSE"));
            File licenseFileTo = new File(AppPaths.getPath("license.properties"));
            if(licenseFileFrom.exists()){
                FileUtils2.copyFile(licenseFileFrom, licenseFileTo);
            }
        }catch (IOException iox) {
            iox.printStackTrace();
        }

        // The license result decides whether Analytics.save runs and whether the license files are
        // emptied.
        Analytics.init();
        licensed = Analytics.isLicensed();
        if(licensed){
            Analytics.save();
        }

        if(!licensed){
            try {
                // reset the license files
                File licenseFileTo = new File(AppPaths.getPath("license.properties"));
                // delete followed by createNewFile leaves an empty file in each place.
                licenseFileTo.delete();
                licenseFileTo.createNewFile();
                licenseFileTo = new File(AppPaths.getPath("LOCAL_LICENSE"));
                licenseFileTo.delete();
                licenseFileTo.createNewFile();
            } catch (IOException iox) {
                iox.printStackTrace();
            }
        }

        updateSplash(50); //splash 50

        try{
            // init temp folder
            File tempTo = new File(AppPaths.getPath("temp"));
            // temp and temp2 are created when missing and emptied on every start.
            if(!tempTo.exists()){
                tempTo.mkdirs();
            }
            FileUtils2.clearDirectory(tempTo);
            File temp2To = new File(AppPaths.getPath("temp2"));
            if(!temp2To.exists()){
                temp2To.mkdirs();
            }
            FileUtils2.clearDirectory(temp2To);

            // A readme is written into each of five folders only when absent, creating the folder
            // first; an IOException skips the remaining steps without output.
            String readmeText = "Please keep this readme.txt file and do not remove it.";
            
            File folderPath = new File(AppPaths.getPath("Folder"));
            File readmeFileTo = new File(folderPath, "readme.txt");
            if(!readmeFileTo.exists()){
                if(!folderPath.exists()){
                    folderPath.mkdirs();
                }
                readmeFileTo.createNewFile();
                FileUtils2.writeFile(readmeFileTo, readmeText);
            }

            File recyclePath = new File(AppPaths.getPath("recycle"));
            readmeFileTo = new File(recyclePath, "readme.txt");
            if(!readmeFileTo.exists()){
                if(!recyclePath.exists()){
                    recyclePath.mkdirs();
                }
                readmeFileTo.createNewFile();
                FileUtils2.writeFile(readmeFileTo, readmeText);
            }

            File logPath = new File(AppPaths.getPath("log"));
            readmeFileTo = new File(logPath, "readme.txt");
            if(!readmeFileTo.exists()){
                if(!logPath.exists()){
                    logPath.mkdirs();
                }
                readmeFileTo.createNewFile();
                FileUtils2.writeFile(readmeFileTo, readmeText);
            }

            File reportPath = new File(AppPaths.getPath("Report"));
            readmeFileTo = new File(reportPath, "readme.txt");
            if(!readmeFileTo.exists()){
                if(!reportPath.exists()){
                    reportPath.mkdirs();
                }
                readmeFileTo.createNewFile();
                FileUtils2.writeFile(readmeFileTo, readmeText);
            }

            File resourcePath = new File(AppPaths.getPath("resource"));
            readmeFileTo = new File(resourcePath, "readme.txt");
            if(!readmeFileTo.exists()){
                if(!resourcePath.exists()){
                    resourcePath.mkdirs();
                }
                readmeFileTo.createNewFile();
                FileUtils2.writeFile(readmeFileTo, readmeText);
            }
        }catch (IOException iox) {
        }

        updateSplash(55); // splash 55


        // stop the logger
        LogManager logManager = LogManager.getLogManager();
        logManager.reset();

        // initialize logging
        try{
            File loggingPath = new File(AppPaths.getPath("logging"));
            loggingPath.mkdirs();
            // Rotates across 8 files of about 20000 bytes each and appends on restart; with no %g
            // in the pattern, FileHandler adds the generation number at the end, giving names
            // ending in log.0 to log.7.
            FileHandler fileTxt = new FileHandler(AppPaths.getPath("logging")+"log", 20000, 8, true);

            // initialize formatters
            fileTxt.setFormatter(new LogFormatter(this));

            // attach the file handler to the root logger
            Logger.getLogger("").addHandler(fileTxt);

            // redirect sout and serr to the loggers unless in console mode
            if(args.length==0 || !args[0].equalsIgnoreCase("console")){
                Logger loggerOut = Logger.getLogger("stdout");
                LoggingStream loggingStreamOut = new LoggingStream(loggerOut, LogStreams.stdOut);
                // Autoflush passes each println through to the logger immediately.
                System.setOut(new PrintStream(loggingStreamOut, true));

                Logger loggerErr = Logger.getLogger("stderr");
                LoggingStream loggingStreamErr = new LoggingStream(loggerErr, LogStreams.stdErr);
                System.setErr(new PrintStream(loggingStreamErr, true));
            }
        } catch (IOException iox) {
            iox.printStackTrace();
        }


        updateSplash(60); // splash 60

        // patch the database if necessary
        if(!Flags.isReadOnly()){
            DatabasePatcher dp = new DatabasePatcher();
            dp.applyPatches();
        }

        updateSplash(65); // splash 65

        // test the checksums
        ChecksumUtils.verify();

        updateSplash(70); // splash 70

        try{
            Connection dbCon = AppUtil.openDatabase();
            // The account read here, when present, gives the folder handed to DatabaseUpgradeTask;
            // the connection is closed before the task starts.
            Account accConst = Account.fromConnection(dbCon);
            dbCon.close();

            if(accConst != null){ 
                File acctFolderFile = accConst.getFile();
                DatabaseUpgradeTask dbUpgTask = new DatabaseUpgradeTask(this, acctFolderFile);
                dbUpgTask.execute();
            }
        } catch(AppException axx) {
            axx.printStackTrace();
        } catch (SQLException sqx){
            sqx.printStackTrace();
        }

       
        updateSplash(75); // splash 75

        // Each font is copied only when it is missing from the resource folder; the source is
        // data/resource, or on macOS the data folder under the base path, and a missing source is
        // only logged.
        try {
            // copying kaiu.otf
            File resourceFileFrom;
            File resourceFileTo = new File(AppPaths.getPath("resource"), "kaiu.otf");

            if(!resourceFileTo.exists()){
                resourceFileFrom = new File(AppPaths.getPath("data"), "resource"+File.separator+"kaiu.otf");
                
                if(ReceiptUtils.isMac()){
                    File basePath = AppPaths.getBasePath();
                    File dataPath = new File(basePath, "data");
                    resourceFileFrom = new File(dataPath, "resource"+File.separator+"kaiu.otf");
                }
                if(resourceFileFrom.exists()){
                    FileUtils2.copyFile(resourceFileFrom, resourceFileTo);
                    System.out.println("kaiu is recovered.");
                }else{
                    System.out.println("kaiu is missing.");
                }
            }
        } catch(IOException iox) {
            iox.printStackTrace();
        }
        
        updateSplash(80); // splash 80
        
        try {
            // copying kaiu-bold.otf
            File resourceFileFrom;
            File resourceFileTo = new File(AppPaths.getPath("resource"), "kaiu-bold.otf");
            if(!resourceFileTo.exists()){
                resourceFileFrom = new File(AppPaths.getPath("data"), "resource"+File.separator+"kaiu-bold.otf");
                if(ReceiptUtils.isMac()){ // change base path
                    File basePath = AppPaths.getBasePath();
                    File dataPath = new File(basePath, "data");
                    resourceFileFrom = new File(dataPath, "resource"+File.separator+"kaiu-bold.otf");
                }
                if(resourceFileFrom.exists()){
                    FileUtils2.copyFile(resourceFileFrom, resourceFileTo);
                    System.out.println("kaiu bold is recovered.");
                }else{
                    System.out.println("kaiu bold is missing.");
                }
            }
        }catch(IOException iox) {
            iox.printStackTrace();
        }
       

        updateSplash(85); // splash 85

        // The delete just before makes the first test normally true, so the FOP config is
        // rewritten on each start; checkFonts decides only if the delete left the file in place.
        File fopFile = new File(AppPaths.getPath("resource"), "fop-v2.xml");
        //always rewrite the fop-v2.xml file
        fopFile.delete();
        if(!fopFile.exists() || FontEntry.checkFonts()){
            FontEntry.writeFopConfig();
        }

        ResourceExtractor.extract(AppPaths.getPath("resource"));

        updateSplash(90); // splash 90

        // The frame is kept on this new launcher instance, not on the one running startup.
        MainLauncher laucherInstance = new MainLauncher();

        // Pushing the custom queue routes every later AWT event through AppEventQueue.
        Toolkit.getDefaultToolkit().getSystemEventQueue().push(new AppEventQueue());        

        // Applied before the frame is built so its components are created with this look and feel.
        AppUtil.applyLookAndFeel();

        // create the main form but don't show it yet
        laucherInstance.mainFrame = new MainFrame();
        ReceiptUtils.doNothing();

        // set the initial window size based on the main screen size
        laucherInstance.mainFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE); //handling window closing by code

        Toolkit kit = Toolkit.getDefaultToolkit();
        Dimension kitSize = kit.getScreenSize();
        // The window is the screen size minus 50 wide and 100 high, centred: on 1920x1080 it is
        // 1870x980 at (25, 50).
        int screenWidth = (int) kitSize.getWidth() - 50;
        int screenHeight = (int) kitSize.getHeight() - 100;
        laucherInstance.mainFrame.setSize(screenWidth, screenHeight);
        laucherInstance.mainFrame.setLocation(
                (laucherInstance.mainFrame.getToolkit().getScreenSize().width / 2) - (laucherInstance.mainFrame.getWidth() / 2),
                (laucherInstance.mainFrame.getToolkit().getScreenSize().height / 2) - (laucherInstance.mainFrame.getHeight() / 2));

        // set the window listener
        laucherInstance.mainFrame.addWindowListener(laucherInstance.mainFrame.closeHandler);
        laucherInstance.mainFrame.addWindowStateListener(laucherInstance.mainFrame.stateListener);

        // invokeLater returns at once, so the preference reset and the layout loading below still
        // run in this call.
        javax.swing.SwingUtilities.invokeLater(new StartupRunnable(laucherInstance.mainFrame)); //continue on the Swing event thread
        
        // Once reset, later starts no longer use the new-user folder copy.
        if(newUser.equalsIgnoreCase("true")){
            // resetting the new folder indicator;
            // this will occur only once for every new folder
            appPrefs.put("EvsQreNew", "false");
        }
                
        // Layout values are read as key/value pairs: selectKey picks the key, load reads it over
        // the connection, and value returns its text. Any exception closes the connection and
        // resets all sizes to defaults.
        Connection dbcButtons = null;
        try {
            dbcButtons = AppUtil.openDatabase();
            AppPaths appPaths = new AppPaths();
            appPaths.selectKey("SPLITPANE_REC");
            appPaths.load(dbcButtons);
            // SPLITPANE_REC and SPLITPANE_PKS are parsed with no empty check, so an empty or
            // non-numeric value sends the block to the catch.
            splitPaneRec = Integer.parseInt(appPaths.value());

            appPaths.selectKey("SPLITPANE_PKS");
            appPaths.load(dbcButtons);
            splitPanePks = Integer.parseInt(appPaths.value());

            appPaths.selectKey("SPLITPANE_DIVIDER");
            appPaths.load(dbcButtons);
            splitDivider = Integer.parseInt(appPaths.value());
            // Zero or negative dividers fall back to 150.
            if(splitDivider<=0){
                splitDivider = 150;
            }

            appPaths.selectKey("SPLITPANE_DIVIDER1");
            appPaths.load(dbcButtons);
            // Empty text keeps the current value, which is -1 unless set earlier.
            if(appPaths.value().length()>0){
                splitDivider1 = Integer.parseInt(appPaths.value());
            }

            appPaths.selectKey("SPLITPANE_DIVIDER2");
            appPaths.load(dbcButtons);
            if(appPaths.value().length()>0){
                splitDivider2 = Integer.parseInt(appPaths.value());
            }

            appPaths.selectKey("LAST_OPEN_FOLDER");
            appPaths.load(dbcButtons);
            lastOpenFolder = appPaths.value();

            dbcButtons.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if(dbcButtons != null){
                try {
                    dbcButtons.close();
                } catch (SQLException sx) {
                    sx.printStackTrace();
                }
            }
            splitPaneRec = -1;
            splitPanePks = -1;
            splitDivider = 150;
            splitDivider1 = -1;
            splitDivider2 = -1;
        }
        // Written after the redirection, so these lines go to the log unless the program started
        // with "console".
        System.out.println("v" + AppInfo.version + " / rt" + System.getProperty("java.version")); //App version
        System.out.println(workspaceConfig.getSummary());
        System.out.println("Data folder = " + workspacePath);
    }
    
    /**
     * splashShowing gates all drawing; the read-only choice, the lock override and the prompt mode
     * clear it.
     */
    static boolean splashShowing = false;
    static SplashScreen splashScreen = null;
    static Graphics2D splashGraphics;
    /**
     * The bar starts 40 pixels from the left at the top edge and is 2 pixels tall; splashBarWidth
     * is its length at 100%.
     */
    private static int splashX = 40;
    private static int splashBarHeight = 2;
    static int splashBarWidth = 0;
    /**
     * Draws the progress bar at the given percentage and, above 10, a status line near the bottom;
     * nothing happens while splashShowing is false.
     */
    private static void updateSplash(int progress){
        if(splashShowing){
            // At 10 only the bar is drawn; from 15 on the "Starting ..." text is redrawn in the
            // same place on each call.
            if(progress>10){
                splashGraphics.setColor(ReceiptUtils.hexToColor("424242"));
                if(ReceiptUtils.isMac()){
                    // macOS gets antialiased plain 12-point text, other systems bold 13-point.
                    splashGraphics.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON); //for macOS
                    splashGraphics.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12)); //for macOS
                }else{
                    splashGraphics.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 13));
                }
                // The text uses the parsed workspace name, then the argument path, otherwise
                // workspaceConfig.describe() when settings exist.
                if(fromWorkspaceArg){
                    if(workspaceName.length()>0){
                        splashGraphics.drawString("Starting "+workspaceName+" Database ...", 5, splashScreen.getSize().height-10);
                    }else{
                        splashGraphics.drawString("Starting "+workspacePath+" ...", 5, splashScreen.getSize().height-10);
                    }
                }else{
                    if(workspaceConfig != null){
                        splashGraphics.drawString("Starting "+workspaceConfig.describe()+" Database ...", 5, splashScreen.getSize().height-10);
                    }
                }
            }
    	    // Multiplying before dividing keeps integer precision: progress 45 with a width of 400
    	    // gives 45*400/100 = 180 pixels, where 45/100*400 would give 0.
    	    splashGraphics.fillRect(splashX, 0, (progress*splashBarWidth)/100, splashBarHeight);
    	    // update pushes what was drawn onto the splash window.
    	    splashScreen.update();
        }
    }
}
