/*
 * Runs the application's startup on the main frame. It opens the database, and if that fails it
 * shows a lock message whose button ends the process. Otherwise it prepares preferences, icons,
 * settings and an optional password check, builds the title and menu, reads the OK accounts, and
 * opens the first account's folder or the item list. Read-only mode adds a repeating refresh
 * timer, and the saved window size, capped to the screen, is passed to a new WorkspaceFrame.
 * Exceptions that reach the outer handlers show an English system-error dialog that exits, and the
 * connection is closed in every case.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Timer;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JPanel;

final class StartupRunnable implements Runnable
{
    MainFrame workspaceOpen;
    StartupRunnable(final MainFrame workspaceOpen)
    {
        super();
        this.workspaceOpen=workspaceOpen;
    }
    public final void run()
    {
        Connection dbConnection=null;
        try
        {
            // A null connection stops startup here. Settings are not loaded yet, so the message
            // uses English text, and its button runs ExitActionListener to dispose the frame and
            // exit.
            if((dbConnection=AppUtil.openDatabase())==null)
            {
                final ExitActionListener closeListener=new ExitActionListener(this);
                this.workspaceOpen.messages=new com.garsazo.quickreceipt.listeners.Messages("en");
                final String[] mesgText={this.workspaceOpen.messages.getString("ccFrame.dbLockMesg1"),this.workspaceOpen.messages.getString("ccFrame.dbLockMesg2")+MainLauncher.workspacePath+this.workspaceOpen.messages.getString("ccFrame.dbLockMesg2a"),this.workspaceOpen.messages.getString("ccFrame.dbLockMesg3")};
                final MessageDialog dialog=new MessageDialog(this.workspaceOpen,this.workspaceOpen.messages,this.workspaceOpen.messages.getString("ccFrame.systemError"),this.workspaceOpen.messages.getString("ccFrame.dbLock"),mesgText,closeListener,com.garsazo.quickreceipt.listeners.IconLoader.loadIcon("images/info32.png"));
                dialog.setVisible(true);
                return;
            }
            // Cursor 3 is the wait cursor; it goes back to the default cursor (0) after the first
            // view is loaded.
            this.workspaceOpen.setCursor(Cursor.getPredefinedCursor(3));
            try
            {
                // The preferences entry is written only when its value is missing or empty, so
                // this code never replaces an existing value. Any failure here is ignored and
                // startup goes on.
                final Preferences prefs=Preferences.userRoot();
                final String enkey=prefs.get("96823829738374849","");
                if(enkey.length()==0)
                {
                    prefs.put("96823829738374849",AppUtil.encrypt("0"));
                }
            }
            catch(Exception ex) {}
            this.workspaceOpen.setIconImages(com.garsazo.quickreceipt.listeners.ReceiptUtils.loadAppIcons());
            // Without a license, license.properties is deleted and recreated as an empty file. An
            // IOException is only printed, and startup continues.
            if(!MainLauncher.licensed)
            {
                try
                {
                    final File lfile=new File(com.garsazo.quickreceipt.report.AppPaths.resolve("license.properties"));
                    lfile.delete();
                    lfile.createNewFile();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
            }
            MainFrame.settings=this.workspaceOpen.loadSettings();
            // A non-empty SID1 requires the password dialog. If isPasswordValid is false once
            // buildLayout returns, the process exits with status 0 before the workspace frame is
            // built.
            if(MainFrame.settings.get("SID1").length()>0)
            {
                final String sid1=MainFrame.settings.get("SID1");
                final String sid2=MainFrame.settings.get("SID2");
                final MainPasswordDialog pdialog=new MainPasswordDialog(this.workspaceOpen,this.workspaceOpen.messages,sid1,sid2);
                pdialog.buildLayout();
                if(!pdialog.isPasswordValid())
                {
                    System.exit(0);
                }
            }
            // ORIGINAL is the default. Only MAX, in any letter case, skips the screen-size cap
            // below.
            String windowState="ORIGINAL";
            if(MainFrame.settings.get("WINDOW_STATE").length()>0)
            {
                windowState=MainFrame.settings.get("WINDOW_STATE");
            }
            // The title is built in this order: trial marker, workspace part, read-only tag, then
            // the app name. For example, an unlicensed read-only start with workspace argument
            // name Home gives '***Trial Version*** Home <workspace word> [READ-ONLY] | <app
            // name>'.
            String title="";
            if(!MainLauncher.licensed)
            {
                title+="***Trial Version*** ";
            }
            if(MainLauncher.fromWorkspaceArg)
            {
                // A blank or whitespace-only workspace name falls back to the workspace path.
                if(MainLauncher.workspaceName.trim().length()>0)
                {
                    title+=MainLauncher.workspaceName+" "+this.workspaceOpen.messages.getString("workspaceFrame.workspace");
                }
                else
                {
                    title+=MainLauncher.workspacePath;
                }
            }
            else if(MainLauncher.workspaceConfig!=null)
            {
                if(MainLauncher.workspaceConfig.getName().equals(com.garsazo.quickreceipt.report.AppSettings.DEFAULT_WORKSPACE))
                {
                    title+=this.workspaceOpen.messages.getString("workspaceFrame.default");
                }
                else
                {
                    title=title+MainLauncher.workspaceConfig.getName()+" "+this.workspaceOpen.messages.getString("workspaceFrame.workspace");
                }
            }
            if(com.garsazo.quickreceipt.listeners.Flags.isReadOnly())
            {
                title+=" [READ-ONLY]";
            }
            title=title+" | "+this.workspaceOpen.messages.getString("ccFrame.quickReceipt");
            this.workspaceOpen.setTitle(title);
            this.workspaceOpen.mainPanel=new JPanel(new BorderLayout());
            this.workspaceOpen.setJMenuBar(new AppUtil(this.workspaceOpen).createMenuBar(this.workspaceOpen.menuListener));
            // Both account lists are read before the connection is closed. The first OK account,
            // if any, becomes the selected account.
            this.workspaceOpen.okAccounts=com.garsazo.quickreceipt.report.Account.findByStatus(dbConnection,"OK");
            this.workspaceOpen.okArchiveAccounts=com.garsazo.quickreceipt.report.Account.findByStatus(dbConnection,"OK_ARCHIVE");
            if(this.workspaceOpen.okAccounts.size()>0)
            {
                MainFrame.selectedAccount=(com.garsazo.quickreceipt.report.Account)this.workspaceOpen.okAccounts.get(0);
            }
            // Closing here leaves the finally block nothing to do, since it checks isClosed first.
            dbConnection.close();
            // An account is opened only when one is selected and its id is not -1; otherwise the
            // item list is shown. With no OK accounts, selectedAccount keeps whatever value it
            // already held.
            if(MainFrame.selectedAccount!=null&&MainFrame.selectedAccount.getId()!=-1L)
            {
                this.workspaceOpen.accountName=MainFrame.selectedAccount.getName();
                this.workspaceOpen.currentAccount=MainFrame.selectedAccount;
                // For example, an account with id 7 named Bills gives the view key
                // ACCOUNT_BOX~7~Bills.
                MainFrame.currentView="ACCOUNT_BOX~"+MainFrame.selectedAccount.getId()+"~"+MainFrame.selectedAccount.getName();
                final File folder=new File(com.garsazo.quickreceipt.report.AppPaths.resolve("Folder"),MainFrame.selectedAccount.getFolder());
                // Opens the folder with an empty search, the 'last all' time filter using
                // MainFrame.timeFilter, a status of -99 with empty text, and the archive flag off.
                this.workspaceOpen.openFolder(folder,"",new com.garsazo.quickreceipt.report.FilterOption(this.workspaceOpen.messages.getString("ccFrame.lastAll"),MainFrame.timeFilter),new com.garsazo.quickreceipt.report.Status(-99L,""),false,null,"",0);
            }
            else
            {
                MainFrame.currentView="ITEM_LIST";
                this.workspaceOpen.loadItems("",-1L);
            }
            // Read-only mode turns off MainFrame.refreshEnabled and starts a timer that runs
            // ReadOnlyRefreshTask at once and then every 30 seconds at a fixed rate.
            if(com.garsazo.quickreceipt.listeners.Flags.isReadOnly())
            {
                MainFrame.refreshEnabled=false;
                this.workspaceOpen.refreshTimer=new Timer();
                this.workspaceOpen.refreshTimer.scheduleAtFixedRate(new com.garsazo.quickreceipt.listeners.ReadOnlyRefreshTask(this.workspaceOpen),0,30000L);
            }
            this.workspaceOpen.setCursor(Cursor.getPredefinedCursor(0));
            // The size is set only when both settings are present. A non-numeric value throws
            // NumberFormatException, which the last catch prints and shows, and the workspace frame
            // is never built.
            MainFrame.windowWidth=0;
            MainFrame.windowHeight=0;
            if(MainFrame.settings.get("WINDOW_WIDTH").length()>0&&MainFrame.settings.get("WINDOW_HEIGHT").length()>0)
            {
                MainFrame.windowWidth=Integer.parseInt(MainFrame.settings.get("WINDOW_WIDTH"));
                MainFrame.windowHeight=Integer.parseInt(MainFrame.settings.get("WINDOW_HEIGHT"));
            }
            // The cap keeps the width at least 20 and the height at least 30 pixels below the
            // screen size. On a 1920x1080 screen a saved 2500x1200 becomes 1900x1050, while 0
            // values stay 0.
            if(!windowState.equalsIgnoreCase("MAX"))
            {
                if(MainFrame.windowWidth>Toolkit.getDefaultToolkit().getScreenSize().width-20)
                {
                    MainFrame.windowWidth=Toolkit.getDefaultToolkit().getScreenSize().width-20;
                }
                if(MainFrame.windowHeight>Toolkit.getDefaultToolkit().getScreenSize().height-30)
                {
                    MainFrame.windowHeight=Toolkit.getDefaultToolkit().getScreenSize().height-30;
                }
            }
            // The new JFrame, the window state from settings and the capped sizes go to
            // WorkspaceFrame; the instance itself is not stored here.
            new com.garsazo.quickreceipt.listeners.WorkspaceFrame(this.workspaceOpen.messages,new JFrame(),this.workspaceOpen,windowState,MainFrame.windowWidth,MainFrame.windowHeight);
        }
        catch(SQLException e2)
        {
            e2.printStackTrace();
            // A start that stops here has no main window: the user is told, and the button ends
            // the process as in the no-connection case.
            new MessageDialog(this.workspaceOpen,new com.garsazo.quickreceipt.listeners.Messages("en"),new com.garsazo.quickreceipt.listeners.Messages("en").getString("ccFrame.systemError"),String.valueOf(e2),new String[0],new ExitActionListener(this),com.garsazo.quickreceipt.listeners.IconLoader.loadIcon("images/info32.png")).setVisible(true);
        }
        catch(com.garsazo.quickreceipt.listeners.AppException e3)
        {
            // The catches are tried in order: SQLException, AppException, then any other
            // Exception. Each shows the same English system-error dialog with the exception text.
            e3.printStackTrace();
            new MessageDialog(this.workspaceOpen,new com.garsazo.quickreceipt.listeners.Messages("en"),new com.garsazo.quickreceipt.listeners.Messages("en").getString("ccFrame.systemError"),String.valueOf(e3),new String[0],new ExitActionListener(this),com.garsazo.quickreceipt.listeners.IconLoader.loadIcon("images/info32.png")).setVisible(true);
        }
        catch(Exception ex2)
        {
            ex2.printStackTrace();
            new MessageDialog(this.workspaceOpen,new com.garsazo.quickreceipt.listeners.Messages("en"),new com.garsazo.quickreceipt.listeners.Messages("en").getString("ccFrame.systemError"),String.valueOf(ex2),new String[0],new ExitActionListener(this),com.garsazo.quickreceipt.listeners.IconLoader.loadIcon("images/info32.png")).setVisible(true);
        }
        finally
        {
            // Closes the connection only if it was opened and is still open, which covers every
            // path that left the try early.
            try
            {
                if(dbConnection!=null&&!dbConnection.isClosed())
                {
                    dbConnection.close();
                }
            }
            catch(SQLException e4)
            {
                e4.printStackTrace();
            }
        }
    }
}
