/*
 * Checks the license through Analytics and brings the main window into line with the result. When
 * not registered, it shows one dialog chosen by status: connection failure, double registration
 * with an ExitAppListener attached, invalid license, or expiry with a purchase-upgrade button.
 * When registered, it stores an encrypted marker in the settings table, sets
 * MainLauncher.licensed, rebuilds the menu bar, removes the trial title text and banner, and shows
 * a confirmation.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.AppInfo;
import com.garsazo.quickreceipt.listeners.Encryptor;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;
import com.garsazo.quickreceipt.report.AppPaths;

import java.sql.Connection;
import java.sql.SQLException;

final class LicenseCheckTask
  implements Runnable
{
  /**
   * Main window that parents each dialog and whose translator builds each message.
   */
  MainWindowRef window;
  
  LicenseCheckTask(MainWindowRef paramMainWindowRef)
  {
    this.window = paramMainWindowRef;
  }
  
  @Override
  public final void run()
  {
    Analytics localAnalytics;
    // Every branch reads its status from this one Analytics instance.
    if (!(localAnalytics = new Analytics(this.window.frame, this.window.frame.translator)).isRegistered())
    {
      String[] arrayOfString;
      MessageDialog localMessageDialog2;
	  if (localAnalytics.getStatus().equalsIgnoreCase(Analytics.CONNECTION_FAILED))
      {
        (arrayOfString = new String[2])[0] = this.window.frame.translator.translate("ccFrame.connectionFailMesg1");
        arrayOfString[1] = this.window.frame.translator.translate("ccFrame.connectionFailMesg2");
        (localMessageDialog2 = new MessageDialog(this.window.frame, this.window.frame.translator, this.window.frame.translator.translate("ccFrame.connectionFail"), this.window.frame.translator.translate("ccFrame.connectionFail"), arrayOfString, null, IconLoader.loadIcon("images/info32.png"))).setVisible(true);
      }
      else if (localAnalytics.getStatus().equalsIgnoreCase(Analytics.DOUBLE_REGISTRATION))
      {
        // Only this dialog receives a listener in that argument slot; the other dialogs here pass
        // null.
        ExitAppListener localExitAppListener;
        (arrayOfString = new String[2])[0] = this.window.frame.translator.translate("ccFrame.doubleRegistrationFailMesg1");
        arrayOfString[1] = this.window.frame.translator.translate("ccFrame.doubleRegistrationFailMesg2");
        (localMessageDialog2 = new MessageDialog(this.window.frame, this.window.frame.translator, this.window.frame.translator.translate("ccFrame.doubleRegistrationFail"), this.window.frame.translator.translate("ccFrame.doubleRegistrationFail"), arrayOfString, localExitAppListener = new ExitAppListener(this), IconLoader.loadIcon("images/info32.png"))).setVisible(true);
      }
      else if (localAnalytics.getStatus().equalsIgnoreCase(Analytics.INVALID_LICENSE))
      {
		  (arrayOfString = new String[1])[0] = this.window.frame.translator.translate("ccFrame.invalidLicenseMesg1");
        (localMessageDialog2 = new MessageDialog(this.window.frame, this.window.frame.translator, this.window.frame.translator.translate("ccFrame.invalidLicense"), this.window.frame.translator.translate("ccFrame.invalidLicense"), arrayOfString, null, IconLoader.loadIcon("images/info32.png"))).setVisible(true);
      }
      else if (localAnalytics.getStatus().startsWith(Analytics.EXPIRE_PREFIX))
      {
        try
        {
          String str1 = this.window.frame.translator.getLanguage();
          // Only zh and gb get their own site sections; en and every other language use eng.
          if (!str1.equalsIgnoreCase("en"))
          {
            if (str1.equalsIgnoreCase("zh"))
            {
              str1 = "chi";
            }
            else if (str1.equalsIgnoreCase("gb"))
            {
              str1 = "s_chi";
            }
            else
            {
              str1 = "eng";
            }
          }
          else {
            str1 = "eng";
          }
          // The order link carries the encrypted license id. If encryption or any later step
          // throws, the method returns without showing a dialog.
          String str2 = "https://www.vendor.example/" + str1 + "/order-upgrade.php?id=" + new Encryptor().encrypt(localAnalytics.getLicenseId());
          LicenseUpgradeUrlListener localLicenseUpgradeUrlListener = new LicenseUpgradeUrlListener(this, str2);
          (arrayOfString = new String[2])[0] = this.window.frame.translator.translate("ccFrame.expireLicenseMesg1");
          // The second line shows the build date and the expiry date, which is the status with
          // Analytics.EXPIRE_PREFIX removed.
          arrayOfString[1] = (this.window.frame.translator.translate("ccFrame.expireLicenseMesg2") + ReceiptUtils.toIsoDate(AppInfo.buildDate) + "\n" + this.window.frame.translator.translate("ccFrame.expireLicenseMesg3") + ReceiptUtils.toIsoDate(ReceiptUtils.replaceFirst(localAnalytics.getStatus(), Analytics.EXPIRE_PREFIX, "")) + this.window.frame.translator.translate("ccFrame.expireLicenseMesg4"));
          MessageDialog localMessageDialog1;
          (localMessageDialog1 = new MessageDialog(this.window.frame, this.window.frame.translator, this.window.frame.translator.translate("ccFrame.expireLicense"), this.window.frame.translator.translate("ccFrame.expireLicense"), arrayOfString, null, IconLoader.loadIcon("images/info32.png"), this.window.frame.translator.translate("ccFrame.purchaseUpgrade"), IconLoader.loadIcon("images/purchase_upgrade.png"), localLicenseUpgradeUrlListener)).setVisible(true);
        }
        catch (Exception localException)
        {
          return;
        }
      }
      else if (!localAnalytics.getStatus().equalsIgnoreCase(Analytics.VALID))
      {
        return;
      }
    }
    else
    {
      try
      {
        // Stores the encrypted value "1" under the setting key. A database failure is only
        // printed, and the window still switches to the licensed state below.
        Connection localConnection = AppUtil.openDatabase();
        AppPaths localAppPaths;
        (localAppPaths = new AppPaths()).setKey(AppPaths.getSettingKey());
        localAppPaths.setValue(AppUtil.encrypt("1"));
        localAppPaths.save(localConnection);
        localConnection.close();
      }
      catch (SQLException localSQLException)
      {
        localSQLException.printStackTrace();
      }
      catch (AppException localAppException)
      {
        localAppException.printStackTrace();
      }
      MainLauncher.licensed = true;
      this.window.frame.setJMenuBar(new AppUtil(this.window.frame).createMenuBar(this.window.frame.menuListener));
      String str;
	  // The trial prefix is cut from the current title.
	  str = this.window.frame.getTitle();
      this.window.frame.setTitle(ReceiptUtils.replaceFirst(str, "***Trial Version*** ", ""));
      // validate and repaint after removing the banner, so that the layout is recomputed without
      // it.
      this.window.frame.getContentPane().remove(this.window.frame.trialBanner);
      this.window.frame.validate();
      this.window.frame.repaint();
      String[] arrayOfString;
      MessageDialog localMessageDialog2;
      (arrayOfString = new String[1])[0] = this.window.frame.translator.translate("ccFrame.registrationCompleteMesg1");
      (localMessageDialog2 = new MessageDialog(this.window.frame, this.window.frame.translator, this.window.frame.translator.translate("ccFrame.registrationComplete"), this.window.frame.translator.translate("ccFrame.registrationComplete"), arrayOfString, null, IconLoader.loadIcon("images/info32.png"))).setVisible(true);
    }
  }
}
