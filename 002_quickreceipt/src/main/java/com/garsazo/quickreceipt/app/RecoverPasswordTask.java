/*
 * Reads two stored values from the database and goes on only if both are non-empty. It then checks
 * the password against those values in a confirm-mode dialog and, on success, runs the recovery
 * update dialog. A missing value or any database or application error ends with a "password not
 * set" message. A successful update ends with a confirmation message.
 */
package com.garsazo.quickreceipt.app;

import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.quickreceipt.report.AppPaths;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.IconLoader;

/**
 * Runnable task that starts password recovery. Checks that both stored values
 * "SID1" and "SID2" are set, shows the password dialog for them and then the
 * recovery update dialog.
 */
final class RecoverPasswordTask implements Runnable
{
   private MainWindowRef controller;

   RecoverPasswordTask(MainWindowRef controller)
   {
      this.controller = controller;
   }

   @Override
   public final void run()
   {
      // The flag starts true and is cleared by an empty value for either key or by either caught
      // exception.
      boolean continueWork = true;
      String str1 = "";
      String str2 = "";

      try (Connection con = AppUtil.openDatabase())
      {
         // One AppPaths object is reused, and each value is copied out right after its load,
         // before the key is changed and loaded again.
         AppPaths mainPw1 = new AppPaths();
         mainPw1.setKey("SID1");
         mainPw1.load(con);

         if (mainPw1.getValue().length() == 0)
         {
            continueWork = false;
         }
         else
         {
            str1 = mainPw1.getValue();
         }

         // The second key is loaded even when the first was empty, so a single connection covers
         // both checks.
         mainPw1.setKey("SID2");
         mainPw1.load(con);

         if (mainPw1.getValue().length() == 0)
         {
            continueWork = false;
         }
         else
         {
            str2 = mainPw1.getValue();
         }

         con.close();
      }
      catch (SQLException e)
      {
         continueWork = false;
      }
      catch (AppException e)
      {
         continueWork = false;
      }

      // An exception sets continueWork to false, so a failure never reaches the password dialog
      // with empty values.
      if (!continueWork)
      {
         String[] msgLines = new String[1];
         msgLines[0] = controller.frame.translator.translate("recoveryFrame.passwordNotSet");
         MessageDialog md = new MessageDialog(controller.frame, controller.frame.translator, controller.frame.translator.translate("recoveryFrame.recover"), controller.frame.translator.translate("recoveryFrame.recover"), msgLines, null, IconLoader.loadIcon("images/info32.png"));
         md.setVisible(true);
      }
      else
      {
         MainPasswordDialog mpd = new MainPasswordDialog(controller.frame, controller.frame.translator, str1, str2);
         // Confirm mode is set before buildLayout, and isPasswordValid is read only after
         // buildLayout returns.
         mpd.enableConfirmMode(true);
         mpd.buildLayout();
         boolean valid = mpd.isPasswordValid();

         // An invalid password ends the task with no further message.
         if (valid)
         {
            RecoverUpdateDialog rud = new RecoverUpdateDialog(controller.frame, controller.frame.translator);
            rud.showDialog();
            boolean updated = rud.isUpdated();

            // The success message appears only when the update dialog reports a change.
            if (updated)
            {
               String[] msgLines = new String[1];
               msgLines[0] = controller.frame.translator.translate("recoveryFrame.recoverUpdate");
               MessageDialog md = new MessageDialog(controller.frame, controller.frame.translator, controller.frame.translator.translate("recoveryFrame.recover"), controller.frame.translator.translate("recoveryFrame.recover"), msgLines, null, IconLoader.loadIcon("images/info32.png"));
               md.setVisible(true);
            }
         }
      }
   }
}
