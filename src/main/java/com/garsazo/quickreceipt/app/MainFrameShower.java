/*
 * Builds the main window at startup as a Runnable: it opens the database, loads settings and
 * accounts, checks the saved password, sets the title and menu bar, picks the first screen, sizes
 * the window, hands it to SplashWindow and may show an update reminder. If no connection can be
 * opened, a lock message is shown and nothing else runs; an exception thrown later ends in an
 * error dialog instead. Both dialogs get an ExitOnDbLockListener, which closes the frame and
 * exits. The finally block closes the connection on every path.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Timer;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.model.Configuration2;
import com.garsazo.quickreceipt.model.DateRangeOption;
import com.garsazo.quickreceipt.model.LookupValue;
import com.garsazo.quickreceipt.model.Receipt;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.LayerLock;
import com.garsazo.quickreceipt.support.LockCheckTask;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ProductKey;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.SplashWindow;

final class MainFrameShower
  implements Runnable
{
  MainFrame mainFrame;

  MainFrameShower(MainFrame mainFrame)
  {
    this.mainFrame = mainFrame;
  }

  @Override
  public final void run()
  {
    Connection connection = null;
    try
    {
      /* Start recycle cleanup */
      if ( !LayerLock.isLocked() )
      {
        // The cleanup thread opens its own connection and runs alongside the rest of startup; it
        // is skipped while LayerLock reports a lock.
        RecycleCleanupThread cleanup = new RecycleCleanupThread(this);
        cleanup.start();
      }
  
      /* Open database connection */
      connection = AppHelpers.openDatabase();
      // A null connection is handled as a locked database: the localized lock dialog below is the
      // only thing shown.
      if (connection == null)
      {
        ExitOnDbLockListener l = new ExitOnDbLockListener(this);
        // The lock text uses an English Localizer made here, since saved settings are only loaded
        // further down.
        mainFrame.messages = new Localizer("en");
  
        String messages[] = new String[3];
        messages[0] = mainFrame.messages.getString("ccFrame.dbLockMesg1");
        // The second line wraps MainLauncher.dataFolder between two message parts, so the user
        // sees which data folder is locked.
        messages[1] = mainFrame.messages.getString("ccFrame.dbLockMesg2")
            + MainLauncher.dataFolder
            + mainFrame.messages.getString("ccFrame.dbLockMesg2a");
        messages[2] = mainFrame.messages.getString("ccFrame.dbLockMesg3");
  
        AccountDao.showDialog(mainFrame,
            mainFrame.messages.getString("ccFrame.systemError"),
            mainFrame.messages.getString("ccFrame.dbLock"), messages, l);
  
        // Returning leaves the frame unbuilt; the process ends only through the dialog listener.
        return;
      }

      /* Show wait cursor while loading */
      mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      /* Store an encrypted default value if the preference is missing */
      try
      {
        Preferences prefs = Preferences.userRoot();
        String value = prefs.get("96823829738374849", "");
        if (value.length() == 0)
        {
          // Only an empty or missing value is replaced, and any failure of the preferences store
          // is ignored so startup carries on.
          prefs.put("96823829738374849", AppHelpers.encrypt("0"));
        }
      }
      catch (Exception prefsException)
      {
      }

      mainFrame.setIconImages(ReceiptUtils.loadAppIcons());

      if (!MainLauncher.licenseValid)
      {
        try
        {
          // Without a valid license the license.properties file is replaced by an empty one; an
          // IOException is only printed.
          File licenseFile = new File(AppPaths
              .getDirectory("license.properties"));
          licenseFile.delete();
          licenseFile.createNewFile();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }

      /* Load saved settings */
      MainFrame.settings = mainFrame.loadSettings();

      /* Authentication */
      if (MainFrame.settings.getOrEmpty("SID1").length() > 0)
      {
        String sid1 = MainFrame.settings.getOrEmpty("SID1");
        String sid2 = MainFrame.settings.getOrEmpty("SID2");

        // A non-empty SID1 setting turns on the password prompt, which gets SID1 and SID2; if the
        // prompt is not accepted, the process exits before the window is built.
        MainPasswordPromptDialog prompt = new MainPasswordPromptDialog(
            mainFrame, mainFrame.messages, sid1, sid2);
        prompt.showDialog();

        if ( !prompt.isAccepted())
        {
          System.exit(0);
        }
      }

      /* Show window in previous state */
      String windowState = "ORIGINAL";
      // Window state defaults to ORIGINAL when no WINDOW_STATE is saved; only MAX turns off the
      // size clamp further down.
      if (MainFrame.settings.getOrEmpty("WINDOW_STATE").length() > 0)
        windowState = MainFrame.settings.getOrEmpty("WINDOW_STATE");

      // Example: with an invalid license in workspace mode and a blank workspace name, the title
      // becomes "***Trial Version*** " plus the data folder, then " | " and the application name,
      // with " [READ-ONLY]" before the bar when the layer is locked.
      String title = "";
      if ( !MainLauncher.licenseValid)
        title += "***Trial Version*** ";

      if (MainLauncher.workspaceMode)
      {
        if (MainLauncher.workspaceName.trim().length() > 0)
        {
          title += MainLauncher.workspaceName
              + " "
              + mainFrame.messages
                  .getString("workspaceFrame.workspace");
        }
        else
        {
          title += MainLauncher.dataFolder;
        }
      }
      else
      {
        if (MainLauncher.dbSettings != null)
        {
          // Outside workspace mode the title comes from the current database configuration name,
          // using the localized default text for Configuration2.DEFAULT_NAME; a null dbSettings
          // adds nothing.
          if (MainLauncher.dbSettings.getCurrentName().equals(Configuration2.DEFAULT_NAME))
            title += mainFrame.messages
                .getString("workspaceFrame.default");
          else
            title += MainLauncher.dbSettings.getCurrentName()
                + " "
                + mainFrame.messages
                    .getString("workspaceFrame.workspace");
        }
      }

      if (LayerLock.isLocked())
      {
        title = title + " [READ-ONLY]";
      }

      title = title + " | "
          + mainFrame.messages.getString("ccFrame.quickReceipt");

      mainFrame.setTitle(title);

      mainFrame.contentPanel = new JPanel(new BorderLayout());

      /* Create the menu bar. */
      JMenuBar menuBar = new AppHelpers(mainFrame)
          .createMenuBar(mainFrame.actionHandler);
      mainFrame.setJMenuBar(menuBar);

      /* Load top-level accounts */
      mainFrame.okAccounts = Receipt.loadMatching(connection,
          "OK");
      mainFrame.archivedAccounts = Receipt.loadMatching(
          connection, "OK_ARCHIVE");
      // The first entry of okAccounts becomes MainFrame.defaultAccount, which the FIRST_FOLDER
      // start screen opens; with no accounts it keeps whatever value it already had.
      if (mainFrame.okAccounts.size() > 0)
      {
        MainFrame.defaultAccount = (Receipt) mainFrame.okAccounts
            .get(0);
      }
      Receipt lastOpenedFolder = new Receipt();
      if (MainFrame.settings.getOrEmpty("UI_LAST_OPEN_FOLDER").length() > 0)
      {
        try
        {
          // A non-numeric UI_LAST_OPEN_FOLDER is ignored, leaving lastOpenedFolder as a fresh
          // Receipt.
          lastOpenedFolder.setRowId(Integer.parseInt(MainFrame.settings
              .getOrEmpty("UI_LAST_OPEN_FOLDER")));
          lastOpenedFolder.save(connection);
        }
        catch (NumberFormatException numberException)
        {
        }
      }

      // The connection is closed here, before the start screen is shown; the close in finally
      // repeats it, which JDBC treats as a no-op on a closed connection.
      connection.close();

      // The start screen setting decides what opens: FIRST_FOLDER opens the default account and
      // LAST_OPEN_FOLDER the saved folder, each falling back to the item list when its Receipt is
      // null or has row id -1; any other value shows the dashboard only when UI_START_WTIH is
      // DASHBOARD.
      if (MainFrame.startScreen.equalsIgnoreCase("FIRST_FOLDER"))
      {
        if (MainFrame.defaultAccount != null
            && MainFrame.defaultAccount.getRowId() != -1)
        {
          mainFrame.accountName = MainFrame.defaultAccount
              .getName();
          mainFrame.currentAccount = MainFrame.defaultAccount;
          // currentView records the account as "ACCOUNT_BOX~" plus row id and name joined by "~",
          // so row 7 named Home gives "ACCOUNT_BOX~7~Home".
          MainFrame.currentView = "ACCOUNT_BOX~"
              + MainFrame.defaultAccount.getRowId() + "~"
              + MainFrame.defaultAccount.getName();

          // The folder opens with an empty query, the localized all-dates option with the default
          // time filter, the default status filter, archived off and the default search-by value.
          mainFrame.showFolderAdvanced(new File(AppPaths.getDirectory("Folder"),
              MainFrame.defaultAccount.getFileName()), "",
              new DateRangeOption(mainFrame.messages
                  .getString("ccFrame.lastAll"),
                  MainFrame.defaultTimeFilter), new LookupValue(
                  MainFrame.defaultStatusFilter, ""), false,
              null, "", MainFrame.defaultByFilter);
        }
        else
        {
          MainFrame.currentView = "ITEM_LIST";
          mainFrame.showItems("", -1);
        }
      }
      else if (MainFrame.startScreen
          .equalsIgnoreCase("LAST_OPEN_FOLDER"))
      {
        if (lastOpenedFolder.getRowId() != -1)
        {
          mainFrame.accountName = lastOpenedFolder.getName();
          mainFrame.currentAccount = lastOpenedFolder;
          MainFrame.currentView = "ACCOUNT_BOX~"
              + lastOpenedFolder.getRowId() + "~"
              + lastOpenedFolder.getName();

          mainFrame.showFolderAdvanced(
              new File(AppPaths.getDirectory("Folder"),
                  lastOpenedFolder.getFileName()), "",
              new DateRangeOption(mainFrame.messages
                  .getString("ccFrame.lastAll"),
                  MainFrame.defaultTimeFilter), new LookupValue(
                  MainFrame.defaultStatusFilter, ""), false,
              null, "", MainFrame.defaultByFilter);
        }
        else
        {
          MainFrame.currentView = "ITEM_LIST";
          mainFrame.showItems("", -1);
        }
      }
      else
      {
        /* Dashboard */
        if (MainFrame.settings.getOrEmpty("UI_START_WTIH").equalsIgnoreCase(
            "DASHBOARD"))
        {
          mainFrame.showDashboard();
        }
      }

      // A locked layer marks the database not ready and runs LockCheckTask on a new Timer, once at
      // once and then every 30 seconds.
      if (LayerLock.isLocked())
      {
        MainFrame.dbReady = false;
        mainFrame.refreshTimer = new Timer();
        mainFrame.refreshTimer.scheduleAtFixedRate(
            new LockCheckTask(mainFrame), 0, 30000);
      }

      mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

      // lastDocCount and lastDocOrder take the saved WINDOW_WIDTH and WINDOW_HEIGHT, and stay 0
      // unless both are saved; a non-numeric value throws into the generic catch.
      MainFrame.lastDocCount = 0;
      MainFrame.lastDocOrder = 0;
      if (MainFrame.settings.getOrEmpty("WINDOW_WIDTH").length() > 0
          && MainFrame.settings.getOrEmpty("WINDOW_HEIGHT").length() > 0)
      {
        MainFrame.lastDocCount = Integer.parseInt(MainFrame.settings
            .getOrEmpty("WINDOW_WIDTH"));
        MainFrame.lastDocOrder = Integer.parseInt(MainFrame.settings
            .getOrEmpty("WINDOW_HEIGHT"));
      }

      // Unless the window is maximized, the size is clamped to the screen: on a 1920 by 1080
      // screen a saved 2000 by 1200 becomes 1900 by 1050.
      if ( !windowState.equalsIgnoreCase("MAX"))
      {
        if (MainFrame.lastDocCount > Toolkit.getDefaultToolkit()
            .getScreenSize().width - 20)
          MainFrame.lastDocCount = Toolkit.getDefaultToolkit()
              .getScreenSize().width - 20;

        if (MainFrame.lastDocOrder > Toolkit.getDefaultToolkit()
            .getScreenSize().height - 30)
        {
          MainFrame.lastDocOrder = Toolkit.getDefaultToolkit()
              .getScreenSize().height - 30;
        }
      }
      
      new SplashWindow(mainFrame.messages,
          new JFrame(), mainFrame, windowState,
          MainFrame.lastDocCount, MainFrame.lastDocOrder);

      String lastUpdateReminderDate = "";
      boolean disableUpdateReminder = false;
      if (MainFrame.settings.getOrEmpty("LAST_UPDATE_REMINDER_DATE").length() > 0)
      {
        lastUpdateReminderDate = MainFrame.settings
            .getOrEmpty("LAST_UPDATE_REMINDER_DATE");
      }

      if (MainFrame.settings.getOrEmpty("DISABLE_UPDATE_REMINDER").length() > 0)
      {
        disableUpdateReminder = Boolean.parseBoolean(MainFrame.settings
            .getOrEmpty("DISABLE_UPDATE_REMINDER"));
      }

      // The reminder needs a valid license, more than 365 days between the date from
      // ProductKey.implementationTitle and today, and the reminder not disabled; it then shows
      // only if none was recorded or the last one is more than 30 days old. A date that
      // LocalDate.parse cannot read throws into the generic catch.
      if (MainLauncher.licenseValid
          && ChronoUnit.DAYS.between(LocalDate.parse(ReceiptUtils.formatCompactDate(ProductKey.implementationTitle)), LocalDate.now()) > 365
          && !disableUpdateReminder)
      {
        if (lastUpdateReminderDate.length() == 0
            || ChronoUnit.DAYS.between(LocalDate.parse(ReceiptUtils.formatCompactDate(lastUpdateReminderDate)), LocalDate.now()) > 30)
        {
          UpdateAvailableDialog updateAlert = new UpdateAvailableDialog(
              mainFrame, mainFrame.messages);
          updateAlert.setVisible(true);
        }
      }
    }
    catch (SQLException cause)
    {
      cause.printStackTrace();
      // A start that stops here has no main window: the user is told, and the dialog's button
      // ends the process as in the locked-database case.
      AccountDao.showDialog(mainFrame, new Localizer().getString("ccFrame.systemError"),
          String.valueOf(cause), null, new ExitOnDbLockListener(this));
    }
    catch (DatabaseException cause)
    {
      cause.printStackTrace();
      AccountDao.showDialog(mainFrame, new Localizer().getString("ccFrame.systemError"),
          String.valueOf(cause), null, new ExitOnDbLockListener(this));
    }
    catch (Exception e)
    {
      // Any other exception, including runtime ones such as a failed number or date parse, gets
      // the same error dialog and exit listener.
      e.printStackTrace();
      AccountDao.showDialog(mainFrame, new Localizer().getString("ccFrame.systemError"),
          String.valueOf(e), null, new ExitOnDbLockListener(this));
    }
    finally
    {
      // Runs on every path, including the early return after the lock dialog, where connection is
      // null and nothing is closed.
      if (connection != null)
      {
        try
        {
          connection.close();
        }
        catch (SQLException closeException)
        {
          closeException.printStackTrace();
        }
      }
    }
  }
}
