/*
 * Runs an update check against the update server and acts on its one-line reply. The request
 * carries the product name, the license id (encrypted when possible), the running version and a
 * reinstall flag. REINSTALL opens a reinstall dialog, CHARGEBACK replaces both license files with
 * empty ones, and a reply starting with EXPIRE_REGISTRATION shows an upgrade offer. Any other
 * reply is read as a version and compared with the running one. When a newer version is confirmed,
 * an external updater jar is started; once the updater signals through a Preferences key, the
 * window closes, an optional workspace backup is zipped and the JVM exits.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.AppInfo;
import com.garsazo.quickreceipt.listeners.Encryptor;
import com.garsazo.quickreceipt.listeners.FileZipper;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;
import com.garsazo.quickreceipt.report.AppPaths;
import com.garsazo.quickreceipt.report.AppSettings;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.prefs.Preferences;

final class UpdateCheckTask implements Runnable
{
  /**
   * Main window whose frame supplies the cursor, the translator and the parent for each dialog
   * shown below.
   */
  private MainWindowRef window;
  
  UpdateCheckTask(MainWindowRef paramMainWindowRef)
  {
    this.window = paramMainWindowRef;
  }
  
  /**
   * Compares dotted numeric versions part by part, treating missing parts as 0, and returns -1, 0
   * or 1. For example, "2.10" against "2.9.1" has equal first parts (2), then 10 > 9 gives 1,
   * while "1.0" and "1" compare equal. A non-numeric part throws NumberFormatException.
   */
  private static int compareVersions(String paramString1, String paramString2)
  {
    String[] arrayOfString1 = paramString1.split("\\.");
    String[] arrayOfString2 = paramString2.split("\\.");
    for (int n = 0; n < Math.max(arrayOfString1.length, arrayOfString2.length); n++)
    {
      int p = n < arrayOfString1.length ? Integer.parseInt(arrayOfString1[n]) : 0;
      int q = n < arrayOfString2.length ? Integer.parseInt(arrayOfString2[n]) : 0;
      if (p != q) {
        return p < q ? -1 : 1;
      }
    }
    return 0;
  }
  
  @Override
  public final void run()
  {
    try
    {
      // Default updater jar name; the P2- reply prefix switches it to the other jar.
      String str1 = "upgrade.jar";
      // Sets the wait cursor (3) while the request and dialogs run; the branches that keep the app
      // open set it back to the default cursor (0).
      this.window.frame.setCursor(Cursor.getPredefinedCursor(3));
      HashMap localHashMap = new HashMap();
      localHashMap.put("cmd", "CHECK");
      localHashMap.put("product", MainFrame.productName);
      try
      {
        // The encrypted id is sent together with V2=true; if encryption throws, the plain id is
        // sent instead and V2 is left out.
        localHashMap.put("LICENSE_ID", new Encryptor().encrypt(AppUtil.readLicenseProperty("LICENSE_ID")));
        localHashMap.put("V2", "true");
      }
      catch (Exception localException1)
      {
        localException1.printStackTrace();
        localHashMap.put("LICENSE_ID", AppUtil.readLicenseProperty("LICENSE_ID"));
      }
      localHashMap.put("ver", AppInfo.version);
      localHashMap.put("reinstall", "support");
      String str2;
      // A reply starting with P2- in any case selects the other updater jar, and the
      // three-character prefix is cut off before matching, so "P2-3.1.0" becomes "3.1.0".
      if ((str2 = AppUtil.fetchUrl("www.vendor.example/upgrade/get.php", localHashMap, true)).toUpperCase().startsWith("P2-"))
      {
        str1 = "upgrade-2.0.1.jar";
        str2 = str2.substring(3);
      }
        String str3;
      // REINSTALL and CHARGEBACK match in any case, but the EXPIRE_REGISTRATION test below is a
      // case-sensitive prefix match.
      if (str2.equalsIgnoreCase("REINSTALL"))
      {
        ReinstallDialog localReinstallDialog;
        (localReinstallDialog = new ReinstallDialog(this.window.frame, this.window.frame.translator)).setVisible(true);
        this.window.frame.setCursor(Cursor.getPredefinedCursor(0));
      }
      else if (str2.equalsIgnoreCase("CHARGEBACK"))
      {
        try
        {
          File localFile1;
          // Each license file is deleted if present and then recreated, so both exist afterwards
          // with no content; an IOException is only printed.
          if ((localFile1 = new File(AppPaths.resolve("license.properties"))).exists())
          {
            localFile1.delete();
          }
          localFile1.createNewFile();
          File localFile2;
          if ((localFile2 = new File(AppPaths.resolve("LOCAL_LICENSE"))).exists())
          {
            localFile2.delete();
          }
          localFile2.createNewFile();
        }
        catch (IOException localIOException)
        {
          localIOException.printStackTrace();
        }
        this.window.frame.setCursor(Cursor.getPredefinedCursor(0));
      }
      else
      {
		  String[] arrayOfString;
        if (str2.startsWith("EXPIRE_REGISTRATION"))
        {
          try
          {
            HashMap localHashMap1;
            (localHashMap1 = new HashMap()).put("cmd", "UPDATE_DATE");
            localHashMap1.put("product", MainFrame.productName);
            String str4 = AppUtil.fetchUrl("www.vendor.example/upgrade/get.php", localHashMap1, true);
            String str5;
            // Maps the UI language to a site section: zh to chi, gb to s_chi, and en or anything
            // else to eng. str5 is then reused to hold the history page address.
            if (!(str5 = this.window.frame.translator.getLanguage()).equalsIgnoreCase("en"))
            {
              if (str5.equalsIgnoreCase("zh"))
              {
                str3 = "chi";
                str5 = "https://www.vendor.example/chi/quick-receipt-history.php";
              }
              else if (str5.equalsIgnoreCase("gb"))
              {
                str3 = "s_chi";
                str5 = "https://www.vendor.example/s_chi/quick-receipt-history.php";
              }
              else
              {
                str3 = "eng";
                str5 = "https://www.vendor.example/eng/quick-receipt-history.php";
              }
            }
            else
            {
              str3 = "eng";
              str5 = "https://www.vendor.example/eng/quick-receipt-history.php";
            }
            String str6 = "https://www.vendor.example/" + str3 + "/order-upgrade.php?id=";
            String str7 = str5;
            // Each of the dialog's two extra buttons gets a listener; one holds the order-page
            // prefix and the other the history address.
            UpgradeOrderUrlListener localUpgradeOrderUrlListener = new UpgradeOrderUrlListener(this, str6);
            ReceiptHistoryUrlListener localReceiptHistoryUrlListener = new ReceiptHistoryUrlListener(this, str7);
            String str8 = "";
            // Text from the first 'v' onward names the new version in the message; a 'v' at index
            // 0, or no 'v', leaves the text empty.
            if (str2.indexOf("v") > 0)
            {
              str8 = str2.substring(str2.indexOf("v"));
            }
            // The second line combines the server's update date with the expiry date, which is the
            // reply with Analytics.EXPIRE_PREFIX removed and passed through toIsoDate.
            arrayOfString = new String[] { this.window.frame.translator.translate("ccFrame.expireLicenseMesgUpdate1", new String[] { str8, AppInfo.version }), this.window.frame.translator.translate("ccFrame.expireLicenseMesgUpdate2") + str4 + "\n" + this.window.frame.translator.translate("ccFrame.expireLicenseMesgUpdate3") + ReceiptUtils.toIsoDate(ReceiptUtils.replaceFirst(str2, Analytics.EXPIRE_PREFIX, "")) + this.window.frame.translator.translate("ccFrame.expireLicenseMesgUpdate4")};
			MessageDialog localMessageDialog;
            (localMessageDialog = new MessageDialog(this.window.frame, this.window.frame.translator, this.window.frame.translator.translate("ccFrame.expireLicenseUpdate"), this.window.frame.translator.translate("ccFrame.expireLicenseUpdate"), arrayOfString, null, IconLoader.loadIcon("images/info32.png"), this.window.frame.translator.translate("ccFrame.purchaseUpgrade"), IconLoader.loadIcon("images/purchase_upgrade.png"), localUpgradeOrderUrlListener, this.window.frame.translator.translate("ccFrame.viewLatestChanges"), IconLoader.loadIcon("images/search16.png"), localReceiptHistoryUrlListener, 30)).setVisible(true);
          }
          catch (Exception localException2)
          {
            localException2.printStackTrace();
          }
          this.window.frame.setCursor(Cursor.getPredefinedCursor(0));
        }
        else
        {
          // i stays 0 for a CONSOLE build, so there any reply whose digits parse to more than 0
          // counts as newer.
          int i = 0;
          String str9 = AppInfo.version;
          if (!AppInfo.version.equalsIgnoreCase("CONSOLE"))
          {
            // Drops everything from the first hyphen, e.g. "2.3.1-b7" becomes "2.3.1", and
            // removing the dots makes i 231. A version without a hyphen throws here and ends in
            // the failure dialog.
            str9 = AppInfo.version.substring(0, AppInfo.version.indexOf("-"));
            i = Integer.parseInt(ReceiptUtils.replaceAll2(str9, ".", ""));
          }
          // The reply's digits are parsed even when compareVersions decides, so a reply that is
          // not dotted digits throws and reaches the failure dialog, not the up-to-date message.
          int j = Integer.parseInt(ReceiptUtils.replaceAll2(str2, ".", ""));
          // Joined digits would rank 2.10 (210) below 2.9.1 (291), whereas compareVersions ranks
          // it above; only CONSOLE builds use the joined form.
          if (AppInfo.version.equalsIgnoreCase("CONSOLE") ? j > i : compareVersions(str2, str9) > 0)
          {
              UpdateDialog localUpdateDialog;
            this.window.frame.setCursor(Cursor.getPredefinedCursor(0));
            (localUpdateDialog = new UpdateDialog(this.window.frame, this.window.frame.translator, str9, str2)).buildDialog();
            if (localUpdateDialog.isConfirmed())
            {
              // The updater receives the same Preferences key as its third argument, and this code
              // reads that key back after the launch.
              Preferences localPreferences = Preferences.userRoot();
              // The non-Mac launch runs the bundled runtime by a path relative to the working
              // directory. On Mac, the system java runs the jar by absolute path and also receives
              // the workspace directory. Both launches pass the product name, the config file
              // name, the key and the first four characters of the build date.
              if (!ReceiptUtils.isMac()) {
                new ProcessBuilder(new String[] { "..\\runtime\\bin\\javaw.exe", "-jar", ".\\" + str1, MainFrame.productName, "QuickReceipt.cfg", "U96823829738374849", AppInfo.buildDate.substring(0, 4) }).start();
              } else {
                new ProcessBuilder(new String[] { "java", "-jar", AppPaths.getBaseDir() + File.separator + str1, MainFrame.productName, "QuickReceipt.cfg", "U96823829738374849", AppInfo.buildDate.substring(0, 4), AppPaths.getWorkspaceDir() }).start();
              }
              // Waits before reading the key; unless the updater has written "init" by then, the
              // launch is treated as failed.
              Thread.sleep(1200L);
              // the started updater reports back through this preference
              if (localPreferences.get("U96823829738374849", "").equalsIgnoreCase("init"))
              {
                // Resets the key so a later check cannot read a stale "init".
                localPreferences.put("U96823829738374849", "false");
                Thread.sleep(800L);
                this.window.frame.setCursor(Cursor.getPredefinedCursor(0));
                this.window.frame.dispose();
                int k = 0;
				
				String str12 = "";
				String str10;
                try
                {
                  // Reads the regular-backup flag and folder from the settings table. Any SQL or
                  // application error leaves k at 0, so no backup is made.
                  Connection localConnection = AppUtil.openDatabase();
                  AppPaths localAppPaths;
                  (localAppPaths = new AppPaths()).setKey("RBACKUP");
                  localAppPaths.load(localConnection);
                  if (localAppPaths.getValue().equalsIgnoreCase("true")) {
                    k = 1;
                  }
                  localAppPaths.setKey("RBACKUP_FOLDER");
                  localAppPaths.load(localConnection);
                  str12 = localAppPaths.getValue();
                  localConnection.close();
                }
                catch (SQLException localSQLException) {}catch (AppException localAppException) {}
                // Shuts the database down before the workspace folder is zipped and before the
                // exit.
                AppUtil.shutdownDatabase();
                if (k != 0)
                {
					File localFile3;
					SimpleDateFormat localSimpleDateFormat;
					// Adds a timestamp, down to the second, to the zip name after the workspace
					// name.
					str10 = (localSimpleDateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss")).format(Calendar.getInstance().getTime());
					String str11 = this.window.frame.translator.translate("workspaceFrame.default");
					// The default workspace appears under its translated label; other workspaces
					// appear under their own name.
					if (!MainLauncher.workspaceConfig.getName().equals(AppSettings.DEFAULT_WORKSPACE)) {
						str11 = MainLauncher.workspaceConfig.getName();
					}
					localFile3 = new File(str12, "QuickReceipt-" + str11 + "-" + str10 + ".zip");
					// Zips the whole workspace directory into the configured backup folder.
					FileZipper.zip(new File(MainLauncher.workspacePath), localFile3, false);
                }
                // Exits whether or not a backup was made.
                System.exit(0);
              }
              else
              {
                // The updater did not report "init" in time, so the app shows the
                // cannot-initialise message and stays open.
                String[] arrayOfString2;
                MessageDialog localMessageDialog1;
                (localMessageDialog1 = new MessageDialog(this.window.frame, this.window.frame.translator, this.window.frame.translator.translate("updateFrame.update"), this.window.frame.translator.translate("ccFrame.updateFail"), arrayOfString2 = new String[] { this.window.frame.translator.translate("ccFrame.updateCannotInit") }, null, IconLoader.loadIcon("images/info32.png"))).setVisible(true);
                this.window.frame.setCursor(Cursor.getPredefinedCursor(0));
              }
            }
          }
          else
          {
			// The reply is not newer than the running version, so the up-to-date message is shown.
			MessageDialog localMessageDialog2;  
            (localMessageDialog2 = new MessageDialog(this.window.frame, this.window.frame.translator, this.window.frame.translator.translate("updateFrame.update"), this.window.frame.translator.translate("updateFrame.update"), arrayOfString = new String[] { this.window.frame.translator.translate("updateFrame.isLatest") }, null, IconLoader.loadIcon("images/info32.png"))).setVisible(true);
            this.window.frame.setCursor(Cursor.getPredefinedCursor(0));
          }
        }
      }
    }
    catch (Exception localException3)
    {
      // Any exception during the check, including an unparseable version, ends here with a generic
      // update-failed message and a reset cursor.
      localException3.printStackTrace();
      String[] str13;
      (str13 = new String[1])[0] = this.window.frame.translator.translate("ccFrame.updateFail");
	  MessageDialog localMessageDialog3;
      (localMessageDialog3 = new MessageDialog(this.window.frame, this.window.frame.translator, this.window.frame.translator.translate("updateFrame.update"), this.window.frame.translator.translate("updateFrame.update"), str13, null, IconLoader.loadIcon("images/info32.png"))).setVisible(true);
      this.window.frame.setCursor(Cursor.getPredefinedCursor(0));
    }
  }
}
